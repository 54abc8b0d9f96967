/*
 * Runs a precise-leveling station page that keeps its four center readings inside the line
 * settings (config), stored at one tenth of the value shown. Text widgets read these readings
 * times 10 and write them back divided by 10. onChange rebuilds a pair of forward and backward
 * survey models from the settings, fills and colors the result views against the plan limits, and
 * totals every saved station plus the one in progress through a SurveyRecorder. Edits go to
 * preferences as line JSON whose valueStringOne holds the settings, while a saved station keeps
 * its settings in valueStringTwo. initState or onResumeState has to set config before onChange,
 * refreshUi or any widget setter runs.
 */
package com.soldelio.pocket.ui.level.base;

import com.google.common.base.Strings;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.domain.level.LevelPair;
import com.soldelio.pocket.core.level.LevelStationConverter;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.model.Measurement;
import com.soldelio.pocket.model.leveling.BackwardSurvey;
import com.soldelio.pocket.model.leveling.ForwardSurvey;
import com.soldelio.pocket.model.leveling.SurveyRecorder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.LevelEditWidget;
import com.soldelio.pocket.widget.LevelTextWidget;
import com.soldelio.web.sdk.model2.SurveyDistance;
import com.soldelio.web.sdk.model2.SurveyPoint;
import com.google.common.collect.Lists;

/**
 * 精密水准的基类
 */
public abstract class LevelPage extends LevelSurveyBaseFragment {

    /**
     * Settings of the current line, including the four center readings stored at one tenth of the
     * displayed scale. It is null only between saveAndMoveStation and the next onResumeState or
     * initState.
     */
    protected SurveyDistance config;

    /** Figures of the station being recorded. */
    protected Double backDist;
    protected Double foreDist;
    protected Double diffA;
    protected Double minAbsDelta;
    protected Double distDiffSum;

    @Override
    public void initViews(View view) {
        // If super.initViews or any visibility change throws, the exception is only logged and the
        // visibility steps after it are skipped.
        try {
            super.initViews(view);

            // Of the action buttons only the forward button stays visible, and the sight inputs
            // are disabled because the sight names are filled in from the saved line by
            // showForeSightName and showBackSightName.
            directionText.setVisibility(View.VISIBLE);
            inputContainer.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            backwardButton.setVisibility(View.GONE);
            forwardButton.setVisibility(View.VISIBLE);
            disableSightInputs();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /*
     * 保存记录
     */
    private void saveRecord() {
        try {
            // The entity is built from the current line, and if a record is found for
            // remoteLine.clientId its clientId is copied in, so the new entity and the stored row
            // share one id.
            LevelStationData data = LevelStationConverter.toEntity(remoteLine);
            LevelStationData temp = LevelStationConverter.findFirstByName(stationDao, remoteLine.clientId);
            if (temp != null) {
                data.clientId = temp.clientId;
            }
            if (config != null && data != null) {
                // The settings go into valueStringTwo with the station record. applyStationSettings reads
                // them back from there.
                data.valueStringTwo = JsonUtil.toJson(config);
            }
            stationDao.insertOrReplace(data);
        } catch (Exception ex) {
            // Unlike the other handlers here, failures are rethrown wrapped, so saveStation and
            // saveAndMoveStation each decide how to report them.
            throw new RuntimeException(ex);
        }
    }

    @Override
    public final void onChange() {
        try {
            // records is a fresh list holding the saved stations first and then the in-progress
            // station built from remoteLine with the current settings, so the totals below include
            // the unsaved station.
            records = Lists.newArrayList(stations);
            records.add(LevelStationConverter.toEntityWithSettings(remoteLine, config));
            recorder = new SurveyRecorder();
            for (LevelStationData record : records) {
                recorder.addRecord(record);
            }

            // 处理中间数据
            LevelPair pair = new LevelPair();
            // The left model takes the H (back) settings and the right model the Q (fore)
            // settings, and stored centers are multiplied by 10 to return to display scale; for
            // example, a stored 12.345 becomes 123.45, and a null center leaves that model field
            // unset.
            ForwardSurvey left = new ForwardSurvey();
            left.startLevel = config.gxHBottom;
            left.endLevel = config.gxHTop;
            if (config.gxHCenter != null) {
                left.forward = config.gxHCenter * 10d;
            }
            if (config.gxHFuCenter != null) {
                left.backward = config.gxHFuCenter * 10d;
            }
            BackwardSurvey right = new BackwardSurvey();
            right.startLevel = config.gxQBottom;
            right.endLevel = config.gxQTop;
            if (config.gxQCenter != null) {
                right.forward = config.gxQCenter * 10d;
            }
            if (config.gxQFuCenter != null) {
                right.backward = config.gxQFuCenter * 10d;
            }
            pair.leftModel = left;
            pair.rightModel = right;

            clearResultViews();
            // Each side's spanDifference gives the back and fore distances, and their difference
            // diffA is colored against plan.secondValue as it is, not tenfold.
            backDist = pair.leftModel.spanDifference();
            backDistText.setText(NumberFormatter.format(backDist));
            foreDist = pair.rightModel.spanDifference();
            foreDistText.setText(NumberFormatter.format(foreDist));
            diffA = pair.diffA();
            distDiffText.setText(NumberFormatter.format(diffA));
            Measurement.colorByComparison(distDiffText, diffA, plan.secondValue);

            Double diffC = pair.diffC();
            baseHeightDiffText.setText(NumberFormatter.format(diffC));

            Double diffD = pair.diffD();
            auxHeightDiffText.setText(NumberFormatter.format(diffD));

            minAbsDelta = pair.minAbsDelta();
            meanHeightDiffText.setText(NumberFormatter.format(minAbsDelta));


            //辅助高差较差
            //回测
            Double minABS = pair.minAbsFirst();
            backAuxDiffText.setText(NumberFormatter.format(minABS));
            // Both auxiliary differences and the combined base-auxiliary difference below are
            // compared against tenfold plan values, while the distance figures use plan values
            // directly.
            Measurement.colorByComparison(backAuxDiffText, minABS, tenfold(plan.seventhValue));
            // 前测
            Double foreMinABS = pair.minAbsSecond();
            foreAuxDiffText.setText(NumberFormatter.format(foreMinABS));
            Measurement.colorByComparison(foreAuxDiffText, foreMinABS, tenfold(plan.seventhValue));

            // 基辅分划高差较差
            Double bassAuxHeightDiff = pair.combinedDiff();
            baseAuxHeightDiffText.setText(NumberFormatter.format(bassAuxHeightDiff));
            Measurement.colorByComparison(baseAuxHeightDiffText, bassAuxHeightDiff, tenfold(plan.eighthValue));


            // The total rise over all records, including the current station, is shown twice, in
            // the distance-difference sum and the cumulative view, and both are colored against
            // plan.thirdValue.
            distDiffSum = recorder.getTotalRise();
            distDiffSumText.setText(NumberFormatter.format(distDiffSum));
            Measurement.colorByComparison(distDiffSumText, distDiffSum, plan.thirdValue);
            cumulativeDistDiffText.setText(NumberFormatter.format(distDiffSum));
            //距离总和
            routeLengthText.setText(NumberFormatter.format(recorder.getTotalSpan()));
            meanHeightDiffSumText.setText(NumberFormatter.format(recorder.getTotalDistance()));

            //累计高差
            Measurement.colorByComparison(cumulativeDistDiffText, recorder.getTotalRise(), plan.thirdValue);

        } catch (Exception ex) {
            // Any failure, including a null config, stops the update partway: views set before it
            // keep their new text, the later ones stay cleared, and the error is only logged.
            Log2.logException(ex);
        }
    }


    @Override
    public final void initPointViews() {
        // stationItems and lineItems list their members in the same order, and refreshUi pairs
        // them by index, so the two sort calls have to leave matching entries at the same
        // positions.
        stationItems = Lists.newArrayList(
                backMidWidget,
                foreMidWidget,
                foreAuxMidWidget,
                backAuxMidWidget
        );
        sortStationItems();
    }

    @Override
    public final void initPointValues() {
        lineItems = Lists.newArrayList(
                backMidValue,
                foreMidValue,
                foreAuxMidValue,
                backAuxMidValue
        );
        sortLineItems();
    }

    @Override
    public void bindInputWidgets() {
        // Each edit view is wrapped once, and the numbered editWidget fields alias these same
        // objects, so a change through either reference reaches the same widget.
        backMidWidget = new LevelEditWidget(backMidEdit);
        foreMidWidget = new LevelEditWidget(foreMidEdit);
        foreAuxMidWidget = new LevelEditWidget(foreAuxMidEdit);
        backAuxMidWidget = new LevelEditWidget(backAuxMidEdit);
        editWidget3 = backMidWidget;
        editWidget4 = foreMidWidget;
        editWidget7 = foreAuxMidWidget;
        editWidget8 = backAuxMidWidget;
    }


    @Override
    public void setupUi() {
        // The getter returns the stored value times 10, or null when config or the value is
        // missing; the setter stores value / 10, so entering 1523 stores 152.3, and null is stored
        // as null. Unlike the getter, the setter needs a non-null config.
        backMidValue = new LevelTextWidget() {
            @Override
            public final Double getValue() {
                if (config != null && config.gxHCenter != null) {
                    return config.gxHCenter * 10;
                }
                return null;
            }

            @Override
            public final void setValue(Double value) {
                if (value != null) {
                    config.gxHCenter = value / 10;
                } else {
                    config.gxHCenter = value;
                }
            }
        };
        foreMidValue = new LevelTextWidget() {
            @Override
            public final Double getValue() {
                if (config != null && config.gxQCenter != null) {
                    return config.gxQCenter * 10;
                }
                return null;
            }

            @Override
            public final void setValue(Double value) {
                if (value != null) {
                    config.gxQCenter = value / 10;
                } else {
                    config.gxQCenter = value;
                }
            }
        };
        foreAuxMidValue = new LevelTextWidget() {
            @Override
            public final Double getValue() {
                if (config != null && config.gxQFuCenter != null) {
                    return config.gxQFuCenter * 10;
                }
                return null;
            }

            @Override
            public final void setValue(Double value) {
                if (value != null) {
                    config.gxQFuCenter = value / 10;
                } else {
                    config.gxQFuCenter = value;
                }
            }
        };
        backAuxMidValue = new LevelTextWidget() {
            @Override
            public final Double getValue() {
                if (config != null && config.gxHFuCenter != null) {
                    return config.gxHFuCenter * 10;
                }
                return null;
            }

            @Override
            public final void setValue(Double value) {
                if (value != null) {
                    config.gxHFuCenter = value / 10;
                } else {
                    config.gxHFuCenter = value;
                }
            }
        };

    }

    @Override
    public final void refreshUi() {
        showForeSightName();
        showBackSightName();
        // The loop runs over stationItems and reads lineItems at the same index, so lineItems
        // needs at least as many entries.
        for (int i = 0; i < stationItems.size(); i++) {
            LevelEditWidget widget = stationItems.get(i);
            LevelTextWidget lineWidget = lineItems.get(i);
            Double residue = lineWidget.getValue();
            String centerText = NumberFormatter.formatInput(residue);
            widget.valueView.setText(centerText);
        }
    }

    @Override
    public final void onValueChanged() {
        try {
            // The settings are nested in the line's valueStringOne, and the whole line is written
            // to preferences under lineKey, the same key initState reads back. A failure is
            // swallowed and leaves the earlier saved copy in place.
            remoteLine.valueStringOne = JsonUtil.toJson(config);
            preferences.put(lineKey, JsonUtil.toJson(remoteLine));
        } catch (Exception ex) {

        }
    }

    @Override
    public final String getInputError() {
        try {
            // Returns the converter's message for a copy of the saved stations, or an empty string
            // when that check throws.
            return LevelStationConverter.emptyString(Lists.newArrayList(stations));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    @Override
    protected final void initChildViews() {
        stationIndexes = Lists.newArrayList();
    }

    @Override
    public final void initState() {
        String saveData = preferences.getString(lineKey);
        // remoteLine is replaced only when something was saved under lineKey. The settings then
        // come from its valueStringOne, or from defaults when the line or that string is missing.
        if (!Strings.isNullOrEmpty(saveData)) {
            remoteLine = (SurveyPoint) JsonUtil.fromJson(saveData, SurveyPoint.class);
        }
        if (remoteLine != null && !Strings.isNullOrEmpty(remoteLine.valueStringOne)) {
            config = JsonUtil.fromJsonAs(remoteLine.valueStringOne, SurveyDistance.class);
        } else {
            config = LevelStationConverter.createDefaultSettings();
        }


    }

    @Override
    public final void onResumeState() {

        // saveAndMoveStation nulls config, and this restores defaults before the page is used again.
        if (config == null) {
            config = LevelStationConverter.createDefaultSettings();
        }
    }

    @Override
    public final void showForeSightName() {
        //恢复前后视名称
        if (remoteLine != null) {
            foreSightEdit.setText(Strings.nullToEmpty(remoteLine.qPointName));
        }
    }

    @Override
    public final void showBackSightName() {
        //恢复前后视名称
        if (remoteLine != null) {
            backSightEdit.setText(Strings.nullToEmpty(remoteLine.hPointName));
        }
    }

    @Override
    public final void saveStation() {
        try {
            // The failure toast shows when saveRecord, saveStationCount or the success toast
            // throws.
            saveRecord();
            saveStationCount();
            ToastUtils.showLong(R.string.operate_save_ok);
        } catch (Exception ex) {
            ToastUtils.showLong(R.string.operate_save_lost);
            Log2.logException(ex);

        }
    }

    @Override
    public final void discardChanges() {
        // Reloads the line and settings first, because onChange and refreshUi both read config and
        // would otherwise redraw the unsaved edits.
        initState();
        onChange();
        refreshUi();

    }

    @Override
    public final void applyStationSettings() {


        // A null stations list is skipped, leaving nothing to restore.
        if (stations != null) {
            for (LevelStationData line : stations) {
                // Each saved station gets back the settings it was stored with in valueStringTwo,
                // on this page only: the station leaves the session's cache first.
                stationDao.detach(line);
                LevelStationConverter.applySettings(line, JsonUtil.fromJsonAs(line.valueStringTwo, SurveyDistance.class));
            }
        }
    }

    @Override
    public final void saveAndMoveStation() {
        try {
            // When the save fails the method returns at once, so the station count, cache, inputs
            // and config are all kept as they were.
            saveRecord();
        } catch (Exception ex) {
            ToastUtils.showLong(R.string.operate_save_lost);
            Log2.logException(ex);
            return;
        }
        // After a successful save, config is cleared with the inputs, and until onResumeState
        // restores defaults the value widgets' getters return null.
        saveStationCount();
        resetCache();
        config = null;
        clearInputs();
        onStationSaved();
    }

    @Override
    public final void deleteStation() {
    }

    @Override
    public final String getOverLimitMessage() {
        return "";
    }

    /** After a station is saved the host builds the next station's page. */
    @Override
    public final void onStationSaved() {
        postStationSaved();
    }

    /** The single-run page shows the station's sight names once its data is in. */
    protected final void setupDanLayout() {
        refreshLayout();
    }
}
