/*
 * Sets up a follow control inside a root view, made of a clickable area, an icon and a label,
 * showing either the followed or the not-followed state. The public constructor always starts in
 * the followed state, which hides the icon and shows the followed text; the other state shows the
 * icon with the follow text. userId, followed and root are the fields FollowClickListener reads
 * when the control is tapped.
 */
package com.soldelio.pocket.widget.actions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.web.sdk.service.UserService;

public final class FollowButton {

    private String followText;

    private String followedText;

    private int darkColor;

    private int grayColor;

    public String userId;

    boolean followed;

    public View root;

    View followButton;

    ImageView icon;

    TextView label;

    private UserService userService;

    FollowButton.Callback2 callback = null;

    public FollowButton(View root) {
        this(root, Boolean.TRUE);
    }

    private FollowButton(View root, Boolean followed) {
        this.followed = followed;

        this.root = root;
        followButton = root.findViewById(R.id.btn_follow);
        icon = (ImageView) root.findViewById(R.id.imageview_follow);
        label = (TextView) root.findViewById(R.id.textview_follow);

        // The icon image is set before the state branch, which then only toggles its visibility.
        icon.setImageResource(R.drawable.icon_add);
        followText = this.root.getContext().getString(R.string.text_follow);
        followedText = this.root.getContext().getString(R.string.text_followed);


        // Both colours and both label strings are resolved once from the root's context and kept
        // for the life of the object.
        darkColor = this.root.getContext().getResources()
                .getColor(R.color.color_222222);

        grayColor = this.root.getContext().getResources()
                .getColor(R.color.color_999999);

        // Each instance creates its own user service client.
        this.userService = ApiServices.createUserService();

        if (followed) {
            icon.setVisibility(View.GONE);
            label.setText(followedText);
        } else {
            icon.setVisibility(View.VISIBLE);
            label.setText(followText);
        }

        callback = null;
    }

    public static interface Callback2 {
    }


}
