/*
 * Uploads a level-survey route round together with its local survey lines, their station readings
 * and their file attachments, while a progress dialog shows a message. startUpload shows the
 * message and calls execute, and call runs doUpload. doUpload posts the round, then the line list,
 * then the station data. It then puts each attachment into OSS object storage, sends a file record
 * for each success, and finishes with a batch of route-file link records. Every step's Boolean is
 * folded into one result, and the lines are saved with local cleared only when that result is
 * true. onException forwards to onFailure, which logs.
 */
package com.soldelio.pocket.ui.level;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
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

import org.greenrobot.greendao.query.QueryBuilder;

public class UploadRoundTask extends AsyncTaskDialog {

    private Context context;

    /**
     * The context is kept so the OSS client can be built later. surveyLines is only a candidate
     * set; doUpload filters it down to the lines marked local.
     */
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

    /**
     * Shows the uploading message before starting the run, and returns this so a caller can chain
     * on the task.
     */
    public final UploadRoundTask startUpload() {
        showMessage(getString(R.string.uploading)); execute();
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
            // If the round response is false, the method returns before any line, station or
            // attachment is sent.
            if (!result) {
                // 创建回次失败，不继续
                return result;
            }

            List lines = Lists.newArrayList();
            List<LevelSurveyLine> uploadedLines = Lists.newArrayList();
            List<Attachment> allAttachments = Lists.newArrayList();
            List<String> stationDataClientIds = Lists.newArrayList();
            // Only lines with local set are sent. Lines read by attachment add their stored
            // attachments, queried by a fixed type code and the line's clientId. All other lines
            // add their clientId to the station-data query.
            for (LevelSurveyLine line : levelData) {
                    if (line.local) {
                    // 获取要上传的测线
                    uploadedLines.add(line);
                    Object upload = LevelSurveyUtils.toRemoteLine(line);
                    lines.add(upload);

                    if (MeasureConstants.TYPE_ATTACHMENT.equals(line.readMethod)) {
                        // 添加到附件中
                        List<Attachment> attachments = AttachmentQueries.queryByTypeAndKey(attachmentDao, 32, line.clientId);
                        allAttachments.addAll(attachments);
                    } else {
                        stationDataClientIds.add(line.clientId);
                    }
                }
            }

            // 查找此次上传测线的测站数据
            QueryBuilder<LevelStationData> qb = stationDataDao.queryBuilder()
                                                 .where(LevelStationDataDao.Properties.LevelSurveyLineClientId
                                                         .in(stationDataClientIds));

            // Ascending Count keeps the readings in count order in the upload list.
            qb.orderAsc(LevelStationDataDao.Properties.Count);
            List<LevelStationData> stationData = qb.build().list();
            // 开始上传测站数据...
            List uploadStations = Lists.transform(stationData, new Function<LevelStationData, Object>() {
                @Override
                public Object apply(LevelStationData input) {
                    return LevelStationConverter.toSurveyPoint(input);
                }
            });


            if (lines.size() > 0) {
                // 步骤1: 上传测线数据
                CreateLevelSurveyLineList createSurveyLineList = new CreateLevelSurveyLineList(lines);
                ApiResponse<Boolean> lineResponse = createSurveyLineList.request().blockingFirst();
                // This assignment replaces the true from the round step, so from here on result
                // follows the line upload. With no lines, the round's true carries forward, and
                // later steps AND into it.
                result = lineResponse.data;
            }

            if (uploadStations.size() > 0) {
                // 步骤2: 上传测站数据
                CreateLevelStationDataList createLevelStationDataList = new CreateLevelStationDataList(uploadStations);
                ApiResponse<Boolean> createLevelStationResponse = createLevelStationDataList.request().blockingFirst();
                // With &=, a false from any step makes the final result false, but the steps after
                // it still run.
                result &= createLevelStationResponse.data;
            }

            if (allAttachments.size() > 0) {

                // 获取OSS认证信息
                GetApiCredentials getApiCredentials = new GetApiCredentials();
                ApiResponse<StsCredentials> apiCredentialsResponse = getApiCredentials.request().blockingFirst();
                StsCredentials credentials = apiCredentialsResponse.data;

                // The client is built only while ossUploader is null. Credentials are fetched on
                // every run that has attachments, but a task instance keeps the client built on
                // its first such run.
                if (ossUploader == null) {
                    // 步骤3: 上传附件
                    ClientConfiguration configuration = new ClientConfiguration();
                    // 15 * 1000 ms gives 15-second connection and socket timeouts; the client also
                    // allows at most 5 concurrent requests and 2 retries per failed request.
                    configuration.setConnectionTimeout(15 * 1000);
                    configuration.setSocketTimeout(15 * 1000);
                    configuration.setMaxConcurrentRequest(5);
                    configuration.setMaxErrorRetry(2);

                    OSSLog.enableLog();
                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(credentials.accessKeyId, credentials.accessKeySecret, credentials.securityToken);
                    ossClient = new OSSClient(context, "oss-cn-beijing.aliyuncs.com", credentialProvider, configuration);
                    ossUploader = new ApiRequest();
                }

                // Fresh lists on each run with attachments; uploadedKeys collects the object key
                // of each file stored in OSS.
                attachmentKeys = Lists.newArrayList();
                uploadedKeys = Lists.newArrayList();

                // 开始批量上传附件到OSS服务器
                List<ClientRouteInfo> clientRouteInfos = Lists.newArrayList();
                for (Attachment a : allAttachments) {
                    // substring(1) drops the first character, so ".jpg" becomes "jpg". An empty
                    // extensionName throws, which ends the whole run through the catch below.
                    String fileExtension = a.extensionName.substring(1);

                    // One uploader is reused, and its client, bucket, path and key are overwritten
                    // for each attachment before a synchronous execute.
                    ossUploader.setClient(ossClient);
                    ossUploader.bucketName = "example-bucket";
                    ossUploader.filePath = a.filePath;

                    // The key is the upload time as yyyyMMddHHmmss, then a random name, then the
                    // extension with no separator, e.g. timestamp + random + "jpg".
                    String key = "" + DateTimes.formatDate(new Date(), "yyyyMMddHHmmss") + "" + FileNameUtils.randomName() +
                            "" + fileExtension;
                    ossUploader.objectKey = key;
                    PutObjectResult putObjectResult = ossUploader.execute();

                    // 上传OSS失败的附件跳过，继续下一个，上传记为失败
                    if (putObjectResult != null && putObjectResult.getStatusCode() == 200) {


                        // 上传OSS成功
                        uploadedKeys.add(key);

                        // 步骤4: 更新上传的原始数据
                        FileUploadInfo.Builder fileInfo = FileUploadInfo.newBuilder();
                        fileInfo.fileDescription = a.fileDescription;
                        fileInfo.fileExtension = fileExtension;
                        fileInfo.fileRealName = a.originalName;
                        fileInfo.fileName = a.storageName;
                        fileInfo.clientId = a.key;
                        fileInfo.path = key;
                        // The (int) cast truncates file sizes above Integer.MAX_VALUE.
                        FileUploadInfo fileUploadInfo = fileInfo.setFileLength((int)a.size)
                                .setNotZip().build();

                        UploadSurveyDataFileAttachment uploadSurveyDataFileAttachment = new UploadSurveyDataFileAttachment(fileUploadInfo);
                        ApiResponse<Boolean> uploadSurveyDataSucceed = uploadSurveyDataFileAttachment.request().blockingFirst();
                        result &= uploadSurveyDataSucceed.data;

                        ClientRouteInfo.Builder routeInfo = ClientRouteInfo.newBuilder();
                        // Each link record gets a fresh random clientId. The round's location,
                        // name, description and owner fill the route, round, monitor-type and
                        // creator fields, and the attachment's key and entityId link the file and
                        // the line.
                        routeInfo.clientId = UUID.randomUUID().toString();
                        routeInfo.routeClientId = round.location;
                        routeInfo.routeDataRoundClientId = round.name;
                        routeInfo.attachmentFileClientId = a.key;
                        routeInfo.levelSurveyLineClientId = a.entityId;
                        routeInfo.monitorItemType = round.description;
                        routeInfo.creator = round.owner;
                        routeInfo.createTime = DateTimes.nowDateTime();
                        ClientRouteInfo clientRouteInfo = routeInfo.build();
                        clientRouteInfos.add(clientRouteInfo);

                    } else {
                        result = false;
                    }
                }

                // The link batch is sent only if at least one file reached OSS, so failed files
                // get no link record.
                if (clientRouteInfos.size() > 0) {
                    // 步骤5: 批量插入记录
                    CreateSurveyDataFileList createSurveyDataFileList = new CreateSurveyDataFileList(clientRouteInfos);
                    ApiResponse<Boolean> response_5 = createSurveyDataFileList.request().blockingFirst();
                    result &= response_5.data;
                }

            }

            // 全部上传成功时更新测线已上传
            for (LevelSurveyLine line : uploadedLines) {
                // Setting local to !result clears the flag only when every step returned true;
                // otherwise the lines stay local and are picked up again on a later run. All of
                // them are then written back in one transaction.
                line.local = !result;
            }
            surveyLineDao.insertOrReplaceInTx(uploadedLines);


        } catch (Exception ex) {
            // Any exception lands here and returns false, including a null data field being
            // unboxed. Lines that were already sent keep their local flag.
            Log2.logException(ex);
            result = false;
        }

        return result;
    }

    /**
     * Built lazily in doUpload and reused across runs of the same instance.
     */
    ApiRequest ossUploader = null;
    OSS ossClient = null;
    List<String> attachmentKeys;
    List<String> uploadedKeys;

    /** Failures of the upload reach the screen through onFailure. */
    @Override
    public void onException(Exception ex) throws RuntimeException {
        super.onException(ex);
        onFailure(ex);
    }

    /**
     * Only logs the exception; this is the method onException calls after the base handling.
     */
    public void onFailure(Exception ex) throws RuntimeException {
        Log2.logException(ex);
    }
}
