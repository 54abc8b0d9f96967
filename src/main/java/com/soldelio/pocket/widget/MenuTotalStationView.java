/*
 * Title-bar menu that exposes line-distance, settings, navigate, connect and connected icons
 * through getters. Every icon is hidden at setup, so the bar starts empty and callers must set the
 * visibility of each icon they want shown.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soldelio.pocket.R;

public class MenuTotalStationView extends BaseFrameLayout {
    private ImageView ivLineDist;
    public ImageView getLineDistSurveyItem() { return ivLineDist; }

    /**
     * 设置
     */
    private ImageView ivSetting;
    public ImageView getSettingsItem() { return ivSetting; }

    /**
     * 导航
     */
    private ImageView ivNavigate;
    public ImageView getNavigateItem() { return ivNavigate; }

    /**
     * 待连接
     */
    private ImageView ivConnect;
    public ImageView getConnectItem() { return ivConnect; }

    /**
     * 已连接
     */
    private ImageView ivConnected;
    public ImageView getConnectedItem() { return ivConnected; }

    public MenuTotalStationView(Context context) {
        super(context);
    }

    public MenuTotalStationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        inflate(getContext(), R.layout.layout_custom_title_totalstation, this);

        ivLineDist = (ImageView)findViewById(R.id.iv_line_dist);
        ivSetting = (ImageView)findViewById(R.id.iv_setting);
        ivNavigate = (ImageView)findViewById(R.id.iv_navigate);
        ivConnect = (ImageView)findViewById(R.id.iv_connect);
        ivConnected = (ImageView)findViewById(R.id.iv_connected);

        ivLineDist.setVisibility(GONE);
        ivSetting.setVisibility(GONE);
        ivNavigate.setVisibility(GONE);
        ivConnect.setVisibility(GONE);
        ivConnected.setVisibility(GONE);
    }
}
