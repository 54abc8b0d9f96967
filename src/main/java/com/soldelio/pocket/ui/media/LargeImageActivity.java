/*
 * Shows one image, given as a path in the "image" extra, in a full-window zoomable view and saves
 * a copy to the public Pictures storage on request. initViews sets up the view and asks for
 * write-storage permission at once, recording a grant in a shared flag. initData loads the image
 * as a bitmap and only then reveals the save button. Saving checks that flag, asking again and
 * retrying if it is unset, then checks for mounted storage and fetches the file on a background
 * executor. It copies the file and hands the outcome to SaveResultRunnable on the UI thread.
 */
package com.soldelio.pocket.ui.media;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.orhanobut.logger.Logger;
import io.reactivex.functions.Consumer;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.AppUtil;
import com.soldelio.pocket.common.log.FileUtils;
import com.soldelio.pocket.ui.base.activities.BaseActivity;
import com.soldelio.pocket.util.FileTypeUtil;
import com.soldelio.pocket.widget.Loading;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;

import java.io.File;
import java.util.concurrent.Future;

public class LargeImageActivity extends BaseActivity {

    /**
     * Set to true by either permission callback; once true, later saves skip the request, and
     * nothing here resets it.
     */
    boolean permissionGranted = false;

    private RxPermissions rxPermissions;

    /**
     * Holds only the write-storage permission, so requestEach emits one Permission result per
     * request.
     */
    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The path goes under the "image" key that initData reads back, so the two keys must match.
     */
    public static void launch(Context ctx, String path) {
        Intent intent = new Intent(ctx, LargeImageActivity.class);
        intent.putExtra("image", path);
        ctx.startActivity(intent);
    }

    @BindView(R.id.imageView)
    SubsamplingScaleImageView mImageView;

    @BindView(R.id.loading)
    Loading mLoading;

    @BindView(R.id.iv_save)
    ImageView mImageSave;

    private String imagePath;

    @Override
    public void initViews() {
        enableBaseViewSetup = false;
        super.initViews();

        // Makes the window fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        mImageView.setMaxScale(15);
        mImageView.setZoomEnabled(true);
        mImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);

        // A single tap on the image closes the viewer.
        mImageView.setOnClickListener(v -> finish());

        rxPermissions = new RxPermissions(this);
        // Asks at startup so a later save rarely has to prompt; a denial only logs or shows a
        // toast and leaves the flag false. The toast differs between a plain denial and a "don't
        // ask again" denial.
        rxPermissions.requestEach(storagePermissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            permissionGranted = true;
                            Logger.i("testRxPermission CallBack onPermissionsGranted() : " + permission.name + " request granted , to do something...");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Logger.e("testRxPermission CallBack onPermissionsDenied() : " + permission.name + "request denied");
                            ToastUtils.showLong("拒绝权限，等待下次询问哦");
                        } else {
                            ToastUtils.showLong("拒绝权限，不再弹出询问框，请前往APP应用设置中打开此权限");
                        }
                    }
                });


    }
    @Override
    public void initData() {
        super.initData();
        imagePath = getIntent().getStringExtra("image");
        // The image is decoded to a bitmap because the view is fed through ImageSource.bitmap once
        // loading finishes.
        getRequestManager().asBitmap().load(imagePath)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mImageView.setImage(ImageSource.bitmap(resource));
                        mLoading.setVisibility(View.GONE);
                        // The save button appears only once the bitmap is shown, so a save cannot
                        // start before the image has loaded.
                        mImageSave.setVisibility(View.VISIBLE);
                    }
                });
    }

    @OnClick(R.id.iv_save)
    public void saveToFileByPermission() {
        // On a grant the method calls itself again and now passes this check; the return stops the
        // save from running before the result arrives.
        if (!permissionGranted) {
            rxPermissions.requestEach(storagePermissions)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                permissionGranted = true;
                                saveToFileByPermission();
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                ToastUtils.showLong("拒绝权限，等待下次询问哦");
                            } else {
                                ToastUtils.showLong("拒绝权限，不再弹出询问框，请前往APP应用设置中打开此权限");
                            }
                        }
                    });
            return;
        }

        // 判断外部存储可用
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, R.string.gallery_save_file_not_have_external_storage, Toast.LENGTH_SHORT).show();
            return;
        }

        // 获取文件
        Future<File> future = getRequestManager().download(imagePath).submit();
        AppUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = future.get();
                    // A missing file ends the save with no toast at all.
                    if (file == null || !file.exists()) {
                        return;
                    }

                    // 这里 ext 就是图片的后缀了
                    String ext = FileTypeUtil.getFileExtension(file.getAbsolutePath());

                    // The target is a fixed subfolder of the public Pictures directory, created on
                    // the first save; if mkdirs fails, the save is reported as failed.
                    String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "示例应用";
                    File download = new File(downloadDir);
                    if (!download.exists()) {
                        if (!download.mkdirs()) {
                            runOnUiThread(new SaveResultRunnable(LargeImageActivity.this, false, null));
                            return;
                        }
                    }

                    // 文件命名规则：IMG_<currentTimeMillis>.<ext>
                    File target = new File(download, String.format("IMG_%s.%s", System.currentTimeMillis(), ext));
                    // 拷贝文件
                    boolean success = FileUtils.copyFile(file, target);
                    // 切换到主线程显示结果
                    runOnUiThread(new SaveResultRunnable(LargeImageActivity.this, success, target));

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new SaveResultRunnable(LargeImageActivity.this, false, null));

                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_large_image;
    }
}
