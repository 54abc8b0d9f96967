/*
 * Payment channel chooser with a close icon and two option rows, inflated into this view and bound
 * with ButterKnife.
 */
package com.soldelio.pocket.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldelio.pocket.R;
import com.soldelio.pocket.widget.BaseFrameLayout;

public class PayChannelLayout extends BaseFrameLayout {

	@BindView(R.id.btn_close)
	ImageView btnClose;
	@BindView(R.id.btn_weixin)
	LinearLayout btnWeixin;
	@BindView(R.id.btn_zhifubao)
	LinearLayout btnZhifubao;

	public PayChannelLayout(Context context) {
		super(context);
	}

	public PayChannelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void initAttributes(AttributeSet attrs) {
		super.initAttributes(attrs);
		inflate(getContext(), R.layout.widgets_dialog_prepay, this);
		// The bind must come after inflate, because it looks up children that exist only once the
		// layout is attached to this view.
		ButterKnife.bind(this);
	}

}
