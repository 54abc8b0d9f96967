/*
 * Shows each LevelStationData as one row of a leveling record, which is one survey station. The
 * row holds the raw back and fore readings and several values worked out from them: sight
 * distances and their difference, readings scaled by ten, back-minus-fore differences, and their
 * mean. The fore and back black-minus-red checks compare each side's reading difference against
 * two constants. Each check is shown in green or red through HTML string resources, and kDiff
 * combines the two results. The pairMode flag, fixed in the constructor, picks a two-row layout.
 * In that mode a second row repeats the same calculations on a copy of the station with the return
 * set from valueStringTwo applied.
 */
package com.soldelio.pocket.ui.level.adapter;

import com.google.common.base.Strings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.core.level.LevelStationConverter;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.web.sdk.model2.SurveyDistance;

public final class LevelSurveyAdapter extends BaseRecyclerAdapter {

    private ItemActionListener2<LevelStationData> listener = null;
    private boolean enabled;
    /**
     * The flag is fixed for the adapter's lifetime. It chooses the holder class in
     * onCreateDefaultViewHolder, and bindViewHolder relies on that choice when it casts to
     * SurveyPairViewHolder.
     */
    private boolean pairMode;

    public LevelSurveyAdapter(Context context, ItemActionListener2<LevelStationData> _listener, boolean pairMode) {
        super(context, 0);
        this.listener = _listener;
        this.enabled = true;
        this.pairMode = pairMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // In pair mode every holder is a SurveyPairViewHolder. This holder carries both the
        // outbound views and the _pair return views.
        if (pairMode){
            return new SurveyPairViewHolder(inflater.inflate(R.layout.list_level_survey_data_pair, parent, false));
        }
        return new SurveyViewHolder(inflater.inflate(R.layout.list_level_survey_data, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object t, final int position) {
        // This variable is not final, because in pair mode it is later pointed at a copy that has
        // the return set applied.
        LevelStationData item = (LevelStationData) t;

        if (item != null) {
            // The cast works for both holder classes. Because the static type is SurveyViewHolder,
            // every field used in this first part is an outbound-row view, even when the holder is
            // a pair holder.
            final SurveyViewHolder viewHolder = (SurveyViewHolder) holder;
            viewHolder.stationName.setText(NumberFormatter.format(item.count));
            viewHolder.backUpper.setText(NumberFormatter.format(item.gxHTop));
            viewHolder.backLower.setText(NumberFormatter.format(item.gxHBottom));
            // The sight distance is the upper reading minus the lower reading, divided by ten. For
            // example, top 1650 and bottom 1450 give 200 / 10 = 20. If either reading is missing,
            // the text is blanked so that no value from a recycled row is left behind.
            if (null != item.gxHTop && null != item.gxHBottom) {
                double distance = (item.gxHTop - item.gxHBottom) / 10;
                viewHolder.backDistance.setText(NumberFormatter.format(distance));
            } else {
                viewHolder.backDistance.setText("");
            }

            viewHolder.foreUpper.setText(NumberFormatter.format(item.gxQTop));
            viewHolder.foreLower.setText(NumberFormatter.format(item.gxQBottom));
            if (null != item.gxQTop && null != item.gxQBottom) {
                double distance = (item.gxQTop - item.gxQBottom) / 10;
                viewHolder.foreDistance.setText(NumberFormatter.format(distance));
            } else {
                viewHolder.foreDistance.setText("");
            }

            if (null != item.gxHTop && null != item.gxHBottom &&
                    null != item.gxQTop && null != item.gxQBottom) {
                // This is the back distance minus the fore distance. For example, a back distance
                // of 20 and a fore distance of 18 give 2.
                double distance = ((item.gxHTop - item.gxHBottom) - (item.gxQTop - item.gxQBottom)) / 10;
                viewHolder.distanceDiff.setText(NumberFormatter.format(distance));
            } else {
                viewHolder.distanceDiff.setText("");
            }

            // A missing rod value leaves only the fixed back or fore prefix character.
            viewHolder.backRod.setText("后" + Strings.nullToEmpty(item.hLevelRod));
            viewHolder.foreRod.setText("前" + Strings.nullToEmpty(item.qLevelRod));

            // The four reading views are set only when their value is non-null, so they are
            // cleared first to drop text left by a recycled row.
            clearTexts(viewHolder.backBase, viewHolder.backAux, viewHolder.foreBase, viewHolder.foreAux);
            if (null != item.gxHCenter) {
                // Center readings are shown scaled by ten. For example, 152.3 is shown as 1523.
                viewHolder.backBase.setText(NumberFormatter.format(item.gxHCenter * 10));
            }
            if (null != item.gxHFuCenter) {
                viewHolder.backAux.setText(NumberFormatter.format(item.gxHFuCenter * 10));
            }
            if (null != item.gxQCenter) {
                viewHolder.foreBase.setText(NumberFormatter.format(item.gxQCenter * 10));
            }
            if (null != item.gxQFuCenter) {
                viewHolder.foreAux.setText(NumberFormatter.format(item.gxQFuCenter * 10));
            }
            Double baseDiff = null, auxDiff = null;
            if (null != item.gxQCenter && null != item.gxHCenter) {
                // Back minus fore, scaled by ten. For example, back 152.3 and fore 140.1 give
                // about 122. The result is kept in baseDiff so the mean below can use it.
                baseDiff = (item.gxHCenter - item.gxQCenter) * 10;
                viewHolder.baseDiff.setText(NumberFormatter.format(baseDiff));
            } else {
                viewHolder.baseDiff.setText("");
            }
            if (null != item.gxQFuCenter && null != item.gxHFuCenter) {
                auxDiff = (item.gxHFuCenter - item.gxQFuCenter) * 10;
                viewHolder.auxDiff.setText(NumberFormatter.format(auxDiff));
            } else {
                viewHolder.auxDiff.setText("");
            }
            if (null != baseDiff && null != auxDiff) {
                // The mean is shown only when both differences exist. For example, (122 + 124) / 2
                // = 123.
                viewHolder.meanHeightDiff.setText(NumberFormatter.format((baseDiff + auxDiff) / 2));
            } else {
                viewHolder.meanHeightDiff.setText("");
            }

            // black minus red reading, checked against both rod constants
            Double backK = null, foreK = null;
            // The offsets are tried in order: first the 30155 offset, then the 60650 offset. For
            // example, center 100.0 and auxiliary 3115.5 give -3015.5 × 10 + 30155 = 0, which is
            // within the first offset. An auxiliary of 6165.0 gives -30495 with the first offset,
            // so the check falls to the second: -60650 + 60650 = 0.
            if (null != item.gxQCenter && null != item.gxQFuCenter) {
                backK = (item.gxQCenter - item.gxQFuCenter) * 10 + 30155;
                Double backK2 = (item.gxQCenter - item.gxQFuCenter) * 10 + 60650;
                Spanned html;
                // A value whose absolute size is at most 5 is shown green and formatted. A value
                // strictly between 5 and 10 is shown red, as the raw double followed by the
                // failure label. For example, an auxiliary of 3114.9 gives about 6, which is red.
                if (Math.abs(backK) < 10){
                    if (Math.abs(backK) > 5){
                        html = Html.fromHtml(context.getString(R.string.text_red, backK + "指标不合格"));
                    }else {
                        html = Html.fromHtml(context.getString(R.string.text_green, NumberFormatter.format(backK)));
                    }
                }else if (Math.abs(backK2) < 10){
                    if (Math.abs(backK2) > 5){
                        html = Html.fromHtml(context.getString(R.string.text_red, backK2 + "指标不合格"));
                    }else {
                        html = Html.fromHtml(context.getString(R.string.text_green, NumberFormatter.format(backK2)));
                    }
                    // The variable keeps the offset that matched, so that kDiff below subtracts
                    // results worked out the same way.
                    backK = backK2;

                }else {
                    html = Html.fromHtml(context.getString(R.string.text_red, "K常数异常"));
                    // When neither offset comes within 10, the red anomaly text is shown. The
                    // variable is set to null, which leaves kDiff blank.
                    backK = null;
                }
                // This result, worked out from the fore (Q) readings, goes to foreKDiff. The one
                // from the back (H) readings goes to backKDiff below.
                viewHolder.foreKDiff.setText(html);
            } else {
                viewHolder.foreKDiff.setText("");
            }
            // This uses the same two-offset rule as above, applied to the back center and back
            // auxiliary readings.
            if (null != item.gxHCenter && null != item.gxHFuCenter) {
                foreK = (item.gxHCenter - item.gxHFuCenter) * 10 + 30155;
                Double foreK2 = (item.gxHCenter - item.gxHFuCenter) * 10 + 60650;
                Spanned html;
                if (Math.abs(foreK) < 10){
                    if (Math.abs(foreK) > 5){
                        html = Html.fromHtml(context.getString(R.string.text_red, foreK + "指标不合格"));
                    }else {
                        html = Html.fromHtml(context.getString(R.string.text_green, NumberFormatter.format(foreK)));
                    }
                }else if (Math.abs(foreK2) < 10){
                    if (Math.abs(foreK2) > 5){
                        html = Html.fromHtml(context.getString(R.string.text_red, foreK2 + "指标不合格"));
                    }else {
                        html = Html.fromHtml(context.getString(R.string.text_green, NumberFormatter.format(foreK2)));
                    }
                    foreK = foreK2;
                }else {
                    html = Html.fromHtml(context.getString(R.string.text_red, "K常数异常"));
                    foreK = null;
                }
                viewHolder.backKDiff.setText(html);
            } else {
                viewHolder.backKDiff.setText("");
            }

            if (null != backK && null != foreK){
                // Both checks must have matched an offset. For example, a back (H) result of 2 and
                // a fore (Q) result of -1 give 2 - (-1) = 3.
                viewHolder.kDiff.setText(NumberFormatter.format(foreK - backK));
            } else {
                viewHolder.kDiff.setText("");
            }

            if (pairMode){
                // This cast only runs in pair mode, where onCreateDefaultViewHolder created every
                // holder as this class. Through this static type the fields resolve to the _pair
                // return-row views.
                final SurveyPairViewHolder pairViewHolder = (SurveyPairViewHolder) holder;


                // The return row is drawn from the return set that LevelPage stores in valueStringTwo.
                // Its views are cleared first, so without one, or where it lacks a reading, they
                // keep no text of another station.
                clearTexts(pairViewHolder.stationName, pairViewHolder.backUpper, pairViewHolder.foreUpper,
                        pairViewHolder.backLower, pairViewHolder.foreLower, pairViewHolder.backDistance,
                        pairViewHolder.foreDistance, pairViewHolder.distanceDiff, pairViewHolder.backRod,
                        pairViewHolder.backBase, pairViewHolder.backAux, pairViewHolder.backKDiff,
                        pairViewHolder.foreRod, pairViewHolder.foreBase, pairViewHolder.foreAux,
                        pairViewHolder.foreKDiff, pairViewHolder.baseDiff, pairViewHolder.auxDiff,
                        pairViewHolder.kDiff, pairViewHolder.meanHeightDiff);
                // If valueStringTwo is null or empty, the return row stays blank after the
                // clearing above.
                if (!Strings.isNullOrEmpty(item.valueStringTwo)){
                    SurveyDistance dis = JsonUtil.fromJsonAs(item.valueStringTwo, SurveyDistance.class);
                    // Everything below reads a copy of item with the return set applied, so the
                    // listed (and session-cached) station keeps its outbound set.
                    item = LevelStationConverter.toEntity(LevelStationConverter.toSurveyPoint(item));
                    LevelStationConverter.applySettings(item, dis);

                    // The station cell of the return row always shows the fixed return label
                    // instead of a count.
                    pairViewHolder.stationName.setText("返");
                    pairViewHolder.backUpper.setText(NumberFormatter.format(item.gxHTop));
                    pairViewHolder.backLower.setText(NumberFormatter.format(item.gxHBottom));
                    if (null != item.gxHTop && null != item.gxHBottom) {
                        double distance = (item.gxHTop - item.gxHBottom) / 10;
                        pairViewHolder.backDistance.setText(NumberFormatter.format(distance));
                    }

                    pairViewHolder.foreUpper.setText(NumberFormatter.format(item.gxQTop));
                    pairViewHolder.foreLower.setText(NumberFormatter.format(item.gxQBottom));
                    if (null != item.gxQTop && null != item.gxQBottom) {
                        double distance = (item.gxQTop - item.gxQBottom) / 10;
                        pairViewHolder.foreDistance.setText(NumberFormatter.format(distance));
                    }

                    if (null != item.gxHTop && null != item.gxHBottom &&
                            null != item.gxQTop && null != item.gxQBottom) {
                        double distance = ((item.gxHTop - item.gxHBottom) - (item.gxQTop - item.gxQBottom)) / 10;
                        pairViewHolder.distanceDiff.setText(NumberFormatter.format(distance));
                    }

                    // Compared with the outbound row, the rod labels are crossed: the back label
                    // shows qLevelRod and the fore label shows hLevelRod.
                    pairViewHolder.backRod.setText("后" + Strings.nullToEmpty(item.qLevelRod));
                    pairViewHolder.foreRod.setText("前" + Strings.nullToEmpty(item.hLevelRod));

                    if (null != item.gxHCenter) {
                        pairViewHolder.backBase.setText(NumberFormatter.format(item.gxHCenter * 10));
                    }
                    if (null != item.gxHFuCenter) {
                        pairViewHolder.backAux.setText(NumberFormatter.format(item.gxHFuCenter * 10));
                    }
                    if (null != item.gxQCenter) {
                        pairViewHolder.foreBase.setText(NumberFormatter.format(item.gxQCenter * 10));
                    }
                    if (null != item.gxQFuCenter) {
                        pairViewHolder.foreAux.setText(NumberFormatter.format(item.gxQFuCenter * 10));
                    }
                    // These have their own names, so the outbound row's baseDiff and auxDiff above
                    // are not overwritten. When a value is missing, the text simply stays cleared.
                    Double baseDiffPair = null, auxDiffPair = null;
                    if (null != item.gxQCenter && null != item.gxHCenter) {
                        baseDiffPair = (item.gxHCenter - item.gxQCenter) * 10;
                        pairViewHolder.baseDiff.setText(NumberFormatter.format(baseDiffPair));
                    }
                    if (null != item.gxQFuCenter && null != item.gxHFuCenter) {
                        auxDiffPair = (item.gxHFuCenter - item.gxQFuCenter) * 10;
                        pairViewHolder.auxDiff.setText(NumberFormatter.format(auxDiffPair));
                    }
                    if (null != baseDiffPair && null != auxDiffPair) {
                        pairViewHolder.meanHeightDiff.setText(NumberFormatter.format((baseDiffPair + auxDiffPair) / 2));
                    }

                    Double backKPair = null, foreKPair = null;
                    // This applies the same offset rule as the outbound row to the copied fore
                    // readings. If either value is missing, foreKDiff stays blank.
                    if (null != item.gxQCenter && null != item.gxQFuCenter) {
                        backKPair = (item.gxQCenter - item.gxQFuCenter) * 10 + 30155;
                        Double backKPair2 = (item.gxQCenter - item.gxQFuCenter) * 10 + 60650;
                        Spanned html;
                        if (Math.abs(backKPair) < 10){
                            if (Math.abs(backKPair) > 5){
                                html = Html.fromHtml(context.getString(R.string.text_red, backKPair + "指标不合格"));
                            }else {
                                html = Html.fromHtml(context.getString(R.string.text_green, NumberFormatter.format(backKPair)));
                            }
                        }else if (Math.abs(backKPair2) < 10){
                            if (Math.abs(backKPair2) > 5){
                                html = Html.fromHtml(context.getString(R.string.text_red, backKPair2 + "指标不合格"));
                            }else {
                                html = Html.fromHtml(context.getString(R.string.text_green, NumberFormatter.format(backKPair2)));
                            }
                            backKPair = backKPair2;

                        }else {
                            html = Html.fromHtml(context.getString(R.string.text_red, "K常数异常"));
                            backKPair = null;
                        }
                        // As in the outbound row, the fore-side result goes to foreKDiff and the
                        // back-side result goes to backKDiff.
                        pairViewHolder.foreKDiff.setText(html);
                    }
                    if (null != item.gxHCenter && null != item.gxHFuCenter) {
                        foreKPair = (item.gxHCenter - item.gxHFuCenter) * 10 + 30155;
                        Double fore2KPair = (item.gxHCenter - item.gxHFuCenter) * 10 + 60650;
                        Spanned html;
                        if (Math.abs(foreKPair) < 10){
                            if (Math.abs(foreKPair) > 5){
                                html = Html.fromHtml(context.getString(R.string.text_red, foreKPair + "指标不合格"));
                            }else {
                                html = Html.fromHtml(context.getString(R.string.text_green, NumberFormatter.format(foreKPair)));
                            }
                        }else if (Math.abs(fore2KPair) < 10){
                            if (Math.abs(fore2KPair) > 5){
                                html = Html.fromHtml(context.getString(R.string.text_red, fore2KPair + "指标不合格"));
                            }else {
                                html = Html.fromHtml(context.getString(R.string.text_green, NumberFormatter.format(fore2KPair)));
                            }
                            foreKPair = fore2KPair;
                        }else {
                            html = Html.fromHtml(context.getString(R.string.text_red, "K常数异常"));
                            foreKPair = null;
                        }
                        pairViewHolder.backKDiff.setText(html);
                    }

                    // Shown only when both return-side checks matched an offset. The outbound
                    // kDiff is not affected.
                    if (null != backKPair && null != foreKPair){
                        pairViewHolder.kDiff.setText(NumberFormatter.format(foreKPair - backKPair));
                    }
                }
            }
        }
    }

    /**
     * Sets every given view's text to the empty string. The loop has no null check, so it relies
     * on each view having been found.
     */
    private static void clearTexts(TextView... views) {
        for (TextView view : views) {
            view.setText("");
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static class SurveyViewHolder extends BaseViewHolder {

        private TextView stationName = findOptionalView(R.id.tv_测站名);
        private TextView backUpper = findOptionalView(R.id.tv_h后上丝);
        private TextView foreUpper = findOptionalView(R.id.tv_q前上丝);
        private TextView backLower = findOptionalView(R.id.tv_h后下丝);
        private TextView foreLower = findOptionalView(R.id.tv_q前下丝);
        private TextView backDistance = findOptionalView(R.id.tv_h后视距);
        private TextView foreDistance = findOptionalView(R.id.tv_q前视距);
        private TextView distanceDiff = findOptionalView(R.id.tv_hq视距差);
        private TextView backRod = findOptionalView(R.id.tv_f方向标尺后);
        private TextView backBase = findOptionalView(R.id.tv_h后基本分划);
        private TextView backAux = findOptionalView(R.id.tv_h后辅助分划);
        private TextView backKDiff = findOptionalView(R.id.tv_h后K黑减红);
        private TextView foreRod = findOptionalView(R.id.tv_f方向标尺前);
        private TextView foreBase = findOptionalView(R.id.tv_q前基本分划);
        private TextView foreAux = findOptionalView(R.id.tv_q前辅助分划);
        private TextView foreKDiff = findOptionalView(R.id.tv_q前K黑减红);

        private TextView baseDiff = findOptionalView(R.id.tv_hq基本分划后减前);
        private TextView auxDiff = findOptionalView(R.id.tv_hq辅助分划后减前);
        private TextView kDiff = findOptionalView(R.id.tv_hq后前K差);
        private TextView meanHeightDiff = findOptionalView(R.id.tv_g高差中数);

        public SurveyViewHolder(View itemView) {
            super(itemView);
        }

    }

    @SuppressWarnings("WeakerAccess")
    public static final class SurveyPairViewHolder extends SurveyViewHolder {

        private TextView stationName = findOptionalView(R.id.tv_测站名_pair);
        private TextView backUpper = findOptionalView(R.id.tv_h后上丝_pair);
        private TextView foreUpper = findOptionalView(R.id.tv_q前上丝_pair);
        private TextView backLower = findOptionalView(R.id.tv_h后下丝_pair);
        private TextView foreLower = findOptionalView(R.id.tv_q前下丝_pair);
        private TextView backDistance = findOptionalView(R.id.tv_h后视距_pair);
        private TextView foreDistance = findOptionalView(R.id.tv_q前视距_pair);
        private TextView distanceDiff = findOptionalView(R.id.tv_hq视距差_pair);
        private TextView backRod = findOptionalView(R.id.tv_f方向标尺后_pair);
        private TextView backBase = findOptionalView(R.id.tv_h后基本分划_pair);
        private TextView backAux = findOptionalView(R.id.tv_h后辅助分划_pair);
        private TextView backKDiff = findOptionalView(R.id.tv_h后K黑减红_pair);
        private TextView foreRod = findOptionalView(R.id.tv_f方向标尺前_pair);
        private TextView foreBase = findOptionalView(R.id.tv_q前基本分划_pair);
        private TextView foreAux = findOptionalView(R.id.tv_q前辅助分划_pair);
        private TextView foreKDiff = findOptionalView(R.id.tv_q前K黑减红_pair);

        private TextView baseDiff = findOptionalView(R.id.tv_hq基本分划后减前_pair);
        private TextView auxDiff = findOptionalView(R.id.tv_hq辅助分划后减前_pair);
        private TextView kDiff = findOptionalView(R.id.tv_hq后前K差_pair);
        private TextView meanHeightDiff = findOptionalView(R.id.tv_g高差中数_pair);


        public SurveyPairViewHolder(View itemView) {
            super(itemView);
        }

    }

}
