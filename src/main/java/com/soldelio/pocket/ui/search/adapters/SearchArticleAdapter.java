/*
 * Shows search-result articles in a list. onCreateDefaultViewHolder inflates a row, and its
 * ViewHolder binds the title and content views through ButterKnife. onBindDefaultViewHolder then
 * copies an ArticleItem's title and content into those views.
 */
package com.soldelio.pocket.ui.search.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.bean.ArticleItem;

public final class SearchArticleAdapter extends BaseRecyclerAdapter<ArticleItem> {
    @Override
    public final void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, ArticleItem item, int position) {
        // Holders created by onCreateDefaultViewHolder are always this ViewHolder, which is what
        // the cast relies on.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mViewTitle.setText(item.getTitle());
        viewHolder.mViewContent.setText(item.getContent());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_search_article, parent,
                false));
    }

    protected SearchArticleAdapter() {
        super(null, 0);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mViewTitle;
        @BindView(R.id.tv_content)
        TextView mViewContent;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills mViewTitle and mViewContent through
            // SearchArticleAdapter$ViewHolder_ViewBinding, so both are set before any bind reads
            // them.
            ButterKnife.bind(this, itemView);
        }
    }

}
