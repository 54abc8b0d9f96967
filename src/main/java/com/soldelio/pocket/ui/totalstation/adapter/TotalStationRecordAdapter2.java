/*
 * Drives a RecyclerView list of total station observation records, one row per record, in which
 * the user types left and right face horizontal angles, vertical angles and distances. The
 * constructor chosen sets layoutMode, which makes onCreateDefaultViewHolder inflate either a
 * masked-entry or a free-entry row, while displayMode decides in bindViewHolder which input
 * sections are shown and wired up. Each input's listener checks the typed text and, when it is
 * accepted, writes the parsed value into the bound record, reports it through
 * RecordListener.onItemUpdated and refreshes the angle or distance difference shown in the row.
 * The binding flag stays true while a row is being filled, so the listeners ignore text set by the
 * code itself. errorMessage, angleResult and distanceDiff are single adapter-wide fields shared by
 * every row, and they hold whatever the last bind or edit left in them.
 */
package com.soldelio.pocket.ui.totalstation.adapter;

import android.annotation.SuppressLint;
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
import com.soldelio.pocket.ui.widget.MaskedEditText;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.google.common.base.Strings;
import com.google.common.primitives.Doubles;
import com.jakewharton.rxbinding2.widget.RxTextView;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 全站仪手工观测记录列表的适配器
 */
public final class TotalStationRecordAdapter2 extends BaseRecyclerAdapter implements BaseRecyclerAdapter.ItemBinder {


    /**
     * Set true at the start of bindViewHolder and false at its end. Every text listener returns at
     * once while it is true, so the text placed into fields during a bind is never parsed or saved
     * back into the record. This includes the current value that RxTextView.textChanges emits as
     * soon as it is subscribed. One flag serves all rows.
     */
    private boolean binding = true;
    private int precision = 1;
    /**
     * 错误消息文本
     */
    private String errorMessage = "";
    /**
     * 测量模式
     */
    private int displayMode;
    /**
     * 点记录适配器接口
     */
    private RecordListener<TotalStationRecordEntity> recordAdapter;

    /**
     * 水平角差
     */
    protected Double angleResult = null;
    /**
     * 距离差
     */
    protected Double distanceDiff = null;

    /**
     * 是否处于编辑过程中
     */
    protected Boolean editing = false;

    //布局样式：1、掩码输入 2、自由输入
    protected int layoutMode = 0;

    /**
     * Row holder for the free-entry layout. Its four angle fields are plain EditText: the handlers
     * read them with getText, check them with isValidAngleInput and parse them with
     * CoordUtil.parseDegreesFraction.
     */
    static final class PlainInputViewHolder extends BaseRecordViewHolder {

        /**
         * Like every lookup in these holders, these field initializers run right after the
         * BaseViewHolder constructor returns and before the constructor body. Each view is
         * therefore resolved once per inflated row, not on every bind.
         */
        protected EditText leftHorizontal = (EditText) this.findOptionalView(R.id.et_left_horizontal);
        protected EditText rightHorizontal = (EditText) this.findOptionalView(R.id.et_right_horizontal);
        protected EditText leftVertical = (EditText) this.findOptionalView(R.id.et_left_vertical);
        protected EditText rightVertical = (EditText) this.findOptionalView(R.id.et_right_vertical);

        protected PlainInputViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Row holder for the masked layout, created when layoutMode is 1. It uses the same view ids as
     * the plain holder, but the casts require those views to be MaskedEditText in the inflated
     * layout. The masked handlers read getUnmaskedText from them.
     */
    static final class MaskedInputViewHolder extends BaseRecordViewHolder {

        protected MaskedEditText leftHorizontal = (MaskedEditText) this.findOptionalView(R.id.et_left_horizontal);
        protected MaskedEditText rightHorizontal = (MaskedEditText) this.findOptionalView(R.id.et_right_horizontal);
        protected MaskedEditText leftVertical = (MaskedEditText) this.findOptionalView(R.id.et_left_vertical);
        protected MaskedEditText rightVertical = (MaskedEditText) this.findOptionalView(R.id.et_right_vertical);

        protected MaskedInputViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Common part of both row holders: the message line, the four section containers toggled in
     * bindViewHolder, the distance inputs, the two difference displays and the point name.
     * bindSlopeDistance and bindHorizontalDistance need only this base type, which is why they
     * accept either holder.
     */
    static class BaseRecordViewHolder extends BaseViewHolder {
        protected TextView messageView = (TextView) this.findOptionalView(R.id.tv_message);
        protected LinearLayout horizontalLayout = (LinearLayout) this.findOptionalView(R.id.ll_horizontal);
        protected LinearLayout verticalLayout = (LinearLayout) this.findOptionalView(R.id.ll_vertical);
        protected LinearLayout horizontalDistanceLayout = (LinearLayout) this.findOptionalView(R.id.ll_horizontal_distance);
        protected EditText leftHorizontalDistance = (EditText) this.findOptionalView(R.id.et_left_horizontal_distance);
        protected EditText rightHorizontalDistance = (EditText) this.findOptionalView(R.id.et_right_horizontal_distance);
        protected LinearLayout slopeDistanceLayout = (LinearLayout) this.findOptionalView(R.id.ll_slope_distance);
        protected EditText leftSlopeDistance = (EditText) this.findOptionalView(R.id.et_left_slope_distance);
        protected EditText rightSlopeDistance = (EditText) this.findOptionalView(R.id.et_right_slope_distance);
        protected TextView angleDiffView = (TextView) this.findOptionalView(R.id.tv_2c);
        protected TextView distanceDiffView = (TextView) this.findOptionalView(R.id.tv_distance_diff);

        protected TextView pointNameView = (TextView) this.findOptionalView(R.id.tv_point_name);
        // The angle inputs' subscriptions of the record last bound here, disposed on each bind.
        protected final CompositeDisposable subscriptions = new CompositeDisposable();

        protected BaseRecordViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 构造函数（掩码输入布局）
     *
     * @param context
     * @param recordAdapter 测站点单元接口
     * @param mode          测量模式
     */
    public TotalStationRecordAdapter2(Context context, RecordListener<TotalStationRecordEntity> recordAdapter, int mode) {
        // Masked-entry constructor. layoutMode 1 makes onCreateDefaultViewHolder inflate the
        // masked row. The adapter assigns itself to itemBinder, the ItemBinder interface this
        // class implements.
        super(context, 1);
        this.recordAdapter = recordAdapter;
        this.displayMode = mode;
        this.layoutMode = 1;
        this.itemBinder = this;

    }

    static int marker = 66;

    /**
     * 构造函数（自由输入布局）
     *
     * @param context
     * @param recordAdapter 测站点单元接口
     * @param mode          测量模式
     */
    public TotalStationRecordAdapter2(Context context,
                                      RecordListener<TotalStationRecordEntity> recordAdapter, int mode, byte b) {
        // Free-entry constructor. The byte parameter is never read; it only tells this overload
        // apart from the masked one. layoutMode 2 selects the plain row layout.
        super(context, 1);
        this.recordAdapter = recordAdapter;
        this.displayMode = mode;
        this.layoutMode = 2;
        this.itemBinder = this;

    }

    /**
     * 返回是否处于编辑过程中
     *
     * @return
     */
    public final Boolean getEditing() {
        // Returns the adapter-wide editing flag, which starts as false.
        return editing;
    }


    @Override
    public final RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // layoutMode 1 gives the masked row. Both 2 and any other value inflate the free-entry
        // layout with a PlainInputViewHolder, so the instanceof checks in bindViewHolder see one
        // of exactly two holder types.
        if (layoutMode == 1) {
            View v = inflater.inflate(R.layout.list_cell_total_station_hand, parent, false);
            return new MaskedInputViewHolder(v);
        } else if (layoutMode == 2) {
            //layout for simple input style
            View v = inflater.inflate(R.layout.list_cell_total_station_hand_d_p_m_s, parent, false);
            return new PlainInputViewHolder(v);
        } else {
            //layout for simple input style
            View v = inflater.inflate(R.layout.list_cell_total_station_hand_d_p_m_s, parent, false);
            return new PlainInputViewHolder(v);
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder() {
        // The footer always wraps headerView.
        return new EmptyViewHolder(this.headerView);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object dataSource, int position) {

        // This cast sits outside the try, so a data item of another type throws out of this method
        // instead of being logged by the catch below.
        final TotalStationRecordEntity record = (TotalStationRecordEntity) dataSource;
        try {

            final BaseRecordViewHolder recordHolder = (BaseRecordViewHolder) holder;


            // 开始绑定数据
            binding = true;
            // The previous bind's angle subscriptions are disposed before new ones are added. On a
            // recycled row the old lambdas captured the earlier record; left attached, they would
            // write this row's edits into that record. The distance inputs use TextWatchers kept
            // in view tags instead, and their own bind methods swap them.
            recordHolder.subscriptions.clear();

            // All four sections start hidden and each bind method below makes its own section
            // visible. A recycled row therefore never keeps a section that belongs to a different
            // displayMode.
            recordHolder.horizontalDistanceLayout.setVisibility(View.GONE);
            recordHolder.slopeDistanceLayout.setVisibility(View.GONE);
            recordHolder.verticalLayout.setVisibility(View.GONE);
            recordHolder.horizontalLayout.setVisibility(View.GONE);

            recordHolder.pointNameView.setText(record.code);

            // Distance section by displayMode: modes 1 and 3 show horizontal distance, modes 2 and
            // 4 show slope distance, and any other mode shows none. In every mode,
            // bindAngleAndDistance then fills the angle and distance difference views from the
            // stored record.
            if (displayMode == 1) {
                // 距离
                bindHorizontalDistance(recordHolder, record);
                bindAngleAndDistance(recordHolder, record);
            } else if (displayMode == 2) {
                bindSlopeDistance(recordHolder, record);
                bindAngleAndDistance(recordHolder, record);
            } else if (displayMode == 4) {
                bindSlopeDistance(recordHolder, record);
                bindAngleAndDistance(recordHolder, record);
            } else if (displayMode == 3) {
                bindHorizontalDistance(recordHolder, record);
                bindAngleAndDistance(recordHolder, record);
            } else {
                bindAngleAndDistance(recordHolder, record);
            }

            // 设置绑定水平角、竖直角
            if (holder instanceof MaskedInputViewHolder) {
                MaskedInputViewHolder zerHzViewHolder = (MaskedInputViewHolder) holder;
                // Masked rows: modes 0 and 1 get the horizontal pair only, while modes 2 and 5
                // also get the vertical pair. In modes 3 and 4 no angle section is bound, so
                // horizontalLayout stays hidden. computeMaskedAngleDiff runs right after the
                // horizontal fill, so the difference is recomputed from the text just placed in
                // the fields.
                if (displayMode == 0) {
                    // 水平角的显示
                    bindMaskedHorizontal(zerHzViewHolder, record);
                    // 计算方向差
                    computeMaskedAngleDiff(zerHzViewHolder);
                } else if (displayMode == 5) {
                    // 水平角的显示
                    bindMaskedHorizontal(zerHzViewHolder, record);
                    // 计算方向差
                    computeMaskedAngleDiff(zerHzViewHolder);

                    // 垂直角的显示
                    bindMaskedVertical(zerHzViewHolder, record);
                } else if (displayMode == 1) {
                    // 水平角的显示
                    bindMaskedHorizontal(zerHzViewHolder, record);
                    // 计算方向差
                    computeMaskedAngleDiff(zerHzViewHolder);
                } else if (displayMode == 2) {
                    // 水平角的显示
                    bindMaskedHorizontal(zerHzViewHolder, record);
                    // 计算方向差
                    computeMaskedAngleDiff(zerHzViewHolder);
                    // 垂直角的显示
                    bindMaskedVertical(zerHzViewHolder, record);
                }
            } else if (holder instanceof PlainInputViewHolder) {
                PlainInputViewHolder plainHolder = (PlainInputViewHolder) holder;

                // Plain rows follow the same split by mode. Mode 1 calls bindHorizontalDistance a
                // second time, and mode 2 does the same with bindSlopeDistance. Each of those
                // methods removes the watcher stored in the view's tag before adding a new one, so
                // the repeated call still leaves exactly one watcher per field.
                if (displayMode == 0) {
                    bindPlainHorizontal(plainHolder, record);
                    computePlainAngleDiff(plainHolder);
                } else if (displayMode == 5) {
                    // 水平角的显示
                    bindPlainHorizontal(plainHolder, record);
                    computePlainAngleDiff(plainHolder);

                    // 垂直角的显示
                    bindPlainVertical(plainHolder, record);
                } else if (displayMode == 1) {
                    bindPlainHorizontal(plainHolder, record);
                    computePlainAngleDiff(plainHolder);
                    // 处理水平距离的显示
                    bindHorizontalDistance(plainHolder, record);
                } else if (displayMode == 2) {
                    // 处理斜距的显示
                    bindPlainHorizontal(plainHolder, record);
                    computePlainAngleDiff(plainHolder);

                    bindPlainVertical(plainHolder, record);
                    bindSlopeDistance(plainHolder, record);
                }
            }

            // Cleared only after every section has been filled. From here on, text changes count
            // as user input.
            binding = false;
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * 水平角的显示
     */
    @SuppressLint("CheckResult")
    private void bindMaskedHorizontal(final MaskedInputViewHolder holder, final TotalStationRecordEntity record) {
        // 设置左侧、右侧可见
        holder.horizontalLayout.setVisibility(View.VISIBLE);

        // Left horizontal listener. Incomplete text clears the stored angle. Otherwise the
        // unmasked text is checked, parsed, range-checked and stored, and then the difference is
        // recomputed. The subscription goes into the holder's CompositeDisposable, so the next
        // bind of this holder disposes it.
        holder.subscriptions.add(RxTextView.textChanges(holder.leftHorizontal).subscribe(text -> {// 注册数据到本地对象
            // 在绑定的过程中，直接跳过
            if (binding) {
                return;
            }

            // The message line is blanked on every edit, so each outcome below either writes its
            // own message or leaves the line empty.
            errorMessage = "";// 清空消息
            // 在窗体上显示消息
            holder.messageView.setText(errorMessage);

            // In the masked field, text that still contains a space or is shorter than 12
            // characters counts as no value. The stored left angle is set to null and saved, the
            // difference shows "-", and the saved message is displayed.
            if (text.toString().contains(" ") || text.length() < 12) {
                // 重置角度差
                resetAngleDiff(holder);
                // 清空数据库和内存中的角度值
                record.leftHorizontalAngle = null;
                // 更新角度
                recordAdapter.onItemUpdated(record);

                // 在窗体显示 消息
                holder.messageView.setText(R.string.measure_left_horizontal_angle_saved);
                return;
            }

            // 验证数据是否合法
            if (isInvalid(record)) {
                // 重置角度差
                resetAngleDiff(holder);
                // A record that is null or has a status other than "0" (see isInvalid) is not
                // written to past this point. Only the difference display is reset.
                return;
            }

            // 标记正在输入过程中
            if (binding) {
                editing = true;
            }

            errorMessage = "";// 清空消息
            try {
                // 检查角度，输入内容是否合法
                if (!TotalStationHelper.isValidDmsString(holder.leftHorizontal.getUnmaskedText().trim())) {
                    // 重置角度差
                    resetAngleDiff(holder);
                    // 获取（左水平角无效）消息
                    errorMessage = context.getString(R.string.measure_left_horizontal_angle_not_correct);
                    // 显示消息
                    holder.messageView.setText(errorMessage);
                    // 函数返回
                    return;
                }

                // 解析输入角度
                Double angle = CoordUtil.parseDmsTenths(holder.leftHorizontal.getUnmaskedText().trim());

                // Horizontal angles outside 0 to 360 inclusive are refused with the same message
                // as malformed text, and the record keeps its previous angle. Example: a parsed
                // 361.0 is rejected, while 360.0 is stored.
                if (angle == null || angle > 360 || angle < 0) {
                    // 获取（左水平角无效）消息
                    errorMessage = context.getString(R.string.measure_left_horizontal_angle_not_correct);
                    // 显示消息
                    holder.messageView.setText(errorMessage);
                    // 函数返回
                    return;
                }

                // 设置
                record.leftHorizontalAngle = angle;
                // Modes 0 and 1 bind no vertical inputs. In those modes, entering a left
                // horizontal angle also fixes the record's left vertical angle at 90 degrees.
                if (displayMode == 1 || displayMode == 0) {
                    // 竖直角设为90度
                    record.leftVerticalAngle = 90D;
                }

                // 更新点记录（水平角）
                recordAdapter.onItemUpdated(record);

                // 标记编辑过程结束
                if (binding) {
                    editing = false;
                }

                // computeMaskedAngleDiff returns true when it produced no difference and false
                // after showing one. The saved message therefore appears only in the first case;
                // when a difference is shown, the message line stays blank from the clear above.
                errorMessage = "";
                // 计算角差
                if (computeMaskedAngleDiff(holder)) {
                    // 在窗体显示 消息
                    holder.messageView.setText(R.string.measure_left_horizontal_angle_saved);
                }
            } catch (Exception ex) {
                // An exception from parsing, the helpers or the listener callback is logged here
                // and the row shows the generic exception text. Because it is not rethrown, the
                // subscription keeps receiving later edits.
                Log2.logException(ex);
                // 展现消息
                holder.messageView.setText(R.string.exception);
            }
        }));

        // Counterpart of the left handler for rightHorizontal. Two things differ: the saved
        // message is set before computeMaskedAngleDiff runs and stays unless that call writes a
        // message of its own, and in modes 0 and 1 the right vertical angle is fixed instead.
        holder.subscriptions.add(RxTextView.textChanges(holder.rightHorizontal).subscribe(text -> {// 注册数据到本地对象
            // 在绑定的过程中，直接跳过
            if (binding) {
                return;
            }

            errorMessage = "";// 清空消息
            // 在窗体上显示消息
            holder.messageView.setText(errorMessage);

            // Same incomplete-text rule as the left field: a space or fewer than 12 characters
            // stores null for rightHorizontalAngle and saves it.
            if (text.toString().contains(" ") || text.length() < 12) {
                // 重置角度差
                resetAngleDiff(holder);
                // 清空数据库和内存中的角度值
                record.rightHorizontalAngle = null;
                // 更新角度
                recordAdapter.onItemUpdated(record);

                // 在窗体显示 消息
                holder.messageView.setText(R.string.measure_right_horizontal_angle_saved);
                // 函数返回
                return;
            }

            // 验证数据是否合法
            if (isInvalid(record)) {
                // 重置角度差
                resetAngleDiff(holder);
                return;
            }

            // 标记正在输入过程中
            if (binding) {
                editing = true;
            }

            errorMessage = "";// 清空消息
            try {
                // 检查角度，输入内容是否合法
                if (!TotalStationHelper.isValidDmsString(holder.rightHorizontal.getUnmaskedText().trim())) {
                    // 重设角度差距
                    resetAngleDiff(holder);
                    // 获取消息，区域（右水平视线输入有误）
                    errorMessage = context.getString(R.string.measure_right_horizontal_angle_not_correct);
                    // 显示消息
                    holder.messageView.setText(errorMessage);
                    // 函数返回
                    return;
                }

                // 解析输入角度
                Double angle = CoordUtil.parseDmsTenths(holder.rightHorizontal.getUnmaskedText().trim());

                // Same 0 to 360 inclusive window as the left side. A refused value leaves
                // rightHorizontalAngle unchanged.
                if (angle == null || angle > 360 || angle < 0) {
                    // 获取消息，区域（右水平视线输入有误）
                    errorMessage = context.getString(R.string.measure_right_horizontal_angle_not_correct);
                    // 显示消息
                    holder.messageView.setText(errorMessage);
                    // 函数返回
                    return;
                }

                // 设置
                record.rightHorizontalAngle = angle;
                // 270 degrees is the fixed right-face vertical angle, paired with the 90 degrees
                // the left handler sets.
                if (displayMode == 1 || displayMode == 0) {
                    // 竖直角设为270度
                    record.rightVerticalAngle = 270D;
                }

                // 更新点记录
                recordAdapter.onItemUpdated(record);
                holder.messageView.setText(R.string.measure_right_horizontal_angle_saved);
                // 标记编辑过程已经结束
                if (binding) {
                    editing = false;
                }

                // 清空错误消息
                errorMessage = "";
                computeMaskedAngleDiff(holder);
            } catch (Exception ex) {
                Log2.logException(ex);
                holder.messageView.setText(R.string.exception);
            }
        }));

        // 设置初始水平角
        TotalStationHelper.fillHorizontalFront(record, holder.leftHorizontal);
        // Both fields are filled from the record while binding is still true. The text they
        // receive is therefore not fed back into the record by the listeners just registered.
        TotalStationHelper.fillHorizontalBack(record, holder.rightHorizontal);
    }

    /**
     * 水平角的显示
     */
    @SuppressLint("CheckResult")
    private void bindPlainHorizontal(final PlainInputViewHolder holder, final TotalStationRecordEntity record) {
        // 设置左侧、右侧可见
        holder.horizontalLayout.setVisibility(View.VISIBLE);

        // Free-entry counterpart of the masked left handler. It reads the raw text with getText,
        // checks it with isValidAngleInput and parses it with parseDegreesFraction instead of the
        // masked helpers.
        holder.subscriptions.add(RxTextView.textChanges(holder.leftHorizontal).subscribe(text -> {// 注册数据到本地对象
            // 在绑定过程中，直接跳过
            if (binding) {
                return;
            }

            errorMessage = "";// 清空消息
            // 在窗体上显示消息
            holder.messageView.setText(errorMessage);

            // With no mask length to check, only empty text or text containing a space counts as
            // no value. Such text is saved as null rather than reported as malformed.
            if (text.toString().contains(" ") || text.length() <= 0) {
                // 重置角度差
                resetAngleDiff(holder);
                // 清空数据库和内存中的角度值
                record.leftHorizontalAngle = null;
                // 更新角度
                recordAdapter.onItemUpdated(record);

                // 在窗体显示 消息
                holder.messageView.setText(R.string.measure_left_horizontal_angle_saved);
                return;
            }

            // 验证数据是否合法
            if (isInvalid(record)) {
                // 重置角度差
                resetAngleDiff(holder);
                return;
            }

            // 标记正在输入过程中
            if (binding) {
                editing = true;
            }

            errorMessage = "";// 清空消息
            try {
                // 检查角度，输入内容是否合法
                if (!TotalStationHelper.isValidAngleInput(holder.leftHorizontal.getText().toString().trim())) {
                    // 重置角度差
                    resetAngleDiff(holder);
                    // 获取（左水平角无效）消息
                    errorMessage = context.getString(R.string.measure_left_horizontal_angle_not_correct);
                    // 显示消息
                    holder.messageView.setText(errorMessage);
                    // 函数返回
                    return;
                }

                // 解析输入角度
                Double angle = CoordUtil.parseDegreesFraction(holder.leftHorizontal.getText().toString().trim());

                // Same range guard as the masked path: parsed values below 0 or above 360 are
                // refused. Example: a value parsed as 359.99 is stored, while -0.5 is refused.
                if (angle == null || angle > 360 || angle < 0) {
                    // 获取（左水平角无效）消息
                    errorMessage = context.getString(R.string.measure_left_horizontal_angle_not_correct);
                    // 显示消息
                    holder.messageView.setText(errorMessage);
                    // 函数返回
                    return;
                }

                // 设置
                record.leftHorizontalAngle = angle;
                // As in masked mode, modes 0 and 1 pin the left vertical angle to 90 degrees
                // whenever a left horizontal angle is stored.
                if (displayMode == 1 || displayMode == 0) {
                    // 竖直角设为90度
                    record.leftVerticalAngle = 90D;
                }

                // 更新点记录（水平角）
                recordAdapter.onItemUpdated(record);

                // 标记编辑过程结束
                if (binding) {
                    editing = false;
                }

                // computePlainAngleDiff uses the same convention as the masked method: true means
                // no difference was shown, and only then is the saved message displayed.
                errorMessage = "";
                // 计算角差
                if (computePlainAngleDiff(holder)) {
                    // 在窗体显示 消息
                    holder.messageView.setText(R.string.measure_left_horizontal_angle_saved);
                }
            } catch (Exception ex) {
                Log2.logException(ex);
                // 展现消息
                holder.messageView.setText(R.string.exception);
            }
        }));

        // Right-hand free-entry listener. It mirrors the left one, storing rightHorizontalAngle
        // and, in modes 0 and 1, rightVerticalAngle = 270.
        holder.subscriptions.add(RxTextView.textChanges(holder.rightHorizontal).subscribe(text -> {// 注册数据到本地对象
            // 在绑定的过程中，直接跳过
            if (binding) {
                return;
            }

            errorMessage = "";// 清空消息
            // 在窗体上显示消息
            holder.messageView.setText(errorMessage);

            if (text.toString().contains(" ") || text.length() <= 0) {
                // 重置角度差
                resetAngleDiff(holder);
                // 清空数据库和内存中的角度值
                record.rightHorizontalAngle = null;
                // 更新角度
                recordAdapter.onItemUpdated(record);

                // 在窗体显示 消息
                holder.messageView.setText(R.string.measure_right_horizontal_angle_saved);
                // 函数返回
                return;
            }

            // 验证数据是否合法
            if (isInvalid(record)) {
                // 重置角度差
                resetAngleDiff(holder);
                return;
            }

            // 标记正在输入过程中
            if (binding) {
                editing = true;
            }

            errorMessage = "";// 清空消息
            try {
                // 检查角度，输入内容是否合法
                if (!TotalStationHelper.isValidAngleInput(holder.rightHorizontal.getText().toString().trim())) {
                    // 重设角度差距
                    resetAngleDiff(holder);
                    // 获取消息，区域（右水平视线输入有误）
                    errorMessage = context.getString(R.string.measure_right_horizontal_angle_not_correct);
                    // 显示消息
                    holder.messageView.setText(errorMessage);
                    // 函数返回
                    return;
                }

                // 解析输入角度
                Double angle = CoordUtil.parseDegreesFraction(holder.rightHorizontal.getText().toString().trim());

                if (angle == null || angle > 360 || angle < 0) {
                    // 获取消息，区域（右水平视线输入有误）
                    errorMessage = context.getString(R.string.measure_right_horizontal_angle_not_correct);
                    // 显示消息
                    holder.messageView.setText(errorMessage);
                    // 函数返回
                    return;
                }

                // 设置
                record.rightHorizontalAngle = angle;
                if (displayMode == 1 || displayMode == 0) {
                    // 竖直角设为270度
                    record.rightVerticalAngle = 270D;
                }

                // 更新点记录
                recordAdapter.onItemUpdated(record);
                holder.messageView.setText(R.string.measure_right_horizontal_angle_saved);
                // 标记编辑过程已经结束
                if (binding) {
                    editing = false;
                }

                // 清空错误消息
                errorMessage = "";
                // Runs after the save, so the difference is computed from the text now in both
                // fields rather than from the record. If the left field is blank, the method
                // returns without touching angleDiffView.
                computePlainAngleDiff(holder);
            } catch (Exception ex) {
                Log2.logException(ex);
                holder.messageView.setText(R.string.exception);
            }
        }));

        // 设置初始水平角
        EditText leftView = holder.leftHorizontal;
        // Plain fields are filled directly. A null angle gives an empty field; otherwise
        // formatDmsCompact renders the stored value. These writes happen while binding is true, so
        // the listeners ignore them.
        if (record.leftHorizontalAngle == null) {
            leftView.setText("");
        } else {
            leftView.setText(CoordUtil.formatDmsCompact(record.leftHorizontalAngle));
        }

        EditText rightView = holder.rightHorizontal;
        if (record.rightHorizontalAngle == null) {
            rightView.setText("");
        } else {
            rightView.setText(CoordUtil.formatDmsCompact(record.rightHorizontalAngle));
        }
    }

    /**
     * 处理垂直角的显示
     */
    @SuppressLint("CheckResult")
    private void bindMaskedVertical(MaskedInputViewHolder holder, final TotalStationRecordEntity record) {
        // 设置左侧、右侧可见
        holder.verticalLayout.setVisibility(View.VISIBLE);

        // 左侧垂直角的输入校验绑定
        holder.subscriptions.add(RxTextView.textChanges(holder.leftVertical).subscribe(text -> {// 注册数据到本地对象
            // 在绑定的过程中，直接跳过
            if (binding) {
                return;
            }

            // 清空窗体上的消息
            holder.messageView.setText("");

            // Unlike the horizontal handlers, incomplete vertical text is not saved as null. It
            // only sets the shared errorMessage, which is not displayed, and the stored left
            // vertical angle stays as it was.
            if (text.toString().contains(" ") || text.length() < 12) {
                errorMessage = context.getString(R.string.measure_left_vertical_angle_not_correct);
                return;
            }

            if (isInvalid(record)) {
                // 重置角度差
                resetAngleDiff(holder);
                // A locked or missing record stops the handler here; the angle difference is reset
                // even though only a vertical field changed.
                return;
            }

            errorMessage = "";
            try {
                // 检查角度，输入内容是否合法
                if (!TotalStationHelper.isValidDmsString(holder.leftVertical.getUnmaskedText().trim())) {
                    // 重置角度差
                    resetAngleDiff(holder);
                    // 获取（左垂直角无效）消息
                    errorMessage = context.getString(R.string.measure_left_vertical_angle_not_correct);
                    // 显示消息
                    holder.messageView.setText(errorMessage);
                    // 函数返回
                    return;
                }

                // 解析输入角度
                Double angle = CoordUtil.parseDmsTenths(holder.leftVertical.getUnmaskedText().trim());

                // Left-face vertical angles must lie between 0 and 180 inclusive. Example: 92.5 is
                // accepted, while 267.5 is refused with the left vertical message.
                if (angle == null || angle > 360 || angle < 0 || angle > 180) {
                    // 获取（左垂直角无效）消息
                    errorMessage = context.getString(R.string.measure_left_vertical_angle_not_correct);
                    // 显示消息
                    holder.messageView.setText(errorMessage);
                    // 函数返回
                    return;
                }

                // 设置
                record.leftVerticalAngle = angle;

                // 如果距离已经填写，此时需要计算水平距离
                if (record.leftSlopeDistance != null) {
                    // 计算水平距离
                    record.leftHorizontalDistance = CoordUtil.computeDistance(record.leftSlopeDistance
                            .doubleValue(), record.leftVerticalAngle.doubleValue());
                }

                // 更新点记录（垂直角或水平距离）
                recordAdapter.onItemUpdated(record);

                // 计算距离差
                distanceDiff = TotalStationHelper.getRecordDifference(record);
                // getRecordDifference reads the record just saved, which already holds any
                // horizontal distance refreshed from the slope distance. A non-null result is
                // shown multiplied by 1000: for example, 0.0032 reaches the formatter as 3.2. A
                // null result leaves the previous text in distanceDiffView.
                if (distanceDiff != null) {
                    // 转换为：mm
                    holder.distanceDiffView.setText(NumberFormatter
                            .format(distanceDiff.doubleValue() * 1000));
                }

                holder.messageView.setText(R.string.measure_left_vertical_angle_saved);

                // 标记编辑过程结束
                if (binding) {
                    editing = false;
                }

                errorMessage = "";
            } catch (Exception ex) {
                Log2.logException(ex);
                // 展现消息
                holder.messageView.setText(R.string.exception);
            }
        }));

        // 右侧垂直角输出绑定注册
        holder.subscriptions.add(RxTextView.textChanges(holder.rightVertical).subscribe(text -> {// 注册数据到本地对象
            // 在绑定的过程中，直接跳过
            if (binding) {
                return;
            }

            // As on the left, incomplete text only sets errorMessage. This handler does not clear
            // the message line first, so whatever it showed before remains.
            if (text.toString().contains(" ") || text.length() < 12) {
                errorMessage = context.getString(R.string.measure_right_vertical_angle_not_correct);

                // 函数返回
                return;
            }

            // 验证数据是否合法
            if (isInvalid(record)) {
                // 重置角度差
                resetAngleDiff(holder);
                // 函数返回
                return;
            }

            // 标记正在输入过程中
            if (binding) {
                editing = true;
            }

            errorMessage = "";
            // Malformed right vertical text shows the error but, unlike the left vertical handler,
            // does not reset the angle difference.
            try {
                // 检查角度，输入内容是否合法
                if (!TotalStationHelper.isValidDmsString(holder.rightVertical.getUnmaskedText().trim())) {

                    // 获取（右垂直角无效）消息
                    errorMessage = context.getString(R.string.measure_right_vertical_angle_not_correct);
                    // 显示消息
                    holder.messageView.setText(errorMessage);
                    // 函数返回
                    return;
                }

                // 解析输入角度
                Double angle = CoordUtil.parseDmsTenths(holder.rightVertical.getUnmaskedText().trim());

                // Right-face vertical angles must lie between 180 and 360 inclusive. The angle <
                // 180 test does the real narrowing. Example: 272.0 is stored, while 88.0 is
                // refused.
                if (angle == null || angle > 360 || angle < 0 || angle < 180) {
                    // 获取（右垂直角无效）消息
                    errorMessage = context.getString(R.string.measure_right_vertical_angle_not_correct);
                    // 显示消息
                    holder.messageView.setText(errorMessage);
                    // 函数返回
                    return;
                }

                // 设置
                record.rightVerticalAngle = angle;

                // 如果距离已经填写，此时需要计算水平距离
                if (record.rightSlopeDistance != null) {
                    // 计算水平距离
                    record.rightHorizontalDistance = CoordUtil.computeDistance(record.rightSlopeDistance
                            .doubleValue(), record.rightVerticalAngle.doubleValue());
                }

                // 更新点记录（垂直角或水平距离）
                recordAdapter.onItemUpdated(record);

                // 计算距离差
                distanceDiff = TotalStationHelper.getRecordDifference(record);
                // Same millimetre display as the left handler; a null difference leaves the old
                // text in place.
                if (distanceDiff != null) {
                    // 转换为：mm
                    holder.distanceDiffView.setText(NumberFormatter
                            .format(distanceDiff.doubleValue() * 1000));
                }

                holder.messageView.setText(R.string.measure_right_vertical_angle_saved);

                // 标记编辑过程结束
                if (binding) {
                    editing = false;
                }

                errorMessage = "";
            } catch (Exception ex) {
                Log2.logException(ex);
                holder.messageView.setText(R.string.exception);
            }
        }));

        // 设置初始垂直角
        TotalStationHelper.fillVerticalFront(record, holder.leftVertical);
        // Initial vertical values come from the record through the helpers, again within the bind
        // window where the listeners return early.
        TotalStationHelper.fillVerticalBack(record, holder.rightVertical);
    }

    /**
     * 处理垂直角的显示
     */
    @SuppressLint("CheckResult")
    private void bindPlainVertical(PlainInputViewHolder holder, final TotalStationRecordEntity record) {
        // 设置左侧、右侧可见
        holder.verticalLayout.setVisibility(View.VISIBLE);

        // 左侧垂直角的输入校验绑定
        holder.subscriptions.add(RxTextView.textChanges(holder.leftVertical).subscribe(text -> {// 注册数据到本地对象
            // 在绑定的过程中，直接跳过
            if (binding) {
                return;
            }

            // 清空窗体上的消息
            holder.messageView.setText("");

            // Free-entry vertical input: empty text or text containing a space only records
            // errorMessage without showing it, and the stored left vertical angle is left as is.
            if (text.toString().contains(" ") || text.length() <= 0) {
                errorMessage = context.getString(R.string.measure_left_vertical_angle_not_correct);

                return;
            }

            // 验证数据是否合法
            if (isInvalid(record)) {
                // 重置角度差
                resetAngleDiff(holder);
                return;
            }

            errorMessage = "";
            try {
                // 检查角度，输入内容是否合法
                if (!TotalStationHelper.isValidAngleInput(holder.leftVertical.getText().toString().trim())) {
                    // 重置角度差
                    resetAngleDiff(holder);
                    // 获取（左垂直角无效）消息
                    errorMessage = context.getString(R.string.measure_left_vertical_angle_not_correct);
                    // 显示消息
                    holder.messageView.setText(errorMessage);
                    // 函数返回
                    return;
                }

                // 解析输入角度
                Double angle = CoordUtil.parseDegreesFraction(holder.leftVertical.getText().toString().trim());

                // Same 0 to 180 inclusive window as the masked left vertical handler.
                if (angle == null || angle > 360 || angle < 0 || angle > 180) {
                    // 获取（左垂直角无效）消息
                    errorMessage = context.getString(R.string.measure_left_vertical_angle_not_correct);
                    // 显示消息
                    holder.messageView.setText(errorMessage);
                    // 函数返回
                    return;
                }

                // 设置
                record.leftVerticalAngle = angle;

                // 如果距离已经填写，此时需要计算水平距离
                if (record.leftSlopeDistance != null) {
                    // 计算水平距离
                    record.leftHorizontalDistance = CoordUtil.computeDistance(record.leftSlopeDistance
                            .doubleValue(), record.leftVerticalAngle.doubleValue());
                }

                // 计算距离差
                distanceDiff = TotalStationHelper.getRecordDifference(record);
                // Here the difference is computed from the in-memory record before onItemUpdated
                // is called. The record already holds the new angle and any horizontal distance
                // derived from it just above.
                if (distanceDiff != null) {
                    // 转换为：mm
                    holder.distanceDiffView.setText(NumberFormatter
                            .format(distanceDiff.doubleValue() * 1000));
                }

                // 更新点记录（垂直角或水平距离）
                recordAdapter.onItemUpdated(record);

                holder.messageView.setText(R.string.measure_left_vertical_angle_saved);

                // 标记编辑过程结束
                if (binding) {
                    editing = false;
                }

                errorMessage = "";
            } catch (Exception ex) {
                Log2.logException(ex);
                // 展现消息
                holder.messageView.setText(R.string.exception);
            }
        }));

        // 右侧垂直角输出绑定注册
        holder.subscriptions.add(RxTextView.textChanges(holder.rightVertical).subscribe(text -> {// 注册数据到本地对象
            // 在绑定的过程中，直接跳过
            if (binding) {
                return;
            }

            // Empty or space-containing right vertical text only sets errorMessage; the message
            // line and the stored angle are left alone.
            if (text.toString().contains(" ") || text.length() <= 0) {
                errorMessage = context.getString(R.string.measure_right_vertical_angle_not_correct);

                // 函数返回
                return;
            }

            // 验证数据是否合法
            if (isInvalid(record)) {
                // 重置角度差
                resetAngleDiff(holder);
                // 函数返回
                return;
            }

            // 标记正在输入过程中
            if (binding) {
                editing = true;
            }

            errorMessage = "";
            try {
                // 检查角度，输入内容是否合法
                if (!TotalStationHelper.isValidAngleInput(holder.rightVertical.getText().toString().trim())) {
                    // 获取（右垂直角无效）消息
                    errorMessage = context.getString(R.string.measure_right_vertical_angle_not_correct);
                    // 显示消息
                    holder.messageView.setText(errorMessage);
                    // 函数返回
                    return;
                }

                // 解析输入角度
                Double angle = CoordUtil.parseDegreesFraction(holder.rightVertical.getText().toString().trim());

                // Same 180 to 360 inclusive window as the masked right handler.
                if (angle == null || angle > 360 || angle < 0 || angle < 180) {
                    // 获取（右垂直角无效）消息
                    errorMessage = context.getString(R.string.measure_right_vertical_angle_not_correct);
                    // 显示消息
                    holder.messageView.setText(errorMessage);
                    // 函数返回
                    return;
                }

                // 设置
                record.rightVerticalAngle = angle;

                // 如果距离已经填写，此时需要计算水平距离
                if (record.rightSlopeDistance != null) {
                    // 计算水平距离
                    record.rightHorizontalDistance = CoordUtil.computeDistance(record.rightSlopeDistance
                            .doubleValue(), record.rightVerticalAngle.doubleValue());
                }

                // 计算距离差
                distanceDiff = TotalStationHelper.getRecordDifference(record);
                // Computed before the save, as in the left free-entry handler; the value is shown
                // multiplied by 1000.
                if (distanceDiff != null) {
                    // 转换为：mm
                    holder.distanceDiffView.setText(NumberFormatter
                            .format(distanceDiff.doubleValue() * 1000));
                }

                // 更新点记录（垂直角或水平距离）
                recordAdapter.onItemUpdated(record);

                holder.messageView.setText(R.string.measure_right_vertical_angle_saved);

                // 标记编辑过程结束
                if (binding) {
                    editing = false;
                }

                errorMessage = "";
            } catch (Exception ex) {
                Log2.logException(ex);
                holder.messageView.setText(R.string.exception);
            }
        }));

        // 设置初始垂直角（填入已经保存的值）
        EditText leftVerticalView = holder.leftVertical;
        // Saved vertical angles are shown with formatDmsCompact, and a null angle gives an empty
        // field. These writes happen while binding is true.
        if (record.leftVerticalAngle == null) {
            leftVerticalView.setText("");
        } else {
            leftVerticalView.setText(CoordUtil.formatDmsCompact(record.leftVerticalAngle));
        }

        EditText rightVerticalView = holder.rightVertical;
        if (record.rightVerticalAngle == null) {
            rightVerticalView.setText("");
        } else {
            rightVerticalView.setText(CoordUtil.formatDmsCompact(record.rightVerticalAngle));
        }
    }

    /**
     * 处理斜距的显示
     */
    @SuppressLint("CheckResult")
    private void bindSlopeDistance(BaseRecordViewHolder holder, final TotalStationRecordEntity record) {
        // 设置左侧、右侧可见
        holder.slopeDistanceLayout.setVisibility(View.VISIBLE);

        // 设置默认值
        TotalStationHelper.fillSdFront(record, holder.leftSlopeDistance);

        // 设置默认值
        TotalStationHelper.fillSdBack(record, holder.rightSlopeDistance);
        // When the record's inputMode is 1, the cursor is placed after the prefilled text in both
        // fields, so typing continues at the end.
        if (record.inputMode == 1) {
            holder.leftSlopeDistance.setSelection(holder.leftSlopeDistance.getText().length());
            holder.rightSlopeDistance.setSelection(holder.rightSlopeDistance.getText().length());
        }

        // 左侧斜距离的输入绑定
        // 如果已经添加过，先解除绑定
        if (holder.leftSlopeDistance.getTag() instanceof TextWatcher) {
            // The watcher from a previous bind is kept in the view's tag and removed here. Without
            // this, a recycled row would keep an old watcher, still tied to the record it was
            // first bound to, alongside the new one.
            holder.leftSlopeDistance.removeTextChangedListener((TextWatcher) holder.leftSlopeDistance.getTag());
        }
        // Left slope distance watcher. It captures this bind's holder and record, so it only ever
        // updates that record.
        TextWatcher leftWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 在绑定的过程中，直接跳过
                if (binding) {
                    return;
                }

                holder.messageView.setText("");// 消息

                // 验证数据是否合法
                if (isInvalid(record)) {
                    return;
                }

                // 标记正在输入过程中
                if (binding) {
                    editing = true;
                }

                // An empty field clears both left distances, resets the difference display to "-",
                // and reports both onItemUpdated and onDataChanged.
                if (s.toString().trim().length() == 0) {
                    distanceDiff = null;
                    holder.distanceDiffView.setText("-");
                    distanceDiff = null;
                    record.leftHorizontalDistance = null;
                    record.leftSlopeDistance = null;
                    if (recordAdapter != null) {
                        recordAdapter.onItemUpdated(record);
                        recordAdapter.onDataChanged();
                    }
                    return;
                }
                try {
                    // 检查输入双精度浮点数的格式
                    Double distance = Doubles.tryParse(s.toString().trim());
                    // Doubles.tryParse returns null instead of throwing for text that is not a
                    // number, such as "12.3.4" or "-". In that case the left slope distance error
                    // is shown and the record is left untouched.
                    if (distance == null) {
                        distanceDiff = null;
                        holder.distanceDiffView.setText("-");
                        distanceDiff = null;
                        errorMessage = context.getString(R.string.measure_left_slope_distance_not_correct);
                        // 显示消息
                        holder.messageView.setText(errorMessage);
                        return;
                    }

                    // 计算距离差值
                    distanceDiff = TotalStationHelper.subtractParsed(s
                            .toString().trim(), holder.rightSlopeDistance.getText().toString().trim());
                    // The difference is taken from both fields' current text, left first, not from
                    // the stored distances. A non-null result is shown multiplied by 1000: for
                    // example, 0.0045 reaches the formatter as 4.5.
                    if (distanceDiff != null) {
                        // 计算距离差，单位：mm
                        holder.distanceDiffView.setText(NumberFormatter
                                .format(distanceDiff.doubleValue() * 1000));
                    }

                    record.leftSlopeDistance = distance;
                    // The slope distance is stored first. The horizontal distance is then derived
                    // from it only when a left vertical angle exists; otherwise it is set to null,
                    // so no value computed from an earlier slope distance remains.
                    if (record.leftVerticalAngle != null) {
                        record.leftHorizontalDistance = CoordUtil.computeDistance(distance
                                .doubleValue(), record.leftVerticalAngle.doubleValue());
                    } else {
                        record.leftHorizontalDistance = null;
                    }

                    recordAdapter.onItemUpdated(record);

                    holder.messageView.setText(R.string.measure_left_slope_distance_saved);

                    if (recordAdapter != null) {
                        recordAdapter.onDataChanged();
                    }

                    // 标记编辑过程结束
                    if (binding) {
                        editing = false;
                    }

                    errorMessage = "";
                } catch (NumberFormatException ex) {
                    // Only NumberFormatException is caught here; other exceptions from the helpers
                    // or the listener propagate out of afterTextChanged.
                    Log2.logException(ex);
                    holder.messageView.setText(R.string.exception);
                }
            }
        };

        // 添加监听输入
        holder.leftSlopeDistance.addTextChangedListener(leftWatcher);
        holder.leftSlopeDistance.setTag(leftWatcher);

        // 右侧斜距的输入绑定
        if (holder.rightSlopeDistance.getTag() instanceof TextWatcher) {
            // Same tag-based swap for the right slope distance field.
            holder.rightSlopeDistance.removeTextChangedListener((TextWatcher) holder.rightSlopeDistance.getTag());
        }
        TextWatcher rightWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // 在绑定的过程中，直接跳过
                if (binding) {
                    return;
                }

                holder.messageView.setText("");// 消息

                // 验证数据是否合法
                if (isInvalid(record)) {
                    return;
                }

                // 标记正在输入过程中
                if (binding) {
                    editing = true;
                }

                // Clearing the right field mirrors the left side: both right distances become null
                // and the difference display shows "-".
                if (s.toString().trim().length() == 0) {
                    distanceDiff = null;
                    holder.distanceDiffView.setText("-");
                    distanceDiff = null;
                    record.rightHorizontalDistance = null;
                    record.rightSlopeDistance = null;
                    if (recordAdapter != null) {
                        recordAdapter.onItemUpdated(record);
                        recordAdapter.onDataChanged();
                    }
                    return;
                }
                try {
                    // 检查输入双精度浮点数的格式
                    Double distance = Doubles.tryParse(s.toString().trim());
                    if (distance == null) {
                        distanceDiff = null;
                        holder.distanceDiffView.setText("-");
                        distanceDiff = null;
                        errorMessage = context.getString(R.string.measure_right_slope_distance_not_correct);
                        // 显示消息
                        holder.messageView.setText(errorMessage);
                        return;
                    }

                    // 计算距离差值
                    distanceDiff = TotalStationHelper.subtractParsed(holder.leftSlopeDistance
                            .getText().toString().trim(), s.toString().trim());
                    // The arguments stay in left, right order, with the right text taken from s.
                    // Both watchers therefore call subtractParsed the same way for the same pair
                    // of texts.
                    if (distanceDiff != null) {
                        holder.distanceDiffView.setText(NumberFormatter
                                .format(distanceDiff.doubleValue() * 1000));
                    }

                    record.rightSlopeDistance = distance;
                    // rightHorizontalDistance follows the same rule as the left side, using
                    // rightVerticalAngle, and is nulled when no right vertical angle is stored.
                    if (record.rightVerticalAngle != null) {
                        record.rightHorizontalDistance = CoordUtil.computeDistance(distance
                                .doubleValue(), record.rightVerticalAngle.doubleValue());
                    } else {
                        record.rightHorizontalDistance = null;
                    }

                    recordAdapter.onItemUpdated(record);

                    holder.messageView.setText(R.string.measure_right_slope_distance_saved);

                    if (recordAdapter != null) {
                        recordAdapter.onDataChanged();
                    }

                    // 标记编辑过程结束
                    if (binding) {
                        editing = false;
                    }

                    errorMessage = "";
                } catch (NumberFormatException ex) {
                    Log2.logException(ex);
                    holder.messageView.setText(R.string.exception);
                }
            }
        };
        holder.rightSlopeDistance.addTextChangedListener(rightWatcher);
        holder.rightSlopeDistance.setTag(rightWatcher);
    }

    /**
     * 处理水平距离的显示
     */
    @SuppressLint("CheckResult")
    private void bindHorizontalDistance(BaseRecordViewHolder holder, final TotalStationRecordEntity record) {
        // 设置左侧、右侧可见
        holder.horizontalDistanceLayout.setVisibility(View.VISIBLE);

        // 设置默认值
        TotalStationHelper.fillHdFront(record, holder.leftHorizontalDistance);

        // 设置默认值
        TotalStationHelper.fillHdBack(record, holder.rightHorizontalDistance);
        // Same cursor placement as in bindSlopeDistance, applied to the two horizontal distance
        // fields.
        if (record.inputMode == 1) {
            holder.leftHorizontalDistance.setSelection(holder.leftHorizontalDistance.getText().length());
            holder.rightHorizontalDistance.setSelection(holder.rightHorizontalDistance.getText().length());
        }

        // 左侧水平距离的输入绑定
        // 如果已经添加过，先解除绑定
        if (holder.leftHorizontalDistance.getTag() instanceof TextWatcher) {
            // Same tag-based removal of the previous watcher, so each horizontal distance field
            // carries one watcher after any number of binds.
            holder.leftHorizontalDistance.removeTextChangedListener((TextWatcher) holder.leftHorizontalDistance.getTag());
        }
        // Left horizontal distance watcher. Unlike the slope watcher, emptying the field does not
        // reset distanceDiffView or distanceDiff.
        TextWatcher leftWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // 在绑定的过程中，直接跳过
                if (binding) {
                    return;
                }

                holder.messageView.setText("");// 消息

                // 验证数据是否合法
                if (isInvalid(record)) {
                    return;
                }

                // 标记正在输入过程中
                if (binding) {
                    editing = true;
                }

                try {

                    // Empty input nulls both the left horizontal and the left slope distance,
                    // because this section writes one typed value into both fields.
                    if (s.toString().trim().length() == 0) {
                        record.leftHorizontalDistance = null;
                        record.leftSlopeDistance = null;
                        if (recordAdapter != null) {
                            recordAdapter.onItemUpdated(record);
                            recordAdapter.onDataChanged();
                        }
                        return;
                    }
                    // 检查输入双精度浮点数的格式
                    Double distance = Doubles.tryParse(s.toString().trim());
                    if (distance == null) {
                        distanceDiff = null;
                        holder.distanceDiffView.setText("-");
                        distanceDiff = null;
                        errorMessage = context.getString(R.string.measure_left_horizontal_distance_not_correct);
                        // 显示消息
                        holder.messageView.setText(errorMessage);
                        return;
                    }

                    // 计算距离差值
                    distanceDiff = TotalStationHelper.subtractParsed(s
                            .toString().trim(), holder.rightHorizontalDistance.getText().toString().trim());
                    if (distanceDiff != null) {
                        // 计算距离差，单位：mm
                        holder.distanceDiffView.setText(NumberFormatter
                                .format(distanceDiff.doubleValue() * 1000));
                    }

                    // A typed horizontal distance is stored as both the horizontal and the slope
                    // distance for the left side; no vertical angle is involved. Example: typing
                    // 25.318 sets both leftHorizontalDistance and leftSlopeDistance to 25.318.
                    record.leftHorizontalDistance = distance;
                    record.leftSlopeDistance = distance;

                    recordAdapter.onItemUpdated(record);

                    holder.messageView.setText(R.string.measure_left_horizontal_distance_saved);

                    if (recordAdapter != null) {
                        recordAdapter.onDataChanged();
                    }

                    // 标记编辑过程结束
                    if (binding) {
                        editing = false;
                    }

                    errorMessage = "";
                } catch (Exception ex) {
                    // Unlike the slope watchers, any Exception is caught here, logged and shown as
                    // the generic exception text.
                    Log2.logException(ex);
                    holder.messageView.setText(R.string.exception);
                }
            }
        };

        holder.leftHorizontalDistance.addTextChangedListener(leftWatcher);
        holder.leftHorizontalDistance.setTag(leftWatcher);

        // 右侧水平距离的输入绑定
        if (holder.rightHorizontalDistance.getTag() instanceof TextWatcher) {
            holder.rightHorizontalDistance.removeTextChangedListener((TextWatcher) holder.rightHorizontalDistance.getTag());
        }
        TextWatcher rightWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // 在绑定的过程中，直接跳过
                if (binding) {
                    return;
                }

                holder.messageView.setText("");// 消息

                // 验证数据是否合法
                if (isInvalid(record)) {
                    return;
                }

                // 标记正在输入过程中
                if (binding) {
                    editing = true;
                }
                try {
                    // Clearing the right field nulls both right distances, matching the left
                    // watcher.
                    if (s.toString().trim().length() == 0) {
                        record.rightHorizontalDistance = null;
                        record.rightSlopeDistance = null;
                        if (recordAdapter != null) {
                            recordAdapter.onItemUpdated(record);
                            recordAdapter.onDataChanged();
                        }
                        return;
                    }
                    // 检查输入双精度浮点数的格式
                    Double distance = Doubles.tryParse(s.toString().trim());
                    if (distance == null) {
                        distanceDiff = null;
                        holder.distanceDiffView.setText("-");
                        distanceDiff = null;
                        errorMessage = context.getString(R.string.measure_right_horizontal_distance_not_correct);
                        // 显示消息
                        holder.messageView.setText(errorMessage);
                        return;
                    }

                    // 计算距离差值
                    distanceDiff = TotalStationHelper.subtractParsed(holder.leftHorizontalDistance
                            .getText().toString().trim(), s.toString().trim());
                    if (distanceDiff != null) {
                        holder.distanceDiffView.setText(NumberFormatter
                                .format(distanceDiff.doubleValue() * 1000));
                    }

                    // The right side receives the same pair assignment: one typed value serves as
                    // both horizontal and slope distance.
                    record.rightHorizontalDistance = distance;
                    record.rightSlopeDistance = distance;

                    recordAdapter.onItemUpdated(record);

                    holder.messageView.setText(R.string.measure_right_horizontal_distance_saved);

                    if (recordAdapter != null) {
                        recordAdapter.onDataChanged();
                    }

                    // 标记编辑过程结束
                    if (binding) {
                        editing = false;
                    }

                    errorMessage = "";
                } catch (Exception ex) {
                    Log2.logException(ex);
                    holder.messageView.setText(R.string.exception);
                }
            }
        };
        holder.rightHorizontalDistance.addTextChangedListener(rightWatcher);
        holder.rightHorizontalDistance.setTag(rightWatcher);
    }

    /**
     * 计算角差并显示
     */
    private boolean computeMaskedAngleDiff(MaskedInputViewHolder holder) {
        // 判断输入是否合法，如果不合法，则显示错误消息
        if (!TotalStationHelper.validateAngleInputs(context,
                holder.leftHorizontal, holder.rightHorizontal, holder.messageView)) {
            // validateAngleInputs is given both masked fields and the message view. A false result
            // makes this method return true, meaning no difference was shown and angleDiffView was
            // not updated.
            return true;
        }

        // 计算角差
        angleResult = TotalStationHelper.subtractStrings(
                holder.leftHorizontal.getUnmaskedText().trim(),
                holder.rightHorizontal.getUnmaskedText().trim());

        // subtractStrings works on both unmasked texts. A null result also returns true and leaves
        // angleDiffView as it was.
        if (angleResult == null) {// 无法计算
            return true;
        }

        // 规整角差
        angleResult = TotalStationHelper.toOppositeAzimuth(angleResult);

        // The normalised difference is formatted by formatSeconds and parsed back, so angleResult
        // holds the same value as the displayed text. Text that is not a plain number would make
        // parseDouble throw a NumberFormatException, which reaches the caller's catch.
        String text = CoordUtil.formatSeconds(angleResult);

        // 保存角差
        angleResult = Double.parseDouble(text);

        // 显示角差
        holder.angleDiffView.setText(text);

        // false signals that a difference was computed and shown.
        return false;
    }

    /**
     * 计算角差并显示
     */
    private boolean computePlainAngleDiff(PlainInputViewHolder holder) {
        // 判断输入是否合法，如果不合法，则显示错误消息
        Context context = this.context;
        // Validation runs in order: a non-empty left text must pass isValidAngleInput, and the
        // right text is checked only if the left one passed. An empty text counts as valid here,
        // so one blank side produces no error but also no difference.
        EditText leftHorizontal = holder.leftHorizontal;
        EditText rightHorizontal = holder.rightHorizontal;
        TextView messageView = holder.messageView;
        String errorMsg = "";
        Boolean inputValid;
        String leftStr = leftHorizontal.getText().toString().trim();
        String rightStr = rightHorizontal.getText().toString().trim();

        if (!leftStr.equals("")) {
            if (!TotalStationHelper.isValidAngleInput(leftStr)) {
                //有问题
                errorMsg = context.getString(R.string.measure_left_horizontal_angle_not_correct);
                messageView.setText(errorMsg);
                inputValid = false;
            } else {
                inputValid = true;
            }
        } else {
            inputValid = true;
        }

        if (inputValid) {
            if (!rightStr.equals("")) {
                if (!TotalStationHelper.isValidAngleInput(rightStr)) {
                    //有问题
                    errorMsg = context.getString(R.string.measure_right_horizontal_angle_not_correct);
                    messageView.setText(errorMsg);
                    inputValid = false;
                }
            }
        }

        if (!inputValid) {
            // Same convention as computeMaskedAngleDiff: true means no difference was produced.
            return true;
        }


        leftStr = holder.leftHorizontal.getText().toString().trim();
        rightStr = holder.rightHorizontal.getText().toString().trim();

        // A difference needs both texts to be non-empty and both to parse; it is then the plain
        // subtraction left minus right. Example: sides parsed as 10.5 and 10.25 give 0.25, while
        // 0.0 and 359.5 give -359.5, which is then passed to toOppositeAzimuth.
        if (!Strings.isNullOrEmpty(leftStr) && !Strings.isNullOrEmpty(rightStr)) {
            Double value1 = CoordUtil.parseDegreesFraction(leftStr);
            Double value2 = CoordUtil.parseDegreesFraction(rightStr);
            // 计算角差
            if (value1 == null || value2 == null) {
                angleResult = null;
            } else {
                angleResult = value1 - value2;
            }
        } else {
            angleResult = null;
        }

        if (angleResult == null) {// 无法计算
            return true;
        }

        // 规整角差
        angleResult = TotalStationHelper.toOppositeAzimuth(angleResult);

        // As in the masked path, the text from formatSeconds is parsed back into angleResult, so
        // the stored difference equals the one displayed.
        String text = CoordUtil.formatSeconds(angleResult);

        // 保存角差
        angleResult = Double.parseDouble(text);

        // 显示角差
        holder.angleDiffView.setText(text);

        return false;
    }

    /**
     * 绑定角差、距离差值
     *
     * @param holder
     * @param record
     */
    private void bindAngleAndDistance(BaseRecordViewHolder holder, TotalStationRecordEntity record) {
        // Fills the difference views from the stored record at bind time. The returned values
        // overwrite the adapter-wide angleResult and distanceDiff, so after a refresh they
        // describe the last row bound.
        angleResult = TotalStationHelper
                .showHorizontalDiff(holder.angleDiffView, record);

        // Slope modes 2 and 4 use showSdDiff, and horizontal modes 1 and 3 use showHdDiff. In
        // modes 0 and 5 neither is called, so distanceDiffView and distanceDiff keep whatever an
        // earlier bind left.
        if (displayMode == 2 || displayMode == 4) {
            distanceDiff = TotalStationHelper.showSdDiff(holder.distanceDiffView, record);
        } else if (displayMode == 3 || displayMode == 1) {
            distanceDiff = TotalStationHelper.showHdDiff(holder.distanceDiffView, record);
        }
    }

    /**
     * 重置角度差
     *
     * @param holder
     */
    private void resetAngleDiff(BaseRecordViewHolder holder) {
        // 显示 -
        holder.angleDiffView.setText("-");
        // 标记为空，即：无
        angleResult = null;
    }

    /**
     * 当前点记录是否不可编辑（为空或状态不为 0）
     *
     * @param record
     * @return
     */
    private static Boolean isInvalid(TotalStationRecordEntity record) {
        // && binds tighter than ||, so this reads as record == null || (status set and not "0"). A
        // null status counts as editable: status "0" or null passes, while status "1" stops the
        // handlers before they parse and save. The horizontal handlers' clear-on-empty step runs
        // before this check.
        return record == null || record.status != null &&
                !record.status.equals("0");
    }
}
