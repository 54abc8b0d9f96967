package com.soldelio.pocket.ui.level.base;

public abstract class LevelTopPanel extends LevelStationEditFragment {

	/**
	 * The top panel always prefills the fore sight with the station name.
	 */
	@Override
	public final void onClearRecords() {
		// 前视点
		foreSightNameInput.setText(getStationName());
	}

	@Override
	public final void onBackPressed2() {
		// 后视点
		if (levelTask.stationCount == 0) {
			backSightNameInput.setText("");
		} else {
			backSightNameInput.setText(getBackSightName());
		}

	}
}
