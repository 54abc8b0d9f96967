/*
 * Shows the signed-in user's profile header (portrait, username, nickname, gender icon, two point
 * counts) and places a profile content layout in a container. Both are refreshed on
 * pull-to-refresh, on two activity results and on one sticky event. Each refresh calls setupLayout
 * and then loadUserInfo, which calls showUserInfo when AccountHelper reports a login and
 * clearUserInfo otherwise. Tapping the portrait while logged in asks for camera permission, then
 * pickAvatar offers to choose a new avatar or view the current one. A chosen, cropped image is
 * uploaded in three steps: fetch temporary credentials, build or refresh the one OSS client kept
 * in fields and upload the file under a timestamped random name, then send that name to the auth
 * service and update the cached user.
 */
package com.soldelio.pocket.ui.user.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.oss.ApiRequest;
import com.soldelio.pocket.AppContext;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.fragment.BaseFragment;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.common.file.FileNameUtils;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.account.activity.LoginActivity;
import com.soldelio.pocket.ui.media.LargeImageActivity;
import com.soldelio.pocket.ui.media.SelectImageActivity;
import com.soldelio.pocket.ui.media.config.SelectOptions;
import com.soldelio.pocket.ui.notice.NoticeInfo;
import com.soldelio.pocket.ui.notice.NoticeManager;
import com.soldelio.pocket.ui.user.activities.BaseUserInfoLayout;
import com.soldelio.pocket.ui.user.activities.UserInfoCKILayout;
import com.soldelio.pocket.ui.user.activities.UserInfoStandardLayout;
import com.soldelio.pocket.util.DialogBuilders;
import com.soldelio.pocket.util.StatusBarUtils;
import com.soldelio.pocket.util.TimerUtils;
import com.soldelio.pocket.widget.AvatarView;
import com.soldelio.pocket.widget.PortraitView;
import com.soldelio.web.sdk.oss.GetApiCredentials;
import com.soldelio.web.sdk.model2.StsCredentials;
import com.soldelio.web.sdk.user.UserCard;
import com.soldelio.web.sdk.user.UserStats;
import com.soldelio.web.sdk.service.AliyunOSSService;
import com.soldelio.web.sdk.service.AuthService;
import com.google.common.base.Strings;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click, refresh and notice listener, so it can pass itself straight to
 * the view binding, the swipe layout and NoticeManager.
 */
public class UserInfoFragment extends BaseFragment
        implements View.OnClickListener, OnRefreshListener, NoticeManager.NoticeListener {

    /**
     * These bound fields are filled by UserInfoFragment_ViewBinding from the inflated layout, and
     * are null again after unbind.
     */
    @BindView(R.id.iv_portrait)
    PortraitView ivPortrait;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_rank_score)
    TextView tvRankScore;
    @BindView(R.id.tv_pay_score)
    TextView tvPayScore;
    @BindView(R.id.about_line)
    View aboutLine;

    @BindView(R.id.refreshLayout)
    protected SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.rl_show_my_info)
    LinearLayout rlShowMyInfo;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    /**
     * Both services are created in initViews; authService is later used to report a newly uploaded
     * avatar.
     */
    AuthService authService;
    AliyunOSSService ossService;
    /**
     * Created lazily on the first upload and reused after that, so its message is set again before
     * each show.
     */
    ProgressDialog progressDialog;
    private RxPermissions rxPermissions;

    BaseUserInfoLayout contentLayout;

    /**
     * Used as the format pattern for both point counts in showUserInfo.
     */
    private String emptyText = "";

    /**
     * Stays null until the first credentials response arrives, so its null check also tells
     * whether ossClient has been built.
     */
    ApiRequest ossUploader = null;
    /**
     * Replaced by the credentials from every upload attempt; its three fields feed the client's
     * credential provider.
     */
    StsCredentials ossToken = null;
    /**
     * showUserInfo reads it only when non-null; while it is null the point texts keep whatever
     * they already show.
     */
    UserStats userStats = null;
    OSS ossClient = null;
    /**
     * Set once the camera permission is granted, so later portrait taps go straight to pickAvatar
     * without asking again.
     */
    boolean permissionGranted = false;
    /**
     * Set when an upload starts and cleared in onResume.
     */
    private boolean uploadingAvatar;
    private boolean needsReload;
    /**
     * The user most recently passed to showUserInfo; the view-avatar option reads its avatar URL.
     */
    private User user;

    /**
     * requestEach emits one Permission result per entry here, so with one entry the subscriber
     * runs once per tap.
     */
    private String[] permissions = new String[]{
            "android.permission.CAMERA"};

    @Override
    public final int getLayoutResId() {
        // The layout must contain every id that the view binding class looks up, because missing
        // required views throw.
        return R.layout.fragment_main_user_home;
    }

    @Override
    public final void initViews(View view) {
        super.initViews(view);
        // The services must exist before any avatar upload, and are created each time the views
        // are initialised.
        authService = ApiServices.createAuthService();
        ossService = ApiServices.createOssService();

        // Sets the top padding to the status bar height so the header content starts below the
        // status bar.
        if (rlShowMyInfo != null) {
            rlShowMyInfo.setPadding(rlShowMyInfo.getLeft(), StatusBarUtils.getStatusBarHeight(getContext()),
                    rlShowMyInfo.getRight(), rlShowMyInfo.getBottom());
        }
        swipeToLoadLayout.setOnRefreshListener(this);

        // The layout is rebuilt before user info is loaded, and every later refresh path keeps
        // this same order.
        setupLayout();
        // load user info
        loadUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any upload flag left from before the pause is dropped; the check below always ends with
        // needsReload set to true.
        uploadingAvatar = false;
        if (!needsReload) {
            needsReload = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // If the user logged out elsewhere, the header shows login placeholders when the screen
        // comes back.
        if (!AccountHelper.isLoggedIn()) {
            clearUserInfo();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from NoticeManager so no notice reaches it after it is destroyed.
        NoticeManager.unregisterListener(this);
    }


    /**
     * Fills the header from userInfo and makes the logged-in views visible. It also stores
     * userInfo so pickAvatar's view option can open that avatar.
     */
    private void showUserInfo(User userInfo) {
        ivPortrait.setup(userInfo);
        ivPortrait.setVisibility(View.VISIBLE);

        tvUsername.setText(userInfo.getName());
        tvUsername.setVisibility(View.VISIBLE);
        tvUsername.setTextSize(16);

        tvNick.setText(userInfo.getNickname());
        tvNick.setVisibility(View.VISIBLE);
        tvNick.setTextSize(16);

        // Gender 0 hides the icon, 1 shows the male icon and 2 the female icon; any other value
        // leaves the icon as it was.
        switch (userInfo.getGender()) {
            case 0:
                ivGender.setVisibility(View.INVISIBLE);
                break;
            case 1:
                ivGender.setVisibility(View.VISIBLE);
                ivGender.setImageResource(R.mipmap.ic_male);
                break;
            case 2:
                ivGender.setVisibility(View.VISIBLE);
                ivGender.setImageResource(R.mipmap.ic_female);
                break;
            default:
                // Do nothing here
                break;
        }

        // Each count is written only when the stats and that value are non-null, but both views
        // are made visible either way.
        if (userStats != null) {
            if (userStats.rankPoints != null) tvRankScore.setText(String.format(emptyText, userStats.rankPoints));
            if (userStats.payPoints != null) tvPayScore.setText(String.format(emptyText, userStats.payPoints));
        }
        tvRankScore.setVisibility(View.VISIBLE);
        tvPayScore.setVisibility(View.VISIBLE);
        aboutLine.setVisibility(View.VISIBLE);
        user = userInfo;
    }

    /**
     * Resets the header to the logged-out look and empties the container. The portrait and
     * nickname changes are posted through runOnUiThread, while the other views are changed
     * directly, so this needs an attached activity and the main thread.
     */
    private void clearUserInfo() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivPortrait.setImageResource(R.mipmap.widget_default_face);
                tvNick.setText(R.string.user_hint_login);
            }
        });
        tvNick.setTextSize(16);
        tvUsername.setVisibility(View.INVISIBLE);
        ivGender.setVisibility(View.INVISIBLE);
        tvPayScore.setVisibility(View.INVISIBLE);
        tvRankScore.setVisibility(View.INVISIBLE);
        // This also removes the layout added by setupLayout; the stored user field is not cleared.
        llContainer.removeAllViews();
    }

    @Override
    @OnClick({R.id.iv_portrait})
    public void onClick(View view) {
        // When nobody is logged in, any click opens the login screen and nothing else happens.
        int id = view.getId();
        if (!AccountHelper.isLoggedIn()) {
            LoginActivity.start(getActivity());
            return;
        }
        switch (id) {
            case R.id.iv_portrait:
                // 如果之前授权过，直接选择头像
                if (permissionGranted) {
                    pickAvatar();
                    return;
                }
                // A new RxPermissions is built from the hosting activity on each tap. A granted
                // result sets the flag and opens the picker, a denial the user can still
                // reconsider logs and shows a toast, and a permanent denial shows a toast that
                // points to the app settings.
                rxPermissions = new RxPermissions(getActivity());
                rxPermissions.requestEach(permissions)
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // requestEach emits Permission objects, but the raw Consumer
                                // receives them as Object, hence the cast.
                                Permission permission = (Permission) o;
                                if (permission.granted) {
                                    permissionGranted = true;
                                    pickAvatar();
                                    // `permission.granted` is true if the permission is granted
                                    Log2.logFormatted("testRxPermission CallBack onPermissionsGranted() : "
                                            + permission.name + " request granted , to do something...");
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // Denied permission without ask never again
                                    // 只是拒绝权限请求，但还没有勾选拒绝且不再提醒
                                    Log2.logMessage("testRxPermission CallBack onPermissionsDenied() : "
                                            + permission.name + "request denied");
                                    ToastUtils.showLong("");
                                } else {
                                    ToastUtils.showLong("拒绝权限，不再弹出询问框，请前往APP应用设置中打开此权限");
                                }
                            }
                        });
            default:
        }
    }

    /**
     * Login is checked again because this also runs from the permission callback, which can fire
     * later. The list dialog's items come from avatar_option: index 0 picks and uploads a new
     * image, index 1 opens the current avatar.
     */
    final void pickAvatar() {
        if (!AccountHelper.isLoggedIn()) {
            LoginActivity.start(getActivity());
            return;
        }
        // 从相机、相册中选择图片
        DialogBuilders.buildListDialog(
                getActivity(),
                getString(R.string.action_select),
                getResources().getStringArray(R.array.avatar_option),
                "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Builds selection options for a single image, cropped to a square,
                            // whose callback starts the upload.
                            case 0:
                                // 相机、相册
                                SelectOptions.SelectImageBuilder b = new SelectOptions.SelectImageBuilder();
                                // 最多选择几张图片
                                b.maxCount = 1;
                                // 多选支持
                                b.multiSelect = false;
                                // 是否支持裁剪图片
                                b.crop = true;
                                // 如果支持裁剪，裁剪图片的目标大小？
                                b.cropWidth = 700;
                                // The crop is square, so any chosen image reaches the upload as a
                                // 700 by 700 crop.
                                b.cropHeight = 700;
                                // 回调
                                b.callback = new SelectOptions.ImageSelectCallback() {
                                    @Override
                                    public void onSelected(final String[] paths) {
                                        // No path, an empty path or a missing file ends the
                                        // callback silently; an existing file of length 0 gets a
                                        // toast instead.
                                        if (paths == null || paths.length == 0) {
                                            return;
                                        }
                                        String imgUrl = paths[0];
                                        if (Strings.isNullOrEmpty(imgUrl)) {
                                            return;
                                        }
                                        if (!new File(imgUrl).exists()) {
                                            return;
                                        }

                                        final File imgFile = new File(imgUrl);
                                        if (!imgFile.exists() || imgFile.length() == 0) {
                                            AppContext.showToast(
                                                    getString(R.string.title_icon_null));
                                            return;
                                        }

                                        // From here on the progress dialog is visible, and each
                                        // exit path below dismisses it.
                                        uploadingAvatar = true;
                                        String message = getResources().getString(
                                                R.string.title_updating_user_avatar);
                                        if (progressDialog == null) {
                                            progressDialog = DialogBuilders.newProgressDialogWithMessage(getActivity(), message);
                                        }
                                        progressDialog.setMessage(message);
                                        progressDialog.show();


                                        // 第一步，请求ApiCredentials
                                        new GetApiCredentials()
                                                .request()
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer() {
                                                    // This runs on the main thread because of observeOn;
                                                    // the response's data holds the access key id,
                                                    // secret and security token.
                                                    @Override
                                                    public void onNext(Object value) {
                                                        // 利用ApiCredentials定义OSS客户端，只需定义一次，无需每次上传文件都重新定义
                                                        ApiResponse<StsCredentials> apiCredentialsApiResult = (ApiResponse<StsCredentials>) value;
                                                        ossToken = apiCredentialsApiResult.data;
                                                        // The first response builds the client with
                                                        // 15-second connection and socket timeouts, at most
                                                        // 5 concurrent requests and 2 retries. Later
                                                        // responses only put the new token on the existing
                                                        // client.
                                                        if (ossUploader == null) {
                                                            ClientConfiguration conf = new ClientConfiguration();
                                                            conf.setConnectionTimeout(15 * 1000); //连接超时
                                                            conf.setSocketTimeout(15 * 1000); //socket超时
                                                            conf.setMaxConcurrentRequest(5); //最大并发请求数
                                                            conf.setMaxErrorRetry(2); //失败后最大重试次数

                                                            // Turns on the OSS SDK's own logging for this and
                                                            // all later clients.
                                                            OSSLog.enableLog();

                                                            //STS服务获取到的AccessKeyId，AccessKeySecret和SecurityToken
                                                            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                                                                    ossToken.accessKeyId, ossToken.accessKeySecret, ossToken.securityToken);

                                                            ossClient = new OSSClient(getContext(), "oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
                                                            ossUploader = new ApiRequest();
                                                        } else {
                                                            ossClient.updateCredentialProvider(new OSSStsTokenCredentialProvider(
                                                                    ossToken.accessKeyId, ossToken.accessKeySecret, ossToken.securityToken));
                                                        }
                                                        // Both branches above leave ossUploader set, so this
                                                        // early return is only a guard.
                                                        if (ossUploader == null) {
                                                            return;
                                                        }
                                                        // appKey is used as the bucket name, apiName as the
                                                        // local file path and appSecret as the object key.
                                                        ossUploader.setClient(ossClient);
                                                        // use appKey as bucketName
                                                        ossUploader.appKey = "example-bucket";
                                                        // local file path
                                                        ossUploader.apiName = imgFile.getPath();
                                                        // save object as
                                                        String savedName = "" + DateTimes.formatDate(
                                                                new Date(), "yyyyMMddHHmmss");
                                                        // For a file named photo.png, the key is the
                                                        // yyyyMMddHHmmss time, a slash, a random name and
                                                        // ".png".
                                                        savedName += "/" + FileNameUtils.randomName() + "." + FileNameUtils.getExtension(imgFile.getPath());
                                                        ossUploader.appSecret = savedName;
                                                        // A non-null result counts as a successful upload,
                                                        // and only then is the server told the new key
                                                        // through authService.avatar.
                                                        Object oss = ossUploader.execute();
                                                        if (oss != null) {
                                                            // if succeed
                                                            authService
                                                                    .avatar(savedName)
                                                                    .enqueue(new Callback<ApiResponse<UserCard>>() {
                                                                        @Override
                                                                        public void onResponse(Call<ApiResponse<UserCard>> call, Response<ApiResponse<UserCard>> response) {
                                                                            // The dialog is dismissed first so that every
                                                                            // response, good or bad, takes it away.
                                                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                                                progressDialog.dismiss();
                                                                            }
                                                                            // An HTTP failure only dismisses the dialog; a body
                                                                            // that reports failure shows the server's message as
                                                                            // a toast.
                                                                            if (response.isSuccessful()) {
                                                                                ApiResponse<UserCard> body = response.body();
                                                                                if (body.isSuccess()) {
                                                                                    ToastUtils.showLong(R.string.toast_upload_succeed);
                                                                                    // show new
                                                                                    User user = AccountHelper.getUser();
                                                                                    user.setAvatar(body.data.avatar);
                                                                                    AccountHelper.saveUser(user);
                                                                                    ivPortrait.setup(user);
                                                                                } else {
                                                                                    ToastUtils.showLong(body.message);
                                                                                }
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Call<ApiResponse<UserCard>> call, Throwable t) {
                                                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                                                progressDialog.dismiss();
                                                                            }
                                                                            ToastUtils.showLong(R.string.req_msg_failed);
                                                                        }
                                                                    });
                                                        } else {
                                                            // A null upload result ends like a request failure:
                                                            // the dialog is dismissed and the generic failure
                                                            // toast is shown.
                                                            if (progressDialog != null
                                                                    && progressDialog.isShowing()) {
                                                                progressDialog.dismiss();
                                                            }
                                                            ToastUtils.showLong(R.string.req_msg_failed);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        if (progressDialog != null && progressDialog.isShowing()) {
                                                            progressDialog.dismiss();
                                                        }
                                                        ToastUtils.showLong(R.string.req_msg_failed);
                                                    }

                                                    // Nothing happens on completion, and the disposable
                                                    // is not kept, so the request cannot be cancelled
                                                    // from here.
                                                    @Override
                                                    public void onComplete() {
                                                    }

                                                    @Override
                                                    public void onSubscribe(Disposable disposable) {
                                                    }
                                                });
                                    }
                                };
                                // 打开选择界面
                                SelectImageActivity.show(getContext(), b.build());
                                break;
                            case 1:
                                // Viewing needs a stored user with a non-empty avatar; otherwise
                                // the tap does nothing.
                                if (user == null || TextUtils.isEmpty(user.getAvatar())) {
                                    return;
                                }
                                // 查看头像
                                String avatarUrl = user.getAvatar();
                                if (!TextUtils.isEmpty(avatarUrl)) {
                                    // Opens the small-size form of the avatar URL in the large
                                    // image viewer.
                                    LargeImageActivity.launch(
                                            getActivity(),
                                            AvatarView.toSmallAvatarUrl(avatarUrl));
                                }
                            // Case 1 falls through to here and leaves the switch.
                            default:
                                break;
                        }
                    }
                }).show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 修改个人信息后返回需要重新加载用户的信息啊
        try {
            // Request codes 174 and 175 rebuild the layout and reload at once, then do both again
            // after 2000 ms. Other codes go to super, and any exception is logged rather than
            // thrown.
            switch (requestCode) {
                case 174:
                case 175:
                    // reload user info
                    needsReload = false;
                    // 重新创建UI
                    setupLayout();
                    loadUserInfo();
                    // The delayed second pass shows whatever AccountHelper holds two seconds after
                    // the return.
                    TimerUtils.delay(2000L, new TimerUtils.TimerCallback() {
                        @Override
                        public void onTimeout() {
                            setupLayout();
                            loadUserInfo();
                        }
                    });
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void onRefresh() {
        // Reloading only reads cached account data and does not wait on the network, so the
        // refresh and load-more indicators are stopped right away.
        setupLayout();
        loadUserInfo();

        swipeToLoadLayout.setVisibility(View.VISIBLE);
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public final void onNoticeEvent(NoticeInfo info) {
    }

    @Override
    public void onShowMessageEvent(EventMessages.StickyEvent event) {
        // Only event code 127 is handled; it redraws the header from the account state without
        // rebuilding the container's layout.
        if (event.code == 127) {
            // 刷新用户信息
            needsReload = false;
            if (AccountHelper.isLoggedIn()) {
                showUserInfo(AccountHelper.getUser());
            } else {
                clearUserInfo();
            }
        }
    }

    /**
     * The header's content depends only on AccountHelper's login state and cached user; nothing is
     * fetched here.
     */
    private void loadUserInfo() {
        if (AccountHelper.isLoggedIn()) {
            showUserInfo(AccountHelper.getUser());
        } else {
            clearUserInfo();
        }
    }

    /**
     * Creates a new layout instance on each call and empties the container first, so the container
     * always holds exactly one layout.
     */
    private void setupLayout() {
        if ("standard".equals("")) {
            contentLayout = new UserInfoCKILayout(getContext());
        } else {
            contentLayout = new UserInfoStandardLayout(getContext());
        }
        llContainer.removeAllViews();
        llContainer.addView(contentLayout);
    }
}
