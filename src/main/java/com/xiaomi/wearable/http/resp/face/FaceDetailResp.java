/*
 * Response carrying a single face record in data.
 */
package com.xiaomi.wearable.http.resp.face;

public class FaceDetailResp extends FaceResp {

    public FaceData data;
}
