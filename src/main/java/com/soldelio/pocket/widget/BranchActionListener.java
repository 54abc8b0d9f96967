package com.soldelio.pocket.widget;

import android.view.View;
import android.widget.TextView;

import com.soldelio.pocket.R;

/**
 * The branch bar under a list's title: a line of text (R.id.tv_branch) that tells which branch
 * (round, member, survey time) the list shows. The screen that shows it is its listener.
 */
public class BranchActionListener {

    /** Implemented by the screens that show a branch bar. */
    public interface OnBranchActionListener {
        /** Tapping the bar's text offers the branches to pick from. */
        default void showRoundDialog() {
            showCreateDialog();
        }

        default void showCreateDialog() {
            showMeasureTimeDialog();
        }

        default void showMeasureTimeDialog() {
        }
    }

    protected final View root;
    protected final OnBranchActionListener listener;
    private final TextView textView;

    public BranchActionListener(View root, OnBranchActionListener listener) {
        this.root = root;
        this.listener = listener;
        this.textView = root.findViewById(R.id.tv_branch);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showRoundDialog();
            }
        });
    }

    public View getView() {
        return root;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setLabel(String label) {
        setText(label);
    }
}
