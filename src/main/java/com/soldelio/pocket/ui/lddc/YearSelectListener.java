package com.soldelio.pocket.ui.lddc;

import android.view.View;

import com.afollestad.materialdialogs.f;

final class YearSelectListener implements f.d {
    final YearClickListener yearClickListener;

    YearSelectListener(YearClickListener yearClickListener) {
        this.yearClickListener = yearClickListener;
    }

    @Override
    public void a(View itemView, int position, CharSequence text) {
        yearClickListener.fragment.yearText.setText(text);
    }
}
