/*
 * Creates a year schedule on the server from rows read out of user-selected text files. initViews
 * wires a year picker, a storage-permission-gated button that opens FileSelectionActivity, and an
 * upload button. The selection comes back in onActivityResult under request code 170, where the
 * files are joined, split into rows, trimmed to 35 characters and stripped of their first row.
 * Those rows are kept in scheduleRows. Upload sends the chosen year and scheduleRows through the
 * LDDC data service and closes the screen on success. Nothing can be sent until a file result has
 * filled scheduleRows.
 */
package com.soldelio.pocket.ui.lddc;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.file.FileUtils;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.ui.fileselector.FileSelectionActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.web.sdk.service.LddcDataService;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateYearScheduleActivity extends BaseInputActivity {

    private LinearLayout ll_年份;
    TextView tv_年份;
    private EditText et_attachment_name;

    private TextView btn_select_blue;
    private TextView btn_upload;
    /**
     * Null until the first file result arrives. It is replaced by a new list on each result, so
     * only the latest selection is uploaded.
     */
    List<String> scheduleRows;
    /**
     * Assigned in initViews after the upload listener is attached. That works because the listener
     * reads it only when clicked.
     */
    LddcDataService dataService;
    com.tbruyelle.rxpermissions2.RxPermissions permissionHelper;
    String content;
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Launches this screen with no extras; all its data comes from the file selection and year
     * picker inside it.
     */
    public static void start(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(
                builder.setTarget(CreateYearScheduleActivity.class).intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_lddc_year_schedule;
    }

    /**
     * Everything is wrapped in one try. An exception partway through is logged and shown as a
     * toast, and the views after the failing step stay unwired.
     */
    @Override
    public final void initViews() {
        try {
            ll_年份 = (LinearLayout) findViewById(R.id.ll_年份);
            tv_年份 = (TextView) findViewById(R.id.tv_年份);
            ll_年份.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The picked item's text replaces the year label, and that label is what
                    // upload later parses.
                    MaterialDialogs.createColorPickerDialog(activity)
                            .items(R.array.lddc_year_query_list)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    tv_年份.setText(text);
                                }
                            }).show();
                }
            });

            et_attachment_name = (EditText) findViewById(R.id.et_attachment_name);
            btn_select_blue = (TextView) findViewById(R.id.btn_select_blue);
            btn_upload = (TextView) findViewById(R.id.btn_upload);
            btn_upload.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // tryParse returns null rather than throwing when the label is not a whole
                    // number. In that case null is passed to postPointSchedule as the year.
                    Integer year = com.google.common.primitives.Ints.tryParse(tv_年份.getText().toString());
                    // Both a null list (no file chosen yet) and an empty one (for example, a file
                    // holding only a header row) end here with an error toast and no request.
                    if (scheduleRows != null && scheduleRows.size() != 0) {
                        showLoadingWithMessage("正在创建，请等待");
                        // The request runs asynchronously. Retrofit on Android delivers the
                        // callback on the main thread, which is why it can touch the UI and call
                        // finish.
                        dataService.postPointSchedule(year, scheduleRows).enqueue(new Callback<ApiResponse<Void>>() {
                            @Override
                            public void onResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {
                                // isSuccessful covers only the HTTP status. The body's own success
                                // flag then decides between the success toast plus finish, and the
                                // failure toast that keeps the screen open.
                                if (response.isSuccessful()) {
                                    dismissLoading();
                                    ApiResponse<Void> body = response.body();
                                    if (body.isSuccess()) {
                                        ToastUtils.showLong(R.string.success);
                                        finish();
                                    } else {
                                        ToastUtils.showLong(R.string.lost);
                                    }
                                } else {
                                    dismissLoading();
                                    ToastUtils.showLong(R.string.req_msg_failed);
                                }
                            }

                            @Override
                            public void onFailure(Call<ApiResponse<Void>> call, Throwable t) {
                                dismissLoading();
                                ToastUtils.showLong(R.string.req_msg_failed);
                            }
                        });

                    } else {
                        ToastUtils.showLong(R.string.exception);
                    }
                }
            });

            dataService = ApiServices.createLddcDataService();

            titleBar.getCenterTextView().setText("创建年度计划");
            titleBar.getCenterSubTextView().setVisibility(View.GONE);
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    KeyboardUtils.hideSoftInput(activity);
                    CreateYearScheduleActivity.this.onBackPressed();
                }
            });

            // Built with this activity so permission requests are tied to its lifecycle.
            permissionHelper = new com.tbruyelle.rxpermissions2.RxPermissions(this);
            btn_select_blue.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // RxPermissions emits a single Boolean for the whole array, true only when
                    // every listed permission is granted, so the file picker opens only with both
                    // storage permissions.
                    permissionHelper.request(permissions).subscribe(new Observer() {
                        @Override
                        public void onNext(Object o) {
                            boolean res = (Boolean) o;
                            if (res) {
                                FileSelectionActivity.start(activity);
                            } else {
                                ToastUtils.showLong("请在-应用设置-权限-中，允许使用存储权限");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showLong("请在-应用设置-权限-中，允许使用存储权限");
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Log2.logException(ex);
            ToastUtils.showLong(R.string.req_msg_failed);
        }
    }

    /**
     * Defaults the year label to the current year from the device clock. It needs tv_年份 set by
     * initViews; otherwise the exception is only logged.
     */
    @Override
    public final void initInputMethod() {
        super.initInputMethod();
        try {
            tv_年份.setText(String.valueOf(new DateTime().getYear()));
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Results with any other request code or result code are ignored, and the previous
     * scheduleRows stays as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 170: result of the file selection
        if (requestCode == 170 && resultCode == RESULT_OK) {
            try {
                // Resetting here means a failed read leaves an empty list, so upload refuses
                // instead of sending the previous file's rows.
                scheduleRows = Lists.newArrayList();
                //获取数据
                ArrayList<File> files = (ArrayList<File>) data.getSerializableExtra("19");
                StringBuilder sb = new StringBuilder();
                for (File f : files) {
                    // A newline is inserted between files only when the text so far does not
                    // already end with one. For example, "a\nb" followed by "c" becomes "a\nb\nc"
                    // rather than merging "b" and "c".
                    if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n') {
                        sb.append('\n');
                    }
                    sb.append(FileUtils.readText(f, ""));
                }
                content = sb.toString();
                // String.split drops trailing empty strings, so a content of just "\n" yields no
                // rows. Then the header removal throws, the exception is logged, and the list
                // stays empty. A "\r\n" line ending leaves "\r" at the end of a row.
                String[] split = content.split("\n");
                scheduleRows = Lists.newArrayList();
                for (String row : split) {
                    // keep the first 35 characters of each row, a shorter row whole
                    row = row.substring(0, Math.min(35, row.length()));
                    scheduleRows.add(row);
                }
                // drop the header row
                scheduleRows.remove(0);
                // The count shown is taken after the header is removed, so a file of 11 lines
                // displays 10.
                et_attachment_name.setText(getString(R.string.total_size_number, scheduleRows.size()));
            } catch (IOException e) {
                ToastUtils.showLong(R.string.exception);
            } catch (Exception ex) {
                Log2.logException(ex);
            }
        }
    }
}
