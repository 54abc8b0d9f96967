/*
 * Base screen for one leveling survey station, where eight rod readings are typed in and the
 * station is saved, cleared or deleted. initViews finds the layout views, tags and wraps the eight
 * inputs, lets subclasses build their lists, then gives every input in stationItems its hint
 * style, text watcher, Enter key handler and focus handler. initData then restores state, loads
 * stations and points focusedItem at the first reading whose record value is still null.
 * focusedItem, stationItems, lineItems and stationIndexes are shared by the listeners,
 * moveToNextInput and clearReadings, so they must be set before the first focus change or key
 * press.
 */
package com.soldelio.pocket.ui.level.base;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.DigitsTransformationMethod;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.model.Measurement;
import com.soldelio.pocket.model.leveling.SurveyRecorder;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.pocket.util.DelayUtils;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.widget.LevelEditWidget;
import com.soldelio.pocket.widget.LevelTextWidget;
import com.google.common.base.Strings;

import java.util.List;

public abstract class LevelSurveyBaseFragment extends LevelSurveyBaseFragment2 {
	protected TextView backDistText;
	protected TextView foreDistText;
	protected TextView distDiffText;
	protected TextView distDiffSumText;
	protected TextView backAuxDiffText;
	protected TextView foreAuxDiffText;
	protected TextView baseHeightDiffText;
	protected TextView auxHeightDiffText;
	protected TextView baseAuxHeightDiffText;
	protected TextView meanHeightDiffText;
	protected TextView routeLengthText;
	protected TextView cumulativeDistDiffText;
	protected TextView meanHeightDiffSumText;

	protected EditText backRodBottomEdit;
	protected EditText foreRodBottomEdit;
	protected EditText backMidEdit;
	protected EditText backAuxMidEdit;
	protected EditText foreMidEdit;
	protected EditText foreAuxMidEdit;
	protected LinearLayout focusLayout;
	protected LevelEditWidget backRodTopWidget;
	protected LevelEditWidget foreRodTopWidget;
	protected LevelEditWidget backRodBottomWidget;
	protected LevelEditWidget foreRodBottomWidget;
	protected LevelEditWidget backMidWidget;
	protected LevelEditWidget foreMidWidget;
	protected LevelEditWidget foreAuxMidWidget;
	protected LevelEditWidget backAuxMidWidget;
	protected LevelTextWidget backDistWidget;
	protected LevelTextWidget foreDistWidget;
	protected LevelTextWidget distDiffWidget;
	protected LevelTextWidget distDiffSumWidget;
	protected LevelTextWidget backAuxDiffWidget;
	protected LevelTextWidget foreAuxDiffWidget;
	protected LevelTextWidget baseHeightWidget;
	protected LevelTextWidget auxHeightWidget;
	protected EditText backRodTopEdit;
	protected EditText foreRodTopEdit;
	/**
	 * Indexes that isMarkedIndex looks up: focusing a listed input scrolls to the bottom and any
	 * other input scrolls to the top, so the list must be non-null before any input gains focus.
	 */
	protected List<Integer> stationIndexes;
	Double backHeightValue;
	Double foreHeightValue;
	Double backAuxHeightValue;
	Double foreAuxHeightValue;
	Double meanHeightValue;
	List<LevelStationData> records;
	SurveyRecorder recorder;
	/** The eight readings in input order (back top, bottom, base; fore base, top, bottom, aux; back aux), as the record pages name them. */
	protected LevelEditWidget editWidget1, editWidget2, editWidget3, editWidget4, editWidget5, editWidget6, editWidget7, editWidget8;
	/** The record side of the same eight readings, in the same order. */
	protected LevelTextWidget backRodTopValue, backRodBottomValue, backMidValue, foreMidValue,
			foreRodTopValue, foreRodBottomValue, foreAuxMidValue, backAuxMidValue;
	/** The inputs and record values a record page uses; they become stationItems and lineItems. */
	protected List<LevelEditWidget> pointViews;
	/**
	 * initData reads lineItems and stationItems by the same index, so both lists must hold the
	 * readings in the same order.
	 */
	protected List<LevelTextWidget> pointValues;

	/**
	 * stationItems becomes the same list object as pointViews, so pointViews must be filled before
	 * this call, since sortStationItems runs on it right away.
	 */
	protected final void bindPointViews() {
		stationItems = pointViews;
		sortStationItems();
	}

	/**
	 * Same as bindPointViews, for the record side: lineItems shares the pointValues list and is
	 * then sorted.
	 */
	protected final void bindPointValues() {
		lineItems = pointValues;
		sortLineItems();
	}

	/** Shows the sight names of the station again. */
	protected final void refreshLayout() {
		// Fore name first, then back; only the back one is left abstract here.
		showForeSightName();
		showBackSightName();
	}

	public abstract void showBackSightName();

	/** A record page's own refresh. */
	public void refreshData() {
	}

	/**
	 * Delegates to refreshData, which is empty here, so a subclass that does not override
	 * refreshData gets no refresh.
	 */
	@Override
	public void refreshStationViews() {
		refreshData();
	}

	/**
	 * Empty here, as are loadLineData and onAuxiliaryAction; each subclass overrides the ones it
	 * needs.
	 */
	@Override
	public void handleBack() {
	}

	@Override
	public void loadLineData() {
	}

	@Override
	public void onAuxiliaryAction() {
	}
	/**
	 * Only the computed TextViews are reset, never the inputs; all of them must have been found by
	 * initViews first.
	 */
	protected final void clearResultViews() {
		// "-" is the placeholder for every computed value. It is used by clearReadings after the
		// inputs are emptied.
		backDistText.setText("-");
		foreDistText.setText("-");
		distDiffText.setText("-");
		distDiffSumText.setText("-");
		baseHeightDiffText.setText("-");
		auxHeightDiffText.setText("-");
		backAuxDiffText.setText("-");
		foreAuxDiffText.setText("-");
		baseAuxHeightDiffText.setText("-");
		meanHeightDiffText.setText("-");
		routeLengthText.setText("-");
		cumulativeDistDiffText.setText("-");
		meanHeightDiffSumText.setText("-");
	}
	@Override
	public void initViews(View rootView) {
		// Everything runs in one try, so an exception is logged and every step after it is
		// skipped, leaving later views and listeners unbound.
		try {
			super.initViews(rootView);
			focusLayout = (LinearLayout) findChildView(R.id.ll_for_focus);
			backSightEdit = (EditText) findChildView(R.id.et_h后视点);
			foreSightEdit = (EditText) findChildView(R.id.et_q前视点);
			backRodTopEdit = (EditText) findChildView(R.id.et_h后尺上丝);
			foreRodTopEdit = (EditText) findChildView(R.id.et_q前尺上丝);
			backRodBottomEdit = (EditText) findChildView(R.id.et_h后尺下丝);
			foreRodBottomEdit = (EditText) findChildView(R.id.et_q前尺下丝);
			backDistText = (TextView) findChildView(R.id.tv_h后视距);
			foreDistText = (TextView) findChildView(R.id.tv_q前视距);
			distDiffText = (TextView) findChildView(R.id.tv_视距差);
			distDiffSumText = (TextView) findChildView(R.id.tv_视距差累计);
			backMidEdit = (EditText) findChildView(R.id.et_h后基中丝);
			backAuxMidEdit = (EditText) findChildView(R.id.et_h后辅中丝);
			backAuxDiffText = (TextView) findChildView(R.id.tv_h后基辅差);
			foreMidEdit = (EditText) findChildView(R.id.et_q前基中丝);
			foreAuxMidEdit = (EditText) findChildView(R.id.et_q前辅中丝);
			foreAuxDiffText = (TextView) findChildView(R.id.tv_q前基辅差);
			baseHeightDiffText = (TextView) findChildView(R.id.tv_j基本高差);
			baseAuxHeightDiffText = (TextView) findChildView(R.id.tv_j基辅高差);
			auxHeightDiffText = (TextView) findChildView(R.id.tv_f辅助高差);
			meanHeightDiffText = (TextView) findChildView(R.id.tv_g高差中数);
			routeLengthText = (TextView) findChildView(R.id.tv_s水准路线长);
			cumulativeDistDiffText = (TextView) findChildView(R.id.tv_q前后视距差累积);
			meanHeightDiffSumText = (TextView) findChildView(R.id.tv_g高差中数累积值);
			deleteButton = (TextView) findChildView(R.id.btn_删除本站);
			discardButton = (TextView) findChildView(R.id.btn_放弃修改);
			saveAndMoveButton = (TextView) findChildView(R.id.btn_保存并搬站);
			midOnlySwitch = (TextView) findChildView(R.id.btn_switch_只读中丝);
			saveButton = (TextView) findChildView(R.id.btn_保存);
			forwardButton = (TextView) findChildView(R.id.btn_往测);
			backwardButton = (TextView) findChildView(R.id.btn_返测);
			countView = (TextView) findChildView(R.id.tv_测站名);
			directionText = (TextView) findChildView(R.id.tv_往返);
			inputContainer = (LinearLayout) findViewById(R.id.ll_top_bottom);
			scrollView = (ScrollView) findViewById(R.id.scrollView);
			backSightEdit.setTransformationMethod(new DigitsTransformationMethod());
			foreSightEdit.setTransformationMethod(new DigitsTransformationMethod());
			// 设置标识
			backRodTopEdit.setTag("后尺上丝");
			backMidEdit.setTag("后基中丝");
			backAuxMidEdit.setTag("后辅中丝");
			backRodBottomEdit.setTag("后尺下丝");
			foreRodTopEdit.setTag("前尺上丝");
			foreRodBottomEdit.setTag("前尺下丝");
			foreAuxMidEdit.setTag("前辅中丝");
			foreMidEdit.setTag("前基中丝");

			// 绑定输入事件
			bindInputWidgets();
			initPointViews();
			initChildViews();
			// 提示文字大小为12号字体
			for (final LevelEditWidget widget : stationItems) {
				EditText widgetView = widget.editText;
				try {
					// A null hint makes this throw; the catch logs it and lets the remaining setup
					// for this input still run.
					SpannableString ss = new SpannableString(widgetView.getHint());
					// The second argument true makes the size 12 dp rather than 12 pixels.
					AbsoluteSizeSpan adjustSizeSpan = new AbsoluteSizeSpan(12, true);
					ss.setSpan(adjustSizeSpan, 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					widgetView.setHint(new SpannedString(ss));
				} catch (Exception e) {
					Log2.logException(e);
				}
				widgetView.setClickable(true);
				widgetView.setEnabled(true);
				widgetView.setTextColor(Color.BLACK);
				widgetView.setBackgroundResource(R.drawable.edit_text_background);
				widgetView.addTextChangedListener(new InputTextWatcher(this));
				// 回车跳转到下一个输入框
				widget.editText.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View view, int keyCode, KeyEvent event) {
						// Other keys return false so normal typing goes on; the Enter release is
						// consumed without action, so each press calls moveToNextInput once, on
						// the down event.
						if (keyCode != KeyEvent.KEYCODE_ENTER) {
							return false;
						}
						if (event.getAction() != KeyEvent.ACTION_DOWN) {
							return true;
						}
						moveToNextInput();
						return true;
					}
				});
				// 获得焦点时记录当前输入框并滚动
				widget.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						// The background is updated on both gain and loss, while focusedItem is
						// only set on gain, so it keeps the last input that had focus.
						applyFocusBackground(view, hasFocus);
						if (hasFocus) {
							focusedItem = widget;
							if (isMarkedIndex(focusedItem.index)) {
								// Posted so the scroll runs after the current focus event has been
								// handled.
								scrollView.post(new Runnable() {
									@Override
									public void run() {
										scrollView.smoothScrollTo(0, scrollView.getBottom());
									}
								});
							} else {
								scrollView.post(new Runnable() {
									@Override
									public void run() {
										scrollView.smoothScrollTo(0, scrollView.getTop());
									}
								});
							}
						}
					}
				});

			}
			// 隐藏往返标识
			directionText.setVisibility(View.GONE);
			// 保存并搬站：先检查是否有未输入的项
			saveAndMoveButton.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					// Collects the hints of blank inputs, e.g. blanks with hints A and B give " A
					// B"; any blank blocks saving and lists them in the dialog.
					String empty = "";
					for (int k = 0; k < stationItems.size(); k++) {
						String txt = stationItems.get(k).editText.getText().toString().trim();
						if (Strings.isNullOrEmpty(txt)) {
							empty += " " + stationItems.get(k).editText.getHint();
						}
					}
					if (empty.trim().length() > 0) {
						ConfirmDangerDialog.showWithDefaultTitle(getActivity(), "请输入：" + empty + "！！");
						return;
					}
					// A non-blank station name is shown as a warning that needs confirmation
					// before saveAndMoveStation. A blank one saves directly.
					String overLimit = getOverLimitMessage();
					// Any non-blank text from getOverLimitMessage is shown with a continue prompt,
					// where only OK calls saveAndMoveStation and Cancel does nothing; blank text
					// saves at once.
					if (overLimit.trim().length() > 0) {
						AlertDialogs.createDialogBuilder(getContext(),
								getString(R.string.confirm_confirm_title),
								overLimit + "\n继续保存吗？")
								.setNegativeButton(R.string.cancel, null)
								.setPositiveButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface,
																int i) {
												saveAndMoveStation();
											}
										})
								.show();
					} else {
						saveAndMoveStation();
					}
				}
			});
			// 删除本站
			deleteButton.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					// Deletion only happens from the positive button of the confirm dialog.
					MaterialDialogs.createConfirmDialog(context)
							.content(getString(R.string.delete) + getString(R.string.station))
							.onPositive(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog,
													@NonNull DialogAction which) {
									deleteStation();
								}
							}).show();
				}
			});
			// 清空测量数据
			discardButton.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					MaterialDialogs.createConfirmDialog(context)
							.content(getString(R.string.clear) + getString(R.string.survey_data))
							.onPositive(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog,
													@NonNull DialogAction which) {
									discardChanges();
								}
							}).show();
				}
			});
			// 保存
			saveButton.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					// Unlike save-and-move, this saves without checking for blank inputs or asking
					// for confirmation.
					saveStation();
				}
			});
			// 往测
			forwardButton.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					postForwardSurvey();
				}
			});
			// Puts the first focus on the holder layout rather than on a reading input.
			focusLayout.requestFocus();
			titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					getActivity().onBackPressed();
				}
			});
			findChildView(R.id.ll_for_focus);
			titleBar.getCenterTextView().setText(title);
			titleBar.getCenterSubTextView().setText(subTitle);
			titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					getActivity().onBackPressed();
				}
			});
		} catch (Exception e) {
			Log2.logException(e);
		}
	}



	@Override
	public void initData() {
		// Order matters: saved state and stations are loaded before onChange recomputes, and only
		// then is the first empty reading looked up.
		try {
			super.initData();
			onResumeState();
			setupUi();
			initPointValues();
			refreshUi();
			loadStations();
			applyStationSettings();
			distDiffText.setTextColor(Color.BLACK);
			distDiffSumText.setTextColor(Color.BLACK);
			cumulativeDistDiffText.setTextColor(Color.BLACK);
			onChange();
			// 默认焦点定位到第一个为空的位置
			int index = 0;
			while (index < lineItems.size()) {
				if (lineItems.get(index).getValue() == null) {
					focusedItem = stationItems.get(index);
					break;
				}
				index++;
			}
		} catch (Exception e) {
			Log2.logException(e);
		}
	}

	/**
	 * List.contains compares with equals, so the boxed index matches by value.
	 */
	protected final boolean isMarkedIndex(int index) {
		return stationIndexes.contains(index);
	}

	/**
	 * Each found EditText gets one LevelEditWidget, so the edits must already be found;
	 * editWidget1 to editWidget8 only alias the same objects in input order.
	 */
	public void bindInputWidgets() {
		backRodTopWidget = new LevelEditWidget(backRodTopEdit);
		backRodBottomWidget = new LevelEditWidget(backRodBottomEdit);
		backMidWidget = new LevelEditWidget(backMidEdit);
		foreMidWidget = new LevelEditWidget(foreMidEdit);
		foreRodTopWidget = new LevelEditWidget(foreRodTopEdit);
		foreRodBottomWidget = new LevelEditWidget(foreRodBottomEdit);
		foreAuxMidWidget = new LevelEditWidget(foreAuxMidEdit);
		backAuxMidWidget = new LevelEditWidget(backAuxMidEdit);
		editWidget1 = backRodTopWidget;
		editWidget2 = backRodBottomWidget;
		editWidget3 = backMidWidget;
		editWidget4 = foreMidWidget;
		editWidget5 = foreRodTopWidget;
		editWidget6 = foreRodBottomWidget;
		editWidget7 = foreAuxMidWidget;
		editWidget8 = backAuxMidWidget;
	}

	@Override
	public int loadData() {
		// Layout resource this fragment inflates.
		return R.layout.fragment_level_survey_2_den;
	}

	protected abstract void initChildViews();

    /**
     * 禁用后视点和前视点输入
     */
    public void disableSightInputs() {
        backSightEdit.setEnabled(false);
        foreSightEdit.setEnabled(false);
    }

    /**
     * 回车后校验当前输入并跳转到下一个输入框
     */
    public final void moveToNextInput() {
        // Three checks run in turn: the focused input is not blank, getInputError returns nothing,
        // and the index is inside stationItems; failing any one stops here.
        boolean has = false;
        // 当前输入框不能为空
        if (focusedItem != null && !Strings.isNullOrEmpty(focusedItem.editText.getText().toString().trim())) {
            has = true;
        } else {
            // The toast names the input by the tag set in initViews.
            ToastUtils.showLong(focusedItem.editText.getTag().toString() + getString(R.string.notice_null));
        }
        if (!has) {
            return;
        }
        // 校验输入，有错误信息则提示
        String inputError = getInputError();
        if (!Strings.isNullOrEmpty(inputError)) {
            AlertDialogs.showMessageDialog(context, inputError);
            return;
        }
        // Guards the stationItems.get in the delayed callback against an index past the end.
        if (focusedItem != null && focusedItem.index < stationItems.size()) {
            if (isMarkedIndex(focusedItem.index)) {
                // When the current and the following index are both marked, scroll to the bottom;
                // when only the current one is, scroll to the top.
                if (isMarkedIndex(focusedItem.index + 1)) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollView.getBottom());
                        }
                    });
                } else {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollView.getTop());
                        }
                    });
                }
                // 延后300毫秒处理焦点
                DelayUtils.runDelayed(300, new DelayUtils.DelayCallback() {
                    @Override
                    public void onDelay() {
                        // focusedItem is read when the callback runs, 300 ms later, so a focus
                        // change in that time changes which entry gets focus.
                        focusIndex = focusedItem.index;
                        focusedItem.editText.clearFocus();
                        stationItems.get(focusIndex).editText.requestFocus();

                    }
                });

                return;
            } else {
                // 延后300毫秒处理焦点
                DelayUtils.runDelayed(300, new DelayUtils.DelayCallback() {
                    @Override
                    public void onDelay() {
                        focusIndex = focusedItem.index;
                        focusedItem.editText.clearFocus();
                        stationItems.get(focusIndex).editText.requestFocus();
                    }
                });

                return;
            }
        }
    }

    /**
     * Written only by moveToNextInput's delayed callbacks, with the index that was just given
     * focus.
     */
    int focusIndex = 0;


    @Override
    public final void clearReadings() {
        // Setting "" fires the text watchers added in initViews for each input; the placeholders
        // are written afterwards, so they are what stays shown.
        for (int i = 0; i < stationItems.size(); i++) {
            LevelEditWidget item = stationItems.get(i);
            item.editText.setText("");
        }
        clearResultViews();
    }

    /** A plan limit in mm taken in the 0.1 mm of the aux and base differences; a missing limit stays null. */
    protected static Double tenfold(Double limit) {
        return limit == null ? null : limit * 10;
    }

    @Override
    public final Measurement createLevelPlan() {
        Measurement cell = new Measurement();
        if (projectExtra != null) {
            String grade = projectExtra.gradeId;
            cell.label = "GB/T50308-2017";
            if (Strings.isNullOrEmpty(grade) || grade.equals("12") || grade.equals("11")) {
                cell.firstValue = 50.0;
                cell.secondValue = 1.0;
                cell.thirdValue = 3d;
                cell.fourthValue = 0.3d;
                cell.fifthValue = 100d;
                cell.sixthValue = 3d;
                cell.seventhValue = 0.4d;
                cell.eighthValue = 0.6d;
                cell.ninthValue = 1d;
            } else if (grade.equals("22") || grade.equals("21")) {
                cell.firstValue = 60d;
                cell.secondValue = 2d;
                cell.thirdValue = 4d;
                cell.fourthValue = 0.3d;
                cell.fifthValue = 100d;
                cell.sixthValue = 3d;
                cell.seventhValue = 0.5d;
                cell.eighthValue = 0.7d;
                cell.ninthValue = 2d;
            }

		}
		return cell;
	}

	@Override
	public final void bindSummary() {
		showStationCount();
	}

    /**
     * 检测点号完整
     */
    public final boolean checkViewPointNames() {
        // The back name is checked first, and the first null or empty name stops with its own
        // toast and false.
        if (Strings.isNullOrEmpty(remoteLine.hPointName)) {
            ToastUtils.showLong("后视点名错误！");
            return false;
        }
        if (Strings.isNullOrEmpty(remoteLine.qPointName)) {
            ToastUtils.showLong("前视点名错误！");
            return false;
        }
        return true;
    }

}
