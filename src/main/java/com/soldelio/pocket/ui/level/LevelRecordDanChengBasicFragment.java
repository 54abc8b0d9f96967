/*
 * Back-first mode screen that shows 往 in the direction text. It hides the delete button and the
 * switch and shows the forward button. Its refreshData posts event code 170 instead of redrawing
 * the layout.
 */
package com.soldelio.pocket.ui.level;

import android.view.View;

import com.soldelio.pocket.model.EventPoster;

public final class LevelRecordDanChengBasicFragment extends LevelRecordModeFragment
{
    @Override
    public final void initViews(View rootView)
    {
        super.initViews(rootView);

        directionText.setText("往");

        deleteButton.setVisibility(View.GONE);
        midOnlySwitch.setVisibility(View.GONE);
        forwardButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void refreshData()
    {
        // The redraw inherited from BackLevelBaseFragment is skipped here; only code 170 is
        // posted.
        EventPoster.postCode(170);
    }
}
