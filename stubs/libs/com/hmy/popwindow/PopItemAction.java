// Stand-in for PopWindow's (HMY314) PopItemAction: one item of an action sheet, with its text,
// style and what a tap on it does. A Cancel item needs no text: it reads "取消" and only closes.
package com.hmy.popwindow;

public class PopItemAction {

    public interface OnClickListener {
        void onClick();
    }

    public enum PopItemStyle {
        Normal, Cancel, Warning
    }

    final int textResId;
    final PopItemStyle style;
    final OnClickListener listener;

    public PopItemAction(int textResId, OnClickListener listener) {
        this(textResId, PopItemStyle.Normal, listener);
    }

    public PopItemAction(int textResId, PopItemStyle style, OnClickListener listener) {
        this.textResId = textResId;
        this.style = style;
        this.listener = listener;
    }

    public PopItemAction(PopItemStyle style) {
        this(0, style, null);
    }
}
