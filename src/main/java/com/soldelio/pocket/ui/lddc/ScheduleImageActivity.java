/*
 * Lets the user keep, remove and add two groups of photos, main and sub, for one point item, then
 * uploads the new files to OSS and records them on the server. start() opens the screen with the
 * item id; initViews wires the views, adapters, pickers and the two submit handlers;
 * initInputMethod loads the item's existing images, sorts them into two link lists and derives how
 * many slots each group has left. Picker results come back through onActivityResult under request
 * codes 188 and 189, and replace mainMedia or subMedia. On submit, STS credentials are fetched,
 * each picked file is uploaded and turned into a PointImage, the records are posted, and
 * deleteRemovedAndFinish then removes photos marked in onDeletePhoto before closing.
 */
package com.soldelio.pocket.ui.lddc;

import io.reactivex.Observer;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.alibaba.sdk.android.oss.OSSClient;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.oss.ApiRequest;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.file.FileNameUtils;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.Link;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.ui.lddc.adapter.MediaAdapter;
import com.soldelio.pocket.ui.lddc.adapter.PhotoGridAdapter;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.widget.MenuConfirmView;
import com.soldelio.web.sdk.model.image.PointImage;
import com.soldelio.web.sdk.model2.StsCredentials;
import com.soldelio.web.sdk.oss.GetApiCredentials;
import com.soldelio.web.sdk.service.AliyunOSSService;
import com.soldelio.web.sdk.service.LddcDataService;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleImageActivity extends BaseInputActivity implements PhotoGridAdapter.OnDeletePhotoListener {

    private NestedScrollView scrollView;//整体滚动条

    /**
     * Hidden by initInputMethod when existingSubPhotos is empty; otherwise shown with mainAdapter
     * filling imageGridView.
     */
    private LinearLayout editLayout; // 已存在的图片
    private TextView titleEdit;
    /**
     * Its height is set explicitly by adjustGridHeight, from the row count and the first item's
     * measured height.
     */
    private GridView imageGridView;

    /**
     * Shows the count picked in mainMedia and leftMainCount; it is refreshed after loading,
     * picking, selection changes and deletions.
     */
    private TextView titleText;//选择图片显示

    private RecyclerView recyclerView;
    /**
     * Holds a reference to mainMedia in mediaList, so it must be pointed at the new list whenever
     * mainMedia is replaced.
     */
    private MediaAdapter mainPhotoAdapter;

    /**
     * Hidden by initInputMethod when existingMainPhotos is empty; otherwise shown with subAdapter
     * filling imageGridViewFu.
     */
    private LinearLayout editLayoutFu; // 已存在的图片
    private TextView titleEditFu;
    private GridView imageGridViewFu;

    private TextView titleTextFu;//选择图片显示

    private RecyclerView recyclerViewFu;
    /**
     * Holds a reference to subMedia and must be repointed whenever subMedia is replaced.
     */
    private MediaAdapter subPhotoAdapter;

    private TextView submitButton; // 提交按钮

    /**
     * Set to this activity in initViews, before either PhotoGridAdapter is built with it.
     */
    private Context context;

    // 选择的主点照片列表
    List<LocalMedia> mainMedia;

    // 选择的副点照片列表
    List<LocalMedia> subMedia;
    /**
     * Shared between the upload loops and buildOssPath, which reads its extension, so each loop
     * sets it before building the object key.
     */
    String currentPath;

    /**
     * Fixed cap for the main group; leftMainCount is recomputed from it whenever the existing
     * lists change.
     */
    private int maxMainCount = 3;

    /**
     * Starts at 3 until the server load recomputes it; the main picker reads it afresh as
     * maxSelectNum on each add tap.
     */
    private int leftMainCount = 3;

    /**
     * Fixed cap for the sub group; leftSubCount is recomputed from it whenever the existing lists
     * change.
     */
    private int maxSubCount = 1;

    /**
     * Starts at 1 until the server load recomputes it; the sub picker reads it afresh as
     * maxSelectNum on each add tap.
     */
    private int leftSubCount = 1;

    // 图片上传后返回的远程地址
    List<String> uploadedRemotePaths;

    // 未上传成功的本地地址
    List<String> uploadedLocalPaths;

    // 服务
    LddcDataService dataService;

    // 已存在的副点图片
    private List<Link> existingMainPhotos;

    // 已存在的主点图片
    private List<Link> existingSubPhotos;

    // 删除的照片
    private List<Link> deletedPhotos;

    // 主点已存在图片适配器
    PhotoGridAdapter mainAdapter;

    // 副点已存在图片适配器
    PhotoGridAdapter subAdapter;

    // 没有已存在图片时为true
    private boolean hasExistingPhotos = true;

    AliyunOSSService ossService;

    // 待提交的点位图片
    List<PointImage> pointImages;
    /**
     * Replaced by every credential response, but only the value present on the first submit feeds
     * the credential provider, because the client is built once.
     */
    StsCredentials ossConfig = null;
    /**
     * Read from the FIELD_ITEM_ID extra; used to load existing images and written as pointClientId
     * on every new record.
     */
    String itemId;

    /**
     * Builds the launch intent with FIELD_CREATE set to false and the item id that initViews reads
     * back.
     */
    public static void start(Context context, String itemId){
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder
                .setTarget(ScheduleImageActivity.class)
                .putBoolean("FIELD_CREATE", false)
                .putString("FIELD_ITEM_ID", itemId)
                .intent);
    }

    /**
     * Stays null until the first submit; the null check doubles as the flag that the OSS client
     * still has to be built.
     */
    ApiRequest uploader = null;
    com.alibaba.sdk.android.oss.OSS ossClient = null;

    /**
     * All setup runs inside one try block that only logs, so an exception partway leaves every
     * later view, listener and list unset.
     */
    @Override
    public void initViews() {
        super.initViews();

        try {

            scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);

            editLayout = (LinearLayout) findViewById(R.id.publish_image_linear_layout_edit);

            titleEdit = (TextView) findViewById(R.id.tv_publish_image_title_edit);

            imageGridView = (GridView) findViewById(R.id.image_grid_view);

            titleText = (TextView) findViewById(R.id.tv_publish_image_title);

            recyclerView = (RecyclerView) findViewById(R.id.publish_image_recycler);

            editLayoutFu = (LinearLayout) findViewById(R.id.publish_image_linear_layout_edit_fu);

            titleEditFu = (TextView) findViewById(R.id.tv_publish_image_title_edit_fu);

            imageGridViewFu = (GridView) findViewById(R.id.image_grid_view_fu);

            titleTextFu = (TextView) findViewById(R.id.tv_publish_image_title_fu);

            recyclerViewFu = (RecyclerView) findViewById(R.id.publish_image_recycler_fu);

            submitButton = (TextView) findViewById(R.id.btn_submit_bottom);
            // Debounced so a quick double tap starts one submit; the credential request runs on
            // the io scheduler and its result is handled on the main thread.
            submitButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {

                    showLoadingWithMessage(getString(R.string.loading_data));


                    // 使用GetApiCredentials获取STS凭证
                    new GetApiCredentials()
                            .asObservable()
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Observer() {

                                @Override
                                public void onNext(Object o) {

                                    // Unchecked cast: onNext assumes every emitted item is an
                                    // ApiResponse carrying StsCredentials.
                                    ApiResponse<StsCredentials> stsResponse = (ApiResponse<StsCredentials>) o;
                                    ossConfig = stsResponse.data;

                                    try {
                                        // 首次使用时创建OSS客户端
                                        if (uploader == null) {
                                            // The client is configured once with a 15 * 1000 =
                                            // 15000 ms connect and socket timeout, at most 5
                                            // concurrent requests and 2 retries on error.
                                            com.alibaba.sdk.android.oss.ClientConfiguration ossClientConfig = new com.alibaba.sdk.android.oss.ClientConfiguration();
                                            // 超时、并发与重试配置
                                            ossClientConfig.setConnectionTimeout(15 * 1000);
                                            ossClientConfig.setSocketTimeout(15 * 1000);
                                            ossClientConfig.setMaxConcurrentRequest(5);
                                            ossClientConfig.setMaxErrorRetry(2);

                                            com.alibaba.sdk.android.oss.common.OSSLog.enableLog();

                                            // The provider takes the key id, secret and security
                                            // token from the STS response just received.
                                            com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider credentialProvider = new
                                                    com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider(ossConfig.accessKeyId, ossConfig.accessKeySecret, ossConfig.securityToken);
                                            String endPoint = "oss-cn-beijing.aliyuncs.com";
                                            ossClient = new OSSClient(getApplicationContext(),
                                                    endPoint, credentialProvider, ossClientConfig);
                                            uploader = new ApiRequest();
                                        }

                                        // Fresh lists on every submit, so a second attempt does
                                        // not carry records or paths from the first.
                                        uploadedLocalPaths = Lists.newArrayList();
                                        uploadedRemotePaths = Lists.newArrayList();
                                        pointImages = Lists.newArrayList();


                                        // Client and bucket are set again on each submit, before
                                        // any file is handed to the uploader.
                                        uploader.setClient(ossClient);
                                        uploader.bucketName = "soldelio";

                                        // 上传主点照片
                                        for (LocalMedia media : mainMedia) {

                                            // A cropped item uploads its cut file; otherwise the
                                            // original path is sent.
                                            if (media.isCut()) {
                                                currentPath = media.getCutPath();
                                            } else {
                                                currentPath = media.getPath();
                                            }
                                            // Added before the upload and removed on success, so
                                            // after both loops the list holds only the paths that
                                            // failed.
                                            uploadedLocalPaths.add(currentPath);

                                            uploader.uploadFilePath = currentPath;
                                            // Must run after currentPath is set, since
                                            // buildOssPath takes the file extension from it.
                                            final String ossPath = buildOssPath();

                                            uploader.objectKey = ossPath;
                                            // A non-null result counts as success; a null result
                                            // leaves that file out of pointImages without stopping
                                            // the loop.
                                            Object result = uploader.execute();
                                            if (result != null) {

                                                uploadedRemotePaths.add(ossPath);
                                                uploadedLocalPaths.remove(currentPath);

                                                // 生成主点图片
                                                PointImage pointImage = new PointImage();
                                                // Each record links the uploaded object key to this
                                                // item.
                                                pointImage.pointClientId = itemId;
                                                pointImage.imageTitle = "";
                                                pointImage.pointImage = ossPath;

                                                pointImages.add(pointImage);
                                            }
                                        }

                                        // 上传副点照片
                                        for (LocalMedia media : subMedia) {
                                            // Same path choice as the main loop, applied to the
                                            // sub selection.
                                            if (media.isCut()) {
                                                currentPath = media.getCutPath();
                                            } else {
                                                currentPath = media.getPath();
                                            }
                                            // Tracked the same way: removed again only once its
                                            // upload succeeds.
                                            uploadedLocalPaths.add(currentPath);

                                            uploader.uploadFilePath = currentPath;
                                            final String ossPath = buildOssPath();

                                            uploader.objectKey = ossPath;
                                            // Sub files share the uploader and the record list
                                            // with main files, so pointImages ends with main
                                            // records first, then sub records.
                                            Object result = uploader.execute();
                                            if (result != null) {

                                                uploadedRemotePaths.add(ossPath);
                                                uploadedLocalPaths.remove(currentPath);

                                                // 生成副点图片
                                                PointImage pointImage = new PointImage();
                                                pointImage.pointClientId = itemId;
                                                pointImage.imageTitle = "";
                                                pointImage.pointImage = ossPath;

                                                pointImages.add(pointImage);
                                            }
                                        }

                                        // With no successful upload there is nothing to post, so
                                        // the flow goes straight to deleting marked photos.
                                        if (pointImages != null && pointImages.size() > 0) {
                                            dataService.postApiLddcPointImage(pointImages)
                                                    .enqueue(new Callback<ApiResponse<Void>>() {
                                                        @Override
                                                        public void onResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {

                                                            if (response.isSuccessful()) {
                                                                ApiResponse<Void> result = response.body();
                                                                // Only a successful HTTP status with a success flag
                                                                // in the body moves on to deletion; anything else
                                                                // shows the failure toast and the screen stays open.
                                                                if (result.isSuccess()) {
                                                                    deleteRemovedAndFinish();
                                                                } else {
                                                                    showUploadFailure();
                                                                }
                                                            } else {
                                                                showUploadFailure();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<ApiResponse<Void>> call, Throwable t) {
                                                            // A transport failure shows the toast and then
                                                            // closes the screen, so the current selection is
                                                            // dropped.
                                                            showUploadFailure();
                                                            finish();
                                                        }
                                                    });
                                        }
                                        else {
                                            deleteRemovedAndFinish();
                                        }
                                    } catch (Exception e) {
                                        showUploadFailure();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed credential request only dismisses the loading
                                    // dialog, with no message.
                                    dismissLoading();
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable d) {

                                }
                            });
                }
            });

            // These are created after the submit listener is attached; the listener only reads
            // them when clicked, by which time they are set.
            dataService = ApiServices.createLddcDataService();
            deletedPhotos = Lists.newArrayList();
            existingSubPhotos = Lists.newArrayList();
            mainMedia = Lists.newArrayList();
            subMedia = Lists.newArrayList();

            context = this;

            ossService = ApiServices.createOssService();

            // Null when the activity is launched without the extra that start() puts in.
            itemId = getIntent().getStringExtra("FIELD_ITEM_ID");

            titleBar.setBackgroundResource(R.drawable.shape_gradient);
            titleBar.getCenterTextView().setText("");
            titleBar.getCenterSubTextView().setVisibility(View.GONE);
            // The title bar's left view behaves like the system back button.
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {

                    ScheduleImageActivity.this.onBackPressed();
                }
            });

            // 确认按钮初始化
            MenuConfirmView confirmView = new MenuConfirmView(activity);

            // The confirm view in the title bar runs the same credential, upload, post and delete
            // sequence as the bottom submit button.
            confirmView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // 提交

                    showLoadingWithMessage(getString(R.string.loading_data));

                    // 使用GetApiCredentials获取STS凭证
                    new GetApiCredentials()
                            .asObservable()
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Observer() {

                                @Override
                                public void onNext(Object o) {

                                    // Same unchecked cast as the bottom button's handler.
                                    ApiResponse<StsCredentials> stsResponse = (ApiResponse<StsCredentials>) o;
                                    ossConfig = stsResponse.data;

                                    try {
                                        // 首次使用时创建OSS客户端
                                        if (uploader == null) {
                                            // Same one-time client setup as the bottom button;
                                            // whichever handler runs first builds the client both
                                            // then use.
                                            com.alibaba.sdk.android.oss.ClientConfiguration ossClientConfig = new com.alibaba.sdk.android.oss.ClientConfiguration();
                                            // 超时、并发与重试配置
                                            ossClientConfig.setConnectionTimeout(15 * 1000);
                                            ossClientConfig.setSocketTimeout(15 * 1000);
                                            ossClientConfig.setMaxConcurrentRequest(5);
                                            ossClientConfig.setMaxErrorRetry(2);

                                            com.alibaba.sdk.android.oss.common.OSSLog.enableLog();

                                            com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider credentialProvider = new
                                                    com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider(ossConfig.accessKeyId, ossConfig.accessKeySecret, ossConfig.securityToken);
                                            String endPoint = "oss-cn-beijing.aliyuncs.com";
                                            ossClient = new OSSClient(getApplicationContext(),
                                                    endPoint, credentialProvider, ossClientConfig);
                                            uploader = new ApiRequest();
                                        }

                                        // Reset per submit, as in the bottom button's handler.
                                        uploadedLocalPaths = Lists.newArrayList();
                                        uploadedRemotePaths = Lists.newArrayList();
                                        pointImages = Lists.newArrayList();


                                        uploader.setClient(ossClient);
                                        uploader.bucketName = "soldelio";

                                        // 上传主点照片
                                        for (LocalMedia media : mainMedia) {

                                            // Cropped items upload the cut file, others the
                                            // original.
                                            if (media.isCut()) {
                                                currentPath = media.getCutPath();
                                            } else {
                                                currentPath = media.getPath();
                                            }
                                            // Removed again only after a successful upload,
                                            // leaving failed paths behind.
                                            uploadedLocalPaths.add(currentPath);

                                            uploader.uploadFilePath = currentPath;
                                            // Must follow the assignment to currentPath, which
                                            // supplies the extension.
                                            final String ossPath = buildOssPath();

                                            uploader.objectKey = ossPath;
                                            // A null result silently skips that file.
                                            Object result = uploader.execute();
                                            if (result != null) {

                                                uploadedRemotePaths.add(ossPath);
                                                uploadedLocalPaths.remove(currentPath);

                                                // 生成主点图片
                                                PointImage pointImage = new PointImage();
                                                pointImage.pointClientId = itemId;
                                                pointImage.imageTitle = "";
                                                pointImage.pointImage = ossPath;

                                                pointImages.add(pointImage);
                                            }
                                        }

                                        // 上传副点照片
                                        for (LocalMedia media : subMedia) {
                                            if (media.isCut()) {
                                                currentPath = media.getCutPath();
                                            } else {
                                                currentPath = media.getPath();
                                            }
                                            uploadedLocalPaths.add(currentPath);

                                            uploader.uploadFilePath = currentPath;
                                            final String ossPath = buildOssPath();

                                            uploader.objectKey = ossPath;
                                            Object result = uploader.execute();
                                            if (result != null) {

                                                uploadedRemotePaths.add(ossPath);
                                                uploadedLocalPaths.remove(currentPath);

                                                // 生成副点图片
                                                PointImage pointImage = new PointImage();
                                                pointImage.pointClientId = itemId;
                                                pointImage.imageTitle = "";
                                                pointImage.pointImage = ossPath;

                                                pointImages.add(pointImage);
                                            }
                                        }

                                        // Posting happens only when at least one upload succeeded.
                                        if (pointImages != null && pointImages.size() > 0) {
                                            dataService.postApiLddcPointImage(pointImages)
                                                    .enqueue(new Callback<ApiResponse<Void>>() {
                                                        @Override
                                                        public void onResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {

                                                            if (response.isSuccessful()) {
                                                                ApiResponse<Void> result = response.body();
                                                                // Success on both HTTP status and body flag is
                                                                // required before deletion.
                                                                if (result.isSuccess()) {
                                                                    deleteRemovedAndFinish();
                                                                } else {
                                                                    showUploadFailure();
                                                                }
                                                            } else {
                                                                showUploadFailure();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<ApiResponse<Void>> call, Throwable t) {
                                                            // A transport failure reports and closes the screen.
                                                            showUploadFailure();
                                                            finish();
                                                        }
                                                    });
                                        }
                                        else {
                                            deleteRemovedAndFinish();
                                        }
                                    } catch (Exception e) {
                                        // Exceptions from client setup or uploads are reported and
                                        // end the loading dialog.
                                        showUploadFailure();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Only the loading dialog is closed when credentials cannot be
                                    // fetched.
                                    dismissLoading();
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable d) {

                                }
                            });
                }
            });
            titleBar.setRightView(confirmView);


            // Both grids report deletions back to this activity through onDeletePhoto.
            mainAdapter = new PhotoGridAdapter(context, this);
            subAdapter = new PhotoGridAdapter(context, this);
            imageGridView.setAdapter(mainAdapter);
            imageGridViewFu.setAdapter(subAdapter);

            // 初始化主点照片选择器
            titleText.setText(getString(R.string.text_photo_choose_title_主点, 0, leftMainCount));
            titleTextFu.setText(getString(R.string.text_photo_choose_title_副点, 0, leftSubCount));

            FullyGridLayoutManager manager = new FullyGridLayoutManager(this);
            recyclerView.setLayoutManager(manager);
            FullyGridLayoutManager managerFu = new FullyGridLayoutManager(this);
            recyclerViewFu.setLayoutManager(managerFu);
            mainPhotoAdapter = new MediaAdapter(this, mainPickerCallback);
            subPhotoAdapter = new MediaAdapter(this, subPickerCallback);
            // The adapters share the activity's lists; maxCount is copied once here from the
            // current remaining counts.
            mainPhotoAdapter.mediaList = mainMedia;
            mainPhotoAdapter.maxCount = leftMainCount;

            subPhotoAdapter.mediaList = subMedia;
            subPhotoAdapter.maxCount = leftSubCount;
            recyclerView.setAdapter(mainPhotoAdapter);
            recyclerViewFu.setAdapter(subPhotoAdapter);

            // A long press opens a confirmation dialog that uses the delete-title resource for
            // both title and message.
            imageGridView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    AlertDialogs.createDialogBuilderFromResIds(activity,
                            R.string.dialog_delete_title, R.string.dialog_delete_title)
                            .setNegativeButton(R.string.dialog_cancel, null)
                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();

                    return true;
                }
            });

            imageGridViewFu.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    AlertDialogs.createDialogBuilderFromResIds(activity,
                            R.string.dialog_delete_title, R.string.dialog_delete_title)
                            .setNegativeButton(R.string.dialog_cancel, null)
                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();

                    return true;
                }
            });


            mainPhotoAdapter.setOnItemClickListener(new MediaAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    List<LocalMedia> selectList = mainMedia;
                    // Guards get(position) against an empty selection.
                    if (selectList.size() > 0) {
                        LocalMedia media = selectList.get(position);
                        String pictureType = media.getPictureType();
                        // Only media type 1 opens the external preview; other types fall through
                        // the switch untouched.
                        int mediaType = PictureMimeType.pictureToVideo(pictureType);
                        switch (mediaType) {
                            case 1:
                                // 预览图片
                                PictureSelector.create(ScheduleImageActivity.this.activity).externalPicturePreview(position, selectList);
                                break;
                        }
                    }
                }

                @Override
                public void onSelectionChanged() {

                    // Called when the adapter changes the selection, so the title tracks
                    // mainMedia's current size.
                    titleText.setText(getString(R.string.text_photo_choose_title_主点, mainMedia.size(), leftMainCount));
                }
            });

            // 初始化副点照片选择器
            subPhotoAdapter.setOnItemClickListener(new MediaAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    List<LocalMedia> selectList = subMedia;
                    if (selectList.size() > 0) {
                        LocalMedia media = selectList.get(position);
                        String pictureType = media.getPictureType();
                        int mediaType = PictureMimeType.pictureToVideo(pictureType);
                        switch (mediaType) {
                            case 1:
                                // 预览图片
                                PictureSelector.create(ScheduleImageActivity.this.activity).externalPicturePreview(position, selectList);
                                break;
                        }
                    }
                }

                @Override
                public void onSelectionChanged() {

                    // Keeps the sub title in step with subMedia's size.
                    titleTextFu.setText(getString(R.string.text_photo_choose_title_副点, subMedia.size(), leftSubCount));
                }
            });

            // 处理权限
            RxPermissions rxPermissions = new RxPermissions(this);
            // When storage permission is granted the picture cache directory is cleared; when
            // refused a toast is shown.
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer() {

                        @Override
                        public void onNext(Object o) {

                            if ((Boolean) o) {
                                PictureFileUtils.deleteCacheDirFile(ScheduleImageActivity.this.activity);
                            } else {
                                ToastUtils.showLong(getString(R.string.picture_jurisdiction));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } catch (Exception ex) {
            // Any setup failure is only logged, and the screen stays open in whatever state it
            // reached.
            Log2.logException(ex);
        }


    }

    /**
     * Opens an image-only multi-select gallery capped at leftMainCount, with mainMedia passed as
     * the preselection so the result holds the whole selection; request code 188 routes it back to
     * the main group.
     */
    private MediaAdapter.OnAddClickListener mainPickerCallback
            = new MediaAdapter.OnAddClickListener() {

        @Override
        public void onAddClick() {

            PictureSelector.create(ScheduleImageActivity.this.activity)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(leftMainCount)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(2)
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .withAspectRatio(1, 1)// 裁剪比例
                    .hideBottomControls(false)// 是否隐藏uCrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(mainMedia)// 传入已选图片
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(188);
        }
    };

    /**
     * Same gallery setup for the sub group, capped at leftSubCount with subMedia preselected;
     * request code 189 routes the result to the sub group.
     */
    private MediaAdapter.OnAddClickListener subPickerCallback
            = new MediaAdapter.OnAddClickListener() {

        @Override
        public void onAddClick() {

            PictureSelector.create(ScheduleImageActivity.this.activity)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(leftSubCount)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(2)
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .withAspectRatio(1, 1)// 裁剪比例
                    .hideBottomControls(false)// 是否隐藏uCrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(subMedia)// 传入已选图片
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(189);
        }
    };


    /**
     * Loads the item's existing images after the base setup; the loading dialog opened here is
     * closed by either callback.
     */
    @Override
    public void initInputMethod() {

        super.initInputMethod();

        // 从服务端加载已存在的照片
        showLoadingWithMessage(getString(R.string.loading_data));
        dataService.getApiLddcPointImage(itemId)
                .enqueue(new Callback<ApiResponse<PageResult<PointImage>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<PageResult<PointImage>>> call, Response<ApiResponse<PageResult<PointImage>>> response) {

                        dismissLoading();

                        // A non-success status or body flag leaves the lists and views as they
                        // were, with the loading dialog already closed.
                        if (response.isSuccessful()) {
                            ApiResponse<PageResult<PointImage>> result = response.body();
                            if (result.isSuccess()) {

                                List<PointImage> images = result.data.items;

                                // A null or empty list is replaced by an empty one so the loop
                                // below runs zero times.
                                if (images == null || images.size() == 0) {
                                    hasExistingPhotos = true;
                                    images = Lists.newArrayList();
                                }
                                else {
                                    hasExistingPhotos = false;
                                }

                                // Both lists are rebuilt on each load so repeated calls do not
                                // duplicate entries.
                                existingMainPhotos = Lists.newArrayList();
                                existingSubPhotos = Lists.newArrayList();

                                for (PointImage image : images) {

                                    // Each image becomes a Link of its id and object key; the id
                                    // is what deleteRemovedAndFinish sends later.
                                    Link link = new Link(image.imageId, image.pointImage);
                                    if (image.imageTitle.startsWith("")) {
                                        existingSubPhotos.add(link);
                                    }
                                    else {
                                        existingMainPhotos.add(link);
                                    }
                                }

                                // Example: with existingSubPhotos holding 1 link, leftMainCount =
                                // 3 - 1 = 2; with existingMainPhotos holding 1 link, leftSubCount
                                // = 1 - 1 = 0.
                                leftMainCount = maxMainCount - existingSubPhotos.size();
                                leftSubCount = maxSubCount - existingMainPhotos.size();

                                // 显示已存在图片
                                if (existingSubPhotos.size() == 0) {
                                    editLayout.setVisibility(View.GONE);
                                }
                                else {
                                    editLayout.setVisibility(View.VISIBLE);
                                    imageGridView.setVisibility(View.VISIBLE);
                                    imageGridView.setAdapter(mainAdapter);
                                    // Items must be set before adjustGridHeight, which reads the
                                    // adapter's count and first item to size the grid.
                                    mainAdapter.setItems(existingSubPhotos);
                                    adjustGridHeight(imageGridView);
                                }

                                // The title now shows the recomputed remaining count.
                                titleText.setText(getString(R.string.text_photo_choose_title_主点, mainMedia.size(), leftMainCount));

                                // 显示已存在图片
                                if (existingMainPhotos.size() == 0) {
                                    editLayoutFu.setVisibility(View.GONE);
                                }
                                else {
                                    editLayoutFu.setVisibility(View.VISIBLE);
                                    imageGridViewFu.setVisibility(View.VISIBLE);
                                    imageGridViewFu.setAdapter(subAdapter);
                                    // Filled before adjustGridHeight for the same reason as the
                                    // main grid.
                                    subAdapter.setItems(existingMainPhotos);
                                    adjustGridHeight(imageGridViewFu);
                                }

                                // Refreshes the sub title with the recomputed remaining count.
                                titleTextFu.setText(getString(R.string.text_photo_choose_title_副点, subMedia.size(), leftSubCount));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<PageResult<PointImage>>> call, Throwable t) {

                        // A failed load only closes the loading dialog; the screen keeps its
                        // defaults.
                        dismissLoading();
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_info_images;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the default EventBus when it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers leave both selections unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> pickedMedias = PictureSelector.obtainMultipleResult(data);
                    // The picker returns the full selection, so the list is replaced rather than
                    // appended to, and the adapter is repointed at the new list.
                    mainMedia = pickedMedias;
                    titleText.setText(getString(R.string.text_photo_choose_title_主点, mainMedia.size(), leftMainCount));
                    mainPhotoAdapter.mediaList = mainMedia;
                    mainPhotoAdapter.notifyDataSetChanged();
                    break;
                case 189:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    subMedia = selectList;
                    // Same replacement for the sub group, followed by the title and adapter
                    // refresh.
                    titleTextFu.setText(getString(R.string.text_photo_choose_title_副点, subMedia.size(), leftSubCount));
                    subPhotoAdapter.mediaList = subMedia;
                    subPhotoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Reports the failure and closes the loading dialog without closing the screen.
     */
    void showUploadFailure() {
        showToast(getString(R.string.req_msg_failed));
        dismissLoading();
    }

    /**
     * 删除数据库中被标记的照片ID
     */
    void deleteRemovedAndFinish() {

        // Lists.transform gives a view over deletedPhotos that maps each Link to its id as it is
        // read.
        List<String> deletedIds = Lists.transform(deletedPhotos, new Function<Link, String>() {
            @Override
            public String apply(Link input) {
                return input.id;
            }
        });

        if (deletedIds.size() > 0) {

            dataService.deleteApiLddcPointImage(deletedIds)
                    .enqueue(new Callback<ApiResponse<Void>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> response) {

                            // Only a successful status and success flag close the screen;
                            // otherwise the loading dialog is gone and the screen stays open.
                            dismissLoading();
                            if (response.isSuccessful()) {
                                ApiResponse<Void> result = response.body();
                                if (result.isSuccess()) {

                                    finish();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<ApiResponse<Void>> call, Throwable t) {
                            // A transport failure shows the toast and still closes the screen.
                            showUploadFailure();
                            finish();
                        }
                    });
        } else {
            dismissLoading();
            finish();
        }
    }

    /**
     * Builds the object key from a fixed prefix, a date folder, a generated file name and the
     * extension of currentPath; for a path ending in .jpg the key ends in .jpg.
     */
    String buildOssPath() {

        return new StringBuilder()
                .append("")
                .append(DateTimes.formatDate(new Date(), ""))
                .append("/")
                .append(FileNameUtils.generateFileName())
                .append(".")
                .append(FileNameUtils.getExtension(currentPath))
                .toString();
    }

    /**
     * Removal is only local until submit: after confirmation the link is marked for deletion,
     * dropped from whichever existing list holds it, and the counts, grids and titles are
     * refreshed.
     */
    @Override
    public void onDeletePhoto(final Link link) {

        AlertDialogs.createDialogBuilderFromResIds(activity,
                R.string.text_delete, R.string.text_alert_delete)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        deletedPhotos.add(link);
                        existingSubPhotos.remove(link);
                        // Removing from both lists is harmless, since removing a link that is
                        // absent leaves that list unchanged.
                        existingMainPhotos.remove(link);

                        // Example: if existingSubPhotos falls from 2 to 1, leftMainCount becomes 3
                        // - 1 = 2.
                        leftMainCount = maxMainCount - existingSubPhotos.size();
                        leftSubCount = maxSubCount - existingMainPhotos.size();

                        mainAdapter.setItems(existingSubPhotos);
                        subAdapter.setItems(existingMainPhotos);

                        titleText.setText(getString(R.string.text_photo_choose_title_主点, mainMedia.size(), leftMainCount));
                        titleTextFu.setText(getString(R.string.text_photo_choose_title_副点, subMedia.size(), leftSubCount));
                    }
                })
                .show();

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hands the window to KeyboardConflictCompat once the activity is attached.
        Window window = getWindow();
        new com.wuhenzhizao.titlebar.utils.KeyboardConflictCompat(window);
    }

    /**
     * Sets the grid's height to fit all rows, assuming four columns and that every item is as tall
     * as the first.
     */
    public static void adjustGridHeight(GridView gridView) {

        // 获取GridView的适配器
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            // 如果适配器为空，直接返回
            return;
        }

        // 计算GridView的总行数（每行4个图片）
        int columnCount = 4;
        int totalItemCount = listAdapter.getCount();
        // Example: 5 items over 4 columns gives ceil(1.25) = 2 rows.
        int rowCount = (int) Math.ceil((double) totalItemCount / columnCount);

        // 计算GridView的总高度
        View listItem = listAdapter.getView(0, null, gridView);
        // A 0 spec on both axes is MeasureSpec.UNSPECIFIED, so the item reports its natural
        // height.
        listItem.measure(0, 0);
        int totalHeight = rowCount * listItem.getMeasuredHeight();

        // 设置GridView的高度
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Example: 2 rows of items measuring 300 px give a height of 600 px.
        params.height = totalHeight;

        // 设置margin
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10); // 四边都设置为10px

        // The cast requires the parent to supply margin layout params; the 10 px margins replace
        // any set in the layout.
        gridView.setLayoutParams(params);
    }
}
