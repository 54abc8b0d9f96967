/*
 * Title-bar menu holding one sync icon, inflated from the sync layout and returned by getIvSync.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soldelio.pocket.R;

public class MenuSyncView extends BaseFrameLayout {

    private ImageView ivSync;
    public ImageView getIvSync() { return ivSync; }

    public MenuSyncView(Context context) {
        super(context);
    }

    public MenuSyncView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        inflate(getContext(), R.layout.menu_custom_title_sync, this);
        ivSync = (ImageView)findViewById(R.id.iv_sync);
    }
}
