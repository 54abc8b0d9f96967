/*
 * Looks up a string resource id by code in a static map that is filled once when the class loads,
 * then resolves that id to text through the PocketHub instance.
 */
package com.soldelio.pocket.model;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;

import java.util.HashMap;

/**
 * Maps survey point type codes to their localized labels.
 */
public final class PointTypeLabels {
    private static final HashMap<String, Integer> typeLabels = new HashMap<>();

    static {
        typeLabels.put("1", R.string.base_survey_point_item_type_设站点);
        typeLabels.put("2", R.string.base_survey_point_item_type_方向点);
        typeLabels.put("3", R.string.base_survey_point_item_type_测点);
    }

    /**
     * Only "1", "2" and "3" have entries; for any other code, including null, HashMap.get returns
     * null instead of a resource id.
     */
    public static String labelFor(String code) {
        return PocketHub.getInstance().getString(typeLabels.get(code));
    }
}
