/*
 * Turns traverse records into report builders. Records are first matched to a focus record by
 * case-insensitive route key and by branch. They are then grouped by route key in first-seen
 * order, and each group is split into sets by the number after the first underscore, in ascending
 * order. Each set becomes one leg whose start and end are the first records carrying the start and
 * end side marks. classify then maps a leg's angle kinds, turn directions and residuals to a
 * measure type. Marks and report texts come from the shared static names list, so it must be
 * filled before grouping; while it is empty, no mark is stripped from route keys.
 */
package com.soldelio.core.grouping;

import com.soldelio.geodesy.model.HtmlTable;
import com.soldelio.grouping.AngleKind;
import com.soldelio.grouping.MeasureType;
import com.soldelio.grouping.ReportBuilder;
import com.soldelio.grouping.TraverseLeg;
import com.soldelio.grouping.TurnKind;
import com.soldelio.model.Traverse2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ClosedLoopFinder {
    /**
     * Shared report texts indexed by number; text, getKeyword and markerFor all read it, so every
     * mark lookup depends on how it was filled.
     */
    public static ArrayList<String> names = new ArrayList<String>();
    /**
     * One builder reused across tables; init clears it instead of replacing it, so every holder of
     * the reference sees the same content.
     */
    public static StringBuilder buffer = new StringBuilder();
    public static HtmlTable strandHelper = new HtmlTable();

    /**
     * Returns the number after the first underscore, e.g. "A_12_x" gives 12; a name without an
     * underscore throws ArrayIndexOutOfBoundsException and a non-numeric part throws
     * NumberFormatException.
     */
    public static Integer parseIndex(String text) {
        String[] parts = text.split("_");
        return Integer.parseInt(parts[1]);
    }

    /**
     * Collects each index once in first-seen order, then sorts ascending, so names "A_3", "B_1",
     * "C_3" give [1, 3].
     */
    private static ArrayList<Integer> distinctIndices(ArrayList<Traverse2> list) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); ++i) {
            Integer value = ClosedLoopFinder.parseIndex(list.get(i).routeName);
            if (ids.contains(value)) continue;
            ids.add(value);
        }
        ClosedLoopFinder.sortIndices(ids);
        return ids;
    }

    /**
     * One sublist per distinct index, in ascending index order; each record lands in exactly one
     * sublist and keeps its original relative order there.
     */
    private static ArrayList<ArrayList<Traverse2>> groupIndexSets(ArrayList<Traverse2> list) {
        ArrayList<ArrayList<Traverse2>> result = new ArrayList<ArrayList<Traverse2>>();
        ArrayList<Integer> ids = ClosedLoopFinder.distinctIndices(list);
        for (int i = 0; i < ids.size(); ++i) {
            result.add(ClosedLoopFinder.itemsWithIndex(ids.get(i), list));
        }
        return result;
    }

    /**
     * Keys are lowercased route keys, so "Ab" and "aB" share a group; the map only finds an
     * existing group, while the groups list keeps the order in which keys first appear. A null
     * list gives an empty result.
     */
    private static ArrayList<ArrayList<Traverse2>> groupByKey(ArrayList<Traverse2> list) {
        ArrayList<ArrayList<Traverse2>> groups = new ArrayList<ArrayList<Traverse2>>();
        HashMap<String, ArrayList<Traverse2>> map = new HashMap<String, ArrayList<Traverse2>>();
        if (list != null) {
            for (int i = 0; i < list.size(); ++i) {
                Traverse2 item = list.get(i);
                String key = ClosedLoopFinder.routeKey(item.routeName).toLowerCase();
                if (!map.containsKey(key)) {
                    ArrayList<Traverse2> group = new ArrayList<Traverse2>();
                    groups.add(group);
                    map.put(key, group);
                }
                map.get(key).add(item);
            }
        }
        return groups;
    }

    /**
     * Returns the first record whose name contains the text anywhere, not only as a suffix, or
     * null when none does.
     */
    private static Traverse2 findContaining(ArrayList<Traverse2> list, String text) {
        for (int i = 0; i < list.size(); ++i) {
            if (!list.get(i).routeName.contains(text)) continue;
            return list.get(i);
        }
        return null;
    }

    private static ArrayList<Traverse2> filterMatches(ArrayList<Traverse2> list, String key, String branchId, Integer mode) {
        ArrayList<Traverse2> result = new ArrayList<Traverse2>();
        for (int i = 0; i < list.size(); ++i) {
            Traverse2 item = list.get(i);
            if (!ClosedLoopFinder.routeKey(item.routeName).toLowerCase().equals(key.toLowerCase())) continue;
            // A null branch id skips the branch test; otherwise getBranchId must equal it exactly.
            if (branchId != null && !item.getBranchId().equals(branchId)) continue;
            // mode 1 requires a start mark, mode 2 an end mark, any other mode accepts all
            if (mode != null && !(mode.intValue() == 1 ? item.hasStartMark().booleanValue()
                    : mode.intValue() != 2 || item.hasEndMark().booleanValue())) continue;
            result.add(item);
        }
        return result;
    }

    /**
     * True as soon as any record's start-mark flag equals the given flag, false for an empty list.
     */
    private static Boolean containsFlag(ArrayList<Traverse2> list, Boolean flag) {
        for (int i = 0; i < list.size(); ++i) {
            if (!list.get(i).hasStartMark().equals(flag)) continue;
            return true;
        }
        return false;
    }

    /**
     * A focus with a start mark pulls in the records of its route key and branch. A focus with
     * only an end mark pulls in the same records, and when none of them has a start mark it also
     * adds the start-marked records of branch "1" of that route key. A focus with neither mark
     * yields an empty result.
     */
    public static ArrayList<ReportBuilder> resolveGroups(ArrayList<Traverse2> list, Traverse2 focus) {
        ArrayList<Traverse2> selected = new ArrayList<Traverse2>();
        if (focus.hasStartMark().booleanValue()) {
            selected.addAll(ClosedLoopFinder.filterMatches(list, ClosedLoopFinder.routeKey(focus.routeName), focus.getBranchId(), null));
        } else if (focus.hasEndMark().booleanValue()) {
            ArrayList<Traverse2> matches = ClosedLoopFinder.filterMatches(list, ClosedLoopFinder.routeKey(focus.routeName), focus.getBranchId(), null);
            selected.addAll(matches);
            selected.addAll(ClosedLoopFinder.containsFlag(matches, true) == false ? ClosedLoopFinder.filterMatches(list, ClosedLoopFinder.routeKey(focus.routeName), "1", 1) : matches);
        }
        return ClosedLoopFinder.buildGroups(selected);
    }

    private static ArrayList<ReportBuilder> buildGroups(ArrayList<Traverse2> list) {
        ArrayList<ReportBuilder> result = new ArrayList<ReportBuilder>();
        ArrayList<ArrayList<Traverse2>> groups = ClosedLoopFinder.groupByKey(list);
        for (int i = 0; i < groups.size(); ++i) {
            ReportBuilder builder = new ReportBuilder();
            ArrayList<ArrayList<Traverse2>> nested = ClosedLoopFinder.groupIndexSets(groups.get(i));
            for (int j = 0; j < nested.size(); ++j) {
                ArrayList<Traverse2> nestedList = nested.get(j);
                TraverseLeg leg = new TraverseLeg();
                // A set without a record carrying a given mark leaves that end of the leg null.
                Traverse2 start = ClosedLoopFinder.findContaining(nestedList, ClosedLoopFinder.markerFor(4));
                Traverse2 end = ClosedLoopFinder.findContaining(nestedList, ClosedLoopFinder.markerFor(5));
                leg.start = start;
                leg.end = end;
                builder.addSection(leg);
            }
            // A builder is kept only when its records list is non-empty after the legs were added.
            if (builder.records.size() <= 0) continue;
            result.add(builder);
        }
        return result;
    }

    /**
     * Legs without both ends get enum00, as does any angle-kind or direction pair not listed
     * below, for example a start that is not PRIMARY.
     */
    public static MeasureType classify(TraverseLeg leg) {
        if (!leg.hasBothEnds()) {
            return MeasureType.enum00;
        }
        if (leg.startAngleKind() == AngleKind.PRIMARY && leg.endAngleKind() == AngleKind.SECONDARY) {
            if (leg.startDirection() == TurnKind.FORWARD && leg.endDirection() == TurnKind.BACKWARD) {
                return MeasureType.enum1;
            }
            if (leg.startDirection() == TurnKind.BACKWARD && leg.endDirection() == TurnKind.FORWARD) {
                return MeasureType.enum2;
            }
            if (leg.startDirection() == TurnKind.BACKWARD && leg.endDirection() == TurnKind.BACKWARD) {
                return MeasureType.enum3;
            }
            if (leg.startDirection() == TurnKind.FORWARD && leg.endDirection() == TurnKind.FORWARD) {
                return MeasureType.enum4;
            }
        } else if (leg.startAngleKind() == AngleKind.PRIMARY && leg.endAngleKind() == AngleKind.PRIMARY) {
            if (leg.startDirection() == TurnKind.FORWARD && leg.endDirection() == TurnKind.BACKWARD) {
                return MeasureType.enum5;
            }
            if (leg.startDirection() == TurnKind.BACKWARD && leg.endDirection() == TurnKind.FORWARD) {
                return MeasureType.enum6;
            }
            if (leg.startDirection() == TurnKind.FORWARD && leg.endDirection() == TurnKind.FORWARD) {
                // Equal residuals favour enum7: residuals 0.4 and 0.4 give enum7, while 0.2 and
                // 0.5 give enum8.
                if (leg.startResidual() >= leg.endResidual()) {
                    return MeasureType.enum7;
                }
                return MeasureType.enum8;
            }
            if (leg.startDirection() == TurnKind.BACKWARD && leg.endDirection() == TurnKind.BACKWARD) {
                // Same tie rule as above: equal residuals give enum9.
                if (leg.startResidual() >= leg.endResidual()) {
                    return MeasureType.enum9;
                }
                return MeasureType.enum10;
            }
        }
        return MeasureType.enum00;
    }

    /**
     * Report text number index from names (loaded from the app's resources), or "" while names is
     * empty, as TraverseChecks does with its tables.
     */
    public static String text(int index) {
        // Once names is filled, the index must lie within it.
        return names.size() > 0 ? names.get(index) : "";
    }

    /** Text 4 marks a route's start side, text 5 its end side. */
    public static String getKeyword(int index) {
        return text(index);
    }

    public static String markerFor(int index) {
        return text(index);
    }

    /** Empties the shared table buffer before a new table is written into it. */
    public static void init() {
        // setLength(0) empties the content but keeps the allocated capacity for the next table.
        buffer.setLength(0);
    }

    /**
     * The well a station belongs to, so both sides and every independent set (index) of one well
     * compare equal; resolveGroups then parts them by branch and makes one leg per index.
     */
    public static String normalize(String name) {
        return routeKey(name);
    }

    /** The part of a route name before its first underscore and before its side mark. */
    public static String routeKey(String routeName) {
        // A name without an underscore keeps its whole text here.
        String key = routeName.split("_")[0];
        // Each non-empty mark cuts the key at its first occurrence, start mark first; with a start
        // mark "S", "PS2_1" becomes "PS2" and then "P".
        for (String mark : new String[]{getKeyword(4), getKeyword(5)}) {
            // Empty marks are skipped because indexOf("") is 0, which would cut every key to an
            // empty string.
            if (mark.length() > 0 && key.contains(mark)) {
                key = key.substring(0, key.indexOf(mark));
            }
        }
        return key;
    }

    public static String wellName(String name) {
        return routeKey(name);
    }

    /** The image of the connection kind named between "[" and "]" in a report line (res/drawable placeholders). */
    public static String imageUrl(String cell) {
        // "type [3] ok" gives ".../measure_type_3.png"; a cell without "]" throws
        // StringIndexOutOfBoundsException.
        String kind = cell.substring(cell.indexOf('[') + 1, cell.indexOf(']'));
        return "file:///android_res/drawable/measure_type_" + kind + ".png";
    }

    private static void sortIndices(ArrayList<Integer> ids) {
        Collections.sort(ids);
    }

    private static ArrayList<Traverse2> itemsWithIndex(Integer index, ArrayList<Traverse2> list) {
        ArrayList<Traverse2> result = new ArrayList<Traverse2>();
        for (int i = 0; i < list.size(); ++i) {
            // equals is needed because == on boxed Integers compares identity, which fails for
            // values outside the small-value cache.
            if (ClosedLoopFinder.parseIndex(list.get(i).routeName).equals(index)) {
                result.add(list.get(i));
            }
        }
        return result;
    }
}
