/*
 * A vertical LinearLayout that inflates a title-and-content layout into itself in every
 * constructor and lets callers set the title text through setTitle.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.pocket.R;

public class DetailAboutView extends LinearLayout {

    private TextView titleView;
    private LinearLayout contentLayout;

    public DetailAboutView(Context context) {
        super(context);
        initView();
    }

    public DetailAboutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DetailAboutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // With attachToRoot set to true, inflate returns this view, so findViewById searches the
        // newly attached children for the title TextView.
        titleView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.lay_detail_about_layout, this, true).findViewById(R.id.tv_blog_detail_about);
        contentLayout = (LinearLayout) findViewById(R.id.lay_blog_detail_about);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

}
