/*
 * Binds an array of names under a base directory to list rows, each showing the name and an icon.
 * Directories get a folder icon, and so do names that are neither a directory nor a regular file,
 * such as missing paths. Regular files get the file itself loaded by Picasso, centre-cropped to 24
 * by 24.
 */
package com.soldelio.pocket.ui.fileselector;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileFilter;

public final class MixedFileAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    private final String[] names;
    String baseDir;
    private final String[] extraNames;
    public MixedFileAdapter(Activity activity, String[] names, String baseDir, String[] extraNames) {
        super(activity, R.layout.file_list_single_only, names);
        this.activity = activity;
        this.names = names;
        this.baseDir = baseDir;
        this.extraNames = extraNames;
    }
    /**
     * Accepts regular files only; directories and missing paths are rejected.
     */
    private static final FileFilter FILE_ONLY_FILTER =  new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.isFile();
        }
    };

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater =  activity.getLayoutInflater();
        // A fresh row is inflated on every call and the recycled view argument is ignored.
        View row = inflater.inflate(R.layout.file_list_single_only, null, true);
        TextView txtName = (TextView) row.findViewById(R.id.txt);
        ImageView icon = (ImageView) row.findViewById(R.id.img);
        txtName.setText(names[position]);
        // The path is baseDir joined to the name with "/", and the file system is queried for each
        // row as it is bound.
        if(new File(baseDir + "/" + names[position]).isDirectory() == true) {
            icon.setImageResource(R.drawable.ic_folder_open_black_24dp);
        } else if(new File(baseDir + "/" + names[position]).isFile() == true) {
            String fullPath = baseDir + "/" + names[position];
            // The row's icon is filled asynchronously by Picasso from the file's own contents.
            Picasso.with(activity).load(new File(fullPath)).centerCrop().resize(24, 24).into(icon, null);
        } else {
            icon.setImageResource(R.drawable.ic_folder_open_black_24dp);
        }
        return row;
    }
}
