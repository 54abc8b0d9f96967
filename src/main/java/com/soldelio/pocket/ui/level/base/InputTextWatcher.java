package com.soldelio.pocket.ui.level.base;

import android.text.Editable;
import android.text.TextWatcher;

import com.soldelio.pocket.widget.LevelTextWidget;
import com.google.common.primitives.Doubles;

/**
 * Text watcher that copies the focused input's value into the matching line item
 * and lets the fragment refresh its values.
 */
final class InputTextWatcher implements TextWatcher {
    /**
     * The fragment whose inputs are watched.
     */
    final LevelSurveyBaseFragment2 fragment;

    /**
     * Construct {@link InputTextWatcher} for the given fragment.
     *
     * @param fragment The fragment whose inputs are watched.
     */
    InputTextWatcher(LevelSurveyBaseFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        if (!fragment.watching) return;

        if (fragment.focusedItem == null) return;
        LevelTextWidget lineItem = fragment.lineItems.get(fragment.focusedItem.index - 1);
        Double value = Doubles.tryParse(fragment.focusedItem.editText.getText().toString().trim());
        lineItem.setValue(value);

        fragment.onValueChanged();

        fragment.onChange();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing
    }
}
