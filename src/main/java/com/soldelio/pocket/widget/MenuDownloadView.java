/*
 * Title-bar menu that exposes download and create icons from the download layout. It makes no
 * visibility changes at setup.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soldelio.pocket.R;

public class MenuDownloadView extends BaseFrameLayout {
    /**
     * 下载记录
     */
    private ImageView ivDownload;
    public ImageView getIvDownload() { return ivDownload; }
    /**
     * 新建记录
     */
    private ImageView ivCreate;
    public ImageView getIvCreate() { return ivCreate; }

    public MenuDownloadView(Context context) {
        super(context);
    }

    public MenuDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        inflate(getContext(), R.layout.menu_custom_title_download, this);
        ivDownload = (ImageView) findViewById(R.id.iv_download);
        ivCreate = (ImageView) findViewById(R.id.iv_create);
    }
}
