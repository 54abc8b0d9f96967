/*
 * Gathers point data as text and hands it on for parsing. The text can be typed, loaded from
 * selected files, scanned as a QR code with the camera, or decoded from a picked image. Each
 * automatic source fills etData and then clicks the parse button, which posts event 176 with the
 * text. Camera permission is requested while the views are built, and PermissionResultConsumer
 * records a grant in permissionGranted. Results of started activities come back through
 * onActivityResult and are dispatched by request code.
 */
package com.soldelio.pocket.ui.business.point.fragment;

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

import com.afollestad.materialdialogs.DialogAction;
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

public final class PointImportFragment extends BaseFragment {

    private EditText etData;

    private Button regBarcodeButton;
    private Button scanBarcodeButton;
    private Button importButton;
    private Button parseButton;
    private Button clearButton;

    private RxPermissions permissions;

    /**
     * PermissionResultConsumer sets this to true once the camera permission is granted.
     */
    boolean permissionGranted = false;

    private String[] cameraPermissions = {
            Manifest.permission.CAMERA
    };


    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_point_import;
    }

    @Override
    public final void initViews(View rootView) {
        super.initViews(rootView);

        this.etData = findChildView(R.id.et_data);

        this.clearButton = findChildView(R.id.btn_clear);
        this.importButton = findChildView(R.id.btn_import);
        this.parseButton = findChildView(R.id.btn_parse);

        this.scanBarcodeButton = findChildView(R.id.btn_scan_barcode);
        this.regBarcodeButton = findChildView(R.id.btn_reg_barcode);

        permissions = new RxPermissions(getActivity());
        // requestEach emits one result per listed permission. The consumer keeps a reference to
        // this fragment so it can record the grant.
        permissions.requestEach(cameraPermissions).subscribe(new PermissionResultConsumer(this));

        this.clearButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A confirm dialog guards the clear, because the text is discarded with no way to
                // get it back.
                MaterialDialogs.createConfirmDialog(context)
                        .content(getString(R.string.text_qk))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                etData.setText("");
                            }
                        }).show();
            }
        });

        this.importButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                FileSelectionActivity.start(getActivity());
            }
        });

        this.parseButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This posts the current text, even if empty. The scan, image and file paths reuse
                // it through performClick.
                EventPoster.postCodeWithData(176, etData.getText().toString());
            }
        });

        this.scanBarcodeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                //跳转到扫描二维码页面
                Intent intent = new Intent(context, CaptureActivity.class);
                // Request code 171 is matched in onActivityResult, where the scanner's result
                // extras are read.
                getActivity().startActivityForResult(intent, 171);
            }
        });

        this.regBarcodeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                //跳转到二维码识别页面
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                getActivity().startActivityForResult(intent, 172);
            }
        });
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 171:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // result_type 1 carries the decoded text in result_string and triggers
                    // parsing. Type 2 shows the toast_jxewmsb message, and any other value does
                    // nothing.
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        etData.setText(result);
                        parseButton.performClick();
                    } else if (bundle.getInt("result_type") == 2) {
                        ToastUtils.showLong(R.string.toast_jxewmsb);
                    }
                }
                break;
            case 172:
                if (data != null) {
                    Uri uri = data.getData();
                    try {
                        // The URI is turned into a file path before decoding. Any exception from
                        // either step is logged and reported as a decoding failure.
                        com.uuzuche.lib_zxing.activity.CodeUtils.analyzeBitmap(UriUtils.getPath(context, uri),
                                new com.uuzuche.lib_zxing.activity.CodeUtils.AnalyzeCallback() {
                                    @Override
                                    public void onAnalyzeSuccess(String result) {
                                        etData.setText(result);
                                        parseButton.performClick();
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
                }
                break;
            // Case 170 receives a serialized list of files and joins their text. For example,
            // files holding "x1", "x2\n" and "x3" produce "x1\nx2\nx3".
            case 170:
                try {
                    StringBuilder builder = new StringBuilder();
                    // Files are read in list order, and a newline is inserted between files when
                    // the previous one did not end with one. A null intent or a
                    // missing extra throws here and is only logged.
                    ArrayList<File> files = (ArrayList<File>) data.getSerializableExtra("19");
                    for (File file : files) {
                        if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
                            builder.append('\n');
                        }
                        builder.append(FileUtils.readText(file));
                    }
                    // The joined text replaces the field and goes through the same parse path as a
                    // manual click.
                    etData.setText(builder);
                    parseButton.performClick();
                } catch (Exception e) {
                    Log2.logException(e);
                }

                break;
            default:
                break;
        }
    }


}
