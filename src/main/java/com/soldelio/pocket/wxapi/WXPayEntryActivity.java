package com.soldelio.pocket.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldelio.pocket.ui.pay.controller.PayController;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Where the WeChat client hands back its pay result (the SDK calls this class by name): the
 * result code goes to the pending pay callback of PayController.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayController.instance.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        PayController.instance.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        PayController.instance.handleResult(resp.errCode);
        finish();
    }
}
