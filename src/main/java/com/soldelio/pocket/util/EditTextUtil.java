/*
 * Forces EditText input to upper case and selects the whole field on focus or tap. A TextWatcher
 * rewrites the text in upper case after each change, detaching itself around the rewrite, and a
 * click listener reselects everything.
 */
package com.soldelio.pocket.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

public final class EditTextUtil {
  public static void makeUppercaseInput(final EditText editText) {

    editText.setSelectAllOnFocus(true);

    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The setText call below fires onTextChanged again; detaching first stops the watcher from
        // recursing on its own edit.
        editText.removeTextChangedListener(this);

        showUppercase(s.toString(), start, count);

        editText.addTextChangedListener(this);
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Do nothing
      }

      private void showUppercase(String s, int start, int count) {
        editText.setText(s.toUpperCase());
        // Puts the cursor after the inserted text. For example, typing "b" at index 2 gives start
        // 2 and count 1, so the cursor goes to 3.
        editText.setSelection(start + count);
      }
    });

    editText.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        editText.selectAll();
      }
    });
  }

  /**
   * With no arguments the loop does nothing.
   */
  public static void makeUppercaseInputs(EditText ...editTexts) {
    for (EditText editText: editTexts) {
      makeUppercaseInput(editText);
    }
  }
}
