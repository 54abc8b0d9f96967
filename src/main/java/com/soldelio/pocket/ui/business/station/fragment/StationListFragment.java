/*
 * Backs a screen that lists the survey stations of one monitoring round and lets the user open,
 * delete, copy, export, upload and report on them. Row callbacks and header buttons set shared
 * state such as currentStation or selectedNames, then open a dialog or screen, and the matching
 * onDialogResult or onActivityResult case reads that state back. Nearly every path ends in
 * finishLoading, which reloads the stations by round name, refreshes the list and recomputes which
 * header buttons are enabled. setProject, setRouteData and the public monitorItemType must be set
 * before initArguments and initViews, because both read the project, the round and roundType.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import com.google.common.collect.Iterables;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.FluentIterable;

import com.google.common.base.Strings;
import com.google.common.base.Predicate;
import com.google.common.base.Function;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ValueCallback;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.base.fragment.BaseRoundTipsFragment;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.file.FileUtils;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.StationRecordConverter;
import com.soldelio.pocket.core.sync.StationUploadTask;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.core.login.LoginTask;
import com.soldelio.pocket.core.calc.RouteQueries;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.core.route2.StationUtils;
import com.soldelio.pocket.core.route.station.ItemCallback;
import com.soldelio.pocket.core.route.station.RouteRoundCreateTask;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.dao.LevelStationDataDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.TemplateSelector;
import com.soldelio.pocket.model.monitor.MonitorItemNames;
import com.soldelio.pocket.model.totalstation.StudyRecord;
import com.soldelio.pocket.ui.business.point.activity.CreateTraverseStationActivity;
import com.soldelio.pocket.ui.business.point.activity.RoutePointListActivity;
import com.soldelio.pocket.ui.business.station.activity.ToleranceTraverseActivity;
import com.soldelio.pocket.ui.business.station.view.StationHeaderView;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.export.ExportPaths;
import com.soldelio.pocket.ui.totalstation.activity.MeasureRouter;
import com.soldelio.pocket.ui.totalstation.activity.ToleranceMultiAngelActivity;
import com.soldelio.pocket.ui.widget.WebActivity;
import com.soldelio.pocket.util.FileOpener;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.PermissionChecker;
import com.soldelio.pocket.widget.webview.AgentWebDataActivity;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.model2.StationRecord;
import com.soldelio.web.sdk.model.export.ExportPackage;
import com.soldelio.web.sdk.model.export.RouteExport;
import com.soldelio.web.sdk.model.export.RouteInfo;
import com.soldelio.web.sdk.model.export.UrlData;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Every row callback casts its Object item to SurveyStation, so the adapter must hold only
 * SurveyStation rows or these casts throw ClassCastException.
 */
public abstract class StationListFragment extends BaseRoundTipsFragment implements ItemActionListener2, ValueCallback, ItemCallback<SurveyStation> {

  /**
   * Starts empty and is replaced by the VALUE extra returned for request code 173, which is then
   * shown in a web data screen.
   */
  protected String calcResult = "";
  /**
   * Read from the host intent's IS_LOCAL extra in initArguments, defaulting to false when the
   * extra is absent.
   */
  protected Boolean          isLocal = false;
  /**
   * Built in initViews; finishLoading and updateHeaderState write to it, so they must not run
   * before initViews.
   */
  protected StationHeaderView headerView;
  /**
   * Both storage permissions are requested together on API 23 and above before an export or
   * upload; RxPermissions emits one Boolean that is true only when every requested permission is
   * granted.
   */
  private String[] storagePermissions = {
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE
  };
  /**
   * Created in initViews from the host activity, so it is null until the views are built.
   */
  com.tbruyelle.rxpermissions2.RxPermissions   rxPermissions;
  protected ProjectEntity          project;
  protected List<SurveyStation>    stations;
  /**
   * All five DAOs are fetched in initArguments from the same entity DAO holder; a failure there
   * leaves them null and is only logged.
   */
  protected SurveyStationDao       stationDao;
  protected SurveyStationPointDao  stationPointDao;
  protected TotalStationRecordEntityDao totalStationRecordDao;
  protected RoutePointDao          routePointDao;
  protected CommonJsonDataDao      jsonDataDao;

  /**
   * Passed to PermissionChecker and also holds a per-station key, orientation_point_list_ followed
   * by the station code, that deleteStation removes.
   */
  protected SharedPreferences prefs;
  /** The round's monitor item type, set by the list screen; the round base reads it as roundType. */
  public String monitorItemType;

  /**
   * The tapped item is not read further: openTotalStation looks the station up again in the
   * adapter by position.
   */
  @Override
  public void onItemClick(Object item, int position) {
    openTotalStation((SurveyStation)item, position);
  }

  /**
   * Goes through onBackAction so a subclass can change the long-press behaviour; by default it
   * does the same as a tap.
   */
  @Override
  public void onItemLongClick(Object item, int position) {
    onBackAction((SurveyStation)item, position);
  }

  /**
   * The station is kept in currentStation because the confirmation returns through onDialogResult
   * with request code 96, and deleteStation then reads that field.
   */
  @Override
  public final void onDelete(Object item) {
    currentStation = (SurveyStation)item;
    ConfirmDialog.show(getActivity(), 96, getString(R.string.delete), currentStation.name+getString(R.string.station)+getString(R.string.and)+getString(R.string.survey_data)+getString(R.string.question_mark));
  }

  @Override
  public void onItemSelect(Object item) {
    onItemSelected((SurveyStation)item);
  }

  @Override
  public void onUpload(Object item) {
    uploadStation((SurveyStation)item);
  }

  @Override
  public final void onExport(Object item) {
    exportSingleStation((SurveyStation)item);
  }

  /**
   * The copy runs only after the user confirms; the positive button hands the station to
   * onCopyRequest, which by default copies it into draftRound.
   */
  @Override
  public final void onCopy(Object item) {
    final SurveyStation station = (SurveyStation)item;
    MaterialDialogs.createConfirmDialog(this.getContext())
        .content(getString(R.string.copy)+getString(R.string.station)+station.name)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            onCopyRequest(station);
          }
        }).show();
  }

  /**
   * Cancelling a row action needs no cleanup, so this does nothing.
   */
  @Override
  public final void onItemCancel(Object item) {
  }

  /**
   * Of these menu entries, this class assigns only deleteItem and editItem, both in initArguments;
   * their ids "96" and "103" equal request codes handled in onDialogResult and onActivityResult.
   */
  protected ParcelablePair deleteItem;
  protected ParcelablePair editItem;
  protected ParcelablePair copyItem;
  protected ParcelablePair calcItem;
  protected ParcelablePair exportItem;
  protected ParcelablePair reportItem;
  protected ParcelablePair traverseItem;
  protected ParcelablePair uploadItem;
  protected ParcelablePair shareItem;
  protected ParcelablePair lostItem;
  /**
   * Called with the position given to showSelectionDialog once the user confirms a selection, so
   * it must be non-null before that dialog's positive button is pressed.
   */
  protected ValueCallback  exportCallback;
  protected List<ParcelablePair> menuItems;
  /**
   * Shared between steps: set by onDelete, openTotalStation and the request code 137 result, and
   * read by deleteStation and the 103 and 46 results, which reload it by id.
   */
  protected SurveyStation currentStation;
  protected String routeDataRoundClientId;
  /**
   * Selection state of showSelectionDialog; selectedNames collects station codes, which
   * uploadSelected, openCalcReport and openReport read after the confirmation.
   */
  protected List<Integer> selectedIndexes;
  protected List<String>  selectedNames;
  protected List<SurveyStation> selectedStations;

  /**
   * Must be called before initViews, which reads project.projectName for the subtitle, and before
   * hasEnoughPoints, which returns false while it is null.
   */
  public final void setProject(ProjectEntity project) {
    this.project = project;
  }

  /**
   * currentRound and draftRound become the same object here; initArguments reads
   * currentRound.name, so this must come first.
   */
  public final void setRouteData(RouteDataRound routeData) {
    this.currentRound = routeData;
    this.draftRound = currentRound;
  }

  /**
   * roundType is copied from monitorItemType before anything else, so that field must already be
   * set. The whole setup sits in one try block: an exception stops the remaining steps and is only
   * logged, leaving later fields null.
   */
  @Override
  public final void initArguments(Bundle arguments) {
    super.initArguments(arguments);
    roundType = monitorItemType;
    try {
      routePointDao = PocketHub.getEntityDao(this.context).routePointDao;
      stationPointDao = PocketHub.getEntityDao(this.context).surveyStationPointDao;
      totalStationRecordDao = PocketHub.getEntityDao(this.context).totalStationRecordEntityDao;
      jsonDataDao = PocketHub.getEntityDao(this.context).commonJsonDataDao;
      stationDao = PocketHub.getEntityDao(this.context).surveyStationDao;

      // The previous round of the same name series, or null; request code 97 in onDialogResult
      // branches on it and on its finished flag.
      baseRound = RouteRoundUtils.findPreviousRound(roundDao, currentRound.name);

      isLocal = getIntent().getBooleanExtra("IS_LOCAL", false);
      prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

      deleteItem = ParcelablePair.of("96",
          getString(R.string.list_function_common_delete)+getString(R.string.station));

      // Created once here; showSelectionDialog clears selectedNames on each confirmation instead
      // of replacing it.
      selectedNames = Lists.newArrayList();
      selectedIndexes = Lists.newArrayList();

      editItem = ParcelablePair.of("103", getString(R.string.list_function_station_survey_class_edit));
    } catch (Exception e) {
      Log2.logException(e);
    }
  }

  /**
   * Builds the header with its six click handlers, shows it above the list and fills the title
   * bar; any exception while doing so is logged and the remaining steps are skipped.
   */
  @Override
  public void initViews(View contentView) {
    try {
      super.initViews(contentView);
      rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(getActivity());
      headerView = new StationHeaderView(getContext());
      headerView.setCreateOnClickListener(new DebouncingOnClickListener() {
        public final void doClick(View view) {
          // showTraverseMenu first checks hasEnoughPoints, so the create menu only opens when the
          // route has at least two route points.
          showTraverseMenu();
        }
      }).setPointManageOnClickListener(new DebouncingOnClickListener() {
        public final void doClick(View view) {
          RoutePointListActivity.startRoutePointList(getActivity(), route.id, roundType, 52);
        }
      }).setStationOnClickListener(new DebouncingOnClickListener() {
        // The station button is wired but does nothing in this class.
        public final void doClick(View v) {
        }
      }).setFileOnClickListener(new DebouncingOnClickListener() {
        public final void doClick(View v) {
          EventPoster.postCode(48);
        }
      }).setExportOnClickListener(new DebouncingOnClickListener() {
        public final void doClick(View v) {

          // PermissionChecker is consulted before any runtime request; when it returns false
          // nothing is exported and nothing is shown here.
          if (!PermissionChecker.checkPermission(prefs, context)) {
            return;
          }
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rxPermissions
                .request(storagePermissions)
                .subscribe(new io.reactivex.Observer() {
                  public final void onNext(Object granted) {
                    // The combined permission result arrives as a Boolean; only a full grant
                    // writes the file, with the share dialog enabled.
                    if ((Boolean) granted) {
                      exportStations(true);
                    } else {
                      ToastUtils.showLong(getString(R.string.permission_tip_write_external_storage));
                    }
                  }
                  public final void onError(Throwable e) {
                    Log2.logException(e);
                    ToastUtils.showLong(getString(R.string.permission_tip_write_external_storage_exception));
                  }
                  public final void onComplete() {
                  }
                  public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                  }
                });
          } else {
            // Below API 23 storage permissions are granted at install, so the export runs
            // directly.
            exportStations(true);
          }
        }
      }).setUploadOnClickListener(new DebouncingOnClickListener() {
        public final void doClick(View v) {
          // The list is reloaded first so the export and the later selection work from the
          // stations now stored for the round.
          finishLoading();
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              rxPermissions
              .request(storagePermissions)
              .subscribe(new io.reactivex.Observer() {
                public final void onNext(Object granted) {
                  if ((Boolean) granted) {
                    // Upload needs the exported file first: only when it was written does
                    // exportSelected open the selection of up to five uploadable stations;
                    // otherwise a warning is shown and no upload starts.
                    boolean exported = exportStations(false);
                    if (exported) {
                      exportSelected();
                    } else {
                      ConfirmDangerDialog.show(getActivity(), -1, getString(R.string.confirm_prompt_title), getString(R.string.route_data_round_export_lost_cancel_upload));

                    }
                  } else {
                    ToastUtils.showLong(getString(R.string.permission_tip_write_external_storage));
                  }
                }
                public final void onError(Throwable e) {
                  Log2.logException(e);
                  ToastUtils.showLong(getString(R.string.permission_tip_write_external_storage_exception));
                }
                public final void onComplete() {
                }
                public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                }
              });
          } else {
            boolean exported = exportStations(false);
            if (exported) {
              exportSelected();
            } else {
              ConfirmDangerDialog.show(getActivity(), -1, getString(R.string.confirm_prompt_title), getString(R.string.route_data_round_export_lost_cancel_upload));

            }
          }
        }
      });
      showTopLayout(headerView);

      // The title is the display name of roundType and the subtitle the project name, so both must
      // be set before this point.
      setTitle2(MonitorItemNames.getName(roundType));
      setSubTitle(project.projectName);

      titleBar.getCenterTextView().setText(this.title);
      titleBar.getCenterSubTextView().setText(subTitle);
      // The left title-bar view closes the host activity rather than popping this fragment.
      titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
        public final void doClick(View view) {
          getActivity().finish();
        }
      });
    } catch (Exception e) {
      Log2.logException(e);
    }
  }

  @Override
  public final void onDialogResult(int requestCode, int resultCode, final Bundle bundle) {
    // Only Activity.RESULT_OK is acted on. Any other result returns without changing data, and it
    // is not passed to the superclass either.
    if (Activity.RESULT_OK != resultCode)
      return;
    switch (requestCode) {
      case 60:
        try {
          // Opens the route point list for this route and round type, with request code 52.
          RoutePointListActivity.startRoutePointList(getActivity(), route.id, roundType, 52);
        } catch (Exception e) {
          Log2.logException(e);
        }
        break;
      // 96 is the request code used by onDelete. It also matches the id of deleteItem.
      case 96:
        // Deletes the station that onDelete stored in currentStation.
        deleteStation();
        break;
      case 97:
       // When the previous round is on the phone and finished, its stations are synced into the
       // current round by name and roundNo becomes the new station count. Otherwise (also when no
       // previous round is on the phone) the round is built from the current stations through a
       // filtered create task.
       if (baseRound != null && baseRound.finished) {
         // syncStations reports whether anything was created; when it returns false neither the
         // round nor the list is refreshed.
         boolean created = SurveyStationHelper.syncStations(stationDao, stationPointDao, totalStationRecordDao, baseRound.name, currentRound.name);
         if (created) {
           // The round count is re-read from the database instead of being incremented. For
           // example, syncing four stations into an empty round stores roundNo 4.
           currentRound.roundNo = (int) SurveyStationHelper.countStations(stationDao, currentRound.name);
           roundDao.insertOrReplace(currentRound);
           finishLoading();
         }
       } else {
         // Runs asynchronously with the route's client id and the stations loaded last, in
         // filtered mode; results arrive in onSuccess or onFailure.
         new RouteRoundCreateTask(getContext(), route.clientId, currentRound, stations, RouteRoundCreateTask.MODE_FILTERED, roundType) {
           @Override
           public final void onSuccess(Boolean created) throws Exception {
             super.onSuccess(created);
             // true reloads the list and then re-reads the round from the database; false only
             // shows a toast.
             if (created.booleanValue()) {
               finishLoading();
               roundDao.refresh(currentRound);
             } else {
               ToastUtils.showLong(getString(R.string.field_name_history_round)+getString(R.string.is_null));
             }
           }
           @Override
           public final void onFailure(Exception e) throws RuntimeException {
             super.onFailure(e);
             Log2.logException(e);
             ToastUtils.showLong(getString(R.string.field_name_history_round)+getString(R.string.create)+getString(R.string.exception));
           }
         }.start();
       }
        break;
      default:
        // Codes not handled here, with RESULT_OK, go to the superclass.
        super.onDialogResult(requestCode, resultCode, bundle);
    }
  }

  /**
   * Uses currentStation as set by onDelete. Cleanup is keyed by the station code, so the
   * code must still be readable after the first step.
   */
  protected void deleteStation() {
    try {
      stationDao.delete(currentStation);
      // Removes the station's stored preference entry, keyed by its code.
      prefs.edit().remove("orientation_point_list_"+currentStation.code).apply();
      roundDao.refresh(currentRound);
      // Related data is cleaned up by round type: level records whose LevelSurveyLineClientId
      // equals the station code for the two leveling types, total station records and JSON data
      // for GB50479-2009-01, and nothing extra for other types.
      if (roundType.equals("leveling_surveying") || roundType.equals("GB50479-2009-02")) {
        LevelStationDataDao dao = PocketHub.getEntityDao(getContext()).levelStationDataDao;
        dao.deleteInTx(dao.queryBuilder().where(LevelStationDataDao.Properties.LevelSurveyLineClientId.eq(currentStation.code)).build().list());
      } else if (roundType.equals("GB50479-2009-01")) {
        TotalStationRecordHelper.deleteByStation(totalStationRecordDao, currentStation.code);

        CommonJsonQueries.deleteByStation(jsonDataDao, currentStation);
      }

      // roundNo is recounted after the delete. For example, a round of four stations stores
      // roundNo 3 once one is removed.
      long count = SurveyStationHelper.countStations(stationDao, currentRound.name);
      currentRound.roundNo = (int) count;
      // update rather than insertOrReplace, since the round row already exists at this point.
      roundDao.update(currentRound);
      finishLoading();
    } catch (Exception e) {
      Log2.logException(e);
    }
  }

  /**
   * Hook for subclasses; by default it opens the measurement screen for the long-pressed row.
   */
  protected void onBackAction(SurveyStation station, int position) {
    openTotalStation(station, position);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent results) {
    // Cancelled or failed screens return here without a refresh.
    if (Activity.RESULT_OK != resultCode)
      return;
    try {
      switch (requestCode) {
        case 173:
          // The VALUE string is kept in calcResult and opened in a web data screen; without the
          // extra nothing happens.
          if (results.hasExtra("VALUE")) {
            calcResult = results.getStringExtra("VALUE");
            AgentWebDataActivity.start(context, calcResult, "计算结果");
          }
          break;
        // 118 is the code used when the online report web screen is started from
        // onShowMessageEvent; returning from it only reloads the list.
        case 118:
        case 119:
          finishLoading();
          break;
        case 140:
          onStationIntent(results);
          break;
        case 141:
        case 127:
          // Both codes return a list of station client ids under STATION_CLIENT_STRING, which is
          // forwarded to the traverse tolerance screen.
          ArrayList<String> clientIdList = results.getStringArrayListExtra("STATION_CLIENT_STRING");
          traverseStations(clientIdList);
          break;
        case 97:
          // A null result still reloads the list. Otherwise STATION_ID defaults to -1, which means
          // no station was created and nothing else happens.
          if (results == null) {
            finishLoading();
          } else {
            Long stationId = results.getLongExtra("STATION_ID", -1);
            if (stationId != -1) {
              SurveyStation station = stationDao.load(stationId);
              if (station != null) {
                // Closure is synced for every station whose owner is anything other than
                // left_right_station, including a null or empty owner; left-right stations skip
                // it.
                if ((null == station.owner || Strings.isNullOrEmpty(station.owner)) || !station.owner.equals("left_right_station")) {
                  StationUtils.syncStationClosure(stationDao, stationPointDao, station);
                }
                // accept reloads the list and then selects the new station.
                accept(station);
              }
            }
          }
          break;
        case 124:
          // Unlike request code 97 in onDialogResult, this task uses the round client id returned
          // by the picked screen and the constructor without a mode.
          if (results != null && results.getStringExtra("ROUTE_DATA_ROUND_CLIENT_ID") != null) {
            routeDataRoundClientId = results.getStringExtra("ROUTE_DATA_ROUND_CLIENT_ID");
            new RouteRoundCreateTask(getContext(), routeDataRoundClientId, currentRound, stations, roundType) {
              @Override
              public final void onSuccess(Boolean created) throws Exception {
                super.onSuccess(created);
                if (created.booleanValue()) {
                  finishLoading();
                  roundDao.refresh(currentRound);
                } else {
                  // A false result means no round was created; the toast is assembled from string
                  // resources.
                  ToastUtils.showLong(getString(R.string.field_name_round)+getString(R.string.is_null)+getString(R.string.file_selector_ok)+getString(R.string.and)+getString(R.string.create)+getString(R.string.field_name_round)+getString(R.string.question_mark));
                }
              }
              @Override
              public final void onFailure(Exception e) throws RuntimeException {
                super.onFailure(e);
                Log2.logException(e);
                ToastUtils.showLong(getString(R.string.field_name_round)+getString(R.string.create)+getString(R.string.exception));
              }
            }.start();
          }
          break;
        case 103:
          // Re-reads currentStation by id so edits made in the opened screen are seen; this needs
          // currentStation to have been set before that screen opened.
          currentStation = stationDao.load(currentStation.id);
          finishLoading();
          break;
        case 46:
          currentStation = stationDao.load(currentStation.id);
          finishLoading();
          break;
        case 137:
          // The list is reloaded first; measurement reopens only when exactly one station id comes
          // back, and that station becomes currentStation.
          finishLoading();
          ArrayList idList = results.getStringArrayListExtra("STATION_CLIENT_STRING");
          if (idList != null && idList.size() == 1) {
            currentStation = SurveyStationHelper.findFirstStation(stationDao, (String)idList.get(0));
            MeasureRouter.open(getActivity(), route, currentRound, currentStation, roundType);
          }
          break;
        default:
          super.onActivityResult(requestCode, resultCode, results);
          break;
      }
    } catch (Exception e) {
      Log2.logException(e);
      ToastUtils.showLong(R.string.exception);
    }
  }

  /**
   * Static and stateless: it only posts event code 55 for whoever listens.
   */
  public static void openHelp() {
    EventPoster.postCode(55);
  }

  /**
   * Central refresh used after almost every change. It reloads the round's stations, pushes them
   * to the list, then enables export and upload only when there is at least one station.
   * updateHeaderState runs last and can switch upload off again: with three stations in an
   * unfinished round, upload ends disabled while export stays enabled.
   */
  @Override
  public void finishLoading() {
    isRefresh = true;
    this.stations = SurveyStationHelper.findStations(stationDao, currentRound.name);

    onDataLoaded(ListHelper.toDisplayList(stations));
    updateTitle();
    if (this.stations != null && this.stations.size() > 0) {
      headerView.setUploadEnabled(true).setExportEnabled(true);
    } else {
      headerView.setUploadEnabled(false).setExportEnabled(false);
    }
    updateHeaderState();
  }

  /**
   * Hook for subclasses; by default it copies the station into draftRound.
   */
  protected void onCopyRequest(SurveyStation surveyStation) {
    copyStation(surveyStation);
  }

  /**
   * The position must be within the adapter's items; the result is cast, so each item must be a
   * SurveyStation.
   */
  protected final SurveyStation findStation(int position) {
    return (SurveyStation) adapter.getItem(position);
  }

  /**
   * An unfinished round disables create, point management and upload. A finished round enables
   * create and point management, and enables upload only when at least one loaded station passes
   * SurveyStationHelper.isActive. It reads this.stations, so finishLoading must have loaded them
   * first.
   */
  protected final void updateHeaderState() {
    if (!currentRound.finished) {
      headerView.setCreateEnabled(false).setPointManageEnabled(false).setUploadEnabled(false);
    } else {
      boolean hasActive = com.google.common.collect.Iterables.tryFind(this.stations, new Predicate<SurveyStation>() {
        @Override
        public final boolean apply(SurveyStation input) {
          return SurveyStationHelper.isActive(input);
        }
      }).isPresent();
      if (hasActive) {
        headerView.setCreateEnabled(true).setPointManageEnabled(true).setUploadEnabled(true);
      } else {
        headerView.setCreateEnabled(true).setPointManageEnabled(true).setUploadEnabled(false);
      }
    }
  }

  /**
   * Returns true only when the file was written; openMenu decides whether the share dialog
   * follows. Subclasses can replace the export.
   */
  protected boolean exportStations(boolean openMenu) {
    return exportStationsFile(openMenu);
  }

  protected boolean exportSingleStation(SurveyStation station) {
    return exportSingleStationFile(station);
  }

  /**
   * Writes one JSON file holding the route info, the round converted with a TRUE flag, and one
   * package per station of the round with its survey points and total station records. Stations
   * are read again from the database rather than taken from this.stations.
   */
  private boolean exportStationsFile(boolean openMenu) {
    boolean result;
    try {
      String outdir = ExportPaths.getOutputDirectory(this.getContext());
      File file = ExportPaths.createOutputFile(route.name, outdir, this.currentRound);
      RouteInfo routeInfo = RouteQueries.toSdkRoute(route);
      RouteRound model = RouteRoundUtils.toDtoWithFlag(currentRound, Boolean.TRUE);
      List<SurveyStation> stations = SurveyStationHelper.findStations(this.stationDao, currentRound.name);
      List<ExportPackage> list = Lists.newArrayList();
      for (SurveyStation station : stations) {
        // Lists.transform returns a lazy view, so each point is converted only when the export is
        // serialised by JsonUtil, inside this try block.
        List surveyPoints = Lists.transform(
            SurveyStationPointHelper.findPoints(this.stationPointDao, station.code),
            new Function() {
              @Override
              public final Object apply(Object point) {
                return SurveyStationPointHelper.toWebModel((SurveyStationPoint) point);
              }
            }
        );

        List totalStationRecords = Lists.transform(
            TotalStationRecordHelper.queryByStation(totalStationRecordDao, station.code),
            new Function() {
              @Override
              public final Object apply(Object entity) {
                return StationRecordConverter.toUploadRequest((TotalStationRecordEntity) entity);
              }
            }
        );

        // Each package pairs the station's web model with its converted points and records, all
        // found through the station code.
        StationRecord record = SurveyStationHelper.toWebModel(station);
        ExportPackage.Builder builder = ExportPackage.newBuilder();
        builder.surveyStation = record;
        builder.surveyPoints = surveyPoints;
        builder.totalStationRecords = totalStationRecords;

        list.add(builder.build());
      }

      RouteExport.Builder builder = RouteExport.newBuilder();
      builder.routeDataRound = model;
      builder.route = routeInfo;
      builder.surveyStations = list;
      String json = JsonUtil.toJson(builder.build());
      // Any exception from building, serialising or writing lands in the catch, which returns
      // false and shows an export failure warning.
      FileUtils.writeString(file.getAbsolutePath(), json);

      String message = getString(R.string.route_data_round_export_ok)+outdir;
      // Sharing is offered only when asked for; the upload path passes false so it can go straight
      // on to station selection.
      if (openMenu) {
        MaterialDialogs.createConfirmDialog(this.context)
            .title(getString(R.string.share_to))
            .content(message)
            .positiveText(getString(R.string.share_to))
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                FileOpener.openFile(StationListFragment.this.context, file.getPath());
              }
            }).show();
      }
      result = true;
    } catch (Exception e) {
      Log2.logException(e);
      result = false;
      ConfirmDangerDialog.show(getActivity(), -1, getString(R.string.confirm_prompt_title), getString(R.string.route_data_round_export_lost));
    }
    return result;
  }

  /**
   * Same file layout as exportStationsFile but with a single station package, and the share dialog
   * is always shown on success.
   */
  private boolean exportSingleStationFile(SurveyStation station) {
    boolean result;
    try {
      String outdir = ExportPaths.getOutputDirectory(this.getContext());
      File file = ExportPaths.createOutputFile(route.name, outdir, this.currentRound);
      RouteInfo routeInfo = RouteQueries.toSdkRoute(route);
      RouteRound model = RouteRoundUtils.toDtoWithFlag(currentRound, Boolean.TRUE);
      List<ExportPackage> list = Lists.newArrayList();
      List surveyPoints = Lists.transform(
          SurveyStationPointHelper.findPoints(this.stationPointDao, station.code),
          new Function() {
            @Override
            public final Object apply(Object point) {
              return SurveyStationPointHelper.toWebModel((SurveyStationPoint) point);
            }
          }
      );

      List totalStationRecords = Lists.transform(
          TotalStationRecordHelper.queryByStation(totalStationRecordDao, station.code),
          new Function() {
            @Override
            public final Object apply(Object entity) {
              return StationRecordConverter.toUploadRequest((TotalStationRecordEntity) entity);
            }
          }
      );

      StationRecord record = SurveyStationHelper.toWebModel(station);
      ExportPackage.Builder builder = ExportPackage.newBuilder();
      builder.surveyStation = record;
      builder.surveyPoints = surveyPoints;
      builder.totalStationRecords = totalStationRecords;

      list.add(builder.build());

      RouteExport.Builder exportBuilder = RouteExport.newBuilder();
      exportBuilder.routeDataRound = model;
      exportBuilder.route = routeInfo;
      exportBuilder.surveyStations = list;
      String json = JsonUtil.toJson(exportBuilder.build());
      FileUtils.writeString(file.getAbsolutePath(), json);

      String message = getString(R.string.route_data_round_export_ok)+outdir;
      MaterialDialogs.createConfirmDialog(this.context)
          .title(getString(R.string.share_to))
          .content(message)
          .positiveText(getString(R.string.share_to))
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
              FileOpener.openFile(StationListFragment.this.context, file.getPath());
            }
          }).show();
      result = true;
    } catch (Exception e) {
      Log2.logException(e);
      result = false;
      ConfirmDangerDialog.show(getActivity(), -1, getString(R.string.confirm_prompt_title), getString(R.string.route_data_round_export_lost));
    }
    return result;
  }

  /**
   * Row selection goes through bindItem, which subclasses override; here both do nothing further.
   */
  public void onItemSelected(Object station) {
    bindItem(station);
  }

  /** The row selection, under the name some station lists override. */
  public void bindItem(Object item) {
  }

  /** A station the create screen handed back: the list reloads to show it, then it is selected. */
  @Override
  public void accept(SurveyStation station) {
    finishLoading();
    onItemSelected(station);
  }

  /**
   * The type picks the filter and the messages. Type 1 keeps active, complete stations and caps
   * them at five; type 3 keeps complete stations; type 2 keeps all of them. When checkProject is
   * true and there is no connection only a toast is shown and the dialog still opens. Example:
   * with eight active, complete stations and type 1, the first five are listed, all pre-checked.
   */
  protected final void showSelectionDialog(int type, final int position, boolean checkProject) {
    if (checkProject && !NetworkUtils.isConnected()) {
      ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
    }
    // This overwrites this.stations with a fresh query for the round.
    stations = SurveyStationHelper.findStations(stationDao, currentRound.name);
    String message = "";
    String hint = "";
    if (type == 1) {
      message = getString(R.string.no_for_upload_data);
      hint = getString(R.string.select)+getString(R.string.title_单次支持5站上传);
    } else if (type == 3 ) {
      message = getString(R.string.no_for_calc_data);
      hint = getString(R.string.select);
    } else if (type == 2) {
      message = getString(R.string.no_for_export_data);
      hint = getString(R.string.select);
    }
    if (this.stations != null && this.stations.size() != 0) {
      if (type == 1) {
          selectedStations = com.google.common.collect.ImmutableList.copyOf(
              com.google.common.collect.FluentIterable.from(this.stations).filter(new Predicate<SurveyStation>() {
                @Override
                public final boolean apply(SurveyStation station) {
                  return SurveyStationHelper.isActive(station);
                }
              }).toList()
          );
      } else {
        // For export the selection is the loaded list itself rather than a copy.
        selectedStations = this.stations;
      }
      if (type == 1 || type == 3) {
        selectedStations = SurveyStationHelper.filterCompleteStations(selectedStations, stationPointDao, totalStationRecordDao);
      }
      // An empty result after filtering shows the type's message instead of the selection dialog.
      if (selectedStations == null || selectedStations.size() == 0) {
        ConfirmDangerDialog.show(getActivity(), -1, getString(R.string.confirm_prompt_title), message);
      } else {
        if (type == 1) {
          // at most 5 stations per upload
          if (selectedStations.size() > 5) {
            selectedStations = selectedStations.subList(0, 5);
          }
        }
        List<String> stationNames = Lists.transform(selectedStations,
            new Function<SurveyStation, String>() {
              @Override
              public final String apply(SurveyStation object) {
                return object.name;
              }
            }
        );

        // Every row starts checked, and selectedIndexes is set to match, so confirming without
        // touching the list selects all shown stations.
        Integer[] indexes = new Integer[stationNames.size()];
        for (int i = 0; i < stationNames.size(); i ++) {
          indexes[i] = i;
        }
        selectedIndexes = Lists.newArrayList(indexes);

        MaterialDialogs.createSelectDialog(getActivity())
            .title(hint)
            .items(stationNames)
            .itemsCallbackMultiChoice(indexes, new MaterialDialog.ListCallbackMultiChoice() {
              @Override
              public final boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                // Arrays.asList gives a fixed-size list backed by the dialog's array; it is only
                // read afterwards.
                selectedIndexes = Arrays.asList(which);
                return true;
              }
            })
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Indexes refer to selectedStations as shown, and their codes are collected; the
                // follow-up action is left to exportCallback.
                selectedNames.clear();
                for (Integer index : selectedIndexes) {
                  selectedNames.add(selectedStations.get(index).code);
                }
                exportCallback.onIndexChanged(position);
                dialog.dismiss();
              }
            }).
                show();
      }
    } else {
      ConfirmDangerDialog.show(getActivity(), -1, getString(R.string.confirm_prompt_title), message);
    }
  }

  /**
   * Uploads the stations whose codes are in selectedNames in one task; on true the round and then
   * the list are refreshed, on false nothing changes.
   */
  protected final void uploadSelected() {
    new StationUploadTask(getActivity(), getContext(), currentRound, selectedNames) {
      @Override
      public final void onSuccess(Boolean uploaded) throws Exception {
        super.onSuccess(uploaded);
        if (uploaded.booleanValue()) {
          roundDao.refresh(currentRound);
          finishLoading();
        }
      }
      @Override
      public final void onFailure(Exception e) throws RuntimeException {
        super.onFailure(e);
        ToastUtils.showLong(R.string.lost);
        Log2.logException(e);
      }
    }.start();
  }

  /**
   * Looks up the stations whose codes were collected in selectedNames, groups them with their
   * records and points for this round, and shows the HTML result in a web data screen.
   */
  protected final void openCalcReport() {
    ArrayList<String> station_ids = new ArrayList(selectedNames);
    List<SurveyStation> stations = SurveyStationHelper.findStationsByIds(stationDao, station_ids);
    List list = TotalStationHelper.buildTraverseGroups(stations,
        totalStationRecordDao, stationPointDao, currentRound.code);
    String document = TotalStationHelper.buildHtmlForAll(list);
    AgentWebDataActivity.start(context, document, getString(R.string.title_jsjg));
  }

  /**
   * Same grouping as openCalcReport but rendered as the traverse summary table.
   */
  protected final void openReport() {
    ArrayList<String> station_ids = new ArrayList(selectedNames);
    List<SurveyStation> stations = SurveyStationHelper.findStationsByIds(stationDao, station_ids);
    List list = TotalStationHelper.buildTraverseGroups(stations,
        totalStationRecordDao, stationPointDao, currentRound.code);
    String document = TotalStationHelper.buildTraverseSummaryTable(list);
    AgentWebDataActivity.start(context, document, getString(R.string.title_jsjg));
  }

  @Override
  public void onShowMessageEvent(EventMessages.StickyEvent event) {
    super.onShowMessageEvent(event);
    // Event code 3 only reloads the list.
    if (event.code == 3) {
      finishLoading();
    } else if (event.code == 37) {
      try {
        // The online report for event code 37 needs a connection; offline it stops with a toast.
        if (!NetworkUtils.isConnected()) {
          ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
          return;
        }
        String templateId = TemplateSelector.selectTemplate(roundType);
        // Logs in with the route name and a template chosen by roundType; a non-empty URL opens
        // the report screen with request code 118, whose return reloads the list.
        new LoginTask(getContext(), route.name, templateId) {
          @Override
          public final void onSuccess(UrlData data) throws Exception {
            super.onSuccess(data);
            if (data != null && !Strings.isNullOrEmpty(data.url)) {
              StationListFragment.this.getActivity().startActivityForResult(
                  WebActivity.createIntent(StationListFragment.this.context, project,
                      getString(R.string.report_calc),
                      MonitorItemNames.getName(roundType), data.url), 118);
            } else {
              ToastUtils.showLong(R.string.report_online_exception);
            }
          }
          @Override
          public final void onFailure(Exception e) throws RuntimeException {
            super.onFailure(e);
            Log2.logException(e);
            ToastUtils.showLong(R.string.exception);
          }
        }.start();
      } catch (Exception e) {
        Log2.logException(e);
      }
    }
  }

  /**
   * Same handling as request code 97 in onActivityResult, but without the closure sync.
   */
  public final void onStationIntent(Intent intent) {
    if (intent == null) {
      finishLoading();
    } else {
      Long stationId = intent.getLongExtra("STATION_ID", -1);
      if (stationId != -1) {
        SurveyStation station = stationDao.load(stationId);
        if (station != null) {
          accept(station);
        }
      }
    }
  }

  private void traverseStations(ArrayList<String> stations) {
    ToleranceTraverseActivity.startWithStations(getActivity(), stations, roundType);
  }

  public final void traverseStation(SurveyStation station) {
    ToleranceTraverseActivity.startWithStation(getActivity(), station.code, roundType);
  }

  /**
   * Starts the multi-angle screen for one station code with request code 137, whose result can
   * reopen measurement.
   */
  public final void multiAngleStation(SurveyStation station) {
    Intent intent = ToleranceMultiAngelActivity.createIntent(context, Lists.newArrayList(station.code), roundType);
    getActivity().startActivityForResult(intent, 137);
  }

  /**
   * Returns false without a message while the route, round, project or roundType is missing.
   * Otherwise at least two route points are needed: with one point it shows a toast and returns
   * false.
   */
  public boolean hasEnoughPoints() {
    if (route == null ||  currentRound == null || project == null || roundType == null) {
      return false;
    }
    List<RoutePoint> points = RoutePointHelper.loadRoutePointsByPair(routePointDao, route.clientId, roundType);
    if (points.isEmpty() || points.size() < 2) {
      ToastUtils.showLong(getString(R.string.station_point_less_than_three_2));
      return false;
    }
    return true;
  }

  /**
   * Copies the station, its points and records into draftRound; a null copy shows a failure toast
   * and changes nothing else. On success roundNo is recounted and the station's study-record JSON
   * rows, newest first, are duplicated onto the new station code.
   */
  public void copyStation(SurveyStation station) {
    SurveyStation copy = SurveyStationHelper.copyStation(stationDao, stationPointDao,
        totalStationRecordDao, station.code, draftRound.name);
    if (copy != null) {
      long count = SurveyStationHelper.countStations(stationDao, draftRound.name);
      currentRound.roundNo = (int) count;
      roundDao.insertOrReplace(draftRound);

      List jsonDatas = jsonDataDao.queryBuilder()
          .where(CommonJsonDataDao.Properties.stationClientId.eq(station.code),
              CommonJsonDataDao.Properties.modelId.eq(StudyRecord.studyName))
          .orderDesc(CommonJsonDataDao.Properties.createDate).build().list();
      if (jsonDatas != null && jsonDatas.size() > 0) {
        for (CommonJsonData data : (List<CommonJsonData>) jsonDatas) {
          // Clearing the id makes insertOrReplace insert a new row instead of overwriting the
          // source row.
          data.id = null;
          data.stationClientId = copy.code;
          // All three timestamps share the same Date, set to the time of the copy.
          data.createDate = new Date();
          data.dataCreateDate = data.createDate;
          data.updateDate = data.createDate;
          jsonDataDao.insertOrReplace(data);
        }
      }
      finishLoading();
      ToastUtils.showLong(R.string.operate_copy_ok);
    } else {
      ToastUtils.showLong(R.string.operate_copy_lost);
    }
  }

  protected int stationIndex;
  /**
   * The station is found by position in the adapter and then reloaded by id, so the measurement
   * screen gets the stored state; a null row stops here.
   */
  public void openTotalStation(SurveyStation item, int position) {
    try {
      stationIndex = position;
      currentStation = findStation(stationIndex);
      if (currentStation == null)
        return;
      currentStation = stationDao.load(currentStation.id);
      MeasureRouter.open(getActivity(), route, currentRound, currentStation, roundType);
    } catch (Exception e) {
      Log2.logException(e);
    }
  }

  /**
   * No connection or a failed permission check stops here. Only stations passing
   * SurveyStationHelper.isActive can be uploaded, one code per task.
   */
  public void uploadStation(SurveyStation station) {
    if (!NetworkUtils.isConnected()) {
      ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
      return;
    }
    if (!PermissionChecker.checkPermission(prefs, context))
      return;
    if (SurveyStationHelper.isActive(station)) {
      MaterialDialogs.createConfirmDialog(getContext())
          .content(getString(R.string.upload)+getString(R.string.station)+station.name)
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
              // A task for this station's code alone; on success the round is re-read before the
              // list is reloaded.
              new StationUploadTask(getActivity(), getContext(), currentRound, Lists.newArrayList(station.code)) {
                @Override
                public final void onSuccess(Boolean uploaded) throws Exception {
                  super.onSuccess(uploaded);
                  if (uploaded.booleanValue()) {
                    roundDao.refresh(currentRound);
                    finishLoading();
                  }
                }
                @Override
                public final void onFailure(Exception e) throws RuntimeException {
                  super.onFailure(e);
                  ToastUtils.showLong(R.string.lost);
                  Log2.logException(e);
                }
              }.start();
            }
          }).show();
    } else {
      ConfirmDangerDialog.show(getActivity(), -1, getString(R.string.confirm_prompt_title), getString(R.string.no_for_upload_data));
    }
  }

  /**
   * Does nothing unless hasEnoughPoints passes. The chosen entry is dispatched by view.getId(),
   * not by the position argument, and ids other than 1, 2 and 3 open nothing.
   */
  protected void showTraverseMenu() {
    try {
      if (!hasEnoughPoints())
        return;
      MaterialDialogs.createColorPickerDialog(context).items(R.array.create_station_traverse_function_name_simple).itemsCallback(new MaterialDialog.ListCallback() {
        @Override
        public final void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
          int id = view.getId();
          if (id == 1) {
            CreateTraverseStationActivity.startCpiiiStation(getActivity(), route, currentRound, roundType);
          } else if (id == 2) {
            CreateTraverseStationActivity.startSurveyStation(getActivity(), route, currentRound, roundType);
          } else if (id == 3) {
            CreateTraverseStationActivity.startLeftRightStation(getActivity(), route, currentRound, roundType);
          }
        }
      }).show();
    } catch (Exception e) {
      Log2.logException(e);
    }
  }

  /**
   * Opens the upload selection (type 1) with connection checking; the confirmed selection is
   * passed on through exportCallback with position 1.
   */
  protected final void exportSelected() {
    showSelectionDialog(1, 1, true);
  }

  /**
   * Empty hook for subclasses.
   */
  protected void onCustomAction() {
  }
}
