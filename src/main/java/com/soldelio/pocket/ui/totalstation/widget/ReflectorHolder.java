/*
 * Holds the reflector row. The surrounding layout takes clicks and the enabled state, while the
 * text setters change only tvReflector.
 */
package com.soldelio.pocket.ui.totalstation.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.pocket.R;

public final class ReflectorHolder {
    public TextView tvReflector;
    public LinearLayout llReflector;

    public ReflectorHolder(View view) {
        tvReflector = (TextView) view.findViewById(R.id.tv_reflector);
        llReflector = (LinearLayout) view.findViewById(R.id.ll_reflector);
    }

    public final ReflectorHolder setReflectorText(String text) {
        tvReflector.setText(text);

        return this;
    }

    public final ReflectorHolder setReflectorNotSet() {
        // Uses the string resource overload, so the text follows the app's resources for the
        // current language.
        tvReflector.setText(R.string.not_set);

        return this;
    }

    public final ReflectorHolder setReflectorClickListener(final View.OnClickListener listener) {
        llReflector.setOnClickListener(listener);

        return this;
    }


    public final ReflectorHolder setReflectorEnabled(final boolean enabled) {
        llReflector.setEnabled(enabled);

        return this;
    }
}
