/*
 * Title-bar menu for projects that exposes refresh, apply and create icons. It inflates the same
 * common title layout as MenuCommonView, so both menus show identical icons and differ only in the
 * class callers use.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soldelio.pocket.R;

public class MenuLineDistView extends BaseFrameLayout {
    /**
     * 刷新项目
     */
    private ImageView ivRefresh;
    public ImageView getIvRefresh() { return ivRefresh; }

    /**
     * 申请项目
     */
    private ImageView ivApply;
    public ImageView getIvApply() { return ivApply; }

    /**
     * 新建项目
     */
    private ImageView ivCreate;
    public ImageView getIvCreate() { return ivCreate; }

    public MenuLineDistView(Context context) {
        super(context);
    }

    public MenuLineDistView(Context context, AttributeSet attrs) {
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
