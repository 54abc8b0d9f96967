package com.soldelio.pocket.ui.level;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.soldelio.oss.ApiRequest;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.common.file.FileNameUtils;
import com.soldelio.pocket.core.attachment.AttachmentQueries;
import com.soldelio.pocket.core.level.LevelStationConverter;
import com.soldelio.pocket.core.level.MeasureConstants;
import com.soldelio.pocket.core.levelsurvey.LevelSurveyUtils;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.AttachmentDao;
import com.soldelio.pocket.database.greendao.dao.LevelStationDataDao;
import com.soldelio.pocket.database.greendao.dao.LevelSurveyLineDao;
import com.soldelio.pocket.database.greendao.entity.Attachment;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyLine;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.levelsurvey.CreateLevelStationDataList;
import com.soldelio.web.sdk.levelsurvey.CreateLevelSurveyLineList;
import com.soldelio.web.sdk.levelsurvey.CreateSurveyDataFileList;
import com.soldelio.web.sdk.levelsurvey.UploadSurveyDataFileAttachment;
import com.soldelio.web.sdk.oss.GetApiCredentials;
import com.soldelio.web.sdk.route.CreateRouteDataRoundTerminal;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.model2.StsCredentials;
import com.soldelio.web.sdk.model.upload.ClientRouteInfo;
import com.soldelio.web.sdk.model.upload.FileUploadInfo;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class UploadRoundTask extends AsyncTaskDialog {

    private Context context;

    public UploadRoundTask(Context context, RouteDataRound data, List<LevelSurveyLine> surveyLines) {
        super(context);

        this.context = context;
        round = data;
        stationDataDao = PocketHub.getEntityDao(context).levelStationDataDao;
        attachmentDao = PocketHub.getEntityDao(context).attachmentDao;
        surveyLineDao = PocketHub.getEntityDao(context).levelSurveyLineDao;
        levelData = surveyLines;
    }


    private RouteDataRound round;
    private List<LevelSurveyLine> levelData;
    private LevelStationDataDao stationDataDao;
    private AttachmentDao attachmentDao;
    private LevelSurveyLineDao surveyLineDao;

    public final UploadRoundTask startUpload() {
        showMessage(getString(R.string.uploading)); start();
        return this;
    }

    @Override
    public Object call() throws Exception {
        return doUpload();
    }

    private Boolean doUpload() throws Exception {
        Boolean result = false;
        try{
            RouteRound routeRound = RouteRoundUtils.toDto(round);
            CreateRouteDataRoundTerminal createRouteDataRoundTerminal = new CreateRouteDataRoundTerminal(routeRound);
            ApiResponse<Boolean> response = createRouteDataRoundTerminal.request().blockingFirst();
            result = response.data;
            if (!result) {
                // 创建回次失败，不继续
                return result;
            }

            List lines = Lists.a();
            List<LevelSurveyLine> uploadedLines = Lists.a();
            List<Attachment> allAttachments = Lists.a();
            List<String> stationDataClientIds = Lists.a();
            for (LevelSurveyLine line : levelData) {
                    if (line.needUpload) {
                    // 获取要上传的测线
                    uploadedLines.add(line);
                    Object upload = LevelSurveyUtils.toRemoteLine(line);
                    lines.add(upload);

                    if (line.lineType.equals(MeasureConstants.TYPE_ATTACHMENT)) {
                        // 添加到附件中
                        List<Attachment> attachments = AttachmentQueries.queryByTypeAndKey(attachmentDao, 32, line.clientId);
                        allAttachments.addAll(attachments);
                    } else {
                        stationDataClientIds.add(line.clientId);
                    }
                }
            }

            // 查找此次上传测线的测站数据
            org.greenrobot.a.d.g qb = org.greenrobot.a.d.g.a(stationDataDao)
                                                 .a(LevelStationDataDao.Properties.LevelSurveyLineClientId
                                                         .a(stationDataClientIds));

            qb.a(LevelStationDataDao.Properties.Count);
            List<LevelStationData> stationData = qb.a().b();
            // 开始上传测站数据...
            List uploadStations = Lists.transform(stationData, new Function<LevelStationData, Object>() {
                @Override
                public Object apply(LevelStationData input) {
                    return LevelStationConverter.toEntity(input);
                }
            });


            if (lines.size() > 0) {
                // 步骤1: 上传测线数据
                CreateLevelSurveyLineList createSurveyLineList = new CreateLevelSurveyLineList(lines);
                ApiResponse<Boolean> lineResponse = createSurveyLineList.request().blockingFirst();
                result = lineResponse.data;
            }

            if (uploadStations.size() > 0) {
                // 步骤2: 上传测站数据
                CreateLevelStationDataList createLevelStationDataList = new CreateLevelStationDataList(uploadStations);
                ApiResponse<Boolean> createLevelStationResponse = createLevelStationDataList.request().blockingFirst();
                result = createLevelStationResponse.data;
            }

            if (allAttachments.size() > 0) {

                // 获取OSS认证信息
                GetApiCredentials getApiCredentials = new GetApiCredentials();
                ApiResponse<StsCredentials> apiCredentialsResponse = getApiCredentials.request().blockingFirst();
                StsCredentials credentials = apiCredentialsResponse.data;

                if (ossUploader == null) {
                    // 步骤3: 上传附件
                    ClientConfiguration configuration = new ClientConfiguration();
                    configuration.c = 15 * 1000;
                    configuration.b = 15 * 1000;
                    configuration.a = 5;
                    configuration.e = 2;

                    com.alibaba.sdk.android.a.b.d.a();
                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(credentials.accessKeyId, credentials.accessKeySecret, credentials.securityToken);
                    ossClient = new OSSClient(context, "oss-cn-beijing.aliyuncs.com", credentialProvider, configuration);
                    ossUploader = new ApiRequest();
                }

                attachmentKeys = Lists.a();
                uploadedKeys = Lists.a();

                // 开始批量上传附件到OSS服务器
                List<ClientRouteInfo> clientRouteInfos = Lists.a();
                for (Attachment a : allAttachments) {
                    String fileExtension = a.fileExtension.substring(1);

                    ossUploader.setClient(ossClient);
                    ossUploader.bucketName = "";
                    ossUploader.filePath = a.filePath;

                    String key = "" + DateTimes.formatDate(new Date(), "") + "" + FileNameUtils.randomName() +
                            "" + fileExtension;
                    ossUploader.objectKey = key;
                    com.alibaba.sdk.android.a.e.l putObjectResult = ossUploader.execute();

                    // 上传OSS失败的附件跳过，继续下一个
                    if (putObjectResult != null && putObjectResult.a == 200) {


                        // 上传OSS成功
                        uploadedKeys.add(key);

                        // 步骤4: 更新上传的原始数据
                        FileUploadInfo fileUploadInfo = FileUploadInfo.newBuilder()
                                .setFileDescription(a.description)
                                .setFileExtension(fileExtension)
                                .setFileLength((int)a.fileLength)
                                .setFileRealName(a.realName)
                                .setFileName(a.fileName)
                                .setClientId(a.clientId)
                                .setNotZip()
                                .setPath(key).build();

                        UploadSurveyDataFileAttachment uploadSurveyDataFileAttachment = new UploadSurveyDataFileAttachment(fileUploadInfo);
                        ApiResponse<Boolean> uploadSurveyDataSucceed = uploadSurveyDataFileAttachment.request().blockingFirst();
                        result = uploadSurveyDataSucceed.data;

                        ClientRouteInfo clientRouteInfo = ClientRouteInfo.newBuilder()
                                .setClientId(UUID.randomUUID().toString())
                                .setRouteClientId(round.location)
                                .setRouteDataRoundClientId(round.name)
                                .setAttachmentFileClientId(a.clientId)
                                .setLevelSurveyLineClientId(a.relatedClientId)
                                .setMonitorItemType(round.description)
                                .setCreator(round.owner)
                                .setCreateTime(DateTimes.nowDateTime()).build();
                        clientRouteInfos.add(clientRouteInfo);

                    }
                }

                if (clientRouteInfos.size() > 0) {
                    // 步骤5: 批量插入记录
                    CreateSurveyDataFileList createSurveyDataFileList = new CreateSurveyDataFileList(clientRouteInfos);
                    ApiResponse<Boolean> response_5 = createSurveyDataFileList.request().blockingFirst();
                    result = response_5.data;
                }

            }

            // 更新测线已上传
            for (LevelSurveyLine upried : uploadedLines) {
                upried.needUpload = false;
            }
            surveyLineDao.d(uploadedLines);


        } catch (Exception ex) {
            Log2.logException(ex);
            result = false;
        }

        return result;
    }

    ApiRequest ossUploader = null;
    OSS ossClient = null;
    List<String> attachmentKeys;
    List<String> uploadedKeys;
}
