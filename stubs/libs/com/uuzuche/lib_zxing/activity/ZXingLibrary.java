// Stand-in for lib_zxing's ZXingLibrary. The real scanner sizes its camera frame from the screen
// here; the stand-in's CaptureActivity leaves the picture to the camera app, so nothing is set up.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
