/*
 * Activity that adds nothing to DialogFragmentActivity; all its behaviour is inherited.
 */
package com.soldelio.pocket.ui.level.task;

import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;

public class SurveyTasksViewActivity extends DialogFragmentActivity {
}
