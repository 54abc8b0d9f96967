/*
 * Payment-success screen. initViews reads the BALANCE_ID, TRADE and STEP extras, styles the title
 * bar and sends clicks on the bar's left view to back handling. It also prepares a
 * MultiTypeAdapter that draws OrderInfo items with PaySuccessViewBinder, passing the activity
 * itself as that binder's PayItemMarker.
 */
package com.soldelio.pocket.ui.pay.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.model.pay.order.OrderInfo;
import com.soldelio.pocket.ui.base.activities.BaseActivity;
import com.soldelio.pocket.ui.empty.EmptyLayout;
import com.soldelio.pocket.ui.pay.adapter.callback.PayItemMarker;
import com.soldelio.pocket.ui.pay.adapter.viewbinder.PaySuccessViewBinder;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import me.drakeet.multitype.MultiTypeAdapter;

public class PaySuccessActivity extends BaseActivity implements PayItemMarker{

    /**
     * PaySuccessActivity_ViewBinding fills these fields, and they must be bound before initViews
     * uses titleLayout.
     */
    @BindView(R.id.titleLayout)
    CommonTitleBar titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_pay_confirm)
    TextView tvPayConfirm;
    @BindView(R.id.error_layout)
    EmptyLayout emptyLayout;
    Context context;
    private String balanceId;
    private String trade;
    private boolean step;
    MultiTypeAdapter adapter;

    @Override
    public final void initViews() {
        super.initViews();
        context = this;
        balanceId = getIntent().getStringExtra("BALANCE_ID");
        trade = getIntent().getStringExtra("TRADE");
        // STEP defaults to false when the extra is missing; the two string extras are null in that
        // case.
        step = getIntent().getBooleanExtra("STEP",false);
        titleLayout.setBackgroundResource(R.drawable.shape_gradient);
        titleLayout.getCenterTextView().setText(R.string.title_select_payment_option);
        // Debounced so that a double tap on the left view triggers only one back press.
        titleLayout.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                PaySuccessActivity.this.onBackPressed();
            }
        });
        adapter = new MultiTypeAdapter();
        // Each OrderInfo added to this adapter is drawn by a PaySuccessViewBinder.
        adapter.register(OrderInfo.class, new PaySuccessViewBinder(this));
    }


    @Override
    public final int getLayoutId() {
        return R.layout.activity_pay_success;
    }



}
