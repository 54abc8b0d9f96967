package com.soldelio.pocket.core.measure.callback;

/**
 * Survey progress as a measuring screen shows it. Each method has an empty body; a screen
 * overrides the ones it shows.
 */
public interface OnUiListener {
    default void onStationReady() {
    }

    default void onPositionChanged(int position) {
    }

    default void onClick() {
    }

    default void onSurveyFinish() {
    }

    default void onSurveyFinished() {
    }

    default void onSurveyCancel() {
    }

    default void onSurveyError() {
    }
}
