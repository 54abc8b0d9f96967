/*
 * Downloads the survey files the server lists for one observation round into the external cache's
 * attachment folder, and records each one as an Attachment row of entity class 30 keyed by the
 * round's name. Files whose key already has a row are skipped, so repeating the call fetches only
 * new files. Every row and file created during the call is kept in a list, and any exception
 * removes them again and makes the call return false. resolveInFolder checks each file name from
 * the server before it is used as a path.
 */
package com.soldelio.pocket.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.file.FileUtils;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.attachment.AttachmentQueries;
import com.soldelio.pocket.database.greendao.dao.AttachmentDao;
import com.soldelio.pocket.database.greendao.entity.Attachment;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.web.sdk.route.GetSurveyDataFileListTerminal;
import com.soldelio.web.sdk.model.export.FileRecord;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class AttachmentDownloader {

  /**
   * Returns true when the listing is empty or every new file was saved. The listing request and
   * each download both block the calling thread.
   */
  public static boolean downloadAttachments(@NonNull final Context context,
                                            AttachmentDao attachmentDao, RouteDataRound routeDataRound){
    List<Attachment> newCreations = Lists.newArrayList();
    try {
      // If external storage is unavailable, getExternalCacheDir returns null; the resulting
      // exception is caught below and the call returns false.
      String prefix = context.getExternalCacheDir().getAbsolutePath() + "/attachment";
      ApiResponse<PageResult<FileRecord>> apiResponse = new GetSurveyDataFileListTerminal(routeDataRound.name)
              .execute().blockingFirst();
      List<FileRecord> fileRecords = apiResponse.data.items;
      // A null or empty listing is not an error: nothing is downloaded and the call returns true.
      if (fileRecords != null && fileRecords.size() > 0) {
        // Index the attachments already stored for this round by their key.
        Map<String, Attachment> map = Maps.uniqueIndex(AttachmentQueries.queryByTypeAndKey(
                attachmentDao, 30, routeDataRound.name),
                new Function<Attachment, String>() {
                  @Override
                  public String apply(Attachment input) {
                    // Maps.uniqueIndex throws on a duplicate key, and the outer catch turns that
                    // into false before anything is downloaded.
                    return input.key;
                  }
                });
        // One client serves every download in the loop.
        OkHttpClient client = new OkHttpClient();
        for (FileRecord fr : fileRecords) {
          String savedName = fr.fileName;
          String extensionName = "." + fr.fileExtension;
          // Example: fileName "scan.jpg" with fileExtension "jpg" gives extensionName ".jpg" and
          // key "scan". replace removes every occurrence of the extension text, not only the
          // trailing one.
          String key = savedName.replace(extensionName, "");
          if (map.get(key) != null) {
            continue;
          }
          // Checked before the request, so a name that leaves the folder fails before any bytes
          // are fetched.
          String targetName = resolveInFolder(prefix, fr.fileName);
          Request request = new Request.Builder()
            .url(fr.url)
            .addHeader("Content-Type", "application/json").build();
          Response response = client.newCall(request).execute();
          // The body is closed before throwing so the connection is released, and the throw rolls
          // back everything saved earlier in this call.
          if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Attachment download failed with HTTP " + response.code() + ": " + fr.url);
          }
          InputStream is = response.body().byteStream();
          savedName = targetName;
          // Use an alternative name when an existing file cannot be removed.
          if (FileUtils.exists(savedName)) {
            // Example: if "scan.jpg" exists and cannot be deleted, the file is written as
            // "scan_1.jpg" instead, while the recorded key stays "scan".
            if (!FileUtils.delete(savedName)) {
              try {
                savedName = resolveInFolder(prefix,
                        fr.fileName.replace(extensionName, "") + "_1" + extensionName);
              } catch (IOException e) {
                // The body is closed before the failure reaches the rollback in the outer catch.
                response.body().close();
                throw e;
              }
            }
          }
          FileUtils.writeToFile(is, new File(savedName));
          response.body().close();
          Attachment attachment = new Attachment();
          // The server's length is narrowed with intValue.
          attachment.size = fr.fileLength.intValue();
          attachment.time = fr.uploadTime;
          attachment.extensionName = extensionName;
          // The display name is stored without its extension, which is kept separately in
          // extensionName.
          attachment.originalName = fr.fileRealName.replace(extensionName, "");
          attachment.entityId = routeDataRound.name;
          attachment.entityClass = 30;
          attachment.filePath = savedName;
          attachment.key = fr.fileName.replace(extensionName, "");
          // key and storageName both hold the extension-free server name, so the skip check at the
          // top of the loop matches this row on a later run.
          attachment.storageName = key;
          // The generated row id is kept on the entity so the rollback can delete it.
          attachment.id = attachmentDao.insert(attachment);
          newCreations.add(attachment);
        }
      }
    } catch (Exception ex) {
      Log2.logException(ex);
      // Only rows and files created during this call are removed; attachments that existed before
      // stay.
      for (Attachment file : newCreations) {
        FileUtils.delete(file.filePath);
        attachmentDao.delete(file);
      }
      return false;
    }
    return true;
  }

  /**
   * Canonicalizes the folder and the joined path, and rejects any name that resolves outside the
   * folder, such as "../x", because the canonical target must start with the canonical folder plus
   * a separator. A name that resolves to the folder itself fails too. On success it returns the
   * plain folder + "/" + name, not the canonical path.
   */
  private static String resolveInFolder(String folder, String name) throws IOException {
    File base = new File(folder).getCanonicalFile();
    File target = new File(base, name).getCanonicalFile();
    if (!target.getPath().startsWith(base.getPath() + File.separator)) {
      throw new IOException("File name outside attachment folder: " + name);
    }
    return folder + "/" + name;
  }

}
