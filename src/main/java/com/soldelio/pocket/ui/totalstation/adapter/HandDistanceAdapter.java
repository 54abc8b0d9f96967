/*
 * Binds each total-station record to a row with a left and a right distance box, showing slope
 * boxes when measureType is 4 and horizontal boxes when it is 3. On each bind the row may first be
 * refilled from the record. Any text watchers left from a previous record are then swapped out,
 * and the 2C and distance-difference views are filled. When the user later edits a box, its
 * watcher parses the text and writes it into that side of the record. It then recomputes the
 * left-minus-right difference and reports through the optional RecordListener. The binding flag
 * must be true while views are filled and false afterwards, so only user edits are saved. twoC,
 * distanceDiff, errorMessage and changed belong to the adapter, not to a row, and hold whatever
 * the last bound or edited row produced.
 */
package com.soldelio.pocket.ui.totalstation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.model.survey.CoordUtil;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.google.common.primitives.Doubles;

/**
 * 手簿侧请的距离
 */
public final class HandDistanceAdapter extends BaseRecyclerAdapter implements BaseRecyclerAdapter.ItemBinder {

    /**
     * Holds one row's views. Field initializers run after super(itemView) returns, so each
     * findView lookup happens once per holder, after the base holder is built.
     */
    static final class ViewHolder extends BaseViewHolder {

        private TextView surveyTimeView = (TextView) findView(R.id.tv_survey_time);
        TextView messageView = (TextView) findView(R.id.tv_message);
        private LinearLayout horizontalLayout = (LinearLayout) findView(R.id.ll_horizontal_distance);
        EditText leftHorizontalEdit = (EditText) findView(R.id.et_left_horizontal_distance);
        EditText rightHorizontalEdit = (EditText) findView(R.id.et_right_horizontal_distance);
        private LinearLayout slopeLayout = (LinearLayout) findView(R.id.ll_slope_distance);
        EditText leftSlopeEdit = (EditText) findView(R.id.et_left_slope_distance);
        EditText rightSlopeEdit = (EditText) findView(R.id.et_right_slope_distance);
        private TextView twoCView = (TextView) findView(R.id.tv_2c);
        TextView distanceDiffView = (TextView) findView(R.id.tv_distance_diff);

        protected ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * May be null. Every path checks it first.
     */
    RecordListener<TotalStationRecordEntity> listener;
    /**
     * Set true at the start of every bind and false at its end. Every watcher returns at once
     * while it is true, so text written by the refill helpers or left over from rebinding is never
     * saved as a user edit.
     */
    boolean binding = true;
    // 为 2 时绑定时从记录回填文本框
    private int editMode = 1;
    /**
     * Picks the row layout: 4 shows the slope boxes and 3 the horizontal boxes. Any other value
     * leaves both layouts hidden and attaches no watchers.
     */
    private int measureType;
    private String pendingText = "";
    /**
     * Holds the text of the last parse error from any row. Each successful save resets it to the
     * empty string.
     */
    String errorMessage = "";

    /**
     * Set from showHorizontalDiff on every bindDistances call and shared by all rows, so it
     * reflects the row bound last.
     */
    protected Double twoC = null;
    /**
     * Written by bindDistances and by every watcher. It becomes null after an emptied slope box,
     * after a parse failure, or when the subtraction helper returns null.
     */
    protected Double distanceDiff = null;
    /**
     * Turns true once any watcher accepts an edit on a record whose invalidFlag is null or "0".
     */
    protected Boolean changed = false;

    /**
     * editMode stays 1, so binding never refills the boxes from the record. The adapter assigns
     * itself to the inherited itemBinder field.
     */
    public HandDistanceAdapter(Context context, RecordListener<TotalStationRecordEntity> listener, int measureType) {
        super(context, 1);
        this.listener = listener;
        this.measureType = measureType;
        this.itemBinder = this;
    }

    /**
     * The byte argument is not read. This overload differs from the other only by setting editMode
     * to 2, so every bind fills both boxes from the record's stored distances.
     */
    public HandDistanceAdapter(Context context, RecordListener<TotalStationRecordEntity> listener, int measureType, byte marker) {
        super(context, 1);
        this.listener = listener;
        this.measureType = measureType;
        this.editMode = 2;
        this.itemBinder = this;
    }

    /**
     * Returns the adapter-wide flag rather than one for a single row.
     */
    public Boolean getChanged() {
        return changed;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object data, final int position) {
        // The cast sits outside the try, so data of another type throws ClassCastException out of
        // this method instead of being logged.
        final TotalStationRecordEntity entity = (TotalStationRecordEntity) data;
        try {
            final ViewHolder row = (ViewHolder) holder;
            // Must be set before any setText below. The refill helpers run while the previous
            // record's watchers may still be attached, and this guard keeps those watchers from
            // writing into their old entity.
            binding = true;
            // Both layouts start hidden, and only the branch matching measureType shows one.
            row.horizontalLayout.setVisibility(View.GONE);
            row.slopeLayout.setVisibility(View.GONE);
            row.surveyTimeView.setText(TotalStationHelper.getSurveyTimeTip(context, entity.surveyTime));
            // 绑定斜距文本框
            if (measureType == 4) {
                row.slopeLayout.setVisibility(View.VISIBLE);
                if (this.editMode == 2) {
                    TotalStationHelper.fillSdFront(entity, row.leftSlopeEdit);
                    TotalStationHelper.fillSdBack(entity, row.rightSlopeEdit);

                    //测回为 1 时，光标自动定位到文本框末尾
                    if (entity.surveyTime == 1) {
                        // Puts the cursor after the refilled text so typing appends to it.
                        row.leftSlopeEdit.setSelection(row.leftSlopeEdit.getText().length());
                        row.rightSlopeEdit.setSelection(row.rightSlopeEdit.getText().length());
                    }
                }
                // The tag keeps the watcher added on this row's previous bind. Removing it first
                // leaves exactly one watcher per box; otherwise recycled rows would keep firing
                // watchers that update earlier records.
                if (row.leftSlopeEdit.getTag() instanceof TextWatcher)
                    row.leftSlopeEdit.removeTextChangedListener(((TextWatcher) row.leftSlopeEdit.getTag()));
                TextWatcher leftSlopeWatcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Only user edits after the bind has finished get past this check.
                        if (binding) {
                            return;
                        }

                        row.messageView.setText("");
                        // A record whose invalidFlag is anything other than null or "0" is
                        // read-only. The message is cleared, but the entity, the listener and
                        // changed are left untouched.
                        if (entity == null || (entity.invalidFlag != null && !entity.invalidFlag.equals("0"))) {
                            return;
                        }
                        if (!binding) {
                            changed = true;
                        }

                        // 解析文本框中的斜距
                        if (s.toString().trim().length() == 0) {
                            // An emptied box clears both the left slope distance and the
                            // horizontal distance derived from it. The difference shows "-" and
                            // the listener hears of the update and the data change.
                            distanceDiff = null;
                            row.distanceDiffView.setText("-");
                            entity.leftSlopeDistance = null;
                            entity.leftHorizontalDistance = null;
                            if (listener != null) {
                                listener.onItemUpdated(entity);
                                listener.onDataChanged();
                            }
                            return;
                        }
                        try {
                            // Guava's tryParse returns null instead of throwing for text that is
                            // not a number, such as "12.3a". In that case the entity is left as it
                            // was and the listener is not called.
                            Double newDistance = Doubles.tryParse(s.toString().trim());
                            if (newDistance == null) {
                                row.distanceDiffView.setText("-");
                                distanceDiff = null;
                                errorMessage = context.getString(R.string.measure_left_slope_distance_not_correct);
                                row.messageView.setText(errorMessage);
                                return;
                            }
                            // 计算斜距之差
                            distanceDiff = TotalStationHelper
                                    .subtractParsed(s.toString().trim(), row.rightSlopeEdit.getText().toString().trim());
                            // The difference is left box minus right box, both read as current
                            // trimmed text. When the helper returns null, the view keeps whatever
                            // it showed before.
                            if (distanceDiff != null) {
                                // The difference is scaled by 1000 before formatting, so 0.004 is
                                // passed to formatMillimeters as 4.
                                row.distanceDiffView.setText(NumberFormatter.formatMillimeters(distanceDiff * 1000));
                            }

                            // 更新数据，同时计算平距
                            entity.leftSlopeDistance = newDistance;
                            // The horizontal distance is recomputed from the new slope distance
                            // and the left angle. Without an angle it is cleared, so it never
                            // keeps a value derived from an older slope distance.
                            if (entity.leftAngle != null) {
                                entity.leftHorizontalDistance = CoordUtil
                                        .computeDistance(entity.leftSlopeDistance, entity.leftAngle);
                            } else {
                                entity.leftHorizontalDistance = null;
                            }
                            if (listener != null)
                                listener.onItemUpdated(entity);

                            // This replaces the message cleared at the top of the watcher,
                            // confirming the save.
                            row.messageView.setText(R.string.measure_left_slope_distance_saved);
                            if (listener != null) {
                                listener.onDataChanged();
                            }

                            if(binding) {
                                changed = false;
                            }
                            errorMessage = "";
                        } catch (NumberFormatException ex) {
                            // Fields assigned before the throw keep their new values, and the row
                            // shows the generic exception string.
                            Log2.logException(ex);
                            row.messageView.setText(R.string.exception);
                        }
                    }
                };
                row.leftSlopeEdit.addTextChangedListener(leftSlopeWatcher);
                row.leftSlopeEdit.setTag(leftSlopeWatcher);

                if (row.rightSlopeEdit.getTag() instanceof TextWatcher)
                    row.rightSlopeEdit.removeTextChangedListener(((TextWatcher) row.rightSlopeEdit.getTag()));
                TextWatcher rightSlopeWatcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (binding) {
                            return;
                        }

                        row.messageView.setText("");
                        if (entity == null || (entity.invalidFlag != null && !entity.invalidFlag.equals("0"))) {
                            return;
                        }
                        if (!binding) {
                            changed = true;
                        }

                        // 解析文本框中的斜距
                        if (s.toString().trim().length() == 0) {
                            distanceDiff = null;
                            row.distanceDiffView.setText("-");
                            entity.rightHorizontalDistance = null;
                            entity.rightSlopeDistance = null;
                            if (listener != null) {
                                listener.onItemUpdated(entity);
                                listener.onDataChanged();
                            }
                            return;
                        }
                        try {
                            // The code mirrors the left slope watcher, but the subtraction below
                            // takes the left operand from the other box, so the difference is
                            // still left minus right.
                            Double newDistance = Doubles.tryParse(s.toString().trim());
                            if (newDistance == null) {
                                row.distanceDiffView.setText("-");
                                distanceDiff = null;
                                errorMessage = context.getString(R.string.measure_right_slope_distance_not_correct);
                                row.messageView.setText(errorMessage);
                                return;
                            }
                            // 计算斜距之差
                            distanceDiff = TotalStationHelper
                                    .subtractParsed(row.leftSlopeEdit.getText().toString().trim(), s.toString().trim());
                            if (distanceDiff != null) {
                                row.distanceDiffView.setText(NumberFormatter.formatMillimeters(distanceDiff * 1000));
                            }

                            // 更新数据，同时计算平距
                            entity.rightSlopeDistance = newDistance;
                            if (entity.rightAngle != null) {
                                // This uses the value just stored as rightSlopeDistance.
                                entity.rightHorizontalDistance = CoordUtil
                                        .computeDistance(newDistance, entity.rightAngle);
                            } else {
                                entity.rightHorizontalDistance = null;
                            }
                            if (listener != null)
                                listener.onItemUpdated(entity);

                            row.messageView.setText(R.string.measure_right_slope_distance_saved);
                            // 通知记录改变
                            if (listener != null) {
                                listener.onDataChanged();
                            }

                            if(binding) {
                                changed = false;
                            }
                            errorMessage = "";
                        } catch (NumberFormatException ex) {
                            Log2.logException(ex);
                            row.messageView.setText(R.string.exception);
                        }
                    }
                };
                row.rightSlopeEdit.addTextChangedListener(rightSlopeWatcher);
                row.rightSlopeEdit.setTag(rightSlopeWatcher);

                // 计算2C与距离差
                bindDistances(row, entity);


            }
            // 绑定平距文本框
            else if (measureType == 3) {
                // Horizontal mode uses the same binding guard, the same watcher swap through the
                // tag, and the same read-only check as slope mode.
                row.horizontalLayout.setVisibility(View.VISIBLE);
                if (this.editMode == 2) {
                    TotalStationHelper.fillHdFront(entity, row.leftHorizontalEdit);
                    TotalStationHelper.fillHdBack(entity, row.rightHorizontalEdit);

                    //测回为 1 时，光标自动定位到文本框末尾
                    if (entity.surveyTime == 1) {
                        row.leftHorizontalEdit.setSelection(row.leftHorizontalEdit.getText().length());
                        row.rightHorizontalEdit.setSelection(row.rightHorizontalEdit.getText().length());
                    }
                }
                if (row.leftHorizontalEdit.getTag() instanceof TextWatcher)
                    row.leftHorizontalEdit.removeTextChangedListener(((TextWatcher) row.leftHorizontalEdit.getTag()));
                TextWatcher leftHorizontalWatcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (binding) {
                            return;
                        }

                        row.messageView.setText("");
                        if (entity == null || (entity.invalidFlag != null && !entity.invalidFlag.equals("0"))) {
                            return;
                        }
                        if (!binding) {
                            changed = true;
                        }

                        try {
                            // An emptied box clears both distances on the left side. Unlike slope
                            // mode, the difference view and distanceDiff keep their previous
                            // values.
                            if (s.toString().trim().length() == 0) {
                                entity.leftHorizontalDistance = null;
                                entity.leftSlopeDistance = null;
                                if (listener != null) {
                                    listener.onItemUpdated(entity);
                                    listener.onDataChanged();
                                }
                                return;
                            }

                            Double newDistance = Doubles.tryParse(s.toString().trim());
                            if (newDistance == null) {
                                row.distanceDiffView.setText("-");
                                distanceDiff = null;
                                errorMessage = context.getString(R.string.measure_left_horizontal_distance_not_correct);
                                row.messageView.setText(errorMessage);
                                return;
                            }

                            // 计算水平距差
                            distanceDiff = TotalStationHelper
                                    .subtractParsed(s.toString().trim(), row.rightHorizontalEdit.getText().toString().trim());
                            // Same left-minus-right order and ×1000 scaling as in slope mode.
                            if (distanceDiff != null) {
                                row.distanceDiffView.setText(NumberFormatter.formatMillimeters(distanceDiff * 1000));
                            }

                            // 更新数据
                            entity.leftHorizontalDistance = newDistance;
                            // In horizontal mode the typed value is stored as both the horizontal
                            // and the slope distance of that side, so readers of either field see
                            // it.
                            entity.leftSlopeDistance = newDistance;
                            if (listener != null)
                                listener.onItemUpdated(entity);

                            row.messageView.setText(R.string.measure_left_horizontal_distance_saved);
                            if (listener != null) {
                                listener.onDataChanged();
                            }

                            if(binding) {
                                changed = false;
                            }
                            errorMessage = "";
                        } catch (Exception ex) {
                            Log2.logException(ex);
                            row.messageView.setText(R.string.exception);
                        }
                    }
                };
                row.leftHorizontalEdit.addTextChangedListener(leftHorizontalWatcher);
                row.leftHorizontalEdit.setTag(leftHorizontalWatcher);

                if (row.rightHorizontalEdit.getTag() instanceof TextWatcher)
                    row.rightHorizontalEdit.removeTextChangedListener(((TextWatcher) row.rightHorizontalEdit.getTag()));
                TextWatcher rightHorizontalWatcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (binding) {
                            return;
                        }

                        row.messageView.setText("");
                        // This mirrors the left horizontal watcher for the right side, including
                        // the read-only check.
                        if (entity == null || (entity.invalidFlag != null && !entity.invalidFlag.equals("0"))) {
                            return;
                        }
                        if (!binding) {
                            changed = true;
                        }

                        try {
                            if (s.toString().trim().length() == 0) {
                                entity.rightHorizontalDistance = null;
                                entity.rightSlopeDistance = null;
                                if (listener != null) {
                                    listener.onItemUpdated(entity);
                                    listener.onDataChanged();
                                }
                                return;
                            }

                            Double newDistance = Doubles.tryParse(s.toString().trim());
                            if (newDistance == null) {
                                row.distanceDiffView.setText("-");
                                distanceDiff = null;
                                errorMessage = context.getString(R.string.measure_right_horizontal_distance_not_correct);
                                row.messageView.setText(errorMessage);
                                return;
                            }

                            // 计算水平距差
                            distanceDiff = TotalStationHelper
                                    .subtractParsed(row.leftHorizontalEdit.getText().toString().trim(), s.toString().trim());
                            if (distanceDiff != null) {
                                row.distanceDiffView.setText(NumberFormatter.formatMillimeters(distanceDiff * 1000));
                            }

                            // 更新数据
                            entity.rightHorizontalDistance = newDistance;
                            // The right side also keeps both distances equal in horizontal mode.
                            entity.rightSlopeDistance = newDistance;
                            if (listener != null)
                                listener.onItemUpdated(entity);

                            row.messageView.setText(R.string.measure_right_horizontal_distance_saved);
                            if (listener != null) {
                                listener.onDataChanged();
                            }

                            if(binding) {
                                changed = false;
                            }
                            errorMessage = "";
                        } catch (Exception ex) {
                            Log2.logException(ex);
                            row.messageView.setText(R.string.exception);
                        }
                    }
                };
                row.rightHorizontalEdit.addTextChangedListener(rightHorizontalWatcher);
                row.rightHorizontalEdit.setTag(rightHorizontalWatcher);

                // 计算2C与距离差
                bindDistances(row, entity);
            }

            // Lowered only once every view and watcher is in place. A bind that throws skips this
            // line and leaves the guard true.
            binding = false;

        } catch (Exception ex) {
            // Exceptions after the cast are logged and do not reach the RecyclerView.
            Log2.logException(ex);
        }
    }

    /**
     * Computes twoC for every measure type. distanceDiff comes from the slope difference for types
     * 2 and 4 and from the horizontal difference for types 1 and 3; for any other type it keeps
     * its previous value.
     */
    private void bindDistances(ViewHolder row, TotalStationRecordEntity entity) {
        twoC = TotalStationHelper.showHorizontalDiff(row.twoCView, entity);

        if (measureType == 2 || measureType == 4) {
            distanceDiff = TotalStationHelper.showSdDiff(row.distanceDiffView, entity);
        } else if (measureType == 3 || measureType == 1) {
            distanceDiff = TotalStationHelper.showHdDiff(row.distanceDiffView, entity);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder() {
        // Wraps the inherited headerView in an EmptyViewHolder.
        return new EmptyViewHolder(headerView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only to give the view layout params. attachToRoot is false because
        // the RecyclerView adds item views itself.
        View itemView = inflater.inflate(R.layout.list_cell_total_station_hand_distance, parent, false);
        return new ViewHolder(itemView);
    }

}
