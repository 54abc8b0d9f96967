/*
 * Lets the user turn a file received over Bluetooth into an attachment of the project passed in
 * the starting intent. onCreate reads the project, builds the toolbar and a BluetoothManager, and
 * wires the device-select button. onStart asks for Bluetooth to be enabled or starts the service,
 * sets the cache folder path and registers a BluetoothFileReceiver for link-disconnect broadcasts.
 * When such a broadcast arrives, onIntent copies the first queued file on a background task and
 * passes the new Attachment to the UI thread. The apply menu item then checks the fields, saves
 * through the DAO, writes a SyncRecord and finishes with RESULT_OK.
 */
package com.soldelio.pocket.ui.attachment.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothBinder;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.common.file.FileNameUtils;
import com.soldelio.pocket.common.file.FileUtils;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.BackgroundTask;
import com.soldelio.pocket.database.greendao.dao.AttachmentDao;
import com.soldelio.pocket.database.greendao.entity.Attachment;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.SyncRecord;
import com.soldelio.pocket.receiver.BluetoothFileReceiver;
import com.soldelio.pocket.ui.DeviceList;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.util.ReceivedFileQueue;

import java.io.File;
import java.util.UUID;

/**
 * Passes itself to BluetoothFileReceiver as the callback, so broadcasts that the receiver matches
 * come back through onIntent.
 */
public class CreateAttachmentBluetoothActivity extends DialogFragmentActivity implements BluetoothFileReceiver.IntentCallback{

    /**
     * Read from the starting intent in onCreate; onIntent copies its uuid into each received
     * attachment, so it must be set before a file arrives.
     */
    private ProjectEntity project;


    private String bluetoothDir = "";
    /**
     * Assigned in onStart and used by onIntent as the folder for copied files, so onStart must
     * have run before a disconnect is handled.
     */
    private String attachmentDir = "";


    /**
     * Built once in onStart and kept across later onStart calls; it is registered on each onStart
     * and unregistered in onDestroy.
     */
    private BluetoothFileReceiver fileReceiver = null;
    private AttachmentDao attachmentDao;
    /**
     * Stays null until a received file has been copied; while it is null, the apply action saves
     * nothing.
     */
    private Attachment attachment = null;



    private TextView nameView;
    private TextView descriptionView;
    private MenuItem applyMenuItem;


    /**
     * Created in onCreate; onStart, onActivityResult and onDestroy all use it afterwards.
     */
    BluetoothManager bluetooth;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Any exception during setup is logged rather than thrown, and the activity stays open
        // with whatever views were already set.
        try{
            super.onCreate(savedInstanceState);

            //获取父Activity传过来的ProjectEntity
            Intent intent = getIntent();
            project = intent.getParcelableExtra("com.soldelio.pocket.standard.extra.REPOSITORY");

            setContentView(R.layout.activity_attachment_bluetooth_create);

            //添加自定义标题
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();

            actionBar.setTitle(R.string.new_attachment);

            //设置图标
            actionBar.setIcon(R.drawable.ic_pandahub_gist_white_32dp);

            actionBar.setDisplayHomeAsUpEnabled(true); //设置返回键可用


            //初始化AttachmentDao
            attachmentDao = PocketHub.getEntityDao(getApplicationContext()).attachmentDao;

            //检测蓝牙模块
            bluetooth = new BluetoothManager(this);


            // The data listener, the button handler and the two text fields are set up only when
            // Bluetooth is available; otherwise a toast is all that happens.
            if (bluetooth.isBluetoothAvailable()) {

                BluetoothBinder.bindNotifier(bluetooth, this);

                // Each incoming message is shown as a long toast, and the raw bytes are ignored.
                bluetooth.dataListener = new BluetoothManager.BluetoothDataListener() {
                    @Override
                    public final void onDataReceived(byte[] bytes, String message) {
                        ToastUtils.showLong(message);
                    }
                };


                //添加点击事件
                Button btn_to_select = (Button) findViewById(R.id.btn_select_blue);
                btn_to_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // 根据蓝牙服务状态进行相应的操作：状态为3时断开连接，否则选择设备

                        if (bluetooth.getServiceState() != 3) {
                            // 打开蓝牙设备选择界面
                            Intent serverIntent = new Intent(getApplicationContext(), DeviceList.class);
                            // onActivityResult matches request code 384 and connects to the device
                            // that the list returns.
                            CreateAttachmentBluetoothActivity.this.startActivityForResult(serverIntent, 384);

                        } else {
                            bluetooth.disconnect();
                        }

                    }

                });


                nameView = (TextView)findViewById(R.id.et_attachment_name);

                descriptionView = (TextView)findViewById(R.id.et_attachment_description);

            }
            else {
                ToastUtils.showLong(R.string.bluetooth_not_available);
            }


        }
        catch(Exception ex){
            Log2.logException(ex);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // 关闭服务监听
        bluetooth.stopService();

        if (fileReceiver != null) {
            fileReceiver.unregister();
        }

    }



    @Override
    public void onStart(){
        // 开启bluetooth
        super.onStart();
        // With no adapter, it returns early, so the folder paths are not set and the receiver is
        // not registered.
        if (bluetooth.bluetoothAdapter == null) {
            return;
        }
        if (!bluetooth.bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // onActivityResult handles request code 385: it starts the service if the user accepts
            // and finishes the activity if they refuse.
            startActivityForResult(enableIntent, 385);

        }
        else if (!bluetooth.isServiceAvailable()) {
            // The service is set up before it is started, in the same order used in
            // onActivityResult.
            bluetooth.setupService();
            bluetooth.startService();
        }

        // 检查暂存目录缓存目录
        attachmentDir = this.getExternalCacheDir().getAbsolutePath() + "/attachment";

        // 检查蓝牙模块存储目录
        bluetoothDir = System.getenv("EXTERNAL_STORAGE") +"/bluetooth";



        // 注册监听器
        if (fileReceiver == null) {
            fileReceiver = new BluetoothFileReceiver(this);
        }

        // Only link-disconnect broadcasts are requested, and onIntent treats the end of a link as
        // the signal that a received file is ready.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        fileReceiver.register(this, filter);

    }



    @Override
    public void onResume() {
        super.onResume();

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes the results of both requests started by this activity; results with any other
        // request code are ignored.
        if (requestCode == 384) {
            if (resultCode == RESULT_OK) {
                // 当设备列表返回后，调用Connect service函数来连接设备
                bluetooth.connect(data);
            }
        } else if (requestCode == 385) {
            // 当蓝牙打开请求返回值时
            if (resultCode == RESULT_OK) {
                // 蓝牙已开启，启动服务
                bluetooth.setupService();

                bluetooth.startService();
            } else {
                // 没有开启蓝牙，则退出
                ToastUtils.showLong("蓝牙不可用.");

                // Closes the activity when the user declines to enable Bluetooth, because no file
                // can be received.
                finish();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_gist_create, menu);

        applyMenuItem = menu.findItem(R.id.m_apply);

        return true;
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The Up button closes the activity and consumes the event.
        if (id == android.R.id.home ) {
            finish();
            onBackPressed();
            return true;
        }
        else if(id == R.id.m_apply){
            // Trimming means whitespace-only input counts as empty and fails the length check
            // below.
            String name = nameView.getText().toString().trim();
            String description = descriptionView.getText().toString().trim();

            // Both fields must be 1 to 40 characters after trimming; for example, "report" (6)
            // passes, while a 41-character name sets an error on the name field instead.
            if(name.length() > 0 && name.length() <= 40) {
                if(description.length() > 0 && description.length() <= 40) {

                    // With no received file yet, the tap is consumed silently and nothing is
                    // saved.
                    if(attachment != null) {

                        attachment.name = name;
                        attachment.description = description;

                        try {
                            // Only a result above zero counts as success and leads to the sync
                            // record and the close.
                            if (attachmentDao.e(attachment) > 0) {

                                // The sync record refers to the attachment by its random uuid and
                                // its project uuid, with both numeric ids set to -1, state 1,
                                // table type 20 and action "Create".
                                SyncRecord syncRecord = new SyncRecord();
                                syncRecord.state = 1;
                                syncRecord.projectId = -1L;
                                syncRecord.tableType = 20;
                                syncRecord.recordUuid =  attachment.uuid;
                                syncRecord.tableId = -1L;
                                syncRecord.action = "Create";
                                syncRecord.projectUuid = attachment.projectUuid;
                                syncRecord.userId = attachment.userId;
                                PocketHub.getEntityDao(getApplicationContext()).entityVersionDao.insertOrReplace(syncRecord);

                                Intent intent = new Intent();
                                // Returns RESULT_OK with an empty intent so the calling screen
                                // knows an attachment was created.
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // 插入数据库失败，提示错误。
                                ToastUtils.showLong(getString(R.string.attachment_create_error));
                            }
                        } catch (Exception error) {
                            Log2.logException(error);
                        }
                    }

                }
                else {
                    descriptionView.setError("文件描述长度不能短于1，长于40");
                }
            }
            else {
                nameView.setError("文件名长度不能短于1，长于40");
            }
            // Every apply path consumes the event, including validation failures, so the
            // superclass never sees it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }




    @Override
    public final void onIntent(Intent intent) {
        // 获取收到的意图
        final String action = intent.getAction();

        // The copy runs off the UI thread; the action is captured in a final local so that the
        // anonymous task can read it.
        new BackgroundTask() {

            @Override
            public Object call() throws Exception {

                if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {

                    // Reads only the first queued path and then clears the shared list, so the
                    // same file is not handled again on the next disconnect.
                    if(ReceivedFileQueue.filePaths.size()>0){
                        String source = ReceivedFileQueue.filePaths.get(0);
                        ReceivedFileQueue.filePaths.clear();

                        try {
                            // 检查附件暂存目录
                            File storeDir = new File(attachmentDir);

                            // Creates the attachment folder on first use.
                            if (!storeDir.exists()) {
                                storeDir.mkdir();
                            }

                            // 打开蓝牙缓存临时文件
                            File sourceFile = new File(source);

                            // If the queued file no longer exists, the task returns and any
                            // earlier attachment stays in place.
                            if(!sourceFile.exists()){
                                return null;
                            }


                            String extension = FileNameUtils.EXTENSION_SEPARATOR + FileNameUtils.getExtension(source);
                            String name = FileNameUtils.getFileName(source);
                            // The name is the file name with the separator and extension cut off
                            // the end. For example, a 10-character file name with a 4-character
                            // extension part keeps its first 6 characters. A name with no
                            // separator is kept whole.
                            if (name.contains(FileNameUtils.EXTENSION_SEPARATOR)) {
                                name = name.substring(0,name.length()-extension.length());
                            }
                            // The same new id names the copied file and is stored as storedName,
                            // so the copy path is always attachmentDir, a separator, the id and
                            // the extension.
                            String attachmentId = FileNameUtils.newId();

                            // 拷贝文件
                            File copyedFile = new File(attachmentDir +  File.separator + attachmentId + extension);
                            // The file is copied before the record is built, so the size comes
                            // from the copy and not from the source.
                            FileUtils.copyFile(sourceFile,copyedFile);

                            final Attachment received = new Attachment();

                            received.size = (int) copyedFile.length();
                            received.userId = AccountHelper.getUser().getId();
                            received.createdAt = DateTimes.nowDateTime();
                            received.extension = extension;
                            received.name = name;
                            received.projectUuid = project.uuid;
                            received.path = copyedFile.getPath();
                            // This random uuid is separate from the stored-file id and is the
                            // value that the sync record later refers to.
                            received.uuid = UUID.randomUUID().toString();
                            received.storedName = attachmentId;

                            // The field is assigned on the UI thread, the same thread that runs
                            // the apply handler, so the handler never sees a half-built
                            // attachment.
                            CreateAttachmentBluetoothActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public final void run() {
                                    CreateAttachmentBluetoothActivity.this.attachment = received;
                                    nameView.setText(CreateAttachmentBluetoothActivity.this.attachment.name, TextView.BufferType.NORMAL);
                                    // Both fields are filled with the file's base name, and the
                                    // user can edit them before applying.
                                    descriptionView.setText(CreateAttachmentBluetoothActivity.this.attachment.name, TextView.BufferType.NORMAL);
                                }

                            });


                            // 拷贝完成后删除蓝牙接收的临时文件
                            sourceFile.delete();


                        }
                        catch(Exception ex){
                            Log2.logException(ex);
                        }
                    }

                }

                // The task's result is not used, so every path returns null.
                return null;
            }
        }.execute();
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

}
