/*
 * One step of the repeating wait for the angle reply. It shares pollCount, maxPolls, pendingKey,
 * angleQuery and the stationName dialog with MeasureFragment, which resets pollCount and sets
 * maxPolls from angleQuery's level just before scheduling it. A reply counts only when
 * Credentials.isComplete() and pendingKey still equals angleQuery's code. The parsed result is
 * then saved as a point, or shown as a status, through Handlers.post.
 */
package com.soldelio.pocket.ui.shezhan.knownpoint;

import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.util.Handlers;
import com.soldelio.pocket.R;

/**
 * Polls repeatedly for the angle reply that pollStatus requested. Once pollCount exceeds maxPolls
 * it stops, closes the dialog and shows the no-reply message.
 */
final class AngleCollector implements Runnable {

  private final MeasureFragment fragment;

  AngleCollector(MeasureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    try {
      // The test is strictly greater. With maxPolls 3, four unanswered runs raise pollCount to 4,
      // and the fifth run gives up.
      if (fragment.pollCount > fragment.maxPolls) {
        Handlers.cancel();
        Handlers.post(new Runnable() {
          @Override
          public void run() {
            if (fragment.stationName.isShowing()) {
              fragment.stationName.dismiss();
            }
            fragment.statusText.setText(R.string.measure_unreceive_instrument_message);
          }
        });
        fragment.pollCount = 0;
        return;
      }

      if (Credentials.isComplete()
          && fragment.pendingKey.equals(fragment.angleQuery.code)) {

        // The parsed command replaces angleQuery on the fragment, so the posted runnable reads the
        // new fields.
        fragment.angleQuery = fragment.angleQuery.parseResponse(Credentials.appKey);
        Handlers.post(new Runnable() {
          @Override
          public void run() {
            if (fragment.angleQuery.enabled) {
              if (fragment.angleQuery.comment.equals("0")) {
                // A "0" reply with a null or zero slope distance is shown as a survey exception,
                // and nothing is saved.
                if (fragment.angleQuery.slopeDistance == null ||
                    fragment.angleQuery.slopeDistance == 0) {
                  fragment.statusText.setText(R.string.status_survey_exception);
                } else {
                  fragment.savePoint(fragment.angleQuery.getHz(), fragment.angleQuery.getDistance(),
                      fragment.angleQuery.getV());
                  fragment.statusText.setText(R.string.status_complete);
                }

              } else {
                fragment.statusText.setText(fragment.findValue(fragment.angleQuery.comment));

              }

            } else {
              fragment.statusText.setText(fragment.angleQuery.label);
            }
          }
        });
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
    }
  }
}
