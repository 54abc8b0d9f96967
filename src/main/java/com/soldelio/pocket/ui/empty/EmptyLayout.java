/*
 * Placeholder view that switches between loading, network-error, no-data, no-search and hidden
 * states on a white background. setErrorType drives it: it records errorState, swaps the icon and
 * message, starts or stops the Loading animation and decides whether taps are passed on. Taps on
 * the layout and on its icon both reach the listener from setOnLayoutClickListener, but only while
 * clickEnabled is true, which LOADING turns off. Any hide, whether through HIDE_LAYOUT or
 * setVisibility(GONE), records HIDE_LAYOUT as the state.
 */
package com.soldelio.pocket.ui.empty;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.util.DisplayUtils;
import com.soldelio.pocket.widget.Loading;

/**
 * 类描述：各种加载状态的View
 */

public class EmptyLayout extends LinearLayout implements View.OnClickListener {

  private final Context context;
  private boolean clickEnabled = true;
  /**
   * When true, the LOADING state shows the local-friend loading text instead of the generic
   * loading text.
   */
  private boolean loadingLocalFriend;

  /**
   * 错误图标
   */
  public ImageView errorImage;
  /**
   * One of the state constants below; it starts at 0, which matches none of them, until
   * setErrorType or a hide sets it.
   */
  private int errorState;
  /**
   * 错误文字
   */
  private TextView errorText;
  /**
   * 点击事件监听器
   */
  private View.OnClickListener layoutClickListener;
  private String noDataContent = "";
  private Loading loadingView;

  public EmptyLayout(Context context) {
    super(context);
    this.context = context;
    initViews();
  }

  public EmptyLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initViews();
  }

  private void initViews() {
    // Inflated with attachToRoot false, then added by the addView call at the end, after the child
    // views are found and the listeners are set.
    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_error_layout, this, false);
    errorImage = (ImageView) view.findViewById(R.id.img_error_layout);
    errorText = (TextView) view.findViewById(R.id.tv_error_layout);
    loadingView = (Loading) view.findViewById(R.id.animProgress);
    this.setBackgroundColor(Color.WHITE);
    this.setOnClickListener(this);
    // The icon gets its own listener, gated the same way as taps on the whole layout.
    errorImage.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickEnabled) {
          if (layoutClickListener != null) {
            layoutClickListener.onClick(v);
          }
        }
      }
    });
    addView(view);
  }

  public int getErrorState() {
    return errorState;
  }

  @Override
  public void onClick(View v) {
    if (clickEnabled) {
      if (layoutClickListener != null) {
        layoutClickListener.onClick(v);
      }
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public void setErrorMessage(String msg) {
    errorText.setText(msg);
  }

  public void setLoadingLocalFriend(boolean loadingLocalFriend) {
    this.loadingLocalFriend = loadingLocalFriend;
    // The text changes at once, whatever the current state and even when the flag is false; the
    // flag itself only affects later LOADING calls.
    errorText.setText(R.string.error_view_loading_local_friend);
  }

  public void setErrorImag(int imgResource) {
    // An exception while setting the image is caught and ignored, and the previous image stays.
    try {
      errorImage.setImageResource(imgResource);
    } catch (Exception e) {
    }
  }

  public void setErrorType(int type) {
    // The view is made visible first; the HIDE_LAYOUT branch then hides it again. A type that
    // matches no case leaves the view visible with its old state.
    this.setVisibility(VISIBLE);
    switch (type) {
      case NETWORK_ERROR:
        errorState = NETWORK_ERROR;
        // A load failure while the network is up gets a different message and icon from having no
        // connection at all.
        if (DisplayUtils.isNetworkAvailable()) {
          errorText.setText(R.string.error_view_load_error_click_to_refresh);
          errorImage.setBackgroundResource(R.mipmap.empty_list);
        } else {
          errorText.setText(R.string.error_view_network_error_click_to_refresh);
          errorImage.setBackgroundResource(R.mipmap.page_icon_network);
        }
        errorImage.setVisibility(View.VISIBLE);
        loadingView.stop();
        loadingView.setVisibility(View.GONE);
        clickEnabled = true;
        break;
      case LOADING:
        errorState = LOADING;
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
        errorImage.setVisibility(View.GONE);
        if (loadingLocalFriend) {
          errorText.setText(R.string.error_view_loading_local_friend);
        } else {
          errorText.setText(R.string.error_view_loading);
        }
        // Taps on the layout or the icon reach no listener while loading.
        clickEnabled = false;
        break;
      case NODATA:
        errorState = NODATA;
        errorImage.setBackgroundResource(R.mipmap.empty_list);
        errorImage.setVisibility(View.VISIBLE);
        loadingView.stop();
        loadingView.setVisibility(View.GONE);
        showNoData();
        clickEnabled = true;
        break;
      case HIDE_LAYOUT:
        // errorState is not set in this branch; the overridden setVisibility records HIDE_LAYOUT.
        loadingView.stop();
        this.setVisibility(View.GONE);
        break;
      case NOSEARCH:
        errorState = NOSEARCH;
        errorImage.setBackgroundResource(R.mipmap.page_icon_empty);
        errorImage.setVisibility(View.VISIBLE);
        loadingView.stop();
        loadingView.setVisibility(View.GONE);
        showNoData();
        clickEnabled = true;
        break;
    }
  }

  public void setNoDataContent(String noDataContent) {
    this.noDataContent = noDataContent;
  }

  public void setOnLayoutClickListener(View.OnClickListener listener) {
    layoutClickListener = listener;
  }

  /**
   * 显示没有数据的状态。
   */
  private void showNoData() {
    // An empty custom text falls back to the default no-data string.
    if (!noDataContent.equals("")) {
      errorText.setText(noDataContent);
    } else {
      errorText.setText(R.string.error_view_no_data);
    }
  }

  public static final int LOADING = 2;
  public static final int NETWORK_ERROR = 1;
  public static final int NODATA = 3;
  public static final int NOSEARCH = 5;
  public static final int HIDE_LAYOUT = 4;

  @Override
  public void setVisibility(int visibility) {
    // Every path that hides the view, from inside or outside this class, marks the state as
    // hidden; VISIBLE and INVISIBLE leave errorState untouched.
    if (visibility == GONE) {
      errorState = HIDE_LAYOUT;
    }
    super.setVisibility(visibility);
  }
}
