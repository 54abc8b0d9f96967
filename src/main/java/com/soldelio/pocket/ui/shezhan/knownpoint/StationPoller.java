/*
 * Delayed one-shot check, scheduled by readPrism, that reads the instrument's reply about the
 * current prism and reports it in tipText2. It picks the query by fragment.instrumentType: TCA2003
 * uses tcaMeasureQuery, and other models use measureQuery, matching the command readPrism sent. A
 * reply is used only when Credentials.isComplete() and fragment.pendingKey still equals that
 * query's code. When it does not match, or parsing yields null or a disabled command, the
 * lost-reply tip is shown and the dialog is closed.
 */
package com.soldelio.pocket.ui.shezhan.knownpoint;

import com.soldelio.model.survey.measure.PrismType;
import com.soldelio.instrument.station.command.toggle.ToggleCommand;
import com.soldelio.instrument.command.error.CommandException;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.R;

final class StationPoller implements Runnable {

  private final MeasureFragment fragment;

  StationPoller(MeasureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    try {

      if (fragment.instrumentType.equals(TsDeviceModel.TCA2003)) {
        // Only one check is made after the delay, so an answer that arrives later is not read
        // here.
        if (!Credentials.isComplete() ||
            !fragment.pendingKey.equals(fragment.tcaMeasureQuery.code)) {
          fragment.tipText2.setText(R.string.measure_tip_get_it_lost);
          if (fragment.stationName.isShowing()) {
            fragment.stationName.dismiss();
          }
          return;
        }

        fragment.tcaMeasureQuery = fragment.tcaMeasureQuery.parse(Credentials.appKey);
        if (fragment.tcaMeasureQuery == null || !fragment.tcaMeasureQuery.enabled) {
          fragment.tipText2.setText(R.string.measure_tip_get_it_lost);
          if (fragment.stationName.isShowing()) {
            fragment.stationName.dismiss();
          }
          return;
        }

        if (fragment.tcaMeasureQuery.comment.equals("0")) {
          // The TCA2003 reply carries the prism code in its mode field. targetType is set from it,
          // and targetSuffix is taken from that type's description.
          fragment.targetType = PrismType.fromCode(fragment.tcaMeasureQuery.mode);
          fragment.targetSuffix = fragment.targetType.description;
          fragment.tipText2.setText(R.string.measure_tip_get_it);

        } else if (fragment.tcaMeasureQuery.comment.equals("3")) {
          // Comment "3" gets the reflectorless tip, and any other comment shows the generic
          // exception text; the dialog stays as it is on both paths.
          fragment.tipText2.setText(R.string.measure_tip_edm_reflectorless);
        } else {
          fragment.tipText2.setText(R.string.exception);
        }

      } else {
        if (!Credentials.isComplete() ||
            !fragment.pendingKey.equals(fragment.measureQuery.code)) {
          fragment.tipText2.setText(R.string.measure_tip_get_it_lost);
          if (fragment.stationName.isShowing()) {
            fragment.stationName.dismiss();
          }
          return;
        }

        fragment.measureQuery = fragment.measureQuery.parse(Credentials.appKey);

        if (fragment.measureQuery == null || !fragment.measureQuery.enabled) {
          fragment.tipText2.setText(R.string.measure_tip_get_it_lost);
          if (fragment.stationName.isShowing()) {
            fragment.stationName.dismiss();
          }
          return;
        }
        if (fragment.measureQuery.comment.equals("0")) {
          fragment.tipText2.setText(R.string.measure_tip_get_it);

          try {
            // On success for other models, ToggleCommand(true) is sent and pendingKey moves to its
            // code, so the reply is handled by onResult's modeQuery branch.
            fragment.modeQuery = new ToggleCommand(true);
            fragment.pendingKey = fragment.modeQuery.code;
            Credentials.clear();
            fragment.bluetoothManager.send(fragment.modeQuery.buildCommand());
          } catch (Exception exc) {
            Log2.logException(exc);
            fragment.tipText2.setText(R.string.measure_tip_get_it_lost);
          }

          if (fragment.stationName.isShowing()) {
            fragment.stationName.dismiss();
          }

        } else if (fragment.measureQuery.comment.equals("3")) {
          fragment.tipText2.setText(R.string.measure_tip_edm_reflectorless);
        } else {
          fragment.tipText2.setText(R.string.exception);
        }
        // Every parsed reply for other models closes the dialog here, including the "3" and
        // other-comment paths that do not close it above.
        if (fragment.stationName.isShowing()) {
          fragment.stationName.dismiss();
        }
      }
    } catch (CommandException exc) {
      // A parse failure is only logged and closes the dialog; tipText2 keeps its previous text.
      Log2.logException(exc);
      if (fragment.stationName.isShowing()) {
        fragment.stationName.dismiss();
      }
    }
  }
}
