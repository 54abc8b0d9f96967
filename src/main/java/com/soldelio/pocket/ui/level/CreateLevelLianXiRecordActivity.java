/*
 * Edits one station's level observations, stored as JSON inside a CommonJsonData row. checkIntent
 * reads the record id and obtains the DAOs, and initViews binds the six inputs and the submit
 * button. initInputMethod then loads and parses the record into a LevelConfig, fills the inputs
 * and sets loaded. While loaded is true, every text change reruns refreshDiffs, which recomputes
 * the back-minus-fore differences and the two-constant check for the ground and underGround
 * sections. Submit parses the inputs back into the config, rewrites the same row and posts event
 * 153 before closing.
 */
package com.soldelio.pocket.ui.level;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import io.reactivex.functions.Consumer;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.domain.level.LevelConfig;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.util.DelayUtils;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.google.common.primitives.Doubles;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.jakewharton.rxbinding2.widget.RxTextView;

public class CreateLevelLianXiRecordActivity extends BaseInputActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_create_level_lian_xi_record;
    }

    protected Long stationId;
    /**
     * Id of the CommonJsonData row to edit, taken from the COMMON_JSON extra and used for the
     * lookup in initInputMethod.
     */
    protected String commonJson;
    protected CommonJsonData levelRecord;
    /**
     * Parsed JSON of levelRecord. It stays null when the record is missing or empty, and in that
     * case both submit and refreshDiffs return early.
     */
    protected LevelConfig levelData;
    protected EditText upperBaseInput;
    protected EditText lowerBaseInput;
    protected EditText upperAuxInput;
    protected EditText lowerAuxInput;
    protected EditText upperSecondInput;
    protected EditText lowerSecondInput;
    protected TextView upperResultView;
    protected TextView upperSumView;
    protected TextView upperDiffView;
    protected TextView lowerSumView;
    protected TextView lowerResultView;
    protected TextView lowerDiffView;
    protected TextView submitButton;


    protected SurveyStationDao surveyStationDao;
    protected CommonJsonDataDao commonJsonDao;
    /**
     * Stays false while initInputMethod fills the inputs, so those setText calls and the initial
     * emission from textChanges do not trigger recalculation.
     */
    protected boolean loaded = false;
    /**
     * Hold the most recent difference from refreshDiffs. Both are overwritten by whichever section
     * is computed last.
     */
    protected Double upperDiff;
    protected Double lowerDiff;

    public static void start(Context context, Long stationId, String commonJson) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder
                .putSerializable("STATION", stationId)
                .putString("COMMON_JSON", commonJson)
                .setTarget(CreateLevelLianXiRecordActivity.class).intent);
    }

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        this.stationId = this.getLongExtra("STATION");
        this.commonJson = this.getStringExtra("COMMON_JSON");

        this.surveyStationDao = PocketHub.getEntityDao(activity).surveyStationDao;
        this.commonJsonDao = PocketHub.getEntityDao(this).commonJsonDataDao;

        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final void initViews() {
        try {
            super.initViews();

            upperBaseInput = (EditText) findViewById(R.id.et_s上后JJD基本分划);
            upperResultView = (TextView) findViewById(R.id.tv_s上前K黑红);
            upperAuxInput = (EditText) findViewById(R.id.et_s上后JJD辅助分划);
            upperDiffView = (TextView) findViewById(R.id.tv_s上后前);
            upperSecondInput = (EditText) findViewById(R.id.et_s上前GC基本分划);
            upperSumView = (TextView) findViewById(R.id.tv_s上h);
            lowerSecondInput = (EditText) findViewById(R.id.et_x下后GC基本分划);
            lowerSumView = (TextView) findViewById(R.id.tv_x下h);
            lowerBaseInput = (EditText) findViewById(R.id.et_x下前X1基本分划);
            lowerDiffView = (TextView) findViewById(R.id.tv_x下后前);
            lowerAuxInput = (EditText) findViewById(R.id.et_x下前X1辅助分划);
            lowerResultView = (TextView) findViewById(R.id.tv_x下前K黑红);
            submitButton = (TextView) findViewById(R.id.btn_submit_bottom);

            // Recalculation watches all six inputs. The loaded guard keeps it idle until data has
            // been placed in the fields.
            for (final EditText et : Lists.<EditText>newArrayList(upperSecondInput, upperAuxInput, upperBaseInput,
                    lowerSecondInput, lowerAuxInput, lowerBaseInput)) {
                RxTextView.textChanges(et).subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence o) throws Exception {
                        if (loaded) {
                            refreshDiffs();
                        }
                    }
                });
            }

            // The title bar's left view hides the keyboard before leaving the screen.
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    KeyboardUtils.hideSoftInput(activity);
                    onBackPressed();
                }
            });

            titleBar.getCenterTextView().setText("高程联系测量观测数据录入");

            submitButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    KeyboardUtils.hideSoftInput(activity);
                    // Without a parsed config there is nothing to write back, so submit does
                    // nothing.
                    if (null == levelData) {
                        return;
                    }

                    // Doubles.tryParse returns null for blank or non-numeric text, so a cleared
                    // field is stored as null rather than 0. For example, the input "1523" is
                    // stored as 1523.0.
                    levelData.ground.backBasic = Doubles.tryParse(upperBaseInput.getText().toString().trim());
                    levelData.ground.backAux = Doubles.tryParse(upperAuxInput.getText().toString().trim());
                    levelData.ground.foreBasic = Doubles.tryParse(upperSecondInput.getText().toString().trim());
                    levelData.ground.updateDate = DateTimes.nowDateTime();

                    levelData.underGround.foreBasic = Doubles.tryParse(lowerBaseInput.getText().toString().trim());
                    levelData.underGround.foreAux = Doubles.tryParse(lowerAuxInput.getText().toString().trim());
                    levelData.underGround.backBasic = Doubles.tryParse(lowerSecondInput.getText().toString().trim());
                    levelData.underGround.updateDate = DateTimes.nowDateTime();

                    // The whole config is reserialized into the same record object, so
                    // insertOrReplace overwrites the row that was loaded rather than adding a new
                    // one.
                    levelRecord.jsonString = JsonUtil.toJson(levelData);

                    commonJsonDao.insertOrReplace(levelRecord);
                    // Event 153 carries the record's clientId and is posted before the screen
                    // closes.
                    EventPoster.postTypedWithData(153, levelRecord.clientId);
                    onBackPressed();
                }
            });


        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    /**
     * Recomputes the display from the current input text, not from the stored config. A section's
     * views are updated only when its config section exists and the needed fields parse. Fields
     * that do not parse leave the previously shown values in place.
     */
    protected final void refreshDiffs() {
        if (null == levelData) {
            return;
        }

        if (null != levelData.ground) {
            Double upperBase = Doubles.tryParse(upperBaseInput.getText().toString().trim());
            Double upperAux = Doubles.tryParse(upperAuxInput.getText().toString().trim());
            Double upperSecond = Doubles.tryParse(upperSecondInput.getText().toString().trim());
            // The difference is back minus fore. For example, 1523 and 1410 give 113, which is
            // written to both the difference view and the sum view.
            if (null != upperBase && null != upperSecond) {
                upperDiff = upperBase - upperSecond;
                lowerDiff = upperBase - upperSecond;
                upperDiffView.setText(NumberFormatter.format(upperDiff));
                upperSumView.setText(NumberFormatter.format(upperDiff));
            }
            if (null != upperBase && null != upperAux) {
                // The check value uses whichever of the two constants brings base minus aux within
                // 10 of zero. For example, base 1523 and aux 31680 give -30157 + 30155 = -2, shown
                // in green. Aux 62170 makes the first result -30492, so the second is used: -60647
                // + 60650 = 3, also green.
                Double upperResult = upperBase - upperAux + 30155;
                Double upperResult2 = upperBase - upperAux + 60650;

                Spanned spanned;

                // The boundary is inclusive on the green side: an absolute value of exactly 5
                // passes, anything above 5 and below 10 is red, and 10 or more falls through to
                // the other constant.
                if (Math.abs(upperResult) < 10) {
                    if (Math.abs(upperResult) > 5) {
                        // The red text uses the raw double rather than NumberFormatter, so 7
                        // appears as "7.0" followed by the message.
                        spanned = Html.fromHtml(getString(R.string.text_red, upperResult + "指标不合格"));
                    } else {
                        spanned = Html.fromHtml(getString(R.string.text_green, NumberFormatter.format(upperResult)));
                    }
                } else if (Math.abs(upperResult2) < 10) {
                    if (Math.abs(upperResult2) > 5) {
                        spanned = Html.fromHtml(getString(R.string.text_red, upperResult2 + "指标不合格"));
                    } else {
                        spanned = Html.fromHtml(getString(R.string.text_green, NumberFormatter.format(upperResult2)));
                    }
                } else {
                    // Neither constant brings the value within 10 of zero, so a red error message
                    // is shown instead of a number.
                    spanned = Html.fromHtml(getString(R.string.text_red, "K常数异常"));
                }
                upperResultView.setText(spanned);
            }
        }

        if (null != levelData.underGround) {
            Double lowerBack = Doubles.tryParse(lowerSecondInput.getText().toString().trim());
            Double lowerForeBase = Doubles.tryParse(lowerBaseInput.getText().toString().trim());
            Double lowerForeAux = Doubles.tryParse(lowerAuxInput.getText().toString().trim());

            // The underground difference is back minus fore base, mirroring the ground section
            // with the roles of the inputs swapped.
            if (null != lowerBack && null != lowerForeBase) {
                upperDiff = lowerBack - lowerForeBase;
                lowerDiff = lowerBack - lowerForeBase;
                lowerDiffView.setText(NumberFormatter.format(upperDiff));
                lowerSumView.setText(NumberFormatter.format(upperDiff));
            }

            if (null != lowerForeBase && null != lowerForeAux) {
                // The same two constants and thresholds are applied to the underground fore
                // readings, basic minus aux.
                Double lowerResult = lowerForeBase - lowerForeAux + 30155;
                Double lowerResult2 = lowerForeBase - lowerForeAux + 60650;

                Spanned spanned;

                if (Math.abs(lowerResult) < 10) {
                    if (Math.abs(lowerResult) > 5) {
                        spanned = Html.fromHtml(getString(R.string.text_red, lowerResult + "指标不合格"));
                    } else {
                        spanned = Html.fromHtml(getString(R.string.text_green, NumberFormatter.format(lowerResult)));
                    }
                } else if (Math.abs(lowerResult2) < 10) {
                    if (Math.abs(lowerResult2) > 5) {
                        spanned = Html.fromHtml(getString(R.string.text_red, lowerResult2 + "指标不合格"));
                    } else {
                        spanned = Html.fromHtml(getString(R.string.text_green, NumberFormatter.format(lowerResult2)));
                    }
                } else {
                    spanned = Html.fromHtml(getString(R.string.text_red, "K常数异常"));
                }
                lowerResultView.setText(spanned);
            }
        }

    }


    @Override
    public final void initInputMethod() {
        try {
            super.initInputMethod();

            // The lookup is by the id from the intent. When no row matches or its JSON is empty,
            // nothing below runs and loaded stays false.
            levelRecord = CommonJsonQueries.findFirstById(commonJsonDao, commonJson);
            if (null != levelRecord && !Strings.isNullOrEmpty(levelRecord.jsonString)) {
                levelData = (LevelConfig) JsonUtil.fromJson(levelRecord.jsonString, LevelConfig.class);

                if (null != levelData) {
                    // The subtitle shows the station order from the config.
                    titleBar.getCenterSubTextView().setText("第" + levelData.order + "站");

                    if (null != levelData.ground) {
                        upperBaseInput.setText(NumberFormatter.format(levelData.ground.backBasic));
                        upperAuxInput.setText(NumberFormatter.format(levelData.ground.backAux));
                        upperSecondInput.setText(NumberFormatter.format(levelData.ground.foreBasic));
                    } else {
                        // When a section is missing, its inputs are blanked instead of keeping
                        // layout defaults.
                        upperBaseInput.setText("");
                        upperAuxInput.setText("");
                        upperSecondInput.setText("");
                    }

                    if (null != levelData.underGround) {
                        lowerBaseInput.setText(NumberFormatter.format(levelData.underGround.foreBasic));
                        lowerAuxInput.setText(NumberFormatter.format(levelData.underGround.foreAux));
                        lowerSecondInput.setText(NumberFormatter.format(levelData.underGround.backBasic));
                    } else {
                        lowerBaseInput.setText("");
                        lowerAuxInput.setText("");
                        lowerSecondInput.setText("");
                    }

                    // An explicit refresh is needed here because loaded is still false, so the
                    // setText calls above did not trigger one.
                    refreshDiffs();
                }
                // loaded is set whenever a non-empty record was found, even if parsing returned
                // null. In that case later refreshes return early because levelData is null.
                loaded = true;

                // Focus and the soft keyboard are requested on the first ground input after a 500
                // ms delay rather than immediately.
                DelayUtils.delay(500L, new DelayUtils.DelayCallback() {
                    @Override
                    public void onDelay() {
                        upperBaseInput.requestFocus();
                        KeyboardUtils.showSoftInput(upperBaseInput);
                    }
                });

            }
        } catch (Exception e) {
            // Failures here are only logged, with no toast, unlike initViews.
            Log2.logException(e);
        }
    }
}
