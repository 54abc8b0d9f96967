/*
 * Fills the fore and back sight fields from their names, leaving the back sight blank while
 * surveyLine.count is zero.
 */
package com.soldelio.pocket.ui.level.base;

public abstract class LevelTopPanel extends LevelStationEditFragment {

	@Override
	public final void showForeSightName() {
		// 前视点
		foreSightEdit.setText(getForeSightName());
	}

	@Override
	public final void showBackSightName() {
		// 后视点
		if (surveyLine.count == 0) {
			backSightEdit.setText("");
		} else {
			backSightEdit.setText(getBackSightName());
		}

	}
}
