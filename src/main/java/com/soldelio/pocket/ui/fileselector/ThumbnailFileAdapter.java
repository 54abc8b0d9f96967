/*
 * Shows each name under a base directory as a list row whose icon is the file itself, loaded by
 * Picasso and centre-cropped to 32 by 32. Unlike MixedFileAdapter, it does not check whether an
 * entry is a directory.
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

public final class ThumbnailFileAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    private final String[] names;
    String baseDir;
    public ThumbnailFileAdapter(Activity activity, String[] names, String baseDir) {
        super(activity, R.layout.file_list_single, names);
        this.activity = activity;
        this.names = names;
        this.baseDir = baseDir;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater =  activity.getLayoutInflater();
        // A fresh row is inflated per call; the recycled view is ignored.
        View row = inflater.inflate(R.layout.file_list_single, null, true);
        TextView txtName = (TextView) row.findViewById(R.id.txt);
        ImageView icon = (ImageView) row.findViewById(R.id.img);
        txtName.setText(names[position]);
        // The path is baseDir joined to the name with "/".
        String fullPath = baseDir + "/" + names[position];
        Picasso.with(activity).load(new File(fullPath)).centerCrop().resize(32, 32).into(icon, null);
        return row;
    }
}
