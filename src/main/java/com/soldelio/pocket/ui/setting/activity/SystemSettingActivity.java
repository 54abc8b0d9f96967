/*
 * Settings screen that routes each settings row to another screen or action. Rows tied to the
 * account open their target only when AccountHelper reports a logged-in user, and otherwise open
 * LoginActivity. Tapping logout while logged in starts the logout with a callback that shows a
 * toast and closes the screen, then clears stored settings and posts two events. Tapping logout
 * while logged out only posts the two events, with a different code. On every resume, a pending
 * notice with a positive count is shown.
 */
package com.soldelio.pocket.ui.setting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.account.SettingsStore;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.account.activity.LoginActivity;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.soldelio.pocket.ui.notice.NoticeInfo;
import com.soldelio.pocket.ui.notice.NoticeManager;
import com.soldelio.pocket.ui.preference.PreferenceActivity;
import com.soldelio.pocket.ui.user.activities.ModifyProfileActivity;
import com.soldelio.pocket.ui.user.activities.MyDataActivity;
import com.soldelio.pocket.ui.widget.AboutUSActivity;
import com.tencent.bugly.beta.Beta;

/**
 * SystemSettingActivity 管理系统设置的视图和逻辑。
 */
public class SystemSettingActivity extends BaseBackActivity {

    /**
     * 启动SystemSettingActivity的静态方法。
     *
     * @param context Context对象
     */
    public static void start(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity; Android may
        // refuse to start an activity this way from other contexts.
        Intent intent = new Intent(context, SystemSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_system_settings;
    }

    @Override
    public final void initViews() {
        // The base setup runs first, and the title bar inherited from BaseBackActivity is only
        // adjusted after it.
        super.initViews();
        titleBar.getCenterTextView().setText(R.string.title_system_setting);

        titleBar.getCenterSubTextView().setVisibility(View.GONE);

        // The back arrow is debounced, so rapid repeat taps trigger onBackPressed once rather than
        // several times.
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null current notice, or a count of zero or less, shows nothing; only a positive count
        // calls NoticeManager.show, which is passed 4096 unchanged.
        NoticeInfo noticeInfo = NoticeManager.getCurrent();
        if (noticeInfo == null) return;

        if (noticeInfo.count > 0) {
            NoticeManager.show(this, 4096);
        }
    }

    @OnClick({R.id.item_change_profile, R.id.item_craftsman, R.id.item_im, R.id.item_privacy, R.id.item_about_us, R.id.item_clear, R.id.item_check_update, R.id.item_about, R.id.item_logout, R.id.item_account_security, R.id.item_feedback})
    public void onViewClicked(View view) {
        // Dispatch is by view id; the clear-cache, feedback and instant-messaging rows have empty
        // cases, so tapping them does nothing.
        switch (view.getId()) {
            case R.id.item_change_profile: //基本信息
                // This login gate is shared by the four account rows and is checked on every tap,
                // so logging in and coming back changes where the same row leads.
                if (AccountHelper.isLoggedIn()) {
                    MyDataActivity.start(this);
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.item_account_security: //账号安全
                if (AccountHelper.isLoggedIn()) {
                    AccountSecurityActivity.start(this);
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.item_craftsman: //能力信息进
                if (AccountHelper.isLoggedIn()) {
                    ModifyProfileActivity.launch(this);
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.item_privacy: //隐私设置
                if (AccountHelper.isLoggedIn()) {
                    PrivacyActivity.start(this);
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.item_clear: //清除缓存
                break;
            case R.id.item_check_update: //检查更新
                // Hands the update check to Bugly's Beta module; no result is handled here.
                Beta.checkUpgrade();
                break;
            case R.id.item_feedback: //意见反馈
                break;
            case R.id.item_about: //关于
                // Uses the inherited context field, not this, to start the About screens.
                PreferenceActivity.startAbout(context);
                break;
            case R.id.item_im: //即时通信
                break;
            case R.id.item_about_us: //关于我们
                AboutUSActivity.start(context);
                break;
            case R.id.item_logout://退出
                if (AccountHelper.isLoggedIn()) {
                    // The Runnable shows the success toast and finishes this screen. The settings
                    // clear and the event posts below sit outside it, so they run as soon as
                    // logoutThen returns, whenever the Runnable itself fires.
                    AccountHelper.logoutThen(view, new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            ToastUtils.showLong(getString(R.string.logout_success_hint));
                            finish();
                        }
                    });
                    SettingsStore.clearSettings();
                    EventPoster.postBoundCode(80);
                    EventPoster.postTyped(80);
                } else {
                    // The logged-out branch posts the same two events as logout, but with code 74
                    // instead of 80, and clears no settings.
                    EventPoster.postBoundCode(74);
                    EventPoster.postTyped(74);
                }
                break;
        }
    }
}
