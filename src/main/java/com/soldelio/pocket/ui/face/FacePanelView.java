/*
 * A vertical emoji panel sized to the keyboard. A two-page ViewPager holds one emoji grid per
 * page, and two tab views switch between them. The panel registers as a keyboard listener on its
 * Activity; while the keyboard shows, it is hidden and measured at zero height. Otherwise it takes
 * the last reported keyboard height, starting from the value read in init.
 */
package com.soldelio.pocket.ui.face;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.emoji.EmojiCodeMap;
import com.soldelio.pocket.util.KeyboardUtils2;

import java.util.concurrent.atomic.AtomicBoolean;

public class FacePanelView extends LinearLayout implements View.OnClickListener, FaceRecyclerView.FaceSelectListener,
        KeyboardUtils2.KeyboardListener {

    public interface Listener extends FaceRecyclerView.FaceSelectListener {
    }

    private boolean keyboardShowing;

    private ViewPager viewPager;

    private Listener listener;

    /**
     * Marks a request to show the panel that waits until the keyboard hides;
     * onKeyboardVisibilityChanged consumes it.
     */
    private AtomicBoolean pendingVisible = new AtomicBoolean();

    private int panelHeight;

    public FacePanelView(Context context) {
        super(context);
        init();
    }

    public FacePanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FacePanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public FacePanelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so the layout, pager and keyboard listener are set up however
     * the view is created.
     */
    private void init() {
        panelHeight = KeyboardUtils2.getKeyboardHeight(getResources());
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.lay_face_panel, this);
        viewPager = findViewById(R.id.view_pager);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_emoji).setOnClickListener(this);
        findViewById(R.id.btn_del).setOnClickListener(this);

        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page builds a new grid filled with the emojis for its index, 0 or 1. The
                // grid itself is the page key, which is why isViewFromObject compares by identity.
                FaceRecyclerView recyclerView = createFaceRecyclerView();
                bindEmojiPage(recyclerView, position);
                container.addView(recyclerView);
                return recyclerView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (object instanceof FaceRecyclerView)
                    container.removeView((FaceRecyclerView) object);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });
        // The cast throws ClassCastException if the view is given a context that is not an
        // Activity.
        KeyboardUtils2.addKeyboardListener((Activity) getContext(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qq:
                // These page indexes are the same ones bindEmojiPage passes to EmojiCodeMap.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_emoji:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    protected FaceRecyclerView createFaceRecyclerView() {
        return new FaceRecyclerView(getContext(), this);
    }

    protected static FaceRecyclerView bindEmojiPage(FaceRecyclerView recyclerView, int position) {
        recyclerView.setData(EmojiCodeMap.getEmojis(position));
        return recyclerView;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void onKeyboardHeightChanged(int height) {
        panelHeight = height;
    }

    @Override
    public final void onKeyboardVisibilityChanged(boolean showing) {
        keyboardShowing = showing;
        // Showing the keyboard hides the panel at once. When the keyboard hides, the panel
        // reappears only if a show was pending, and the flag is cleared in the same atomic step.
        if (showing) {
            setVisibility(GONE);
        } else {
            if (pendingVisible.getAndSet(false)) {
                if (keyboardShowing) {
                    pendingVisible.set(true);
                } else {
                    setVisibility(VISIBLE);
                }
            }
        }
    }

    @Override
    public int getPanelHeight() {
        return panelHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact height: 0 while the keyboard shows, otherwise panelHeight. For example,
        // a reported keyboard height of 800 px gives a panel exactly 800 px tall.
        super.onMeasure(widthMeasureSpec, keyboardShowing ? MeasureSpec.makeMeasureSpec(
                0, MeasureSpec.getMode(MeasureSpec.EXACTLY)) :
                MeasureSpec.makeMeasureSpec(panelHeight, MeasureSpec.getMode(MeasureSpec.EXACTLY)));
    }
}
