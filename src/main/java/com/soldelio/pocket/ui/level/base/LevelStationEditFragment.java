/*
 * Edits one leveling station as a draft SurveyPoint held in remoteLine, with two name fields for
 * the back and fore sights and rod-reading fields bound to the draft through LevelTextWidget
 * adapters. Every name edit writes the draft as JSON into preferences under lineKey
 * (onValueChanged), initState restores it from there, and onResumeState creates a new draft only
 * when none was restored. onChange rebuilds a SurveyRecorder from the saved stations plus the
 * draft and shows per-station and cumulative figures, colored against the plan's limits.
 * submitRecord checks for empty readings and exceeded limits before posting its event;
 * saveAndMoveStation and saveStation write the draft into stationDao through
 * LevelStationConverter; deleteStation removes the draft's rows and recounts the line.
 */
package com.soldelio.pocket.ui.level.base;

import com.google.common.base.Strings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.domain.level.LevelPair;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.level.LevelStationConverter;
import com.soldelio.pocket.database.greendao.dao.LevelStationDataDao;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.Measurement;
import com.soldelio.pocket.model.leveling.SurveyRecorder;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.LevelEditWidget;
import com.soldelio.pocket.widget.LevelTextWidget;
import com.soldelio.web.sdk.model2.SurveyPoint;
import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;

import java.util.List;
import java.util.UUID;

/**
 * Most lifecycle hooks are final here, so a subclass supplies only the two widget groups and, if
 * it wants, the sight-name fill methods; saving, deleting, validation and the running figures are
 * shared.
 */
public abstract class LevelStationEditFragment extends LevelSurveyBaseFragment {

    /** Figures of the station being recorded, kept for the over-limit check. */
    protected Double backDist;
    /**
     * Written only by onChange; each of these figures stays null until onChange first reaches its
     * assignment, and keeps its old value if a later onChange throws before reaching it.
     */
    protected Double foreDist;
    protected Double distDiff;
    protected Double meanHeightDiff;
    /**
     * Holds recorder.getTotalRise() from the most recent onChange and is the value
     * getOverLimitMessage tests against plan.thirdValue; before any onChange it is null.
     */
    protected Double cumulativeDistDiff;

    /** A record page names its inputs (group A) and their record values (group B). */
    public abstract void initWidgetGroupA();

    /**
     * initPointValues delegates here and initPointViews to group A; both delegates are final, so
     * these two hooks are where a subclass builds its inputs.
     */
    public abstract void initWidgetGroupB();

    @Override
    public final void initPointViews() {
        initWidgetGroupA();
    }

    @Override
    public final void initPointValues() {
        initWidgetGroupB();
    }

    /** The fore sight name shown for this station. */
    public void fillForeSightName() {
    }

    /** The back sight name shown for this station. */
    public void fillBackSightName() {
    }

    /**
     * Delegates to the no-op fillForeSightName, so a subclass that does not override it shows
     * nothing here.
     */
    @Override
    public void showForeSightName() {
        fillForeSightName();
    }

    @Override
    public void showBackSightName() {
        fillBackSightName();
    }

    /** A new station's back sight is the last station's fore sight. */
    public final String getBackSightName() {
        // A name already on the draft wins; otherwise the chain continues from the latest saved
        // station, e.g. a latest qPointName of "BM2" becomes this station's back sight "BM2". Null
        // names become "", never null.
        if (remoteLine != null && !Strings.isNullOrEmpty(remoteLine.hPointName)) {
            return remoteLine.hPointName;
        }
        return latestStation == null ? "" : Strings.nullToEmpty(latestStation.qPointName);
    }

    /**
     * The fore sight has no fallback: without a draft, or with no name on it, the result is "".
     */
    public final String getForeSightName() {
        return remoteLine == null ? "" : Strings.nullToEmpty(remoteLine.qPointName);
    }

    private void focusBackSightName() {
        // Puts the caret after the existing text; refreshUi calls it right after requesting focus
        // so typing appends rather than inserts.
        backSightEdit.setSelection(backSightEdit.getText().length());
    }

    private void focusForeSightName() {
        foreSightEdit.setSelection(foreSightEdit.getText().length());
    }

    /** Saved stations need no settings of their own here. */
    @Override
    public final void applyStationSettings() {
    }

    /** After a station is saved the line's count is stored and the host builds the next station's page. */
    @Override
    public final void onStationSaved() {
        saveStationCount();
        postStationSaved();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Each edit copies the upper-cased text into the draft and persists it. Text longer than
        // 20 characters only raises a message dialog and is not copied, so the draft keeps its
        // previous name while the field shows the longer text.
        backSightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With no draft yet, edits (including text set while the views are built) change
                // nothing.
                if (remoteLine == null) {
                    return;
                }
                if (editable.length() > 20) {
                    AlertDialogs.showMessageDialog(context, "后视点点名长度不能超过20");
                    return;
                }
                // Stored upper-case while the field keeps the typed case, e.g. "bm1" typed is
                // stored as "BM1".
                remoteLine.hPointName = editable.toString().toUpperCase();
                onValueChanged();
                // The id is minted the first time a name is set and kept on later edits, so
                // renaming a point keeps its id; the second onValueChanged makes the new id reach
                // preferences too.
                if (Strings.isNullOrEmpty(remoteLine.hPointClientId)) {
                    remoteLine.hPointClientId = UUID.randomUUID().toString();
                    onValueChanged();
                }
            }
        });
        // Enter moves focus along back name, fore name, then the readings. Both the down and up
        // events of Enter return true, so the field never receives Enter itself; every other key
        // returns false and is handled normally.
        backSightEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        String backPointName = backSightEdit.getText().toString().trim();
                        if (Strings.isNullOrEmpty(backPointName)) {
                            AlertDialogs.showMessageDialog(context, "后视点点名不能为空");
                            return true;
                        }
                        // Checks the trimmed length, whereas the text watcher checks the untrimmed
                        // one, so "  ABC" padded past 20 can pass here.
                        if (backPointName.length() > 20) {
                            AlertDialogs.showMessageDialog(context, "后视点点名长度不能超过20");
                            return true;
                        }
                        // An empty fore name takes focus next, with the caret at the end of
                        // whatever it holds.
                        if (Strings.isNullOrEmpty(foreSightEdit.getText().toString().trim())) {
                            backSightEdit.clearFocus();
                            foreSightEdit.requestFocus();
                            foreSightEdit.setSelection(foreSightEdit.getText().toString().trim().length());
                            return true;
                        }

                        // Focus goes to the reading field findEmptyItem returns, or, when it
                        // returns null, to the first reading; pointViews.get(0) throws if
                        // pointViews is empty.
                        LevelEditWidget levelEditWidget = findEmptyItem();
                        if (levelEditWidget != null) {
                            backSightEdit.clearFocus();
                            levelEditWidget.editText.requestFocus();
                        } else {
                            backSightEdit.clearFocus();
                            pointViews.get(0).editText.requestFocus();
                        }
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
        // Same handling as the back field, applied to qPointName and qPointClientId.
        foreSightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (remoteLine == null) {
                    return;
                }
                if (editable.length() > 20) {
                    AlertDialogs.showMessageDialog(context, "前视点点名长度不能超过20");
                    return;
                }
                remoteLine.qPointName = editable.toString().toUpperCase();
                onValueChanged();
                if (Strings.isNullOrEmpty(remoteLine.qPointClientId)) {
                    remoteLine.qPointClientId = UUID.randomUUID().toString();
                    onValueChanged();
                }
            }
        });
        // Unlike the back field, an empty fore name is not rejected here; instead an empty back
        // name pulls focus back to the back field.
        foreSightEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (foreSightEdit.getText().toString().trim().length() > 20) {
                            AlertDialogs.showMessageDialog(context, "前视点点名长度不能超过20");
                            return true;
                        }
                        if (Strings.isNullOrEmpty(backSightEdit.getText().toString().trim())) {
                            foreSightEdit.clearFocus();
                            backSightEdit.requestFocus();
                            return true;
                        }

                        // The reading-field focus step is the same as in the back field's
                        // listener, including clearing focus on backSightEdit.
                        LevelEditWidget levelEditWidget = findEmptyItem();
                        if (levelEditWidget != null) {
                            backSightEdit.clearFocus();
                            levelEditWidget.editText.requestFocus();
                        } else {
                            backSightEdit.clearFocus();
                            pointViews.get(0).editText.requestFocus();
                        }
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
        // Both navigation buttons start hidden; forwardButton still gets a debounced listener that
        // runs submitRecord, which DebouncingOnClickListener ignores when it comes too soon after
        // a previous click.
        forwardButton.setVisibility(View.GONE);
        backwardButton.setVisibility(View.GONE);
        forwardButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                submitRecord();
            }
        });
        refreshLayout();
    }

    @Override
    public final void saveAndMoveStation() {
        // Nothing is saved or cleared unless the point names pass. The entries are reloaded before
        // the caches and inputs are cleared, and onStationSaved runs last.
        if (!checkViewPointNames()) {
            return;
        }
        // saveToDatabase rethrows, so a failed write returns here before anything is reloaded or
        // cleared, and the inputs stay for another try.
        try {
            saveToDatabase();
        } catch (Exception ex) {
            ToastUtils.showLong(com.soldelio.pocket.R.string.operate_save_lost);
            return;
        }
        loadStations();
        resetCache();
        clearInputs();
        onStationSaved();
    }

    @Override
    public final String getOverLimitMessage() {
        // Stays "" when every limit passes; each exceeded limit appends one line starting with
        // "\r\n", so two exceeded limits give a two-line message.
        String msg = "";
        // collect the values that exceed their plan
        try {
            SurveyPoint point = LevelStationEditFragment.this.remoteLine;
            // The per-station differences come straight from the draft, not from the recorder.
            LevelPair levelPair = LevelPair.fromRecord(point);
            // The check uses a copy of the saved entities plus this station, so stations
            // itself is not changed.
            List<LevelStationData> tmp = Lists.newArrayList(stations);
            // Unlike onChange, the draft is appended without comparing clientIds with the last
            // saved station.
            tmp.add(LevelStationConverter.toEntity(point));
            SurveyRecorder recorder = new SurveyRecorder();
            for (LevelStationData entity : tmp) {
                recorder.addRecord(entity);
            }
            // The test uses cumulativeDistDiff from the last onChange, while the printed figure is
            // recomputed from the saved entries plus this station.
            if (Measurement.isAbsLarger(cumulativeDistDiff, plan.thirdValue)) {
                msg = "\r\n" + cumulativeDistDiffText.getText() + " " + recorder.getTotalRise()
                        + " 限差:" + plan.thirdValue + " 超限!";
            }
            // The differences are in 0.1 mm and the plan's limits in mm, so the limits are taken
            // ten times, here and where onChange colors against them.
            if (Measurement.isAbsLarger(levelPair.minAbsFirst(), plan.seventhValue * 10)) {
                msg = msg + "\r\n" + backAuxDiffText.getText() + " " + levelPair.minAbsFirst()
                        + " 限差:" + plan.seventhValue * 10 + " 超限!";
            }
            if (Measurement.isAbsLarger(levelPair.minAbsSecond(), plan.seventhValue * 10)) {
                msg = msg + "\r\n" + foreAuxDiffText.getText() + " " + levelPair.minAbsSecond()
                        + " 限差:" + plan.seventhValue * 10 + " 超限!";
            }
            // The combined base/auxiliary difference is held to plan.eighthValue, scaled the same
            // way.
            if (Measurement.isAbsLarger(levelPair.combinedDiff(), plan.eighthValue * 10)) {
                msg = msg + "\r\n" + baseAuxHeightDiffText.getText() + " " + levelPair.combinedDiff()
                        + " 限差:" + plan.eighthValue * 10 + " 超限!";
            }
        } catch (Exception ex) {
            // Whatever was appended before the throw is returned; a throw before any append
            // returns "", which lets submitRecord go on to post its event.
            Log2.logException(ex);
        }
        return msg;
    }

    @Override
    public final void disableSightInputs() {
        foreSightEdit.setEnabled(true);
        backSightEdit.setEnabled(true);
    }

    @Override
    public final void onResumeState() {
        // A restored draft keeps its ids and counts; only a missing one is created.
        if (remoteLine == null) {
            String parentId = surveyLine.clientId;
            SurveyPoint record = new SurveyPoint();
            record.clientId = UUID.randomUUID().toString();
            // A new draft's update time equals its creation time.
            record.createDate = DateTimes.nowDateTime();
            record.updateDate = record.createDate;
            record.count = 1;
            record.levelSurveyLineClientId = parentId;
            remoteLine = record;
            // The count of 1 is replaced at once by the line's count plus one, e.g. a line holding
            // 4 stations gives the draft count 5.
            remoteLine.count = surveyLine.count + 1;
        }
    }

    @Override
    public final void initState() {
        // The stored entry is the JSON onValueChanged writes; a missing or empty entry leaves
        // remoteLine as it is, possibly null until onResumeState fills it.
        String stationRecord = preferences.get(lineKey);
        if (!Strings.isNullOrEmpty(stationRecord)) {
            remoteLine = (SurveyPoint) JsonUtil.fromJson(stationRecord, SurveyPoint.class);
        }
    }

    private void saveToDatabase() {
        try {
            LevelStationData levelStationData = LevelStationConverter.toEntity(remoteLine);
            // The lookup is by the draft's clientId; reusing the found row's id makes
            // insertOrReplace overwrite that row instead of adding a second one, while a first
            // save keeps whatever id toEntity set.
            LevelStationData rec = LevelStationConverter.findFirstByName(stationDao, levelStationData.clientId);
            if (rec != null) {
                levelStationData.id = rec.id;
            }
            stationDao.insertOrReplace(levelStationData);
        } catch (Exception ex) {
            Log2.logException(ex);
            // Rethrown as unchecked so saveAndMoveStation and saveStation reach their failure
            // toast.
            throw new RuntimeException(ex);
        }
    }

    @Override
    public final void refreshUi() {
        if (remoteLine != null) {
            // These focus requests can be overridden further down: after the fields are refilled,
            // focus goes to the back field if its name is empty, else to the fore field if that
            // one is.
            if (Strings.isNullOrEmpty(remoteLine.hPointName)) {
                backSightEdit.requestFocus();
                focusBackSightName();
            }
            if (Strings.isNullOrEmpty(remoteLine.qPointName)) {
                foreSightEdit.requestFocus();
                focusForeSightName();
            }
            // Non-empty field text overrides the stored names; a client id is assigned only
            // when none is set yet.
            if (!Strings.isNullOrEmpty(foreSightEdit.getText().toString().trim())) {
                remoteLine.qPointName = foreSightEdit.getText().toString().trim().toUpperCase();
                if (Strings.isNullOrEmpty(remoteLine.qPointClientId)) {
                    remoteLine.qPointClientId = UUID.randomUUID().toString();
                }
            }
            if (!Strings.isNullOrEmpty(backSightEdit.getText().toString().trim())) {
                remoteLine.hPointName = backSightEdit.getText().toString().trim().toUpperCase();
                if (Strings.isNullOrEmpty(remoteLine.hPointClientId)) {
                    remoteLine.hPointClientId = UUID.randomUUID().toString();
                }
            }
        }
        // This runs outside the null check, so remoteLine must be set by now. The setText calls
        // fire the afterTextChanged listeners, which persist the draft but keep the ids already
        // set.
        backSightEdit.setText(Strings.nullToEmpty(remoteLine.hPointName));
        foreSightEdit.setText(Strings.nullToEmpty(remoteLine.qPointName));

        if (Strings.isNullOrEmpty(remoteLine.hPointName)) {
            // When both names are empty the back field gets focus, since it is checked first.
            backSightEdit.requestFocus();
        } else if (Strings.isNullOrEmpty(remoteLine.qPointName)) {
            foreSightEdit.requestFocus();
        }
        // Each reading field is filled from pointValues at the same index, so pointViews and
        // pointValues must match in length and order; the tenfold adapters return null for an
        // unset reading.
        for (int idx = 0; idx < pointViews.size(); idx++) {
            pointViews.get(idx).editText.setText(NumberFormatter.formatForInput(pointValues.get(idx).getValue()));
        }
    }

    @Override
    protected final void initChildViews() {
        stationIndexes = Lists.newArrayList(
                3,
                4,
                7,
                8);
    }

    @Override
    public final String getInputError() {
        try {
            // get all saved entities
            List<LevelStationData> entities = Lists.newArrayList(stations);
            entities.add(LevelStationConverter.toEntity(remoteLine));
            return LevelStationConverter.emptyString(entities);
        } catch (Exception e) {
            // Any exception, for example from converting a null draft, is printed and reported as
            // "".
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void setupUi() {
        // The adapters read LevelStationEditFragment.this.remoteLine each time they are called, so
        // they follow whichever draft is current; the top and bottom adapters dereference it
        // without a null check, the center ones check it in getValue.
        backRodTopValue = new LevelTextWidget() {
            @Override
            public Double getValue() {
                return LevelStationEditFragment.this.remoteLine.gxHTop;
            }

            @Override
            public void setValue(Double value) {
                LevelStationEditFragment.this.remoteLine.gxHTop = value;
            }
        };
        backRodBottomValue = new LevelTextWidget() {
            @Override
            public Double getValue() {
                return LevelStationEditFragment.this.remoteLine.gxHBottom;
            }

            @Override
            public void setValue(Double value) {
                LevelStationEditFragment.this.remoteLine.gxHBottom = value;
            }
        };
        // the shown value is ten times the stored one
        backMidValue = new LevelTextWidget() {
            @Override
            public Double getValue() {
                if (LevelStationEditFragment.this.remoteLine != null && LevelStationEditFragment.this.remoteLine.gxHCenter != null) {
                    return LevelStationEditFragment.this.remoteLine.gxHCenter * 10;
                }
                return null;
            }

            @Override
            public void setValue(Double value) {
                // Dividing undoes the getter's scaling, e.g. 15.32 entered is stored as 1.532 and
                // shown again as 15.32; null is stored as null instead of being divided.
                if (value != null) {
                    LevelStationEditFragment.this.remoteLine.gxHCenter = value / 10;
                } else {
                    LevelStationEditFragment.this.remoteLine.gxHCenter = value;
                }
            }
        };
        // Same tenfold scaling as the back center, on the fore center reading.
        foreMidValue = new LevelTextWidget() {
            @Override
            public Double getValue() {
                if (LevelStationEditFragment.this.remoteLine != null && LevelStationEditFragment.this.remoteLine.gxQCenter != null) {
                    return LevelStationEditFragment.this.remoteLine.gxQCenter * 10;
                }
                return null;
            }

            @Override
            public void setValue(Double value) {
                if (value != null) {
                    LevelStationEditFragment.this.remoteLine.gxQCenter = value / 10;
                } else {
                    LevelStationEditFragment.this.remoteLine.gxQCenter = value;
                }
            }
        };
        foreRodTopValue = new LevelTextWidget() {
            @Override
            public Double getValue() {
                return LevelStationEditFragment.this.remoteLine.gxQTop;
            }

            @Override
            public void setValue(Double value) {
                LevelStationEditFragment.this.remoteLine.gxQTop = value;
            }
        };
        foreRodBottomValue = new LevelTextWidget() {
            @Override
            public Double getValue() {
                return LevelStationEditFragment.this.remoteLine.gxQBottom;
            }

            @Override
            public void setValue(Double value) {
                LevelStationEditFragment.this.remoteLine.gxQBottom = value;
            }
        };
        // The two auxiliary center readings use the same tenfold scaling on their own fields.
        foreAuxMidValue = new LevelTextWidget() {
            @Override
            public Double getValue() {
                if (LevelStationEditFragment.this.remoteLine != null && LevelStationEditFragment.this.remoteLine.gxQFuCenter != null) {
                    return LevelStationEditFragment.this.remoteLine.gxQFuCenter * 10;
                }
                return null;
            }

            @Override
            public void setValue(Double value) {
                if (value != null) {
                    LevelStationEditFragment.this.remoteLine.gxQFuCenter = value / 10;
                } else {
                    LevelStationEditFragment.this.remoteLine.gxQFuCenter = value;
                }
            }
        };
        backAuxMidValue = new LevelTextWidget() {
            @Override
            public Double getValue() {
                if (LevelStationEditFragment.this.remoteLine != null && LevelStationEditFragment.this.remoteLine.gxHFuCenter != null) {
                    return LevelStationEditFragment.this.remoteLine.gxHFuCenter * 10;
                }
                return null;
            }

            @Override
            public void setValue(Double value) {
                if (value != null) {
                    LevelStationEditFragment.this.remoteLine.gxHFuCenter = value / 10;
                } else {
                    LevelStationEditFragment.this.remoteLine.gxHFuCenter = value;
                }
            }
        };
    }

    @Override
    public final void onValueChanged() {
        try {
            // The whole draft is stored under lineKey; any exception from serializing or storing
            // is discarded, leaving the earlier stored entry in place.
            preferences.put(lineKey, JsonUtil.toJson(remoteLine));
        } catch (Exception e) {
        }
    }

    @Override
    public final void onChange() {
        try {
            // get all saved entities
            records = Lists.newArrayList(stations);
            // The current station is added only when its clientId differs from the last saved
            // station, so a station already saved is not summed twice.
            LevelStationData last = Iterables.getLast(stations, null);
            if (last == null || !last.clientId.equals(remoteLine.clientId)) {
                records.add(LevelStationConverter.toEntity(remoteLine));
            }
            // The recorder is rebuilt on every call and kept in the recorder field alongside
            // records.
            recorder = new SurveyRecorder();
            for (LevelStationData entity : records) {
                recorder.addRecord(entity);
            }
            // get pair
            LevelPair pair = LevelPair.fromRecord(remoteLine);
            // Views are cleared first, then refilled one by one, so an exception part-way leaves
            // the later views empty and the later figure fields with their earlier values.
            clearResultViews();
            backDist = pair.leftModel.spanDifference();
            backDistText.setText(NumberFormatter.format(backDist));
            foreDist = pair.rightModel.spanDifference();
            foreDistText.setText(NumberFormatter.format(foreDist));
            distDiff = pair.diffA();
            distDiffText.setText(NumberFormatter.format(distDiff));
            // The distance difference is compared with plan.secondValue unscaled, while the three
            // differences below compare against tenfold limits.
            Measurement.colorByComparison(distDiffText, distDiff, plan.secondValue);
            baseHeightDiffText.setText(NumberFormatter.format(pair.diffC()));
            auxHeightDiffText.setText(NumberFormatter.format(pair.diffD()));
            meanHeightDiff = pair.minAbsDelta();
            meanHeightDiffText.setText(NumberFormatter.format(meanHeightDiff));
            Double diff = pair.minAbsFirst();
            backAuxDiffText.setText(NumberFormatter.format(diff));
            Measurement.colorByComparison(backAuxDiffText, diff, tenfold(plan.seventhValue));
            diff = pair.minAbsSecond();
            foreAuxDiffText.setText(NumberFormatter.format(diff));
            Measurement.colorByComparison(foreAuxDiffText, diff, tenfold(plan.seventhValue));
            diff = pair.combinedDiff();
            baseAuxHeightDiffText.setText(NumberFormatter.format(diff));
            Measurement.colorByComparison(baseAuxHeightDiffText, diff, tenfold(plan.eighthValue));
            // getTotalSpan sums the sight lengths (route length), getTotalRise the distance
            // differences (cumulative, held to plan.thirdValue), getTotalDistance the mean height differences.
            cumulativeDistDiff = recorder.getTotalRise();
            routeLengthText.setText(NumberFormatter.format(recorder.getTotalSpan()));

            cumulativeDistDiffText.setText(NumberFormatter.format(cumulativeDistDiff));
            meanHeightDiffSumText.setText(NumberFormatter.format(recorder.getTotalDistance()));
            // distDiffSumText shows the same getTotalRise value as cumulativeDistDiffText.
            distDiffSumText.setText(NumberFormatter.format(recorder.getTotalRise()));
            Measurement.colorByComparison(cumulativeDistDiffText, cumulativeDistDiff, plan.thirdValue);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    public final void submitRecord() {
        // Collects the hint of every empty reading field into one message, e.g. two empty fields
        // with hints "A" and "B" give " A B", and stops at the first check that fails.
        String missing = "";
        for (int idx = 0; idx < pointViews.size(); idx++) {
            if (Strings.isNullOrEmpty(pointViews.get(idx).editText.getText().toString().trim())) {
                missing = missing + " " + pointViews.get(idx).editText.getHint();
            }
        }
        if (missing.trim().length() > 0) {
            ConfirmDangerDialog.showWithDefaultTitle(getActivity(), "请输入：" + missing + "！！");
            return;
        }
        String overLimit = getOverLimitMessage();
        // The trim ignores the leading line breaks that getOverLimitMessage puts before each message.
        if (overLimit.trim().length() > 0) {
            AlertDialogs.showMessageDialog(context, overLimit);
            return;
        }
        // Reached only when no reading is empty and no limit is exceeded.
        EventPoster.postCode(170);
    }

    @Override
    public final void discardChanges() {
        // initState reloads the draft from preferences and onValueChanged writes it straight back;
        // with nothing stored, remoteLine keeps its current object.
        initState();
        loadStations();
        onValueChanged();
        watching = false;
        clearReadings();
        onChange();
        setupUi();
        refreshUi();
        watching = true;
    }

    @Override
    public final void saveStation() {
        try {
            // This path saves like saveAndMoveStation but keeps the inputs. saveToDatabase logs its
            // own errors and rethrows them, so a failed write also shows the failure toast.
            if (!checkViewPointNames()) {
                return;
            }
            saveToDatabase();
            loadStations();
            ToastUtils.showLong(com.soldelio.pocket.R.string.operate_save_ok);
        } catch (Exception ex) {
            ToastUtils.showLong(com.soldelio.pocket.R.string.operate_save_lost);
            Log2.logException(ex);
        }
    }

    @Override
    public final void deleteStation() {
        // The flag is lowered for the deletion and count update. When remoteLine is null only the
        // caches are cleared.
        watching = false;
        // deleteInTx removes every row with the draft's clientId, none if the draft was never
        // saved; the line count is then recomputed from the database rather than decremented, and
        // event 158 carries the line's id.
        if (remoteLine != null) {
            LevelStationDataDao dao = this.stationDao;
            String clientId = remoteLine.clientId;
            dao.deleteInTx(dao.queryBuilder().where(LevelStationDataDao.Properties.ClientId.eq(clientId)).build().list());
            surveyLine.count = LevelStationConverter.countByStation(this.stationDao, surveyLine.clientId);
            lineDao.insertOrReplace(surveyLine);
            EventPoster.postCodeWithData(158, surveyLine.id);
        }
        resetCache();
        watching = true;
        // With no draft the count is not recomputed, so this test uses the existing count; a count
        // of 0 leaves the screen through a back press, otherwise event 172 is posted.
        if (surveyLine.count == 0) {
            getActivity().onBackPressed();
            return;
        }
        EventPoster.postCode(172);
    }

    @Override
    public final void onAuxiliaryAction() {
    }
}
