/*
 * Lets the user pick local files, copies each into an app cache folder under a generated name, and
 * saves them as Attachment rows tied to the entity given in the launch intent. start passes the
 * entity class and client id, and checkIntent reads them along with the DAOs. initViews asks for
 * storage permission and opens the file picker, and onActivityResult copies the chosen files into
 * the attachments list. upload validates that list, writes each row with a matching sync record,
 * posts an event and closes. The attachments list is the shared state: null or empty means there
 * is nothing to save.
 */
package com.soldelio.pocket.ui.attachment.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.common.file.FileNameUtils;
import com.soldelio.pocket.common.file.FileUtils;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.dao.AttachmentDao;
import com.soldelio.pocket.database.greendao.dao.EntityVersionDao;
import com.soldelio.pocket.database.greendao.entity.Attachment;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyLine;
import com.soldelio.pocket.database.greendao.entity.SyncRecord;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.ui.fileselector.FileSelectionActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 新建档案
 */

public class CreateAttachmentActivity extends BaseInputActivity {

  /**
   * Set in onStart to the external cache folder plus "/attachment"; copied files land here.
   */
  private String attachmentDir = "";
  /**
   * Filled by onActivityResult; it stays null until files are picked and becomes null after a
   * failed copy, and upload treats null like an empty selection.
   */
  private List<Attachment> attachments = null;
  private LinearLayout focusLayout;
  private EditText nameEdit;
  private EditText descriptionEdit;
  private TextView selectButton;
  private TextView uploadButton;
  RxPermissions permissionHelper;
  /**
   * Only write-external-storage is requested, and the picker opens only when it is granted.
   */
  private String[] storagePermissions = {
      "android.permission.WRITE_EXTERNAL_STORAGE"
  };
  private Integer entityClass;
  private String clientId;
  private AttachmentDao attachmentDao;
  private EntityVersionDao entityVersionDao;

  /**
   * Starts for a result with request code 9, passing entity class 32 and the line's client id,
   * which checkIntent reads back.
   */
  public static void start(Activity activity, LevelSurveyLine line) {
    IntentBuilder builder = new IntentBuilder();
    builder.context = activity;
    Intent intent = builder.setTarget(CreateAttachmentActivity.class).intent;
    Intent targetIntent = intent
        .putExtra("ENTITY_CLASS", 32)
        .putExtra("ENTITY_CLIENT_ID", line.clientId);
    activity.startActivityForResult(targetIntent, 9);
  }

  @Override
  public final boolean checkIntent(Bundle savedInstanceState) {
    // The DAOs and extras are read here, before super.checkIntent, so they are ready when views
    // and results need them.
    attachmentDao = PocketHub.getEntityDao(getBaseContext()).attachmentDao;
    entityVersionDao = PocketHub.getEntityDao(getBaseContext()).entityVersionDao;
    entityClass = getIntegerExtra("ENTITY_CLASS");
    clientId = getStringExtra("ENTITY_CLIENT_ID");
    return super.checkIntent(savedInstanceState);

  }

  @Override
  public final void initViews() {
    try {
      super.initViews();
      focusLayout = (LinearLayout) findViewById(R.id.linearLayout_focus);
      nameEdit = (EditText) findViewById(R.id.et_attachment_name);
      descriptionEdit = (EditText) findViewById(R.id.et_attachment_description);
      selectButton = (TextView) findViewById(R.id.btn_select_blue);
      uploadButton = (TextView) findViewById(R.id.btn_upload);

      titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          onBackPressed();
        }
      });
      titleBar.getCenterTextView().setText(R.string.new_attachment);
      titleBar.getCenterSubTextView().setVisibility(View.GONE);

      permissionHelper = new RxPermissions(this);

      //传入需要赋予监听事件的button组件
      uploadButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          CreateAttachmentActivity.this.upload();
        }
      });
      //传入需要赋予监听事件的button组件
      selectButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          CreateAttachmentActivity.this.requestStoragePermission();
        }
      });

      //打开本地文件选择器
      CreateAttachmentActivity.this.requestStoragePermission();

    } catch (Exception exp) {
      Log2.logException(exp);
    }
  }

  final void requestStoragePermission() {
    try {
      // 请求存储权限
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        permissionHelper
            .request(storagePermissions)
            .subscribe(new Observer<Boolean>() {
              @Override
              public void onNext(Boolean granted) {
                // onNext receives one combined result for the requested permission array.
                if (granted) {
                  FileSelectionActivity.start(activity);
                } else {
                  ToastUtils.showLong("请在-应用设置-权限-中，允许使用存储权限");
                }
              }

              @Override
              public void onComplete() {
              }

              @Override
              public void onError(Throwable e) {
              }

              @Override
              public void onSubscribe(Disposable disposable) {
              }
            });
      } else {
        FileSelectionActivity.start(activity);
      }
    } catch (Exception exp) {
      Log2.logException(exp);
    }
  }

  /**
   * Performs the same action as the listener set in initViews: both call upload.
   */
  @OnClick(R.id.btn_upload)
  void uploadButtonClick() {
    upload();
  }

  @Override
  public final int getLayoutId() {
    return R.layout.activity_attachment_create;
  }

  @Override
  public void onStart() {
    super.onStart();
    // The folder path is rebuilt on every start.
    attachmentDir = getExternalCacheDir().getAbsolutePath() + "/attachment";
  }

  /**
   * 接收Intent
   */
  @SuppressWarnings({"Guava", "unchecked"})
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    //接收外部
    if (requestCode == 0xAA && resultCode == RESULT_OK) {
      try {
        ArrayList<File> files = (ArrayList<File>) data.getSerializableExtra("19");
        // Each result starts a fresh list, replacing any earlier selection.
        attachments = Lists.newArrayList();
        for (File file : files) {
          final String filePath = file.getAbsolutePath();

          try {
            //创建一个文件夹
            File dir = new File(attachmentDir);
            // mkdir creates only the last folder level, so the cache folder itself must already
            // exist.
            if (!dir.exists()) {
              dir.mkdir();
            }
            //源文件不存在则跳过，不复制文件。
            if (!file.exists()) {
              // A missing source file is skipped with no entry and no message.
              continue;
            }

            /* 文件后缀名，如.jpg */
            String extension = FileNameUtils.EXTENSION_SEPARATOR + FileNameUtils.getExtension(filePath);
            String fileName = FileNameUtils.getFileName(filePath);

            // Strips the extension from the shown name: "report.pdf" (10 chars) minus ".pdf" (4)
            // leaves "report". A name with no separator is kept whole.
            if (fileName.contains(FileNameUtils.EXTENSION_SEPARATOR)) {
              fileName = fileName.substring(0, fileName.length() - extension.length());
            }
            // The generated name is used both as the stored file name and as storageName, so the
            // user's file name survives only in originalName; for example "report.pdf" is stored
            // as the generated name plus ".pdf".
            String attachmentId = FileNameUtils.generateName();
            //用生成的名称作为磁盘上的文件名
            File fileNew = new File(attachmentDir + java.io
                .File.separator + attachmentId + extension);
            FileUtils.copyFile(file, fileNew);
            Attachment attachment = new Attachment();
            // The size in bytes is read from the copy, after copying.
            attachment.size = (int) fileNew.length();
            attachment.author = AccountHelper.getUser().getId();
            attachment.time = DateTimes.nowDateTime();
            attachment.extensionName = extension;
            attachment.originalName = fileName;
            attachment.entityId = clientId;
            attachment.entityClass = entityClass;
            attachment.filePath = fileNew.getPath();
            // A random UUID key links this row to its sync record's name.
            attachment.key = UUID.randomUUID().toString();
            attachment.storageName = attachmentId;
            attachments.add(attachment);
          } catch (Exception e) {
            Log2.logException(e);
            // Any failure drops the whole selection, so a partial list is never kept.
            attachments = null;
            ToastUtils.showLong(R.string.attachment_select_again);
            return;
          }
        }

        // The empty check runs after the loop, so an empty selection shows a toast and leaves the
        // name field untouched.
        if (files.size() == 0) {
          ToastUtils.showLong(R.string.attachment_select_none);
        } else {
          // Null entries map to an empty string; for example, files a.jpg and b.pdf become
          // "a.jpg,b.pdf".
          Iterable<String> names = Iterables.transform(files, new Function<File, String>() {
            @Override
            public String apply(File file) {
              if (file == null) {
                return "";
              }
              return file.getName();
            }
          });
          final String fileName = Joiner.on(",").skipNulls().join(names);

          // The name field is disabled, so the shown names cannot be edited; the saved names come
          // from the files themselves.
          CreateAttachmentActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              nameEdit.setText(fileName, TextView.BufferType.NORMAL);
              nameEdit.setEnabled(false);
            }
          });
        }
      } catch (Exception exp) {
        Log2.logException(exp);
      }
    }
  }

  /**
   * 点击"确定"
   */
  private void upload() {
    try {
      // Null and empty selections both stop here with the same toast.
      if (attachments == null || attachments.size() == 0) {
        ToastUtils.showLong(R.string.attachment_select_none);
        return;
      }
      // Every attachment is validated before any is written, so one bad file blocks the whole
      // batch before the database is touched.
      for (Attachment attachment: attachments) {
        // The name must be 1 to 40 characters long after its extension has been stripped.
        if (attachment.originalName.length() <= 0 || attachment.originalName.length() > 40) {
          nameEdit.setError(attachment.originalName + "文件名长度不能短于1，长于40");
          ToastUtils.showLong(R.string.attachment_select_again);
          return;
        }

        // The limit is 1,048,576 bytes: a file of 1,048,577 bytes is rejected, and one of exactly
        // 1,048,576 bytes passes.
        if (attachment.size > 1024L * 1024 ) {
          nameEdit.setError(attachment.originalName + "文件大小不大于1m");
          ToastUtils.showLong(R.string.attachment_select_again);
          return;
        }
      }


      // If an insert fails partway, the rows written before it stay saved and the activity stays
      // open.
      for (Attachment attachment : attachments) {
        if (attachment == null) {
          return;
        }
        // The same trimmed description goes onto every attachment.
        attachment.fileDescription = descriptionEdit.getText().toString().trim();
        // insertOrReplace returns the row id, and a value above zero is taken as success.
        attachment.id = attachmentDao.insertOrReplace(attachment);
        if (attachment.id > 0) {
          // Each saved attachment gets a sync record named by its key, with the owning entity's
          // client id as its path, hash "Create" and type 20.
          SyncRecord syncRecord = new SyncRecord();
          syncRecord.updatedAt = 1L;
          syncRecord.syncedAt = -1L;
          syncRecord.type = 20;
          syncRecord.name = attachment.key;
          syncRecord.createdAt = -1L;
          syncRecord.hash = "Create";
          syncRecord.path = attachment.entityId;
          syncRecord.status = attachment.author;
          entityVersionDao.insertOrReplace(syncRecord);
        } else {
          ToastUtils.showLong(R.string.attachment_create_error);
          return;
        }
      }

      // The event is posted only after every attachment was saved, and then the activity closes.
      EventPoster.postTyped(154);
      finish();

    } catch (Resources.NotFoundException exp) {
      ToastUtils.showLong(R.string.exception);
      Log2.logException(exp);
    }
  }
}
