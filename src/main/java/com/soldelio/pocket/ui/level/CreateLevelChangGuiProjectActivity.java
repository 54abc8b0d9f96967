/*
 * Launches a level-project create/edit screen whose owner type is fixed at "11". The three static
 * starters differ only in the extras they put on the intent. checkIntent fills in the owner before
 * handing the intent check to the base class.
 */
package com.soldelio.pocket.ui.level;

import android.content.Context;
import android.os.Bundle;

import com.soldelio.pocket.model.ProjectTypeNames;
import com.soldelio.pocket.ui.level.base.CreateLevelBaseProjectActivity;
import com.soldelio.pocket.util.IntentBuilder;

public class CreateLevelChangGuiProjectActivity extends CreateLevelBaseProjectActivity {

    /**
     * Opens a blank project form. EDIT is set to false explicitly and no ID extra is added.
     */
    public static void start(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder
                .putBoolean("EDIT", false)
                .setTarget(CreateLevelChangGuiProjectActivity.class).intent);
    }

    /**
     * Same as start, plus the team name under the TEAM key.
     */
    public static void startForTeam(Context context, final String teamName) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder
                .putBoolean("EDIT", false)
                .putString("TEAM", teamName)
                .setTarget(CreateLevelChangGuiProjectActivity.class).intent);
    }

    /**
     * Opens an existing project for editing. The id travels as a Serializable under ID, with EDIT
     * set to true.
     */
    public static void startById(Context context, Long id) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder
                .putSerializable("ID", id)
                .putBoolean("EDIT", true)
                .setTarget(CreateLevelChangGuiProjectActivity.class).intent);
    }

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        // Owner id and its display name are assigned before super.checkIntent runs, so the base
        // check starts with them already in place.
        this.ownerId = "11";
        this.ownerName = ProjectTypeNames.getTypeName(this.ownerId);
        return super.checkIntent(savedInstanceState);
    }
}
