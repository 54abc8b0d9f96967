/*
 * Binds each LevelConfig to a practice list row that shows two sets of readings, one from ground
 * (upper) and one from underGround (lower). For each set the row shows the sight names, the basic
 * and aux readings (or a red missing marker when a reading is null), the basic-reading difference,
 * and a K check graded green or red. The delete icons pass the row's config to the listener's
 * onPrimary or onSecondary, or are hidden when showDelete is false. All binding for a row runs in
 * one try block, and any failure there is only logged.
 */
package com.soldelio.pocket.ui.level.adapter;

import com.google.common.base.Strings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.domain.level.LevelConfig;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

public final class PracticeAdapter extends BaseRecyclerAdapter {

	/**
	 * Holds the row's views, each looked up once with findOptionalView when the holder is built.
	 * bindViewHolder uses them without null checks, so if findOptionalView yields null for a view
	 * that bindViewHolder needs, the resulting exception is caught and logged, and the rest of
	 * that row stays unbound.
	 */
	public static final class PracticeViewHolder extends BaseViewHolder {


		private TextView count = (TextView) findOptionalView(R.id.tv_次数);
		private ImageView deleteButton = (ImageView) findOptionalView(R.id.iv_delete);

		private TextView upperAfter = (TextView) findOptionalView(R.id.tv_s上后);
		private TextView upperAfterBasic = (TextView) findOptionalView(R.id.tv_s上后基本分划);
		private TextView upperAfterAux = (TextView) findOptionalView(R.id.tv_s上后辅助分划);
		private TextView upperAfterK = (TextView) findOptionalView(R.id.tv_s上后K黑红);

		private TextView upperBefore = (TextView) findOptionalView(R.id.tv_s上前);
		private TextView upperBeforeBasic = (TextView) findOptionalView(R.id.tv_s上前基本分划);
		private TextView upperBeforeAux = (TextView) findOptionalView(R.id.tv_s上前辅助分划);
		private TextView upperBeforeK = (TextView) findOptionalView(R.id.tv_s上前K黑红);

		private TextView upperAfterBeforeDiff = (TextView) findOptionalView(R.id.tv_s上后前);
		private TextView upperH = (TextView) findOptionalView(R.id.tv_s上h);

		private ImageView upperDeleteButton = (ImageView) findOptionalView(R.id.iv_s上delete);

		private TextView lowerAfter = (TextView) findOptionalView(R.id.tv_x下后);
		private TextView lowerAfterBasic = (TextView) findOptionalView(R.id.tv_x下后基本分划);
		private TextView lowerAfterAux = (TextView) findOptionalView(R.id.tv_x下后辅助分划);
		private TextView lowerAfterK = (TextView) findOptionalView(R.id.tv_x下后K黑红);

		private TextView lowerBefore = (TextView) findOptionalView(R.id.tv_x下前);
		private TextView lowerBeforeBasic = (TextView) findOptionalView(R.id.tv_x下前基本分划);
		private TextView lowerBeforeAux = (TextView) findOptionalView(R.id.tv_x下前辅助分划);
		private TextView lowerBeforeK = (TextView) findOptionalView(R.id.tv_x下前K黑红);

		private TextView lowerAfterBeforeDiff = (TextView) findOptionalView(R.id.tv_x下后前);
		private TextView lowerH = (TextView) findOptionalView(R.id.tv_x下h);
		private ImageView lowerDeleteButton = (ImageView) findOptionalView(R.id.iv_x下delete);

		protected PracticeViewHolder(View view) {
			super(view);

		}
	}


	/**
	 * May be null; each click handler checks it at click time, so a click then does nothing.
	 */
	ItemActionListener<LevelConfig> listener;

	/**
	 * 丢失了值的提示文字
	 */
	Spanned missingText = null;

	/**
	 * Fixed at construction; when false, both delete icons are hidden on every bind.
	 */
	private boolean showDelete = true;

	public PracticeAdapter(Context context, ItemActionListener<LevelConfig> listener, boolean showDelete) {
		super(context, 0);
		this.listener = listener;
		this.showDelete = showDelete;
		// Built once here and reused for every null reading instead of being parsed on each bind.
		missingText = Html.fromHtml(this.context.getString(R.string.text_red, "缺失"));
	}

	@Override public final RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
		// Every view type gets the same row layout.
		return new PracticeViewHolder(inflater.inflate(R.layout.list_level_lian_xi, parent, false));
	}


	@Override public final void bindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
		// The cast sits outside the try, so an item that is not a LevelConfig throws here without
		// being logged by the catch below.
		final LevelConfig config = (LevelConfig) item;

		try {

			PracticeViewHolder viewHolder = (PracticeViewHolder) holder;
			viewHolder.count.setText("次数:" + NumberFormatter.format(Integer.valueOf(config.order)));
			// A new listener is set on each bind so that a recycled holder acts on the config it
			// now shows; upper delete goes to onPrimary and lower delete to onSecondary.
			if (showDelete) {
				// 上分划删除
				viewHolder.upperDeleteButton.setOnClickListener(new DebouncingOnClickListener() {
					@Override
					public void doClick(View v) {
						if (listener != null) {
							listener.onPrimary(config);
						}
					}
				});
				// 下分划删除
				viewHolder.lowerDeleteButton.setOnClickListener(new DebouncingOnClickListener() {
					@Override
					public void doClick(View v) {
						if (listener != null) {
							listener.onSecondary(config);
						}
					}
				});
			} else {
				// In this branch no click listeners are set; both icons are only hidden.
				viewHolder.upperDeleteButton.setVisibility(View.GONE);
				viewHolder.lowerDeleteButton.setVisibility(View.GONE);
			}


			// region 上分划数据
			viewHolder.upperAfter.setText("后：" + Strings.nullToEmpty(config.ground.backSightName));
			viewHolder.upperBefore.setText("前：" + Strings.nullToEmpty(config.ground.foreSightName));
			if (config.ground.backBasic == null) {
				viewHolder.upperAfterBasic.setText(missingText);
			} else {
				viewHolder.upperAfterBasic.setText(NumberFormatter.format(config.ground.backBasic));
			}

			if (config.ground.backAux == null) {
				viewHolder.upperAfterAux.setText(missingText);
			} else {
				viewHolder.upperAfterAux.setText(NumberFormatter.format(config.ground.backAux));
			}

			if (config.ground.foreBasic == null) {
				viewHolder.upperBeforeBasic.setText(missingText);
			} else {
				viewHolder.upperBeforeBasic.setText(NumberFormatter.format(config.ground.foreBasic));
			}

			// The difference needs both basic readings, so with either missing, both fields are
			// cleared and a recycled row keeps no stale value. Example: backBasic 1523 and
			// foreBasic 1387 put 136 in both the difference and H fields.
			if (config.ground.backBasic == null || config.ground.foreBasic == null) {
				viewHolder.upperAfterBeforeDiff.setText("");
				viewHolder.upperH.setText("");
			} else {
				viewHolder.upperAfterBeforeDiff.setText(NumberFormatter.format(Double.valueOf(config.ground.backBasic - config.ground.foreBasic)));
				viewHolder.upperH.setText(NumberFormatter.format(Double.valueOf(config.ground.backBasic - config.ground.foreBasic)));
			}

			// K = 基本分划 - 辅助分划，分别按黑面、红面常数检查
			if (config.ground.backBasic == null || config.ground.backAux == null) {
				viewHolder.upperAfterK.setText("");
			} else {
				// 偏差在 5 以内显示绿色，5 到 10 之间显示红色并提示不合格，否则提示常数异常
				Double black = config.ground.backBasic - config.ground.backAux + 30155;
				Double red = config.ground.backBasic - config.ground.backAux + 60650;

				Spanned s = null;
				// The black sum is tried first, and the red sum only when |black| is 10 or more;
				// exactly 5 passes, and exactly 10 falls through. Example: backBasic 1000 with
				// backAux 31150 gives black 5, shown green. With backAux 31162, black is -7, shown
				// red as failing. With backAux 61655, black is -30500, so red is used: 1000 -
				// 61655 + 60650 = -5, shown green.
				if (Math.abs(black.doubleValue()) < 10) {
					if (Math.abs(black.doubleValue()) > 5) {
						// The failing value is concatenated through Double.toString rather than
						// NumberFormatter, so -7 shows as -7.0.
						s = Html.fromHtml(context.getString(R.string.text_red, black + "指标不合格"));
					} else {
						s = Html.fromHtml(context.getString(R.string.text_green, NumberFormatter.format(black)));
					}
				} else {
					if (Math.abs(red.doubleValue()) < 10) {
						if (Math.abs(red.doubleValue()) > 5) {
							s = Html.fromHtml(context.getString(R.string.text_red, red + "指标不合格"));
						} else {
							s = Html.fromHtml(context.getString(R.string.text_green, NumberFormatter.format(red)));
						}
					} else {
						// Neither sum is under 10 in magnitude, so only the message is shown,
						// without a value.
						s = Html.fromHtml(context.getString(R.string.text_red, "K常数异常"));
					}
				}
				viewHolder.upperAfterK.setText(s);
			}
			// endregion

			// region 下分划
			viewHolder.lowerAfter.setText("后：" + Strings.nullToEmpty(config.underGround.backSightName));
			viewHolder.lowerBefore.setText("前：" + Strings.nullToEmpty(config.underGround.foreSightName));

			// The lower set shows back basic, fore basic and fore aux, so unlike the upper set its
			// K check works on the fore readings.
			if (config.underGround.backBasic == null) {
				viewHolder.lowerAfterBasic.setText(missingText);
			} else {
				viewHolder.lowerAfterBasic.setText(NumberFormatter.format(config.underGround.backBasic));
			}

			if (config.underGround.foreBasic == null) {
				viewHolder.lowerBeforeBasic.setText(missingText);
			} else {
				viewHolder.lowerBeforeBasic.setText(NumberFormatter.format(config.underGround.foreBasic));
			}

			if (config.underGround.foreAux == null) {
				viewHolder.lowerBeforeAux.setText(missingText);
			} else {
				viewHolder.lowerBeforeAux.setText(NumberFormatter.format(config.underGround.foreAux));
			}

			// Same rule as the upper difference: both basic readings are required, otherwise both
			// fields are cleared.
			if (config.underGround.backBasic == null || config.underGround.foreBasic == null) {
				viewHolder.lowerAfterBeforeDiff.setText("");
				viewHolder.lowerH.setText("");
			} else {
				viewHolder.lowerAfterBeforeDiff.setText(NumberFormatter.format(Double.valueOf(config.underGround.backBasic - config.underGround.foreBasic)));
				// 高差H
				viewHolder.lowerH.setText(NumberFormatter.format(Double.valueOf(config.underGround.backBasic - config.underGround.foreBasic)));
			}

			// Same grading as the upper K check, applied to foreBasic minus foreAux with the same
			// two offsets.
			if (config.underGround.foreBasic == null || config.underGround.foreAux == null) {
				viewHolder.lowerBeforeK.setText("");
			} else {
				Double black = config.underGround.foreBasic - config.underGround.foreAux + 30155;
				Double red = config.underGround.foreBasic - config.underGround.foreAux + 60650;
				Spanned s = null;
				if (Math.abs(black.doubleValue()) < 10) {
					if (Math.abs(black.doubleValue()) > 5) {
						s = Html.fromHtml(context.getString(R.string.text_red, black + "指标不合格"));
					} else {
						s = Html.fromHtml(context.getString(R.string.text_green, NumberFormatter.format(black)));
					}
				} else {
					if (Math.abs(red.doubleValue()) < 10) {
						if (Math.abs(red.doubleValue()) > 5) {
							s = Html.fromHtml(context.getString(R.string.text_red, red + "指标不合格"));
						} else {
							s = Html.fromHtml(context.getString(R.string.text_green, NumberFormatter.format(red)));
						}
					} else {
						s = Html.fromHtml(context.getString(R.string.text_red, "K常数异常"));
					}
				}
				viewHolder.lowerBeforeK.setText(s);
			}
			// endregion

		} catch (Exception e) {
			// Views not yet set before the failure keep their earlier text, which for a recycled
			// holder belongs to another row.
			Log2.logException(e);
		}
	}
}
