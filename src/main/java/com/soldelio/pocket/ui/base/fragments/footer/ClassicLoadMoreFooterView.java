/*
 * Drives the footer text, spinner and success icon of a pull-up load-more layout through its
 * callbacks. Dragging shows a swipe or release prompt depending on distance, loading shows the
 * spinner, completion swaps the spinner for the success icon, and prepare or reset hide the icon
 * again. The three child views are found only after inflation, so the callbacks rely on the layout
 * holding those ids.
 */
package com.soldelio.pocket.ui.base.fragments.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.soldelio.pocket.R;

public class ClassicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {

    private TextView loadMoreText;
    private ImageView successIcon;
    private ProgressBar loadingBar;
    /**
     * Pull distance in pixels at which the prompt switches to release. It is read during field
     * setup, which runs after the superclass constructor, so resources are already available.
     */
    private int triggerHeight = getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height_classic);

    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadMoreText = findViewById(R.id.tvLoadMore);
        successIcon = findViewById(R.id.ivSuccess);
        loadingBar = findViewById(R.id.progressbar);
    }

    @Override
    public final void onRelease() {

    }

    @Override
    public final void onPrepare() {
        successIcon.setVisibility(View.GONE);
    }

    @Override
    public final void onMove(int currentY, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            successIcon.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            // Pulling up gives a negative currentY, so it is negated. With a trigger of 60 px,
            // currentY -70 gives 70 >= 60 and shows the release prompt.
            if (-currentY >= triggerHeight) {
                loadMoreText.setText(R.string.release_to_loading_more);
            } else {
                loadMoreText.setText(R.string.swipe_loading_more);
            }
        }
    }

    @Override
    public final void onLoadMore() {
        loadMoreText.setText(R.string.loading_more);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Not a layout callback: callers use it to show that nothing more can be loaded, and it leaves
     * the success icon as it is.
     */
    public final void showNoMore() {
        loadMoreText.setText(R.string.no_more);
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public final void onComplete() {
        loadingBar.setVisibility(View.GONE);
        successIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReset() {
        successIcon.setVisibility(View.GONE);
    }
}
