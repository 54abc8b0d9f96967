package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.util.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Round picture of a user: the avatar, or the default face when there is none.
 */
public class PortraitView extends CircleImageView {

    public PortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(User user) {
        ImageLoader.load(Glide.with(getContext()), this, user == null ? null : user.getAvatar());
    }
}
