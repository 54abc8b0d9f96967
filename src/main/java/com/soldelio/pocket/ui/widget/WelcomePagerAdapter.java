/*
 * Feeds a ViewPager of welcome pages from three parallel arrays. Each page inflates one item
 * layout, shows the title, info text and image at the same index, and is added to the container,
 * where the view itself serves as the page key.
 */
package com.soldelio.pocket.ui.widget;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldelio.pocket.R;

public final class WelcomePagerAdapter extends PagerAdapter {
    private final int[] images;
    private final String[] infos;
    private final String[] titles;
    private int itemLayoutRes;


    public WelcomePagerAdapter(int[] images, String[] infos, String[] titles) {
        this.itemLayoutRes = R.layout.welcome_pager_item;
        this.images = images;
        this.infos = infos;
        this.titles = titles;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The inflate call is told not to attach, so the view can be added explicitly below and
        // returned as the page object.
        View convertView = LayoutInflater.from(container.getContext()).inflate(this.itemLayoutRes, container, false);
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_info);
        titleView.setText(this.titles[position]);
        textView.setText(this.infos[position]);
        // Only the first page has its title and info drawn in the primary color; the others keep
        // the layout's colors.
        if (position == 0) {
            int color = titleView.getResources().getColor(R.color.primary);
            titleView.setTextColor(color);
            textView.setTextColor(color);
        }
        ((ImageView) convertView.findViewById(R.id.iv_art)).setImageResource(this.images[position]);
        container.addView(convertView);
        return convertView;
    }

    @Override
    public final int getCount() {
        return this.infos.length;
    }

    /**
     * Works because instantiateItem returns the inflated view itself as the page object.
     */
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
