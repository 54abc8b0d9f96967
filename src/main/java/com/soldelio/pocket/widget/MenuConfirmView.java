/*
 * Title-bar menu with a single icon, inflated from the confirm layout and returned by
 * getConfirmView.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soldelio.pocket.R;

public class MenuConfirmView extends BaseFrameLayout {

    private ImageView ivMore;
    public ImageView getConfirmView() { return ivMore; }

    public MenuConfirmView(Context context) {
        super(context);
    }

    public MenuConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        inflate(getContext(), R.layout.menu_custom_title_confirm, this);
        ivMore = (ImageView)findViewById(R.id.iv_more);
    }
}
