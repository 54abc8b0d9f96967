/*
 * Second registration screen: it collects a username and password, lets the user pick a department
 * from a list fetched at startup, and submits these with the phone token passed in through start.
 * initData loads the department list and preselects its first entry. The submit handler sends
 * nothing until both fields are non-empty and a department id is set. A successful reply goes to
 * AccountHelper for login, after which the screen broadcasts its finish and closes. Text watchers
 * restyle the inputs and the submit button as the user types, and a global layout listener
 * animates the company row's top margin away while the soft keyboard is open and back when it
 * closes.
 */
package com.soldelio.pocket.ui.account.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.AppConstants;
import com.soldelio.pocket.AppContext;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.auth.model.PhoneToken;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.network.ApiClient;
import com.soldelio.pocket.ui.account.base.AccountBaseActivity;
import com.soldelio.pocket.util.DisplayUtils;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.web.sdk.model2.IdName;
import com.soldelio.web.sdk.model2.UserRegister;
import com.soldelio.web.sdk.service.AuthService;
import com.google.common.collect.Lists;

import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own focus and global layout listener; onClick has an empty body because every button
 * gets its own debounced listener in initViews.
 */
public class RegisterStepTwoLddcActivity extends
                                         AccountBaseActivity
        implements View.OnClickListener, View.OnFocusChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    private LinearLayout registerBar;
    private LinearLayout companyLayout;
    private ImageView companyIcon;
    TextView companyText;
    private LinearLayout registerContainer;
    private ImageButton backButton;
    private TextView navLabel;
    LinearLayout usernameLayout;
    private ImageView usernameIcon;
    EditText usernameInput;
    private ImageView usernameDelete;
    LinearLayout pwdLayout;
    private ImageView pwdIcon;
    EditText pwdInput;
    private ImageView pwdDelete;
    private Button submitButton;

    /**
     * Token from the previous step, read in initData; submit copies its token field into the
     * request, so the screen is meant to be started through start.
     */
    PhoneToken phoneToken;
    AuthService authService;
    /**
     * Top margin of the company row, captured when the keyboard opens so the closing animation can
     * grow the row back to the same value.
     */
    private int savedTopMargin;
    /**
     * Departments offered in the picker; empty until the tenant request succeeds, and it can
     * become null if that response carries no items.
     */
    List<IdName> depts;
    /**
     * Set only from a loaded department, either the first one on load or one picked in the dialog;
     * submit silently does nothing while it is null or empty.
     */
    String deptId;
    String deptName;

    /**
     * Puts the token under the key that initData reads back.
     */
    public static void start(Context context, PhoneToken phoneToken) {
        Intent starter = new Intent(context, RegisterStepTwoLddcActivity.class);
        starter.putExtra("phoneToken", phoneToken);
        context.startActivity(starter);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main_register_step_two_lddc;
    }

    @Override
    public final void initViews() {
        super.initViews();
        registerBar = (LinearLayout) findViewById(R.id.ly_register_bar);
        registerContainer = (LinearLayout) findViewById(R.id.lay_register_two_container);
        backButton = (ImageButton) findViewById(R.id.ib_navigation_back);
        navLabel = (TextView) findViewById(R.id.tv_navigation_label);
        usernameLayout = (LinearLayout) findViewById(R.id.ll_register_two_username);
        usernameIcon = (ImageView) findViewById(R.id.iv_register_username_icon);
        usernameInput = (EditText) findViewById(R.id.et_register_username);
        usernameDelete = (ImageView) findViewById(R.id.iv_register_username_del);
        pwdLayout = (LinearLayout) findViewById(R.id.ll_register_two_pwd);
        pwdIcon = (ImageView) findViewById(R.id.iv_register_pwd_icon);
        pwdInput = (EditText) findViewById(R.id.et_register_pwd_input);
        pwdDelete = (ImageView) findViewById(R.id.iv_register_pwd_del);
        submitButton = (Button) findViewById(R.id.bt_register_submit);

        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                finish();
            }
        });
        // Clearing the text runs the username watcher, which hides this icon again because the
        // length drops to 0.
        usernameDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                usernameInput.setText(null);
            }
        });
        submitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty and the
                // click returns without any feedback.
                String username = usernameInput.getText().toString().trim();
                String password = pwdInput.getText().toString().trim();
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    return;
                }
                // No department has been selected yet, for example because the list request failed
                // or returned nothing; this is also a silent return.
                if (com.google.common.base.Strings.isNullOrEmpty(deptId)) {
                    return;
                }
                if (!DisplayUtils.isNetworkConnected()) {
                    showToastRes(R.string.tip_network_error);
                    return;
                }
                // The password is sent as both pwd and pwdAgain because this screen has no confirm
                // field; gender is fixed at 1, and the tenant value matches the one used to load
                // departments in initData.
                UserRegister userRegister = new UserRegister();
                userRegister.name = username;
                userRegister.pwd = password;
                userRegister.pwdAgain = password;
                userRegister.gender = 1;
                userRegister.token = phoneToken.token;
                userRegister.applicationId = AppConstants.defaultLimit;
                userRegister.tenant = "000000";
                userRegister.dept = deptId;

                authService.register(userRegister).enqueue(new Callback<ApiResponse<User>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<User>> call, Response<ApiResponse<User>> response) {
                        // A null body or any other runtime error while handling the reply falls
                        // into the catch and shows the same generic failure toast as a non-2xx
                        // status.
                        try {
                            if (response.isSuccessful()) {
                                ApiResponse<User> rst = response.body();
                                if (rst.isSuccess()) {
                                    // Login uses both the returned user and the response headers.
                                    // Only when it reports success is the success message shown,
                                    // the event posted, the broadcast sent and the screen
                                    // finished; otherwise the user stays here with an error toast.
                                    if (AccountHelper.loginWithHeaders(rst.data, response.headers())) {
                                        AppContext.showMessage(getResources().getString(R.string.register_success_hint));
                                        EventPoster.postBoundCodeWithData(74, null);
                                        sendFinishBroadcast();
                                        finish();
                                    } else {
                                        ToastUtils.showLong("注册异常");
                                    }
                                } else {
                                    // The server message is always shown, and the code only
                                    // decides which inputs get the error background. 10107 has no
                                    // break, so it falls through and marks the password row as
                                    // well as the username row; 10109 marks only the username row.
                                    int code = rst.code;
                                    ToastUtils.showLong(rst.message);
                                    switch (code) {
                                        case 10107:
                                            usernameLayout.setBackgroundResource(R.drawable.bg_login_input_error);
                                        case 10120:
                                        case 10121:
                                            pwdLayout.setBackgroundResource(R.drawable.bg_login_input_error);
                                            break;
                                        case 10109:
                                            usernameLayout.setBackgroundResource(R.drawable.bg_login_input_error);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            } else {
                                ToastUtils.showLong("注册异常");
                            }
                        } catch (Exception ex) {
                            ToastUtils.showLong("注册异常");
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<User>> call, Throwable t) {
                        // Network or conversion failures show the generic error through the base
                        // class's showMessage rather than ToastUtils.
                        showMessage("注册异常");
                    }
                });
            }
        });
        registerContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                KeyboardUtils.hideSoftInput(activity);// 点击容器之后，隐藏键盘
            }
        });
        companyLayout = (LinearLayout) findViewById(R.id.ll_register_two_company);
        companyIcon = (ImageView) findViewById(R.id.iv_register_company_icon);
        companyText = (TextView) findViewById(R.id.tv_register_company);

        // Rows are keyed by their list index, and the dialog position indexes depts directly, so
        // the pairs must stay in the same order as depts. With three departments the keys are "0",
        // "1" and "2", and picking the second row sets deptId to depts.get(1).id.
        companyText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Covers both the empty list set below before data arrives and a null list left by
                // a response with no items.
                if (depts != null && depts.size() != 0) {

                    int index = 0;
                    List<ParcelablePair> pairs = Lists.newArrayList();
                    for (IdName deptModel : depts) {
                        pairs.add(ParcelablePair.of(String.valueOf(index), deptModel.name));
                        index++;
                    }
                    MaterialDialogs.createPairDialog(activity, pairs)
                                   .itemsCallback(new MaterialDialog.ListCallback() {
                                       @Override
                                       public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                                           final int id = position;
                                           deptId = depts.get(id).id;
                                           deptName = depts.get(id).name;
                                           companyText.setText(deptName);
                                       }
                                   })
                                   .show();
                } else {
                    ToastUtils.showLong("初始化部门数据异常");
                }
            }
        });
        // Starts empty so that tapping the picker before the department request returns shows the
        // error toast instead of failing.
        depts = Lists.newArrayList();
        //Begin Nav

        final TextView textView = (TextView) this.registerBar.findViewById(R.id.tv_navigation_label);
        textView.setText(R.string.login_register_hint);
        //End Nav
        //Begin User
        this.usernameInput.addTextChangedListener(new TextWatcher() {
            // Here the submit button's look depends on the other field: with a username typed and
            // the password empty, it stays locked. This is styling only; the click handler repeats
            // its own emptiness checks.
            public void afterTextChanged(Editable editable) {
                int count = editable.length();
                String password = pwdInput.getText().toString().trim();
                if (!TextUtils.isEmpty(password)) {
                    submitButton.setBackgroundResource(R.drawable.bg_login_submit);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    submitButton.setBackgroundResource(R.drawable.bg_login_submit_lock);
                    submitButton.setTextColor(getResources().getColor(R.color.account_lock_font_color));
                }

                // 控制usernameDelete显示与隐藏
                if (count > 0) {
                    usernameDelete.setVisibility(View.VISIBLE);
                } else {
                    usernameDelete.setVisibility(View.INVISIBLE);
                }
                // 判断数据是否正确
                if (count > 12) {
                    // The limit counts raw characters before trimming. For a 13-character name the
                    // toast shows on every further keystroke, and the row returns to the normal
                    // background once the name is back to 12 characters or fewer.
                    showToastRes(R.string.register_username_error);
                    usernameLayout.setBackgroundResource(R.drawable.bg_login_input_error);
                } else {
                    usernameLayout.setBackgroundResource(R.drawable.bg_login_input_ok);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Both inputs share onFocusChange, which highlights whichever row gains focus.
        this.usernameInput.setOnFocusChangeListener(this);
        //End User

        //Begin Password
        this.pwdInput.setOnFocusChangeListener(this);
        this.pwdInput.addTextChangedListener(new TextWatcher() {
            // A length of 5 gets the error background and 6 or more gets the normal one. The
            // submit styling then follows the username field, mirroring the username watcher.
            public void afterTextChanged(Editable editable) {
                int count = editable.length();
                if (count < 6) {
                    pwdLayout.setBackgroundResource(R.drawable.bg_login_input_error);
                } else {
                    pwdLayout.setBackgroundResource(R.drawable.bg_login_input_ok);
                }

                String username = usernameInput.getText().toString().trim();
                if (!TextUtils.isEmpty(username)) {
                    submitButton.setBackgroundResource(R.drawable.bg_login_submit);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    submitButton.setBackgroundResource(R.drawable.bg_login_submit_lock);
                    submitButton.setTextColor(getResources().getColor(R.color.account_lock_font_color));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        //End Password
    }

    @Override
    public final void initData() {
        super.initData();
        // Read under the same key that start writes.
        phoneToken = (PhoneToken) getIntent().getSerializableExtra("phoneToken");
        // The service is created here and shared by the department lookup and by submit, so
        // registration depends on initData having run.
        authService = ApiClient.getAuthClient().retrofit.create(AuthService.class);

        // Loads departments for the fixed tenant. On success with at least one item, the first
        // item is preselected so submit can proceed without opening the picker. Failures and
        // unsuccessful replies are ignored, which leaves deptId unset and keeps submit from doing
        // anything.
        authService.getTenantRegisterDept("000000").enqueue(new Callback<ApiResponse<PageResult<IdName>>>() {
            @Override
            public void onResponse(Call<ApiResponse<PageResult<IdName>>> call, Response<ApiResponse<PageResult<IdName>>> response) {
                if (response.isSuccessful()) {
                    final ApiResponse<PageResult<IdName>> rst = response.body();
                    if (rst.isSuccess()) {
                        // Replaces the initial empty list; if items is null, depts becomes null
                        // and the picker falls back to its error toast.
                        depts = rst.data.items;
                        if (depts != null && depts.size() > 0) {
                            deptId = depts.get(0).id;
                            deptName = depts.get(0).name;
                            companyText.setText(deptName);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<PageResult<IdName>>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keyboard tracking is registered on each resume, so the collapse logic in onGlobalLayout
        // follows the keyboard while the screen is visible. It is removed first, so resumes do
        // not stack copies.
        this.registerBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.registerBar.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideSoftInput(this);// 销毁之后，强制隐藏键盘
    }

    /**
     * Only gaining focus changes state: the focused row is activated and the other row
     * deactivated. Losing focus changes nothing, since gaining focus on the other field handles
     * the switch.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.et_register_pwd_input: {
                if (hasFocus) {
                    pwdLayout.setActivated(true);
                    usernameLayout.setActivated(false);
                }
                break;
            }
            case R.id.et_register_username: {
                if (hasFocus) {
                    usernameLayout.setActivated(true);
                    pwdLayout.setActivated(false);
                }
                break;
            }
        }
    }

    /**
     * Runs on every layout pass. Keyboard height is the root view's height minus the bottom of the
     * visible window frame; with a 1920 px root and a frame bottom of 1200, it is 720 and counts
     * as open, while 0 counts as closed. The row's tag marks it as collapsed, so repeated layout
     * passes start at most one animation per open or close.
     */
    public void onGlobalLayout() {
        LinearLayout layout = this.companyLayout;

        Rect visibleFrame = new Rect();
        registerBar.getWindowVisibleDisplayFrame(visibleFrame);
        int keyBoardHeight = registerBar.getRootView().getHeight() - visibleFrame.bottom;
        if (keyBoardHeight > 0) {
            // centerToast is a base-class field, kept true only while the keyboard takes up space.
            centerToast = true;
        } else {
            centerToast = false;
        }
        if (keyBoardHeight > 0 && layout.getTag() == null) {
            //键盘弹出时执行
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // Saved before animating. The animator scales this value by a factor running from 1 to
            // 0 over 400 ms, so an 80 px margin is 40 px at factor 0.5 and 0 at the end.
            final int margin = savedTopMargin = layoutParams.topMargin;
            layout.setTag(Boolean.TRUE);
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
            animator.setDuration(400L).setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    layoutParams.topMargin = (int) ((float) margin * ((Float) animation.getAnimatedValue()).floatValue());
                    layout.requestLayout();
                }
            });
            if (animator.isRunning()) {
                animator.cancel();
            }

            animator.start();
        } else if (keyBoardHeight == 0 && layout.getTag() != null) {
            //键盘收起时执行
            int savedMargin = savedTopMargin;
            // Closing reverses the scale from 0 to 1 against the margin saved on open, so the
            // margin is exactly restored at the end. Clearing the tag lets the next keyboard
            // opening collapse the row again.
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            layout.setTag(null);
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
            animator.setDuration(400L).setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    layoutParams.topMargin = (int) ((float) savedMargin * ((Float) animation.getAnimatedValue()).floatValue());
                    layout.requestLayout();
                }
            });
            if (animator.isRunning()) {
                animator.cancel();
            }

            animator.start();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
