/*
 * Generic base adapter that keeps a list and, built once at construction, a map from each item to
 * its index. Views are reused through a holder kept in the view tag. Subclasses create the holder
 * together with its view and fill it for each position. ButterKnife binds the holder's annotated
 * fields once per new view.
 */
package com.soldelio.pocket.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;

public abstract class ObjectListAdapter<T, D extends BaseViewHolder> extends BaseAdapter {
  HashMap<T, Integer> positions = new HashMap<>();
  private List<T> items;

  public ObjectListAdapter(List<T> items) {
    this.items = items;
    // Equal items share one map key and the later index wins, so with duplicates the map has fewer
    // entries than the list.
    for (int position = 0; position < items.size(); position++) {
      positions.put(items.get(position), position);
    }
  }

  abstract public D createViewHolder(LayoutInflater inflater);

  abstract public void bindViewHolder(D viewHolder, int position);

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public T getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Positions are checked against the map size. Example: list [a, b, a] gives map {a=2, b=1} of
    // size 2, so position 2 returns -1 and position 0 returns 2.
    if (position < 0 || position >= positions.size()) {
      return -1L;
    } else if (position >= items.size()) {
      return -1;
    } else {
      T item = getItem(position);
      return positions.get(item);
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    D viewHolder;
    View view = convertView;
    if (view == null) {
      viewHolder = createViewHolder(LayoutInflater.from(parent.getContext()));
      view = viewHolder.itemView;
      ButterKnife.bind(viewHolder, view);
      view.setTag(viewHolder);
    } else {
      viewHolder = (D) view.getTag();
    }
    bindViewHolder(viewHolder, position);
    return view;
  }
}
