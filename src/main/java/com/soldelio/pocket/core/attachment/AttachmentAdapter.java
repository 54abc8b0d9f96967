/*
 * Lists Attachment entities in a RecyclerView with one attachment_item row per file, showing its
 * name with extension, how long ago it was uploaded and its size. On every bind the download label
 * is hidden and the upload label is shown and styled.
 */
package com.soldelio.pocket.core.attachment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.format.ElapsedTimes;
import com.soldelio.pocket.database.greendao.entity.Attachment;
import com.soldelio.pocket.util.ViewUtils;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.google.common.base.Strings;

import java.text.DecimalFormat;
import java.util.Date;

public final class AttachmentAdapter extends BaseRecyclerAdapter<Attachment> {
  public AttachmentAdapter(Context context) {
    super(context, 0);
  }

  @Override
  public RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
    return new AttachmentViewHolder(inflater.inflate(
      R.layout.attachment_item, parent, false));
  }

  @Override public void onBindDefaultViewHolder(RecyclerView.ViewHolder viewHolder, Attachment attachment, int i) {
    AttachmentViewHolder holder = (AttachmentViewHolder) viewHolder;

    // extensionName already includes the dot, so "scan" and ".jpg" show as "scan.jpg".
    if (attachment.originalName != null) {
      holder.titleText.setText(attachment.originalName + attachment.extensionName);
    } else {
      holder.titleText.setText("");
    }
    // time is parsed as "yyyy-MM-dd HH:mm:ss" and shown as a span relative to now. A null or empty
    // time shows nothing.
    if(!Strings.isNullOrEmpty(attachment.time)){
      Date d = DateTimes.parseDate(attachment.time, "yyyy-MM-dd HH:mm:ss");
      holder.createDateText.setText(ElapsedTimes.relativeTimeSpan(d));
    }else{
      holder.createDateText.setText("");
    }

    // A zero or negative size shows empty text.
    if(attachment.size > 0){
      TextView v = holder.sizeText;
      Long l = attachment.size;
      DecimalFormat df = new DecimalFormat("");
      String fSize = "";
      // Steps of 1024. For example, 2048 is at least 1024 and below 1048576, so it is divided by
      // 1024 and gets the KB suffix. Sizes from 1073741824 up are shown in GB.
      if (l < 1024) {
        fSize = df.format((double) l) + "B";
      } else if (l < 1048576) {
        fSize = df.format((double) l / 1024) + "KB";
      } else if (l < 1073741824) {
        fSize = df.format((double) l / 1048576) + "MB";
      } else {
        fSize = df.format((double) l / 1073741824) + "GB";
      }
      v.setText(fSize);
    }else{
      holder.sizeText.setText("");
    }
    holder.downloadText.setVisibility(View.GONE);
    holder.uploadText.setVisibility(View.VISIBLE);
    ViewUtils.applyTextStyle(new TextView[]{holder.uploadText});
  }

  /**
   * Finds its five TextViews once at creation. The fields are private, but the enclosing adapter
   * can read them because this is an inner class.
   */
  public final class AttachmentViewHolder extends BaseViewHolder {
    private TextView createDateText;
    private TextView sizeText;
    private TextView titleText;
    private TextView downloadText;
    private TextView uploadText;

    protected AttachmentViewHolder(View itemView) {
      super(itemView);
      titleText = itemView.findViewById(R.id.tv_title);
      createDateText = itemView.findViewById(R.id.tv_create_date);
      uploadText = itemView.findViewById(R.id.tv_file_upload);
      downloadText = itemView.findViewById(R.id.tv_file_download);
      sizeText = itemView.findViewById(R.id.tv_file_size);
    }
  }
}
