/*
 * Launches the level-project screen for owner type "52" in create or edit mode. The title bar text
 * depends on the edit flag. The owner is assigned in checkIntent before the base class validates
 * the intent.
 */
package com.soldelio.pocket.ui.level;

import android.content.Context;
import android.os.Bundle;

import com.soldelio.pocket.R;
import com.soldelio.pocket.model.ProjectTypeNames;
import com.soldelio.pocket.ui.level.base.CreateLevelBaseProjectActivity;
import com.soldelio.pocket.util.IntentBuilder;

public class CreateLevelLianXiProjectActivity extends CreateLevelBaseProjectActivity {

    public static void start(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        // Unlike the ChangGui starter, no EDIT extra is put here, so the screen relies on whatever
        // default the base class applies when EDIT is absent.
        context.startActivity(builder.setTarget(CreateLevelLianXiProjectActivity.class).intent);
    }

    public static void startForTeam(Context context, final String teamName) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        // Adds TEAM after the target is set; the order does not matter since both calls write to
        // the same builder intent.
        context.startActivity(builder.setTarget(CreateLevelLianXiProjectActivity.class)
                .putString("TEAM", teamName).intent);
    }

    public static void startById(Context context, Long id) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        // Edit mode needs both the record id under ID and EDIT set to true.
        context.startActivity(builder.putSerializable("ID", id)
                .putBoolean("EDIT", true)
                .setTarget(CreateLevelLianXiProjectActivity.class).intent);
    }

    @Override
    public final void initViews() {
        // Base views are set up first; the title bar text is then chosen from isEdit, showing
        // "edit" when editing an existing project and "create" otherwise.
        super.initViews();
        if (isEdit) {
            titleBar.getCenterTextView().setText(R.string.edit);
        } else {
            titleBar.getCenterTextView().setText(R.string.create);
        }
    }

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        // The owner id and name are set before the base intent check runs.
        this.ownerId = "52";
        this.ownerName = ProjectTypeNames.getTypeName(this.ownerId);
        return super.checkIntent(savedInstanceState);
    }

}
