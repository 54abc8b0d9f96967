/*
 * Sends share content to QQ through a Tencent API object created in the constructor, and receives
 * the result as its own IUiListener. share() picks one of three payloads: a local file named by
 * targetUrl, a bitmap first saved to storage by the base class, or a link with title, summary and
 * images built by qqParams. The result callbacks show a toast and do nothing else.
 */
package com.soldelio.pocket.share;

import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public final class QqShareRequest extends ShareRequest implements IUiListener {
    private Tencent tencentApi;

    QqShareRequest(ShareParams params) {
        super(params);
        tencentApi = Tencent.createInstance("", params.activity.getApplicationContext());
    }

    @Override
    public final boolean share() {
        // In this branch targetUrl is used as a local image path instead of a web link, and is
        // sent with request type 1.
        if (params.localFileShare) {
            Bundle bundle = new Bundle();
            bundle.putString("imageLocalUrl", params.targetUrl);
            bundle.putString("appName", params.title);
            bundle.putInt("req_type", 1);
            tencentApi.shareToQQ(params.activity, bundle, this);
        } else if (params.shareAsBitmap && params.bitmap != null) {
            String path_photo = saveBitmap(params.bitmap);
            if (!TextUtils.isEmpty(path_photo)) {
                Bundle bundle = new Bundle();
                bundle.putString("imageLocalUrl", path_photo);
                bundle.putString("appName", params.title);
                bundle.putInt("req_type", 5);
                tencentApi.shareToQQ(params.activity, bundle, this);
            }
        } else {
            tencentApi.shareToQQ(params.activity, qqParams(params), this);
        }
        return true;
    }

    private Bundle qqParams(ShareParams params) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", params.title);
        bundle.putString("summary", params.summary);
        bundle.putString("targetUrl", params.targetUrl);
        bundle.putString("imageUrl", params.imageUrl);
        // imageLocalUrl is put as an int resource id here, while the other branches put a string
        // path under the same key. The useAppName branch only adds appName and puts the same id
        // again.
        bundle.putInt("imageLocalUrl", R.mipmap.ic_share_app_logo);
        if (params.useAppName) {
            bundle.putString("appName", params.title);
            bundle.putInt("imageLocalUrl", R.mipmap.ic_share_app_logo);
        }
        return bundle;
    }

    /**
     * Each of the three listener callbacks only shows a long toast.
     */
    @Override
    public final void onComplete(Object o) {
        ToastUtils.showLong("");
    }

    @Override
    public final void onError(UiError e) {
        ToastUtils.showLong("");
    }

    @Override
    public final void onCancel() {
        ToastUtils.showLong("");
    }
}
