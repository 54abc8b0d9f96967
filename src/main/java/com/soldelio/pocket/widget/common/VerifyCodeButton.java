/*
 * A text view that, while its countdown runs, shows the remaining seconds, refuses clicks and uses
 * a second background, then restores its idle text and background. Layout attributes set both
 * backgrounds, the idle text and the length of the countdown, which defaults to 60 seconds. The
 * inner Countdown timer drives every change of display: each tick sets the counting state and
 * finishing sets the idle state.
 */
package com.soldelio.pocket.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.soldelio.pocket.R;

@SuppressWarnings("UnusedDeclaration")
public class VerifyCodeButton extends AppCompatTextView {

    private final Context context;

    private int idleBackground;

    private int countingBackground;

    private int countdownSeconds = 60;

    private Countdown timer;

    private String idleText;

    public VerifyCodeButton(final Context context) {
        this(context, null);
    }

    public VerifyCodeButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        final TypedArray typedArray = this.context
                .obtainStyledAttributes(attrs, R.styleable.VerifyCodeButton);

        // Indices 0 to 3 are positions in the VerifyCodeButton styleable; when an attribute is
        // absent the current field value is kept, so both backgrounds default to 0 and the length
        // to 60.
        this.idleBackground =
                typedArray.getResourceId(0,
                        this.idleBackground);
        this.countingBackground =
                typedArray.getResourceId(2,
                        this.countingBackground);
        this.countdownSeconds = typedArray
                .getInteger(3, this.countdownSeconds);

        this.idleText = typedArray.getString(1);

        typedArray.recycle();

        setBackgroundResource(idleBackground);

        // Seconds become milliseconds for the timer, so the default of 60 gives 60000 ms with a
        // tick every 1000 ms.
        this.timer = new Countdown(countdownSeconds * 1000);
    }


    final class Countdown extends CountDownTimer {

        public Countdown(final long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public final void onTick(final long millisUntilFinished) {
            VerifyCodeButton.this.setClickable(false);
            // Integer division floors the remaining time, so 59500 ms shows as 59s.
            VerifyCodeButton.this.setText(String.valueOf(millisUntilFinished / 1000 + "s"));
            VerifyCodeButton.this.setBackgroundResource(countingBackground);

        }

        @Override
        public final void onFinish() {
            VerifyCodeButton.this.setClickable(true);
            // When the layout gives no idle text, the button is left blank instead of showing
            // "null".
            VerifyCodeButton.this.setText(idleText != null ? idleText : "");
            VerifyCodeButton.this.setBackgroundResource(idleBackground);
        }

    }
}
