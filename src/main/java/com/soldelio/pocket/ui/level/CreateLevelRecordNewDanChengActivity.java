/*
 * Hosts the level-record screen for one survey line, choosing among four DanCheng record
 * fragments. checkIntent loads the latest stored line from the extras, and initViews parses its
 * JSON key for the level type before placing the first fragment. The layout depends on switchOn
 * and the parity of the line's count + 1: codes 169, 160 and 172 clear switchOn and choose the
 * basic or mode fragment, while code 170 sets it and chooses the DanCheng or side fragment. Each
 * handled event reloads the line first so the count is current.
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
import com.soldelio.pocket.database.greendao.dao.LevelSurveyLineDao;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyLine;
import com.soldelio.pocket.domain.level.LevelKey;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.google.common.base.Strings;

public class CreateLevelRecordNewDanChengActivity extends BlankPagerActivity {

    /**
     * Uses the PROJECT and LEVEL_SURVEY_LINE_ID keys that checkIntent reads back.
     */
    public static void launch(Context context, String projectId, String line) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.putString("PROJECT", projectId)
                .putString("LEVEL_SURVEY_LINE_ID", line)
                .setTarget(CreateLevelRecordNewDanChengActivity.class)
                .intent);
    }

    String lineId;
    String project;
    String levelType;
    boolean useBasic = true;
    /**
     * Starts false, and initViews only ever builds the basic or mode fragment; only code 170 sets
     * this true.
     */
    boolean switchOn = false;
    boolean needsReview =false;
    private LevelSurveyLine line;
    private LevelSurveyLineDao lineDao;
    private LevelKey surveyInfo;
    private LevelRecordDanChengBasicFragment basicFragment;
    private LevelRecordDanChengFragment danFragment;
    private LevelRecordDanChengModeFragment modeFragment;
    private LevelRecordDanChengSideFragment sideFragment;

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        lineId = getStringArg("LEVEL_SURVEY_LINE_ID");
        project=getStringArg("PROJECT");
        lineDao = PocketHub.getEntityDao(context).levelSurveyLineDao;
        line = LevelSurveyUtils.queryLatestLine(lineDao, lineId);
        return super.checkIntent(savedInstanceState);
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent evt) {
        try {
            // Reset on every event; only code 160 sets it again, so the 170 branch always passes
            // false to its fragments.
            needsReview=false;
            if (evt.code == 169||evt.code == 160 || evt.code == 172) {
                // Reloading by primary key picks up records saved in the meantime; a missing row
                // yields null and throws, and the exception is only logged.
                line=lineDao.load(line.id);
                switchOn=false;
                if(evt.code==160)
                    needsReview=true;
                updateDisplayMode();
                // With switchOn false, useBasic is true exactly when isEven(count + 1) is false,
                // so basic is shown for one parity and mode for the other.
                if (useBasic) {
                    basicFragment = new LevelRecordDanChengBasicFragment();
                    basicFragment.setLine(line);
                    basicFragment.setProject(project);
                    basicFragment.setNeedsReview(needsReview);
                    basicFragment.setLevelType(levelType);
                    replaceFragment(R.id.container, basicFragment);
                } else {
                    modeFragment = new LevelRecordDanChengModeFragment();
                    modeFragment.setLine(line);
                    modeFragment.setProject(project);
                    modeFragment.setNeedsReview(needsReview);
                    modeFragment.setLevelType(levelType);
                    replaceFragment(R.id.container, modeFragment);
                }
            } else if (evt.code == 170) {
                line=lineDao.load(line.id);
                switchOn=true;
                updateDisplayMode();
                // With switchOn true the parity mapping inverts: the DanCheng fragment appears
                // where mode would have, and the side fragment where basic would have.
                if (useBasic) {
                    danFragment = new LevelRecordDanChengFragment();
                    danFragment.setLine(line);
                    danFragment.setProject(project);
                    danFragment.setNeedsReview(needsReview);
                    danFragment.setLevelType(levelType);
                    replaceFragment(R.id.container, danFragment);
                } else {
                    sideFragment = new LevelRecordDanChengSideFragment();
                    sideFragment.setLine(line);
                    sideFragment.setProject(project);
                    sideFragment.setNeedsReview(needsReview);
                    sideFragment.setLevelType(levelType);
                    replaceFragment(R.id.container, sideFragment);
                }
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
            // Returning here places no fragment and leaves levelType null; updateDisplayMode does
            // not read it, so later events still build fragments, passing a null level type.
            if (surveyInfo == null || Strings.isNullOrEmpty(surveyInfo.firstKey)) {
                return;
            }
            levelType = surveyInfo.firstKey;
            updateDisplayMode();
            if (useBasic) {
                basicFragment = new LevelRecordDanChengBasicFragment();
                basicFragment.setLine(line);
                basicFragment.setProject(project);
                basicFragment.setLevelType(levelType);
                replaceFragment(R.id.container, basicFragment);

            } else {
                modeFragment = new LevelRecordDanChengModeFragment();
                modeFragment.setLine(line);
                modeFragment.setProject(project);
                modeFragment.setLevelType(levelType);
                replaceFragment(R.id.container, modeFragment);
            }
        } catch (Exception ex) {
            Log2.logException(ex);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    // Chooses the layout from the parity of the next station and the switch state
    private void updateDisplayMode() {
        // Net effect: useBasic = (isEven(count + 1) == switchOn); for example, if isEven reports
        // true for count + 1 while switchOn is false, useBasic becomes false.
        if (LevelStationConverter.isEven(line.count + 1)) {
            if (!switchOn) {
                useBasic = false;}
            else
            {
                useBasic = true;
            }

        }else{
            if (!switchOn) {
                useBasic = true;
            }else{
                useBasic = false;
            }
        }
    }

}
