/*
 * Base RecyclerView adapter that shows a data list, with an optional header row at adapter
 * position 0 and an optional footer row at the end, as chosen by mode. Negative view types keep
 * header and footer apart from rows, and toDataPosition and toAdapterPosition convert between
 * adapter positions and indexes into items. The footer's message and spinner come from
 * footerState. Row clicks travel from the row view's tag through shared click handlers to
 * listeners set later. Subclasses supply row holders and binding through overridable hooks that
 * call one another in a chain.
 */
package com.soldelio.pocket.base.callback;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldelio.pocket.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    /**
     * 带有HeaderView的模式
     */
    protected static final int MODE_TOPVIEW = 1;

    /**
     * 带有FooterView的模式
     */
    protected static final int MODE_BOTTOM = 2;

    /**
     * 带有HeaderView和FooterView的模式
     */
    protected static final int MODE_BOTH = 3;

    /**
     * Negative so they never clash with the 0 that RecyclerView.Adapter.getItemViewType gives
     * ordinary rows.
     */
    private static final int ITEM_HEADER = -1;
    private static final int ITEM_FOOTER = -2;

    /**
     * One handler instance serves every row and finds the row from the clicked view's tag.
     */
    private ItemClickHandler clickListener;
    private ItemLongClickHandler longClickListener;
    /**
     * An index into items, read by getSelected; a value outside the list makes getSelected return
     * null.
     */
    protected int selectedPosition = 0;
    /**
     * MODE_TOPVIEW, MODE_BOTTOM or MODE_BOTH; any other value gives a plain list with no header or
     * footer row.
     */
    private final int mode;

    /**
     * Holds one of the FooterViewHolder.STATE_ values and is read only when the footer row is
     * bound.
     */
    protected int footerState;
    protected View headerView;

    protected ItemBinder itemBinder; //for ITEM_HEADER
    /**
     * The backing list, returned as is by getItems and getData; changes made through that
     * reference send no notifications.
     */
    protected List<T> items = new ArrayList<>();

    /**
     * When this is null, long presses on rows report themselves as not handled.
     */
    public OnRefreshLoadMoreListener itemLongClickListener;
    protected LayoutInflater inflater;
    protected LayoutInflater mInflater;
    protected Context mContext;
    /** The screen that shows the list. */
    public Object owner;

    public Context context;

    /**
     * Listeners are looked up at click time, so they can be set or replaced after rows exist.
     */
    public BaseRecyclerAdapter(Context context, int mode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mInflater = inflater;
        mContext = context;
        this.mode = mode;

        footerState = FooterViewHolder.STATE_HIDE;
        clickListener = new ItemClickHandler() {
            @Override
            public void onClick(int adapterPosition, long itemId) {
                if (BaseRecyclerAdapter.this.onItemClickListener != null) {
                    BaseRecyclerAdapter.this.onItemClickListener.onItemClick(adapterPosition);
                }
            }
        };
        longClickListener = new ItemLongClickHandler() {
            @Override
            public boolean onItemLongClick(int adapterPosition) {
                if (BaseRecyclerAdapter.this.itemLongClickListener != null) {
                    BaseRecyclerAdapter.this.itemLongClickListener.onItemLongClick(adapterPosition);
                    return true;
                } else return false;
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_FOOTER:
                return new FooterViewHolder(inflater.inflate(R.layout.recycler_footer_view, parent, false));
            case ITEM_HEADER: {
                // A header row needs itemBinder to be set first.
                if (itemBinder == null) throw new IllegalArgumentException("you have to impl the interface when using this viewType");
                return itemBinder.createViewHolder();
            }
            default: {
                RecyclerView.ViewHolder holder = createItemViewHolder(parent, viewType);
                // The holder is stored as the tag because the click handlers read it back from the
                // view to get its current position.
                holder.itemView.setTag(holder);
                holder.itemView.setOnLongClickListener(longClickListener);
                holder.itemView.setOnClickListener(clickListener);
                return holder;
            }
        }
    }

    /**
     * Subclasses create their row holder under one of several names; the first that gives a
     * holder is used.
     */
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // onCreateDefaultViewHolder wins when it returns a holder; otherwise
        // onCreateItemViewHolder's result is used, which is null if neither is overridden.
        RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        return holder != null ? holder : onCreateItemViewHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case ITEM_FOOTER:
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                // Reset first, because a reused footer may have been set to GONE while hidden.
                footerHolder.itemView.setVisibility(View.VISIBLE);
                // A state not listed here leaves the footer visible with the text it showed last.
                // STATE_LOADING and STATE_LOADING_START look the same.
                switch (footerState) {
                    case FooterViewHolder.STATE_HIDE: {
                        footerHolder.itemView.setVisibility(View.GONE);
                        break;
                    }
                    case FooterViewHolder.STATE_LOADING:
                    case FooterViewHolder.STATE_LOADING_START: {
                        footerHolder.text.setText(context.getResources().getString(R.string.state_loading));
                        footerHolder.progress.setVisibility(View.VISIBLE);
                        break;
                    }
                    case FooterViewHolder.STATE_NO_NET: {
                        footerHolder.text.setText(context.getResources().getString(R.string.state_network_error));
                        footerHolder.progress.setVisibility(View.GONE);
                        break;
                    }
                    case FooterViewHolder.STATE_NO_MORE: {
                        footerHolder.text.setText(context.getResources().getString(R.string.state_not_more));
                        footerHolder.progress.setVisibility(View.GONE);
                        break;
                    }
                    case FooterViewHolder.STATE_REFRESHING:
                        footerHolder.text.setText(context.getResources().getString(R.string.state_refreshing));
                        footerHolder.progress.setVisibility(View.GONE);
                        break;
                    case FooterViewHolder.STATE_ERROR:
                        footerHolder.text.setText(context.getResources().getString(R.string.state_load_error));
                        footerHolder.progress.setVisibility(View.GONE);
                        break;
                }
                break;
            // This adapter binds nothing to the header holder.
            case ITEM_HEADER: {
                break;
            }
            default:
                // With a header, the data index is one less: in MODE_BOTH, position 1 binds
                // items[0].
                bindItem(holder, getItems().get(toDataPosition(position)), position);
                break;
        }
    }

    /**
     * Subclasses bind a row under one of several names; each name hands on to the next, so the
     * one a subclass overrides is called.
     */
    protected void bindItem(RecyclerView.ViewHolder holder, T item, int position) {
        // The chain runs bindItem, bindViewHolder, onBindDefaultViewHolder, onBindItemViewHolder,
        // onBindItem, bindItemViewHolder, then the three-argument onBindViewHolder. An override
        // that does not call super ends the chain at that point.
        bindViewHolder(holder, item, position);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, T item, int position) {
        onBindDefaultViewHolder(holder, item, position);
    }

    public void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position) {
        onBindItemViewHolder(holder, item, position);
    }

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, T item, int position) {
        onBindItem(holder, item, position);
    }

    public void onBindItem(RecyclerView.ViewHolder holder, T item, int position) {
        bindItemViewHolder(holder, item, position);
    }

    public void bindItemViewHolder(RecyclerView.ViewHolder holder, T item, int position) {
        onBindViewHolder(holder, item, position);
    }

    /**
     * Last link in the chain. It is empty, so rows stay unbound unless some link is overridden.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, T item, int position) {
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a layout manager set before the adapter is attached gets this span lookup.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer take a full row and other rows take one span: with three
                    // spans, the footer is three spans wide.
                    if (getItemViewType(position) == ITEM_HEADER || getItemViewType(position) == ITEM_FOOTER)
                        return gridManager.getSpanCount();
                    return 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Header and footer rows span all staggered columns. In MODE_BOTTOM with 4 items the
            // footer is at layout position 4; in MODE_BOTH it is at 5.
            if (mode == MODE_TOPVIEW) p.setFullSpan(holder.getLayoutPosition() == 0);
            else if (mode == MODE_BOTTOM)
                p.setFullSpan(holder.getLayoutPosition() == items.size());
            else if (mode == MODE_BOTH) {
                if (holder.getLayoutPosition() == 0 || holder.getLayoutPosition() == items.size() + 1)
                    p.setFullSpan(true);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items in MODE_BOTTOM the count is 4, so position 3 is the footer; rows get the
        // superclass type 0.
        if (position == 0 && (mode == MODE_TOPVIEW || mode == MODE_BOTH))
            return ITEM_HEADER;
        else if ((position + 1) == getItemCount() && (mode == MODE_BOTTOM || mode == MODE_BOTH))
            return ITEM_FOOTER;
        return super.getItemViewType(position);
    }

    public final T getSelected() {
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            return items.get(selectedPosition);
        }
        return null;
    }

    /**
     * Redraws the rows at the old and new positions so each can show its selection state;
     * refreshItem skips positions at or past the item count.
     */
    public final void setSelected(int position) {
        if (position != selectedPosition) {
            refreshItem(selectedPosition);
            selectedPosition = position;
            refreshItem(selectedPosition);
        }
        //更新现在的选择
        selectedPosition = position;
        refreshItem(selectedPosition);
    }

    /**
     * Converts an adapter position to an index in items. In MODE_TOPVIEW or MODE_BOTH, position 3
     * maps to 2 and the header's 0 maps to -1.
     */
    private int toDataPosition(int position) {
        if (mode == MODE_TOPVIEW || mode == MODE_BOTH) {
            return position - 1;
        }
        return position;
    }

    /**
     * Inverse of toDataPosition: index 0 becomes position 1 when a header is shown.
     */
    private int toAdapterPosition(int dataPosition) {
        if (mode == MODE_TOPVIEW || mode == MODE_BOTH) {
            return dataPosition + 1;
        }
        return dataPosition;
    }

    @Override
    public int getItemCount() {
        // Each header and footer adds a row: 5 items give 6 in MODE_BOTTOM, 7 in MODE_BOTH and 5
        // in any other mode.
        if (mode == MODE_BOTTOM || mode == MODE_TOPVIEW)
            return items.size() + 1;
        else if (mode == MODE_BOTH)
            return items.size() + 2;
        return items.size();
    }

    public final int getDataCount() {
        return items.size();
    }

    public final void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public final List<T> getItems() {
        return items;
    }

    /**
     * A holder around any view, with no behavior of its own.
     */
    public final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final void addAll(List<T> items) {
        if (items == null) {
            return;
        }
        // The parameter hides the field, so getItems is used to reach the backing list. Inserted
        // rows start at the old end: in MODE_BOTH with 4 items, adding 2 notifies positions 5 and
        // 6.
        int start = getItems().size();
        getItems().addAll(items);
        notifyItemRangeInserted(toAdapterPosition(start), items.size());
    }

    public final void add(T item) {
        // Null is ignored here, unlike addHead, which inserts whatever it is given.
        if (item == null) {
            return;
        }
        getItems().add(item);
        notifyItemInserted(toAdapterPosition(getItems().size() - 1));
    }

    public final void addHead(T item) {
        getItems().add(0, item);
        notifyItemInserted(toAdapterPosition(0));
    }

    public final void refreshItem(int position) {
        // Takes an adapter position; a position at or past getItemCount is ignored.
        if (getItemCount() > position) {
            notifyItemChanged(position);
        }
    }

    public final void remove(T item) {
        // Matching uses equals; if there are duplicates, only the first equal item is removed.
        if (getItems().contains(item)) {
            int position = getItems().indexOf(item);
            getItems().remove(item);
            notifyItemRemoved(toAdapterPosition(position));
        }
    }

    public final void removeAt(int position) {
        // Takes an adapter position: in MODE_BOTH, position 2 removes items[1] and notifies
        // position 2.
        if (getItemCount() > position) {
            getItems().remove(toDataPosition(position));
            notifyItemRemoved(position);
        }
    }

    public final T getItem(int position) {
        int dataPosition = toDataPosition(position);
        // Header, footer and out-of-range positions give null. For example, in MODE_BOTTOM with 3
        // items, position 3 is the footer, maps to index 3 and returns null.
        if (dataPosition >= 0 && dataPosition < items.size()) {
            return items.get(toDataPosition(position));
        }
        return null;
    }

    public final void replaceAll(List<T> items) {
        // clear redraws everything, then addAll reports the new items as an insertion.
        clear();
        addAll(items);
    }

    public final void clear() {
        getItems().clear();
        // No footer notification is sent here, because notifyDataSetChanged right after redraws
        // every row.
        setFooterState(FooterViewHolder.STATE_HIDE, false);
        notifyDataSetChanged();
    }

    /**
     * setLoadState through removeData are alternate names that forward unchanged to the methods
     * above.
     */
    public final void setLoadState(int state, boolean triggerNotification) {
        setFooterState(state, triggerNotification);
    }

    public final void setState(int state, boolean triggerNotification) {
        setFooterState(state, triggerNotification);
    }

    public final List<T> getData() {
        return getItems();
    }

    public final void setData(List<T> items) {
        replaceAll(items);
    }

    public final int getDataSize() {
        return getDataCount();
    }

    public final void selectItem(int position) {
        setSelected(position);
    }

    public final void removeItem(T item) {
        remove(item);
    }

    public final void removeData(T item) {
        remove(item);
    }

    public final void setFooterState(int state, boolean triggerNotification) {
        footerState = state;
        // The footer is always the last adapter position. Without true, the new state shows only
        // at the footer's next bind. In modes without a footer, this redraws the last row instead.
        if (triggerNotification) refreshItem(getItemCount() - 1);
    }

    public static final class FooterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Plain int codes stored in footerState; onBindViewHolder maps each one to a message and a
         * spinner visibility.
         */
        static final int STATE_NO_MORE = 1; //没有更多
        static final int STATE_LOADING = 2; //正在加载
        static final int STATE_NO_NET = 3; //网络错误
        static final int STATE_HIDE = 5; //隐藏
        static final int STATE_REFRESHING = 6; //正在刷新
        static final int STATE_ERROR = 7; //加载失败
        static final int STATE_LOADING_START = 8; //开始加载，同样显示正在加载

        ProgressBar progress;
        TextView text;

        FooterViewHolder(View view) {
            super(view);

            // Both views must exist in the footer layout under these ids.
            progress = (ProgressBar) view.findViewById(R.id.pb_footer);
            text = (TextView) view.findViewById(R.id.tv_footer);
        }
    }

    /**
     * Creates the header row's holder; it is given no parent and no view type.
     */
    public interface ItemBinder {
        RecyclerView.ViewHolder createViewHolder();
    }

    /**
     * Receives row long presses with the adapter position, through itemLongClickListener.
     */
    public interface OnRefreshLoadMoreListener {
        void onItemLongClick(int position);
    }

    public abstract static class ItemClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1), for example after the row
            // was removed; BaseRecyclerFragment's getItem call then returns null.
            final int position = holder.getAdapterPosition();
            onClick(position, holder.getItemId());
        }

        public abstract void onClick(int adapterPosition, long itemId);
    }

    public abstract static class ItemLongClickHandler implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            final int position = holder.getAdapterPosition();
            final long id = holder.getItemId();
            // The returned value tells the view system whether the long press was consumed.
            return onItemLongClick(position);
        }

        public abstract boolean onItemLongClick(int adapterPosition);
    }

    /**
     * Holds a single listener; setting another replaces it, and null stops click delivery.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
