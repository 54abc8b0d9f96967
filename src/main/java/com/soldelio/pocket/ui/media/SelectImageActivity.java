/*
 * Picks images through the picture selector and returns their paths through a callback. show puts
 * the options in a static slot and starts the screen, and onCreate takes them from that slot. On a
 * fresh start, onCreate opens the selector gallery with the options' mode, maximum count and crop
 * settings. onActivityResult turns the picked media into a path array for the callback, clears the
 * slot and closes the screen.
 */
package com.soldelio.pocket.ui.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.soldelio.pocket.ui.media.config.SelectOptions;

import java.util.List;

/**
 * Picks images through the picture selector and hands their file paths to the options' callback.
 * The options (with their callback) cannot travel in an Intent, so show keeps them for the screen.
 */
public class SelectImageActivity extends AppCompatActivity {
    private static final int REQUEST_PICK = 1;
    /**
     * Hand-off slot between show and onCreate. The options carry a callback object, so they cannot
     * be put into the Intent.
     */
    private static SelectOptions pendingOptions;
    private SelectOptions options;

    public static void show(Context context, SelectOptions options) {
        pendingOptions = options;
        Intent intent = new Intent(context, SelectImageActivity.class);
        // Starting an activity from a context that is not an activity requires the new-task flag.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the screen is recreated after the process has restarted, the slot is empty, so the
        // screen simply closes.
        options = pendingOptions;
        if (options == null) {
            finish();
            return;
        }
        // Opens the gallery only on a fresh start. After recreation the selector is already open,
        // and its result still arrives here.
        if (savedInstanceState == null) {
            // In the selector's numbering, mode 2 is multiple choice and mode 1 is a single pick.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(options.multiSelect ? 2 : 1)
                    .maxSelectNum(options.maxCount)
                    .enableCrop(options.crop)
                    .withAspectRatio(options.cropWidth, options.cropHeight)
                    .forResult(REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any other request code skips the callback, but still clears the slot and
        // finishes below.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && options.callback != null) {
            List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
            // The paths keep the order in which the selector returns the media.
            String[] paths = new String[picked.size()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = picked.get(i).getPath();
            }
            options.callback.onSelected(paths);
        }
        // The slot is cleared on every result, so a later show starts from its own options.
        pendingOptions = null;
        finish();
    }
}
