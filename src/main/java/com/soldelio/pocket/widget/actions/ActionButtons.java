/*
 * Wraps a row of five text views found under one root view (three buttons, a fourth text and a
 * label) and pairs each with a ButtonConfig that holds its text, colours, background and click
 * action. Callers change fields on a holder and then call its bind, which pushes them to the view
 * or hides the view when the text is empty. reset empties every holder and rebinds, so all five
 * views end up gone.
 */
package com.soldelio.pocket.widget.actions;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.google.common.base.Strings;

public final class ActionButtons {

  public Button firstButton;

  public Button secondButton;

  public Button thirdButton;

  public TextView fourthText;

  public TextView label;

  private View root;

  public ButtonConfig firstHolder;

  public ButtonConfig secondHolder;

  public ButtonConfig thirdHolder;

  public ButtonConfig fourthHolder;

  public ButtonConfig labelHolder;

  /**
   * Each view is looked up by id once, and its holder keeps that reference, so later binds need no
   * lookup; every id must resolve under root, because bind calls methods on the stored view.
   */
  public ActionButtons(final View root) {
    this.root = root;
    this.firstButton = (Button) root.findViewById(R.id.btn1);
    this.secondButton = (Button) root.findViewById(R.id.btn2);
    this.thirdButton = (Button) root.findViewById(R.id.btn3);
    this.fourthText = (TextView) root.findViewById(R.id.btn4);
    this.label = (TextView) root.findViewById(R.id.tv_label);
    this.firstHolder = new ButtonConfig(firstButton);
    this.secondHolder = new ButtonConfig(secondButton);
    this.thirdHolder = new ButtonConfig(thirdButton);
    this.fourthHolder = new ButtonConfig(fourthText);
    this.labelHolder = new ButtonConfig(label);
  }

  // Clears text and listener of every holder and rebinds it, which hides the views.
  public final void reset() {
    this.firstHolder.text = null;
    // All three listener fields are nulled because bind falls back from one to the next; clearing
    // only one would let a later bind pick up an older action.
    this.firstHolder.clickListener = this.firstHolder.listener = this.firstHolder.onClickListener = null;
    this.firstHolder.bind();
    this.secondHolder.text = null;
    this.secondHolder.clickListener = this.secondHolder.listener = this.secondHolder.onClickListener = null;
    this.secondHolder.bind();
    this.thirdHolder.text = null;
    this.thirdHolder.clickListener = this.thirdHolder.listener = this.thirdHolder.onClickListener = null;
    this.thirdHolder.bind();
    this.fourthHolder.text = null;
    this.fourthHolder.clickListener = this.fourthHolder.listener = this.fourthHolder.onClickListener = null;
    this.fourthHolder.bind();
    this.labelHolder.text = null;
    this.labelHolder.clickListener = this.labelHolder.listener = this.labelHolder.onClickListener = null;
    this.labelHolder.bind();
  }


  /**
   * Mutable settings for one view; changes to its fields reach the view only when bind is called.
   */
  public static final class ButtonConfig {

    public String text;

    public int backgroundRes;

    int textColor;

    public TextView textView;

    public boolean html;

    public View.OnClickListener clickListener;

    /** The same action under the names the order screens set it by. */
    public View.OnClickListener listener;
    public View.OnClickListener onClickListener;

    public ButtonConfig(TextView textView) {
      // -1 means no background, which bind turns into clearing the view's background; the text
      // colour stays at this fixed default until applyGreenStyle replaces it.
      this.backgroundRes = -1;
      this.textColor = Color.parseColor("#FF222222");
      this.textView = textView;
    }

    /**
     * Sets the colour and the stroke drawable together and returns this, so it can be chained
     * before bind; the holder keeps this style until those fields are set again.
     */
    public final ButtonConfig applyGreenStyle() {
      this.textColor = Color.parseColor("#1EB050");
      this.backgroundRes = R.drawable.btn_stroke_corner_green;
      return this;
    }


    public final void bind() {
      // Null or empty text hides the view and returns before anything else is applied, so the
      // colour, background and listener from an earlier bind stay on the hidden view.
      if (Strings.isNullOrEmpty(text)) {
        textView.setVisibility(View.GONE);
        return;
      }

      // With html set, the text goes through Html.fromHtml, so tags render as styling instead of
      // showing literally.
      if (html) {
        textView.setText(Html.fromHtml(text));
      } else {
        textView.setText(text);
      }

      textView.setVisibility(View.VISIBLE);
      // Clearing the background when none is configured matters when a view is rebound, because it
      // would otherwise keep an earlier drawable.
      if (backgroundRes != -1) {
        textView.setBackgroundResource(backgroundRes);
      } else {
        textView.setBackground(null);
      }
      textView.setTextColor(textColor);
      // The first non-null of clickListener, listener and onClickListener wins; with only listener
      // set, that one is attached, and with all three null the view gets no click listener.
      textView.setOnClickListener(clickListener != null ? clickListener
          : listener != null ? listener : onClickListener);
    }


  }

}
