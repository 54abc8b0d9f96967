/*
 * Shows a craftsman's avatar, name and verified badge in a small card inflated from a layout.
 * initAttributes finds the child views and resets them to a blank state, with a default image,
 * empty name, hidden badge and non-clickable avatar. Callers then fill the card through one of the
 * setProduct overloads, which share loadAvatar and setUsername. The overload taking a record
 * applies the goods overload first and then overwrites the avatar and name.
 */
package com.soldelio.pocket.widget.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.pocket.R;
import com.soldelio.pocket.model.Goods;
import com.soldelio.pocket.model.ProjectRecord;
import com.soldelio.pocket.widget.BaseFrameLayout;
import com.google.common.base.Strings;

public class CraftsmanInfoLayout extends BaseFrameLayout {

    private ImageView avatar;
    private TextView name;
    private TextView verifyIcon;

    public CraftsmanInfoLayout(Context context) {
        super(context);
    }

    public CraftsmanInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initAttributes(AttributeSet attributeSet) {
        super.initAttributes(attributeSet);
        inflate(getContext(), R.layout.widgets_craftsman_info_layout, this);

        avatar = (ImageView) findViewById(R.id.iv_craftsman_avatar);
        name = (TextView) findViewById(R.id.tv_craftsman_name);
        verifyIcon = (TextView) findViewById(R.id.iv_craftsman_verify);

        // An empty id attaches no click listener, and an empty address falls back to the default
        // drawable.
        loadAvatar("", null);
        setUsername("");
        setVerifyIcon(-1);
        setAvatarClickable(false);
    }

    /**
     * 设置头像是否可以点击
     */
    public void setAvatarClickable(boolean clickable) {
        avatar.setClickable(clickable);
    }

    /**
     * Attaching a click listener makes an Android view clickable, so a non-empty userId turns the
     * avatar clickable again even after setAvatarClickable(false).
     */
    private void loadAvatar(final String userId, String avatarUrl) {
        if (!Strings.isNullOrEmpty(userId)) {
            avatar.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                }
            });
        }

        if (Strings.isNullOrEmpty(avatarUrl)) {
            avatar.setImageResource(R.drawable.ic_default);
        } else {
            // Any exception thrown while starting the Glide load is swallowed, which leaves the
            // previous image in place. A failed download shows the default drawable instead.
            try {
                if (getContext() != null) {
                    Glide.with(getContext()).load(avatarUrl).apply(new RequestOptions().error(R.drawable.ic_default)).into(avatar);
                }
            } catch (Exception e) {
            }
        }
    }

    private void setUsername(String username) {
        name.setText(username);
    }

    public void setProduct(Goods product) {
        if (product != null) {
            String avatarUrl = product.getAvatar();
            String username = product.getUsername();
            final boolean certified = product.isCertified();

            loadAvatar(String.valueOf(product.getUserId()), avatarUrl);
            setUsername(username);
            // Only the goods overload changes the badge here. The int and String setVerifyIcon
            // helpers are the other code that sets it.
            if (certified) {
                verifyIcon.setVisibility(View.VISIBLE);
            } else {
                verifyIcon.setVisibility(View.GONE);
            }
        }
    }

    public void setProduct(ProjectRecord projectRecord) {
        if (projectRecord != null && projectRecord.details != null) {
            // Runs first so that the badge comes from details. The avatar and name it sets are
            // then replaced using code as the user id, name as the image address and note as the
            // shown username. Nothing happens when details is null.
            setProduct(projectRecord.details);

            String code = projectRecord.code;
            String name = projectRecord.name;
            String username = projectRecord.note;

            loadAvatar(code, name);
            setUsername(username);
        }
    }

    private void setVerifyIcon(int verify) {
        // Negative values hide the badge. Of the rest, only 1 shows it, so 0 or 2 hide it.
        if (verify < 0) {
            verifyIcon.setVisibility(View.GONE);
        } else {
            verifyIcon.setVisibility(verify == 1 ? View.VISIBLE : View.GONE);
        }
    }

    private void setVerifyIcon(String verify) {
        if (TextUtils.isDigitsOnly(verify)) {
            // A digit string too large for an int, such as "99999999999", makes Integer.valueOf
            // throw NumberFormatException.
            setVerifyIcon(Integer.valueOf(verify));
        } else {
            setVerifyIcon(-1);
        }
    }
}
