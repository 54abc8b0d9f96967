/*
 * Collects the point names for a connection station, checks them, and writes one or two
 * SurveyStation records per index, each with its ordered SurveyStationPoint rows, under the
 * current RouteDataRound. checkIntent reads the route, round and DAOs and builds the preference
 * key. initViews wires the inputs and the shared point picker, and restores any saved SurveyItem
 * config. A submit tap fills pointListA, pointListB, dmJjdValue and dxJjdValue, creates any
 * missing route points, and then calls prepareStationData and createStations in that order.
 * Subclasses supply the station types, the loaders and the data preparation; the base reads
 * stationNamePrefix, pointNameA, pointNameB and stationConfig as they leave them.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.common.storage.pref.PrefStore;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.SurveyItem;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.util.DuplicateUtil;
import com.soldelio.pocket.util.EditTextUtil;
import com.soldelio.pocket.util.JsonUtil;
import com.google.common.base.Strings;
import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * createStations dereferences stationConfig, stationNamePrefix, pointNameA and routeDataRound with
 * no null checks, so these must be set before submit reaches it. stationConfig is restored only
 * when a saved config exists under prefKey.
 */
public abstract class BaseCreateConnectionStationActivity extends BaseInputActivity {


    //站号标识
    /** The suffix A. */
    protected String suffixA = "_A";
    
    /** The suffix B. */
    protected String suffixB = "_B";
    
    /** The suffix upper. */
    protected String suffixUpper = "_上";
    
    /** The suffix lower. */
    protected String suffixLower = "_下";
    
    /** The station name A. */
    protected String stationNameA = "";

    /** The station name B. */
    protected String stationNameB = "";
    
    /** The station name prefix. */
    protected String stationNamePrefix;
    
    /** The point name A. */
    protected String                 pointNameA;
    
    /** The point name B. */
    protected String                 pointNameB;
    
    /** The type. */
    protected int type = 1;
    
    /** The monitor item type. */
    protected String monitorItemType;
    
    /** The route data round. */
    protected RouteDataRound     routeDataRound;
    
    /** The route point dao. */
    protected RoutePointDao      routePointDao;
    
    /** The station dao. */
    protected SurveyStationDao      stationDao;
    
    /** The route data round dao. */
    protected RouteDataRoundDao  routeDataRoundDao;
    
    /** The station point dao. */
    protected SurveyStationPointDao stationPointDao;
    
    /** The route. */
    protected Route route;
    
    /** The all route points. */
    protected List<RoutePoint> allRoutePoints;
    
    /** The route points. */
    protected List<RoutePoint> routePoints;
    
    /** The cenote name. */
    protected String cenoteName;
    
    /** The station config. */
    protected SurveyItem stationConfig;
    
    /** The point choices. */
    protected LinkedHashMap<String, ParcelablePair> pointChoices;
    
    /** The choice dialog. */
    protected PairPickerDialog choiceDialog;
    
    /** The pref store. */
    protected PrefStore prefStore;
    
    /** The pref key. */
    protected String prefKey;


    /** The selected input index. */
    protected int selectedInputIndex;

    /** The point list A. */
    //地面流量点
    protected List<String> pointListA = Lists.newArrayList();

    /** The point list B. */
    //地下流量点
    protected List<String> pointListB = Lists.newArrayList();


    //地面静液点
    /** The dm jjd value. */
    protected String dmJjdValue = "";

    //地下静液点
    /** The dx jjd value. */
    protected String dxJjdValue = "";

    /** The unused value. */
    protected String unusedValue = "";


    /** The ll AB. */
    protected LinearLayout llAb;

    /** The rb mode A. */
    protected RadioButton rbModeA;

    /** The rb mode B. */
    protected RadioButton rbModeB;

    /** The et station name. */
    protected EditText etStationName;
    
    /** The btn setting. */
    protected TextView btnSetting;

    /** The et dm ljfx. */
//    地面流量点
    protected EditText etDmLjfx;
    
    /** The et dmljfx 2. */
    protected EditText etDmLjfx2;
    
    /** The iv dm ljfx. */
    protected ImageView ivDmLjfx;
    
    /** The iv dmljfx 2. */
    protected ImageView ivDmLjfx2;
    /** The view divider dm2. */
    protected View dividerDm2;

    /** The ll dm 2. */
    protected LinearLayout llDm2;

    //地面静液点
    /** The et dm jjd. */
    protected EditText etDmJjd;
    
    /** The iv dm jjd. */
    protected ImageView ivDmJjd;
    
    /** The view divider AB. */
    protected View dividerAb;


    /** The et dx jjd. */
    protected EditText etDxJjd;
    
    /** The iv dx jjd. */
    protected ImageView ivDxJjd;

    /** The et dx ljfx. */
    protected EditText etDxLjfx;
    
    /** The iv dx ljfx. */
    protected ImageView ivDxLjfx;

    /** The et dx ljfx 2. */
    protected EditText etDxLjfx2;
    
    /** The iv dx ljfx 2. */
    protected ImageView ivDxLjfx2;
    
    /** The view divider dx 2. */
    protected View dividerDx2;

    /** The ll dx 2. */
    protected LinearLayout llDx2;


    /** The btn submit. */
    //底部 提交
    protected TextView btnSubmit;



    /* (non-Javadoc)
     * @see com.soldelio.pocket.ui.base.activities.BaseInputActivity#getLayoutId()
     */
    @Override
    public final int getLayoutId() {
        // The method is final, so every subclass uses this layout, and the ids looked up in
        // initViews must exist in it.
        return R.layout.activity_create_connect_station2;
    }



    /* (non-Javadoc)
     * @see com.soldelio.pocket.ui.base.activities.BaseInputActivity#checkIntent(android.os.Bundle)
     */
    @Override
    public final boolean checkIntent(Bundle extras) {
        // Failures here are only logged. routeDataRound must be present, because the pref key
        // built below dereferences it. If the catch runs, the remaining fields stay unset and
        // super.checkIntent still decides the result.
        try {
            // Each value is read inside one try. If a read throws, every field assigned after it
            // stays at its default for the rest of the activity's life.
            route = getExtra("com.soldelio.pocket.standard.extra.ROUTE");
            type = getIntExtra("TYPE");
            routeDataRound = getExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
            monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");
            // All four DAOs come from the same PocketHub holder. The submit handler and
            // createStations use them later without fetching them again.
            stationDao = PocketHub.getEntityDao(activity).stationDao;
            routeDataRoundDao = PocketHub.getEntityDao(activity).routeDataRoundDao;
            routePointDao = PocketHub.getEntityDao(activity).routePointDao;
            stationPointDao = PocketHub.getEntityDao(activity).stationPointDao;
            stationDao = PocketHub.getEntityDao(activity).stationDao;
            prefStore = new PrefStore(activity);
            // The key ends with the round's location, so saved station configs are kept per
            // location. initViews and onActivityResult read back the same key. A null
            // routeDataRound throws here, the catch only logs it, and prefKey stays null.
            prefKey = "pref_st_con_su_id_" + routeDataRound.location;
        } catch (Exception e) {
            Log2.logException(e);
        }
        // The base class still decides the result, even when the reads above failed.
        return super.checkIntent(extras);
    }

    /* (non-Javadoc)
     * @see com.soldelio.pocket.ui.base.activities.BaseInputActivity#initViews()
     */
    @Override
    public void initViews() {
        // Everything below sits in one try. A failure partway through leaves the later listeners
        // unattached and shows the initialize_exception toast instead of crashing.
        try {
            // The base setup runs first; titleBar, used at the end of this method, is a base-class
            // member.
            super.initViews();

            llAb = (LinearLayout) findViewById(R.id.ll_ab);
            rbModeA = (RadioButton) findViewById(R.id.rb_a);
            rbModeB = (RadioButton) findViewById(R.id.rb_b);
            etStationName = (EditText) findViewById(R.id.et_station_name);
            btnSetting = (TextView) findViewById(R.id.btn_setting);
            etDmLjfx = (EditText) findViewById(R.id.et_dmljfx);
            ivDmLjfx = (ImageView) findViewById(R.id.iv_dmljfx);
            etDmLjfx2 = (EditText) findViewById(R.id.et_dmljfx_2);
            ivDmLjfx2 = (ImageView) findViewById(R.id.iv_dmljfx_2);
            etDmJjd = (EditText) findViewById(R.id.et_dmjjd);
            ivDmJjd = (ImageView) findViewById(R.id.iv_dmjjd);
            etDxJjd = (EditText) findViewById(R.id.et_dxjjd);
            ivDxJjd = (ImageView) findViewById(R.id.iv_dxjjd);
            etDxLjfx = (EditText) findViewById(R.id.et_dxljfx);
            ivDxLjfx = (ImageView) findViewById(R.id.iv_dxljfx);
            dividerDm2 = (View) findViewById(R.id.view_divider_dm2);
            llDm2 = (LinearLayout) findViewById(R.id.ll_dm2);
            dividerDx2 = (View) findViewById(R.id.view_divider_dx2);
            llDx2 = (LinearLayout) findViewById(R.id.ll_dx2);
            etDxLjfx2 = (EditText) findViewById(R.id.et_dxljfx2);
            ivDxLjfx2 = (ImageView) findViewById(R.id.iv_dxljfx2);
            dividerAb = (View) findViewById(R.id.view_divider_ab);
            btnSubmit = (TextView) findViewById(R.id.btn_submit_bottom);

            // The same helper is applied to the station name and all six point inputs, because
            // their text becomes names that are compared with route point types.
            EditTextUtil.makeUppercaseInputs(
                    etStationName,
                    // 地面流量点
                    etDmLjfx, etDmLjfx2,
                    // 地面静液点
                    etDmJjd,
                    // 地下静液点
                    etDxJjd,
                    // 地下流量点
                    etDxLjfx, etDxLjfx2);

            // Each picker icon records which input it belongs to in selectedInputIndex before it
            // opens the shared dialog. onDialogResult uses that index, 1 to 6, to write the choice
            // back. The input's current trimmed text is passed as the starting value.
            ivDmLjfx.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    selectedInputIndex = 1;
                    showPointChoice(etDmLjfx.getText().toString().trim());
                }
            });

            ivDmLjfx2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    selectedInputIndex = 2;
                    showPointChoice(etDmLjfx2.getText().toString().trim());
                }
            });

            ivDmJjd.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    selectedInputIndex = 3;
                    showPointChoice(etDmJjd.getText().toString().trim());
                }
            });

            ivDxJjd.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    selectedInputIndex = 4;
                    showPointChoice(etDxJjd.getText().toString().trim());
                }
            });

            ivDxLjfx.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    selectedInputIndex = 5;
                    showPointChoice(etDxLjfx.getText().toString().trim());
                }
            });

            ivDxLjfx2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    selectedInputIndex = 6;
                    showPointChoice(etDxLjfx2.getText().toString().trim());
                }
            });


            // Both lists start empty. The submit handler replaces them again on every tap.
            pointListB = Lists.newArrayList();
            pointListA = Lists.newArrayList();
            btnSubmit.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {

                    // Fresh lists on every tap: otherwise a second tap after a failed check would
                    // append the same names again and set off the duplicate check.
                    pointListA = Lists.newArrayList();
                    pointListB = Lists.newArrayList();


                    // Both values are cleared so that a submit which fails early cannot leave
                    // values from an earlier attempt.
                    dxJjdValue = "";
                    dmJjdValue = "";

                    //点位名称 validate
                    if (etStationName.getText().toString().trim().length() <= 0) {
                        ToastUtils.showLong(getString(R.string.cenote_name) + getString(R.string.can_not) + getString(R.string.is_null));
                        return;
                    } else {
                        // cenoteName is the field_connection_cenote_pre string followed by the
                        // trimmed typed name. The length limit below applies to this combined
                        // string.
                        cenoteName = (getString(R.string.field_connection_cenote_pre) + etStationName.getText().toString().trim());
                    }


                    // The limit counts the prefix too. For example, with a 2-character prefix, a
                    // typed name of 9 characters gives 11 and is rejected, while 8 is accepted.
                    if (cenoteName.length() > 10) {
                        ToastUtils.showLong(getString(R.string.cenote_name) + getString(R.string.length) + getString(R.string.can_not) + getString(R.string.bigger) + "10");
                        return;
                    }
                    // Names must be unique within the round's name. A null result from the helper
                    // counts as no match.
                    List<SurveyStation> surveyStations = SurveyStationHelper.findStationsByKeyPair(stationDao, routeDataRound.name, cenoteName);
                    if (surveyStations != null && surveyStations.size() > 0) {
                        ToastUtils.showLong(getString(R.string.cenote_name) + getString(R.string.already) + getString(R.string.existed));
                        return;
                    }

                    //地面流量点
                    if (etDmLjfx.getText().toString().trim().length() == 0) {
                        ToastUtils.showLong(getString(R.string.field_connection_dmljfx) + getString(R.string.can_not) + getString(R.string.is_null));
                        return;
                    } else {
                        // The first ground flow point is required, so pointListA.get(0) always
                        // exists when createStations runs. The closing point there depends on
                        // that.
                        pointListA.add(etDmLjfx.getText().toString().trim());
                    }

                    // The second ground input is only checked while llDm2 is visible.
                    // updateDividerVisibility shows it when config.status is above 1.
                    if (llDm2.getVisibility() == View.VISIBLE) {
                        if (etDmLjfx2.getText().toString().trim().length() == 0) {
                            ToastUtils.showLong(getString(R.string.field_connection_dmljfx_2) + getString(R.string.can_not) + getString(R.string.is_null));
                            return;
                        } else {
                            pointListA.add(etDmLjfx2.getText().toString().trim());
                        }
                    }

                    //地面静液点
                    if (etDmJjd.getText().toString().trim().length() == 0) {
                        ToastUtils.showLong(getString(R.string.field_connection_dmjjd) + getString(R.string.can_not) + getString(R.string.is_null));
                        return;
                    } else {
                        dmJjdValue = etDmJjd.getText().toString().toUpperCase().trim();

                    }

                    //地下静液点
                    if (etDxJjd.getText().toString().trim().length() == 0) {
                        ToastUtils.showLong(getString(R.string.field_connection_dxjjd) + getString(R.string.can_not) + getString(R.string.is_null));
                        return;
                    } else {
                        // Like the ground value above, this is stored trimmed, and createStations
                        // later matches it against route point types.
                        dxJjdValue = etDxJjd.getText().toString().trim();
                    }


                    if (etDxLjfx.getText().toString().trim().length() == 0) {
                        ToastUtils.showLong(getString(R.string.field_connection_dxljfx) + getString(R.string.can_not) + getString(R.string.is_null));
                        return;
                    } else {
                        pointListB.add(etDxLjfx.getText().toString().trim());
                    }

                    // This uses dividerDx2 instead of llDx2. updateDividerVisibility always sets
                    // the two to the same visibility.
                    if (dividerDx2.getVisibility() == View.VISIBLE) {
                        if (etDxLjfx2.getText().toString().trim().length() == 0) {
                            ToastUtils.showLong(getString(R.string.field_connection_dxljfx_2) + getString(R.string.can_not) + getString(R.string.is_null));
                            return;
                        } else {
                            pointListB.add(etDxLjfx2.getText().toString().trim());
                        }
                    }


                    // This list is loaded fresh from the database on each submit. The loop below
                    // adds to it, and createStations searches it for every point name.
                    routePoints = RoutePointHelper.loadRoutePointsByPair(routePointDao, routeDataRound.location, routeDataRound.description);
                    // Every name the user entered goes into one list: underground flow, ground
                    // flow, then the two jjd values. For example, if both jjd inputs hold J1, the
                    // toast names J1 and nothing is written.
                    List<String> allPoints = Lists.newArrayList();
                    allPoints.addAll(pointListB);
                    allPoints.addAll(pointListA);
                    allPoints.add(dxJjdValue);
                    allPoints.add(dmJjdValue);
                    Set<String> duplicateSet = DuplicateUtil.findDuplicates(allPoints);
                    if (!duplicateSet.isEmpty()) {
                        // Only the first element of the duplicate set is shown, even when several
                        // names repeat.
                        ToastUtils.showLong(getString(R.string.toast_cfdm) + duplicateSet.iterator().next());
                        return;
                    }


                    // create the route points that do not exist yet
                    for (final String name : allPoints) {
                        RoutePoint routePoint = (RoutePoint) Iterables.find(routePoints, new Predicate() {
                            @Override
                            public boolean apply(Object input) {
                                return ((RoutePoint) input).type.equalsIgnoreCase(name);
                            }
                        }, null);
                        if (routePoint == null) {
                            routePoint = RoutePointHelper.createRoutePoint(routePointDao, name, routeDataRound.location, routeDataRound.description);
                            routePoints.add(routePoint);
                        }
                    }

                    // Data preparation must come first, because createStations reads
                    // stationConfig, stationNamePrefix, pointNameA and pointNameB in the state
                    // this call leaves them.
                    prepareStationData();
                    createStations();


                }
            });
            routePointDao = PocketHub.getEntityDao(activity).routePointDao;
            // The picker uses its own list, allRoutePoints, loaded once here. It is kept apart
            // from routePoints, which the submit handler reloads.
            allRoutePoints = RoutePointHelper.loadRoutePointsByPair(routePointDao, routeDataRound.location, routeDataRound.description);
            // match on the 井 / A / B type prefix
            Iterables.removeIf(allRoutePoints, new Predicate() {
                @Override
                public boolean apply(Object input) {
                    // startsWith compares case-sensitively, so a type such as "a1" stays in the
                    // picker while "A1" is removed.
                    RoutePoint point = (RoutePoint) input;
                    return point.type.startsWith("井")
                            || point.type.startsWith("A")
                            || point.type.startsWith("B");
                }
            });
            // The choice map comes from the filtered list, so the removed route points never show
            // up in the picker.
            pointChoices = RoutePointHelper.mapPairsByUuid(allRoutePoints);


            if (choiceDialog == null) {
                // The dialog is built once with request code 132 and the map as it stands now.
                // onDialogResult handles that same code to fill the selected input.
                choiceDialog = new PairPickerDialog((DialogFragmentActivity) activity, 132, pointChoices);
            }

            final String prefStationConfig = prefStore.getString(prefKey);
            if (!Strings.isNullOrEmpty(prefStationConfig)) {
                // If the saved string fails to parse, the exception goes to the outer catch, and
                // the listeners set after this line are not attached.
                stationConfig = JsonUtil.fromJsonAs(prefStationConfig, SurveyItem.class);
            }

            // The back arrow goes through onBackPressed, so it asks for the same confirmation as
            // the system back key.
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onBackPressed();
                }
            });
            titleBar.getCenterSubTextView().setVisibility(View.GONE);
            titleBar.getCenterTextView().setText(R.string.text_create_station);

        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == 127) {
            try {
                // For request code 127 the config is read again from the same preference key, and
                // the second-input rows are updated to match. Errors are only logged.
                final String spRemark = prefStore.getString(prefKey);
                if (!Strings.isNullOrEmpty(spRemark)) {
                    stationConfig = JsonUtil.fromJsonAs(spRemark, SurveyItem.class);
                    updateDividerVisibility(stationConfig);

                }
            } catch (Exception e) {
                Log2.logException(e);
            }
        }
    }

    /**
     * Update divider visibility.
     *
     * @param config the config
     */
    //根据数量显示隐藏
    protected final void updateDividerVisibility(SurveyItem config) {
        // A null config leaves both rows as they are.
        if (config == null) return;
        // flag controls the second underground input and status the second ground input. For
        // example, flag 2 and status 1 show llDx2 and hide llDm2, so submit then requires
        // etDxLjfx2 and ignores etDmLjfx2.
        if (config.flag > 1) {
            llDx2.setVisibility(View.VISIBLE);
            dividerDx2.setVisibility(View.VISIBLE);
        } else {
            llDx2.setVisibility(View.GONE);
            dividerDx2.setVisibility(View.GONE);
        }

        if (config.status > 1) {
            llDm2.setVisibility(View.VISIBLE);
            dividerDm2.setVisibility(View.VISIBLE);
        } else {
            llDm2.setVisibility(View.GONE);
            dividerDm2.setVisibility(View.GONE);
        }
    }

    /**
     * Fill inputs.
     *
     * @param config the config
     */
    protected final void fillInputs(SurveyItem config) {
        // Only the station name comes from config. The point inputs are filled from the fields, so
        // loadModeA or loadModeB must run first for them to show config's values.
        if (config == null) return;

        if (!Strings.isNullOrEmpty(config.name)) {
            // replace removes every 井 character, not only a leading one.
            etStationName.setText(config.name.replace("井", ""));
        }
        // At most the first two entries are used. Empty lists and empty values leave the inputs as
        // they are, without clearing them.
        if (pointListA != null && pointListA.size() > 0) {

            if (pointListA.size() > 0) {
                etDmLjfx.setText(pointListA.get(0));
            }
            if (pointListA.size() > 1) {
                etDmLjfx2.setText(pointListA.get(1));
            }

        }

        if (!Strings.isNullOrEmpty(dmJjdValue)) {
            etDmJjd.setText(dmJjdValue);
        }

        if (!Strings.isNullOrEmpty(dxJjdValue)) {
            etDxJjd.setText(dxJjdValue);
        }

        if (pointListB != null && pointListB.size() > 0) {
            if (pointListB.size() > 0) {
                etDxLjfx.setText(pointListB.get(0));
            }
            if (pointListB.size() > 1) {
                etDxLjfx2.setText(pointListB.get(1));
            }
        }

    }

    /* (non-Javadoc)
     * @see com.soldelio.pocket.ui.base.activities.BaseInputActivity#onDialogResult(int, int, android.os.Bundle)
     */
    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle bundle) {
        // Results other than OK are dropped for every dialog request code.
        if (resultCode == Activity.RESULT_OK) {

            try {

                switch (requestCode) {
                    case 55: {
                        // Request 55 comes from the ConfirmDialog opened in onBackPressed.
                        // Confirming ends the activity with RESULT_CANCELED and an empty intent.
                        Intent i = new Intent();
                        setResult(Activity.RESULT_CANCELED, i);
                        finish();
                        break;
                    }
                    case 132: {

                        // The picked value goes into the input whose icon was tapped last. An
                        // index outside 1 to 6, such as the starting 0, writes nothing.
                        ParcelablePair choice = SingleChoiceDialog.getSelectedChoice(bundle);
                        if (selectedInputIndex == 1) {
                            etDmLjfx.setText(choice.value);
                        } else if (selectedInputIndex == 2) {
                            etDmLjfx2.setText(choice.value);
                        } else if (selectedInputIndex == 3) {
                            etDmJjd.setText(choice.value);
                        } else if (selectedInputIndex == 4) {
                            etDxJjd.setText(choice.value);
                        } else if (selectedInputIndex == 5) {
                            etDxLjfx.setText(choice.value);
                        } else if (selectedInputIndex == 6) {
                            etDxLjfx2.setText(choice.value);
                        }

                        break;
                    }
                    default: {
                        // Codes this class does not handle go to the base class, which only
                        // receives OK results.
                        super.onDialogResult(requestCode, resultCode, bundle);
                    }
                }
            } catch (Exception e) {
                Log2.logException(e);
            }

        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back never finishes directly. The activity only closes when this dialog returns OK under
        // request code 55.
        ConfirmDialog.show(this, 55, getString(R.string.confirm_prompt_title), getString(R.string.discard_create));
    }

    /**
     * Prepare station data.
     */
    protected abstract void prepareStationData();

    /**
     * Load route points.
     */
    protected abstract void loadRoutePoints();

    /**
     * Load survey stations.
     */
    protected abstract void loadSurveyStations();

    /**
     * Gets the underground station type.
     *
     * @return the underground station type
     */
    protected abstract String getUndergroundStationType();

    /**
     * Gets the above ground station type.
     *
     * @return the above ground station type
     */
    protected abstract String getAboveGroundStationType();

    /**
     * Apply mode A.
     */
    protected final void applyModeA() {
        // Mode A writes into the categories, options, unitName and startLabel fields and marks
        // abbreviation "a". Mode B uses a separate set of fields, so the two can be held in one
        // config. The list objects are stored as they are; submit assigns fresh lists instead of
        // clearing these, so config keeps its contents.
        stationConfig.abbreviation = "a";
        stationConfig.options = pointListB;
        stationConfig.categories = pointListA;
        stationConfig.unitName = dxJjdValue;
        stationConfig.startLabel = dmJjdValue;

    }

    /**
     * Apply mode B.
     */
    protected final void applyModeB() {
        // This is the mode B mirror of applyModeA. stationConfig must be non-null.
        stationConfig.abbreviation = "b";
        stationConfig.aliases = pointListB;
        stationConfig.tags = pointListA;
        stationConfig.unitSymbol = dxJjdValue;
        stationConfig.endLabel = dmJjdValue;


    }

    /**
     * Load mode A.
     */
    protected final void loadModeA() {
        // This reverses applyModeA and reads the same four fields back into the working lists and
        // values that fillInputs and createStations use.
        pointListA = stationConfig.categories;
        dmJjdValue = stationConfig.startLabel;
        dxJjdValue = stationConfig.unitName;
        pointListB = stationConfig.options;
    }

    /**
     * Load mode B.
     */
    protected final void loadModeB() {
        // This reverses applyModeB. A field left null in config makes the matching list null, and
        // fillInputs skips a null list.
        pointListA = stationConfig.tags;
        dmJjdValue = stationConfig.endLabel;
        dxJjdValue = stationConfig.unitSymbol;
        pointListB = stationConfig.aliases;

    }

    /**
     * Creates the stations.
     */
    protected final void createStations() {
        // The subclass loaders run before any lookup below. The lookups search routePoints by
        // exact type, so case must match.
        loadRoutePoints();
        loadSurveyStations();

        // pointA is matched by exact type. When it is missing, it is created under route.clientId and
        // monitorItemType, the route key the round's location holds.
        RoutePoint pointA = (RoutePoint) Iterables.find(routePoints, new Predicate() {
            @Override
            public boolean apply(Object input) {
                return ((RoutePoint) input).type.equals(pointNameA);
            }
        }, null);
        if (pointA == null) {
            pointA = RoutePointHelper.createRoutePoint(routePointDao, pointNameA, route.clientId, monitorItemType);
            routePoints.add(pointA);
        }

        // pointB is only looked up or created when sortOrder is above 1. Each later use of pointB
        // is behind the same check, so it is never read while null.
        RoutePoint pointB = null;
        if (stationConfig.sortOrder > 1) {
            pointB = (RoutePoint) Iterables.find(routePoints, new Predicate() {
                @Override
                public boolean apply(Object input) {
                    return ((RoutePoint) input).type.equals(pointNameB);
                }
            }, null);
            if (pointB == null) {
                pointB = RoutePointHelper.createRoutePoint(routePointDao, pointNameB, route.clientId, monitorItemType);
                routePoints.add(pointB);
            }
        }

        // The indices run from 1 to stationConfig.type, unless level is positive, in which case
        // only that single index is built. For example, type 3 and level 0 give 1, 2, 3; level 2
        // gives only 2; type 0 and level 0 build nothing.
        int v = stationConfig.type;
        int maxIndex = v;
        int startIndex = 1;

        if (stationConfig.level > 0) {
            startIndex = stationConfig.level;
            maxIndex = stationConfig.level;
        }

        List<String> stationKeys = Lists.newArrayList();
        String existed = "";
        for (int index = startIndex; index <= maxIndex; index++) {
            // For example, prefix "P", index 1, maxCount 4 and dmJjdValue "J1" give "P_1_上4_J1",
            // and the lower-side name for dxJjdValue "J2" is "P_1_下4_J2".
            stationNameA = stationNamePrefix + "_" + index + suffixUpper + stationConfig.maxCount + "_" + dmJjdValue;
            stationNameB = stationNamePrefix + "_" + index + suffixLower + stationConfig.maxCount + "_" + dxJjdValue;
            //Station, 上口
            final String stationName = stationNameA;
            // If unitLabel contains 地下站 the upper station is skipped, and if it contains 地上站 the
            // lower one is skipped further down. unitLabel must not be null.
            final boolean dxjz = stationConfig.unitLabel.contains("地下站");
            if (!dxjz) {
                List<SurveyStation> sameNameStations = SurveyStationHelper.findStationsByKeyPair(stationDao, routeDataRound.name, stationName);
                boolean duplicate = sameNameStations != null && sameNameStations.size() > 0;

                if (duplicate) {
                    // An existing name does not stop the loop. It is added to the list for the
                    // final toast, and the other stations are still created.
                    existed += "\r\n" + stationName;
                } else {
                    int pointSequence = 0;
                    RoutePoint routePoint = (RoutePoint) Iterables.find(routePoints, new Predicate() {
                        @Override
                        public boolean apply(Object input) {
                            return ((RoutePoint) input).type.equals(dmJjdValue);
                        }
                    }, null);
                    SurveyStation station = SurveyStationHelper.createStation();
                    station.category = AccountHelper.getUser().getId();
                    // level is the number of ground points plus sortOrder plus one. For example, 2
                    // ground points and sortOrder 2 give 5, which is also the number of station
                    // points written below: two list points, pointA, pointB and the closing point.
                    station.level = pointListA.size() + stationConfig.sortOrder + 1;
                    station.grade = stationConfig.count;
                    station.name = stationName;
                    station.remark = routeDataRound.name;

                    station.unit = "2";
                    station.owner = getAboveGroundStationType();
                    station.photo = stationName;
                    if (routePoint != null) {
                        station.address = routePoint.name;
                    }
                    if (stationConfig.ratio != null) {
                        station.ratio = stationConfig.ratio;
                    }
                    // insertOrReplace returns the row id, which is stored back in the station.
                    // station.code is added to stationKeys, and each point written below refers to
                    // it through remark.
                    station.id = stationDao.insertOrReplace(station);
                    stationKeys.add(station.code);
                    // Sequences start at 1 and follow list order. A point whose name matches no
                    // route type exactly still gets a row, but its stationCode and code are left
                    // unset.
                    for (final String pointNA : pointListA) {
                        pointSequence++;

                        routePoint = (RoutePoint) Iterables.find(routePoints, new Predicate() {
                            @Override
                            public boolean apply(Object input) {
                                return ((RoutePoint) input).type.equals(pointNA);
                            }
                        }, null);

                        SurveyStationPoint stationPoint = new SurveyStationPoint();
                        stationPoint.name = UUID.randomUUID().toString();
                        if (routePoint != null) {
                            stationPoint.stationCode = routePoint.name;
                            stationPoint.code = routePoint.type;
                        }
                        stationPoint.sequence = pointSequence;
                        stationPoint.extra = routeDataRound.name;
                        stationPoint.remark = station.code;
                        stationPointDao.insertOrReplace(stationPoint);
                    }
                    pointSequence++;
                    // pointA always follows the list points, so with 2 ground points its sequence
                    // is 3.
                    SurveyStationPoint stationPoint = new SurveyStationPoint();
                    stationPoint.name = UUID.randomUUID().toString();
                    if (routePoint != null) {
                        stationPoint.stationCode = pointA.name;
                        stationPoint.code = pointA.type;
                    }
                    stationPoint.sequence = pointSequence;
                    stationPoint.extra = routeDataRound.name;
                    stationPoint.remark = station.code;
                    stationPointDao.insertOrReplace(stationPoint);

                    // pointB takes the next sequence, so the closing point moves back by one
                    // position.
                    if (stationConfig.sortOrder > 1) {
                        pointSequence++;
                        stationPoint = new SurveyStationPoint();
                        stationPoint.name = UUID.randomUUID().toString();
                        if (routePoint != null) {
                            stationPoint.stationCode = pointB.name;
                            stationPoint.code = pointB.type;
                        }
                        stationPoint.sequence = pointSequence;
                        stationPoint.extra = routeDataRound.name;
                        stationPoint.remark = station.code;
                        stationPointDao.insertOrReplace(stationPoint);
                    }

                    // closing point on the first ground point
                    pointSequence++;
                    // The closing point reuses the first ground point's route point with suffixes
                    // added to its fields. For example, type "A1" gives code "A1(闭)", and its name
                    // gives stationCode name + "_closure". If there is no match, both stay unset.
                    RoutePoint attachRoutePoint = (RoutePoint) Iterables.find(routePoints, new Predicate() {
                        @Override
                        public boolean apply(Object input) {
                            return ((RoutePoint) input).type.equals(pointListA.get(0));
                        }
                    }, null);
                    stationPoint = new SurveyStationPoint();
                    stationPoint.name = UUID.randomUUID().toString();

                    if (attachRoutePoint != null) {
                        stationPoint.stationCode = attachRoutePoint.name + "_closure";
                        stationPoint.code = attachRoutePoint.type + "(闭)";
                    }
                    stationPoint.sequence = pointSequence;
                    stationPoint.extra = routeDataRound.name;
                    stationPoint.remark = station.code;
                    stationPointDao.insertOrReplace(stationPoint);
                }


            }

            // The lower station mirrors the upper one. It uses pointListB, dxJjdValue and the
            // underground station type, and the same pointA and pointB follow the list.
            if (!stationConfig.unitLabel.contains("地上站")) {
                //Station, 下口
                final String stationName2 = stationNameB;
                List<SurveyStation> sameNameStations = SurveyStationHelper.findStationsByKeyPair(stationDao, routeDataRound.name, stationName2);
                boolean duplicate = sameNameStations != null && sameNameStations.size() > 0;

                if (duplicate) {
                    existed += "\r\n" + stationName2;
                } else {
                    int pointSequence = 0;
                    RoutePoint routePoint = (RoutePoint) Iterables.find(routePoints, new Predicate() {
                        @Override
                        public boolean apply(Object input) {
                            return ((RoutePoint) input).type.equals(dxJjdValue);
                        }
                    }, null);
                    SurveyStation station = SurveyStationHelper.createStation();
                    station.category = AccountHelper.getUser().getId();
                    // As on the upper side, for example 1 underground point and sortOrder 1 give
                    // 3: the list point, pointA and the closing point.
                    station.level = pointListB.size() + stationConfig.sortOrder + 1;
                    station.grade = stationConfig.count;
                    station.name = stationName2;
                    station.unit = "2";
                    station.owner = getUndergroundStationType();
                    station.remark = routeDataRound.name;
                    station.photo = stationName2;

                    if (routePoint != null) {
                        station.address = routePoint.name;
                    }
                    if (stationConfig.ratio != null) {
                        station.ratio = stationConfig.ratio;
                    }
                    station.id = stationDao.insertOrReplace(station);
                    stationKeys.add(station.code);
                    // These sequences restart at 1, because the lower station numbers its points
                    // separately from the upper one.
                    for (final String pointNB : pointListB) {
                        pointSequence++;

                        routePoint = (RoutePoint) Iterables.find(routePoints, new Predicate() {
                            @Override
                            public boolean apply(Object input) {
                                return ((RoutePoint) input).type.equals(pointNB);
                            }
                        }, null);

                        SurveyStationPoint stationPoint = new SurveyStationPoint();
                        stationPoint.name = UUID.randomUUID().toString();
                        if (routePoint != null) {
                            stationPoint.stationCode = routePoint.name;
                            stationPoint.code = routePoint.type;
                        }
                        stationPoint.sequence = pointSequence;
                        stationPoint.extra = routeDataRound.name;
                        stationPoint.remark = station.code;
                        stationPointDao.insertOrReplace(stationPoint);
                    }
                    pointSequence++;
                    SurveyStationPoint stationPoint = new SurveyStationPoint();
                    stationPoint.name = UUID.randomUUID().toString();
                    if (routePoint != null) {
                        stationPoint.stationCode = pointA.name;
                        stationPoint.code = pointA.type;
                    }
                    stationPoint.sequence = pointSequence;
                    stationPoint.extra = routeDataRound.name;
                    stationPoint.remark = station.code;
                    stationPointDao.insertOrReplace(stationPoint);

                    if (stationConfig.sortOrder > 1) {
                        pointSequence++;
                        stationPoint = new SurveyStationPoint();
                        stationPoint.name = UUID.randomUUID().toString();
                        if (routePoint != null) {
                            stationPoint.stationCode = pointB.name;
                            stationPoint.code = pointB.type;
                        }
                        stationPoint.sequence = pointSequence;
                        stationPoint.extra = routeDataRound.name;
                        stationPoint.remark = station.code;
                        stationPointDao.insertOrReplace(stationPoint);
                    }


                    // closing point on the first underground point
                    pointSequence++;
                    // pointListB.get(0) exists because submit requires etDxLjfx before reaching
                    // createStations.
                    RoutePoint attachRoutePoint = (RoutePoint) Iterables.find(routePoints, new Predicate() {
                        @Override
                        public boolean apply(Object input) {
                            return ((RoutePoint) input).type.equals(pointListB.get(0));
                        }
                    }, null);
                    stationPoint = new SurveyStationPoint();
                    stationPoint.name = UUID.randomUUID().toString();

                    if (attachRoutePoint != null) {
                        stationPoint.stationCode = attachRoutePoint.name + "_closure";
                        stationPoint.code = attachRoutePoint.type + "(闭)";
                    }
                    stationPoint.sequence = pointSequence;
                    stationPoint.extra = routeDataRound.name;
                    stationPoint.remark = station.code;
                    stationPointDao.insertOrReplace(stationPoint);
                }
            }


        }
        // roundNo becomes the total number of stations now stored under the round's name, which
        // includes any stations that already existed and not only the new ones.
        long count = SurveyStationHelper.countStations(stationDao, routeDataRound.name);
        routeDataRound.roundNo = (int) count;
        routeDataRoundDao.insertOrReplace(routeDataRound);

        // Names skipped because they already existed are reported in one toast, one per line.
        if (existed.trim().length() > 0) {
            ToastUtils.showLong(getString(R.string.existed) + existed);
        }
        // The activity only finishes with OK when at least one station was created. If every name
        // already existed, it stays open with the toast.
        if (stationKeys.size() > 0) {
            Intent intent = new Intent();
            // The caller gets the codes of the new stations under STATION_CLIENT_STRING, in the
            // order they were created.
            intent.putStringArrayListExtra("STATION_CLIENT_STRING", new ArrayList<String>(stationKeys));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Shows the point choice.
     *
     * @param given the given
     */
    protected final void showPointChoice(String given) {
        // The check uses the filtered list. If every route point type starts with 井, A or B, the
        // picker never opens and a toast is shown instead.
        if (allRoutePoints == null || allRoutePoints.isEmpty()) {
            ToastUtils.showLong(R.string.toast_xmwpzcd);
        } else {
            // The current text is passed as both key and value of the starting pair.
            choiceDialog.show(ParcelablePair.of(given, given));
        }
    }

    /**
     * Clear inputs.
     */
    protected final void clearInputs() {
        // The station name input is not cleared, and neither are the working lists and values;
        // only the six point inputs are emptied.
        etDmLjfx.setText("");
        etDmLjfx2.setText("");

        //地面静液点
        etDmJjd.setText("");

        //地下静液点
        etDxJjd.setText("");

        //地下流量点
        etDxLjfx.setText("");
        etDxLjfx2.setText("");
    }
}
