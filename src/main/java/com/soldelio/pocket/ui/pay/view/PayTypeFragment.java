/*
 * Shows the payment option of one order in a list and runs a WeChat payment when that option is
 * chosen. newInstance stores the order in the arguments under "PAY_INFO". initViews reads the
 * order back, sets up the title bar and gives the order's payType to a MultiTypeAdapter, whose
 * binder reports taps through onSelect. initData relies on payService and payInfo, both set in
 * initViews, and asks the server whether the order is already paid. Choosing WeChat fetches a
 * pre-order, passes it to the shared PayController, and after a reported success checks the
 * payment status again before posting an event and finishing the activity.
 */
package com.soldelio.pocket.ui.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.BaseFragment;
import com.soldelio.pocket.trade.PayType;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.pay.order.OrderInfo;
import com.soldelio.pocket.model.order.pay.PayOption;
import com.soldelio.pocket.network.ApiClient;
import com.soldelio.pocket.ui.pay.adapter.callback.ItemSelectCallback;
import com.soldelio.pocket.ui.pay.adapter.viewbinder.PayTypeViewBinder;
import com.soldelio.pocket.ui.pay.controller.PayController;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.pocket.util.BundleBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.web.sdk.error.ErrorResponse;
import com.soldelio.web.sdk.pay.PayRequest;
import com.soldelio.web.sdk.service.PayService;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.IOException;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ItemSelectCallback so that PayTypeViewBinder can hand the tapped PayOption back
 * through onSelect.
 */
public class PayTypeFragment extends BaseFragment implements ItemSelectCallback {
    @BindView(R.id.title_layout)
    CommonTitleBar titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_limit_tips)
    TextView mTvTips;
    /**
     * Backing list for the adapter; initViews fills it with a single entry, the order's payType.
     */
    Items items;
    private MultiTypeAdapter adapter;
    /**
     * Retrofit service created in initViews; both the status check and the pre-order request go
     * through it.
     */
    PayService payService;
    /**
     * Order read from the "PAY_INFO" argument; its orderId keys every server call in this
     * fragment.
     */
    OrderInfo payInfo;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_select_payment_type;
    }

    @Override
    public final void initViews(View rootView) {
        super.initViews(rootView);
        payService = ApiClient.getApiClient().retrofit.create(PayService.class);
        titleLayout.setBackgroundResource(R.drawable.shape_gradient);
        titleLayout.getCenterTextView().setText(R.string.title_select_payment_option);
        titleLayout.getCenterSubTextView().setVisibility(View.GONE);

        // The listener is debounced, so several quick taps on the back arrow lead to one
        // onBackPressed.
        titleLayout.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The fragment must be created through newInstance, because payInfo is used at once by
        // items.add and later by every request.
        payInfo = (OrderInfo) getArguments().getSerializable("PAY_INFO");

        adapter = new MultiTypeAdapter();
        adapter.register(PayOption.class, new PayTypeViewBinder(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        //init data
        items = new Items();
        // The order's payType becomes the only item, and PayTypeViewBinder draws it because it is
        // registered for PayOption.
        items.add(payInfo.payType);
        adapter.setItems(items);

        adapter.notifyDataSetChanged();
    }

    @Override
    public final void initData() {
        super.initData();
        // A true body means the order is already paid. The dialog's OK button then returns
        // RESULT_OK to the caller and closes the host activity. A false body does nothing and
        // leaves the option list usable.
        payService.checkOrderPayStatus(payInfo.orderId).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response.isSuccessful()) {
                    if (response.body()) {
                        AlertDialogs.createDialogBuilderFromResIds(getContext(), R.string.dialog_title, R.string.text_shop_payed_order)
                                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().setResult(Activity.RESULT_OK);
                                        getActivity().finish();
                                    }
                                }).show();
                    }
                } else {
                    // On an HTTP error the error body is parsed from JSON into ErrorResponse and
                    // its message is shown as a long toast. An IOException while reading the body
                    // shows nothing.
                    try {
                        String error = response.errorBody().string();
                        ErrorResponse errorResponse = (ErrorResponse) JsonUtil.fromJson(error, ErrorResponse.class);
                        ToastUtils.showLong(errorResponse.message);
                    } catch (IOException e) {
                    }
                }
            }

            // A transport failure leaves the screen unchanged and shows no message.
            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {

            }
        });
    }

    /**
     * Puts the order under "PAY_INFO", the same key initViews reads back.
     */
    public static PayTypeFragment newInstance(OrderInfo info) {
        PayTypeFragment fragment = new PayTypeFragment();
        BundleBuilder builder = new BundleBuilder();
        builder.bundle.putSerializable("PAY_INFO", info);
        fragment.setArguments(builder.bundle);
        return fragment;
    }

    @Override
    public final void onSelect(Object object) {
        // Dispatches on the option's type string compared with the PayType values. Only the
        // WECHATPAY branch starts a payment. A STEP option whose host does not implement
        // PayActivityHost falls through to the other checks, matches neither, and does nothing.
        PayOption type = (PayOption) object;
        if (type.type.equals(PayType.STEP.value) && getActivity() instanceof PayActivityHost) {
            PayActivityHost host = (PayActivityHost) getActivity();
        } else if (type.type.equals(PayType.WECHATPAY.value)) {
            weChatPay(getContext());
        } else if (type.type.equals(PayType.ALIPAY.value)) {
            // Alipay is not handled here.
        }
    }

    /**
     * Creates the shared PayController on first use, then requests a pre-order for this order. The
     * returned PayRequest is stored on the controller together with a callback that handles the
     * two outcomes, onSuccess and onError.
     */
    private void weChatPay(Context context) {
        // The controller is a static singleton, so the context and app id passed on first creation
        // stay in use for later payments.
        if (PayController.instance == null) {
            PayController.instance = new PayController(context, "YOUR_WECHAT_APP_ID");
        }
        payService.preOrder(payInfo.orderId).enqueue(new Callback<PayRequest>() {
            @Override
            public void onResponse(Call<PayRequest> call, Response<PayRequest> response) {
                if (response.isSuccessful()) {
                    PayRequest request = response.body();
                    PayController controller = PayController.instance;
                    // onSuccess does not rely on the client result alone. It checks the order
                    // status on the server again. Only when the server confirms payment does it
                    // post CodeEvent 75 on the default EventBus and finish the activity; a false
                    // body shows the failure toast.
                    PayController.PayCallback callback = new PayController.PayCallback() {
                        @Override
                        public void onSuccess() {
                            payService.checkOrderPayStatus(payInfo.orderId).enqueue(new Callback<Boolean>() {
                                @Override
                                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                                    if (response.isSuccessful()) {
                                        if (response.body()) {
                                            EventBus.getDefault().post(new EventMessages.CodeEvent(75));
                                            getActivity().finish();
                                        } else {
                                            ToastUtils.showLong(R.string.req_msg_failed);
                                        }
                                    } else {
                                        try {
                                            String error = response.errorBody().string();
                                            ErrorResponse errorResponse = (ErrorResponse) JsonUtil.fromJson(error, ErrorResponse.class);
                                            // In this branch the whole ErrorResponse, through
                                            // toString, is shown in a confirm dialog, not just its
                                            // message.
                                            MaterialDialogs.createConfirmDialog(context).content(errorResponse.toString()).show();
                                        } catch (IOException e) {
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Boolean> call, Throwable t) {
                                    ToastUtils.showLong(R.string.req_msg_failed);
                                }
                            });
                        }

                        @Override
                        public void onError(int error) {
                            if (error == 1) {
                                ToastUtils.showLong("请安装或升级微信客户端");
                            } else {
                                ToastUtils.showLong(R.string.toast_pay_add_failure);
                            }
                        }
                    };
                    // Request and callback are stored on the controller before anything is sent,
                    // so the callback is in place when a result or error is reported.
                    controller.payRequest = request;
                    controller.payCallback = callback;
                    // requires an installed WeChat client whose API level supports payment
                    if (controller.api.isWXAppInstalled() && controller.api.getWXAppSupportAPI() >= 570425345) {
                        try {
                            // All seven signed fields must be non-empty. If any is empty, no
                            // request is sent and the callback receives error 2.
                            if (!TextUtils.isEmpty(request.appId) && !TextUtils.isEmpty(request.partnerId)
                                    && !TextUtils.isEmpty(request.prepayId) && !TextUtils.isEmpty(request.packageValue)
                                    && !TextUtils.isEmpty(request.nonceStr) && !TextUtils.isEmpty(request.timeStamp)
                                    && !TextUtils.isEmpty(request.sign)) {
                                PayReq req = new PayReq();
                                req.appId = request.appId;
                                req.partnerId = request.partnerId;
                                req.prepayId = request.prepayId;
                                req.nonceStr = request.nonceStr;
                                req.timeStamp = request.timeStamp;
                                req.packageValue = request.packageValue;
                                req.sign = request.sign;
                                // After sending, the method returns at once, and neither callback
                                // method is called on this path.
                                controller.api.sendReq(req);
                                return;
                            }
                            if (controller.payCallback != null) {
                                controller.payCallback.onError(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (controller.payCallback != null) {
                                controller.payCallback.onError(2);
                            }
                        }
                        // Returning here keeps the error 1 path below for the case where the
                        // client check failed.
                        return;
                    }
                    // Reached only when WeChat is not installed or reports a lower supported API
                    // level than the threshold.
                    if (controller.payCallback != null) {
                        controller.payCallback.onError(1);
                    }
                } else {
                    // An HTTP error on the pre-order shows the parsed server message in a confirm
                    // dialog. An IOException while reading it shows nothing.
                    try {
                        String error = response.errorBody().string();
                        ErrorResponse errorResponse = (ErrorResponse) JsonUtil.fromJson(error, ErrorResponse.class);
                        MaterialDialogs.createConfirmDialog(context).content(errorResponse.message).show();
                    } catch (IOException e) {
                    }
                }
            }

            // A transport failure leaves the controller's request and callback as they were.
            @Override
            public void onFailure(Call<PayRequest> call, Throwable t) {

            }
        });
    }

    /**
     * Declares no methods. The STEP option is only considered when the host activity implements
     * this interface.
     */
    public interface PayActivityHost {

    }
}
