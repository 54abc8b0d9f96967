/*
 * Fills the fore and back sight fields from their names, leaving the fore sight blank while
 * surveyLine.count is zero.
 */
package com.soldelio.pocket.ui.level.base;

public abstract class LevelBottomPanel extends LevelStationEditFragment {

	@Override
	public final void showForeSightName() {
		// 前视点
		if (surveyLine.count == 0) {
			foreSightEdit.setText("");
		} else {
			foreSightEdit.setText(getForeSightName());
		}
	}

	@Override
	public final void showBackSightName() {
		// 后视点
		backSightEdit.setText(getBackSightName());
	}
}
