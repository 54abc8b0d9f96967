/*
 * Hosts the payment-method screen for one order. start launches this screen for a result, with the
 * order id in the ORDER_ID extra. initViews reads the id back and wraps it in an OrderInfo whose
 * default pay option is WeChat Pay. It then shows a PayTypeFragment built from that OrderInfo in
 * R.id.container. A back press asks for confirmation before the screen is left.
 */
package com.soldelio.pocket.ui.pay.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.pocket.R;
import com.soldelio.pocket.trade.PayType;
import com.soldelio.pocket.model.pay.order.OrderInfo;
import com.soldelio.pocket.model.order.pay.PayOption;
import com.soldelio.pocket.ui.base.activities.BaseActivity;
import com.soldelio.pocket.util.IntentBuilder;

public class PayActivity extends BaseActivity implements PayTypeFragment.PayActivityHost {

    private static final String TAG = "com.soldelio.pocket.ui.pay.view.PayActivity";

    Context context;


    private String orderId;

    private PayTypeFragment fragment5;

    public static void start(Activity context, String outTradeNo) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        // Request code 1001 identifies this screen's result in the caller's onActivityResult.
        context.startActivityForResult(builder.setTarget(PayActivity.class)
                .putString("ORDER_ID",outTradeNo).intent, 1001);
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Kept so that the back dialog can be built later; onBackPressed relies on initViews
        // having run first.
        context = this;
        orderId = getIntent().getStringExtra("ORDER_ID");
        OrderInfo orderInfo= new OrderInfo();
        orderInfo.orderId = orderId;
        PayOption payOption = new PayOption();
        // The default option has an empty description and a fixed display name.
        payOption.description="";
        payOption.name="微信支付";
        payOption.type= PayType.WECHATPAY.value;
        orderInfo.payType=payOption;
        fragment5 = PayTypeFragment.newInstance(orderInfo);
        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved. The cost is that the fragment change is lost if that saved state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                fragment5).commitAllowingStateLoss();
    }



    @Override
    public void onBackPressed() {
        final com.afollestad.materialdialogs.MaterialDialog.Builder dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(context);
        dialog.title(R.string.dialog_title_quit_payment)
                .content(R.string.dialog_message_quit_payment)
                .positiveText(R.string.ok).negativeText(R.string.cancel)
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog,
                            @NonNull com.afollestad.materialdialogs.DialogAction which) {
                        // Only the positive button leaves the screen, by calling the inherited
                        // back handling that this override otherwise blocks; cancel only closes
                        // the dialog.
                        PayActivity.super.onBackPressed();
                    }
                })
                .show();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_pay;
    }


}
