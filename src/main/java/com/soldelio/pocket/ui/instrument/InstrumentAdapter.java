/*
 * Shows stored instruments as rows of a RecyclerView list and forwards row actions to a listener.
 * onCreateDefaultViewHolder inflates each row into an InstrumentViewHolder, and bindViewHolder
 * fills its three text views and sets click handlers on the delete, edit and connect icons. Each
 * handler passes the row's Instrument to the ItemActionListener2 given at construction, which
 * carries out the action.
 */
package com.soldelio.pocket.ui.instrument;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.common.format.ElapsedTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.Instrument;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;

public final class InstrumentAdapter extends BaseRecyclerAdapter {

    /**
     * Receives delete, edit and connect requests for a row. It may be null, in which case every
     * icon click does nothing.
     */
    ItemActionListener2<Instrument> listener;

    public InstrumentAdapter(Context context, ItemActionListener2<Instrument> listener) {
        super(context, 0);
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new InstrumentViewHolder(inflater.inflate(R.layout.list_item_instrument, parent, false));
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder rawHolder, Object item, int position) {
        // The base adapter hands items over untyped. Any exception thrown while binding, for
        // example from a null instrument, is caught below and only logged, so the row can be left
        // partly filled.
        final Instrument instrument = (Instrument) item;
        InstrumentViewHolder holder = (InstrumentViewHolder) rawHolder;
        try {
            // Joins name and model with an underscore, so name TS1 with model M50 shows "TS1_M50".
            // String concatenation prints a null field as "null".
            holder.titleView.setText(instrument.name + "_" + instrument.instrumentModelName);
            holder.updateDateView.setText(ElapsedTimes.relativeTimeSpan(instrument.updateDate));
            // Joins brand, type, model and Bluetooth address with slashes, so brand B, type T,
            // model M and address A show "B/T/M/A".
            holder.subtitleView.setText(instrument.brandName + "/" + instrument.instrumentTypeName + "/" + instrument.instrumentModelName + "/" + instrument.bluetoothAddress);

            // Handlers are replaced on every bind, so a recycled holder always reports the
            // instrument it now shows and not one it showed earlier. ButterKnife's debouncing
            // listener drops rapid repeat taps.
            holder.deleteButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (listener != null) {
                        listener.onDeleteRequested(instrument);
                    }
                }
            });

            holder.editButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (listener != null) {
                        listener.onEditRequested(instrument);
                    }
                }
            });

            holder.connectButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (listener != null) {
                        listener.onConnectRequested(instrument);
                    }
                }
            });
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    public static final class InstrumentViewHolder extends BaseViewHolder {
        private TextView titleView;
        private TextView updateDateView;
        private TextView subtitleView;
        private ImageView deleteButton;
        private ImageView editButton;
        private ImageView connectButton;

        protected InstrumentViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            updateDateView = (TextView) view.findViewById(R.id.tv_update_date);
            subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
            deleteButton = (ImageView) findOptionalView(R.id.iv_delete);
            editButton = (ImageView) findOptionalView(R.id.iv_edit);
            connectButton = (ImageView) findOptionalView(R.id.iv_connect);
        }
    }
}
