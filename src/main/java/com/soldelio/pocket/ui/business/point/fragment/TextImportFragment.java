/*
 * Turns the pasted text held in filterText into groundwater entries, one per line, for the list
 * that the base class shows. Each line is split on commas into a name and up to three numeric
 * values.
 */
package com.soldelio.pocket.ui.business.point.fragment;

import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.ui.totalstation.adapter.StationPointAdapter;
import com.soldelio.pocket.util.DateUtil;
import com.soldelio.web.sdk.model.upload.GroundwaterData;
import com.google.common.collect.Lists;

import java.util.List;

public final class TextImportFragment extends PointListFragment<GroundwaterData.GroundwaterEntry> {

    @Override
    protected final List<GroundwaterData.GroundwaterEntry> loadItems() {
        List<GroundwaterData.GroundwaterEntry> entries = Lists.newArrayList();
        // 输入为空时返回空列表
        if (com.google.common.base.Strings.isNullOrEmpty(filterText.trim())) {
            return entries;
        }

        String[] lines = filterText.trim().split("\n");
        for (String line : lines) {
           // A line made only of commas splits into zero fields, because split drops trailing
           // empty strings, and is skipped.
           String[] fields = DateUtil.normalize(line).trim().split(",");
            if (fields.length > 0) {
                GroundwaterData.GroundwaterEntry entry = new GroundwaterData.GroundwaterEntry();
                // The name is uppercased, web prefixes are stripped and it is cut to 10
                // characters. For example, "abcdefghijkl" becomes "ABCDEFGHIJ".
                entry.sampleName = fields[0].trim().toUpperCase().replace("http://", "").replace(
                        "HTTP://", "").replace("https://", "").replace("HTTPS://", "").replace("www.", "").replace("WWW.", "");
                // 长度值做可裁切
                if (entry.sampleName.length() > 10) {
                    entry.sampleName = entry.sampleName.substring(0, 10);
                }
                // Values need at least three fields. For example, "A1,1.5,2.0" sets valueTwo to
                // 1.5 and valueThree to 2.0, while "A1,1.5" sets neither. Text that does not parse
                // gives null.
                if (fields.length > 2) {
                    entry.valueTwo = com.google.common.primitives.Doubles.tryParse(fields[1].trim());
                    entry.valueThree = com.google.common.primitives.Doubles.tryParse(fields[2].trim());
                }
                if (fields.length > 3) {
                    entry.valueFour = com.google.common.primitives.Doubles.tryParse(fields[3].trim());
                }

                entries.add(entry);
            }
        }
        return entries;
    }

    @Override
    public final BaseRecyclerAdapter<GroundwaterData.GroundwaterEntry> createAdapter() {
        return new StationPointAdapter(context, this);
    }
}
