/*
 * Builds a settings panel by inflating a fixed layout into this frame and wiring each row to an
 * action: the agreement screen, two web pages opened with string-resource text, a message dialog,
 * and a QQ group deep link. initView hides several rows while wiring them and then makes all four
 * visible again at its end, so those last lines decide the final visibility. openQqGroup's return
 * value tells whether the intent could be started.
 */
package com.soldelio.pocket.ui.user.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.AgreementActivity;
import com.soldelio.pocket.util.DialogBuilder;
import com.soldelio.pocket.widget.BaseFrameLayout;
import com.soldelio.pocket.widget.SettingItemView;
import com.soldelio.pocket.widget.webview.AgentWebActivity;

public class DefaultUserInfoLayout extends BaseFrameLayout {
    public DefaultUserInfoLayout(@NonNull Context context) {
        super(context);
    }

    public DefaultUserInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    protected SettingItemView agreementItem;
    private SettingItemView helpItem;
    private SettingItemView videoHelpItem;
    private SettingItemView desktopInstallItem;
    private SettingItemView qqQunItem;


    @Override
    public final void initView(@Nullable AttributeSet attrs) {
        super.initView(attrs);

        // Inflating with this as the root attaches the layout's children, which lets the
        // findViewById calls below find the rows.
        inflate(getContext(), R.layout.layout_default_user_info, this);

        agreementItem = (SettingItemView) findViewById(R.id.item_agreement);
        agreementItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                AgreementActivity.start(getContext());
            }
        });

        helpItem = findViewById(R.id.item_help);

        helpItem.setVisibility(View.GONE);
        helpItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                AgentWebActivity.start(getContext(), getString(R.string.text_item_help));

            }
        });

        this.videoHelpItem = findViewById(R.id.item_video_help);
        this.videoHelpItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                AgentWebActivity.start(getContext(), getString(R.string.text_item_video_help));
            }
        });

        videoHelpItem.setVisibility(View.GONE);


        this.desktopInstallItem = findViewById(R.id.item_desktop_install);
        this.desktopInstallItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                // Shows the resource string in a dialog built from this view's context.
                DialogBuilder.create(getContext())
                        .message(getContext().getString(R.string.text_item_desktop_install))
                        .show();
            }
        });

        desktopInstallItem.setVisibility(View.GONE);


        this.qqQunItem = findViewById(R.id.item_qq_qun);
        this.qqQunItem.setVisibility(View.GONE);
        this.qqQunItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                openQqGroup("YOUR_QQ_GROUP_KEY");
            }
        });


        // These calls run last, so they override the GONE settings above and leave all four rows
        // visible.
        helpItem.setVisibility(View.VISIBLE);
        videoHelpItem.setVisibility(View.VISIBLE);
        desktopInstallItem.setVisibility(View.VISIBLE);
        qqQunItem.setVisibility(View.VISIBLE);
    }

    /**
     * @param key 即分享地址（http://qm.qq.com/cgi-bin/qm/qr?k=xxx）问号后面的参数。
     */
    public final boolean openQqGroup(String key) {
        // The intent carries only a data URI, so the outcome depends on which installed app
        // handles this scheme.
        Intent intent = new Intent();
        // The key is appended without encoding after the already URL-encoded prefix, so it becomes
        // the value of k inside the encoded url parameter.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws ActivityNotFoundException when nothing handles the URI; the
            // catch turns any exception into a toast and a false result.
            getContext().startActivity(intent);
            // True only means the intent was dispatched.
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtils.showLong("未安装手Q或安装的版本不支持");
            return false;
        }
    }
}
