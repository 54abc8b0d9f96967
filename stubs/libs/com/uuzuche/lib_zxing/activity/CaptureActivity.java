// Stand-in for lib_zxing's CaptureActivity (a camera scanner): it has the device's camera app take
// a picture, decodes the code in it with ZXing core and returns the result as the scanner does
// (extras "result_type" 1 with "result_string", or 2 when no code was found).
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

public class CaptureActivity extends Activity {

    private static final int TAKE_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePicture.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(takePicture, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PICTURE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap picture = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        String text = picture == null ? null : CodeUtils.decode(picture);
        Bundle bundle = new Bundle();
        if (text != null) {
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", text);
        } else {
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
        }
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
