/*
 * Renders USB file entries as rows showing the file name and a generic file icon, for the
 * checkable list built in OTGFileSelectionFragment.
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
import com.github.mjdev.libaums.fs.UsbFile;

import java.util.List;

public final class UsbFileAdapter extends ArrayAdapter<UsbFile> {
    private final Activity activity;
    /**
     * The same list is passed to super, so positions here match the adapter's count and items.
     */
    private final List<UsbFile> files;

    UsbFileAdapter(Activity activity, List<UsbFile> files) {
        super(activity, R.layout.file_list_single, files);
        this.activity = activity;
        this.files = files;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater =  activity.getLayoutInflater();
        // A fresh row is inflated per call; the recycled view is ignored.
        View row = inflater.inflate(R.layout.file_list_single, null, true);
        TextView txtName = (TextView) row.findViewById(R.id.txt);
        ImageView icon = (ImageView) row.findViewById(R.id.img);
        txtName.setText(files.get(position).getName());
        // Every entry gets the same icon, whatever its type.
        icon.setImageResource(R.drawable.ic_insert_drive_file_black_24dp);
        return row;
    }
}
