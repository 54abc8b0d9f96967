/*
 * Lets the user browse external storage and check files to return to the calling activity.
 * showDirectory lists a folder into the shared files array, sorted by FILE_ORDER, and rebuilds the
 * list in that same order, so list positions index into files. Taps on folders descend into them,
 * and the shortcut buttons jump to fixed folders. ok collects the checked plain files into the
 * result intent and finishes.
 */
package com.soldelio.pocket.ui.fileselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.util.ViewUtils;
import com.multichoice.list.adapter.MultipleChoiceAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Fragment for picking files from the phone's storage: the home folder, or the folders QQ and
 * WeChat keep received files in. Folders open on a tap; the checked files go back under "19".
 */
public class LocalFileSelectionFragment extends TitleBackFragment {
    TextView folderPath;
    ListView directorySelectionList;
    ImageButton cancel;
    Button btnQqFile;
    Button btnWeixinFile;
    ImageButton ok;
    View viewLine;
    TextView empty;
    Button btnHomeFile;
    Button btnUsbFile;
    LinearLayout llButton;
    /**
     * Files of the folder on screen, in list order; it starts empty, so ok before the first
     * listing finds nothing.
     */
    private File[] files = new File[0];

    /** Folders first, then files, each by name ignoring case. */
    private static final Comparator<File> FILE_ORDER = new Comparator<File>() {
        // Example: b.txt, folder dir, a.txt, folder A sort to A, dir, a.txt, b.txt.
        @Override
        public int compare(File t0, File t1) {
            if (t0.isDirectory() != t1.isDirectory()) {
                return t0.isDirectory() ? -1 : 1;
            }
            return t0.getName().compareToIgnoreCase(t1.getName());
        }
    };

    @Override
    public int loadData() {
        return R.layout.fragment_local_file_selection;
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        empty.setText(getString(R.string.no_attachments));
        ViewUtils.initButtonGroup(new Button[]{btnHomeFile, btnQqFile, btnWeixinFile, btnUsbFile});
    }

    @Override
    public void initData() {
        super.initData();
        // Opens at the root of external storage.
        showDirectory(Environment.getExternalStorageDirectory());
    }

    void showDirectory(File dir) {
        folderPath.setText(dir.getAbsolutePath());
        // listFiles returns null when dir is not a readable folder, for example when a shortcut
        // folder does not exist; that case shows the empty text.
        File[] listed = dir.listFiles();
        files = listed == null ? new File[0] : listed;
        Arrays.sort(files, FILE_ORDER);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        // Clears the checks from the previous folder, since the same positions now hold different
        // files.
        directorySelectionList.clearChoices();
        MultipleChoiceAdapter adapter = new MultipleChoiceAdapter();
        adapter.setAdapter(new MixedFileAdapter(getActivity(), names, dir.getAbsolutePath(), names));
        directorySelectionList.setAdapter(adapter);
        // Either the empty text or the list is shown, never both.
        empty.setVisibility(files.length == 0 ? View.VISIBLE : View.GONE);
        directorySelectionList.setVisibility(files.length == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * A tap on a plain file opens nothing here.
     */
    void onListItemClick(ListView list, View view, int position, long id) {
        if (files[position].isDirectory()) {
            showDirectory(files[position]);
        }
    }

    /**
     * Finishes without setting any result.
     */
    void cancel() {
        getActivity().finish();
    }

    void btn_qq_file() {
        showDirectory(new File(Environment.getExternalStorageDirectory(), "tencent/QQfile_recv"));
    }

    void btn_weixin_file() {
        showDirectory(new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/Download"));
    }

    void btn_home_file() {
        showDirectory(Environment.getExternalStorageDirectory());
    }

    /**
     * Changes no folder; it only posts event code 46 through EventPoster.
     */
    void btn_usb_file() {
        EventPoster.postCode(46);
    }

    void ok() {
        ArrayList<File> selected = new ArrayList<>();
        // Only plain files count, so a checked folder is skipped; checking only folders ends in
        // the toast.
        for (int i = 0; i < files.length; i++) {
            if (directorySelectionList.isItemChecked(i) && files[i].isFile()) {
                selected.add(files[i]);
            }
        }
        if (selected.isEmpty()) {
            ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.files));
            return;
        }
        Intent intent = getIntent();
        // ArrayList and File are both Serializable, so the list goes in under key "19" through the
        // Serializable overload.
        intent.putExtra("19", selected);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
