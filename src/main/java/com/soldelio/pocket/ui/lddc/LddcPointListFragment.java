/*
 * Builds the point list from the filter text, which is parsed as one ImageInfo in JSON rather than
 * used as a search term; a blank filter yields an empty list, and a non-blank one yields exactly
 * one parsed item shown through LddcPointAdapter.
 */
package com.soldelio.pocket.ui.lddc;

import com.google.common.base.Strings;
import com.soldelio.pocket.ui.business.point.fragment.PointListFragment;
import com.soldelio.pocket.ui.lddc.adapter.LddcPointAdapter;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.web.sdk.model.image.ImageInfo;
import com.google.common.collect.Lists;

import java.util.List;

public final class LddcPointListFragment extends PointListFragment<ImageInfo> {
    @Override
    public List<ImageInfo> loadItems() {
        List<ImageInfo> imageInfos = Lists.newArrayList();
        if(!Strings.isNullOrEmpty(filterText.trim())) {
            // The untrimmed text is what gets parsed, so surrounding whitespace reaches the JSON
            // parser.
            ImageInfo imageInfo = JsonUtil.fromJsonAs(filterText, ImageInfo.class);
            imageInfos.add(imageInfo);
            return imageInfos;
        }

        return imageInfos;
    }

    @Override public BaseRecyclerAdapter<ImageInfo> createAdapter() {
        return new LddcPointAdapter(context);
    }
}
