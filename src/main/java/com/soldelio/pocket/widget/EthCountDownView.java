/*
 * A frame-based widget that inflates a countdown layout holding number and label TextViews for
 * days, hours, minutes and seconds, and binds them with ButterKnife. When the view is detached
 * from the window, it cancels any countDownTimer stored in its field and clears that field.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldelio.pocket.R;

public class EthCountDownView extends BaseFrameLayout {

    @BindView(R.id.id_num_day)
    TextView idNumDay;
    @BindView(R.id.id_text_day)
    TextView idTextDay;
    @BindView(R.id.id_num_hour)
    TextView idNumHour;
    @BindView(R.id.id_text_hour)
    TextView idTextHour;
    @BindView(R.id.id_num_min)
    TextView idNumMin;
    @BindView(R.id.id_text_min)
    TextView idTextMin;
    @BindView(R.id.id_num_s)
    TextView idNumS;
    @BindView(R.id.id_text_s)
    TextView idTextS;

    private CountDownTimer countDownTimer;

    public EthCountDownView(Context context) {
        super(context);
    }

    public EthCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        // The layout must be inflated before ButterKnife.bind, because the bind looks up the eight
        // ids among the inflated children. EthCountDownView_ViewBinding performs those lookups and
        // fails if any id is missing.
        inflate(getContext(), R.layout.widgets_countdown, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops further ticks once the view leaves the window. Setting the field to
        // null makes a later detach skip the cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDetachedFromWindow();
    }
}
