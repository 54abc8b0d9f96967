/*
 * Repeating poll step scheduled by onDisconnectRequested after it sends the auto-target command.
 * It waits for the matching reply and parses it into fragment.autoTargetQuery. The UI update then
 * goes to AutoTargetDone, or to AutoTargetTimeout once pollCount passes maxPolls.
 */
package com.soldelio.pocket.ui.shezhan.knownpoint;

import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.util.Handlers;

final class AutoTargetTask implements Runnable {

  /**
   * Package-visible so that AutoTargetDone and AutoTargetTimeout can reach the fragment's shared
   * fields.
   */
  final MeasureFragment fragment;

  AutoTargetTask(MeasureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    try {
      if (fragment.pollCount > fragment.maxPolls) {
        Handlers.cancel();
        Handlers.post(new AutoTargetTimeout(this));
        fragment.pollCount = 0;
        return;
      }

      if (Credentials.isComplete()
          && fragment.pendingKey.equals(fragment.autoTargetQuery.code)) {

        fragment.autoTargetQuery = fragment.autoTargetQuery.parse(Credentials.appKey);
        Handlers.post(new AutoTargetDone(this));

        Handlers.cancel();
        if (fragment.stationName.isShowing()) {
          fragment.stationName.dismiss();
        }
      } else {
        fragment.pollCount++;
      }
    } catch (CommandException exc) {
      Log2.logException(exc);
      Handlers.cancel();
      if (fragment.stationName.isShowing()) {
        fragment.stationName.dismiss();
      }
    }
  }
}
