/*
 * Returns each value that occurs more than once in the list, once. Set.add reports false on a
 * repeat, so [a, b, a, a] yields {a}.
 */
package com.soldelio.pocket.util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class DuplicateUtil {
    public static Set<String> findDuplicates(List<String> list) {
        final Set<String> setToReturn = new HashSet<>();
        final Set<String> seen = new HashSet<>();
        for (String value : list) {
            if (!seen.add(value)) {
                setToReturn.add(value);
            }
        }
        return setToReturn;
    }
}
