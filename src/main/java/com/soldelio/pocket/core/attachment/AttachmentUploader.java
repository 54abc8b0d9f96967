/*
 * Uploads locally stored attachment files, then registers the uploaded ones against an observation
 * round. uploadFiles sends each file in its own multipart request and collects the keys the server
 * accepted. uploadAttachments and uploadByNames then send one batch of ClientRouteInfo records
 * linking those keys to the round. The overall result is false when any single upload failed, even
 * if the batch registration succeeded. deleteAttachments removes local files and their rows, and
 * toPairs builds pairs of key and display name.
 */
package com.soldelio.pocket.core.attachment;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.file.FileUtils;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.dao.AttachmentDao;
import com.soldelio.pocket.database.greendao.entity.Attachment;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.web.sdk.route.CreateSurveyDataFileListTerminal;
import com.soldelio.web.sdk.route.UploadSurveyDataAttachment;
import com.soldelio.web.sdk.model.upload.ClientRouteInfo;
import com.soldelio.web.sdk.model.upload.FileUploadInfo;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class AttachmentUploader {
  private static final NumberFormat integerFormat = NumberFormat.getIntegerInstance();

  /**
   * Null gives null. Each pair holds the key and the name with its dot-prefixed extension, such as
   * "scan" + ".jpg".
   */
  public static ArrayList<ParcelablePair> toPairs(List<Attachment> attachments) {
    if(attachments == null){
      return null;
    }
    ArrayList<ParcelablePair> pairs = new ArrayList<>();
    for(Attachment attachment : attachments) {
      pairs.add(ParcelablePair.of(attachment.key, attachment.originalName+attachment.extensionName));
    }
    return pairs;
  }

  public static Boolean uploadAttachments(List<Attachment> attachments,
                                          RouteDataRound routeDataRound){
    List<String> newAttachmentIds = new ArrayList<>();
    // uploadFiles fills newAttachmentIds with the keys of the uploads the server accepted.
    Boolean isSuccessful = uploadFiles(attachments, newAttachmentIds);

    // If nothing was accepted there is nothing to register. An empty attachment list reaches this
    // point with true.
    if(newAttachmentIds.size() == 0) {
      return isSuccessful;
    }

    List<ClientRouteInfo> infos = new ArrayList<>(newAttachmentIds.size());
    // Each record gets its own random clientId and the current time. The round's location, name,
    // description and owner fill the route, round, monitor item type and creator fields.
    for(String newAttachmentId : newAttachmentIds) {
      String clientId = UUID.randomUUID().toString();
      String now = DateTimes.nowDateTime();
      ClientRouteInfo.Builder builder = ClientRouteInfo.newBuilder();
      builder.clientId = clientId;
      builder.routeClientId = routeDataRound.location;
      builder.routeDataRoundClientId = routeDataRound.name;
      builder.attachmentFileClientId = newAttachmentId;
      builder.monitorItemType = routeDataRound.description;
      builder.creator = routeDataRound.owner;
      builder.createTime = now;
      infos.add(builder.build());
    }

    Boolean result;
    try {
      ApiResponse<Boolean> atResponse = new CreateSurveyDataFileListTerminal(infos)
        .execute().blockingFirst();
      result = atResponse.data;
    } catch (Exception ex) {
      Log2.logException(ex);
      result = Boolean.FALSE;
    }

    // The registration result counts only when every upload also succeeded.
    return isSuccessful ? result : Boolean.FALSE;
  }

  public static Boolean uploadByNames(AttachmentDao attachmentDao/*附件的数据库访问实例对象*/,
                                      RouteDataRound routeDataRound,/*上传的是哪一个观测轮？*/
                                      List<String> keys/*哪些附件？*/) {
    // Differs from uploadAttachments only in loading the attachments by key first. The steps after
    // that are the same.
    List<Attachment> attachments = AttachmentQueries.queryByNames(attachmentDao, keys);
    List<String> newAttachmentIds = new ArrayList<>();
    Boolean isSuccessful = uploadFiles(attachments, newAttachmentIds);

    if(newAttachmentIds.size() == 0) {
      return isSuccessful;
    }

    List<ClientRouteInfo> infos = new ArrayList<>(newAttachmentIds.size());
    for(String newAttachmentId : newAttachmentIds) {
      String clientId = UUID.randomUUID().toString();
      String now = DateTimes.nowDateTime();
      ClientRouteInfo.Builder builder = ClientRouteInfo.newBuilder();
      builder.clientId = clientId;
      builder.routeClientId = routeDataRound.location;
      builder.routeDataRoundClientId = routeDataRound.name;
      builder.attachmentFileClientId = newAttachmentId;
      builder.monitorItemType = routeDataRound.description;
      builder.creator = routeDataRound.owner;
      builder.createTime = now;
      infos.add(builder.build());
    }

    Boolean result;
    try {
      ApiResponse<Boolean> atResponse = new CreateSurveyDataFileListTerminal(infos)
        .execute().blockingFirst();
      result = atResponse.data;
    } catch (Exception ex) {
      Log2.logException(ex);
      result = Boolean.FALSE;
    }

    return isSuccessful ? result : Boolean.FALSE;
  }

  /**
   * Keeps going after a failure so the remaining files are still tried. Only accepted keys are
   * added, so callers register just those. A false reply or any exception marks the whole batch
   * unsuccessful, including the exception from unboxing a null data value.
   */
  private static Boolean uploadFiles(List<Attachment> attachments,
                                     List<String> newAttachmentIds) {
    Boolean isSuccessful = Boolean.TRUE;

    for(Attachment attachment : attachments) {
      // Example: ".jpg" becomes "jpg", so extensionName must start with the dot the downloader
      // stores.
      String fileExtension = attachment.extensionName.substring(1);/*文件扩展名*/
      File realFile = new File(attachment.filePath);

      // The file goes in the form field "file" under its own name on disk.
      MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", realFile.getName(),
          RequestBody.create(MediaType.parse("application/octet-stream"), realFile));

      FileUploadInfo.Builder fuiBuilder = FileUploadInfo.newBuilder();
      fuiBuilder.fileDescription = attachment.fileDescription;
      fuiBuilder.fileExtension = fileExtension;
      // The size is narrowed to int for the upload info.
      fuiBuilder = fuiBuilder.setFileLength((int) attachment.size);
      fuiBuilder.fileRealName = attachment.originalName;
      // The server's fileName gets storageName and clientId gets the key, the two values the
      // downloader derives from the server's fileName.
      fuiBuilder.fileName = attachment.storageName;
      fuiBuilder.clientId = attachment.key;

      FileUploadInfo fileInfo = fuiBuilder.setNotZip().build();

      try {
        ApiResponse<Boolean> atResponse = new UploadSurveyDataAttachment(fileInfo, filePart)
          .execute().blockingFirst();
        if(atResponse.data) {
          newAttachmentIds.add(attachment.key);
          Log2.logFormatted(attachment.toString() + "上传观测文件成功",
            new Object[]{"AttachmentUtil"});
        } else {
          isSuccessful = Boolean.FALSE;
        }
      } catch (Exception ex) {
        isSuccessful = Boolean.FALSE;
        Log2.logException(ex);
      }
    }

    return isSuccessful;
  }

  public static void deleteAttachments(AttachmentDao attachmentDao,
                                       List<Attachment> attachments) {
    // Each file is deleted in its own try, so one failure does not stop the rest.
    for(Attachment attachment : attachments) {
      try {
        FileUtils.delete(attachment.filePath);
      } catch (Exception ex) {
        Log2.logException(ex);
      }
    }
    // All rows are deleted in a single transaction, whether or not their files were removed.
    attachmentDao.deleteInTx(attachments);
  }
}
