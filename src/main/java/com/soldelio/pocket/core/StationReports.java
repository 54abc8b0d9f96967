/*
 * Builds text reports for survey stations from total-station records: one for a single station,
 * and a comparison across stations with the same normalized name from related rounds. It also
 * turns report lines into an HTML table. Both builders turn each station's Traverse2 into matched
 * lists of point names, mean distances and mean angles (extractSeries, then sortSeries by angle).
 * They load these lists into a TraversePoint, attach it to a TraverseLeg, adjust the leg and
 * render the report with ReportBuilder. toHtmlTable writes into the shared CellGrouper.buffer
 * after calling CellGrouper.init().
 */
package com.soldelio.pocket.core;

import com.soldelio.grouping.CellGrouper;
import com.soldelio.grouping.ReportBuilder;
import com.soldelio.grouping.ReportSettings;
import com.soldelio.grouping.TraverseLeg;
import com.soldelio.grouping.TraversePoint;
import com.soldelio.model.Traverse;
import com.soldelio.model.Traverse2;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/** 测站报表 */
public final class StationReports {

    /** 单个测站报表 */
    public static String buildStationReport(ReportSettings settings, TotalStationRecordEntityDao totalStationRecordEntityDao, SurveyStationPointDao surveyStationPointDao, SurveyStation st) {

        // Any exception inside, or a traverse with no stations, yields an empty string.
        try {
            Traverse2 t = TotalStationHelper.buildTraverseForStation(totalStationRecordEntityDao, surveyStationPointDao, st);
            t.scale = st.scale;

            if (t != null && t.stations.size() > 0) {
                TraversePoint p = new TraversePoint();

                // sortSeries fills sNames with the point names; ptnames is passed to loadFromLists
                // as an empty last list.
                ArrayList<String> ptnames = new ArrayList<String>();
                ArrayList<String> sNames = new ArrayList<String>();
                ArrayList<Double> dist = new ArrayList<Double>();
                ArrayList<Double> azi = new ArrayList<Double>();
                sortSeries(t, sNames, dist, azi);
                p.loadFromLists(sNames, azi, dist, ptnames);
                // measuredSpacing is a boxed Double taken from the station scale; a missing scale
                // becomes NaN instead of null.
                p.measuredSpacing = st.scale;
                if(p.measuredSpacing ==null){
                    p.measuredSpacing= Double.NaN;
                }
                // startLabel is the text after the last underscore of routeName; for example,
                // "A_B_3" gives "3", and a name with no underscore is used whole.
                p.startLabel = t.routeName.split("_")[t.routeName.split("_").length - 1];

                StringBuilder records = new StringBuilder();
                ReportBuilder builder = new ReportBuilder();

                TraverseLeg leg = new TraverseLeg();
                // Underground connection surveys put the point at the leg's end, and all other
                // owners at its start, before adjust().
                if (st.owner.equals("connect_survey_underground")) {
                    leg.endPoint = p;
                } else {
                    leg.startPoint = p;
                }
                leg.adjust();
                builder.addSection(leg);
                records.append(builder.buildReport(settings));

                // Non-breaking-space entities become plain spaces; "&nbsp;" is replaced before the
                // bare "&nbsp" so no stray semicolons remain.
                return records.toString().replace("&#160;", " ").replace("&nbsp;", " ").replace("&nbsp", " ");
            }

        } catch (Exception ex) {

        }
        return "";

    }

    /** 测站统计报表, one row per line; empty when fewer than two stations compare. */
    public static List<String> buildStationComparison(ReportSettings settings, TotalStationRecordEntityDao totalStationRecordEntityDao, SurveyStationPointDao surveyStationPointDao, SurveyStationDao surveyStationDao, RouteDataRoundDao routeDataRoundDao, String groupClientId, String roundClientId, SurveyStation st) {

        try {
            List<SurveyStation> stations = new ArrayList<SurveyStation>();

            List<RouteDataRound> rounds = RouteRoundUtils.findRounds(routeDataRoundDao, groupClientId, roundClientId);
            Hashtable<String, RouteDataRound> keys = new Hashtable<String, RouteDataRound>();

            // Only the first round seen for each name is kept as a key and contributes its
            // stations.
            for (RouteDataRound r : rounds) {
                if (!keys.containsKey(r.name)) {
                    keys.put(r.name, r);
                    // Stations are looked up by round name, so a repeated name would bring the
                    // same stations again; the key check above adds them only once.
                    stations.addAll(SurveyStationHelper.findStations(surveyStationDao, r.name));
                }
            }
            // Both names are normalized by CellGrouper and lower-cased, so the match ignores case.
            String stkey = CellGrouper.normalize(st.name).toLowerCase();
            // Walks backwards so that remove(i) does not shift elements still to be visited. Only
            // stations with the four connection-survey owners and a normalized name equal to the
            // selected station's are kept.
            for (int i = stations.size() - 1; i >= 0; i--) {
                SurveyStation s = stations.get(i);
                if (s.owner.equals("connect_survey_ground") || s.owner.equals("connect_survey_underground") || s.owner.equals("connect_survey_ground2") || s.owner.equals("connect_survey_underground2")) {
                    if (!stkey.equals(CellGrouper.normalize(s.name).toLowerCase())) {
                        stations.remove(i);
                    }
                } else {
                    stations.remove(i);
                }

            }

            ArrayList<Traverse2> traveres = new ArrayList<Traverse2>();
            for (SurveyStation s : stations) {
                if (s.owner.equals("connect_survey_ground") || s.owner.equals("connect_survey_underground") || s.owner.equals("connect_survey_ground2") || s.owner.equals("connect_survey_underground2")) {
                    // When a kept round's name equals the station's remark, the traverse's remark
                    // is set to that round's code.
                    Traverse2 t = TotalStationHelper.buildTraverseForStation(totalStationRecordEntityDao, surveyStationPointDao, s);
                    t.scale = s.scale;
                    if (s.remark != null && keys.containsKey(s.remark)) {
                        t.remark = keys.get(s.remark).code;
                    }
                    // Traverses with no stations are dropped, so the size checks below count only
                    // usable ones.
                    if (t.stations.size() > 0) {
                        traveres.add(t);
                    }
                }
            }

            // With zero or one usable traverse there is nothing to compare, and an empty list is
            // returned.
            if (traveres.size() <= 0) {
                return new ArrayList<String>();
            }
            if (traveres.size() == 1) {
                return new ArrayList<String>();
            }


            StringBuilder records = new StringBuilder();

            records.append("测站统计\r\n");
            // ref carries only the selected station's name, as routeName, for
            // CellGrouper.resolveGroups.
            Traverse2 ref = new Traverse2();
            ref.routeName = st.name;
            ArrayList<ReportBuilder> gds = CellGrouper.resolveGroups(traveres, ref);
            // The count row uses the record count of the first group only; an empty group list
            // throws here, and the catch returns an empty list.
            records.append("\r\n井名称 ").append(CellGrouper.wellName(st.name)).append("\r\n独立次数 ").append(gds.get(0).records.size());

            records.append("\r\n观测测站");

            // Lists the start and end traverse of every leg in every group, one row each with
            // routeName and remark.
            for (int i = 0; i < gds.size(); i++) {
                for (int j = 0; j < gds.get(i).records.size(); j++) {
                    TraverseLeg r = gds.get(i).records.get(j);
                    if (r.start != null) {

                        records.append("\r\n").append("- ");
                        records.append(" " + r.start.routeName);
                        records.append(" " + r.start.remark);

                    }
                    if (r.end != null) {

                        records.append("\r\n").append("- ");
                        records.append(" " + r.end.routeName);
                        records.append(" " + r.end.remark);

                    }
                }

            }

            records.append("\r\n");
            for (int i = 0; i < gds.size(); i++) {
                ReportBuilder sub = gds.get(i);
                for (int j = 0; j < sub.records.size(); j++) {
                    TraverseLeg r = sub.records.get(j);
                    // Each leg is loaded and adjusted before its group's report is rendered.
                    fillReports(r);

                }
                records.append(sub.buildReport(settings));

            }

            // The text is split on CRLF into rows; Arrays.asList gives a fixed-size list.
            return Arrays.asList(records.toString().replace("&#160;", " ").replace("&nbsp;", " ").replace("&nbsp", " ").split("\r\n"));
        } catch (Exception ex) {
            // Failures are logged, and the method falls through to the empty list below.
            Log2.logException(ex);
        }

        return new ArrayList<String>();
    }

    /**
     * Loads each present side of a leg from its traverse, then adjusts the leg. When both sides
     * exist, the end side sets the leg's number (its set index).
     */
    public static void fillReports(TraverseLeg leg) {

        // p is reused for the start side and replaced for the end side; extractSeries clears and
        // refills the four lists on each side.
        TraversePoint p = new TraversePoint();
        ArrayList<String> ptnames = new ArrayList<String>();
        ArrayList<String> sNames = new ArrayList<String>();
        ArrayList<Double> dist = new ArrayList<Double>();
        ArrayList<Double> azi = new ArrayList<Double>();
        if (leg.start != null) {
            sortSeries(leg.start, sNames, dist, azi);

            // The start side uses loadFromLists and the end side uses loadFromListsChecked.
            p.loadFromLists(sNames, azi, dist, ptnames);

            p.measuredSpacing = leg.start.scale;
            if(p.measuredSpacing ==null){
                p.measuredSpacing = Double.NaN;
            }

            leg.startPoint = p;
            leg.startPoint.startLabel = leg.start.routeName.split("_")[leg.start.routeName.split("_").length - 1];

            // When both sides exist, this number is overwritten by the end side's below.
            leg.number = CellGrouper.parseIndex(leg.start.routeName);
        }

        if (leg.end != null) {
            sortSeries(leg.end, sNames, dist, azi);
            p = new TraversePoint();
            p.loadFromListsChecked(sNames, azi, dist, ptnames);
            p.measuredSpacing = leg.end.scale;
            if(p.measuredSpacing ==null){
                p.measuredSpacing = Double.NaN;
            }
            leg.endPoint = p;
            leg.endPoint.startLabel = leg.end.routeName.split("_")[leg.end.routeName.split("_").length - 1];

            leg.number = CellGrouper.parseIndex(leg.end.routeName);
        }
        // adjust runs even when neither side is set.
        leg.adjust();

    }

    /**按角度升序排序，名称和距离随之交换*/
    private static void sortSeries(Traverse2 leg, ArrayList<String> ptnames, ArrayList<Double> dist, ArrayList<Double> azi) {
        // extractSeries clears the lists first, so any earlier contents are discarded.
        extractSeries(leg, ptnames, dist, azi);

        // Exchange sort: each outer pass moves the smallest remaining angle into slot i, with
        // names and distances swapped alongside. For example, angles [30, 10, 20] for names [a, b,
        // c] end as [10, 20, 30] with names [b, c, a].
        for (int i = 0; i < azi.size(); i++) {
            for (int j = i + 1; j < azi.size(); j++) {
                if (azi.get(i) > azi.get(j)) {
                    // The bounds checks let the lists differ in length; a swap touching a missing
                    // index leaves that list unchanged.
                    if (i < ptnames.size() && j < ptnames.size()) {
                        String tmp = ptnames.get(i);
                        ptnames.set(i, ptnames.get(j));
                        ptnames.set(j, tmp);
                    }
                    swapDoubles(dist, i, j);
                    swapDoubles(azi, i, j);
                }
            }
        }
    }

    private static void swapDoubles(ArrayList<Double> v, int i, int j) {
        if (i < v.size() && j < v.size()) {
            Double t = v.get(i);
            v.set(i, v.get(j));
            v.set(j, t);
        }

    }

    /**
     * Fills one entry per leg of the first station: the point name, then the mean over all
     * stations of that leg's mean horizontal distance and of its computed angle. All three lists
     * end empty when there are no stations, when a distance is invalid, or when the counts differ.
     */
    public static void extractSeries(Traverse2 leg, ArrayList<String> ptnames, ArrayList<Double> dist, ArrayList<Double> azi) {
        ptnames.clear();
        dist.clear();
        azi.clear();
        Double v = Double.NaN;
        if (leg.stations.size() <= 0) {

            return;
        }
        Traverse fisrt = leg.stations.get(0);
        // Names come from the first station only, for getStationCount() legs.
        for (int i = 0; i < fisrt.getStationCount(); i++) {
            ptnames.add(fisrt.legs.get(i).name);
        }

        ArrayList<ArrayList<Double>> cells = new ArrayList<ArrayList<Double>>();
        ArrayList<ArrayList<Double>> angles = new ArrayList<ArrayList<Double>>();
        for (int i = 0; i < leg.stations.size(); i++) {
            ArrayList<Double> row = new ArrayList<Double>();
            for (int j = 0; j < leg.stations.get(i).legs.size(); j++) {
                // One row per station and one distance per leg; the rows feed isValidMatrix and
                // averageColumns.
                row.add(leg.stations.get(i).legs.get(j).meanHorizontalDistance());
            }
            cells.add(row);

            // Angles are not validated; averageColumns takes its width from the first angle row.
            angles.add(leg.stations.get(i).computeAngles());
        }
        // Any missing, NaN or non-positive distance, or rows of unequal length, leave all three
        // lists empty.
        if (!isValidMatrix(cells)) {
            dist.clear();
            azi.clear();
            ptnames.clear();
            return;
        }

        dist.addAll(averageColumns(cells));
        azi.addAll(averageColumns(angles));
        // The number of distances must equal the first station's name count; otherwise all lists
        // are emptied.
        if (dist.size() != ptnames.size()) {
            dist.clear();
            azi.clear();
            ptnames.clear();
            return;
        }
        // On a closed loop whose last name carries "(闭)", the last point repeats the first. Its
        // distance and angle are averaged into slot 0 and it is removed; for example, distances
        // [100.0, 50.0, 100.2] become [100.1, 50.0].
        if (fisrt.isClosed() && ptnames.get(ptnames.size() - 1).contains("(闭)")) {
            dist.set(0, (dist.get(0) + dist.get(dist.size() - 1)) / 2);
            azi.set(0, (azi.get(0) + azi.get(azi.size() - 1)) / 2);
            azi.remove(ptnames.size() - 1);
            dist.remove(ptnames.size() - 1);
            ptnames.remove(ptnames.size() - 1);
        }
    }

    //校验各行等长且所有值均为正数
    private static Boolean isValidMatrix(ArrayList<ArrayList<Double>> mat) {

        if (mat.size() <= 0) {
            return false;
        }

        int cols = mat.get(0).size();
        if (cols <= 0) {
            return false;
        }
        for (int i = 0; i < mat.size(); i++) {
            if (mat.get(i).size() != cols) {
                return false;
            }
        }
        for (int i = 0; i < mat.size(); i++) {

            for (int j = 0; j < mat.get(i).size(); j++) {
                Double v = mat.get(i).get(j);
                // Both checks are needed: v <= 0.0 is false for NaN, while Double.equals compares
                // bit patterns and so matches a boxed NaN.
                if (v == null || v.equals(Double.NaN) || v <= 0.0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the column means, with the width taken from the first row; for example, rows [2, 4]
     * and [4, 8] give [3, 6]. The matrix must be non-empty, with no row narrower than the first.
     */
    private static ArrayList<Double> averageColumns(ArrayList<ArrayList<Double>> mat) {

        ArrayList<Double> results = new ArrayList<Double>();
        for (int i = 0; i < mat.get(0).size(); i++) {
            Double sum = 0.0;
            for (int j = 0; j < mat.size(); j++) {
                sum += mat.get(j).get(i);
            }
            sum /= mat.size();
            results.add(sum);
        }

        return results;

    }


    /**
     * Joins the rows with newlines and delegates to the string form.
     */
    public static String toHtmlTable(List<String> rows) {
        StringBuilder data = new StringBuilder();
        for (String row : rows) {
            data.append(row).append('\n');
        }
        return toHtmlTable(data.toString());
    }

    public static String toHtmlTable(String data) {
        try {
            // The input is trimmed and split on newlines; each row then has its tabs turned into
            // spaces and its carriage returns removed.
            String[] rows = data.trim().split("\n");
            CellGrouper.init();
            StringBuilder b = CellGrouper.buffer;
            b.append("<table  width='100%'>");
            if (rows.length > 0) {
                String table = "";
                for (int i = 0; i < rows.length; i++) {

                    String row = rows[i].replace("\t", " ").replace("\r", "");
                    // Non-breaking spaces become spaces, then runs of spaces collapse to one, so
                    // splitting on a single space yields the cells.
                    while (row.contains("\u00a0")) {
                        row = row.replace("\u00a0", " ");
                    }
                    while (row.contains("  ")) {
                        row = row.replace("  ", " ");
                    }
                    if (row.trim().length() <= 0) {
                        continue;
                    }
                    String[] cells = row.split(" ");
                    // A multi-cell row becomes a table row padded with "-" title cells up to five
                    // columns; cells containing "超限" go through appendRedValue.
                    if (cells.length > 1) {

                        CellGrouper.strandHelper.appendRowStart(b);
                        int cols = 0;
                        for (int j = 0; j < cells.length; j++) {
                            cols++;
                            if (cells[j].contains("超限")) {
                                CellGrouper.strandHelper.appendRedValue(b, cells[j].trim());
                            } else {
                                CellGrouper.strandHelper.appendTitle(b, cells[j].trim());
                            }

                        }
                        while (cols < 5) {
                            cols++;
                            CellGrouper.strandHelper.appendTitle(b, "-");
                        }

                        CellGrouper.strandHelper.appendRowEnd(b);
                    } else if (cells.length == 1) {
                        // A lone cell spans five columns; if it contains both brackets, an image
                        // row built from CellGrouper.imageUrl follows it.
                        CellGrouper.strandHelper.appendCell(b, cells[0], 5);

                        if (cells[0].contains("[") && cells[0].contains("]")) {

                            CellGrouper.buffer.append("<tr><td  align='center'   colspan=5><img  src='" + CellGrouper.imageUrl(cells[0]) + "'></img></td></tr>");
                        }
                    }

                    // The table string is rebuilt from the whole buffer after each non-blank row;
                    // if every row is blank, table stays "" and that is returned.
                    table = CellGrouper.buffer.toString() + "</table>";

                }
                return table;
            }
        } catch (Exception ex) {

        }
        // Reached when an exception is thrown while building the table.
        return "";

    }
}
