/*
 * Uploads a set of locally stored attachment files for one route data round and then registers
 * them with the server. call runs uploadAttachments, which sends each file in its own multipart
 * request and collects in uploadedIds the keys of the files the server accepts. It then posts one
 * link record per accepted key, tying that attachment to the round. The returned list holds the
 * accepted keys; it is empty when the linking request is refused or when any step outside a single
 * file upload throws.
 */
package com.soldelio.pocket.core.attachment;

import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.LogUtils;
import com.soldelio.pocket.database.greendao.dao.AttachmentDao;
import com.soldelio.pocket.database.greendao.entity.Adjustment;
import com.soldelio.pocket.database.greendao.entity.Attachment;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.adjust.UploadAdjustmentFileRequest;
import com.soldelio.web.sdk.model.upload.ClientRouteInfo;
import com.soldelio.web.sdk.model.upload.FileUploadInfo;
import com.soldelio.web.sdk.route.CreateSurveyDataFileListTerminal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AttachmentUploadTask extends AsyncTaskDialog {

  private String tempDir;
  private AttachmentDao attachmentDao;
  private Context context;
  private Adjustment adjustment;
  private RouteDataRound routeDataRound;
  /**
   * Attachment names passed to AttachmentQueries.queryByNames to pick which stored rows are sent.
   */
  private List<String> attachmentIds;
  /**
   * Keys of attachments the server confirmed; filled during the upload loop and emptied again if
   * the link step fails.
   */
  private List<String> uploadedIds;

  protected AttachmentUploadTask(
      Context context,
      @NonNull Adjustment adjustment,
      @NonNull RouteDataRound round,
      @NonNull List<String> attachmentIds) {
    super(context);
    this.tempDir = context.getExternalCacheDir().getAbsolutePath() + "/attachment/temp";
    this.attachmentDao = PocketHub.getEntityDao(context).attachmentDao;
    this.context = context;
    this.adjustment = adjustment;
    this.routeDataRound = round;
    this.attachmentIds = attachmentIds;
    this.uploadedIds = new ArrayList<>();
  }

  @Override
  public void onException(Exception e) throws RuntimeException {
    super.onException(e);
    LogUtils.logException(e);
  }

  @Override
  public Object call() throws Exception {
    return this.uploadAttachments();
  }

  private List<String> uploadAttachments() throws Exception {
    try {
      // Query all attachments by ids
      List<Attachment> remoteAttachments =
          AttachmentQueries.queryByNames(this.attachmentDao, this.attachmentIds);
      for (Attachment attachment : remoteAttachments) {
        // Drops the first character of the stored extension, so ".jpg" is sent as "jpg". An empty
        // extension throws here and, through the outer catch, yields an empty result.
        String fileExtension = attachment.extensionName.substring(1);
        Boolean zipped = false;

        File file = new File(attachment.filePath);

        // The body is streamed from filePath as generic binary under the form field "file", using
        // the file's own name rather than the stored names set below.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
            RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // Create file upload information
        FileUploadInfo.Builder builder = FileUploadInfo.newBuilder();
        builder.fileDescription = attachment.fileDescription;
        builder.fileExtension = fileExtension;
        // The stored size is narrowed to int, so a value above Integer.MAX_VALUE would wrap.
        builder = builder.setFileLength((int) attachment.size);
        builder.fileRealName = attachment.originalName;
        builder.fileName = attachment.storageName;
        builder.clientId = attachment.key;
        FileUploadInfo info = builder.setNotZip().build();

        // Upload attachment to server
        try {

          // Blocks on the first emitted response. An error for one file is logged and the loop
          // moves on, leaving that key out of the result.
          ApiResponse<Boolean> response = new UploadAdjustmentFileRequest(info, part).observe().blockingFirst();
          Boolean uploaded = response.data;
          if (uploaded) {
            this.uploadedIds.add(attachment.key);
          }
        }catch (Exception e) {
          LogUtils.logException(e);
        }
      }

      // Each link record gets a fresh UUID as its own client id and copies the round's location,
      // name, description and owner; createTime is the moment the record is built.
      List<ClientRouteInfo> clientRouteInfos = new ArrayList<>(this.uploadedIds.size());

      for (String id : this.uploadedIds) {
        ClientRouteInfo.Builder routeInfoBuilder = ClientRouteInfo.newBuilder();
        routeInfoBuilder.clientId = UUID.randomUUID().toString();
        routeInfoBuilder.routeClientId = this.routeDataRound.location;
        routeInfoBuilder.routeDataRoundClientId = this.routeDataRound.name;
        routeInfoBuilder.attachmentFileClientId = id;
        routeInfoBuilder.monitorItemType = this.routeDataRound.description;
        routeInfoBuilder.creator = this.routeDataRound.owner;
        routeInfoBuilder.createTime = DateTimes.nowDateTime();
        clientRouteInfos.add(routeInfoBuilder.build());
      }

      // Sent even when uploadedIds is empty. If the server answers false, all keys are dropped, so
      // callers see no attachment as uploaded even though the files may already be on the server.
      CreateSurveyDataFileListTerminal routeInfoTerminal = new CreateSurveyDataFileListTerminal(clientRouteInfos);
      if (!routeInfoTerminal.observe().blockingFirst().data) {
        this.uploadedIds.clear();
      }

    } catch (Exception e) {
      // Any other failure, such as the query or the link request throwing, also empties the list.
      LogUtils.logException(e);
      this.uploadedIds.clear();
    }
    return this.uploadedIds;
  }
}
