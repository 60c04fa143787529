/*
 * Response carrying a list of face records in data.
 */
package com.xiaomi.wearable.http.resp.face;

import java.util.List;

public class FaceIconResp extends FaceResp {

    public List<FaceData> data;
}
