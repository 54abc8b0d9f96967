/*
 * Front-first four-reading screen with the 测上中下 switch, which posts event 171 with false.
 * refreshData is not overridden, so refreshing still redraws the layout through
 * FrontLevelBaseFragment.
 */
package com.soldelio.pocket.ui.level;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.model.EventPoster;

public final class LevelRecordSideFragment extends FrontLevelBaseFragment
{
    @Override
    public final void initViews(View rootView)
    {
        super.initViews(rootView);

        // Runs after FrontLevelBaseFragment has set the title and hidden the inputs.
        midOnlySwitch.setText("测上中下");
        midOnlySwitch.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                EventPoster.postCodeWithData(171, false);
            }
        });
    }


}
