/*
 * Connects a MessageFragment to the views under the source view passed to the constructor and
 * detaches it again in unbind. The constructor looks up each view by id and stores it in a
 * fragment field. Six LinearLayout rows also get click listeners that call the fragment method of
 * the same name, and each row is kept in a private field here. unbind nulls the fragment fields
 * and then uses those private copies to remove the listeners. It works once per instance and
 * throws on a second call.
 */
package com.soldelio.pocket.ui.main.tabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soldelio.pocket.R;

public class MessageFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  private MessageFragment target;

  /**
   * Same View object as target.layoutTradeMsg, held here so unbind can still reach it after the
   * fragment field has been nulled.
   */
  private View viewLayoutTradeMsg;

  private View viewLayoutActivityMsg;

  private View viewLayoutMsgChat;

  private View viewLayoutMsgComment;

  private View viewLayoutMsgPraise;

  private View viewLayoutMsgFans;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if no view with this id exists under source or it is not a
    // TextView; the quoted text names the field in that error.
    target.tvCountTradeMsg = Utils.findRequiredViewAsType(source, R.id.tv_count_trade_msg, "field 'tvCountTradeMsg'", TextView.class);
    // Looked up untyped first because this one view serves both a field and a click method, so the
    // description names both for the error message.
    view = Utils.findRequiredView(source, R.id.layout_trade_msg, "field 'layoutTradeMsg' and method 'layoutTradeMsg'");
    target.layoutTradeMsg = Utils.castView(view, R.id.layout_trade_msg, "field 'layoutTradeMsg'", LinearLayout.class);
    // Kept for unbind, which needs the view to detach the listener below.
    viewLayoutTradeMsg = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the constructor's final target parameter captured by the listener, not this.target,
        // so it does not depend on that field.
        target.layoutTradeMsg();
      }
    });
    target.tvCountActivityMsg = Utils.findRequiredViewAsType(source, R.id.tv_count_activity_msg, "field 'tvCountActivityMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_activity_msg, "field 'layoutActivityMsg' and method 'layoutActivityMsg'");
    target.layoutActivityMsg = Utils.castView(view, R.id.layout_activity_msg, "field 'layoutActivityMsg'", LinearLayout.class);
    viewLayoutActivityMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.layoutActivityMsg();
      }
    });
    target.tvCountChat = Utils.findRequiredViewAsType(source, R.id.tv_count_chat, "field 'tvCountChat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_msg_chat, "field 'layoutMsgChat' and method 'layoutMsgChat'");
    target.layoutMsgChat = Utils.castView(view, R.id.layout_msg_chat, "field 'layoutMsgChat'", LinearLayout.class);
    viewLayoutMsgChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.layoutMsgChat();
      }
    });
    target.tvCountReply = Utils.findRequiredViewAsType(source, R.id.tv_count_reply, "field 'tvCountReply'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_msg_comment, "field 'layoutMsgComment' and method 'layoutMsgComment'");
    target.layoutMsgComment = Utils.castView(view, R.id.layout_msg_comment, "field 'layoutMsgComment'", LinearLayout.class);
    viewLayoutMsgComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.layoutMsgComment();
      }
    });
    target.tvCountPraise = Utils.findRequiredViewAsType(source, R.id.tv_count_praise, "field 'tvCountPraise'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_msg_praise, "field 'layoutMsgPraise' and method 'layoutMsgPraise'");
    target.layoutMsgPraise = Utils.castView(view, R.id.layout_msg_praise, "field 'layoutMsgPraise'", LinearLayout.class);
    viewLayoutMsgPraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.layoutMsgPraise();
      }
    });
    target.tvCountFans = Utils.findRequiredViewAsType(source, R.id.tv_count_fans, "field 'tvCountFans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_msg_fans, "field 'layoutMsgFans' and method 'layoutMsgFans'");
    target.layoutMsgFans = Utils.castView(view, R.id.layout_msg_fans, "field 'layoutMsgFans'", LinearLayout.class);
    viewLayoutMsgFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.layoutMsgFans();
      }
    });
    // The last three views are bound to fields only, with no listener, so no private copy of them
    // is kept.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", LinearLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_load_layout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the null check and the clearing below act on one value; a second unbind
    // fails here.
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the bindings count as released from this point on.
    this.target = null;

    // Nulling the fragment's view fields lets the view hierarchy be collected while the fragment
    // object lives on.
    target.tvCountTradeMsg = null;
    target.layoutTradeMsg = null;
    target.tvCountActivityMsg = null;
    target.layoutActivityMsg = null;
    target.tvCountChat = null;
    target.layoutMsgChat = null;
    target.tvCountReply = null;
    target.layoutMsgComment = null;
    target.tvCountPraise = null;
    target.layoutMsgPraise = null;
    target.tvCountFans = null;
    target.layoutMsgFans = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.ivRefresh = null;

    // Removing each listener drops its captured reference to the fragment; this must use the
    // private copies because the fragment fields are already null.
    viewLayoutTradeMsg.setOnClickListener(null);
    viewLayoutTradeMsg = null;
    viewLayoutActivityMsg.setOnClickListener(null);
    viewLayoutActivityMsg = null;
    viewLayoutMsgChat.setOnClickListener(null);
    viewLayoutMsgChat = null;
    viewLayoutMsgComment.setOnClickListener(null);
    viewLayoutMsgComment = null;
    viewLayoutMsgPraise.setOnClickListener(null);
    viewLayoutMsgPraise = null;
    viewLayoutMsgFans.setOnClickListener(null);
    viewLayoutMsgFans = null;
  }
}
