/*
 * Title-bar menu that exposes create, more and upload icons from the create layout. Only the
 * create icon starts visible. More and upload are hidden during setup, so callers that need them
 * must show them.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soldelio.pocket.R;

public class MenuCreateView extends BaseFrameLayout {
    /**
     * 新建记录
     */
    private ImageView ivCreate;
    public ImageView getIvCreate() { return ivCreate; }
    /**
     * 更多
     */
    private ImageView ivMore;
    public ImageView getIvMore() { return ivMore; }
    /**
     * 上传记录
     */
    private ImageView ivUpload;
    public ImageView getIvUpload() { return ivUpload; }

    public MenuCreateView(Context context) {
        super(context);
    }

    public MenuCreateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        inflate(getContext(), R.layout.menu_custom_title_create, this);
        ivCreate = (ImageView)findViewById(R.id.iv_create);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        ivUpload = (ImageView) findViewById(R.id.iv_upload);

        ivMore.setVisibility(GONE);
        ivUpload.setVisibility(GONE);
    }
}
