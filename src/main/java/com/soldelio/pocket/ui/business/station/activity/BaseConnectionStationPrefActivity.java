/*
 * An abstract Android form screen for one station's connection settings, kept as a SurveyItem
 * stored in PrefStore under the "ID" extra. checkIntent loads any stored value into station.
 * initViews binds each setting's TextView and ImageView so that tapping either one opens the same
 * picker, then fills the views from station or creates a blank one. Every picker carries its own
 * request code, and onDialogResult uses that code to write the choice into both the station field
 * and its view. The submit button saves station and closes the screen, so station must already
 * exist when any picker or submit fires.
 */
package com.soldelio.pocket.ui.business.station.activity;

import com.google.common.base.Strings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.storage.pref.PrefStore;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.SurveyItem;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.media.ImageGalleryActivity;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.google.common.primitives.Ints;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * getLayoutId and onDialogResult are final, so every subclass shares this layout and this result
 * routing.
 */
public abstract class BaseConnectionStationPrefActivity extends BaseInputActivity {

	/**
	 * The key for both reading and writing the station in stationStore; it comes from the "ID"
	 * intent extra.
	 */
	protected String stationId;

	protected TextView submitButton;

	protected TextView tipsView;
	protected TextView buildTypeView; // 建站方式
	protected ImageView buildTypeIcon;

	protected TextView undergroundLayerView; //地下第几层
	protected ImageView undergroundLayerIcon;

	protected TextView wireCountView; //钢丝数
	protected ImageView wireCountIcon;

	protected TextView measureCountView; //测回数
	protected ImageView measureCountIcon;

	protected TextView independentCountView; //独立次数
	protected ImageView independentCountIcon;

	protected TextView appendCountView; //追加次数
	protected ImageView appendCountIcon;

	protected TextView groundDirectionView; //地面连接方向数
	protected ImageView groundDirectionIcon;

	protected TextView downDirectionView; //地下连接方向数
	protected ImageView downDirectionIcon;

	/**
	 * Passed to the gallery with start index 0 when the tips view is tapped.
	 */
	protected List<String> photoPaths=new ArrayList<>();

	/**
	 * This one model is edited in place by the pickers and saved on submit; it is null until
	 * checkIntent loads it or initViews creates it.
	 */
	protected SurveyItem station;
	protected SurveyStationDao surveyStationDao;
	protected PrefStore stationStore;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_connect_station_pref;
	}

	@Override
	public boolean checkIntent(Bundle savedInstanceState) {
		try {
			// A missing extra leaves stationId with whatever getStringExtra returns, and that
			// value is then used as the store key.
			stationId=getStringExtra("ID");
			surveyStationDao=PocketHub.getEntityDao(activity).surveyStationDao;
			stationStore=new PrefStore(activity);

			// The station is stored in PrefStore under stationId. When the check on the stored
			// value fails, no station is loaded and the form starts blank.
			String value = stationStore.get(stationId);
			if (!Strings.isNullOrEmpty(value)){
				// A parse failure throws into the catch below, which leaves station null.
				station= JsonUtil.fromJsonAs(value, SurveyItem.class);
			}
		} catch (Exception e) {
			// The error is only logged and super.checkIntent still decides the result, so the
			// screen opens even if loading failed.
			Log2.logException(e);
		}
		return super.checkIntent(savedInstanceState);
	}

	@Override
	public void initViews() {
		try {
			super.initViews();

			setTitleBarEnabled(true);
			tipsView= (TextView) findViewById(R.id.tv_tips);

			// Debouncing listeners ignore rapid repeat taps, so one tap opens the gallery only
			// once.
			tipsView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					ImageGalleryActivity.show(activity,photoPaths,0);
				}
			});

			submitButton = (TextView)findViewById(R.id.btn_submit_bottom);
			// This first listener copies each view's text into station and saves it as JSON under
			// stationId.
			submitButton.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					station.unitLabel=buildTypeView.getText().toString().trim();
					// Ints.tryParse returns null instead of throwing when the text is not a plain
					// integer, for example an empty label.
					station.level= Ints.tryParse(appendCountView.getText().toString().trim());
					station.type=Ints.tryParse(independentCountView.getText().toString().trim());
					station.maxCount=Ints.tryParse(undergroundLayerView.getText().toString().trim());
					station.flag=Ints.tryParse(downDirectionView.getText().toString().trim());
					station.status=Ints.tryParse(groundDirectionView.getText().toString().trim());
					station.count=Ints.tryParse(measureCountView.getText().toString().trim());
					station.level=Ints.tryParse(appendCountView.getText().toString().trim());

					stationStore.put(stationId, JsonUtil.toJson(station));
				}
			});

			tipsView= (TextView) findViewById(R.id.tv_tips);

			// From here, each setting's text view and icon call the same show method, so tapping
			// either opens one shared picker.
			buildTypeView= (TextView) findViewById(R.id.tv_建站方式);
			buildTypeView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					showBuildTypeDialog();
				}
			});
			buildTypeIcon= (ImageView) findViewById(R.id.iv_建站方式);
			buildTypeIcon.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					showBuildTypeDialog();
				}
			});

			undergroundLayerView= (TextView) findViewById(R.id.tv_地下第几层);
			undergroundLayerView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					showUndergroundLayerDialog();
				}
			});
			undergroundLayerIcon= (ImageView) findViewById(R.id.iv_地下第几层);
			undergroundLayerIcon.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					showUndergroundLayerDialog();
				}
			});

			wireCountView= (TextView) findViewById(R.id.tv_钢丝数);
			wireCountIcon= (ImageView) findViewById(R.id.iv_钢丝数);
			wireCountView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					showWireCountDialog();
				}
			});
			wireCountIcon.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					showWireCountDialog();
				}
			});

			measureCountView= (TextView) findViewById(R.id.tv_测回数);
			measureCountIcon= (ImageView) findViewById(R.id.iv_测回数);
			measureCountView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					showMeasureCountDialog();
				}
			});
			measureCountIcon.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					showMeasureCountDialog();
				}
			});

			independentCountView= (TextView) findViewById(R.id.tv_独立次数);
			independentCountIcon= (ImageView) findViewById(R.id.iv_独立次数);
			independentCountView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					showIndependentCountDialog();
				}
			});
			independentCountIcon.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					showIndependentCountDialog();
				}
			});

			appendCountView= (TextView) findViewById(R.id.tv_追加次数);
			appendCountIcon= (ImageView) findViewById(R.id.iv_追加次数);
			appendCountView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					showAppendCountDialog();
				}
			});
			appendCountIcon.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					showAppendCountDialog();
				}
			});

			groundDirectionView= (TextView) findViewById(R.id.tv_地面连接方向数);
			groundDirectionIcon= (ImageView) findViewById(R.id.iv_地面连接方向数);
			groundDirectionView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					showGroundDirectionDialog();
				}
			});
			groundDirectionIcon.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					showGroundDirectionDialog();
				}
			});

			downDirectionView= (TextView) findViewById(R.id.tv_地下连接方向数);
			downDirectionIcon= (ImageView) findViewById(R.id.iv_地下连接方向数);
			downDirectionIcon.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					showDownDirectionDialog();
				}
			});
			downDirectionView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					showDownDirectionDialog();
				}
			});


			// replaces the submit listener set above
			submitButton = (TextView)findViewById(R.id.btn_submit_bottom);
			// station already holds every picked value, because onDialogResult writes to it at
			// once, so this listener saves its string form directly, reports RESULT_OK to the
			// caller and closes.
			submitButton.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					stationStore.put(stationId, station.toString());
					setResult(RESULT_OK);
					finish();
				}
			});

			// The back arrow takes the normal back path, so nothing is saved and setResult is not
			// called here.
			titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					onBackPressed();
				}
			});

			titleBar.getCenterSubTextView().setVisibility(View.GONE);

			// Views are filled only after every view has been found above; a station with no
			// stored data leaves the views at their layout defaults.
			if (station!=null){
				// nullToEmpty keeps a missing label from being shown as the text "null".
				buildTypeView.setText(Strings.nullToEmpty(station.unitLabel));
				undergroundLayerView.setText(NumberFormatter.format(station.maxCount));
				wireCountView.setText(NumberFormatter.format(station.sortOrder));
				measureCountView.setText(NumberFormatter.format(station.count));
				downDirectionView.setText(NumberFormatter.format(station.flag));
				groundDirectionView.setText(NumberFormatter.format(station.status));
				independentCountView.setText(NumberFormatter.format(station.type));
				appendCountView.setText(NumberFormatter.format(station.level));
			} else {
				// A blank model lets the pickers and submit write fields without a null check.
				station = new SurveyItem();
			}
		} catch (Exception e) {
			Log2.logException(e);
			// Any failure while binding views is logged and shown as a toast, and the screen stays
			// open.
			ToastUtils.showLong(getString(R.string.initialize_exception));
		}
	}

	/**
	 * Each picker is created on first use and then reused on later taps; its request code ties its
	 * result to a case in onDialogResult.
	 */
	PairPickerDialog buildTypeDialog;

	public final void showBuildTypeDialog() {
		if (buildTypeDialog ==null){
			// The cast throws ClassCastException unless the host activity is a
			// DialogFragmentActivity.
			buildTypeDialog=new PairPickerDialog((DialogFragmentActivity) activity,186,R.array.lx_建站方式);
		}

		// The label is mapped to a 1-based position to preselect in the picker. For example, "地下站"
		// gives 2, and a null, empty or unknown label falls through with the default of 1.
		int select=1;
		switch (Strings.nullToEmpty(station.unitLabel)){
			case "地上站":
				select=1;
				break;
			case "地下站":
				select=2;
				break;
			case "上下站":
				select=3;
				break;
		}
		// The pair sent is (position as text, current label), so for "上下站" it is ("3", "上下站").
		buildTypeDialog.show(ParcelablePair.of(String.valueOf(select), station.unitLabel));
	}

	PairPickerDialog undergroundLayerDialog;
	public final void showUndergroundLayerDialog(){
		if (undergroundLayerDialog==null){
			undergroundLayerDialog=new PairPickerDialog((DialogFragmentActivity)activity,187,R.array.lx_地下第几层);
		}
		// Unlike the other pickers, this one preselects from the text shown in the view rather
		// than from the station field.
		undergroundLayerDialog.show(ParcelablePair.of(undergroundLayerView.getText().toString(),null));
	}

	@Override
	public final void onDialogResult(int requestCode, int resultCode, Bundle bundle) {
		// A cancelled or failed picker changes nothing.
		if (RESULT_OK != resultCode) {
			return;
		}
		try {
			// A null selection, for example an OK with no choice made, is ignored.
			final ParcelablePair selected = SingleChoiceDialog.getSelectedChoice(bundle);

			if (selected == null) {
				return;
			}

			// Each case writes the field and its view together so they stay in step; the numeric
			// fields take Ints.tryParse of the chosen text.
			switch (requestCode) {
				case 186:
					// The label is stored as the picked text itself, which is what
					// showBuildTypeDialog later matches against.
					station.unitLabel = selected.second;
					buildTypeView.setText(selected.second);
					break;
				case 187:
					station.maxCount = Ints.tryParse(selected.second);
					undergroundLayerView.setText(selected.second);
					break;
				case 185:
					station.sortOrder = Ints.tryParse(selected.second);
					wireCountView.setText(selected.second);
					break;
				case 184:
					station.count = Ints.tryParse(selected.second);
					measureCountView.setText(selected.second);
					break;
				case 183:
					station.type = Ints.tryParse(selected.second);
					independentCountView.setText(selected.second);
					break;
				case 182:
					station.level = Ints.tryParse(selected.second);
					appendCountView.setText(selected.second);
					break;
				case 181:
					station.status = Ints.tryParse(selected.second);
					groundDirectionView.setText(selected.second);
					break;
				case 180:
					station.flag = Ints.tryParse(selected.second);
					downDirectionView.setText(selected.second);
					break;
				// Unknown request codes go to the base class so its own dialogs still get their
				// results.
				default:
					super.onDialogResult(requestCode, resultCode, bundle);
					break;
			}
		} catch (Exception e) {
			// Exceptions here are only logged, so a bad result leaves the previous field and view
			// values in place.
			Log2.logException(e);
		}
	}

	PairPickerDialog cpuDialog;
	private void showWireCountDialog(){
		if (cpuDialog==null)
			cpuDialog=new PairPickerDialog((DialogFragmentActivity)activity,185,R.array.lx_钢丝数);

		// The current value is sent as text in the first slot of the pair, with no label, for the
		// picker to preselect.
		cpuDialog.show(ParcelablePair.of(String.valueOf(station.sortOrder),null));
	}

	PairPickerDialog memeryDialog;
	private void showMeasureCountDialog(){
		if (memeryDialog==null)
			memeryDialog=new PairPickerDialog((DialogFragmentActivity)activity,184,R.array.lx_测回数);

		memeryDialog.show(ParcelablePair.of(String.valueOf(station.count),null));
	}

	PairPickerDialog styleDialog;
	private void showIndependentCountDialog(){

		if (styleDialog==null)
			styleDialog=new PairPickerDialog((DialogFragmentActivity)activity, 183,R.array.lx_独立次数);

		styleDialog.show(ParcelablePair.of(String.valueOf(station.type),null));
	}

	PairPickerDialog appendCountDialog;
	private void showAppendCountDialog(){

		if (appendCountDialog==null)
			appendCountDialog=new PairPickerDialog((DialogFragmentActivity)activity,182,R.array.lx_追加次数);

		// Reads station.level, the same field that request code 182 writes in onDialogResult.
		appendCountDialog.show(ParcelablePair.of(String.valueOf(station.level),null));
	}

	PairPickerDialog numbersDialog;
	private void showGroundDirectionDialog(){

		if (numbersDialog==null)
			numbersDialog=new PairPickerDialog((DialogFragmentActivity)activity,181,R.array.lx_地面连接方向数);

		numbersDialog.show(ParcelablePair.of(String.valueOf(station.status),null));
	}

	PairPickerDialog colorDialog;
	private void showDownDirectionDialog(){

		if (colorDialog==null)
			colorDialog=new PairPickerDialog((DialogFragmentActivity)activity,180,R.array.lx_地下连接方向数);

		// Reads station.flag, which request code 180 fills from the down direction picker.
		colorDialog.show(ParcelablePair.of(String.valueOf(station.flag),null));
	}

}
