/*
 * Lets the user build a seven-field cron string, seconds first, for a daily schedule and hands it
 * back to the calling screen. A type picker switches between two modes: key "0" shows a grid of
 * hour checkboxes, and key "1" shows a start hour plus a run count changed with plus and minus
 * buttons. Each handler that changes a choice updates shared state (selectedHours, selectedTime or
 * the count text) and then calls refreshPreview. refreshPreview rebuilds both cronExpression and a
 * preview of up to three run times for today. save() only reads cronExpression, so the preview
 * must have been rebuilt after the last change.
 */
package com.soldelio.pocket.ui.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.resource.ResourcePairs;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.util.IntentBuilder;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.primitives.Ints;
import com.wdullaer.materialdatetimepicker.time.Timepoint;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Implements OnTimeSetListener so the picker opened from etStart reports the chosen time through
 * onTimeSet.
 */
public class CronBuilderActivity extends DialogFragmentActivity implements TimePickerDialog.OnTimeSetListener {
	/** 小时步长 */
	int hourStep = 1;
	/** 分钟步长 */
	int minuteStep = 60;
	/** 秒步长 */
	int secondStep = 60;
	/** 选中的时间 */
	DateTime selectedTime;
	/** 当前的时间 */
	DateTime nowTime;
	/** 选中小时 */
	String hourText;
	/**
	 * Two-digit forms of the chosen minute and second; onTimeSet updates minuteText only, and
	 * etStart only ever displays hourText.
	 */
	String minuteText;
	String secondText;

	@BindView(R.id.et_start)
	EditText etStart;

	@OnClick(R.id.et_start)
	void et_start() {
		// The initial minute is nowTime's minute divided by minuteStep, so with a step of 60 any
		// minute from 0 to 59 gives 0; for example, 14:45 opens the picker at 14:00.
		TimePickerDialog timePicker = TimePickerDialog.newInstance(this, nowTime.getHourOfDay(), nowTime.getMinuteOfHour() / minuteStep, true);
		timePicker.setThemeDark(false);
		timePicker.vibrate(true);
		timePicker.dismissOnPause(true);
		timePicker.enableSeconds(false);
		timePicker.setVersion(TimePickerDialog.Version.VERSION_2);

		// 设置特定时间点
		List<Timepoint> timepoints = new ArrayList<>();
		// With steps 1, 60 and 60 the nested loops yield 24 timepoints, hh:00:00 for each hour, so
		// the picker can only land on whole hours; a minuteStep of 15 would give 96.
		for (int hour = 0; hour < 24; hour += hourStep) {
			for (int minute = 0; minute < 60; minute += minuteStep) {
				for (int second = 0; second < 60; second += secondStep) {
					timepoints.add(new Timepoint(hour, minute, second));
				}
			}
		}
		Timepoint[] selectableTimes = timepoints.toArray(new Timepoint[timepoints.size()]);
		timePicker.setSelectableTimes(selectableTimes);

		// Cancelling only logs, so selectedTime and the preview keep their previous values.
		timePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public final void onCancel(DialogInterface dialog) {
				Log.d("TimePicker", "Dialog was cancelled");
			}
		});
		timePicker.show(getFragmentManager(), "Timepickerdialog");
	}

	@Override
	public final void onTimeSet(TimePickerDialog view, int hour, int minute, int second) {
		// Keeps the date of nowTime, captured once in onCreate, and takes only the picked time of
		// day; mode "1" in refreshPreview starts its run list from this value.
		selectedTime = new DateTime(nowTime.getYear(), nowTime.getMonthOfYear(), nowTime.getDayOfMonth(),
				hour, minute, second);
		hourText = hour < 10 ? "0" + hour : String.valueOf(hour);
		minuteText = minute < 10 ? "0" + minute : String.valueOf(minute);
		etStart.setText(hourText);
		refreshPreview();
	}

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	ActionBar actionBar;
	/** 检测频率 */
	@BindView(R.id.ll_type)
	LinearLayout llType;
	@BindView(R.id.tv_type)
	TextView tvType;
	/**
	 * Request code 115 must match the case in onDialogResult, which is the only path by which the
	 * picked type comes back.
	 */
	private PairPickerDialog typeDialog;
	private ParcelablePair typePair;
	/**
	 * Mode selector read by refreshPreview: "0" means chosen hours, "1" means N runs from the
	 * start hour, and any other key produces an empty cronExpression.
	 */
	private String typeKey;
	private String typeLabel;
	/** 选中的小时 */
	private List<String> selectedHours;
	/** 要展示的时间 */
	@BindView(R.id.recent_five_run)
	TextView recentFiveRun;
	/** 按小时选择 */
	@BindView(R.id.grid_check_hour)
	GridLayout gridCheckHour;
	/**
	 * cb00 to cb23 stand for hours 0 to 23, and each is wired to the onHourNNChanged handler with
	 * the same number.
	 */
	@BindView(R.id.cb_00)
	CheckBox cb00;
	@BindView(R.id.cb_01)
	CheckBox cb01;
	@BindView(R.id.cb_02)
	CheckBox cb02;
	@BindView(R.id.cb_03)
	CheckBox cb03;
	@BindView(R.id.cb_04)
	CheckBox cb04;
	@BindView(R.id.cb_05)
	CheckBox cb05;
	@BindView(R.id.cb_06)
	CheckBox cb06;
	@BindView(R.id.cb_07)
	CheckBox cb07;
	@BindView(R.id.cb_08)
	CheckBox cb08;
	@BindView(R.id.cb_09)
	CheckBox cb09;
	@BindView(R.id.cb_10)
	CheckBox cb10;
	@BindView(R.id.cb_11)
	CheckBox cb11;
	@BindView(R.id.cb_12)
	CheckBox cb12;
	@BindView(R.id.cb_13)
	CheckBox cb13;
	@BindView(R.id.cb_14)
	CheckBox cb14;
	@BindView(R.id.cb_15)
	CheckBox cb15;
	@BindView(R.id.cb_16)
	CheckBox cb16;
	@BindView(R.id.cb_17)
	CheckBox cb17;
	@BindView(R.id.cb_18)
	CheckBox cb18;
	@BindView(R.id.cb_19)
	CheckBox cb19;
	@BindView(R.id.cb_20)
	CheckBox cb20;
	@BindView(R.id.cb_21)
	CheckBox cb21;
	@BindView(R.id.cb_22)
	CheckBox cb22;
	@BindView(R.id.cb_23)
	CheckBox cb23;
	/** 每天检测次数 */
	@BindView(R.id.ll_set_survey_time)
	LinearLayout llSetSurveyTime;
	@BindView(R.id.btn_plus)
	Button btnPlus;
	@BindView(R.id.tv_survey_time)
	TextView tvSurveyTime;
	@BindView(R.id.btn_minus)
	Button btnMinus;
	/** Max check times */
	int maxSurveyTimes = 3;
	/** Min check times */
	int minSurveyTimes = 1;
	/** 每次检测间隔缺省20分钟 */
	int intervalMinutes = 20;

	/**
	 * Builds the launch intent for this screen; save() later returns the expression through
	 * setResult under the CRON_FIELD extra.
	 */
	public static Intent createIntent(Context context) {
		IntentBuilder builder = new IntentBuilder();
		builder.context = context;
		return builder.setTarget(CronBuilderActivity.class)
				.intent;
	}

	/**
	 * Last expression built by refreshPreview; it stays empty until a complete choice exists, and
	 * save() will not finish while it is empty.
	 */
	String cronExpression;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Everything runs inside one try, so if a step throws, the fields set after it (such as
		// selectedHours or selectedTime) stay null and the exception is only logged.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_cron_builder);
			ButterKnife.bind(this);

			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			if (null != actionBar) {
				actionBar.setTitle(R.string.measure_monitor_schedule_setting);
				actionBar.setDisplayHomeAsUpEnabled(true);
			}

			// typeKey and typeLabel start from a pair read from the same array the dialog lists,
			// so refreshPreview has a mode before the user picks one.
			typeDialog = new PairPickerDialog(this, 115, R.array.total_station_cron_type);
			typePair = ResourcePairs.getPairFromArray(this, R.array.total_station_cron_type);
			typeKey = typePair.key;
			typeLabel = typePair.value;

			selectedHours = Lists.newArrayList();
			// nowTime is captured only here, so every preview date and selectedTime use this day,
			// even if the screen stays open past midnight.
			nowTime = DateTime.now();
			hourText = nowTime.getHourOfDay() < 10 ? "0" + nowTime.getHourOfDay() : nowTime.getHourOfDay() + "";
			minuteText = nowTime.getMinuteOfHour() < 10 ? "0" + nowTime.getMinuteOfHour() :
					nowTime.getMinuteOfHour() + "";
			secondText = "00";
			// selectedTime starts at the current hour with minutes and seconds zeroed; for
			// example, 14:37 gives 14:00:00 today, which matches the whole-hour times the picker
			// allows.
			selectedTime = new DateTime(nowTime.getYear(), nowTime.getMonthOfYear(), nowTime.getDayOfMonth(),
					nowTime.getHourOfDay(), 0, 0);
			etStart.setText(hourText);

			// The screen opens with the hour grid shown and the count row hidden; no preview is
			// built until a handler calls refreshPreview.
			gridCheckHour.setVisibility(View.VISIBLE);
			llSetSurveyTime.setVisibility(View.GONE);
			tvType.setText(typeLabel);
		} catch (Exception t) {
			Log2.logException(t);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's up arrow behaves like the back button.
			case android.R.id.home: {
				onBackPressed();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
		switch (requestCode) {
			case 115: {
				// Only RESULT_OK with a non-null choice changes the mode; a cancelled or empty
				// result leaves the current type and layout untouched.
				if (Activity.RESULT_OK == resultCode) {
					try {
						ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(data);
						if (null == pair) {
							return;
						}
						typeKey = pair.key;
						typeLabel = pair.value;
						tvType.setText(typeLabel);

						// A key other than "0" or "1" updates the label but leaves whichever panel
						// was visible.
						if (typeKey.equals("0")) {
							gridCheckHour.setVisibility(View.VISIBLE);
							llSetSurveyTime.setVisibility(View.GONE);
						} else if (typeKey.equals("1")) {
							gridCheckHour.setVisibility(View.GONE);
							llSetSurveyTime.setVisibility(View.VISIBLE);
						}

						refreshPreview();
					} catch (Exception e2) {
						Log2.logException(e2);
					}
				}
			}
		}
	}

	@OnClick(R.id.btn_minus)
	void btn_minus() {
		try {
			// Text that does not parse as an int makes the click do nothing; otherwise the count
			// drops by one but never below minSurveyTimes, so 1 stays 1.
			Integer value = Ints.tryParse(tvSurveyTime.getText().toString());
			if (null == value) {
				return;
			}
			Integer newValue = value > minSurveyTimes ? value - 1 : value;
			tvSurveyTime.setText(String.valueOf(newValue));
			refreshPreview();
		} catch (Exception e) {
			Log2.logException(e);
		}
	}

	@OnClick(R.id.btn_plus)
	void btn_plus() {
		try {
			Integer value = Ints.tryParse(tvSurveyTime.getText().toString());
			if (null == value) {
				return;
			}
			// Raises the count by one up to maxSurveyTimes, so 2 becomes 3 and 3 stays 3.
			Integer newValue = value < maxSurveyTimes ? value + 1 : value;
			tvSurveyTime.setText(String.valueOf(newValue));
			refreshPreview();
		} catch (Exception e) {
			Log2.logException(e);
		}
	}

	@OnClick(R.id.ll_type)
	void ll_type() {
		try {
			// Passes the current pair so the dialog can mark it as selected; null is passed when
			// no key is set.
			if (null == typeKey) {
				typeDialog.show(null);
			} else {
				typeDialog.show(ParcelablePair.of(typeKey, typeLabel));
			}
		} catch (Exception t) {
			Log2.logException(t);
		}
	}

	/**
	 * Checking a box adds its hour as a string and unchecking removes one copy of it; the order is
	 * fixed later by the sort in refreshPreview.
	 */
	@OnCheckedChanged(R.id.cb_00)
	void onHour00Changed(boolean checked) {
		if (checked) {
			selectedHours.add("0");
		} else {
			selectedHours.remove("0");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_01)
	void onHour01Changed(boolean checked) {
		if (checked) {
			selectedHours.add("1");
		} else {
			selectedHours.remove("1");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_02)
	void onHour02Changed(boolean checked) {
		if (checked) {
			selectedHours.add("2");
		} else {
			selectedHours.remove("2");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_03)
	void onHour03Changed(boolean checked) {
		if (checked) {
			selectedHours.add("3");
		} else {
			selectedHours.remove("3");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_04)
	void onHour04Changed(boolean checked) {
		if (checked) {
			selectedHours.add("4");
		} else {
			selectedHours.remove("4");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_05)
	void onHour05Changed(boolean checked) {
		if (checked) {
			selectedHours.add("5");
		} else {
			selectedHours.remove("5");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_06)
	void onHour06Changed(boolean checked) {
		if (checked) {
			selectedHours.add("6");
		} else {
			selectedHours.remove("6");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_07)
	void onHour07Changed(boolean checked) {
		if (checked) {
			selectedHours.add("7");
		} else {
			selectedHours.remove("7");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_08)
	void onHour08Changed(boolean checked) {
		if (checked) {
			selectedHours.add("8");
		} else {
			selectedHours.remove("8");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_09)
	void onHour09Changed(boolean checked) {
		if (checked) {
			selectedHours.add("9");
		} else {
			selectedHours.remove("9");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_10)
	void onHour10Changed(boolean checked) {
		if (checked) {
			selectedHours.add("10");
		} else {
			selectedHours.remove("10");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_11)
	void onHour11Changed(boolean checked) {
		if (checked) {
			selectedHours.add("11");
		} else {
			selectedHours.remove("11");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_12)
	void onHour12Changed(boolean checked) {
		if (checked) {
			selectedHours.add("12");
		} else {
			selectedHours.remove("12");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_13)
	void onHour13Changed(boolean checked) {
		if (checked) {
			selectedHours.add("13");
		} else {
			selectedHours.remove("13");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_14)
	void onHour14Changed(boolean checked) {
		if (checked) {
			selectedHours.add("14");
		} else {
			selectedHours.remove("14");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_15)
	void onHour15Changed(boolean checked) {
		if (checked) {
			selectedHours.add("15");
		} else {
			selectedHours.remove("15");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_16)
	void onHour16Changed(boolean checked) {
		if (checked) {
			selectedHours.add("16");
		} else {
			selectedHours.remove("16");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_17)
	void onHour17Changed(boolean checked) {
		if (checked) {
			selectedHours.add("17");
		} else {
			selectedHours.remove("17");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_18)
	void onHour18Changed(boolean checked) {
		if (checked) {
			selectedHours.add("18");
		} else {
			selectedHours.remove("18");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_19)
	void onHour19Changed(boolean checked) {
		if (checked) {
			selectedHours.add("19");
		} else {
			selectedHours.remove("19");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_20)
	void onHour20Changed(boolean checked) {
		if (checked) {
			selectedHours.add("20");
		} else {
			selectedHours.remove("20");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_21)
	void onHour21Changed(boolean checked) {
		if (checked) {
			selectedHours.add("21");
		} else {
			selectedHours.remove("21");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_22)
	void onHour22Changed(boolean checked) {
		if (checked) {
			selectedHours.add("22");
		} else {
			selectedHours.remove("22");
		}
		refreshPreview();
	}

	@OnCheckedChanged(R.id.cb_23)
	void onHour23Changed(boolean checked) {
		if (checked) {
			selectedHours.add("23");
		} else {
			selectedHours.remove("23");
		}
		refreshPreview();
	}

	/**
	 * 保存
	 */
	@OnClick(R.id.btn_save)
	void save() {
		// An empty expression, such as hour mode with no boxes checked, shows a toast and keeps
		// the screen open.
		if (Strings.isNullOrEmpty(cronExpression)) {
			ToastUtils.showLong("计划方案为空");
			return;
		}
		Intent intent = new Intent();
		// The caller reads the expression from the CRON_FIELD extra of the result intent.
		intent.putExtra("CRON_FIELD", cronExpression);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void refreshPreview() {
		// No preview or expression is built until selectedTime has been set, either in onCreate or
		// in onTimeSet.
		if (null == selectedTime) {
			return;
		}

		int maxCount = 3;
		StringBuilder time = new StringBuilder();
		/** 输出最近三次运行时间 */
		cronExpression = "";
		if (typeKey.equals("0")) {
			// 按数值对小时排序并显示运行时间
			Collections.sort(selectedHours, new Comparator<String>() {

				@Override
				public int compare(String left, String right) {
					return Integer.valueOf(left).compareTo(Integer.valueOf(right));
				}
			});
			// The expression built after the loop has the fields seconds, minutes, hours, day of
			// month, month, day of week and year; hours 8, 9, 13 and 21 give "0 0 8,9,13,21 * * ?
			// *", and no checked hours give "".
			int count = 0;
			for (String next : selectedHours) {
				// The preview lists at most maxCount (3) hours; for example, checking 13, 8, 21
				// and 9 shows 08:00, 09:00 and 13:00 today, while the expression still contains
				// all four.
				if (count >= maxCount) {
					break;
				}
				Integer i = Ints.tryParse(next);
				if (null == i) {
					continue;
				}

				time.append(
						new DateTime(nowTime.getYear(), nowTime.getMonthOfYear(), nowTime.getDayOfMonth(), i, 0, 0)
								.toString("yyyy-MM-dd HH:mm:ss")
				);
				time.append("\r\n");
				count++;
			}
			/** eg:5 0 9,12 * * MON,WED,FRI *,运行在周一、周三、周五的9点、12点 */
			cronExpression = selectedHours.isEmpty() ? "" : "0 0 " + com.google.common.base.Joiner.on(",")
					.skipNulls().join(selectedHours) + " * * ? *";
		} else if (typeKey.equals("1")) {
			/** 1天检测N次，每次x分钟 */
			DateTime start = selectedTime;
			// The hour field comes from selectedTime; the minutes field is built only from the run
			// offsets.
			int hour = start.getHourOfDay();
			Integer times = Ints.tryParse(tvSurveyTime.getText().toString());
			// An unparsable count returns before setText, so cronExpression stays empty and the
			// old preview text remains on screen.
			if (null == times) {
				return;
			}
			/** 每次检测的分钟 */
			List<Integer> minuteSteps = Lists.newArrayList();
			// Each run adds intervalMinutes times its index to the minutes field and one line to
			// the preview; with a start of 09:00 and 3 runs, the minutes are 0,20,40, the preview
			// shows 09:00, 09:20 and 09:40, and the expression is "0 0,20,40 9 * * ? *".
			for (int count = 0; count < times; count++) {
				minuteSteps.add(intervalMinutes * count);

				time.append(start.toString("yyyy-MM-dd HH:mm:ss"));
				time.append("\r\n");
				start = start.plusMinutes(intervalMinutes);

			}
			/** eg:5 0 9,12 * * MON,WED,FRI *,运行在周一、周三、周五的9点、12点 */
			cronExpression = "0 " + com.google.common.base.Joiner.on(",")
					.skipNulls().join(minuteSteps) + " " + hour + " * * ? *";
		}

		// Shows the lines built above; in hour mode with nothing checked, this clears the preview.
		recentFiveRun.setText(time.toString());
	}
}
