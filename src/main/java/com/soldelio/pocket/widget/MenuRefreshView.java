/*
 * Title-bar menu holding one icon from the refresh layout, returned by getImageView.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soldelio.pocket.R;

public class MenuRefreshView extends BaseFrameLayout {

    private ImageView ivMore;
    public ImageView getImageView() { return ivMore; }

    public MenuRefreshView(Context context) {
        super(context);
    }

    public MenuRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        inflate(getContext(), R.layout.menu_custom_title_refresh, this);
        ivMore = (ImageView)findViewById(R.id.iv_more);
    }
}
