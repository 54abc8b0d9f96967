/*
 * Title-bar menu that inflates a bluetooth layout into itself and hands out its refresh, connect,
 * connected and create icons through getters, for callers to wire up and toggle. The create icon
 * starts hidden.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soldelio.pocket.R;

public class MenuBluetoothView extends BaseFrameLayout {
    /**
     * 刷新
     */
    private ImageView ivRefresh;
    public ImageView getIvRefresh() { return ivRefresh; }
    /**
     * 未连接蓝牙
     */
    private ImageView ivConnect;
    public ImageView getIvConnect() { return ivConnect; }
    /**
     * 已连接蓝牙
     */
    private ImageView ivConnected;
    public ImageView getIvConnected() { return ivConnected; }
    /**
     * 新建记录
     */
    private ImageView ivCreate;
    public ImageView getIvCreate() { return ivCreate; }

    public MenuBluetoothView(Context context) {
        super(context);
    }

    public MenuBluetoothView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        inflate(getContext(), R.layout.menu_custom_title_bluetooth, this);

        ivRefresh = (ImageView)findViewById(R.id.iv_refresh);
        ivConnect = (ImageView)findViewById(R.id.iv_connect);
        ivConnected = (ImageView)findViewById(R.id.iv_connected);
        ivCreate = (ImageView)findViewById(R.id.iv_create);

        ivCreate.setVisibility(GONE);
    }
}
