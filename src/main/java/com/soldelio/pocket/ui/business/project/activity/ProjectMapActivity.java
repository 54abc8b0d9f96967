/*
 * Shows one project's location in a map fragment inside a blank pager screen. startMap puts the
 * project into the intent, and initViews reads it back and gives its clientId to the fragment.
 */
package com.soldelio.pocket.ui.business.project.activity;

import android.content.Context;
import android.os.Bundle;

import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.business.project.fragment.ProjectLocationFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;

public class ProjectMapActivity extends BlankPagerActivity {
    ProjectEntity project;
    ProjectLocationFragment mapFragment = null;

    @Override
    public final void initViews() {
        super.initViews();

        // The project must arrive under the REPOSITORY extra, as startMap puts it. Without it,
        // reading project.clientId throws.
        project = getParcelableExtra("com.soldelio.pocket.standard.extra.REPOSITORY");

        mapFragment = new ProjectLocationFragment();
        // The fragment receives the project's clientId, not its row id.
        mapFragment.projectId = project.clientId;

        showFragment(R.id.container, mapFragment);
    }

    public static void startMap(Context context, ProjectEntity projectEntity) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(ProjectMapActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.REPOSITORY", projectEntity)
                .intent);
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {

    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle bundle) {

        // Dialog results are passed to the inherited fragment field rather than to mapFragment.
        fragment.onDialogResult(requestCode, resultCode, bundle);

    }
}
