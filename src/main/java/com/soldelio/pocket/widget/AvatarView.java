/*
 * A circular avatar image that loads a user's picture with Glide and opens that user's home screen
 * when tapped. setAvatarUrl drops the query string before loading and falls back to a default
 * face. The click handler decides from the userId and userName fields, and toSmallAvatarUrl
 * rewrites size markers in a URL.
 */
package com.soldelio.pocket.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.user.activities.OtherUserHomeActivity;
import com.google.common.base.Strings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户头像视图
 */

public class AvatarView extends CircleImageView {

    private Activity activity;
    private String userId, userName;

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupClickListener(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener(context);
    }

    public AvatarView(Context context) {
        super(context);
        setupClickListener(context);
    }

    private void setupClickListener(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException; the activity is
        // kept so Glide can bind loading to its lifecycle.
        activity = (Activity) context;
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps do nothing while userName is empty.
                if (!TextUtils.isEmpty(userName)) {
                    Context context = getContext();
                    String uid = userId;
                    String name = userName;
                    // Opens the home screen when a user id is present, or else when the name
                    // differs, case-insensitively, from the fixed name string. With no id and that
                    // name the tap is ignored, and callMe may receive an empty or null uid.
                    if (!Strings.isNullOrEmpty(uid) || !name.equalsIgnoreCase("\u533F\u540D"))
                        OtherUserHomeActivity.callMe(context, uid);
                }
            }

        });
    }

    public void setAvatarUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageResource(R.mipmap.widget_default_face);
            return;
        }

        int nPos = url.indexOf('?');
        String baseUrl = url;
        // Strips everything from the first question mark, so a/b.png?x=1 becomes a/b.png; a URL
        // that starts with a question mark is kept whole.
        if (nPos > 0)
            baseUrl = url.substring(0, nPos);

        if (activity != null) {
            com.bumptech.glide.Glide.with(activity)
                    .load(baseUrl)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .placeholder(R.mipmap.widget_default_face)
                            .error(R.mipmap.widget_default_face)
                    ).into(this);
        }
    }

    /**
     * Replaces every underscore followed by one to three digits with _200, so face_64.jpg becomes
     * face_200.jpg; null gives an empty string.
     */
    public static String toSmallAvatarUrl(String orig) {
        if (orig == null)
            return "";

        Pattern pt = Pattern.compile("_[0-9]{1,3}");
        Matcher mc = pt.matcher(orig);
        return mc.replaceAll("_200");
    }
}
