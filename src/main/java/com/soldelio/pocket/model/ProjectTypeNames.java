/*
 * Turns a project type key string into its localized name. A static table, filled once when the
 * class loads, maps the keys "0" to "11" and "50" to "63" to string resource ids. getTypeName
 * resolves the id through the application-wide PocketHub instance.
 */
package com.soldelio.pocket.model;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;

import java.util.HashMap;

public final class ProjectTypeNames {

    private static final HashMap<String, Integer> typeNameResIds;

    static {
        typeNameResIds = new HashMap<>();
        typeNameResIds.put("0", R.string.project_type_name_0);
        typeNameResIds.put("1", R.string.project_type_name_1);
        typeNameResIds.put("2", R.string.project_type_name_2);
        typeNameResIds.put("3", R.string.project_type_name_3);
        typeNameResIds.put("4", R.string.project_type_name_4);
        typeNameResIds.put("5", R.string.project_type_name_5);
        typeNameResIds.put("6", R.string.project_type_name_6);
        typeNameResIds.put("7", R.string.project_type_name_7);
        typeNameResIds.put("8", R.string.project_type_name_8);
        typeNameResIds.put("9", R.string.project_type_name_9);
        typeNameResIds.put("10", R.string.project_type_name_10);
        typeNameResIds.put("11", R.string.project_type_name_11);

        // Keys 12 to 49 are not in the table, so those codes have no name here.
        typeNameResIds.put("50", R.string.project_type_name_50);
        typeNameResIds.put("51", R.string.project_type_name_51);
        typeNameResIds.put("52", R.string.project_type_name_52);
        typeNameResIds.put("53", R.string.project_type_name_53);
        typeNameResIds.put("54", R.string.project_type_name_54);
        typeNameResIds.put("55", R.string.project_type_name_55);
        typeNameResIds.put("56", R.string.project_type_name_56);
        typeNameResIds.put("57", R.string.project_type_name_57);
        typeNameResIds.put("58", R.string.project_type_name_58);
        typeNameResIds.put("59", R.string.project_type_name_59);

        typeNameResIds.put("60", R.string.project_type_name_60);
        typeNameResIds.put("61", R.string.project_type_name_61);
        typeNameResIds.put("62", R.string.project_type_name_62);
        typeNameResIds.put("63", R.string.project_type_name_63);
    }

    /**
     * Keys must match exactly as strings, so "05" or " 5" is not found. An unknown or null key
     * gives a null id, and unboxing that id for getString throws NullPointerException.
     */
    public static String getTypeName(String typeKey) {
        return PocketHub.getInstance().getString(typeNameResIds.get(typeKey));
    }

}
