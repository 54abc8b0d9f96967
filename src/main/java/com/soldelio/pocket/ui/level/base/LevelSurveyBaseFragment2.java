/*
 * Base for the level-survey record screens. It loads one survey line's stored stations, works out
 * the next point label and the station count, and keeps the line's saved station count current,
 * while subclasses build the inputs and readings. initArguments opens the DAOs, builds per-line
 * preference keys from surveyLine.clientId, calls initState and loadLatestStation, and then loads
 * or creates the project's level settings. initData then asks for the plan before binding the
 * summary. remoteLine is the shared cached station: when its clientId matches the latest stored
 * station, the count, label and point-name choices treat that station as the one being edited
 * rather than a new one.
 */
package com.soldelio.pocket.ui.level.base;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.common.storage.pref.PrefStore;
import com.soldelio.pocket.core.project.ProjectQueries;
import com.soldelio.pocket.core.level.LevelStationConverter;
import com.soldelio.pocket.core.resource.ResourcePairs;
import com.soldelio.pocket.database.greendao.dao.LevelStationDataDao;
import com.soldelio.pocket.database.greendao.dao.LevelSurveyLineDao;
import com.soldelio.pocket.database.greendao.dao.ProjectEntityDao;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyLine;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.Measurement;
import com.soldelio.pocket.util.ParseUtils;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.widget.LevelEditWidget;
import com.soldelio.pocket.widget.LevelTextWidget;
import com.soldelio.web.sdk.model2.SurveyPoint;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class LevelSurveyBaseFragment2 extends TitleBackFragment {
    protected com.soldelio.pocket.core.level.StandardCode settings = null;
    protected final int maxCount = 66;
    protected boolean watching = true;
    /**
     * True when the next station on the line is odd-numbered; initArguments derives it from the
     * saved count.
     */
    protected boolean isOdd = true;
    /**
     * InputTextWatcher reads this list at focusedItem.index - 1, so that lookup hits the matching
     * item only when the list is in index order starting from index 1; sortLineItems restores that
     * order.
     */
    protected List<LevelTextWidget> lineItems;
    protected List<LevelEditWidget> stationItems;
    /**
     * The input that currently receives typed values; while it is null, InputTextWatcher returns
     * without doing anything.
     */
    protected LevelEditWidget focusedItem;
    protected List<LevelStationData> stations;
    protected LevelStationData latestStation;
    protected LevelSurveyLine surveyLine;
    protected Measurement plan;
    protected boolean ignoreCache = false;
    /**
     * Cached station built from the latest stored record; loadLatestStation refreshes it and
     * resetCache clears it.
     */
    protected SurveyPoint remoteLine;
    protected LevelStationDataDao stationDao;
    protected LevelSurveyLineDao lineDao;
    protected ProjectEntityDao projectDao;
    protected ImmutableMap<String, ParcelablePair> pairsByKey;
    protected TextView countView;
    protected ScrollView scrollView;
    protected TextView saveButton;
    /**
     * Trailing number of the latest point name, set by computeNextNumber; currentLabel and
     * nextLabel use it, and nextLabel unboxes it for the addition, so it has to be set before they
     * are called.
     */
    protected Integer stationNumber;
    protected EditText backSightEdit;
    protected EditText foreSightEdit;
    protected String labelPrefix = "";
    protected ProjectEntity project;
    protected com.soldelio.pocket.domain.level.LevelProject projectExtra;
    protected String stationCountKey;
    protected String lineKey;
    protected String lineId;
    protected String projectId;
    protected PrefStore preferences;
    protected TextView midOnlySwitch;
    protected TextView forwardButton;
    protected TextView backwardButton;
    protected TextView directionText;
    protected LinearLayout inputContainer;
    protected TextView deleteButton;
    protected TextView discardButton;
    protected TextView saveAndMoveButton;

    public LevelSurveyBaseFragment2() {
    }

    public final void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public final void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public final void setSurveyLine(LevelSurveyLine surveyLine) {
        this.surveyLine = surveyLine;
    }

    public final void setIgnoreCache(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
    }

    /** The record screens hand the line, project, line mode and review state in under these names. */
    protected String levelType;

    public final void setLine(LevelSurveyLine line) {
        setSurveyLine(line);
    }

    public final void setProject(String projectId) {
        setProjectId(projectId);
    }

    public final void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    /** Set for the page built after a save: it starts a new station instead of the latest one. */
    public final void setNeedsReview(boolean needsReview) {
        setIgnoreCache(needsReview);
    }

    /** The record pages set their title under this name. */
    public final void setTitle(String title) {
        setTitle2(title);
    }

    @Override
    public final void initArguments(Bundle bundle) {
        // Any exception below shows the initialization dialog and is logged, and
        // super.initArguments is then not reached.
        try {
            pairsByKey = ResourcePairs.getPairMap(context, R.array.survey_水准_测量等级);

            stationDao = PocketHub.getEntityDao(context).levelStationDataDao;
            lineDao = PocketHub.getEntityDao(context).levelSurveyLineDao;
            projectDao = PocketHub.getEntityDao(context).projectEntityDao;

            // Both keys include the line's clientId, so each line keeps its own entries; they read
            // surveyLine, so setSurveyLine or setLine has to be called before this runs.
            lineKey = "pref_level_survey_line_" + surveyLine.clientId;
            stationCountKey = "pref_level_station_count_idx_" + surveyLine.clientId;
            preferences = new PrefStore(context);

            // initState runs before loadLatestStation, so any remoteLine it sets is what
            // loadLatestStation compares against the latest stored station.
            initState();
            loadLatestStation();

            if (surveyLine != null) {
                // The next station number is count + 1: a count of 4 gives 5, so isOdd is true,
                // and a count of 3 gives 4, so it is false.
                isOdd = ((surveyLine.count + 1) % 2 != 0) ? true : false;
            }

            project = ProjectQueries.queryFirstProjectByKey(projectDao, projectId);
            // Without stored settings, a blank LevelProject with empty survey type fields is used;
            // when the project row exists, that JSON is written back to it so later loads take the
            // parse branch.
            if (project == null || Strings.isNullOrEmpty(project.jsonString)) {
                projectExtra = com.soldelio.pocket.domain.level.LevelProject.create();
                projectExtra.surveyTypeId = "";
                projectExtra.surveyTypeName = "";
                if (project != null) {
                    project.jsonString = projectExtra.toString();
                    projectDao.insertOrReplace(project);
                }
            } else {
                projectExtra = (com.soldelio.pocket.domain.level.LevelProject) JsonUtil.fromJson(project.jsonString, com.soldelio.pocket.domain.level.LevelProject.class);
            }


            super.initArguments(bundle);
        } catch (Exception e) {
            AlertDialogs.showMessageDialog(context, getString(R.string.initialize_exception));
            Log2.logException(e);
        }
    }

    @Override
    public void initData() {
        // createLevelPlan runs before bindSummary, so plan is already set when the summary is
        // bound.
        super.initData();
        plan = createLevelPlan();
        bindSummary();
    }

    protected static void postForwardSurvey() {
        EventPoster.postCode(169);
    }

    /**
     * Posts two events, and the second one carries the line's database id.
     */
    protected final void postStationSaved() {
        EventPoster.postCode(160);
        EventPoster.postCodeWithData(158, surveyLine.id);
    }

    public final void loadStations() {
        stations = LevelStationConverter.findAllByStation(stationDao, surveyLine.clientId);
    }

    /**
     * Subclass hooks. Of these, initState is called from initArguments, and createLevelPlan and
     * bindSummary are called from initData.
     */
    public abstract void applyStationSettings();

    public abstract Measurement createLevelPlan();

    public abstract void clearReadings();

    public abstract void loadLineData();

    public abstract void setupUi();

    public abstract void initPointViews();

    public abstract void initPointValues();

    public abstract void onStationSaved();

    public abstract void showForeSightName();

    public abstract void handleBack();

    public abstract void saveAndMoveStation();

    public abstract void bindSummary();

    public abstract String getInputError();

    public abstract void onResumeState();

    public abstract void initState();

    public abstract void refreshUi();


    public abstract String getOverLimitMessage();

    public abstract void onValueChanged();

    public abstract void onChange();

    public abstract void discardChanges();

    public abstract void refreshStationViews();

    /** The bottom bar: save the station and stay, delete the station. */
    public abstract void saveStation();

    public abstract void deleteStation();

    public abstract void onAuxiliaryAction();

    /**
     * Switches a view between the focused and the normal level input background.
     */
    public static void applyFocusBackground(View view, boolean focused) {
        if (focused) {
            view.setBackgroundResource(R.drawable.edit_text_background_level_focused);
        } else {
            view.setBackgroundResource(R.drawable.edit_text_background_level);
        }
    }

    /**
     * Returns the first station input whose trimmed text is empty, in the current list order, or
     * null when every input is filled; call sortStationItems first to get the lowest-index empty
     * input.
     */
    public final LevelEditWidget findEmptyItem() {
        for (LevelEditWidget editWidget : stationItems) {
            String value = editWidget.editText.getText().toString().trim();
            if (Strings.isNullOrEmpty(value)) {
                return editWidget;
            }
        }
        return null;
    }

    /**
     * Recounts the stored stations of the line, saves that count on the line record and posts an
     * event with the line id; a failure is only logged.
     */
    public final void saveStationCount() {
        try {
            surveyLine.count = LevelStationConverter.countByStation(stationDao, surveyLine.clientId);
            lineDao.insertOrReplace(surveyLine);
            EventPoster.postCodeWithData(158, surveyLine.id);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Reads the latest stored station of the line. Unless ignoreCache is set, remoteLine is
     * rebuilt from that station when remoteLine is empty or already points at the same station; a
     * cached station with another clientId is kept.
     */
    public final void loadLatestStation() {
        latestStation = LevelStationConverter.findFirstByStation(stationDao, surveyLine.clientId);
        if (!ignoreCache && latestStation != null) {
            if (remoteLine == null) {
                remoteLine = LevelStationConverter.toSurveyPoint(latestStation);
            } else if (remoteLine.clientId.equals(latestStation.clientId)) {
                remoteLine = LevelStationConverter.toSurveyPoint(latestStation);
            }
        }
    }

    /**
     * With prefix "BM" and number 12 this gives "BM12", and nextLabel gives "BM13".
     */
    public final String currentLabel() {
        return labelPrefix + stationNumber;
    }

    public final String nextLabel() {
        return labelPrefix + (stationNumber + 1);
    }

    /**
     * Orders the station inputs by ascending index; both sort methods reorder their list in place.
     */
    public final void sortStationItems() {
        Collections.sort(stationItems, new Comparator() {
            public final int compare(Object a, Object b) {
                LevelEditWidget editWidget = (LevelEditWidget) a;
                LevelEditWidget editWidget2 = (LevelEditWidget) b;

                return editWidget.index.compareTo(editWidget2.index);
            }
        });
    }

    public final void sortLineItems() {
        Collections.sort(lineItems, new Comparator() {
            public final int compare(Object a, Object b) {
                LevelTextWidget textWidget1 = (LevelTextWidget) a;
                LevelTextWidget textWidget2 = (LevelTextWidget) b;
                return textWidget1.index.compareTo(textWidget2.index);
            }
        });
    }


    // Splits the latest station's point name into a text prefix and a trailing number. A name
    // without a trailing number keeps prefix "" and number 1, as an empty one does.
    public final void computeNextNumber() {
        // The point name comes from the latest station: hPointName when remoteLine is that same
        // station, otherwise qPointName.
        LevelStationData lastData = LevelStationConverter.findFirstByStation(stationDao, surveyLine.clientId);
        if (lastData != null) {

            String name = "";
            if (remoteLine != null && remoteLine.clientId.equals(lastData.clientId)) {
                name = lastData.hPointName;
            } else {
                name = lastData.qPointName;
            }

            Integer identifier = 1;
            String prefix = "";
            if (!Strings.isNullOrEmpty(name)) {
                // If the helper returns 1 for "BM12", the tail "12" parses to 12 and the prefix
                // becomes "BM"; a result of Integer.MAX_VALUE leaves the defaults in place.
                int lastLetter = ParseUtils.lastNonDigitIndex(name);
                if (lastLetter != Integer.MAX_VALUE) {
                    Integer parsed = com.google.common.primitives.Ints.tryParse(name.substring((1 + lastLetter)));
                    if (parsed != null) {
                        identifier = parsed;
                        prefix = name.substring(0, lastLetter + 1);
                    }
                }
            }
            stationNumber = identifier;
            labelPrefix = prefix;
        } else {
            // With no stored station the number starts at 0, and labelPrefix keeps its current
            // value.
            stationNumber = 0;
        }
    }

    /**
     * Shows the number of the station in hand. It shows the stored count when remoteLine and the
     * latest station share a non-empty clientId, because that station is being edited, and count +
     * 1 otherwise; with 3 stored stations it shows 3 or 4.
     */
    public final void showStationCount() {
        int count = LevelStationConverter.countByStation(stationDao, surveyLine.clientId);
        if (remoteLine == null || latestStation == null || Strings.isNullOrEmpty(remoteLine.clientId) || Strings.isNullOrEmpty(latestStation.clientId) || !remoteLine.clientId.equals(latestStation.clientId)) {
            countView.setText(String.valueOf(count + 1));
        } else {
            countView.setText(String.valueOf(count));
        }
    }

    /**
     * Drops the cached station and removes the line's preference entry, so showStationCount counts
     * one more until loadLatestStation rebuilds remoteLine.
     */
    public final void resetCache() {
        remoteLine = null;
        preferences.remove(lineKey);
    }

    public final void clearInputs() {
        // watching is cleared during the resets so InputTextWatcher does not copy the emptied
        // texts into the line items, and it is set again after clearReadings.
        watching = false;
        backSightEdit.setText("");
        foreSightEdit.setText("");
        clearReadings();
        watching = true;
    }

}
