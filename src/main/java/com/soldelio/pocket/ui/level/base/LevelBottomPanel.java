package com.soldelio.pocket.ui.level.base;

public abstract class LevelBottomPanel extends LevelStationEditFragment {

	@Override
	public final void onClearRecords() {
		// 前视点
		if (levelTask.stationCount == 0) {
			foreSightNameInput.setText("");
		} else {
			foreSightNameInput.setText(getStationName());
		}
	}

	@Override
	public final void onBackPressed2() {
		// 后视点
		backSightNameInput.setText(getBackSightName());
	}
}
