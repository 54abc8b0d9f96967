/*
 * Title-bar menu holding one icon, inflated from the more layout and returned by getMoreView.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soldelio.pocket.R;

public class MenuMoreView extends BaseFrameLayout {

    private ImageView ivMore;
    public ImageView getMoreView() { return ivMore; }

    public MenuMoreView(Context context) {
        super(context);
    }

    public MenuMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        inflate(getContext(), R.layout.menu_custom_title_more, this);
        ivMore = (ImageView)findViewById(R.id.iv_more);
    }
}
