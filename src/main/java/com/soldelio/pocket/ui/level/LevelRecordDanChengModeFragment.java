/*
 * Front-first counterpart of LevelRecordDanChengBasicFragment, built on FrontLevelBaseFragment. It
 * shows 往, hides the delete button and switch, shows the forward button, and posts code 170 on
 * refresh.
 */
package com.soldelio.pocket.ui.level;

import android.view.View;

import com.soldelio.pocket.model.EventPoster;

public final class LevelRecordDanChengModeFragment extends FrontLevelBaseFragment
{
    @Override
    public final void initViews(View rootView)
    {
        super.initViews(rootView);

        deleteButton.setVisibility(View.GONE);
        forwardButton.setVisibility(View.VISIBLE);

        midOnlySwitch.setVisibility(View.GONE);
        directionText.setText("往");
    }


    @Override
    public final void refreshData()
    {
        // Replaces FrontLevelBaseFragment's layout redraw with a bare event post.
        EventPoster.postCode(170);
    }

}
