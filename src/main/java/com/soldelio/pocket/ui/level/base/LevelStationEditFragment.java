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
import com.google.common.collect.q;

import java.util.List;
import java.util.UUID;

public abstract class LevelStationEditFragment extends LevelSurveyBaseFragment {

    @Override
    public void initViews(View view) {
        super.initViews(view);
        backSightNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (surveyPoint == null) {
                    return;
                }
                // Names over 20 characters only raise a dialog and are not stored. A stored name
                // is always upper-cased.
                if (editable.length() > 20) {
                    AlertDialogs.showMessageDialog(context, "后视点点名长度不能超过20");
                    return;
                }
                surveyPoint.hPointName = editable.toString().toUpperCase();
                onValueChanged();
                // The client id is assigned once, when empty, and then kept for later edits of the
                // same name. The second save records it.
                if (Strings.isNullOrEmpty(surveyPoint.hPointClientId)) {
                    surveyPoint.hPointClientId = UUID.randomUUID().toString();
                    onValueChanged();
                }
            }
        });
        backSightNameInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Focus moves from the back-sight name to an empty fore-sight name, then
                        // to the next edit widget, or to the first point view.
                        String backPointName = backSightNameInput.getText().toString().trim();
                        if (Strings.isNullOrEmpty(backPointName)) {
                            AlertDialogs.showMessageDialog(context, "后视点点名不能为空");
                            return true;
                        }
                        if (backPointName.length() > 20) {
                            AlertDialogs.showMessageDialog(context, "后视点点名长度不能超过20");
                            return true;
                        }
                        if (Strings.isNullOrEmpty(foreSightNameInput.getText().toString().trim())) {
                            backSightNameInput.clearFocus();
                            foreSightNameInput.requestFocus();
                            foreSightNameInput.setSelection(foreSightNameInput.getText().toString().trim().length());
                            return true;
                        }

                        LevelEditWidget levelEditWidget = nextEditWidget();
                        if (levelEditWidget != null) {
                            backSightNameInput.clearFocus();
                            levelEditWidget.editText.requestFocus();
                        } else {
                            backSightNameInput.clearFocus();
                            // This branch requires pointViews to have at least one entry.
                            pointViews.get(0).editText.requestFocus();
                        }
                        return true;
                    }
                    // Returning true for the key release as well keeps both halves of Enter from
                    // reaching the field. Other keys return false and are handled normally.
                    return true;
                }
                return false;
            }
        });
        foreSightNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Names over 20 characters only raise a dialog and are not stored. The qPoint
                // client id is assigned once, when empty.
                if (surveyPoint == null) {
                    return;
                }
                if (editable.length() > 20) {
                    AlertDialogs.showMessageDialog(context, "前视点点名长度不能超过20");
                    return;
                }
                surveyPoint.qPointName = editable.toString().toUpperCase();
                onValueChanged();
                if (Strings.isNullOrEmpty(surveyPoint.qPointClientId)) {
                    surveyPoint.qPointClientId = UUID.randomUUID().toString();
                    onValueChanged();
                }
            }
        });
        foreSightNameInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (foreSightNameInput.getText().toString().trim().length() > 20) {
                            AlertDialogs.showMessageDialog(context, "前视点点名长度不能超过20");
                            return true;
                        }
                        // Enter on the fore-sight name goes back to the back-sight name while that
                        // one is still empty.
                        if (Strings.isNullOrEmpty(backSightNameInput.getText().toString().trim())) {
                            foreSightNameInput.clearFocus();
                            backSightNameInput.requestFocus();
                            return true;
                        }

                        LevelEditWidget levelEditWidget = nextEditWidget();
                        if (levelEditWidget != null) {
                            backSightNameInput.clearFocus();
                            levelEditWidget.editText.requestFocus();
                        } else {
                            backSightNameInput.clearFocus();
                            pointViews.get(0).editText.requestFocus();
                        }
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
        saveButton.setVisibility(View.GONE);
        hiddenButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                submitRecord();
            }
        });
        onViewsInitialized();
    }

    @Override
    public final void onUpdateTotals() {
        // Nothing is saved or cleared unless the point names pass. The entries are reloaded before
        // the caches and inputs are cleared, and onSaved runs last.
        if (!checkViewPointNames()) {
            return;
        }
        saveToDatabase();
        reloadEntries();
        clearCaches();
        clearInputs();
        onSaved();
    }

    @Override
    public final String getStationName() {
        String msg = "";
        // collect the values that exceed their limits
        try {
            SurveyPoint point = LevelStationEditFragment.this.surveyPoint;
            LevelPair levelPair = LevelPair.fromRecord(point);
            // The check uses a copy of the saved entities plus this station, so savedEntities
            // itself is not changed.
            List<LevelStationData> tmp = Lists.newArrayList(savedEntities);
            tmp.add(LevelStationConverter.toEntity(point));
            SurveyRecorder recorder = new SurveyRecorder();
            for (LevelStationData entity : tmp) {
                recorder.addRecord(entity);
            }
            // The test uses totalDistance from the last onChange, while the printed figure is
            // recomputed from the saved entries plus this station.
            if (Measurement.isAbsLarger(totalDistance, limits.cumulativeDiffLimit)) {
                msg = "\r\n" + totalDistanceLabel.getText() + " " + (recorder.getTotalSpan() + levelPair.diffA())
                        + " 限差:" + limits.cumulativeDiffLimit + " 超限!";
            }
            // These thresholds are ten times the limits onChange colors against, so a reading can
            // show as over limit there and still pass here.
            if (Measurement.isAbsLarger(levelPair.minAbsFirst(), limits.readingDiffLimit * 10)) {
                msg = msg + "\r\n" + backSightErrorLabel.getText() + " " + levelPair.minAbsFirst()
                        + " 限差:" + limits.readingDiffLimit * 10 + " 超限!";
            }
            if (Measurement.isAbsLarger(levelPair.minAbsSecond(), limits.readingDiffLimit * 10)) {
                msg = msg + "\r\n" + foreSightErrorLabel.getText() + " " + levelPair.minAbsSecond()
                        + " 限差:" + limits.readingDiffLimit * 10 + " 超限!";
            }
            if (Measurement.isAbsLarger(levelPair.combinedDiff(), limits.heightDiffDiffLimit * 10)) {
                msg = msg + "\r\n" + thirdLabel.getText() + " " + levelPair.combinedDiff()
                        + " 限差:" + limits.heightDiffDiffLimit * 10 + " 超限!";
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
        return msg;
    }

    @Override
    public final void disableSightInputs() {
        foreSightNameInput.setEnabled(true);
        backSightNameInput.setEnabled(true);
    }

    @Override
    public final void onResumeState() {
        if (surveyPoint == null) {
            String parentId = levelTask.clientId;
            SurveyPoint record = new SurveyPoint();
            // A new record is built only when none was restored from preferences. The count of 1
            // is overwritten below, for example 5 saved stations give 6.
            record.clientId = UUID.randomUUID().toString();
            record.createDate = DateTimes.nowDateTime();
            record.updateDate = record.createDate;
            record.count = 1;
            record.levelSurveyLineClientId = parentId;
            surveyPoint = record;
            surveyPoint.count = levelTask.stationCount + 1;
        }
    }

    @Override
    public final void initState() {
        // This restores the draft that onValueChanged writes under the same key.
        String stationRecord = preferences.get(recordKey);
        if (!Strings.isNullOrEmpty(stationRecord)) {
            surveyPoint = JsonUtil.fromJson(stationRecord, SurveyPoint.class);
        }
    }

    private void saveToDatabase() {
        try {
            LevelStationData levelStationData = LevelStationConverter.toEntity(surveyPoint);
            // The lookup uses the clientId. A match carries over that row's id, so the write
            // targets the existing row instead of a second one with the same clientId.
            LevelStationData rec = LevelStationConverter.findFirstByName(stationDataDao, levelStationData.clientId);
            if (rec != null) {
                levelStationData.id = rec.id;
            }
            stationDataDao.e(levelStationData);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public final void refreshUi() {
        if (surveyPoint != null) {
            if (Strings.isNullOrEmpty(surveyPoint.hPointName)) {
                backSightNameInput.requestFocus();
                focusBackSightName();
            }
            if (Strings.isNullOrEmpty(surveyPoint.qPointName)) {
                foreSightNameInput.requestFocus();
                focusForeSightName();
            }
            // Non-empty field text overrides the stored names and gets a new client id on every
            // call, even when the name is unchanged.
            if (!Strings.isNullOrEmpty(foreSightNameInput.getText().toString().trim())) {
                surveyPoint.qPointName = foreSightNameInput.getText().toString().trim().toUpperCase();
                surveyPoint.qPointClientId = UUID.randomUUID().toString();
            }
            if (!Strings.isNullOrEmpty(backSightNameInput.getText().toString().trim())) {
                surveyPoint.hPointName = backSightNameInput.getText().toString().trim().toUpperCase();
                surveyPoint.hPointClientId = UUID.randomUUID().toString();
            }
        }
        // This runs outside the null check, so surveyPoint must be set by now. The setText calls
        // fire the afterTextChanged listeners, which persist the draft but keep the ids just
        // assigned.
        backSightNameInput.setText(Strings.nullToEmpty(surveyPoint.hPointName));
        foreSightNameInput.setText(Strings.nullToEmpty(surveyPoint.qPointName));

        if (Strings.isNullOrEmpty(surveyPoint.hPointName)) {
            backSightNameInput.requestFocus();
        } else if (Strings.isNullOrEmpty(surveyPoint.qPointName)) {
            foreSightNameInput.requestFocus();
        }
        for (int idx = 0; idx < pointViews.size(); idx++) {
            // pointValues is read by the same index, so it must have at least as many entries as
            // pointViews.
            pointViews.get(idx).editText.setText(NumberFormatter.formatForInput(pointValues.get(idx).getValue()));
        }
    }

    @Override
    protected final void initChildViews() {
        typeIds = Lists.newArrayList(
                3,
                4,
                7,
                8);
    }

    @Override
    public final String getLineKey() {
        try {
            // get all saved entities
            List<LevelStationData> entities = Lists.newArrayList(savedEntities);
            entities.add(LevelStationConverter.toEntity(surveyPoint));
            // On failure an empty string is returned instead of an exception.
            return LevelStationConverter.emptyString(entities);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void setupUi() {
        backTopBinding = new LevelTextWidget() {
            @Override
            public Double getValue() {
                return LevelStationEditFragment.this.surveyPoint.gxHTop;
            }

            @Override
            public void setValue(Double value) {
                LevelStationEditFragment.this.surveyPoint.gxHTop = value;
            }
        };
        backBottomBinding = new LevelTextWidget() {
            @Override
            public Double getValue() {
                return LevelStationEditFragment.this.surveyPoint.gxHBottom;
            }

            @Override
            public void setValue(Double value) {
                LevelStationEditFragment.this.surveyPoint.gxHBottom = value;
            }
        };
        // the shown value is ten times the stored one
        backCenterBinding = new LevelTextWidget() {
            @Override
            public Double getValue() {
                if (LevelStationEditFragment.this.surveyPoint != null && LevelStationEditFragment.this.surveyPoint.gxHCenter != null) {
                    return LevelStationEditFragment.this.surveyPoint.gxHCenter * 10;
                }
                return null;
            }

            @Override
            public void setValue(Double value) {
                if (value != null) {
                    LevelStationEditFragment.this.surveyPoint.gxHCenter = value / 10;
                } else {
                    LevelStationEditFragment.this.surveyPoint.gxHCenter = value;
                }
            }
        };
        foreCenterBinding = new LevelTextWidget() {
            @Override
            public Double getValue() {
                if (LevelStationEditFragment.this.surveyPoint != null && LevelStationEditFragment.this.surveyPoint.gxQCenter != null) {
                    return LevelStationEditFragment.this.surveyPoint.gxQCenter * 10;
                }
                return null;
            }

            @Override
            public void setValue(Double value) {
                if (value != null) {
                    LevelStationEditFragment.this.surveyPoint.gxQCenter = value / 10;
                } else {
                    LevelStationEditFragment.this.surveyPoint.gxQCenter = value;
                }
            }
        };
        foreTopBinding = new LevelTextWidget() {
            @Override
            public Double getValue() {
                return LevelStationEditFragment.this.surveyPoint.gxQTop;
            }

            @Override
            public void setValue(Double value) {
                LevelStationEditFragment.this.surveyPoint.gxQTop = value;
            }
        };
        foreBottomBinding = new LevelTextWidget() {
            @Override
            public Double getValue() {
                return LevelStationEditFragment.this.surveyPoint.gxQBottom;
            }

            @Override
            public void setValue(Double value) {
                LevelStationEditFragment.this.surveyPoint.gxQBottom = value;
            }
        };
        foreAuxCenterBinding = new LevelTextWidget() {
            @Override
            public Double getValue() {
                if (LevelStationEditFragment.this.surveyPoint != null && LevelStationEditFragment.this.surveyPoint.gxQFuCenter != null) {
                    return LevelStationEditFragment.this.surveyPoint.gxQFuCenter * 10;
                }
                return null;
            }

            @Override
            public void setValue(Double value) {
                if (value != null) {
                    LevelStationEditFragment.this.surveyPoint.gxQFuCenter = value / 10;
                } else {
                    LevelStationEditFragment.this.surveyPoint.gxQFuCenter = value;
                }
            }
        };
        backAuxCenterBinding = new LevelTextWidget() {
            @Override
            public Double getValue() {
                if (LevelStationEditFragment.this.surveyPoint != null && LevelStationEditFragment.this.surveyPoint.gxHFuCenter != null) {
                    return LevelStationEditFragment.this.surveyPoint.gxHFuCenter * 10;
                }
                return null;
            }

            @Override
            public void setValue(Double value) {
                if (value != null) {
                    LevelStationEditFragment.this.surveyPoint.gxHFuCenter = value / 10;
                } else {
                    LevelStationEditFragment.this.surveyPoint.gxHFuCenter = value;
                }
            }
        };
    }

    @Override
    public final void onValueChanged() {
        try {
            // Serialization errors are dropped, so the stored draft can lag behind the one in
            // memory.
            preferences.put(recordKey, JsonUtil.toJson(surveyPoint));
        } catch (Exception e) {
        }
    }

    @Override
    public final void onChange() {
        try {
            // get all saved entities
            summaryEntities = Lists.newArrayList(savedEntities);
            // The current station is added only when its clientId differs from the entity q.c
            // returns for savedEntities, so a station already saved is not summed twice.
            if (!q.c(savedEntities).clientId.equals(surveyPoint.clientId)) {
                summaryEntities.add(LevelStationConverter.toEntity(surveyPoint));
            }
            summary = new SurveyRecorder();
            for (LevelStationData entity : summaryEntities) {
                summary.addRecord(entity);
            }
            // get pair
            LevelPair pair = LevelPair.fromRecord(surveyPoint);
            // An exception after this point is only logged and leaves the remaining labels
            // cleared.
            clearResultViews();
            backSightValue = pair.leftModel.getValue();
            backSightLabel.setText(NumberFormatter.format(backSightValue));
            foreSightValue = pair.rightModel.getValue();
            foreSightLabel.setText(NumberFormatter.format(foreSightValue));
            heightDiff = pair.diffA();
            heightDiffLabel.setText(NumberFormatter.format(heightDiff));
            Measurement.colorByComparison(heightDiffLabel, heightDiff, limits.stationDiffLimit);
            firstLabel.setText(NumberFormatter.format(pair.diffC()));
            secondLabel.setText(NumberFormatter.format(pair.diffD()));
            pointCount = pair.minAbsDelta();
            fourthLabel.setText(NumberFormatter.format(pointCount));
            Double vSet = pair.minAbsFirst();
            backSightErrorLabel.setText(NumberFormatter.format(vSet));
            Measurement.colorByComparison(backSightErrorLabel, vSet, limits.readingDiffLimit);
            vSet = pair.minAbsSecond();
            foreSightErrorLabel.setText(NumberFormatter.format(vSet));
            Measurement.colorByComparison(foreSightErrorLabel, vSet, limits.readingDiffLimit);
            vSet = pair.combinedDiff();
            thirdLabel.setText(NumberFormatter.format(vSet));
            Measurement.colorByComparison(thirdLabel, vSet, limits.heightDiffDiffLimit);
            totalDistance = summary.getTotalSpan();
            totalDistanceLabel.setText(NumberFormatter.format(totalDistance));
            Measurement.colorByComparison(totalDistanceLabel, totalDistance, limits.cumulativeDiffLimit);

            // Both labels show the same total span, but only this one uses the recomputed summary
            // value for coloring.
            distanceSumLabel.setText(NumberFormatter.format(totalDistance));
            sumLabel.setText(NumberFormatter.format(summary.getTotalDistance()));
            avgLabel.setText(NumberFormatter.format(summary.getTotalRise()));
            Measurement.colorByComparison(distanceSumLabel, summary.getTotalSpan(), limits.cumulativeDiffLimit);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * The hints of every empty point input are listed together. The limit check runs only once all
     * inputs are filled, and event 170 is posted only when both checks pass.
     */
    public final void submitRecord() {
        String missing = "";
        for (int idx = 0; idx < pointViews.size(); idx++) {
            if (Strings.isNullOrEmpty(pointViews.get(idx).editText.getText().toString().trim())) {
                missing = missing + " " + pointViews.get(idx).editText.getHint();
            }
        }
        if (missing.trim().length() > 0) {
            ConfirmDangerDialog.show(getActivity(), "请输入：" + missing + "！！");
            return;
        }
        String overLimit = getStationName();
        // The trim ignores the leading line breaks that getStationName puts before each message.
        if (overLimit.trim().length() > 0) {
            AlertDialogs.showMessageDialog(context, overLimit);
            return;
        }
        EventPoster.postCode(170);
    }

    @Override
    public final void updateTotal() {
        initState();
        loadEntries();
        onValueChanged();
        // The flag stays false while inputs are reset and refilled and is raised only after
        // refreshUi.
        onUpdateEnabled = false;
        resetInputs();
        onChange();
        setupUi();
        refreshUi();
        onUpdateEnabled = true;
    }

    @Override
    public final void openNext() {
        try {
            // This path saves like onUpdateTotals but keeps the inputs. saveToDatabase logs its
            // own errors, so the failure toast comes only from the check or the reload.
            if (!checkViewPointNames()) {
                return;
            }
            saveToDatabase();
            reloadEntries();
            ToastUtils.showLong(com.soldelio.pocket.R.string.operate_save_ok);
        } catch (Exception ex) {
            ToastUtils.showLong(com.soldelio.pocket.R.string.operate_save_lost);
            Log2.logException(ex);
        }
    }

    @Override
    public final void loadData3() {
        // The flag is lowered for the deletion and count update. When surveyPoint is null only the
        // caches are cleared.
        onUpdateEnabled = false;
        if (surveyPoint != null) {
            LevelStationDataDao dao = this.stationDataDao;
            String clientId = surveyPoint.clientId;
            // This removes the rows holding the current station's clientId and then recounts, so
            // the task's stationCount matches what is left in the table.
            dao.b(dao.queryBuilder().where(LevelStationDataDao.Properties.ClientId.eq(clientId)).build().list());
            levelTask.stationCount = LevelStationConverter.countByStation(this.stationDataDao, levelTask.clientId);
            levelDataDao.e(levelTask);
            EventPoster.postCodeWithData(158, levelTask.id);
        }
        clearCaches();
        onUpdateEnabled = true;
        // With no stations left the screen is closed instead of posting the next event.
        if (levelTask.stationCount == 0) {
            getActivity().onBackPressed();
            return;
        }
        EventPoster.postCode(172);
    }

    @Override
    public final void onAuxiliaryAction() {
    }
}
