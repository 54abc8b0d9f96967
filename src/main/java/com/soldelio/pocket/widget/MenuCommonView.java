/*
 * Title-bar menu that inflates the common title layout and exposes its refresh, apply and create
 * icons through getters. It changes no visibility, so each icon shows as the layout declares it.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soldelio.pocket.R;

public class MenuCommonView extends BaseFrameLayout {
    /**
     * 刷新标签
     */
    private ImageView ivRefresh;
    public ImageView getIvRefresh() { return ivRefresh; }

    /**
     * 申请标签
     */
    private ImageView ivApply;
    public ImageView getIvApply() { return ivApply; }

    /**
     * 新建记录
     */
    private ImageView ivCreate;
    public ImageView getIvCreate() { return ivCreate; }

    public MenuCommonView(Context context) {
        super(context);
    }

    public MenuCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        inflate(getContext(), R.layout.menu_custom_title_common, this);

        ivRefresh = (ImageView)findViewById(R.id.iv_refresh);
        ivApply = (ImageView)findViewById(R.id.iv_apply);
        ivCreate = (ImageView)findViewById(R.id.iv_create);

    }
}
