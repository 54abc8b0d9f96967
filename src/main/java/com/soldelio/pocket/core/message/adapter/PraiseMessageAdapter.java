/*
 * Shows chat messages as praise and reply notification rows. onCreateItemViewHolder inflates the
 * row into a PraiseViewHolder, which looks up its views once; bindViewHolder casts each item to
 * ChatMessage and fills the avatar, an optional post image, the time text, a username with a
 * suffix chosen by message type, optional reply content, and an avatar click that opens that
 * user's home screen. getPassDay turns a count of seconds into day, hour and minute pieces for the
 * time view.
 */
package com.soldelio.pocket.core.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.common.format.TimeFormatter;
import com.soldelio.pocket.util.TextUtil;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.web.sdk.model.ChatMessage;
import com.google.common.base.Strings;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.ui.user.activities.OtherUserHomeActivity;

import java.util.concurrent.TimeUnit;

public final class PraiseMessageAdapter extends BaseRecyclerAdapter {

    public PraiseMessageAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PraiseViewHolder(inflater
                .inflate(R.layout.item_message_praise, parent, false));
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object data, int position) {
        // final so the click listener below can capture the message bound in this call.
        final ChatMessage chatMessage = (ChatMessage) data;
        PraiseViewHolder praiseviewholder = (PraiseViewHolder) holder;

        if (context != null) {
            //设置用户头像
            Glide.with(context)
                    .load(chatMessage.avatar)
                    .into(praiseviewholder.avatar);
        }
        //设置帖子封面图
        if (Strings.isNullOrEmpty(chatMessage.image)) {
            // INVISIBLE rather than GONE keeps the image's space, so the row layout does not
            // shift; both branches set visibility because a recycled holder keeps its previous
            // state.
            praiseviewholder.postImage.setVisibility(View.INVISIBLE);
        } else {
            praiseviewholder.postImage.setVisibility(View.VISIBLE);
            if (context != null) {
                Glide.with(context)
                        .load(chatMessage.image)
                        .into(praiseviewholder.postImage);
            }
        }

        //设置时间
        praiseviewholder.time.setText(getPassDay(context, chatMessage.createTime));
        //按消息类型匹配用户名后缀
        String messageType = chatMessage.messageType;
        // -1 means no match and leads to the plain username below; messageType must be non-null,
        // as hashCode is called on it.
        int typeIndex = -1;
        // Switching on hashCode first and confirming with equals maps the type string to an index;
        // the second switch then picks the string resource for the suffix.
        switch (messageType.hashCode()) {
            case 99:
                if (messageType.equals("")) {
                    typeIndex = 0;
                }
                break;
            case 112:
                if (messageType.equals("")) {
                    typeIndex = 1;
                }
                break;
            case 102:
                if (messageType.equals("")) {
                    typeIndex = 2;
                }
                break;
            default:
                break;
        }
        switch (typeIndex) {
            case 0:
                praiseviewholder.username.setText(chatMessage.username + TextUtil.separator + context.getString(R.string.msg_reply));
                break;
            case 1:
                praiseviewholder.username.setText(chatMessage.username + TextUtil.separator + context.getString(R.string.msg_prasie));
                break;
            case 2:
                praiseviewholder.username.setText(chatMessage.username + TextUtil.separator + context.getString(R.string.msg_follow));
                break;
            default:
                praiseviewholder.username.setText(chatMessage.username);
                break;
        }
        //设置回复内容
        if (Strings.isNullOrEmpty(chatMessage.content)) {
            // Reset on every bind for the same recycling reason as the post image.
            praiseviewholder.replyContent.setVisibility(View.INVISIBLE);
        } else {
            praiseviewholder.replyContent.setVisibility(View.VISIBLE);
            praiseviewholder.replyContent.setText(chatMessage.content);
        }
        //设置头像点击监听
        praiseviewholder.avatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                OtherUserHomeActivity.start(context, chatMessage.userId);
            }
        });

        //设置时间
        praiseviewholder.time.setText(TimeFormatter.formatDateTime(chatMessage.createTime));
    }

    /**
     * Treats createTime as a duration in seconds, taking its absolute value first. Example: 90061
     * gives day 1, hour 25 - 24 = 1 and min 1501 - 25 * 60 = 1; since day is positive, only the
     * day and hour pieces are appended and the minutes are skipped.
     */
    private String getPassDay(Context context, long createTime) {
        //将秒数格式化为天、小时、分钟
        long diff = Math.abs(createTime);
        long day = TimeUnit.SECONDS.toDays(diff);
        long hour = TimeUnit.SECONDS.toHours(diff) - (day * 24);
        // Subtracting all whole hours, not just the day's, leaves only the minutes within the
        // current hour, from 0 to 59.
        long min = TimeUnit.SECONDS.toMinutes(diff) - (TimeUnit.SECONDS.toHours(diff) * 60);

        String result = "";
        if (day > 0) {
            result = result + String.format("", day) + context.getString(R.string.base_day);
        }
        if (hour > 0) {
            result = result + String.format("", hour) + context.getString(R.string.base_hour);
        }
        // Minutes are shown only when the span is under one day.
        if (day <= 0) {
            if (min > 0) {
                result = result + String.format("", min) + context.getString(R.string.base_minute);
            }
            if (Strings.isNullOrEmpty(result)) {
                result = "";
            }
        }
        return result;
    }

    /**
     * Resolves its views by id once at creation, so each bind only sets content.
     */
    static final class PraiseViewHolder extends BaseViewHolder {
        private TextView username;
        private CircleImageView avatar;
        private TextView replyContent;
        private ImageView postImage;
        private TextView time;
        private ImageView timeIcon;

        private RelativeLayout layoutName;
        private RelativeLayout layoutInfo;

        PraiseViewHolder(View itemView) {
            super(itemView);
            layoutInfo = itemView.findViewById(R.id.layout_info);
            avatar = itemView.findViewById(R.id.image_view_avatar);
            layoutName = itemView.findViewById(R.id.layout_name);
            username = itemView.findViewById(R.id.text_view_username);
            replyContent = itemView.findViewById(R.id.text_view_reply_content);
            timeIcon = itemView.findViewById(R.id.image_view_time);
            time = itemView.findViewById(R.id.text_view_time);
            postImage = itemView.findViewById(R.id.post_image_view);
        }
    }
}
