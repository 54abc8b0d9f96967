/*
 * Abstract base screen for total-station measuring. It keeps the shared state that subclasses
 * drive: the station, its point list, the record for the current point and round, the round and
 * point indexes, and reference values from round 1 or from the server. Navigation methods step
 * through points and rounds, checking angle and distance differences against the tolerances.
 * Record helpers create records and make them inherit a reflector pair from earlier records. The
 * rotate methods work out the opposite-face target and pass it to the two abstract callbacks.
 * initPreferencesAndDao must run after station and surveyType are set, and ensureRecord must run
 * before any method that reads currentRecord.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import com.google.common.collect.ImmutableMap;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.geodesy.adjust.CacheManager;
import com.soldelio.geodesy.adjust.ClosurePoint;
import com.soldelio.geodesy.adjust.Point3D;
import com.soldelio.model.survey.CoordUtil;
import com.soldelio.instrument.command.measure.AngleDistanceCommand;
import com.soldelio.instrument.command.measure.DistanceMeasureCommand;
import com.soldelio.instrument.command.measure.EdmModeQueryCommand;
import com.soldelio.instrument.model.ReflectorType;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.core.values.Coordinates;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.Defaults;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.business.station.activity.AddSurveyPointActivity;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.DangerConfirmDialog;
import com.soldelio.pocket.ui.totalstation.activity.StationCalcViewActivity;
import com.soldelio.pocket.ui.totalstation.activity.StationHeightActivity;
import com.soldelio.pocket.ui.totalstation.measure2.TotalStationMeasureController;
import com.soldelio.pocket.ui.totalstation.widget.ButtonBarHolder;
import com.soldelio.pocket.ui.totalstation.widget.MeasureInputHolder;
import com.soldelio.pocket.ui.totalstation.widget.MeasureViewHolder;
import com.soldelio.pocket.ui.totalstation.widget.ReflectorHolder;
import com.soldelio.pocket.ui.widget.MaskedEditText;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.MenuTotalStationView;
import com.soldelio.web.sdk.station.TotalStationRecordGetLast;
import com.soldelio.web.sdk.model.export.SurveyPointRecord;
import com.soldelio.web.sdk.model.survey.upload.ObservationSetting;
import com.soldelio.web.sdk.model.upload.ToleranceSetting;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

public abstract class StationMeasureFragment extends TitleBackFragment {

	public TextView distanceDiffText, statusText;
	protected TextView hintText, valueText;
	protected TextView horizontalDiffText;

	protected boolean enabled = true;
	protected Defaults settings;
	protected Boolean autoAim = true;
	/**
	 * Starts true, so the two rotate-with-toast methods compute targets unless a subclass clears
	 * it.
	 */
	protected Boolean atrEnabled = true;

	protected Boolean currentRoundOnly = false;
	protected Boolean flagC = true;
	protected Boolean leftFace = true;
	/**
	 * Measuring round, counted from 1 by the round methods; -1 until a subclass sets it. Round 1
	 * is the only round in which points and reflectors can be edited.
	 */
	public int roundIndex = -1;
	public SurveyStationPoint currentPoint;
	/**
	 * Replaced in initPreferencesAndDao by the repeat count read from the preferences.
	 */
	protected int modeIndex = 1;

	protected SharedPreferences prefs;
	public TotalStationRecordEntityDao totalStationRecordDao;
	public TotalStationRecordEntity currentRecord;

	protected SurveyStationDao stationDao;
	public SurveyStation station;

	protected SurveyStationPointDao stationPointDao;
	public List<SurveyStationPoint> stationPoints;

	public MaskedEditText angleInput, angleInputB, distanceInputA, distanceInputB;
	public EditText targetInputA, targetInputB, heightInputA, heightInputB;
	protected SurveyPointSwitcher pointAdapter;
	public Boolean reverseMode = false;

	/**
	 * 0 selects the ABBA hint and always highlights the left label. 1 selects the AABB hint and
	 * alternates the labels by point parity. Left-right stations ignore this value.
	 */
	protected int surveyMode = 1;
	public String surveyType;
	protected PairPickerDialog pointDialog;
	protected PairPickerDialog reflectorDialog;
	protected ImmutableMap<String, ParcelablePair> dialogItems;
	public ImmutableMap<String, ParcelablePair> dialogItemsExtra;

	public Context fragmentContext;
	/**
	 * Latest differences; null means none has been computed, and the diff checks skip a null
	 * value.
	 */
	protected Double horizontalDiff = null;
	public Double distanceDiff = null;
	public BluetoothManager device;
	/**
	 * configurePanel hands refreshDelay to the controller as its delay and shortDelay as its
	 * timeout, both in milliseconds.
	 */
	protected long refreshDelay = 500;
	protected long shortDelay = 200;
	protected long noDelay = 0;
	public String pointName;
	public String pointCode;

	/**
	 * configurePanel passes these to the controller as its poll count and poll limit.
	 */
	public int indexA = 0;
	public int indexB = 1;

	/**
	 * The round-1 record of the current point, filled by loadPreviousRecord. It is null in round 1
	 * of traverse surveys and when no such record exists. fillRecordFromReference copies its pair
	 * from here.
	 */
	protected TotalStationRecordEntity previousRecord;
	protected Boolean autoAdvance = true;
	protected Boolean showDetails = false;
	protected MeasureTimeSwitcher stepListener;
	protected Button primaryButton, secondaryButton;
	/**
	 * -1 until a point is chosen. On left-right stations, the parity of this index together with
	 * roundIndex decides the face label and whether the point is in range.
	 */
	public int pointIndex = -1;
	protected ParcelablePair leftPair;
	protected ParcelablePair rightPair;

	protected ParcelablePair centerPair;
	protected Route route;
	protected MenuTotalStationView menuView;
	protected com.afollestad.materialdialogs.MaterialDialog progressDialog;
	protected SurveyStationPoint lastPoint;
	protected CacheManager calcService;

	/**
	 * Replaced by station.grade in initPreferencesAndDao; the round-advance methods stop when
	 * roundIndex reaches it.
	 */
	protected int roundCount = 1;
	/**
	 * Created in initPreferencesAndDao; initPointList empties this list rather than replacing it.
	 */
	protected List<ClosurePoint> measurePoints;
	protected int timeout = 3000;
	public int stepIndex = 1;
	protected String surveyTitle;
	/**
	 * Last fallback pair for fillRecordFromReference when no earlier record supplies one.
	 */
	protected ParcelablePair referencePair = null;
	protected RouteDataRoundDao routeDataRoundDao;

	/**
	 * clearCachedValues resets all of these together with the start, raw, end and residual values
	 * below.
	 */
	protected Double corrX;
	protected Double corrY;
	protected Double corrDeltaX;
	/**
	 * Reference values for the current point. start holds the left horizontal and vertical angles.
	 * endX holds the slope distance and endY the horizontal distance. raw holds the right angles
	 * and rawDelta the right distances. Both loadPreviousRecord and loadRemoteAngles fill them in
	 * this layout.
	 */
	protected Double startX;
	protected Double startY;
	protected Double rawX;
	protected Double rawY;
	protected Double rawDeltaX;
	protected Double rawDeltaY;
	protected Double endX;
	protected Double endY;
	protected Double residualX;
	protected Double residualY;
	protected Double residualAngle;
	protected CommonJsonDataDao jsonDataDao;
	/** The name the measuring screens use for totalStationRecordDao. */
	protected TotalStationRecordEntityDao recordDao;
	/** The names subclasses use for fragmentContext and device. */
	protected Context appContext;
	protected BluetoothManager bluetooth;
	/** The names the Topcon screens use for device and for the maps and reflector they hand their controller. */
	protected BluetoothManager connection;
	protected ImmutableMap<String, ParcelablePair> reflectorMap, messageMap;
	protected ReflectorType instrument;
	protected char fillChar = ' ';
	/** The padding the record rows use. */
	protected char separator = ' ';
	/** The brand ("leica", "sokkia", "topcon") and lower-cased model code the hub opened the screen for. */
	public String instrumentBrand;
	public String instrumentSerial;
	/** Whether the instrument has ATR; set by the hub through setSupportAtr. */
	protected Boolean supportAtr;

	/** ATR search for the prism near the current direction (GeoCOM fine adjust, 9037). */
	protected void searchPrism() {
		com.soldelio.pocket.core.values.Credentials.appKey = null;
		com.soldelio.pocket.core.values.Credentials.appSecret = null;
		// Sends through device, so initPreferencesAndDao must have run first; there is no reply
		// handling in this method.
		device.send(new com.soldelio.instrument.station.command.motor.AutoTargetPositioningCommand(3.0, 3.0).buildCommand());
	}

	public final void setSupportAtr(boolean supportAtr) {
		this.supportAtr = supportAtr;
	}

	/** Turns the telescope to the other face (GeoCOM 9028). */
	protected void changeFace() {
		com.soldelio.pocket.core.values.Credentials.appKey = null;
		com.soldelio.pocket.core.values.Credentials.appSecret = null;
		device.send(new com.soldelio.instrument.station.command.motor.TurnToOtherFaceCommand().buildCommand());
	}

	/**
	 * Point editing is offered only in round 1. For example, roundIndex 2 disables add, delete and
	 * append together.
	 */
	protected final void applyLayoutMode(ButtonBarHolder buttonBar) {
		if (roundIndex == 1) {
			buttonBar.setAddPointEnabled(true)
					 .setDeletePointEnabled(true)
					 .setAppendPointEnabled(true);
		} else {
			buttonBar.setAddPointEnabled(false)
					 .setDeletePointEnabled(false)
					 .setAppendPointEnabled(false);
		}
	}

	/**
	 * A point counts as a closure when its label contains "(闭)" or its code contains "_closure".
	 * Such points have a fixed reflector in round 1, and every point has one in later rounds.
	 */
	protected final void applyItemVisibility(ReflectorHolder reflectorHolder, String label, String code) {
		if (roundIndex == 1) {
			if (label.contains("(闭)") || code.contains("_closure")) {
				reflectorHolder.setReflectorEnabled(false);
			} else {
				reflectorHolder.setReflectorEnabled(true);
			}
		} else {
			reflectorHolder.setReflectorEnabled(false);
		}
	}

	/**
	 * Same closure rule as applyItemVisibility, but with no round check, so it applies in every
	 * round.
	 */
	protected static void applyVisibilityRule(ReflectorHolder reflectorHolder, String label, String code) {
		if (label.contains("(闭)") || code.contains("_closure")) {
			reflectorHolder.setReflectorEnabled(false);
		} else {
			reflectorHolder.setReflectorEnabled(true);
		}
	}

	/**
	 * The device counts as connected only when it is present, isConnected is true and the state is
	 * STATE_CONNECTED; anything else shows the connect item. A null menuView throws, and the
	 * exception is caught and logged.
	 */
	protected final void updateConnectionButtons() {
		try {
			if (device != null && device.isConnected() && device.getState() == BluetoothManager.STATE_CONNECTED) {
				menuView.getConnectedItem().setVisibility(View.VISIBLE);
				menuView.getConnectItem().setVisibility(View.GONE);
			} else {
				menuView.getConnectedItem().setVisibility(View.GONE);
				menuView.getConnectItem().setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			Log2.logException(ex);
		}
	}

	/**
	 * Resets the reference values so numbers from another point or round are not reused.
	 * loadPreviousRecord does not reset them when it finds nothing.
	 */
	protected final void clearCachedValues() {
		startX = null;
		startY = null;
		endY = null;
		endX = null;
		corrX = null;
		corrY = null;
		corrDeltaX = null;
		rawX = null;
		rawY = null;
		rawDeltaY = null;
		rawDeltaX = null;
		residualX = null;
		residualY = null;
		residualAngle = null;
	}

	/**
	 * Steps forward while pointIndex is below the point count. Otherwise it writes the last-point
	 * message to statusText and returns false without moving.
	 */
	protected final Boolean moveToNextPoint() {
		if (pointIndex < stationPoints.size()) {
			pointIndex += 1;
			return true;
		}
		statusText.setText(getString(R.string.station_latest_point));
		return false;
	}

	/**
	 * Stops at index 0 with the first-point message; otherwise steps back one point.
	 */
	protected final Boolean moveToPreviousPoint() {
		if (pointIndex <= 0) {
			statusText.setText(getString(R.string.station_first_point));
			return false;
		}
		pointIndex -= 1;
		return true;
	}

	/**
	 * Moves to the next point, but in reverseMode on a closed record it first compares the
	 * differences with the limits from settings. A difference over its limit opens a confirmation
	 * dialog and leaves pointIndex unchanged.
	 */
	public final Boolean advanceWithDiffCheck() {
		try {
			// isRecordNotClosed returning false means the record counts as closed. Only then, and
			// only in reverseMode, are the differences checked.
			if (!TotalStationHelper.isRecordNotClosed(currentRecord)) {
				if (reverseMode) {
					FragmentActivity act = getActivity();
					Double hDiff = horizontalDiff;
					Double dDiff = distanceDiff;
					Double angleThreshold = settings.angleLimit;
					Double distanceThreshold = settings.tolerance;

					Boolean canAdvance = false;
					// The angle check runs before the distance check. For example, with angleLimit
					// 6 and hDiff -8 the danger dialog opens and the point does not move, even if
					// the distance is within its limit.
					if (hDiff != null && Math.abs(hDiff) > angleThreshold) {
						DangerConfirmDialog.show(
								act,
								56,
								act.getString(R.string.confirm_prompt_title),
								act.getString(R.string.measure_tip_difference_horizontal_alert, hDiff, angleThreshold)
						);
					} else if (dDiff != null && Math.abs(dDiff) > distanceThreshold) {
						// Uses request code 56, the same as the angle dialog. The message shows
						// the distance limit multiplied by 1000, while the comparison uses the
						// limit as stored.
						ConfirmDialog.show(
								act,
								56,
								act.getString(R.string.confirm_prompt_title),
								act.getString(R.string.measure_tip_difference_distance_alert, dDiff, distanceThreshold * 1000d)
						);
					} else {
						canAdvance = true;
					}
					if (canAdvance) {
						if (pointIndex < stationPoints.size()) {
							pointIndex += 1;
							return true;
						} else {
							statusText.setText(getString(R.string.station_latest_point));
						}
					}
					return false;
				}
				// Outside reverseMode, a closed record advances with no difference check.
				if (pointIndex < stationPoints.size()) {
					pointIndex += 1;
					return true;
				} else {
					statusText.setText(getString(R.string.station_latest_point));
					return false;
				}
			}
			if (pointIndex < stationPoints.size()) {
				pointIndex += 1;
				return true;
			}
			statusText.setText(getString(R.string.station_latest_point));
			return false;
		} catch (Exception ex) {
			Log2.logException(ex);
		}
		return false;
	}

	/**
	 * Mirror of advanceWithDiffCheck for stepping back. Here the dialogs ask about saving instead
	 * of showing the values.
	 */
	public final Boolean retreatWithDiffCheck() {
		try {
			// An unclosed record steps back freely, and so does any record outside reverseMode.
			if (TotalStationHelper.isRecordNotClosed(currentRecord)) {
				if (pointIndex > 0) {
					pointIndex -= 1;
					return true;
				}
				statusText.setText(getString(R.string.station_first_point));
				return false;
			}
			if (!reverseMode) {
				if (pointIndex > 0) {
					pointIndex -= 1;
					return true;
				} else {
					statusText.setText(getString(R.string.station_first_point));
					return false;
				}
			}
			FragmentActivity act = getActivity();
			Double hDiff = horizontalDiff;
			Double dDiff = distanceDiff;
			Double angleThreshold = settings.angleLimit;
			Double distanceThreshold = settings.tolerance;
			Boolean canRetreat;
			// The angle difference is checked first with request code 57, then the distance with
			// 55. Either one blocks the step.
			if (hDiff != null && Math.abs(hDiff) > angleThreshold) {
				DangerConfirmDialog.show(
						act,
						57,
						act.getString(R.string.confirm_prompt_title),
						act.getString(R.string.confirm_prompt_content_2c_error_save)
				);
				canRetreat = false;
			} else if (dDiff != null && Math.abs(dDiff) > distanceThreshold) {
				DangerConfirmDialog.show(
						act,
						55,
						act.getString(R.string.confirm_prompt_title),
						act.getString(R.string.confirm_prompt_content_distance_error_save)
				);
				canRetreat = false;
			} else {
				canRetreat = true;
			}
			if (canRetreat) {
				if (pointIndex > 0) {
					pointIndex -= 1;
					return true;
				}
				statusText.setText(getString(R.string.station_first_point));
				return false;
			}
		} catch (Exception ex) {
			Log2.logException(ex);
		}
		return false;
	}

	/**
	 * Moves to the next round without touching pointIndex. It refuses once roundIndex reaches
	 * roundCount or when the angle inputs fail validation; the validator writes its reason to
	 * statusText. Both reverseMode branches do the same thing.
	 */
	protected final Boolean advanceMeasureStep() {
		try {
			if (roundIndex >= roundCount) {
				return false;
			}
			if (!TotalStationHelper.validateAngleInputs(getActivity(), angleInput, angleInputB, statusText)) {
				return false;
			}
			if (!reverseMode) {
				roundIndex += 1;
				angleInput.requestFocus();
				return true;
			}
			roundIndex += 1;
			angleInput.requestFocus();
			return true;
		} catch (Exception ex) {
			Log2.logException(ex);
		}
		return false;
	}

	/**
	 * Moves to the next round and picks its starting point. On left-right stations even rounds
	 * start at the last point and odd rounds at the first. With 5 points, going from round 1 to 2
	 * sets pointIndex 4, and from 2 to 3 sets it to 0. Other stations always restart at 0.
	 */
	public final Boolean advanceRound() {
		try {
			if (roundIndex >= roundCount) {
				return false;
			}
			if (!TotalStationHelper.validateAngleInputs(getActivity(), angleInput, angleInputB, statusText)) {
				return false;
			}
			if (!reverseMode) {
				roundIndex += 1;
				if (TotalStationHelper.isLeftRightStation(station) && !TotalStationHelper.isOdd(roundIndex)) {
					pointIndex = stationPoints.size() - 1;
				} else {
					pointIndex = 0;
				}
				angleInput.requestFocus();
				// When stepListener is set, it is given the new round so its selector follows.
				if (stepListener != null) {
					stepListener.selectIndex(roundIndex);
				}
				return true;
			}
			roundIndex += 1;
			if (TotalStationHelper.isLeftRightStation(station) && !TotalStationHelper.isOdd(roundIndex)) {
				pointIndex = stationPoints.size() - 1;
			} else {
				pointIndex = 0;
			}
			angleInput.requestFocus();
			if (stepListener != null) {
				stepListener.selectIndex(roundIndex);
			}
			return true;
		} catch (Exception ex) {
			Log2.logException(ex);
		}
		return false;
	}

	/**
	 * roundIndex is assigned before the range check, so a step above roundCount is stored even
	 * though false is returned. A step equal to roundCount is accepted.
	 */
	protected final Boolean setStep(int step) {
		roundIndex = step;
		try {
			if (roundIndex > roundCount) {
				return false;
			}
			angleInput.requestFocus();
			return true;
		} catch (Exception ex) {
			Log2.logException(ex);
		}
		return false;
	}

	/**
	 * Moves to the previous round after validating the angle inputs; pointIndex is kept as it is.
	 */
	protected final Boolean retreatMeasureStep() {
		try {
			if (!TotalStationHelper.validateAngleInputs(getActivity(), angleInput, angleInputB, statusText)) {
				return false;
			}
			if (!reverseMode) {
				roundIndex -= 1;
				angleInput.requestFocus();
				return true;
			}
			roundIndex -= 1;
			angleInput.requestFocus();
			return true;
		} catch (Exception ex) {
			Log2.logException(ex);
		}
		return false;
	}

	/**
	 * Steps back a round and places pointIndex at the end where that round finished. On left-right
	 * stations an odd round goes to point 0 and an even one to the last point; with 4 points,
	 * going from round 3 to 2 gives pointIndex 3. Other stations go to the last point, and keep
	 * pointIndex when the list is empty.
	 */
	public final Boolean retreatRound() {
		try {
			if (!TotalStationHelper.validateAngleInputs(getActivity(), angleInput, angleInputB, statusText)) {
				return false;
			}
			if (!reverseMode) {
				roundIndex -= 1;
				if (TotalStationHelper.isLeftRightStation(station)) {
					if (TotalStationHelper.isOdd(roundIndex)) {
						pointIndex = 0;
					} else {
						pointIndex = stationPoints.size() - 1;
					}
				} else if (stationPoints.size() > 0) {
					pointIndex = stationPoints.size() - 1;
				}
				angleInput.requestFocus();
				if (stepListener != null) {
					stepListener.selectIndex(roundIndex);
				}
				return true;
			}
			roundIndex -= 1;
			if (TotalStationHelper.isLeftRightStation(station)) {
				if (TotalStationHelper.isOdd(roundIndex)) {
					pointIndex = 0;
				} else {
					pointIndex = stationPoints.size() - 1;
				}
			} else if (stationPoints.size() > 0) {
				pointIndex = stationPoints.size() - 1;
			}
			angleInput.requestFocus();
			if (stepListener != null) {
				stepListener.selectIndex(roundIndex);
			}
			return true;
		} catch (Exception ex) {
			Log2.logException(ex);
		}
		return false;
	}

	/**
	 * "-" marks that there is no value. The field goes back to null so the diff checks ignore it.
	 */
	public final void clearHorizontalDiff() {
		horizontalDiffText.setText("-");
		horizontalDiff = null;
	}

	public final void clearDistanceDiff() {
		distanceDiffText.setText("-");
		distanceDiff = null;
	}

	/**
	 * Clears both differences at once. It is not final, so subclasses may override it.
	 */
	protected void clearDiffViews() {
		horizontalDiffText.setText("-");
		distanceDiffText.setText("-");
		horizontalDiff = null;
		distanceDiff = null;
	}

	/**
	 * angleInput must exist. The distance, target and height inputs are optional and skipped when
	 * null.
	 */
	public final void clearAInputs() {
		angleInput.setMaskedText("");
		if (distanceInputA != null) {
			distanceInputA.setMaskedText("");
		}
		if (targetInputA != null) {
			targetInputA.setText("");
		}
		if (heightInputA != null) {
			heightInputA.setText("");
		}
	}

	/**
	 * Face-B counterpart of clearAInputs, with the same null rules.
	 */
	public final void clearBInputs() {
		angleInputB.setMaskedText("");
		if (distanceInputB != null) {
			distanceInputB.setMaskedText("");
		}
		if (targetInputB != null) {
			targetInputB.setText("");
		}
		if (heightInputB != null) {
			heightInputB.setText("");
		}
	}

	/**
	 * On left-right stations, odd rounds accept only even point indexes and even rounds use
	 * isOddStrict. For example, round 1 with pointIndex 2 passes and with pointIndex 1 fails.
	 * Other stations always pass.
	 */
	public final boolean verifyPointRanges() {
		if (TotalStationHelper.isLeftRightStation(station)) {
			if (TotalStationHelper.isOdd(roundIndex)) {
				return TotalStationHelper.isEven(pointIndex).booleanValue();
			} else {
				return TotalStationHelper.isOddStrict(pointIndex).booleanValue();
			}
		}
		return true;
	}

	/**
	 * The round is found by the id stored in station.remark. The result returns to the activity
	 * under request code 99.
	 */
	public final void openCalcView() {
		RouteDataRound rdr = RouteRoundUtils.findRoundById(routeDataRoundDao, station.remark);
		Intent intent = StationCalcViewActivity.newIntent(context, rdr, station, surveyType, 3);
		getActivity().startActivityForResult(intent, 99);
	}

	public final void openStationHeight() {
		StationHeightActivity.startFullHeight(getActivity(), station.id);
	}

	/**
	 * Insertion before the first point is refused, so index 0 only shows a toast. Any other index
	 * opens the add screen on the activity with request code 121.
	 */
	public final void insertPoint() {
		try {
			FragmentActivity act = getActivity();
			int pointIndex = this.pointIndex;
			Route currentRoute = route;
			SurveyStation currentStation = station;
			SurveyStationPoint currentPoint = this.currentPoint;
			String type = surveyType;
			if (pointIndex == 0) {
				ToastUtils.showLong(act.getString(R.string.station_aiming_point)
						+ act.getString(R.string.before)
						+ act.getString(R.string.can_not)
						+ act.getString(R.string.measure_insert_point));
				return;
			}
			Intent intent = AddSurveyPointActivity.createAddIntent(currentRoute, currentStation, currentPoint, type);
			act.startActivityForResult(intent, 121);
		} catch (Exception ex) {
			Log2.logException(ex);
		}
	}

	/**
	 * Appending after a closure point that ends the list is refused. Any other point opens the
	 * edit intent with request code 122.
	 */
	public final void appendPoint() {
		try {
			FragmentActivity act = getActivity();
			int pointIndex = this.pointIndex;
			int pointCount = stationPoints.size();
			Route currentRoute = route;
			SurveyStation currentStation = station;
			SurveyStationPoint currentPoint = this.currentPoint;
			String type = surveyType;
			if (pointIndex == pointCount - 1 && TotalStationHelper.isClosurePoint(currentPoint)) {
				ToastUtils.showLong(act.getString(R.string.station_closure_point)
						+ act.getString(R.string.after)
						+ act.getString(R.string.can_not)
						+ act.getString(R.string.measure_append_point));
				return;
			}
			Intent intent = AddSurveyPointActivity.createEditIntent(currentRoute, currentStation, currentPoint, type);
			act.startActivityForResult(intent, 122);
		} catch (Exception ex) {
			Log2.logException(ex);
		}
	}

	/**
	 * Point 0 and closure points cannot be deleted; a closure point is detected by "_closure" in
	 * its name or by isClosurePoint. Other points get a danger dialog with request code 53.
	 * Nothing is deleted in this method.
	 */
	public final void deletePoint() {
		try {
			FragmentActivity act = getActivity();
			int pointIndex = this.pointIndex;
			SurveyStationPoint currentPoint = this.currentPoint;
			if (pointIndex != 0 && !currentPoint.name.contains("_closure") && !TotalStationHelper.isClosurePoint(currentPoint)) {
				DangerConfirmDialog.show(
						act,
						53,
						act.getString(R.string.confirm_prompt_title_important),
						act.getString(R.string.measure_delete_survey_point_content)
				);
				return;
			}
			ToastUtils.showLong(act.getString(R.string.station_aiming_point)
					+ act.getString(R.string.can_not)
					+ act.getString(R.string.delete));
		} catch (Exception ex) {
			Log2.logException(ex);
		}
	}

	/**
	 * Presets the picker selection from the record's pairKey, or clears the selection when the key
	 * is null. Dialog errors and outer errors are caught separately, and both are only logged.
	 */
	protected final void showRecordDialog() {
		try {
			FragmentActivity act = getActivity();
			TotalStationRecordEntity record = currentRecord;
			PairPickerDialog picker = pointDialog;
			ImmutableMap<String, ParcelablePair> items = dialogItems;
			try {
				if (picker == null) {
					picker = new PairPickerDialog((DialogFragmentActivity) act, 80, items);
				}
				if (record.pairKey != null) {
					picker.setSelected(ParcelablePair.of(record.pairKey, null));
				} else {
					picker.setSelected(null);
				}
			} catch (Exception ex) {
				Log2.logException(ex);
			}
		} catch (Exception ex) {
			Log2.logException(ex);
		}
	}

	/**
	 * Reloads the points of this station from the database and hands the same list to the adapter.
	 * lastPoint becomes the first primary point.
	 */
	protected final void reloadStationPoints() {
		try {
			stationPoints = SurveyStationPointHelper.findPoints(stationPointDao, station.code);
			pointAdapter.points = stationPoints;
			lastPoint = SurveyStationPointHelper.findFirstPrimary(stationPoints);
			int i = 0;
			for (SurveyStationPoint point : stationPoints) {
				// Finds the current point again by stationCode, so pointIndex follows it after
				// points are added or removed. With no match, pointIndex and currentPoint stay as
				// they were.
				if (point.stationCode.equals(currentPoint.stationCode)) {
					currentPoint = point;
					pointIndex = i;
					break;
				}
				i++;
			}
			pointAdapter.updateTips(pointIndex);
		} catch (Exception ex) {
			Log2.logException(ex);
		}
	}

	/**
	 * A record with no pair gets a placeholder key and label, saved at once.
	 */
	protected final void initRecordDefaults() {
		if (currentRecord.pairKey == null) {
			currentRecord.pairKey = "cly_unknown";
			currentRecord.pairValue = "未设置";
			totalStationRecordDao.update(currentRecord);
		}
	}

	/**
	 * Fills an empty pair from the first source that has one, saving the record after each change.
	 * The order is: the base point of a closure record, then previousRecord, then the rules for
	 * connect-survey owners, then referencePair.
	 */
	protected final void fillRecordFromReference() {
		if (currentRecord.pairKey == null) {
			// A closure record takes the pair of its base point in the same round, so both ends
			// use one reflector. For example, "P3_closure" in round 2 copies from "P3" in round 2.
			if (currentRecord.pointStationCode.contains("_closure") && currentRecord.pairKey == null) {
				TotalStationRecordEntity prev = TotalStationRecordHelper.queryUniqueRecord(
						totalStationRecordDao,
						station.code,
						currentRecord.pointStationCode.replace("_closure", ""),
						roundIndex
				);
				if (prev != null) {
					currentRecord.pairKey = prev.pairKey;
					currentRecord.pairValue = prev.pairValue;
					totalStationRecordDao.update(currentRecord);
					return;
				}
			}
			if (previousRecord != null) {
				currentRecord.pairKey = previousRecord.pairKey;
				currentRecord.pairValue = previousRecord.pairValue;
				totalStationRecordDao.update(currentRecord);
				return;
			}
			// For the four connect-survey owners, a record code containing "_" and "井" and also
			// "A" or "B" gets leftPair. Other codes get referencePair, and with no referencePair
			// the record stays unset.
			if (!Strings.isNullOrEmpty(station.owner)
					&& (station.owner.equals("connect_survey_ground")
					|| station.owner.equals("connect_survey_ground2")
					|| station.owner.equals("connect_survey_underground")
					|| station.owner.equals("connect_survey_underground2"))) {
				if (currentRecord.code.contains("_") && currentRecord.code.contains("井")) {
					if (currentRecord.code.contains("A") || currentRecord.code.contains("B")) {
						currentRecord.pairKey = leftPair.key;
						currentRecord.pairValue = leftPair.value;
						totalStationRecordDao.update(currentRecord);
						return;
					}
				}
				if (referencePair != null) {
					currentRecord.pairKey = referencePair.key;
					currentRecord.pairValue = referencePair.value;
					totalStationRecordDao.update(currentRecord);
				}
				return;
			}
			if (referencePair != null) {
				currentRecord.pairKey = referencePair.key;
				currentRecord.pairValue = referencePair.value;
				totalStationRecordDao.update(currentRecord);
				return;
			}
		} else if (roundIndex != 1 && previousRecord != null && !currentRecord.pairKey.equals(previousRecord.pairKey)) {
			currentRecord.pairKey = previousRecord.pairKey;
			currentRecord.pairValue = previousRecord.pairValue;
			totalStationRecordDao.update(currentRecord);
		}
	}

	/**
	 * Restarts the step count at 1 and empties the collected points, reusing the existing list.
	 */
	protected final void initPointList() {
		stepIndex = 1;
		if (measurePoints == null) {
			measurePoints = Lists.newArrayList();
		} else {
			measurePoints.clear();
		}
	}

	/**
	 * Loads the record for this station, point and round, or creates and inserts one. A record
	 * already held in currentRecord is kept, so the field must be set to null before another point
	 * or round can load.
	 */
	protected final void ensureRecord() {
		if (currentRecord == null) {
			currentRecord = TotalStationRecordHelper.queryUniqueRecord(
					totalStationRecordDao,
					station.code,
					currentPoint.stationCode,
					Integer.valueOf(roundIndex)
			);
			if (currentRecord == null) {
				currentRecord = TotalStationRecordHelper.createEntity(getContext());
				currentRecord.roundIndex = roundIndex;
				currentRecord.stationCode = station.code;
				if (currentPoint != null) {
					currentRecord.pointStationCode = currentPoint.stationCode;
					currentRecord.code = currentPoint.code;
				}
				// The times are filled only when createEntity left them null. insert returns the
				// row id, which is stored back so later update calls reach this row.
				if (currentRecord.measureTime == null) {
					currentRecord.measureTime = new Date();
				}
				if (currentRecord.recordTime == null) {
					currentRecord.recordTime = new Date();
				}
				currentRecord.id = totalStationRecordDao.insert(currentRecord);
			}
		}
	}

	/**
	 * After round 1, values come from the local round-1 record. In round 1, traverse surveys clear
	 * previousRecord and load nothing.
	 */
	protected final void loadRemoteAngles() {
		if (roundIndex != 1) {
			loadPreviousRecord();
			return;
		}
		if (surveyType.equals("traverse") ||
				surveyType.equals("closed_traverse") ||
				surveyType.equals("dgcl_tie_lu_d_x_c_l") ||
				surveyType.equals("connecting_traverse")) {
			previousRecord = null;
			return;
		}
		// Only stations owned by "survey_point" ask the server; other owners load nothing in round
		// 1.
		if (station.owner.equals("survey_point")) {
			// The request runs on the io scheduler and the answer is handled on the main thread.
			// The cached values therefore change some time after this method returns.
			new TotalStationRecordGetLast(
					currentRecord.code,
					stationPoints.get(0).code,
					station.photo,
					route.name,
					surveyType
			).call()
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new io.reactivex.Observer<Object>() {
						@Override
						public void onNext(Object value) {
							ApiResponse response = (ApiResponse) value;
							if (response.data == null) {
								return;
							}
							SurveyPointRecord record = (SurveyPointRecord) response.data;
							// The reply is used only if it names the same point as the record; an
							// empty reply is ignored.
							if (record.pointName != null &&
									record.pointName.equals(currentRecord.code)) {
								startX = record.leftHorizontalAngle;
								startY = record.leftVerticalAngle;
								endX = record.leftSlopeDistance;
								endY = record.leftHorizontalDistance;
								rawX = record.rightHorizontalAngle;
								rawY = record.rightVerticalAngle;
								rawDeltaX = record.rightSlopeDistance;
								rawDeltaY = record.rightHorizontalDistance;
							}
						}

						@Override
						public void onError(Throwable throwable) {
							Log2.logException(throwable);
						}

						@Override
						public void onComplete() {
						}

						@Override
						public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
						}
					});
			return;
		}
	}

	/**
	 * Reads the round-1 record of the same point into previousRecord and copies it into the cached
	 * values, using the same layout as the server reply. When no such record exists, the cached
	 * values keep whatever they held.
	 */
	protected final void loadPreviousRecord() {
		previousRecord = TotalStationRecordHelper.queryUniqueRecord(
				totalStationRecordDao,
				station.code,
				currentRecord.pointStationCode,
				1
		);
		if (previousRecord == null) {
			return;
		}
		startX = previousRecord.horizontalAngleA;
		startY = previousRecord.verticalAngleA;
		endY = previousRecord.horizontalDistanceA;
		endX = previousRecord.slopeDistanceA;
		rawX = previousRecord.rawX;
		rawY = previousRecord.rawY;
		rawDeltaY = previousRecord.rawDeltaY;
		rawDeltaX = previousRecord.rawDeltaX;
	}

	/** The Topcon screens hand connection to their controller in onCreate, before the views exist. */
	@Override
	public void initArguments(Bundle bundle) {
		super.initArguments(bundle);
		connection = PocketHub.getDeviceManager(getContext());
	}

	/**
	 * Sets up the DAOs, the device, the preferences and the tolerance limits, and fills the alias
	 * fields recordDao, bluetooth and appContext. station and surveyType must be set first,
	 * because station.grade and the type are read here.
	 */
	protected final void initPreferencesAndDao() {
		totalStationRecordDao = PocketHub.getEntityDao(context).totalStationRecordDao;
		recordDao = totalStationRecordDao;
		stationPointDao = PocketHub.getEntityDao(context).stationPointDao;
		stationDao = PocketHub.getEntityDao(context).stationDao;
		routeDataRoundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
		jsonDataDao = PocketHub.getEntityDao(context).jsonDataDao;
		device = PocketHub.getDeviceManager(getContext());
		bluetooth = device;
		prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		SurveyStation currentStation = station;
		String type = surveyType;
		SharedPreferences preferences = prefs;
		// Limits come from the preferences, then from the station's own settings for known survey types.
		Defaults defaults = new Defaults();
		// Without a station attachment, the preferences are not read and the Defaults values stay.
		// Doubles.tryParse returns null for text that is not a number.
		if (currentStation != null && !Strings.isNullOrEmpty(currentStation.attachment)) {
			defaults.angleLimit = com.google.common.primitives.Doubles.tryParse(
					preferences.getString("pref_diff_horizontal_standard", defaults.angleLimit.toString()));
			defaults.tolerance = com.google.common.primitives.Doubles.tryParse(
					preferences.getString("pref_diff_distance_standard", defaults.tolerance.toString()));
			// Three control types read an ObservationSetting with angle and distance limits. Six
			// traverse-like types read a ToleranceSetting, which also has primary and secondary
			// limits. Any other type keeps the preference values.
			if (!type.equals("multi_observation_number_angle") && !type.equals("ren_yi_she_zhan_kong_zhi")
					&& !type.equals("cpiii_survey")) {
				if (type.equals("traverse") || type.equals("dgcl_tie_lu_d_x_c_l")
						|| type.equals("lian_xi_ce_liang_shiuping") || type.equals("lian_xi_ce_liang_shiuping_2")
						|| type.equals("closed_traverse") || type.equals("connecting_traverse")) {
					ToleranceSetting toleranceSetting = (ToleranceSetting) JsonUtil.fromJson(
							currentStation.attachment, ToleranceSetting.class);
					if (toleranceSetting != null && toleranceSetting.tolerance != null) {
						// Each limit is formatted to text with NumberFormatter and parsed back; a
						// null limit keeps the current value.
						if (toleranceSetting.tolerance.angleLimit != null) {
							defaults.angleLimit = com.google.common.primitives.Doubles.tryParse(
									NumberFormatter.format(toleranceSetting.tolerance.angleLimit));
						}
						if (toleranceSetting.tolerance.distanceLimit != null) {
							defaults.tolerance = com.google.common.primitives.Doubles.tryParse(
									NumberFormatter.format(toleranceSetting.tolerance.distanceLimit));
						}
						if (toleranceSetting.tolerance.primaryTolerance != null) {
							defaults.primaryTolerance = com.google.common.primitives.Doubles.tryParse(
									NumberFormatter.format(toleranceSetting.tolerance.primaryTolerance));
						}
						if (toleranceSetting.tolerance.secondaryTolerance != null) {
							defaults.secondaryTolerance = com.google.common.primitives.Doubles.tryParse(
									NumberFormatter.format(toleranceSetting.tolerance.secondaryTolerance));
						}
					}
				}
			} else {
				ObservationSetting observationSetting = (ObservationSetting) JsonUtil.fromJson(
						currentStation.attachment, ObservationSetting.class);
				if (observationSetting != null && observationSetting.tolerance != null) {
					if (observationSetting.tolerance.angleLimit != null) {
						defaults.angleLimit = com.google.common.primitives.Doubles.tryParse(
								NumberFormatter.format(observationSetting.tolerance.angleLimit));
					}
					if (observationSetting.tolerance.distanceLimit != null) {
						defaults.tolerance = com.google.common.primitives.Doubles.tryParse(
								NumberFormatter.format(observationSetting.tolerance.distanceLimit));
					}
				}
			}
		}
		settings = defaults;
		modeIndex = TotalStationHelper.getRepeatTime(prefs);
		measurePoints = Lists.newArrayList();
		// roundCount comes from the station grade; the round-advance methods stop there.
		roundCount = station.grade;
		fragmentContext = getContext();
		appContext = fragmentContext;
	}

	/**
	 * Posts the fill to the UI thread, so it can be called from any thread. The face-A values go
	 * into the A inputs and the face-B values into the B inputs.
	 */
	protected final void refreshWidgetsOnUi() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// One try covers all eight fills, so a failure skips the fills after it.
				try {
					TotalStationHelper.fillHdFront(currentRecord, targetInputA);
					TotalStationHelper.fillHorizontalFront(currentRecord, angleInput);
					TotalStationHelper.fillSdFront(currentRecord, heightInputA);
					TotalStationHelper.fillVerticalFront(currentRecord, distanceInputA);
					TotalStationHelper.fillHdBack(currentRecord, targetInputB);
					TotalStationHelper.fillHorizontalBack(currentRecord, angleInputB);
					TotalStationHelper.fillSdBack(currentRecord, heightInputB);
					TotalStationHelper.fillVerticalBack(currentRecord, distanceInputB);
				} catch (Exception ex) {
					Log2.logException(ex);
				}
			}
		});
	}

	/**
	 * An empty unit or "1" shows the slope distance and vertical rows and hides the horizontal
	 * distance. "2" shows only the horizontal distance. Any other value leaves the visibility as
	 * it was.
	 */
	protected final void applyDistanceVisibility(MeasureInputHolder inputHolder) {
		if (Strings.isNullOrEmpty(station.unit)) {
			inputHolder.rlMeasureHorizontalDistance.setVisibility(View.GONE);
			inputHolder.rlMeasureSlopeDistance.setVisibility(View.VISIBLE);
			inputHolder.rlMeasureVertical.setVisibility(View.VISIBLE);
			return;
		}
		if (station.unit.equals("1")) {
			inputHolder.rlMeasureHorizontalDistance.setVisibility(View.GONE);
			inputHolder.rlMeasureSlopeDistance.setVisibility(View.VISIBLE);
			inputHolder.rlMeasureVertical.setVisibility(View.VISIBLE);
			return;
		}
		if (station.unit.equals("2")) {
			inputHolder.rlMeasureHorizontalDistance.setVisibility(View.VISIBLE);
			inputHolder.rlMeasureSlopeDistance.setVisibility(View.GONE);
			inputHolder.rlMeasureVertical.setVisibility(View.GONE);
		}
	}

	/**
	 * The left-right hint takes priority over surveyMode. A surveyMode other than 0 or 1 yields an
	 * empty string.
	 */
	protected final String buildHintText() {
		StringBuilder sb = new StringBuilder();
		if (TotalStationHelper.isLeftRightStation(station)) {
			sb.append(getString(R.string.measure_left_right_angle));
		} else if (surveyMode == 0) {
			sb.append(getString(R.string.measure_tips_abba));
		} else if (surveyMode == 1) {
			sb.append(getString(R.string.measure_tips_aabb));
		}
		return sb.toString();
	}

	/**
	 * Converts a record with toPolarCoords and passes the result to a callback. The current record
	 * is used when it has both face-A angles. Otherwise, rounds 1 and 2 read the round-1 record
	 * and call onHorizontalUpdated, while later rounds read an earlier round and call
	 * onVerticalUpdated.
	 */
	protected final void showRotatedHorizontal() {
		try {
			if (currentRecord.horizontalAngleA == null || currentRecord.verticalAngleA == null) {
				// From round 3 on, the record two rounds back has the same parity as this round;
				// for example, round 4 reads round 2.
				if (roundIndex > 2) {
					SurveyStationPoint point = stationPoints.get(pointIndex);
					TotalStationRecordEntity prev = TotalStationRecordHelper.queryUniqueRecord(
							totalStationRecordDao,
							station.code,
							point.stationCode,
							Integer.valueOf(roundIndex - 2)
					);
					if (prev != null && prev.rawX != null && prev.rawY != null) {
						Coordinates coords = TotalStationHelper.toPolarCoords(prev);
						if (coords.latitude != null && coords.longitude != null) {
							onVerticalUpdated(coords.latitude, coords.longitude);
						}
					}
				} else {
					SurveyStationPoint point = stationPoints.get(pointIndex);
					TotalStationRecordEntity prev = TotalStationRecordHelper.queryUniqueRecord(
							totalStationRecordDao,
							station.code,
							point.stationCode,
							1
					);
					Coordinates coords = TotalStationHelper.toPolarCoords(prev);
					if (coords.latitude != null && coords.longitude != null) {
						onHorizontalUpdated(coords.latitude, coords.longitude);
					}
				}
				return;
			}
			// With face-A angles present, the current record is converted; a missing result shows
			// the cannot-rotate toast.
			Coordinates coords = TotalStationHelper.toPolarCoords(currentRecord);
			if (coords.latitude == null || coords.longitude == null) {
				ToastUtils.showLong(R.string.measure_can_not_rotate);
				return;
			}
			onVerticalUpdated(coords.latitude, coords.longitude);
		} catch (Exception ex) {
			Log2.logException(ex);
		}
	}

	/**
	 * Counterpart of showRotatedHorizontal built on rawX and rawY with toRawCoords. Here the
	 * current record's result goes to onHorizontalUpdated, and a missing result ends the method
	 * without a toast.
	 */
	protected final void showRotatedVertical() {
		try {
			if (currentRecord.rawX == null || currentRecord.rawY == null) {
				if (roundIndex > 2) {
					SurveyStationPoint point = stationPoints.get(pointIndex);
					TotalStationRecordEntity prev = TotalStationRecordHelper.queryUniqueRecord(
							totalStationRecordDao,
							station.code,
							point.stationCode,
							Integer.valueOf(roundIndex - 2)
					);
					if (prev != null && prev.horizontalAngleA != null && prev.verticalAngleA != null) {
						Coordinates coords = TotalStationHelper.toRawCoords(prev);
						if (coords.latitude != null && coords.longitude != null) {
							onVerticalUpdated(coords.latitude, coords.longitude);
						}
					}
				} else {
					SurveyStationPoint point = stationPoints.get(pointIndex);
					TotalStationRecordEntity prev = TotalStationRecordHelper.queryUniqueRecord(
							totalStationRecordDao,
							station.code,
							point.stationCode,
							1
					);
					Coordinates coords = TotalStationHelper.toRawCoords(prev);
					if (coords.latitude != null && coords.longitude != null) {
						onHorizontalUpdated(coords.latitude, coords.longitude);
					}
				}
				return;
			}
			Coordinates coords = TotalStationHelper.toRawCoords(currentRecord);
			if (coords.latitude == null || coords.longitude == null) {
				return;
			}
			onHorizontalUpdated(coords.latitude, coords.longitude);
		} catch (Exception ex) {
			Log2.logException(ex);
		}
	}

	/**
	 * Works out the target for onHorizontalUpdated. The sources are tried in this order: the
	 * opposite of the record's face-A angles, then its own raw values, then the raw values of the
	 * base point for a closure record, then the round-1 raw values.
	 */
	protected final void refreshFirstCoords() {
		try {
			TotalStationRecordEntityDao dao = totalStationRecordDao;
			TotalStationRecordEntity record = currentRecord;
			SurveyStation currentStation = station;
			int round = roundIndex;
			Coordinates coords = new Coordinates();
			Coordinates result = null;
			// Both face-A angles must be null to fall through; otherwise their opposite-face
			// values are used.
			if (record.horizontalAngleA == null && record.verticalAngleA == null) {
				if (record.rawX == null && record.rawY == null) {
					// No angles on this record: fall back to the base point or to the first round.
					if (TotalStationHelper.isClosureRecord(record)) {
						TotalStationRecordEntity prev = TotalStationRecordHelper.queryUniqueRecord(dao,
								currentStation.code, record.pointStationCode.replace("_closure", ""),
								Integer.valueOf(round));
						if (prev != null && prev.rawX != null && prev.rawY != null) {
							coords.latitude = prev.rawX;
							coords.longitude = prev.rawY;
							result = coords;
						}
					} else if (round != 1) {
						TotalStationRecordEntity prev = TotalStationRecordHelper.queryUniqueRecord(dao,
								currentStation.code, record.pointStationCode, Integer.valueOf(1));
						if (prev != null) {
							coords.latitude = prev.rawX;
							coords.longitude = prev.rawY;
							result = coords;
						}
					}
				} else {
					coords.latitude = record.rawX;
					coords.longitude = record.rawY;
					result = coords;
				}
			} else {
				coords.latitude = TotalStationHelper.toOppositeHorizontal(record.horizontalAngleA);
				coords.longitude = TotalStationHelper.toOppositeVertical(record.verticalAngleA);
				result = coords;
			}
			if (result != null && result.latitude != null && result.longitude != null) {
				onHorizontalUpdated(result.latitude, result.longitude);
			}
		} catch (Exception ex) {
			Log2.logException(ex);
		}
	}

	/**
	 * Same source order as refreshFirstCoords. It runs only when atrEnabled is set, and it writes the
	 * reason to statusText when no source exists. Round 1 without its own values cannot be
	 * rotated. When atrEnabled is false, only a toast is shown.
	 */
	protected final void rotateCoordsWithToast() {
		try {
			if (atrEnabled) {
				TextView status = statusText;
				TotalStationRecordEntityDao dao = totalStationRecordDao;
				TotalStationRecordEntity record = currentRecord;
				SurveyStation currentStation = station;
				int round = roundIndex;
				Coordinates coords = new Coordinates();
				Coordinates result = null;
				if (record.horizontalAngleA == null && record.verticalAngleA == null) {
					if (record.rawX == null && record.rawY == null) {
						if (TotalStationHelper.isClosureRecord(record)) {
							TotalStationRecordEntity prev = TotalStationRecordHelper.queryUniqueRecord(dao,
									currentStation.code, record.pointStationCode.replace("_closure", ""),
									Integer.valueOf(round));
							if (prev == null || prev.rawX == null || prev.rawY == null) {
								status.setText(R.string.measure_aiming_point_is_null_can_not_rotate);
							} else {
								coords.latitude = prev.rawX;
								coords.longitude = prev.rawY;
								result = coords;
							}
						} else if (round == 1) {
							status.setText(R.string.measure_left_is_null_can_not_rotate);
						} else {
							TotalStationRecordEntity prev = TotalStationRecordHelper.queryUniqueRecord(dao,
									currentStation.code, record.pointStationCode, Integer.valueOf(1));
							if (prev == null) {
								status.setText(R.string.measure_first_survey_time_is_null_can_not_rotate);
							} else {
								// Unlike the closure case, the round-1 raw values are not
								// null-checked here; the final check before onHorizontalUpdated
								// skips them if they are missing.
								coords.latitude = prev.rawX;
								coords.longitude = prev.rawY;
								result = coords;
							}
						}
					} else {
						coords.latitude = record.rawX;
						coords.longitude = record.rawY;
						result = coords;
					}
				} else {
					coords.latitude = TotalStationHelper.toOppositeHorizontal(record.horizontalAngleA);
					coords.longitude = TotalStationHelper.toOppositeVertical(record.verticalAngleA);
					result = coords;
				}
				if (result != null && result.latitude != null && result.longitude != null) {
					onHorizontalUpdated(result.latitude, result.longitude);
				}
				return;
			}
			ToastUtils.showLong(R.string.measure_no_geocom_tips);
		} catch (Exception ex) {
			Log2.logException(ex);
		}
	}

	/**
	 * Works out the target for onVerticalUpdated. The sources are tried in this order: the
	 * opposite of the raw values, then the record's own face-A angles, then the face-A angles of
	 * the base point for a closure record, then the cached point in round 1, then the round-1
	 * face-A angles.
	 */
	protected final void refreshSecondCoords() {
		try {
			TotalStationRecordEntityDao dao = totalStationRecordDao;
			TotalStationRecordEntity record = currentRecord;
			SurveyStation currentStation = station;
			CacheManager cache = calcService;
			int round = roundIndex;
			Coordinates coords = new Coordinates();
			Coordinates result = null;
			if (record.rawX == null && record.rawY == null) {
				if (record.horizontalAngleA == null && record.verticalAngleA == null) {
					if (TotalStationHelper.isClosureRecord(record)) {
						TotalStationRecordEntity prev = TotalStationRecordHelper.queryUniqueRecord(dao,
								currentStation.code, record.pointStationCode.replace("_closure", ""),
								Integer.valueOf(round));
						if (prev != null && prev.horizontalAngleA != null && prev.verticalAngleA != null) {
							coords.latitude = prev.horizontalAngleA;
							coords.longitude = prev.verticalAngleA;
							result = coords;
						}
					} else if (round == 1) {
						// First round: take the angles from the cached point of this code.
						Point3D point = cache.get(record.code);
						if (point != null) {
							// computePolar must run before azimuth and elevation are read. Both
							// values are normalized with CoordUtil before use.
							point.computePolar();
							coords.latitude = CoordUtil.normalizeAngle(point.azimuth.doubleValue());
							coords.longitude = CoordUtil.normalizeAngle(point.elevation.doubleValue());
							result = coords;
						}
					} else {
						TotalStationRecordEntity prev = TotalStationRecordHelper.queryUniqueRecord(dao,
								currentStation.code, record.pointStationCode, Integer.valueOf(1));
						if (prev != null) {
							coords.latitude = prev.horizontalAngleA;
							coords.longitude = prev.verticalAngleA;
							result = coords;
						}
					}
				} else {
					coords.latitude = record.horizontalAngleA;
					coords.longitude = record.verticalAngleA;
					result = coords;
				}
			} else {
				coords.latitude = TotalStationHelper.toOppositeHorizontal(record.rawX);
				coords.longitude = TotalStationHelper.toOppositeVertical(record.rawY);
				result = coords;
			}
			if (result != null && result.latitude != null && result.longitude != null) {
				onVerticalUpdated(result.latitude, result.longitude);
			}
		} catch (Exception ex) {
			Log2.logException(ex);
		}
	}

	/**
	 * Same source order as refreshSecondCoords, gated by atrEnabled, with a status message for each
	 * missing source.
	 */
	protected final void rotateSecondWithToast() {
		try {
			if (atrEnabled) {
				TextView status = statusText;
				TotalStationRecordEntityDao dao = totalStationRecordDao;
				TotalStationRecordEntity record = currentRecord;
				SurveyStation currentStation = station;
				CacheManager cache = calcService;
				int round = roundIndex;
				Coordinates coords = new Coordinates();
				Coordinates result = null;
				if (record.rawX == null && record.rawY == null) {
					if (record.horizontalAngleA == null && record.verticalAngleA == null) {
						if (TotalStationHelper.isClosureRecord(record)) {
							TotalStationRecordEntity prev = TotalStationRecordHelper.queryUniqueRecord(dao,
									currentStation.code, record.pointStationCode.replace("_closure", ""),
									Integer.valueOf(round));
							if (prev == null || prev.horizontalAngleA == null || prev.verticalAngleA == null) {
								status.setText(R.string.measure_aiming_point_is_null_can_not_rotate);
							} else {
								coords.latitude = prev.horizontalAngleA;
								coords.longitude = prev.verticalAngleA;
								result = coords;
							}
						} else if (round == 1) {
							// With no cached point for the record code, round 1 reports the
							// right-face message and nothing is rotated.
							Point3D point = cache.get(record.code);
							if (point == null) {
								status.setText(R.string.measure_right_is_null_can_not_rotate);
							} else {
								point.computePolar();
								coords.latitude = CoordUtil.normalizeAngle(point.azimuth.doubleValue());
								coords.longitude = CoordUtil.normalizeAngle(point.elevation.doubleValue());
								result = coords;
							}
						} else {
							TotalStationRecordEntity prev = TotalStationRecordHelper.queryUniqueRecord(dao,
									currentStation.code, record.pointStationCode, Integer.valueOf(1));
							if (prev == null) {
								status.setText(R.string.measure_first_survey_time_is_null_can_not_rotate);
							} else {
								coords.latitude = prev.horizontalAngleA;
								coords.longitude = prev.verticalAngleA;
								result = coords;
							}
						}
					} else {
						coords.latitude = record.horizontalAngleA;
						coords.longitude = record.verticalAngleA;
						result = coords;
					}
				} else {
					coords.latitude = TotalStationHelper.toOppositeHorizontal(record.rawX);
					coords.longitude = TotalStationHelper.toOppositeVertical(record.rawY);
					result = coords;
				}
				if (result != null && result.latitude != null && result.longitude != null) {
					onVerticalUpdated(result.latitude, result.longitude);
				}
				return;
			}
			ToastUtils.showLong(R.string.measure_no_geocom_tips);
		} catch (Exception ex) {
			Log2.logException(ex);
		}
	}

	/**
	 * Receives the pair that the rotate methods work out: x carries the horizontal value and y the
	 * vertical one, taken from Coordinates.latitude and longitude.
	 */
	protected abstract void onHorizontalUpdated(Double x, Double y);

	protected abstract void onVerticalUpdated(Double x, Double y);

	/**
	 * On left-right stations, an odd round highlights left for even points and right for odd
	 * points, and even rounds swap this; for example, round 2 with point 0 highlights right.
	 * Otherwise surveyMode 1 alternates by point parity and surveyMode 0 always highlights left.
	 */
	protected final void updateCalcButtons(MeasureViewHolder viewHolder) {
		if (TotalStationHelper.isLeftRightStation(station)) {
			if (TotalStationHelper.isOdd(roundIndex)) {
				if (TotalStationHelper.isEven(pointIndex)) {
					viewHolder.highlightLeftLabel();
				} else {
					viewHolder.highlightRightLabel();
				}
			} else if (TotalStationHelper.isEven(pointIndex)) {
				viewHolder.highlightRightLabel();
			} else {
				viewHolder.highlightLeftLabel();
			}
			return;
		}
		if (surveyMode == 1) {
			if (TotalStationHelper.isEven(pointIndex)) {
				viewHolder.highlightLeftLabel();
			} else {
				viewHolder.highlightRightLabel();
			}
			return;
		}
		if (surveyMode == 0) {
			viewHolder.highlightLeftLabel();
		}
	}

	/**
	 * Shows the progress dialog that bindViews builds while the instrument works; clearBusyState
	 * hides it. Both are safe before the dialog exists.
	 */
	protected final void setBusyState() {
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	protected final void clearBusyState() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Does nothing while menuView is null. Each item is null-checked on its own, and the two items
	 * always show opposite states.
	 */
	protected final void setConnectedState(Boolean connected) {
		if (menuView == null) {
			return;
		}
		if (menuView.getConnectedItem() != null) {
			if (connected) {
				menuView.getConnectedItem().setVisibility(View.VISIBLE);
			} else {
				menuView.getConnectedItem().setVisibility(View.GONE);
			}
		}
		if (menuView.getConnectItem() != null) {
			if (connected) {
				menuView.getConnectItem().setVisibility(View.GONE);
			} else {
				menuView.getConnectItem().setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Traverse and control survey types hide navigation. Only the connect_survey_ground and
	 * connect_survey_underground owners get the line-distance item shown; this method never hides
	 * that item.
	 */
	protected final void updateMenuVisibility() {
		if (surveyType.equals("closed_traverse") ||
				surveyType.equals("connecting_traverse") ||
				surveyType.equals("cpiii_survey") ||
				surveyType.equals("ren_yi_she_zhan_kong_zhi") ||
				surveyType.equals("lian_xi_ce_liang_shiuping") ||
				surveyType.equals("lian_xi_ce_liang_shiuping_2") ||
				surveyType.equals("dgcl_tie_lu_d_x_c_l") ||
				surveyType.equals("traverse")) {
			menuView.getNavigateItem().setVisibility(View.GONE);
			if (!Strings.isNullOrEmpty(station.owner)) {
				if (station.owner.equals("connect_survey_ground")
						|| station.owner.equals("connect_survey_underground")) {
					menuView.getLineDistSurveyItem().setVisibility(View.VISIBLE);
				}
			}
		} else {
			menuView.getNavigateItem().setVisibility(View.VISIBLE);
		}
		// Both connection items are hidden in every case. updateConnectionButtons or
		// setConnectedState must run afterwards to show one of them.
		menuView.getConnectItem().setVisibility(View.GONE);
		menuView.getConnectedItem().setVisibility(View.GONE);
		menuView.getSettingsItem().setVisibility(View.VISIBLE);
	}

	/**
	 * Leaves the line-distance item as it was.
	 */
	protected final void hideMenuItems() {
		menuView.getNavigateItem().setVisibility(View.GONE);
		menuView.getConnectItem().setVisibility(View.GONE);
		menuView.getConnectedItem().setVisibility(View.GONE);
		menuView.getSettingsItem().setVisibility(View.GONE);
	}

	/**
	 * Builds the error-message map and passes it to the controller, together with the reflector
	 * pairs, the device, the timing values, the point name, the instrument model and the progress
	 * dialog. Auto-targeting is turned off.
	 */
	protected final void configurePanel(TotalStationMeasureController controller, TsDeviceModel deviceModel) {
		dialogItemsExtra = TotalStationHelper.buildLeicaErrorMap(getContext());
		// The maps, the device and progressDialog are handed over with their current values, so
		// they must be ready before this call.
		controller.setReflectorPairs(dialogItems);
		controller.setErrorMessages(dialogItemsExtra);
		controller.setPollCount(indexA);
		controller.setPollLimit(indexB);
		controller.setSerialSender(device);
		controller.setDelayMs(refreshDelay);
		controller.setAutoTarget(false);
		controller.setTimeoutMs(shortDelay);
		controller.setPointName(surveyTitle);
		// Each read gets a new command object: angle-distance for the distance read, the EDM mode
		// query for the reflector read, and DistanceMeasureCommand with argument 1 for the
		// horizontal read and with no argument for the vertical read.
		controller.setDistanceRead(new AngleDistanceCommand());
		controller.setReflectorRead(new EdmModeQueryCommand());
		controller.setHorizontalRead(new DistanceMeasureCommand(1));
		controller.setVerticalRead(new DistanceMeasureCommand());
		controller.setInstrumentModel(deviceModel);
		controller.setProgressDialog(progressDialog);
	}

}
