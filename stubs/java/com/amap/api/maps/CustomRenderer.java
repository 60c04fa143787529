// Stand-in for the AMap (Gaode) map SDK's CustomRenderer: the stand-in map calls onDrawFrame once a frame
// while a renderer is set (there is no GL surface here, so gl is null).
package com.amap.api.maps;

import javax.microedition.khronos.opengles.GL10;

public interface CustomRenderer {
    void onDrawFrame(GL10 gl);
}
