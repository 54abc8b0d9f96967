// Stand-in for PopWindow (HMY314): an action sheet that slides up from the bottom of the screen
// with the items added to it, Cancel items last; a tap runs the item's action and closes it.
package com.hmy.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PopWindow {

    /**
     * This stub has only PopUp, while the library also offers the PopAlert and PopDown styles.
     */
    public enum PopWindowStyle {
        PopUp
    }

    public static class Builder {
        private final Activity activity;
        private final List<PopItemAction> items = new ArrayList<>();
        private PopWindowStyle style = PopWindowStyle.PopUp;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setStyle(PopWindowStyle style) {
            this.style = style;
            return this;
        }

        public Builder addItemAction(PopItemAction item) {
            items.add(item);
            return this;
        }

        public PopWindow create() {
            PopWindow popWindow = new PopWindow(activity, style);
            for (PopItemAction item : items) {
                popWindow.addItemAction(item);
            }
            return popWindow;
        }
    }

    private final Activity activity;
    private final PopWindowStyle style;
    private final List<PopItemAction> items = new ArrayList<>();
    private Dialog dialog;

    private PopWindow(Activity activity, PopWindowStyle style) {
        this.activity = activity;
        this.style = style;
    }

    public void addItemAction(PopItemAction item) {
        items.add(item);
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.rgb(0xEF, 0xEF, 0xF4));
        for (PopItemAction item : items) {
            if (item.style != PopItemAction.PopItemStyle.Cancel) {
                sheet.addView(itemView(item));
            }
        }
        for (PopItemAction item : items) {
            if (item.style == PopItemAction.PopItemStyle.Cancel) {
                View cancel = itemView(item);
                ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = dp(8);
                sheet.addView(cancel);
            }
        }
        dialog.setContentView(sheet);
        Window window = dialog.getWindow();
        if (window != null && style == PopWindowStyle.PopUp) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private View itemView(final PopItemAction item) {
        TextView view = new TextView(activity);
        if (item.textResId != 0) {
            view.setText(item.textResId);
        } else if (item.style == PopItemAction.PopItemStyle.Cancel) {
            view.setText("取消");
        }
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setBackgroundColor(Color.WHITE);
        switch (item.style) {
            case Warning:
                view.setTextColor(Color.rgb(0xFF, 0x3B, 0x30));
                break;
            case Cancel:
                view.setTextColor(Color.rgb(0x00, 0x7A, 0xFF));
                view.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            default:
                view.setTextColor(Color.rgb(0x00, 0x7A, 0xFF));
                break;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (item.listener != null) {
                    item.listener.onClick();
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(52));
        params.bottomMargin = 1;
        view.setLayoutParams(params);
        return view;
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
