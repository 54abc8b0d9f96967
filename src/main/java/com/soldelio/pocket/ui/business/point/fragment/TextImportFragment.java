package com.soldelio.pocket.ui.business.point.fragment;

import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.ui.totalstation.adapter.StationPointAdapter;
import com.soldelio.pocket.util.DateUtil;
import com.soldelio.web.sdk.model.upload.GroundwaterData;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Reads filterText as lines, one entry per line. Each line is comma-separated into a name followed
 * by up to three values.
 */
public final class TextImportFragment extends PointListFragment<GroundwaterData.GroundwaterEntry> {

    @Override
    protected final List<GroundwaterData.GroundwaterEntry> loadItems() {
        List<GroundwaterData.GroundwaterEntry> entries = Lists.newArrayList();
        // 输入为空时返回空列表
        if (com.google.common.base.Strings.isNullOrEmpty(filterText.trim())) {
            return entries;
        }

        String[] xxx = filterText.trim().split("\n");
        for (String xx : xxx) {
           // Each line passes through DateUtil.normalize before splitting.
           String[] yyy = DateUtil.normalize(xx).trim().split(",");
            // A line of only commas splits into zero parts and is skipped. A blank line still
            // gives one part, so it adds an entry with an empty name.
            if (yyy.length > 0) {
                GroundwaterData.GroundwaterEntry gwe = new GroundwaterData.GroundwaterEntry();
                gwe.sampleName = yyy[0].trim().toUpperCase().replace("http://", "").replace(
                        "HTTP://", "").replace("https://", "").replace("HTTPS://", "").replace("www.", "").replace("WWW.", "");
                // 长度值做可裁切
                if (gwe.sampleName.length() > 10) {
                    gwe.sampleName = gwe.sampleName.substring(0, 10);
                }
                // Values two and three are read only together. A line with exactly two fields
                // keeps just its name.
                if (yyy.length > 2) {
                    gwe.valueTwo = com.google.common.primitives.Doubles.tryParse(yyy[1].trim());
                    gwe.valueThree = com.google.common.primitives.Doubles.tryParse(yyy[2].trim());
                }
                if (yyy.length > 3) {
                    gwe.valueFour = com.google.common.primitives.Doubles.tryParse(yyy[3].trim());
                }

                entries.add(gwe);
            }
        }
        return entries;
    }

    @Override
    public final BaseRecyclerAdapter<GroundwaterData.GroundwaterEntry> createAdapter() {
        return new StationPointAdapter(context, this);
    }
}
