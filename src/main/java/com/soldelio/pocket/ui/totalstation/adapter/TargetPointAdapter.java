/*
 * Shows editable target heights for a list of PointHeight items, plus prism numbers in the type 1
 * layout. Each edit is written straight back into the item at the row's bound position. The
 * constructor's type picks the layout and holder: 1 gives PrismViewHolder with a prism field, 2
 * gives PointViewHolder with only height, and any other value falls back to the prism layout. Row
 * labels read as backsight and foresight only when the list holds exactly two items. As an
 * editor-action listener it redraws the last bound row and then the whole list.
 */
package com.soldelio.pocket.ui.totalstation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.web.sdk.model.upload.PointHeight;

public final class TargetPointAdapter extends BaseRecyclerAdapter implements TextView.OnEditorActionListener {
    /**
     * Position of the most recently bound row, overwritten on every bind; refreshItems redraws
     * this row.
     */
    private int position = 0;

    /**
     * 1: 带棱镜号的布局; 2: 精简布局
     */
    private int type = 1;

    public static class PointViewHolder extends BaseViewHolder {
        protected TextView stationPointView;
        protected EditText heightView;
        /**
         * The watcher currently attached to heightView. It is kept so the next bind of this holder
         * can detach it before attaching a new one.
         */
        TextWatcher heightWatcher;

        protected PointViewHolder(View view) {
            super(view);
            stationPointView = (TextView) findOptionalView(R.id.tv_station_point);
            heightView = (EditText) findOptionalView(R.id.et_height_value);
        }
    }

    public static final class PrismViewHolder extends PointViewHolder {
        private EditText prismNumView;
        /**
         * The watcher currently attached to prismNumView, detached on rebind in the same way as
         * heightWatcher.
         */
        TextWatcher prismNumWatcher;

        protected PrismViewHolder(View view) {
            super(view);
            prismNumView = (EditText) findOptionalView(R.id.et_prism_num);
        }
    }

    public TargetPointAdapter(Context context, int typeLocal) {
        super(context, 0);
        type = typeLocal;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if(type == 1){
            return new PrismViewHolder(inflater.inflate(R.layout.list_item_api_survey_point_targe, parent, false));
        }
        else if (type == 2) {
            return new PointViewHolder(inflater.inflate(R.layout.list_item_api_survey_point_targe_lite, parent, false));
        }
        //默认使用带棱镜号的布局
        return new PrismViewHolder(inflater.inflate(R.layout.list_item_api_survey_point_targe, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object object, final int position) {
        final PointHeight item = (PointHeight) object;
        try {
            this.position = position;
            PointViewHolder hv = ((PointViewHolder) holder);
            String label;
            // With exactly two items, row 0 gets the backsight suffix and row 1 the foresight
            // suffix. Any other count appends the colon string to every name.
            if (getItemCount() == 2) {
                if (position == 0) {
                    label = item.pointName + context.getString(R.string.station_backward_sight_point);
                } else {
                    label = item.pointName + context.getString(R.string.station_forward_sight_point);
                }
            } else {
                label = item.pointName  + context.getString(R.string.colon);
            }

            hv.stationPointView.setText(label);

            // 复用的 holder 先移除上一次绑定的监听，避免写入其它位置的数据
            if (hv.heightWatcher != null) {
                hv.heightView.removeTextChangedListener(hv.heightWatcher);
            }
            hv.heightView.setTag(position);
            // setText runs after the old watcher is removed and before the new one is added, so
            // filling the field writes nothing back into any item.
            hv.heightView.setText(NumberFormatter.formatNumber(item.height));
            // afterTextChanged parses the text with Doubles.tryParse, which returns null for empty
            // or non-numeric input. So clearing the field or typing "1.5a" sets height to null,
            // while "1.50" sets 1.5.
            hv.heightWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ((PointHeight) getItem(position)).height = com.google.common.primitives.Doubles.tryParse(s.toString());
                }
            };
            hv.heightView.addTextChangedListener(hv.heightWatcher);

            // Only type 1 binds a prism field; the cast holds because type 1 always creates a
            // PrismViewHolder.
            if(type == 1){
                PrismViewHolder prismViewHolder = (PrismViewHolder) holder;
                if (prismViewHolder.prismNumWatcher != null) {
                    prismViewHolder.prismNumView.removeTextChangedListener(prismViewHolder.prismNumWatcher);
                }
                prismViewHolder.prismNumView.setTag(position);
                prismViewHolder.prismNumView.setText(item.prismNum);

                // Stores the raw text, including an empty string, as the item's prism number.
                prismViewHolder.prismNumWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ((PointHeight) getItem(position)).prismNum = s.toString();
                    }
                };
                prismViewHolder.prismNumView.addTextChangedListener(prismViewHolder.prismNumWatcher);
            }
        }catch (Exception e){
            // Binding errors, such as a holder of the wrong class, are logged and not rethrown.
            Log2.logException(e);
        }

    }

    /** Redraws the row that was bound last, whose editor the action came from. */
    private void refreshItems() {
        refreshItem(position);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Redraws the last bound row, then the whole list. Returning false lets the editor still
        // perform its default action.
        refreshItems();
        notifyDataSetChanged();
        return false;
    }
}
