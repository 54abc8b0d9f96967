/*
 * Collects raw text for parsing on an import screen, from scanned barcodes, barcode images picked
 * from the gallery, or selected files. Button handlers set up in initViews launch other activities
 * with fixed request codes, and onActivityResult matches those codes to write the recovered text
 * into the locked text field. Parsing is not done here: the parse button posts the field's text as
 * an event with code 176, and the image and file paths press that button themselves once text
 * arrives. Camera permission is requested when the views are built, and PermissionCallback records
 * a grant in permissionGranted.
 */
package com.soldelio.pocket.ui.lddc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.BaseFragment;
import com.soldelio.pocket.common.file.FileUtils;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.fileselector.FileSelectionActivity;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.UriUtils;
import com.luck.picture.lib.permissions.RxPermissions;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.File;
import java.util.ArrayList;

public final class LddcInfoImportFragment extends BaseFragment {
    private EditText etData;
    private Button btnClear;
    private Button btnImport;
    private Button btnScanBarcode;
    private Button btnRegBarcode;
    private Button btnParse;
    private RxPermissions rxPermissions;
    /**
     * Written by PermissionCallback once the camera permission comes back granted; it starts false
     * and nothing in this class sets it back.
     */
    boolean permissionGranted = false;

    /**
     * Permissions asked for in initViews; requestEach emits one result per entry, so each entry
     * added here means one more PermissionCallback call.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA
    };
    @Override public int getLayoutResId() {
        return R.layout.fragment_lddc_info_import;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        etData = (EditText) findChildView(R.id.et_data);
        btnClear = (Button) findChildView(R.id.btn_clear);
        btnImport = (Button) findChildView(R.id.btn_import);
        btnParse = (Button) findChildView(R.id.btn_parse);
        btnScanBarcode = (Button) findChildView(R.id.btn_scan_barcode);
        btnRegBarcode = (Button) findChildView(R.id.btn_reg_barcode);
        // The field is disabled so the user cannot type into it; its text is filled by the result
        // handlers below and emptied by the clear button.
        etData.setEnabled(false);

        rxPermissions = new RxPermissions(getActivity());
        // The request runs every time the views are built, and each permission's outcome goes to
        // PermissionCallback, which holds a reference to this fragment.
        rxPermissions.requestEach(permissions).subscribe(new PermissionCallback(this));

        btnClear.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Asks for confirmation first so a stray tap cannot wipe collected text; only the
                // positive button empties the field.
                MaterialDialogs.createConfirmDialog(context)
                        .content(getString(R.string.text_qk))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {
                                etData.setText("");
                            }
                        })
                        .show();
            }
        });

        btnImport.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                FileSelectionActivity.start(getActivity());
            }
        });

        btnParse.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Posts the current text under code 176 for whichever subscriber parses it; empty
                // text is posted as it is.
                EventPoster.postCodeWithData(176, etData.getText().toString());
            }
        });

        btnScanBarcode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Intent intent = new Intent(context, CaptureActivity.class);
                // Started from the activity with code 171, the same value onActivityResult checks
                // to recognise scanner results.
                getActivity().startActivityForResult(intent, 171);
            }
        });

        btnRegBarcode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Opens an image picker for a barcode picture; code 172 routes the chosen image to
                // the decoding branch below.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.PICK");
                intent.setType("image/*");
                getActivity().startActivityForResult(intent, 172);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are dropped before any request code is checked, so no
        // branch below sees them.
        if(resultCode !=  Activity.RESULT_OK)
            return;

        if(requestCode == 171) {
            if(data == null){
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // Type 1 carries text in result_string, which is appended rather than replacing the
            // field, so several scans build up one input; type 2 only shows the failure toast.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                etData.setText(etData.getText() + result);
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtils.showLong(R.string.toast_jxewmsb);
            }
        } else if(requestCode ==  172){

            if(data == null)
                return;

            // The picked image's Uri is turned into a file path for the decoder; an exception from
            // the path lookup or the decoding is logged and shown with the same toast as a failed
            // decode.
            Uri uri = data.getData();
            try {
                com.uuzuche.lib_zxing.activity.CodeUtils.analyzeBitmap(UriUtils.getPath(context, uri), new com.uuzuche.lib_zxing.activity.CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(String result) {
                        // Unlike a camera scan, a decoded image replaces the field and starts
                        // parsing at once through the parse button.
                        etData.setText(result);
                        btnParse.performClick();
                    }
                    @Override
                    public void onAnalyzeFailed() {
                        ToastUtils.showLong(R.string.toast_jxewmsb);
                    }
                });
            } catch (Exception e) {
                Log2.logException(e);
                ToastUtils.showLong(R.string.toast_jxewmsb);
            }
        } else if(requestCode == 170) {
            try {
                // Reads the list of selected files from the result; if the data or the extra is
                // missing the loop throws, and the catch only logs, leaving the field as it was.
                ArrayList<File> files = (ArrayList<File>) data.getSerializableExtra("19");
                StringBuilder stringBuilder = new StringBuilder();
                for (File file : files) {
                    // A newline goes between files unless the text so far already ends in one, so
                    // files holding "a" and "b\n" give "a\nb\n" instead of running lines together.
                    if (stringBuilder.length() > 0 && stringBuilder.charAt(stringBuilder.length() - 1) != '\n') {
                        stringBuilder.append('\n');
                    }
                    String text = FileUtils.readText(file);
                    stringBuilder.append(text);
                }

                etData.setText(stringBuilder);
                // Parsing is triggered once, after all files have been read, so one event carries
                // the combined text.
                btnParse.performClick();

            } catch (Exception ex) {
                Log2.logException(ex);
            }
        }
    }
}
