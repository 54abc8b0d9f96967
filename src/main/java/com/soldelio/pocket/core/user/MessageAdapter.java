/*
 * Shows message rows in a RecyclerView with the sender's avatar, identity badge, nickname, rich
 * text content and formatted time. Each holder is stored in its avatar view's tag when it is
 * created. One shared PositionClickListener reads that tag back on click, gets the holder's
 * current adapter position and loads the item there. If the message has a user, it then opens that
 * user's home screen.
 */
package com.soldelio.pocket.core.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseListAdapter;
import com.soldelio.pocket.bean.ListMessage;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.ui.user.activities.OtherUserHomeActivity;
import com.soldelio.pocket.util.DateUtil;
import com.soldelio.pocket.util.text.SpannableHelper;
import com.soldelio.pocket.widget.IdentityView;
import com.soldelio.pocket.widget.PortraitView;

public final class MessageAdapter extends BaseListAdapter {
    /**
     * A single instance serves every row because it works out the row at click time instead of
     * capturing it at bind time. Messages without a user ignore the tap.
     */
    private PositionClickListener clickListener = new PositionClickListener() {
        @Override
        public void onClick(View v, int i) {
            User user = ((ListMessage) (getItem(i))).user;
            if (user != null) {
                OtherUserHomeActivity.start(owner.getContext(), user.getId());
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        MessageViewHolder holder = new MessageViewHolder(inflater.inflate(R.layout.item_list_message, viewGroup, false));
        // The tag is set once, since a holder stays tied to its item view for its whole life. The
        // view id is only used as a tag key here.
        holder.avatarView.setTag(R.id.iv_face, holder);
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, Object _item, int i) {
        ListMessage item = ((ListMessage) _item);
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        User user = item.user;
        holder.identityView.setup(user);
        if (user != null) {
            holder.avatarView.setup(user);
            // Nickname of the sender; the avatar is set up from the same non-null user on the line
            // above.
            holder.nameView.setText(user.getNickname());
        } else {
            // Cleared so a recycled row doesn't keep showing the previous sender's name.
            holder.nameView.setText("");
        }
        holder.avatarView.setOnClickListener(clickListener);
        // The raw content is turned into styled text by the shared SpannableHelper before it is
        // shown.
        holder.contentView.setText(
                SpannableHelper.getInstance().buildSpannableContent(context, item.content));

        holder.timeView.setText(DateUtil.formatTime(item.time));
    }

    public MessageAdapter(BaseListAdapter.AdapterOwner owner) {
        super(owner);
    }

    static final class MessageViewHolder extends RecyclerView.ViewHolder {
        PortraitView avatarView;
        IdentityView identityView;
        TextView nameView;
        TextView timeView;
        TextView contentView;

        MessageViewHolder(View itemView) {
            super(itemView);
            avatarView = (PortraitView) itemView.findViewById(R.id.iv_user_avatar);
            identityView = (IdentityView) itemView.findViewById(R.id.identityView);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    // Resolves the adapter position from the view holder stored in the clicked view's tag
    abstract class PositionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MessageViewHolder holder = (MessageViewHolder) v.getTag(R.id.iv_face);
            // The position is read when the click happens, so it follows items that have moved
            // since this row was bound.
            int i = holder.getAdapterPosition();
            onClick(v, i);
        }

        /**
         * Subclasses get the clicked view together with the adapter position found from the tag.
         */
        public abstract void onClick(View v, int position);
    }
}
