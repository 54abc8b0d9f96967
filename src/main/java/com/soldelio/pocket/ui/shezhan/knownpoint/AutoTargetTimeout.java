/*
 * Posted by AutoTargetTask when pollCount passes maxPolls without a reply; it closes the dialog
 * and shows the positioning-timeout status.
 */
package com.soldelio.pocket.ui.shezhan.knownpoint;

import com.soldelio.pocket.R;

final class AutoTargetTimeout implements Runnable {

  private final AutoTargetTask task;

  AutoTargetTimeout(AutoTargetTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    if (task.fragment.stationName.isShowing()) {
      task.fragment.stationName.dismiss();
    }
    task.fragment.statusText.setText(R.string.status_automatic_target_positioning_timeout);
  }
}
