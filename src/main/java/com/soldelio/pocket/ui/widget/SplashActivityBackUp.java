/*
 * Splash screen that shows a countdown and, after a fixed delay, opens the main screen and closes
 * itself. onCreate sets up a full-screen window and layout, starts a timer that updates the time
 * label on each tick, and posts a delayed jump through a handler. onDestroy removes pending
 * handler callbacks and cancels the timer. A launcher relaunch while this activity is not the task
 * root finishes at once.
 */
package com.soldelio.pocket.ui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.main.MainActivity;

/**
 * 用于处理启动界面
 */
public class SplashActivityBackUp extends AppCompatActivity {
    /**
     * A Handler created with no Looper argument binds to the thread that builds the activity, so
     * the posted jump runs on that thread.
     */
    private SplashHandler handler = new SplashHandler();

    /**
     * 跳转到主界面前的延迟时间
     */
    private Integer splashDelay = 1000;

    /**
     * 显示倒计时总时间
     */
    private Integer countdownMillis = 4000;

    /**
     * 数字间跳转速度
     */
    private Integer tickMillis = 1000;

    /**
     * 倒计时
     */
    private SplashCountDownTimer countDownTimer;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // 处理 Launcher Icon 启动多次启动同一个App
            Intent intent = getIntent();
            // All five conditions must hold, so a launcher tap that resumes an existing task ends
            // here and does not stack a second splash.
            if (!isTaskRoot()
                    && intent != null
                    && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && intent.getAction() != null
                    && intent.getAction().equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }

            // 全屏显示，无标题栏
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // requestWindowFeature must be called before setContentView, which is why it comes
            // before the layout choice.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Each test compares two fixed literals, so only the final default layout branch ever
            // runs.
            if ("standard".equals("cki")) {
                this.setContentView(R.layout.activity_splash_cki);
            } else if ("standard".equals("tbm")) {
                this.setContentView(R.layout.activity_splash_tbm);
            } else if ("standard".equals("lddc")) {
                this.setContentView(R.layout.activity_splash_lddc);
            } else {
                this.setContentView(R.layout.activity_splash);
            }
            // Must follow setContentView, because the binding looks up tv_time in the layout that
            // was just set.
            ButterKnife.bind(this);

            // 倒计时，1000ms中跳动一次
            countDownTimer = new SplashCountDownTimer(countdownMillis, tickMillis);
            countDownTimer.start();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivityBackUp.this, MainActivity.class));
                    finish();
                }
            }, splashDelay);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so the delayed jump cannot fire
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 处理定时工作
     */
    static final class SplashHandler extends Handler {
        /**
         * Adds nothing to Handler; it is used only to post and clear delayed runnables.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * 处理倒计时显示
     */
    final class SplashCountDownTimer extends CountDownTimer {

        public SplashCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // Integer division of the remaining time; with tickMillis 1000, 3500 ms left shows 3.
            tvTime.setText("倒计时(" + millisUntilFinished / tickMillis + ")");
        }

        @Override
        public final void onFinish() {
            // Shown once the countdown reaches zero.
            tvTime.setText("正在跳转");
        }
    }
}
