/*
 * Shares a ShareContent either by saving its bitmap to a file and sending it through an explicit
 * ACTION_SEND intent, or by filling the library's message objects and sending them through the
 * object that getApi returns. create stores the Activity, withUrl builds an inner ShareRequest
 * that reaches that Activity, and share picks a path from the content. Both paths recycle the
 * content's bitmap, so callers must not reuse it after sharing.
 */
package com.soldelio.share.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.soldelio.share.content.ShareContent;
import com.tencent.b.a.d.d;
import com.tencent.b.a.d.g;
import com.tencent.b.a.d.i;
import com.tencent.b.a.f.f;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享操作实体及构建接口
 * {@link #create(Activity)}，见 {@link #withUrl(String)}，见 {@link ShareRequest#share(ShareContent, int, ShareCallback)}
 */
public final class ShareHelper {

    /**
     * Set only by create; ShareRequest uses it for resources, FileProvider URIs, starting the
     * share activity and the f.a call.
     */
    public Activity activity;

    public static ShareHelper create(Activity activity) {
        ShareHelper helper = new ShareHelper();
        helper.activity = activity;
        return helper;
    }

    public final ShareRequest withUrl(String url) {
        return new ShareRequest(url);
    }

    public final class UiListenerHolder {

        public com.tencent.tauth.b_2 listener;

        public UiListenerHolder(com.tencent.tauth.b_2 listener) {
            this.listener = listener;
        }

    }


    /**
     * Non-static inner class so each request reads the outer helper's activity; url is passed both
     * to f.a and to the second availability check.
     */
    public final class ShareRequest {

        String url;

        ShareRequest(String url) {
            this.url = url;
        }

        /**
         * @return 微信 api 可用则返回 api，否则返回 null
         */
        public final com.tencent.b.a.f.c_2 getApi() {
            com.tencent.b.a.f.c_2 api = f.a(activity, url, false);
            // Both checks must pass; otherwise null is returned, and share turns that into
            // callback.onFailure().
            if (api.a() && api.a(url)) {
                return api;
            } else {
                return null;
            }
        }

        public final void share(ShareContent content,
                                int scene,
                                ShareCallback callback) {
            // Image present and text null or empty takes the intent path, which never calls the
            // callback; every other case, including a null image, takes the library path.
            if (content.image != null
                    && TextUtils.isEmpty(content.text)) { // 通过微信自带的系统分享实现无文字直接分享图片
                Bitmap bitmap = content.image;
                try {
                    // saveBitmap recycles the bitmap; if it returns null, new File(null) throws
                    // and the catch below shows the toast.
                    String filePath = saveBitmap(bitmap);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // getUriForFile throws IllegalArgumentException when the authority or path is
                    // not covered by a configured FileProvider, which also lands in the catch.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                            "com.soldelio.pocket.provider",
                            new File(filePath)));
                    shareIntent.setType("image/*");
                    // A scene of 1 targets the timeline activity class; any other value, such as
                    // 0, targets the image share class.
                    shareIntent.setClassName("com.tencent.mm", scene == 1 ?
                            "com.tencent.mm.ui.tools.ShareToTimeLineUI" :
                            "com.tencent.mm.ui.tools.ShareImgUI");
                    // RESULT_FIRST_USER (value 1) serves only as the request code for
                    // onActivityResult.
                    activity.startActivityForResult(shareIntent, Activity.RESULT_FIRST_USER);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(activity, "请安装微信", Toast.LENGTH_SHORT).show();
                }
            } else { // 其它情况统一走微信 api 分享
                com.tencent.b.a.f.c_2 api = getApi();
                if (api == null) {
                    callback.onFailure();
                    return;
                }
                // The content's text, description and title are copied across the two library
                // objects in the fields listed below.
                i share = new i();
                share.a = content.text;
                share.b = content.description;
                g mediaMessage = new g();
                mediaMessage.b = content.title;
                mediaMessage.e = share;
                mediaMessage.c = content.description;
                Bitmap thumbnail = content.image;
                // Falls back to imageResId; decodeResource returns null when the resource cannot
                // be decoded, and then no thumbnail bytes are set.
                if (thumbnail == null) {
                    thumbnail = BitmapFactory.decodeResource(activity.getResources(),
                            content.imageResId);
                }
                if (thumbnail != null && !thumbnail.isRecycled()) {
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Quality 85 here versus 100 in saveBitmap; a compression failure is only
                        // logged and the message goes out without thumbnail bytes.
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                        mediaMessage.d = baos.toByteArray();
                        baos.close();
                    } catch (Exception e) {
                        com.tencent.b.a.g.b_2.d("MicroMsg.SDK.WXMediaMessage", "setThumbImage exception:" + e.getMessage());
                    }
                }
                d.a_2 reqMsg = new d.a_2();
                // The millisecond suffix makes the id differ between requests sent in different
                // milliseconds.
                reqMsg.a = "webPage" + System.currentTimeMillis();
                reqMsg.c = mediaMessage;
                reqMsg.d = scene;
                // Whatever the result, the thumbnail is recycled after the matching callback,
                // including a caller-supplied content.image.
                boolean result = api.a(reqMsg);
                if (!result) {
                    callback.onFailure();
                    if (thumbnail != null && !thumbnail.isRecycled()) {
                        thumbnail.recycle();
                    }
                } else {
                    callback.onSuccess();
                    if (thumbnail != null && !thumbnail.isRecycled()) {
                        thumbnail.recycle();
                    }
                }
            }
        }

    }


    public interface ShareCallback {

        void onSuccess();

        void onFailure();

    }


    /**
     * Writes a JPEG named by current milliseconds under Pictures. Returns null if the path lookup
     * or writing the file fails.
     */
    public static String saveBitmap(Bitmap bitmap) {

        String savePath = null;

        // Created under the public Pictures directory on first use; mkdirs failure is not checked,
        // so the write below then throws and yields null.
        final String DEFAULT_DIR = "示例相册/share/";

        FileOutputStream fos = null;
        File file;
        try {
            savePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + DEFAULT_DIR;
            file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Resulting path looks like Pictures/示例相册/share/<millis>.jpg.
            savePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + File.separator + DEFAULT_DIR + System.currentTimeMillis() + ".jpg";
            fos = new FileOutputStream(savePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            savePath = null;
        } finally {
            // Runs on success too, so the caller's bitmap is always recycled once saving is
            // attempted.
            if (null != bitmap) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            // Covers the case where an exception skipped fos.close(); closing an already closed
            // FileOutputStream again has no effect.
            closeQuietly(fos);
        }
        return savePath;
    }

    /**
     * Null entries are skipped and an IOException from one close is printed without stopping the
     * rest.
     */
    private static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (null != closeable) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
