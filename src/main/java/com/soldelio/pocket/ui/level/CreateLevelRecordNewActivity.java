/*
 * Hosts the level-record entry screen for one survey line and swaps among four record fragments.
 * checkIntent reads the project and line id extras and loads the latest stored line, and initViews
 * then parses the line's JSON key for the level type and places the first fragment. Two flags pick
 * the fragment: useBasic, derived from the level type and the line's count, and switchOn, set by
 * event code 171. Events 160, 171 and 172 reload the line from the DAO and rebuild the fragment,
 * so the layout follows the count as records are saved.
 */
package com.soldelio.pocket.ui.level;

import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.levelsurvey.LevelSurveyUtils;
import com.soldelio.pocket.core.level.LevelStationConverter;
import com.soldelio.pocket.core.level.MeasureConstants;
import com.soldelio.pocket.database.greendao.dao.LevelSurveyLineDao;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyLine;
import com.soldelio.pocket.domain.level.LevelKey;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.google.common.base.Strings;

public class CreateLevelRecordNewActivity extends BlankPagerActivity {

    /**
     * Passes the project id under PROJECT and the line argument, a line id, under
     * LEVEL_SURVEY_LINE_ID; checkIntent reads both back by these keys.
     */
    public static void launch(Context context, String projectId, String line) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.putString("PROJECT", projectId)
                .putString("LEVEL_SURVEY_LINE_ID", line)
                .setTarget(CreateLevelRecordNewActivity.class)
                .intent);
    }

    String lineId;
    String project;
    String levelType;
    /**
     * Starts true, so a level type matching neither constant keeps the basic/mode pair.
     */
    boolean useBasic = true;
    boolean switchOn = false;
    /**
     * Passed to each new fragment; only an event with code 160 leaves it true, because every event
     * clears it first.
     */
    boolean needsReview=false;
    private LevelSurveyLine line;
    private LevelSurveyLineDao lineDao;
    private LevelKey surveyInfo;
    private LevelRecordBasicFragment basicFragment;
    private LevelRecordPanelFragment panelFragment;
    private LevelRecordModeFragment modeFragment;
    private LevelRecordSideFragment sideFragment;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_blank_keyboard;
    }

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        // initViews dereferences line, so this lookup must yield a line before initViews runs; a
        // null line makes initViews throw inside its try and show the initialization toast.
        lineId = getStringArg("LEVEL_SURVEY_LINE_ID");
        project=getStringArg("PROJECT");
        lineDao = PocketHub.getEntityDao(context).levelSurveyLineDao;
        line = LevelSurveyUtils.queryLatestLine(lineDao, lineId);
        return super.checkIntent(savedInstanceState);
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent evt) {
        try {
            // Cleared before the code is checked, so any event, even one with an unhandled code,
            // drops a pending review flag.
            needsReview=false;
            if (evt.code == 171) {
                // evt.data must be a Boolean; null or another type throws before the assignment,
                // leaving switchOn unchanged and skipping the refresh, with the exception only
                // logged.
                switchOn=(Boolean)evt.data;
                refreshFragment();
            } else if (evt.code == 160) {
                needsReview=true;
                refreshFragment();
            } else if(evt.code== 172) {
                refreshFragment();
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }


    @Override
    public final void initViews() {
        try {
            super.initViews();
            surveyInfo = LevelKey.fromJson(line.jsonString);
            // Without a first key no fragment is placed and levelType stays null, so a later
            // refreshFragment throws in updateDisplayMode and onShowMessageEvent logs it.
            if (surveyInfo == null || Strings.isNullOrEmpty(surveyInfo.firstKey)) {
                return;
            }
            levelType = surveyInfo.firstKey;
            updateDisplayMode();
            // The two flags select one of four fragments: both true gives mode, useBasic alone
            // gives basic, switchOn alone gives side, neither gives panel; each gets line,
            // project, level type and review flag before it replaces the container.
            if (useBasic) {
                if (switchOn) {
                    modeFragment = new LevelRecordModeFragment();
                    modeFragment.setLine(line);
                    modeFragment.setProject(project);
                    modeFragment.setLevelType(levelType);
                    modeFragment.setNeedsReview(needsReview);
                    replaceFragment(R.id.container, modeFragment);
                }
                else {
                    basicFragment = new LevelRecordBasicFragment();
                    basicFragment.setLine(line);
                    basicFragment.setProject(project);
                    basicFragment.setLevelType(levelType);
                    basicFragment.setNeedsReview(needsReview);
                    replaceFragment(R.id.container, basicFragment);
                }
            } else {

                if (switchOn) {
                    sideFragment = new LevelRecordSideFragment();
                    sideFragment.setLine(line);
                    sideFragment.setProject(project);
                    sideFragment.setLevelType(levelType);
                    sideFragment.setNeedsReview(needsReview);
                    replaceFragment(R.id.container, sideFragment);
                }
                else {
                    panelFragment = new LevelRecordPanelFragment();
                    panelFragment.setLine(line);
                    panelFragment.setProject(project);
                    panelFragment.setLevelType(levelType);
                    panelFragment.setNeedsReview(needsReview);
                    replaceFragment(R.id.container, panelFragment);
                }
            }
        } catch (Exception ex) {
            Log2.logException(ex);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    // Chooses the layout from the level type and the parity of the next station
    private void updateDisplayMode() {
        // For the odd-first type useBasic is the negation of isEven(count + 1), and for the
        // even-first type it equals it, so the two types choose opposite layouts for the same
        // count; any other type leaves useBasic as it was.
        if (levelType.equalsIgnoreCase(MeasureConstants.oddFirstLevelType)) {
            if (!LevelStationConverter.isEven(line.count + 1)) {
                useBasic = true;
            } else {
                useBasic = false;
            }
        } else if (levelType.equalsIgnoreCase(MeasureConstants.evenFirstLevelType)) {
            if (LevelStationConverter.isEven(line.count + 1)) {
                useBasic = true;
            } else {
                useBasic = false;
            }
        }
    }

    private void refreshFragment() {
        // Reloads the row by its primary key so count includes records saved since the last load;
        // a row that no longer exists gives null, and the next dereference throws, which
        // onShowMessageEvent catches.
        line=lineDao.load(line.id);
        updateDisplayMode();
        // Same four-way choice as initViews, but a fresh fragment is built on every call so it
        // starts from the reloaded line rather than the earlier one.
        if (useBasic) {

            if (switchOn) {
                modeFragment = new LevelRecordModeFragment();
                modeFragment.setLine(line);
                modeFragment.setProject(project);
                modeFragment.setNeedsReview(needsReview);

                modeFragment.setLevelType(levelType);
                replaceFragment(R.id.container, modeFragment);
            } else {
                basicFragment = new LevelRecordBasicFragment();
                basicFragment.setLine(line);
                basicFragment.setProject(project);
                basicFragment.setNeedsReview(needsReview);
                basicFragment.setLevelType(levelType);
                replaceFragment(R.id.container, basicFragment);
            }
        } else {

            if (switchOn) {
                sideFragment = new LevelRecordSideFragment();
                sideFragment.setLine(line);
                sideFragment.setProject(project);
                sideFragment.setNeedsReview(needsReview);
                sideFragment.setLevelType(levelType);
                replaceFragment(R.id.container, sideFragment);
            } else {
                panelFragment = new LevelRecordPanelFragment();
                panelFragment.setLine(line);
                panelFragment.setProject(project);
                panelFragment.setNeedsReview(needsReview);
                panelFragment.setLevelType(levelType);
                replaceFragment(R.id.container, panelFragment);
            }
        }
    }
}
