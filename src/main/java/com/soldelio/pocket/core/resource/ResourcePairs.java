/*
 * Turns string-array resources whose entries look like "key:value" into ParcelablePair objects. It
 * can return the pair from the first entry, the pair whose key matches an int, or a map of all
 * well-formed entries keyed by their key text. Each method catches a missing resource, logs it
 * through Log2 and returns its empty result.
 */
package com.soldelio.pocket.core.resource;

import android.content.Context;
import android.content.res.Resources;

import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.ParcelablePair;
import com.google.common.collect.ImmutableMap;

public final class ResourcePairs {

    public static ParcelablePair getPairFromArray(Context context, int id) {
        ParcelablePair pair = null;
        try {
            String[] array = context.getResources().getStringArray(id);
            // Only the first entry is read: "3:High" gives ("3", "High"), while "a:b:c" or "abc"
            // leaves the result null.
            String[] split = array[0].split(":");
            if (split.length == 2) {
                pair = ParcelablePair.of(split[0], split[1]);
            }
        } catch (Resources.NotFoundException e) {
            Log2.logException(e);
        }
        return pair;
    }

    public static ParcelablePair findPairByKey(Context context, int id, int key) {
        ParcelablePair pair = null;
        try {
            String[] vars = context.getResources().getStringArray(id);
            for (String var : vars) {
                String[] split = var.split(":");
                // The key is compared as its decimal text, so 7 matches "7:Seven"; the loop never
                // breaks, so the last matching entry wins.
                if (split[0].equals(String.valueOf(key))) {
                    pair = ParcelablePair.of(split[0], split[1]);
                }
            }
        } catch (Resources.NotFoundException e) {
            Log2.logException(e);
        }
        return pair;
    }

    public static ImmutableMap<String, ParcelablePair>
    getPairMap(Context context, int id) {
        ImmutableMap.Builder<String, ParcelablePair> builder = ImmutableMap.builder();
        try {
            String[] vars = context.getResources().getStringArray(id);
            for (String var : vars) {
                // Blank entries and entries that don't split into exactly two parts are skipped; a
                // repeated key makes build() throw, because Guava's ImmutableMap builder rejects
                // duplicates.
                if (var.trim().length() > 0 && var.trim().split(":").length == 2)
                    builder.put(var.split(":")[0], ParcelablePair.of(var.split(":")[0], var.split(":")[1]));
            }
        } catch (Resources.NotFoundException e) {
            Log2.logException(e);
        }
        return builder.build();
    }
}
