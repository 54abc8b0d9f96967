package com.soldelio.social.wechat;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens the WeChat API for an app id; the screen sends its request through it and reports the
 * hand-over with the Callback.
 */
public final class WechatUtil {

    public interface Callback {
        void onError();

        void onSuccess();
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static final class Builder {
        private final Activity activity;
        private String appId;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setWXid(String appId) {
            this.appId = appId;
            return this;
        }

        /** The registered API, or null when WeChat refuses the app id. */
        public IWXAPI createApi() {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
            return api.registerApp(appId) ? api : null;
        }
    }
}
