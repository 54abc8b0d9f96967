/*
 * Builds the intent that opens the project browsing screen for a project under a given parent
 * group.
 */
package com.soldelio.pocket.ui.business.project.activity;

import android.content.Context;
import android.content.Intent;

import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.util.IntentBuilder;

/**
 * 项目浏览
 */
public class ProjectViewActivity extends DialogFragmentActivity {

    public static Intent createIntent(Context context, ProjectEntity projectEntity, String parentKey, String parentName) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        // The project goes in under the REPOSITORY extra, the same key ProjectMapActivity reads.
        // The parent key and name follow; the list screen always passes "-1" and the project name.
        // ENTITY_CLASS is always 1.
        return builder.setTarget(ProjectViewActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.REPOSITORY", projectEntity)
                .intent
                .putExtra("com.soldelio.pocket.standard.extra.PARENTKEY", parentKey)
                .putExtra("com.soldelio.pocket.standard.extra.PARENTNAME", parentName)
                .putExtra("com.soldelio.pocket.standard.extra.ENTITY_CLASS", 1);
    }
}
