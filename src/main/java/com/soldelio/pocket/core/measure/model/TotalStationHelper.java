/*
 * Holds the stateless static helpers that the total-station measuring screens call around each
 * instrument reading: angle arithmetic, checks on typed input, record writes, same-target checks,
 * code tables, traverse assembly, HTML reports and alert dialogs. A face reading comes in through
 * the save methods, which fill every alias field of a record through setLeft or setRight and
 * persist it with insertOrReplace; the difference getters later read those fields back for display
 * and limit checks. A station's records and points are found by loading the whole table and
 * matching the station code, so each lookup reads every row. The traverse builders group records
 * by survey time and point id into Traverse2 objects, which the summary and report builders walk
 * row by row. The only shared state is one Gson instance, used to write and read reading sets.
 */
package com.soldelio.pocket.core.measure.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.soldelio.geodesy.adjust.CacheManager;
import com.soldelio.geodesy.adjust.ClosurePoint;
import com.soldelio.geodesy.adjust.Estimator;
import com.soldelio.geodesy.adjust.Point3D;
import com.soldelio.geodesy.adjust.PointSet;
import com.soldelio.geodesy.adjust.ValueTable;
import com.soldelio.measure.face.FaceState;
import com.soldelio.model.CheckResult;
import com.soldelio.model.ReportBuilder;
import com.soldelio.model.ReportConfig;
import com.soldelio.model.Sight;
import com.soldelio.model.Traverse;
import com.soldelio.model.Traverse2;
import com.soldelio.model.survey.CoordUtil;
import com.soldelio.model.survey.measure.MeasureMode;
import com.soldelio.model.survey.measure.PrismType;
import com.soldelio.model.survey.measure.TargetType;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.values.Coordinates;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.totalstation.StationMeasureJson;
import com.soldelio.pocket.ui.totalstation.closure.TraverseReportBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Rules of a total-station round shared by the measuring screens: face readings and their
 * differences (2C, distance differences), the order in which points and faces are taken, record
 * saving, instrument code tables, the traverse built from a station's records and the reports
 * drawn from it. Angles are in degrees (zenith angles for V), distances in metres, 2C in seconds
 * and distance differences in metres (shown in millimetres), unless a method says otherwise.
 */
public final class TotalStationHelper {

    /**
     * Owner value of a left-and-right angle station; isLeftRightStation compares it by exact
     * equality, so owners that only contain it do not count.
     */
    public static final String OWNER_LEFT_RIGHT = "left_right_station";
    /**
     * Suffix on closure points' station codes and closure records' point ids; findOther strips it,
     * so a point and its closure counterpart count as one point.
     */
    public static final String CLOSURE_MARK = "_closure";
    /**
     * Preference key read by getRepeatTime. The value is stored as text and parsed; it reads as 0
     * when it is absent or not a number.
     */
    public static final String PREF_REPEAT_TIME = "pref_total_station_repeat_time";
    /** Face readings of one target more than this far apart (degrees) are taken to be other targets. */
    public static final double SAME_TARGET_DEGREES = 1.0;
    /** Distances closer than this (metres) count as the same target. */
    public static final double SAME_DISTANCE_METRES = 0.01;

    /**
     * One Gson instance serves both directions: faceJson writes reading sets with it, and fromJson
     * and meanReading read them back.
     */
    private static final Gson GSON = new Gson();

    /**
     * Holds only static helpers, so no instance is ever made.
     */
    private TotalStationHelper() {
    }

    // ---------------------------------------------------------------- angles

    /** The angle brought into [0, 360). */
    public static double normalize(double degrees) {
        // Java's % keeps the sign of the dividend, so -30 % 360 gives -30, which the next line
        // lifts to 330; 725 gives 5, and 360 gives 0.
        double value = degrees % 360.0;
        return value < 0 ? value + 360.0 : value;
    }

    /** The angle brought into (-180, 180]. */
    public static double signed(double degrees) {
        // Example: 270 normalizes to 270 and then becomes -90. Exactly 180 stays 180, which is why
        // the range is closed at the top.
        double value = normalize(degrees);
        return value > 180.0 ? value - 360.0 : value;
    }

    /** The direction of the other face: Hz + 180, in [0, 360). */
    public static Double toOppositeBearing(Double horizontal) {
        // Example: 350 + 180 = 530, which normalizes to 170. A null reading passes through as
        // null, so callers can chain this on a face that is not yet set.
        return horizontal == null ? null : normalize(horizontal + 180.0);
    }

    /**
     * Delegates to toOppositeBearing, so both names give the same value.
     */
    public static Double toOppositeHorizontal(Double horizontal) {
        return toOppositeBearing(horizontal);
    }

    /** A face difference L - R brought to the 2C range: (L - R + 180) in (-180, 180]. */
    public static Double toOppositeAzimuth(Double difference) {
        // Example: L = 10.0 and R = 190.002 give -180.002; adding 180 gives -0.002 degrees, which
        // is -7.2 seconds once getHorizontalDiff scales it. Without the 180 shift a correct face
        // pair would sit near ±180 and read as a huge 2C.
        return difference == null ? null : signed(difference + 180.0);
    }

    /** The zenith angle of the other face: 360 - V. */
    public static Double getComplementAngle(Double vertical) {
        // Example: V = 85 gives 275, and V = 0 gives 360, which normalize turns into 0.
        return vertical == null ? null : normalize(360.0 - vertical);
    }

    /**
     * Delegates to getComplementAngle, so the two names give the same value.
     */
    public static Double toOppositeVertical(Double vertical) {
        return getComplementAngle(vertical);
    }

    /** Degrees between a face-left reading and the stored face-right one turned back by 180. */
    public static Double getBearingDiff(TotalStationRecordEntity record, Double leftHorizontal) {
        // When either reading is missing the result is 0.0, not null, so it always unboxes and an
        // absent face reads as no difference.
        if (record == null || leftHorizontal == null || record.rightHorizontalAngle == null) {
            return 0.0;
        }
        // Example: stored R = 190.0 and new L = 10.001 give 10.001 - 370.0 = -359.999, which
        // signed turns into 0.001 degrees.
        return signed(leftHorizontal - (record.rightHorizontalAngle + 180.0));
    }

    /** Degrees between a face-right reading turned back by 180 and the stored face-left one. */
    public static Double getBearingDiffP(TotalStationRecordEntity record, Double rightHorizontal) {
        if (record == null || rightHorizontal == null || record.leftHorizontalAngle == null) {
            return 0.0;
        }
        // Example: new R = 190.0 and stored L = 10.0 give 360.0, which normalize turns into 0;
        // signed leaves 0.
        return signed(rightHorizontal + 180.0 - record.leftHorizontalAngle);
    }

    /**
     * Delegates to getBearingDiff: the new face-left reading against the stored face right.
     */
    public static Double diffFromRightAngle(TotalStationRecordEntity record, Double leftHorizontal) {
        return getBearingDiff(record, leftHorizontal);
    }

    /**
     * Delegates to getBearingDiffP: the new face-right reading against the stored face left.
     */
    public static Double diffFromLeftAngle(TotalStationRecordEntity record, Double rightHorizontal) {
        return getBearingDiffP(record, rightHorizontal);
    }

    /** 2C in seconds: L - (R ± 180); null until both faces have a horizontal reading. */
    public static Double getHorizontalDiff(TotalStationRecordEntity record) {
        // Both faces are required. A half-measured record gives null, which the show helpers print
        // as an empty field.
        if (record == null || record.leftHorizontalAngle == null || record.rightHorizontalAngle == null) {
            return null;
        }
        // toOppositeAzimuth shifts L - R by 180 and folds it into (-180, 180]; multiplying by 3600
        // turns degrees into seconds. Example: L 10°00'05" and R 190°00'00" give -179.99861 + 180
        // = 0.00139 degrees, i.e. 5 seconds.
        return toOppositeAzimuth(record.leftHorizontalAngle - record.rightHorizontalAngle) * 3600.0;
    }

    /** Face-left less face-right slope distance, in metres. */
    public static Double getDistanceDiff(TotalStationRecordEntity record) {
        // Both slope distances must be set; otherwise the result is null.
        if (record == null || record.leftSlopeDistance == null || record.rightSlopeDistance == null) {
            return null;
        }
        // Example: 100.0032 and 100.0020 give 0.0012 m, which showSdDiff prints as 1.2 mm.
        return record.leftSlopeDistance - record.rightSlopeDistance;
    }

    /**
     * Shares its name with the SurveyStation overload below, which answers a different question;
     * this one returns the slope distance difference in metres.
     */
    public static Double getRecordDifference(TotalStationRecordEntity record) {
        return getDistanceDiff(record);
    }

    /** Face-left less face-right horizontal distance, in metres. */
    public static Double getHorizontalDistanceDiff(TotalStationRecordEntity record) {
        // Both horizontal distances must be set; otherwise the result is null.
        if (record == null || record.leftHorizontalDistance == null || record.rightHorizontalDistance == null) {
            return null;
        }
        // Example: 85.4410 and 85.4398 give 0.0012 m, which showHdDiff prints as 1.2 mm.
        return record.leftHorizontalDistance - record.rightHorizontalDistance;
    }

    /** Connection surveys compare horizontal distances between the faces; the others slope distances. */
    public static boolean getRecordDifference(SurveyStation station) {
        // The owner is matched by prefix, so any owner starting with connect_survey counts. A null
        // station or owner gives false, which selects slope distances.
        return station != null && station.owner != null && station.owner.startsWith("connect_survey");
    }

    /**
     * Prints one decimal with Locale.US, so the separator is a point whatever the device locale,
     * and null clears the view. The input is returned so callers can show a value and use it in
     * one call.
     */
    private static Double show(TextView view, Double value) {
        if (view != null) {
            view.setText(value == null ? "" : String.format(Locale.US, "%.1f", value));
        }
        return value;
    }

    /** Metres as millimetres; null stays null. */
    private static Double mm(Number metres) {
        // Example: 0.0012 m becomes 1.2 mm.
        return metres == null ? null : metres.doubleValue() * 1000.0;
    }

    /**
     * getHorizontalDiff is already in seconds, so no unit change is needed before printing.
     */
    public static Double showHorizontalDiff(TextView view, TotalStationRecordEntity record) {
        return show(view, getHorizontalDiff(record));
    }

    /**
     * Delegates to showHorizontalDiff; both print and return 2C in seconds.
     */
    public static Double calcTwoC(TextView view, TotalStationRecordEntity record) {
        return showHorizontalDiff(view, record);
    }

    /**
     * Prints in millimetres but returns metres, so a caller comparing the result with a limit must
     * use a limit in metres.
     */
    public static Double showSdDiff(TextView view, TotalStationRecordEntity record) {
        show(view, mm(getDistanceDiff(record)));
        return getDistanceDiff(record);
    }

    /**
     * Delegates to showSdDiff, so the return value is in metres while the view shows millimetres.
     */
    public static Double calcDistanceDiff(TextView view, TotalStationRecordEntity record) {
        return showSdDiff(view, record);
    }

    /**
     * Prints the horizontal distance difference in millimetres and returns it in metres, as
     * showSdDiff does for slope distances.
     */
    public static Double showHdDiff(TextView view, TotalStationRecordEntity record) {
        show(view, mm(getHorizontalDistanceDiff(record)));
        return getHorizontalDistanceDiff(record);
    }

    /** Two distances as typed, less one another, in metres; null when either is no number. */
    public static Double subtractParsed(String first, String second) {
        // parseNumber trims and gives null for blank or malformed text, so "1,5" yields null here
        // rather than throwing.
        Double a = parseNumber(first);
        Double b = parseNumber(second);
        return a == null || b == null ? null : a - b;
    }

    /** Two angles typed as DDDMMSS[s] digits, less one another, in degrees; null when either is invalid. */
    public static Double subtractStrings(String first, String second) {
        // Example: "0900000" and "0453000" give 90.0 - 45.5 = 44.5 degrees.
        Double a = parseDmsDigits(first);
        Double b = parseDmsDigits(second);
        return a == null || b == null ? null : a - b;
    }

    /** Slope distance between two polar readings (sd, Hz, V in radians) from one station, in metres. */
    public static Double computeSpatialDistance(Double sd1, Double hz1, Double v1, Double sd2, Double hz2, Double v2) {
        // Every one of the six readings must be set; a single null gives null rather than a
        // partial result.
        if (sd1 == null || hz1 == null || v1 == null || sd2 == null || hz2 == null || v2 == null) {
            return null;
        }
        // Each reading becomes Cartesian components with V as a zenith angle: horizontal reach
        // sd·sin V, split by cos and sin of Hz, and height sd·cos V. The result is the length of
        // the difference vector, and the angles here are in radians, unlike in most of this class.
        double dx = sd1 * Math.sin(v1) * Math.cos(hz1) - sd2 * Math.sin(v2) * Math.cos(hz2);
        double dy = sd1 * Math.sin(v1) * Math.sin(hz1) - sd2 * Math.sin(v2) * Math.sin(hz2);
        double dz = sd1 * Math.cos(v1) - sd2 * Math.cos(v2);
        // Example: two readings of 10 m at V = π/2, one at Hz 0 and one at Hz π/2, give √200 ≈
        // 14.142 m.
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    // ---------------------------------------------------------------- input

    private static Double parseNumber(String text) {
        try {
            // Null or blank text gives null instead of an exception, and trimming lets " 12.5 "
            // parse.
            return text == null || text.trim().isEmpty() ? null : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** DDDMMSS or DDDMMSSs digits (degrees 0-359, minutes and seconds below 60) to degrees. */
    static Double parseDmsDigits(String text) {
        // Validation runs first, so the substring calls below always see seven or eight digits in
        // valid ranges.
        if (!isValidDmsString(text)) {
            return null;
        }
        String digits = text.trim();
        // Example: "12345306" reads as 123 degrees, 45 minutes and 30.6 seconds, the eighth digit
        // being tenths of a second, i.e. 123 + 0.75 + 0.0085 = 123.7585 degrees.
        int degrees = Integer.parseInt(digits.substring(0, 3));
        int minutes = Integer.parseInt(digits.substring(3, 5));
        double seconds = Integer.parseInt(digits.substring(5, 7)) + (digits.length() == 8 ? (digits.charAt(7) - '0') / 10.0 : 0);
        return degrees + minutes / 60.0 + seconds / 3600.0;
    }

    /** Masked angle input: 7 digits DDDMMSS or 8 digits DDDMMSSs, a real angle. */
    public static boolean isValidDmsString(String text) {
        // After trimming the text must be exactly seven or eight digits; signs, points or inner
        // spaces fail the match.
        if (text == null || !text.trim().matches("\\d{7,8}")) {
            return false;
        }
        String digits = text.trim();
        // Example: "3600000" fails on the degrees, "0456000" on the minutes, and "0455959" passes.
        return Integer.parseInt(digits.substring(0, 3)) < 360
                && Integer.parseInt(digits.substring(3, 5)) < 60
                && Integer.parseInt(digits.substring(5, 7)) < 60;
    }

    /** Plain angle input DDD.MMSS[s]: degrees 0-359, minutes and seconds below 60. */
    public static boolean isValidAngleInput(String text) {
        // Accepts one to three integer digits and an optional point followed by up to five digits.
        if (text == null || !text.trim().matches("\\d{1,3}(\\.\\d{0,5})?")) {
            return false;
        }
        String[] parts = text.trim().split("\\.");
        // The fraction is padded to four digits so minutes and seconds can be read from fixed
        // positions; a fifth digit (tenths) is matched but not range-checked. Example: "45.3" pads
        // to "3000", giving 30 minutes and 0 seconds, while "12.75" gives 75 minutes and fails.
        String fraction = parts.length > 1 ? (parts[1] + "0000").substring(0, 4) : "0000";
        return Integer.parseInt(parts[0]) < 360 && Integer.parseInt(fraction.substring(0, 2)) < 60
                && Integer.parseInt(fraction.substring(2, 4)) < 60;
    }

    private static String digitsOf(EditText input) {
        // Drops every character that is not a digit, so separators in the field disappear:
        // 123°45'30" becomes "1234530". A null view gives an empty string, which fails validation.
        return input == null ? "" : input.getText().toString().replaceAll("[^0-9]", "");
    }

    /** Both faces' horizontal inputs hold valid angles; else the message view says which does not. */
    public static boolean validateAngleInputs(Context context, EditText left, EditText right, TextView message) {
        // Face left is checked first, so when both faces are invalid only its message is shown.
        String problem = null;
        if (!isValidDmsString(digitsOf(left))) {
            problem = context.getString(R.string.measure_left_angle_invalid);
        } else if (!isValidDmsString(digitsOf(right))) {
            problem = context.getString(R.string.measure_right_angle_invalid);
        }
        // A valid pair writes an empty text, clearing any earlier message from the view.
        if (message != null) {
            message.setText(problem == null ? "" : problem);
        }
        return problem == null;
    }

    private static void fillAngle(EditText view, Double degrees) {
        if (view != null) {
            // CoordUtil.formatDmsTenths renders the degrees; a null face empties the field, so a
            // cleared record shows blank inputs.
            view.setText(degrees == null ? "" : CoordUtil.formatDmsTenths(degrees));
        }
    }

    private static void fillDistance(EditText view, Double metres) {
        if (view != null) {
            // Four decimals, a tenth of a millimetre, with a point as separator in every locale.
            view.setText(metres == null ? "" : String.format(Locale.US, "%.4f", metres));
        }
    }

    /**
     * Each fill method copies one stored face value into its field. The view may be null, but the
     * record must not be, since its field is read directly.
     */
    public static void fillHorizontalFront(TotalStationRecordEntity record, EditText view) {
        fillAngle(view, record.leftHorizontalAngle);
    }

    public static void fillHorizontalBack(TotalStationRecordEntity record, EditText view) {
        fillAngle(view, record.rightHorizontalAngle);
    }

    public static void fillVerticalFront(TotalStationRecordEntity record, EditText view) {
        fillAngle(view, record.leftVerticalAngle);
    }

    public static void fillVerticalBack(TotalStationRecordEntity record, EditText view) {
        fillAngle(view, record.rightVerticalAngle);
    }

    public static void fillSdFront(TotalStationRecordEntity record, EditText view) {
        fillDistance(view, record.leftSlopeDistance);
    }

    public static void fillSdBack(TotalStationRecordEntity record, EditText view) {
        fillDistance(view, record.rightSlopeDistance);
    }

    public static void fillHdFront(TotalStationRecordEntity record, EditText view) {
        fillDistance(view, record.leftHorizontalDistance);
    }

    public static void fillHdBack(TotalStationRecordEntity record, EditText view) {
        fillDistance(view, record.rightHorizontalDistance);
    }

    // ---------------------------------------------------------------- order of a round

    public static boolean isOdd(Integer value) {
        // Math.abs is needed because Java's % keeps the sign: -3 % 2 is -1, which abs turns into
        // 1, so negative odd numbers count as odd. Null is not odd.
        return value != null && Math.abs(value % 2) == 1;
    }

    public static Boolean isEven(Integer value) {
        // -2 % 2 is 0, so negative even numbers count as even; null is neither.
        return value != null && value % 2 == 0;
    }

    /** Odd and above zero. */
    public static Boolean isOddStrict(Integer value) {
        // Unlike isOdd, zero, negatives and null are all excluded by the tests before the
        // remainder.
        return value != null && value > 0 && value % 2 == 1;
    }

    /** Rounds count from 1; odd rounds take the points forward, even rounds backward. */
    public static boolean isForwardRound(Integer roundIndex) {
        // A null round index is not odd, so it reads as a backward round.
        return isOdd(roundIndex);
    }

    /** Points count from 0; the faces turn on every even point, so each pair is taken A B B A. */
    public static boolean isTurnPoint(Integer pointIndex) {
        // Example with four points A B C D: indices 0 and 2 are turn points. A null index is not
        // even, so it is no turn point.
        return isEven(pointIndex);
    }

    public static boolean isFirstPoint(Integer pointIndex) {
        return pointIndex != null && pointIndex == 0;
    }

    public static boolean isLastPoint(Integer pointIndex, Integer pointCount) {
        // Example: with 5 points index 4 is last. A count of 0 makes the last index -1, which no
        // index matches.
        return pointIndex != null && pointCount != null && pointIndex == pointCount - 1;
    }

    public static boolean isLeftRightStation(SurveyStation station) {
        return station != null && OWNER_LEFT_RIGHT.equals(station.owner);
    }

    /** Left and right angle stations (two sights, no closure) turn round by round: odd rounds forward, even rounds back; other stations follow the ABBA or AABB order over all their sights. */
    public static boolean isRoundSurvey(SurveyStation station) {
        // Only the owner value decides the result; the number of sights is not checked here.
        return isLeftRightStation(station);
    }

    public static boolean isClosurePoint(SurveyStationPoint point) {
        // The mark is matched with contains, so it counts anywhere in the station code.
        return point != null && point.stationCode != null && point.stationCode.contains(CLOSURE_MARK);
    }

    public static boolean isClosureRecord(TotalStationRecordEntity record) {
        // The mark is matched with contains, so it counts anywhere in the point id.
        return record != null && record.pointId != null && record.pointId.contains(CLOSURE_MARK);
    }

    /** A record that still lacks a face. */
    public static boolean isRecordNotClosed(TotalStationRecordEntity record) {
        // Only the horizontal angles decide this, not V or distances. A null record counts as not
        // closed, so callers that skip open records skip it too.
        return record == null || record.leftHorizontalAngle == null || record.rightHorizontalAngle == null;
    }

    /** Poll ticks (200 ms each) for an instrument command of the given level (seconds). */
    public static int convertUnits(Integer level) {
        // Example: level 3 gives 3000 / 200 = 15 ticks. Integer division drops any fraction of a
        // tick, and a null level gives 0.
        return level == null ? 0 : level * 1000 / 200;
    }

    public static int getRepeatTime(SharedPreferences prefs) {
        // A missing key reads as "0". Text that is not a number, a value stored under another type
        // and a null prefs object all throw runtime exceptions, which the catch turns into 0.
        try {
            return Integer.parseInt(prefs.getString(PREF_REPEAT_TIME, "0"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String getSurveyTimeTip(Context context, Integer surveyTime) {
        // Null, zero or negative counts select the all-rounds text; any positive count is
        // formatted into the tip.
        if (surveyTime == null || surveyTime <= 0) {
            return context.getString(R.string.measure_survey_time_all);
        }
        return context.getString(R.string.measure_survey_time_tip, surveyTime);
    }

    public static String getSurveyTimeText(Context context, Integer surveyTime) {
        return getSurveyTimeTip(context, surveyTime);
    }

    public static String getSurveyTimeLiteTip(Context context, Integer surveyTime) {
        // Unlike getSurveyTimeTip there is no branch for null or zero; the value goes straight
        // into the format string.
        return context.getString(R.string.measure_survey_time_lite_tip, surveyTime);
    }

    private static String pointLabel(List<SurveyStationPoint> points, int pointIndex) {
        // Out-of-range indices and a null list give an empty label rather than an exception.
        if (points == null || pointIndex < 0 || pointIndex >= points.size()) {
            return "";
        }
        SurveyStationPoint point = points.get(pointIndex);
        // A point without a code is labelled by its one-based position, so index 2 shows as "3".
        return point.code != null ? point.code : String.valueOf(pointIndex + 1);
    }

    public static void updateNavButtons(TextView status, Integer pointIndex, List<SurveyStationPoint> points,
                                        Button previous, Button next) {
        // A null index reads as the first point and a null list as an empty one.
        int index = pointIndex == null ? 0 : pointIndex;
        int count = points == null ? 0 : points.size();
        if (status != null) {
            // Example: index 1 of four points, the second coded P2, shows "2/4 P2".
            status.setText(String.format(Locale.US, "%d/%d %s", index + 1, count, pointLabel(points, index)));
        }
        if (previous != null) {
            // With no points both buttons end up disabled: index 0 is not above 0, and it is not
            // below -1.
            previous.setEnabled(index > 0);
        }
        if (next != null) {
            next.setEnabled(index < count - 1);
        }
    }

    public static void updateNavButtonsWithStation(TextView status, Integer pointIndex, Integer roundIndex,
                                                   SurveyStation station, List<SurveyStationPoint> points,
                                                   Button previous, Button next) {
        // The base status must be written first, because the round tip is prefixed to the text the
        // view holds after that call.
        updateNavButtons(status, pointIndex, points, previous, next);
        if (status != null) {
            status.setText(status.getContext().getString(R.string.measure_survey_time_tip, roundIndex)
                    + " " + status.getText());
        }
    }

    public static void updatePointStatus(TextView status, Integer pointIndex, Integer roundIndex,
                                         SurveyStation station, List<SurveyStationPoint> points,
                                         Button previous, Button next) {
        updateNavButtonsWithStation(status, pointIndex, roundIndex, station, points, previous, next);
    }

    /** As {@link #updateNavButtonsWithStation}, and the round buttons within the station's rounds. */
    public static void updateNavEnabled(TextView status, Integer pointIndex, Integer roundIndex,
                                        SurveyStation station, List<SurveyStationPoint> points,
                                        Button nextRound, Button previousRound, Button previous, Button next) {
        updateNavButtonsWithStation(status, pointIndex, roundIndex, station, points, previous, next);
        // A null round reads as round 1, and station.grade is taken as the number of rounds, one
        // when it is missing; with one round both round buttons are disabled.
        int round = roundIndex == null ? 1 : roundIndex;
        int rounds = station == null || station.grade == null ? 1 : station.grade;
        if (nextRound != null) {
            nextRound.setEnabled(round < rounds);
        }
        if (previousRound != null) {
            previousRound.setEnabled(round > 1);
        }
    }

    // ---------------------------------------------------------------- records

    private static TotalStationRecordEntity save(TotalStationRecordEntityDao dao, TotalStationRecordEntity record) {
        // A null dao skips the database but still returns the record, so the in-memory changes
        // stay with the caller.
        if (dao != null && record != null) {
            // insertOrReplace writes by primary key, so saving the same record again updates its
            // row instead of adding one.
            dao.insertOrReplace(record);
        }
        return record;
    }

    private static void setLeft(TotalStationRecordEntity record, Double hd, Double sd, Double hz, Double v) {
        // Distances are stored as given; hd is not derived from sd here.
        record.leftHorizontalDistance = hd;
        record.leftSlopeDistance = sd;
        record.leftHorizontalAngle = hz;
        record.leftVerticalAngle = v;
        // the names the measuring screens and the record list read
        record.leftHorizontal = hz;
        record.leftVertical = v;
        record.leftDistance = sd;
        record.leftFirst = hz;
        record.leftSecond = v;
        // The create date is cleared only when Hz, V and sd are all null, which is how stripRecord
        // empties a face; any set value stamps the current time.
        record.leftCreateDate = hz == null && v == null && sd == null ? null : new Date();
    }

    private static void setRight(TotalStationRecordEntity record, Double hd, Double sd, Double hz, Double v) {
        // Mirrors setLeft for the right-face fields and aliases.
        record.rightHorizontalDistance = hd;
        record.rightSlopeDistance = sd;
        record.rightHorizontalAngle = hz;
        record.rightVerticalAngle = v;
        record.rightHorizontal = hz;
        record.rightVertical = v;
        record.rightDistance = sd;
        record.rightFirst = hz;
        record.rightSecond = v;
        // As on face left, clearing all three readings also clears the right create date.
        record.rightCreateDate = hz == null && v == null && sd == null ? null : new Date();
    }

    /**
     * The measuring screens pass the current instrument's name, Bluetooth address, model and the
     * measure mode's code; the reflector the user picked stays as the screen set it.
     */
    private static void setTags(TotalStationRecordEntity record, String name, String address,
                                String model, String mode) {
        record.instrumentBrand = name;
        record.instrumentType = model;
        record.measureMode = mode;
    }

    /** Stores a face-left reading (slope and horizontal distance, Hz, V) and the instrument tags. */
    public static TotalStationRecordEntity saveHorizontalRecord(TotalStationRecordEntityDao dao, TotalStationRecordEntity record,
                                                                Double slopeDistance, Double horizontalDistance,
                                                                Double horizontal, Double vertical,
                                                                String name, String address,
                                                                String model, String mode) {
        // When the screen passes neither distance, the face's distances come from the mean of the
        // readings kept in projectJson. When either distance is passed, both passed values are
        // used as they are, nulls included.
        ClosurePoint mean = horizontalDistance == null && slopeDistance == null ? meanReading(record, true) : null;
        // If meanReading returns null there is no mean, and the passed null distances are written.
        setLeft(record, mean == null ? horizontalDistance : mean.horizontalDistance,
                mean == null ? slopeDistance : mean.slopeDistance, horizontal, vertical);
        setTags(record, name, address, model, mode);
        return save(dao, record);
    }

    /** Stores a face-right reading and the instrument tags. */
    public static TotalStationRecordEntity saveFullRecord(TotalStationRecordEntityDao dao, TotalStationRecordEntity record,
                                                          Double slopeDistance, Double horizontalDistance,
                                                          Double horizontal, Double vertical,
                                                          String name, String address,
                                                          String model, String mode) {
        // The face-right counterpart of the mean rule in saveHorizontalRecord: with no distance
        // passed, the right readings in projectJson supply it.
        ClosurePoint mean = horizontalDistance == null && slopeDistance == null ? meanReading(record, false) : null;
        setRight(record, mean == null ? horizontalDistance : mean.horizontalDistance,
                mean == null ? slopeDistance : mean.slopeDistance, horizontal, vertical);
        setTags(record, name, address, model, mode);
        return save(dao, record);
    }

    /**
     * The mean of a face's single readings kept in the record's projectJson, where the
     * angle-and-distance screen puts the distances it measured (it passes no distance itself).
     */
    private static ClosurePoint meanReading(TotalStationRecordEntity record, boolean left) {
        // fromJson returns null for anything that is not JSON object text, and that case iterates
        // an empty list.
        StationMeasureJson json = fromJson(record.projectJson);
        ArrayList<ClosurePoint> readings = new ArrayList<>();
        // The flag picks the left or the right reading list from the parsed JSON.
        for (Object reading : json == null ? new ArrayList<>() : left ? json.left : json.right) {
            // Each stored reading is held as an untyped object after parsing, so a round trip
            // through a JSON tree turns it into a ClosurePoint.
            readings.add(GSON.fromJson(GSON.toJsonTree(reading), ClosurePoint.class));
        }
        // The savers treat a null result from Estimator.averageOf as no mean and fall back to the
        // passed distances.
        return Estimator.averageOf(readings, 0.000001);
    }

    public static TotalStationRecordEntity saveLeftMeasurement(TotalStationRecordEntityDao dao, TotalStationRecordEntity record,
                                                               Double targetHeight, Double distance, Double northX, Double eastY,
                                                               Object code, Object pointNumber, Double horizontal, Object time) {
        // Writes only the fields named here (target height, face-left horizontal distance, plane
        // coordinates and Hz); the alias fields that setLeft fills stay as they were.
        record.reflectorHeight = targetHeight;
        record.leftHorizontalDistance = distance;
        record.leftN = northX;
        record.leftE = eastY;
        record.leftHorizontalAngle = horizontal;
        // A time that is not a Date, null included, stamps the current time instead.
        record.leftCreateDate = time instanceof Date ? (Date) time : new Date();
        return save(dao, record);
    }

    public static TotalStationRecordEntity saveRightMeasurement(TotalStationRecordEntityDao dao, TotalStationRecordEntity record,
                                                                Double targetHeight, Double distance, Double northX, Double eastY,
                                                                Object code, Object pointNumber, Double horizontal, Object time) {
        // Mirrors saveLeftMeasurement for face right, with the same rule for the time.
        record.reflectorHeight = targetHeight;
        record.rightHorizontalDistance = distance;
        record.rightN = northX;
        record.rightE = eastY;
        record.rightHorizontalAngle = horizontal;
        record.rightCreateDate = time instanceof Date ? (Date) time : new Date();
        return save(dao, record);
    }

    /** Stores the face-left means of a set of readings (Hz, V, slope distance). */
    public static TotalStationRecordEntity saveLeftFaceData(TotalStationRecordEntityDao dao, TotalStationRecordEntity record,
                                                            Double horizontal, Double vertical, Double slopeDistance,
                                                            Object stations, Object angles, Object result, Object hint) {
        // The horizontal distance is derived from the slope distance and zenith angle, then all
        // alias fields are written through setLeft. Example: 100 m at V 90 gives 100 m, and at V
        // 60 about 86.603 m.
        setLeft(record, horizontalDistance(slopeDistance, vertical), slopeDistance, horizontal, vertical);
        return save(dao, record);
    }

    public static TotalStationRecordEntity saveRightFaceData(TotalStationRecordEntityDao dao, TotalStationRecordEntity record,
                                                             Double horizontal, Double vertical, Double slopeDistance,
                                                             Object stations, Object angles, Object result, Object hint) {
        // Same derivation as saveLeftFaceData; a face-right V above 180 still gives a positive
        // distance, as horizontalDistance takes the absolute value.
        setRight(record, horizontalDistance(slopeDistance, vertical), slopeDistance, horizontal, vertical);
        return save(dao, record);
    }

    /** Horizontal distance of a slope distance at a zenith angle in degrees. */
    private static Double horizontalDistance(Double slopeDistance, Double vertical) {
        if (slopeDistance == null || vertical == null) {
            return null;
        }
        // Math.abs keeps the result positive for face-right zenith angles above 180, where the
        // sine is negative: 50 m at V 270 gives 50 m.
        return Math.abs(slopeDistance * Math.sin(Math.toRadians(vertical)));
    }

    /** Clears face left, as when it is measured again. */
    public static TotalStationRecordEntity stripRecord(TotalStationRecordEntityDao dao, TotalStationRecordEntity record) {
        // Changes only the object, including the create date cleared by setLeft; the AndSave
        // variants persist it.
        setLeft(record, null, null, null, null);
        record.leftN = null;
        record.leftE = null;
        record.leftZ = null;
        return record;
    }

    /** Clears face right. */
    public static TotalStationRecordEntity stripSecondaryRecord(TotalStationRecordEntityDao dao, TotalStationRecordEntity record) {
        // Changes only the object; stripSecondaryRecordAndSave persists it.
        setRight(record, null, null, null, null);
        record.rightN = null;
        record.rightE = null;
        record.rightZ = null;
        return record;
    }

    public static TotalStationRecordEntity stripRecordAndSave(TotalStationRecordEntityDao dao, TotalStationRecordEntity record) {
        // stripRecord runs first, so the row is saved with face left already emptied.
        return save(dao, stripRecord(dao, record));
    }

    public static TotalStationRecordEntity stripSecondaryRecordAndSave(TotalStationRecordEntityDao dao, TotalStationRecordEntity record) {
        // stripSecondaryRecord runs first, so the row is saved with face right already emptied.
        return save(dao, stripSecondaryRecord(dao, record));
    }

    public static TotalStationRecordEntity clearLeftRecord(TotalStationRecordEntityDao dao, TotalStationRecordEntity record) {
        // Same as stripRecordAndSave: face left is emptied and saved.
        return stripRecordAndSave(dao, record);
    }

    public static TotalStationRecordEntity clearRightRecord(TotalStationRecordEntityDao dao, TotalStationRecordEntity record) {
        // Same as stripSecondaryRecordAndSave: face right is emptied and saved.
        return stripSecondaryRecordAndSave(dao, record);
    }

    /** The face-left Hz and V of a record, to turn the instrument to. */
    public static Coordinates toPolarCoords(TotalStationRecordEntity record) {
        // Hz is carried in the latitude field and V in longitude; the record must not be null.
        Coordinates coordinates = new Coordinates();
        coordinates.latitude = record.leftHorizontalAngle;
        coordinates.longitude = record.leftVerticalAngle;
        return coordinates;
    }

    /** The face-right Hz and V of a record. */
    public static Coordinates toRawCoords(TotalStationRecordEntity record) {
        // Same field mapping as toPolarCoords, for face right.
        Coordinates coordinates = new Coordinates();
        coordinates.latitude = record.rightHorizontalAngle;
        coordinates.longitude = record.rightVerticalAngle;
        return coordinates;
    }

    private static List<TotalStationRecordEntity> stationRecords(TotalStationRecordEntityDao dao, SurveyStation station) {
        // A null dao or station gives an empty list, never null.
        List<TotalStationRecordEntity> records = new ArrayList<>();
        if (dao == null || station == null) {
            return records;
        }
        // Loads the whole record table and keeps the records whose surveyStationClientId equals
        // the station code, so a station without a code matches nothing.
        for (Object item : dao.loadAll()) {
            TotalStationRecordEntity record = (TotalStationRecordEntity) item;
            if (station.code != null && station.code.equals(record.surveyStationClientId)) {
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Measures how far another record lies from the current reading; null means the record cannot
     * be compared and is skipped.
     */
    private interface Closeness {
        Double between(TotalStationRecordEntity other);
    }

    /** The other point of this round whose reading is within reach of the current one, as (point, difference). */
    private static ParcelablePair findOther(TotalStationRecordEntityDao dao, SurveyStation station, Integer roundIndex,
                                            SurveyStationPoint point, TotalStationRecordEntity current, double limit,
                                            Closeness closeness) {
        // Records are visited in table order and the first one within the limit is returned, so
        // when several qualify the one stored earlier is reported.
        for (TotalStationRecordEntity other : stationRecords(dao, station)) {
            // A record is skipped when it is the current one (same object or same id), when a
            // round is given and the record is from another round, or when it belongs to the same
            // point. Point ids are compared with the closure mark removed, so a point and its
            // closure counterpart are not reported against each other.
            if (other == current || (current != null && other.id != null && other.id.equals(current.id))
                    || (roundIndex != null && !roundIndex.equals(other.surveyTime))
                    || (point != null && point.stationCode != null && other.pointId != null
                    && point.stationCode.replace(CLOSURE_MARK, "").equals(other.pointId.replace(CLOSURE_MARK, "")))) {
                continue;
            }
            Double difference = closeness.between(other);
            // The limit is strict: a difference exactly equal to it does not count.
            if (difference != null && Math.abs(difference) < limit) {
                // The pair holds the other point's name and the signed difference as text.
                return ParcelablePair.of(other.pointName, String.valueOf(difference));
            }
        }
        return null;
    }

    private static Double face(TotalStationRecordEntity record, boolean left) {
        // A null record gives null; otherwise the flag picks which face's Hz is read.
        return record == null ? null : left ? record.leftHorizontalAngle : record.rightHorizontalAngle;
    }

    /** Another point of this round sighted in (nearly) the same direction: the same target taken twice. */
    public static ParcelablePair findSameAnglePoint(TotalStationRecordEntityDao dao, SurveyStation station, Integer roundIndex,
                                                    SurveyStationPoint point, final Double horizontal, final Boolean left) {
        // No current record is given, so only the round and point filters exclude records.
        // Example: reading 45.3 against another record's stored 45.9 gives -0.6, within 1 degree,
        // so that point is returned.
        return findOther(dao, station, roundIndex, point, null, SAME_TARGET_DEGREES, new Closeness() {
            @Override
            public Double between(TotalStationRecordEntity other) {
                // A null left flag is taken as face left.
                Double stored = face(other, left == null || left);
                return stored == null || horizontal == null ? null : signed(horizontal - stored);
            }
        });
    }

    public static ParcelablePair findSamePoint(TotalStationRecordEntityDao dao, SurveyStation station, Integer roundIndex,
                                               SurveyStationPoint point, TotalStationRecordEntity record, Boolean left) {
        // The record's own Hz on the chosen face becomes the reading to compare; a null record
        // gives a null reading, which matches nothing.
        return findSameAnglePoint(dao, station, roundIndex, point, face(record, left == null || left), left);
    }

    public static ParcelablePair findCloseAnglePair(TotalStationRecordEntityDao dao, SurveyStation station, Integer roundIndex,
                                                    SurveyStationPoint point, TotalStationRecordEntity record, Boolean left) {
        // Delegates to findSamePoint, so it finds a same-direction point, not a distance match.
        return findSamePoint(dao, station, roundIndex, point, record, left);
    }

    /** Another point of this round at (nearly) the same distance and direction. */
    public static ParcelablePair findCloseDistancePair(TotalStationRecordEntityDao dao, SurveyStation station, Integer roundIndex,
                                                       SurveyStationPoint point, final TotalStationRecordEntity record,
                                                       final Boolean left) {
        // A null flag means face left, and the slope distance and Hz are read from that same face.
        final boolean leftFace = left == null || left;
        final Double distance = record == null ? null : leftFace ? record.leftSlopeDistance : record.rightSlopeDistance;
        final Double horizontal = face(record, leftFace);
        return findOther(dao, station, roundIndex, point, record, SAME_DISTANCE_METRES, new Closeness() {
            @Override
            public Double between(TotalStationRecordEntity other) {
                Double stored = leftFace ? other.leftSlopeDistance : other.rightSlopeDistance;
                Double direction = face(other, leftFace);
                // A record counts only when it lies within a degree in direction as well. Example:
                // 25.004 m and 25.000 m at Hz 10.0 and 10.5 differ by 0.004 m, under 0.01, and are
                // reported.
                if (stored == null || distance == null || horizontal == null || direction == null
                        || Math.abs(signed(horizontal - direction)) >= SAME_TARGET_DEGREES) {
                    return null;
                }
                // Signed current minus stored; findOther compares its absolute value with the
                // limit.
                return distance - stored;
            }
        });
    }

    // ---------------------------------------------------------------- reading sets as JSON

    private static String faceJson(StationMeasureJson json, Object project, String code, String name,
                                   List<?> readings, boolean left) {
        // An existing JSON value is updated in place, keeping the other face's list; a null one
        // starts fresh.
        StationMeasureJson value = json != null ? json : new StationMeasureJson();
        // The project field is overwritten only when a project is given, stored as its string
        // form.
        if (project != null) {
            value.project = String.valueOf(project);
        }
        value.pointCode = code;
        value.pointName = name;
        // The readings are copied into a new list, so later changes to the caller's list do not
        // reach the serialized text; null gives an empty list.
        List<Object> target = new ArrayList<Object>(readings == null ? new ArrayList<>() : readings);
        if (left) {
            value.left = target;
        } else {
            value.right = target;
        }
        return GSON.toJson(value);
    }

    public static String buildLeftFaceJson(StationMeasureJson json, String code, String name, List<?> readings) {
        return faceJson(json, null, code, name, readings, true);
    }

    public static String buildRightFaceJson(StationMeasureJson json, String code, String name, List<?> readings) {
        return faceJson(json, null, code, name, readings, false);
    }

    /** The face-left readings of a record, with the JSON it already holds ({@code project}). */
    public static String toStationJsonStd(Object project, String code, String name, List<?> readings) {
        // When project is JSON text it is parsed and extended, and the text itself is not stored
        // as the project field; a string that is not JSON gives a fresh value with no project.
        // Passing a record's projectJson therefore keeps its right-face readings while replacing
        // the left ones.
        return faceJson(fromJson(project), project instanceof String ? null : project, code, name, readings, true);
    }

    public static String toStationJsonSecondary(Object project, String code, String name, List<?> readings) {
        // Same rules as toStationJsonStd, writing the right list and keeping the left one.
        return faceJson(fromJson(project), project instanceof String ? null : project, code, name, readings, false);
    }

    public static String toStationJsonRight(Object project, String code, String name, List<?> readings) {
        // Delegates to toStationJsonSecondary, so both write the right-face list.
        return toStationJsonSecondary(project, code, name, readings);
    }

    private static StationMeasureJson fromJson(Object project) {
        // Only strings starting with "{" after trimming are parsed; malformed JSON throws a
        // runtime exception, which is caught and treated as no value.
        if (project instanceof String && ((String) project).trim().startsWith("{")) {
            try {
                return GSON.fromJson((String) project, StationMeasureJson.class);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- code tables

    public static String lookupPairLabel(Map<String, ParcelablePair> pairs, String key) {
        // A null key gives an empty label.
        if (key == null) {
            return "";
        }
        ParcelablePair pair = pairs == null ? null : pairs.get(key);
        // A key missing from the map is shown as the key itself, so codes without a label still
        // display.
        return pair == null ? key : pair.value;
    }

    /** A string array of {@code key:label} items as a map keyed by key. */
    private static ImmutableMap<String, ParcelablePair> arrayMap(Context context, int arrayId) {
        // LinkedHashMap keeps the order of the resource array, and ImmutableMap.copyOf keeps that
        // iteration order.
        Map<String, ParcelablePair> map = new LinkedHashMap<>();
        for (String item : context.getResources().getStringArray(arrayId)) {
            // Items are split at the first colon, so a label may hold further colons: "12:a:b"
            // gives key "12" and label "a:b". Items without a colon, or starting with one, are
            // dropped, and a later item with the same key replaces the earlier label.
            int colon = item.indexOf(':');
            if (colon > 0) {
                String key = item.substring(0, colon);
                map.put(key, ParcelablePair.of(key, item.substring(colon + 1)));
            }
        }
        return ImmutableMap.copyOf(map);
    }

    /** GeoCOM return codes and their meaning. */
    public static ImmutableMap<String, ParcelablePair> buildLeicaErrorMap(Context context) {
        return arrayMap(context, R.array.leica_error_codes);
    }

    /** Sokkia/Topcon error replies ({@code E35}…) and their meaning. */
    public static ImmutableMap<String, ParcelablePair> buildSokkiaErrorMap(Context context) {
        return arrayMap(context, R.array.sokkia_error_codes);
    }

    public static ImmutableMap<String, ParcelablePair> buildReflectorMap(Context context) {
        return arrayMap(context, R.array.total_station_reflector_types);
    }

    /** Instrument brands by code. */
    public static ImmutableMap<String, ParcelablePair> buildDeviceTypeMap(Context context) {
        return arrayMap(context, R.array.total_station_brands);
    }

    /** Sokkia/Topcon target types: prism, sheet, none. */
    public static ImmutableMap<String, ParcelablePair> buildInstrumentMap() {
        Map<String, ParcelablePair> map = new LinkedHashMap<>();
        // Keys are the enum codes as strings and labels the enum descriptions; two constants
        // sharing a code would leave only the later one.
        for (TargetType type : TargetType.values()) {
            map.put(String.valueOf(type.code), ParcelablePair.of(String.valueOf(type.code), type.description));
        }
        return ImmutableMap.copyOf(map);
    }

    /** Leica prism types (BAP_PRISMTYPE) by code. */
    public static ImmutableMap<String, ParcelablePair> buildPrismTypeMap() {
        Map<String, ParcelablePair> map = new LinkedHashMap<>();
        // Built like buildInstrumentMap, from the PrismType constants in declaration order.
        for (PrismType type : PrismType.values()) {
            map.put(String.valueOf(type.code), ParcelablePair.of(String.valueOf(type.code), type.description));
        }
        return ImmutableMap.copyOf(map);
    }

    /** The reflector ids (keys of the target map, as a record's tag holds them) that are prisms: ATR finds those. */
    public static List<String> listPrismCodes() {
        List<String> codes = new ArrayList<>();
        // Scans the target map with the user prisms included and keeps the keys whose target part
        // is the prism code.
        for (String key : targetMap(true).keySet()) {
            // The colon in the prefix keeps a target code that only begins with the prism code's
            // digits from matching.
            if (key.startsWith(TargetType.Prism.code + ":")) {
                codes.add(key);
            }
        }
        return codes;
    }

    /** Target and prism as a pair of codes: a prism with Leica's round prism. */
    public static ParcelablePair getRoundPrismPair() {
        return ParcelablePair.of(String.valueOf(TargetType.Prism.code), String.valueOf(PrismType.Round.code));
    }

    /** A reflective sheet. */
    public static ParcelablePair getTapePair() {
        return ParcelablePair.of(String.valueOf(TargetType.Tape.code), String.valueOf(PrismType.Tape.code));
    }

    /**
     * The order here is the order in which the target maps list their entries.
     */
    private static final PrismType[] STANDARD_PRISMS = {PrismType.Round, PrismType.Mini, PrismType.Prism360,
            PrismType.Prism360Mini, PrismType.MiniZero, PrismType.Tape};
    /**
     * Appended after the standard prisms only when user prisms are requested.
     */
    private static final PrismType[] USER_PRISMS = {PrismType.User1, PrismType.User2, PrismType.User3, PrismType.User};

    /** The targets a measuring method offers, keyed "target:prism", labelled by the prism. */
    public static ImmutableMap<String, ParcelablePair> getTypeMapForMode(String surveyType, Context context) {
        return targetMap(false);
    }

    /** As {@link #getTypeMapForMode}, with the user-defined prisms. */
    public static ImmutableMap<String, ParcelablePair> getTypeMapWithUser(String surveyType, Context context) {
        return targetMap(true);
    }

    private static ImmutableMap<String, ParcelablePair> targetMap(boolean withUser) {
        Map<String, ParcelablePair> map = new LinkedHashMap<>();
        // A mutable copy is needed because Arrays.asList is fixed-size and the user prisms may be
        // appended.
        List<PrismType> prisms = new ArrayList<>(java.util.Arrays.asList(STANDARD_PRISMS));
        if (withUser) {
            prisms.addAll(java.util.Arrays.asList(USER_PRISMS));
        }
        for (PrismType prism : prisms) {
            // The tape prism pairs with the tape target; every other prism pairs with the prism
            // target.
            TargetType target = prism == PrismType.Tape ? TargetType.Tape : TargetType.Prism;
            // The key joins both codes with a colon, the form listPrismCodes tests for.
            String key = target.code + ":" + prism.code;
            map.put(key, ParcelablePair.of(key, prism.description));
        }
        return ImmutableMap.copyOf(map);
    }

    /** Target type and prism type from their codes; an unknown code gives the defaults. */
    public static MeasureData parseTypeCode(String targetCode, String prismCode) {
        MeasureData data = new MeasureData();
        // parseCode supplies the prism target code when the text is null or not an integer, and
        // the round prism code for the prism.
        data.point = TargetType.fromCode(parseCode(targetCode, TargetType.Prism.code));
        data.angles = PrismType.fromCode(parseCode(prismCode, PrismType.Round.code));
        return data;
    }

    private static int parseCode(String code, int otherwise) {
        try {
            // A null code throws NullPointerException on trim, which the catch handles like a
            // parse failure.
            return Integer.parseInt(code.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    public static MeasureData findReflector(String targetCode, String prismCode) {
        return parseTypeCode(targetCode, prismCode);
    }

    public static MeasureData getMeasureData(String pointId, String pointName) {
        // Both codes are null, so the target and prism take their fallback codes; only the point
        // name is set.
        MeasureData data = parseTypeCode(null, null);
        data.pointName = pointName;
        return data;
    }

    /** The EDM mode a target needs: a sheet its own mode, no target reflectorless, else the prism standard. */
    public static MeasureMode toMeasureStandard(MeasureData data) {
        // No data or an undefined target selects reflectorless measuring.
        if (data == null || data.point == null || data.point == TargetType.UnDefined) {
            return MeasureMode.SingleReflectorless;
        }
        // Either a tape target or a tape prism is enough for tape mode.
        if (data.point == TargetType.Tape || data.angles == PrismType.Tape) {
            return MeasureMode.SingleTape;
        }
        return MeasureMode.SingleStandard;
    }

    public static MeasureMode getMeasureMode(MeasureData data) {
        return toMeasureStandard(data);
    }

    // ---------------------------------------------------------------- traverse and reports

    private static List<SurveyStationPoint> stationPoints(SurveyStationPointDao dao, SurveyStation station) {
        List<SurveyStationPoint> points = new ArrayList<>();
        // A null dao or station gives an empty list.
        if (dao == null || station == null) {
            return points;
        }
        // A point belongs to a station when its remark equals the station code; the whole table is
        // loaded to find them.
        for (SurveyStationPoint point : dao.loadAll()) {
            if (station.code != null && station.code.equals(point.remark)) {
                points.add(point);
            }
        }
        // Points are sorted by sequence, a null sequence counting as 0. Collections.sort is
        // stable, so points with equal sequence keep table order.
        java.util.Collections.sort(points, new java.util.Comparator<SurveyStationPoint>() {
            @Override
            public int compare(SurveyStationPoint a, SurveyStationPoint b) {
                int x = a.sequence == null ? 0 : a.sequence;
                int y = b.sequence == null ? 0 : b.sequence;
                // The three-way test gives the same order as Integer.compare.
                return x < y ? -1 : x == y ? 0 : 1;
            }
        });
        return points;
    }

    /** One station's records as a traverse: one round (Traverse) per survey time, one sight per point. */
    public static Traverse2 buildTraverseForStation(TotalStationRecordEntityDao recordDao, SurveyStationPointDao pointDao,
                                                    SurveyStation station) {
        Traverse2 traverse2 = new Traverse2();
        // A missing station or name gives an empty route name; backSight later matches groups by
        // this name.
        traverse2.routeName = station == null || station.name == null ? "" : station.name;
        List<SurveyStationPoint> points = stationPoints(pointDao, station);
        // The TreeMap keeps rounds in ascending survey time, so the first Traverse added is the
        // lowest round; a null survey time counts as round 1.
        Map<Integer, Map<String, TotalStationRecordEntity>> rounds = new java.util.TreeMap<>();
        for (TotalStationRecordEntity record : stationRecords(recordDao, station)) {
            int round = record.surveyTime == null ? 1 : record.surveyTime;
            if (!rounds.containsKey(round)) {
                rounds.put(round, new LinkedHashMap<String, TotalStationRecordEntity>());
            }
            // Within a round records are keyed by pointId, so a second record for the same point
            // and round replaces the first.
            rounds.get(round).put(record.pointId, record);
        }
        for (Map<String, TotalStationRecordEntity> round : rounds.values()) {
            Traverse traverse = new Traverse();
            for (SurveyStationPoint point : points) {
                // Records are matched to points by the point's stationCode. A point with no record
                // in the round still gets a sight with every reading null, so each Traverse holds
                // one sight per station point in sequence order.
                TotalStationRecordEntity record = round.get(point.stationCode);
                traverse.addStation(record == null
                        ? Sight.create(point.code, null, null, null, null, null, null)
                        : Sight.create(point.code, record.leftHorizontalAngle, record.leftVerticalAngle,
                        record.leftSlopeDistance, record.rightHorizontalAngle, record.rightVerticalAngle,
                        record.rightSlopeDistance));
            }
            traverse2.addStation(traverse);
        }
        return traverse2;
    }

    public static ArrayList<Traverse2> buildTraverseGroups(List<SurveyStation> stations, TotalStationRecordEntityDao recordDao,
                                                           SurveyStationPointDao pointDao, String roundName) {
        // A null station list gives an empty list, and each station yields one group even when it
        // has no records.
        ArrayList<Traverse2> groups = new ArrayList<>();
        if (stations != null) {
            for (SurveyStation station : stations) {
                Traverse2 traverse2 = buildTraverseForStation(recordDao, pointDao, station);
                // Every group gets the same remark, empty when no round name is given.
                traverse2.remark = roundName == null ? "" : roundName;
                groups.add(traverse2);
            }
        }
        return groups;
    }

    /** The groups that hold at least one measured round. */
    public static ArrayList<Traverse2> toCalcSets(List<Traverse2> groups) {
        ArrayList<Traverse2> sets = new ArrayList<>();
        if (groups != null) {
            for (Traverse2 group : groups) {
                // A group counts when it holds at least one round; a station with no records gives
                // an empty group and is dropped.
                if (group != null && !group.stations.isEmpty()) {
                    sets.add(group);
                }
            }
        }
        return sets;
    }

    private static String format(Double value, String pattern) {
        // Null and NaN both print as an empty cell.
        return value == null || value.isNaN() ? "" : String.format(Locale.US, pattern, value);
    }

    /** One row per station: rounds, sights and the mean direction and distance of each sight. */
    public static String buildTraverseSummaryTable(List<?> groups) {
        // All limits are null, so no check cells are added to the rows.
        return summaryTable(groups, null, null, null, null, null);
    }

    /**
     * The summary, with the checks whose limits are given: the difference (mm) of a sight's
     * horizontal distance from the same line measured back from its point's station against
     * times × (fixed mm + ratio mm/km × D); that difference relative to D against 1/relative; and
     * a closed round's closure (″) against azimuth. What exceeds its limit is shown in red.
     */
    private static String summaryTable(List<?> groups, Double times, Double fixed, Double ratio, Double azimuth, Double relative) {
        // Every row goes into one table, and each group must be a Traverse2, as the cast below
        // requires.
        StringBuilder html = new StringBuilder("<table border=\"1\" cellspacing=\"0\">");
        for (Object item : groups == null ? new ArrayList<>() : groups) {
            Traverse2 group = (Traverse2) item;
            // r is the zero-based round index, printed one-based; it also selects the same round
            // in the back sight's group.
            for (int r = 0; r < group.stations.size(); r++) {
                Traverse round = group.stations.get(r);
                for (int i = 0; i < round.getStationCount(); i++) {
                    Sight sight = round.getStation(i);
                    ReportBuilder.appendRowStart(html);
                    ReportBuilder.appendValue(html, group.routeName);
                    ReportBuilder.appendValue(html, String.valueOf(r + 1));
                    ReportBuilder.appendValue(html, sight.name);
                    // Direction, mean reading and angle error are shown only for complete sights;
                    // an incomplete sight leaves those cells empty.
                    ReportBuilder.appendValue(html, sight.isComplete() ? CoordUtil.formatDmsSymbols(faceMean(sight)) : "");
                    ReportBuilder.appendValue(html, sight.isComplete() ? format(sight.averageReading(), "%.4f") : "");
                    ReportBuilder.appendValue(html, sight.isComplete() ? format(sight.angleError(), "%.1f") : "");
                    // The back sight is the complete sight in the group named after this sight's
                    // point that points back to this group's station, in the same round.
                    Sight back = sight.isComplete() ? backSight(groups, group.routeName, sight.name, r) : null;
                    if (back != null && times != null) {
                        // Example: D 250 m against a back distance of 250.004 m differs by 4 mm;
                        // with times 2, fixed 3 and ratio 2 the limit is 2 × (3 + 2 × 0.25) = 7
                        // mm, so the cell stays plain.
                        double d = sight.meanHorizontalDistance(), diff = Math.abs(d - back.meanHorizontalDistance()) * 1000;
                        limitCell(html, format(diff, "%.1f") + " mm", diff > times * (fixed + ratio * d / 1000));
                    }
                    if (back != null && relative != null) {
                        // Example: 4 mm over 250 m is 0.000016, shown as 1/62500; with relative
                        // 50000 the product is 0.8, not above 1, so it passes. A zero difference
                        // prints "0".
                        double d = sight.meanHorizontalDistance(), share = Math.abs(d - back.meanHorizontalDistance()) / d;
                        limitCell(html, share == 0 ? "0" : "1/" + Math.round(1 / share), share * relative > 1);
                    }
                    // The closure cell is added once per round, on its last sight, and only for a
                    // closed round; the misclosure is compared by absolute value.
                    if (azimuth != null && i == round.getStationCount() - 1 && round.isClosed()) {
                        limitCell(html, format(round.getAzimuthMisclosure(), "%.1f") + "″", Math.abs(round.getAzimuthMisclosure()) > azimuth);
                    }
                    ReportBuilder.appendRowEnd(html);
                }
            }
        }
        return html.append("</table>").toString();
    }

    private static void limitCell(StringBuilder html, String text, boolean exceeded) {
        // A value beyond its limit goes in through appendRedValue, the only red cell writer used
        // here.
        if (exceeded) {
            ReportBuilder.appendRedValue(html, text);
        } else {
            ReportBuilder.appendValue(html, text);
        }
    }

    /** Face-mean direction in degrees: the left face and the right face less half a turn, averaged. */
    private static double faceMean(Sight sight) {
        // Sight angles are in radians, so both faces are converted to degrees before averaging.
        double left = Math.toDegrees(sight.faceLeft.horizontalAngle), right = Math.toDegrees(sight.faceRight.horizontalAngle);
        // Half a turn is taken off the face-right direction before averaging. Example: L 10, R
        // 190.002 gives (10 + 190.002 - 180) / 2 = 10.001; L 350, R 169.998 gives (350 + 169.998 +
        // 180) / 2 = 349.999.
        double mean = (left + right + (left > right ? 180 : -180)) / 2;
        // With both inputs below 360 the mean stays below 450, so one subtraction brings it into
        // range.
        return mean >= 360 ? mean - 360 : mean;
    }

    /** The complete sight of the station named point, in the same round, back to the station named station. */
    private static Sight backSight(List<?> groups, String station, String point, int round) {
        // Groups are matched by routeName; the round index must exist in that group, and the first
        // complete sight named after the station is returned.
        for (Object item : groups) {
            Traverse2 group = (Traverse2) item;
            if (group.routeName.equals(point) && round < group.stations.size()) {
                Traverse traverse = group.stations.get(round);
                for (int i = 0; i < traverse.getStationCount(); i++) {
                    if (traverse.getStation(i).name.equals(station) && traverse.getStation(i).isComplete()) {
                        return traverse.getStation(i);
                    }
                }
            }
        }
        return null;
    }

    public static String buildStationSummaryTable(List<?> groups) {
        return buildTraverseSummaryTable(groups);
    }

    private static String page(String body) {
        // Wraps a table in a minimal UTF-8 page, so the second and degree marks in the cells
        // display as written.
        return "<html><head><meta charset=\"utf-8\"/></head><body>" + body + "</body></html>";
    }

    public static String buildHtmlForAll(List<?> groups) {
        return page(buildTraverseSummaryTable(groups));
    }

    public static String buildHtmlReport(ArrayList<Traverse2> groups, Double first, Double second, Double third) {
        // The three limits feed the distance check as times, fixed and ratio; the azimuth and
        // relative checks stay off.
        return page(summaryTable(groups, first, second, third, null, null));
    }

    /** The summary, then the adjusted coordinates. */
    public static String buildHtmlReportWithCalc(ArrayList<Traverse2> groups, PointSet points, Double first, Double second) {
        // Here the two limits are the azimuth closure and the relative check, and the distance
        // check is off. The coordinate table follows in the same page, empty when no points are
        // given.
        StringBuilder html = new StringBuilder(summaryTable(groups, null, null, null, first, second));
        html.append("<table border=\"1\" cellspacing=\"0\">");
        if (points != null) {
            for (Point3D point : points.points) {
                ReportBuilder.appendRowStart(html);
                ReportBuilder.appendValue(html, point.name);
                ReportBuilder.appendValue(html, format(point.northing, "%.4f"));
                ReportBuilder.appendValue(html, format(point.easting, "%.4f"));
                ReportBuilder.appendValue(html, format(point.height, "%.4f"));
                ReportBuilder.appendRowEnd(html);
            }
        }
        return page(html.append("</table>").toString());
    }

    /** The records of the given stations. */
    public static List<TotalStationRecordEntity> loadRecords(List<SurveyStation> stations, TotalStationRecordEntityDao recordDao,
                                                            SurveyStationPointDao pointDao, String roundCode) {
        // Records are appended station by station, in the order of the list.
        List<TotalStationRecordEntity> records = new ArrayList<>();
        if (stations != null) {
            for (SurveyStation station : stations) {
                records.addAll(stationRecords(recordDao, station));
            }
        }
        return records;
    }

    /** Records as table rows: point, round, both faces, 2C and distance difference. */
    public static String toReportData(List<TotalStationRecordEntity> records) {
        StringBuilder html = new StringBuilder("<table border=\"1\" cellspacing=\"0\">");
        for (TotalStationRecordEntity record : records) {
            ReportBuilder.appendRowStart(html);
            ReportBuilder.appendValue(html, record.pointName);
            ReportBuilder.appendValue(html, String.valueOf(record.surveyTime));
            ReportBuilder.appendValue(html, record.leftHorizontalAngle == null ? "" : CoordUtil.formatDmsSymbols(record.leftHorizontalAngle));
            ReportBuilder.appendValue(html, record.rightHorizontalAngle == null ? "" : CoordUtil.formatDmsSymbols(record.rightHorizontalAngle));
            // 2C in seconds and the distance difference in millimetres, one decimal each;
            // half-measured records leave both cells empty.
            ReportBuilder.appendValue(html, format(getHorizontalDiff(record), "%.1f"));
            ReportBuilder.appendValue(html, format(mm(getDistanceDiff(record)), "%.1f"));
            ReportBuilder.appendRowEnd(html);
        }
        return html.append("</table>").toString();
    }

    private static String dataUrl(String html) {
        // getBytes uses the platform default charset, UTF-8 on Android, matching the charset named
        // in the URL; NO_WRAP keeps the base64 on one line, since line breaks would split the URL.
        return "data:text/html;charset=utf-8;base64," + Base64.encodeToString(html.getBytes(), Base64.NO_WRAP);
    }

    public static String buildReportPage(String rows) {
        // The page is returned as a data URL, not as HTML text.
        return dataUrl(page(rows));
    }

    public static String buildResultPage(String rows) {
        // Built exactly as buildReportPage.
        return dataUrl(page(rows));
    }

    /**
     * Fits the measured points onto the known ones by a plane similarity transform (least squares
     * over the names both sets hold) plus the mean height shift, and returns all measured points
     * transformed. With fewer than two common points the measured points come back unchanged.
     */
    public static PointSet adjustTraverse(PointSet measured, PointSet known, ValueTable table, Boolean weighted) {
        List<Point3D[]> common = new ArrayList<>();
        // Pairs are formed by point name; a null known set gives no pairs, and the measured set
        // must not be null.
        for (Point3D point : measured.points) {
            Point3D target = known == null ? null : known.findPoint(point.name);
            if (target != null) {
                common.add(new Point3D[]{point, target});
            }
        }
        PointSet result = new PointSet();
        // With fewer than two pairs scale and rotation cannot be solved, so copies of the measured
        // points are returned.
        if (common.size() < 2) {
            for (Point3D point : measured.points) {
                result.addPoint(point.copy());
            }
            return result;
        }
        // The centroids of both sets are taken first, so the fit below only has to find scale and
        // rotation. The height shift is the mean of known minus measured heights, with null
        // heights read as 0.
        double ex = 0, nx = 0, ey = 0, ny = 0, dh = 0;
        for (Point3D[] pair : common) {
            ex += pair[0].easting;
            nx += pair[0].northing;
            ey += pair[1].easting;
            ny += pair[1].northing;
            dh += value(pair[1].height) - value(pair[0].height);
        }
        int n = common.size();
        ex /= n;
        nx /= n;
        ey /= n;
        ny /= n;
        dh /= n;
        // With centred measured (x, y) and known (u, v), a = Σ(xu + yv) / Σ(x² + y²) and b = Σ(xv
        // − yu) / Σ(x² + y²) are the least-squares scale times the cosine and sine of the
        // rotation. Example: known points equal to the measured ones turned by 90 degrees give a =
        // 0, b = 1.
        double sxx = 0, sa = 0, sb = 0;
        for (Point3D[] pair : common) {
            double x = pair[0].easting - ex, y = pair[0].northing - nx;
            double u = pair[1].easting - ey, v = pair[1].northing - ny;
            sxx += x * x + y * y;
            sa += x * u + y * v;
            sb += x * v - y * u;
        }
        double a = sa / sxx, b = sb / sxx;
        for (Point3D point : measured.points) {
            double x = point.easting - ex, y = point.northing - nx;
            // Each measured point is centred on the measured centroid, turned and scaled, then
            // moved to the known centroid. The arguments are given as name, easting, northing,
            // height, as in loadStationPoints.
            result.addPoint(new Point3D(point.name, ey + a * x - b * y, ny + b * x + a * y, value(point.height) + dh));
        }
        return result;
    }

    private static double value(Double number) {
        // A missing value reads as 0.0, used for heights in the transform and in
        // loadStationPoints.
        return number == null ? 0.0 : number;
    }

    /** The measured coordinates of a station's records, by point name. */
    public static CacheManager loadStationPoints(Object pointSource, Object project, TotalStationRecordEntityDao recordDao,
                                                 SurveyStation station) {
        CacheManager cache = new CacheManager();
        // Only records with both face-left plane coordinates are registered, a null height
        // counting as 0; the face-right coordinates are not read.
        for (TotalStationRecordEntity record : stationRecords(recordDao, station)) {
            if (record.leftN != null && record.leftE != null) {
                cache.register(new Point3D(record.pointName, record.leftE, record.leftN, value(record.leftZ)));
            }
        }
        return cache;
    }

    /**
     * The 2C of the current point in every measured round and how far each round's direction,
     * reduced to the first point, lies from the mean over the rounds (seconds), where they exceed
     * the station's stored tolerance (2C and between-round limits, as the station report reads them).
     */
    public static ReportBuilder buildRepeatMeasureResult(TotalStationRecordEntityDao dao, SurveyStation station,
                                                         List<SurveyStationPoint> points, SurveyStationPoint point,
                                                         Integer roundIndex, String surveyType, FaceState face) {
        ReportBuilder report = new ReportBuilder();
        List<TotalStationRecordEntity> records = stationRecords(dao, station);
        // The first station point is the reference each round's direction is reduced to; without
        // points the reference is 0, so raw directions are compared.
        SurveyStationPoint first = points == null || points.isEmpty() ? null : points.get(0);
        Map<Integer, Double> reduced = new java.util.TreeMap<>();
        // The limits come from the station's check parameters; a null config becomes a fresh
        // ReportConfig so the field reads below cannot fail.
        ReportConfig limits = TraverseReportBuilder.buildCheckParams(station, surveyType == null ? "" : surveyType);
        limits = limits == null ? new ReportConfig() : limits;
        for (TotalStationRecordEntity record : records) {
            // Only closed records of the current point are checked. Point ids are compared
            // exactly, so the point's closure record is not included.
            if (point == null || point.stationCode == null || !point.stationCode.equals(record.pointId)
                    || isRecordNotClosed(record)) {
                continue;
            }
            CheckResult twoC = new CheckResult();
            twoC.pointName = record.pointName;
            twoC.fromIndex = record.surveyTime;
            twoC.itemType = "2C";
            twoC.value = getHorizontalDiff(record);
            twoC.unit = "\"";
            // A 2C item is reported only when its check is on and its absolute value is beyond the
            // absolute limit.
            if (over(limits.checkTwoC, twoC.value, limits.twoCLimit)) {
                twoC.limit = limits.twoCLimit;
                report.addItem(twoC);
            }
            // The reference is the first point's mean direction in the same round; when that point
            // has no closed record in the round, this round is left out of the spread.
            Double zero = first == null ? Double.valueOf(0.0) : meanDirection(records, first.stationCode, record.surveyTime);
            if (zero != null) {
                // Reduced directions are normalized to [0, 360); one entry per round, a later
                // record of the same round replacing an earlier one.
                reduced.put(record.surveyTime, normalize(meanDirection(record) - zero));
            }
        }
        // The spread needs at least two rounds to compare.
        if (reduced.size() > 1) {
            double mean = 0;
            for (Double value : reduced.values()) {
                mean += value;
            }
            // Example: reduced directions 45.0010 and 45.0020 average 45.0015, so the rounds lie
            // -1.8 and +1.8 seconds from the mean.
            mean /= reduced.size();
            for (Map.Entry<Integer, Double> entry : reduced.entrySet()) {
                CheckResult spread = new CheckResult();
                // point is never null here: a null point skips every record and leaves the map
                // empty.
                spread.pointName = point.code;
                spread.fromIndex = entry.getKey();
                spread.itemType = "round";
                spread.value = (entry.getValue() - mean) * 3600.0;
                spread.unit = "\"";
                if (over(limits.checkTwoCSpread, spread.value, limits.twoCSpreadLimit)) {
                    spread.limit = limits.twoCSpreadLimit;
                    report.addItem(spread);
                }
            }
        }
        return report;
    }

    /** A checked value beyond its limit, as the station report compares them. */
    private static boolean over(Boolean checked, Double value, Double limit) {
        // Value and limit are compared by magnitude, so a negative limit acts like its positive. A
        // check that is off, or a missing value or limit, never reports.
        return Boolean.TRUE.equals(checked) && value != null && limit != null && Math.abs(value) > Math.abs(limit);
    }

    public static ReportBuilder validateSurvey(TotalStationRecordEntityDao dao, SurveyStation station,
                                               List<SurveyStationPoint> points, SurveyStationPoint point,
                                               Integer roundIndex, String surveyType, FaceState face) {
        return buildRepeatMeasureResult(dao, station, points, point, roundIndex, surveyType, face);
    }

    /** Mean direction of both faces: (L + R ± 180) / 2. */
    static double meanDirection(TotalStationRecordEntity record) {
        // The face-right reading is turned by 180 and its signed offset from face left halved, so
        // the mean stays right across 0/360. Example: L 359.999, R 180.003 gives 0.004, half
        // 0.002, mean 360.001, normalized to 0.001. Both faces must be set.
        return normalize(record.leftHorizontalAngle + signed(record.rightHorizontalAngle + 180.0 - record.leftHorizontalAngle) / 2.0);
    }

    private static Double meanDirection(List<TotalStationRecordEntity> records, String pointId, Integer round) {
        // The first closed record of that point in that round is used.
        for (TotalStationRecordEntity record : records) {
            if (pointId != null && pointId.equals(record.pointId) && round != null && round.equals(record.surveyTime)
                    && !isRecordNotClosed(record)) {
                return meanDirection(record);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- dialogs

    private static void alert(Activity activity, String title, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The OK button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    private static String name(TotalStationRecordEntity record) {
        // A missing record or name gives an empty dialog title.
        return record == null || record.pointName == null ? "" : record.pointName;
    }

    public static void showBluetoothLostDialog(Activity activity) {
        if (activity != null) {
            alert(activity, activity.getString(R.string.confirm_prompt_title), activity.getString(R.string.bluetooth_connect_lost));
        }
    }

    /** Asks whether to drop the link to the named instrument, and drops it on yes. */
    public static void showBluetoothDisconnectDialog(final Activity activity, String deviceName) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Cancel only dismisses; the disconnect runs only on the positive button, and the device
        // manager is fetched when that button is pressed, not when the dialog is built.
        new AlertDialog.Builder(activity).setTitle(R.string.confirm_prompt_title)
                .setMessage(activity.getString(R.string.measure_bluetooth_disconnect_current, deviceName))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PocketHub.getDeviceManager(activity).disconnect();
                    }
                }).show();
    }

    /** A face-left zenith angle above 180: the instrument is on face right. */
    public static void showVerticalAboveDialog(Activity activity, Object subject) {
        if (activity != null) {
            // The title is the generic prompt, unlike the point-named titles of the other record
            // dialogs.
            alert(activity, activity.getString(R.string.confirm_prompt_title), activity.getString(R.string.measure_face_left_expected));
        }
    }

    public static void showVerticalBelowDialog(Activity activity, TotalStationRecordEntity record) {
        if (activity != null) {
            // The title is the record's point name, empty when there is none.
            alert(activity, name(record), activity.getString(R.string.measure_face_right_expected));
        }
    }

    public static void warnLeftFaceInvalid(Activity activity, TotalStationRecordEntity record) {
        // Delegates to showVerticalAboveDialog, so the warning says face left was expected.
        showVerticalAboveDialog(activity, record);
    }

    public static void warnRightFaceInvalid(Activity activity, TotalStationRecordEntity record) {
        // Delegates to showVerticalBelowDialog, titled with the record's point name.
        showVerticalBelowDialog(activity, record);
    }

    private static void showTargetMismatch(Activity activity, TotalStationRecordEntity record, Double horizontal, String values) {
        if (activity != null) {
            // The message template gets the formatted Hz and the values text; a null Hz shows
            // empty.
            alert(activity, name(record), activity.getString(R.string.measure_target_mismatch,
                    horizontal == null ? "" : CoordUtil.formatDmsSymbols(horizontal), values));
        }
    }

    public static void showHorizontalErrorDialog(Activity activity, TotalStationRecordEntity record, Double horizontal,
                                                 Double horizontalDistance) {
        // The variants below differ only in their values text: one distance, or two joined with a
        // slash, four decimals each, empty for null.
        showTargetMismatch(activity, record, horizontal, format(horizontalDistance, "%.4f"));
    }

    public static void showSurveyErrorDialog(Activity activity, TotalStationRecordEntity record, Double horizontal,
                                             Double horizontalDistance, Double slopeDistance) {
        showTargetMismatch(activity, record, horizontal, format(horizontalDistance, "%.4f") + " / " + format(slopeDistance, "%.4f"));
    }

    public static void showAngleMismatch(Activity activity, TotalStationRecordEntity record, Double horizontal, Double distance) {
        showTargetMismatch(activity, record, horizontal, format(distance, "%.4f"));
    }

    public static void showAngleMismatchWithHeight(Activity activity, TotalStationRecordEntity record, Double horizontal,
                                                   Double distance, Double height) {
        showTargetMismatch(activity, record, horizontal, format(distance, "%.4f") + " / " + format(height, "%.4f"));
    }

    public static void showExistingDataDialog(Activity activity, TotalStationRecordEntity record) {
        if (activity != null) {
            // The title is the point name and the message is fixed; no record values are formatted
            // in.
            alert(activity, name(record), activity.getString(R.string.measure_record_exists));
        }
    }

    public static void showRecordState(Activity activity, TotalStationRecordEntity record) {
        if (activity != null) {
            // Shows 2C in seconds and the distance difference in millimetres, as the record table
            // does.
            alert(activity, name(record), activity.getString(R.string.measure_record_state,
                    format(getHorizontalDiff(record), "%.1f"), format(mm(getDistanceDiff(record)), "%.1f")));
        }
    }

    /** True when a value is set and lies beyond its limit. */
    public static boolean exceeds(Double value, Number limit) {
        // A limit of zero or below turns the check off; the value is compared by magnitude.
        // Example: 2C of -12.5 against limit 10 exceeds.
        return value != null && limit != null && limit.doubleValue() > 0 && Math.abs(value) > limit.doubleValue();
    }

    /** After a face is saved: when 2C or the distance difference is beyond its limit, says so. */
    private static void checkLimits(Activity activity, TotalStationRecordEntity record, Double horizontalDiff,
                                    Double distanceDiff, Number horizontalLimit, Number distanceLimit) {
        if (activity == null) {
            return;
        }
        // Both checks are evaluated, so the message carries both values and limits even when only
        // one is exceeded. The distance limit is in metres, like the difference, and both are
        // shown in millimetres.
        boolean angle = exceeds(horizontalDiff, horizontalLimit);
        boolean distance = exceeds(distanceDiff, distanceLimit);
        if (angle || distance) {
            alert(activity, name(record), activity.getString(R.string.measure_limit_exceeded,
                    format(horizontalDiff, "%.1f"), String.valueOf(horizontalLimit),
                    format(mm(distanceDiff), "%.1f"), format(mm(distanceLimit), "%.1f")));
        }
    }

    /**
     * This and the follow-up entry points below all end in checkLimits with the same four values,
     * so each shows the same limit alert.
     */
    public static void finishSaveWithCheck(Activity activity, TotalStationRecordEntity record, Object reverse,
                                           Double horizontalDiff, Double distanceDiff, Number horizontalLimit,
                                           Number distanceLimit) {
        checkLimits(activity, record, horizontalDiff, distanceDiff, horizontalLimit, distanceLimit);
    }

    public static void showMeasureHintDialog(Activity activity, List<SurveyStationPoint> points, Integer roundIndex,
                                             Integer pointIndex, TotalStationRecordEntity record, Double horizontalDiff,
                                             Double distanceDiff, Number horizontalLimit, Number distanceLimit, Object extra) {
        checkLimits(activity, record, horizontalDiff, distanceDiff, horizontalLimit, distanceLimit);
    }

    public static void showRightMeasureHint(Activity activity, List<SurveyStationPoint> points, Integer roundIndex,
                                            Integer pointIndex, TotalStationRecordEntity record, Double horizontalDiff,
                                            Double distanceDiff, Number horizontalLimit, Number distanceLimit, Object extra) {
        checkLimits(activity, record, horizontalDiff, distanceDiff, horizontalLimit, distanceLimit);
    }

    public static void afterLeftSurvey(Activity activity, List<SurveyStationPoint> points, Integer roundIndex,
                                       Integer pointIndex, TotalStationRecordEntity record, Double horizontalDiff,
                                       Double distanceDiff, Number horizontalLimit, Number distanceLimit, Object extra) {
        checkLimits(activity, record, horizontalDiff, distanceDiff, horizontalLimit, distanceLimit);
    }

    public static void afterRightSurvey(Activity activity, List<SurveyStationPoint> points, Integer roundIndex,
                                        Integer pointIndex, TotalStationRecordEntity record, Double horizontalDiff,
                                        Double distanceDiff, Number horizontalLimit, Number distanceLimit, Object extra) {
        checkLimits(activity, record, horizontalDiff, distanceDiff, horizontalLimit, distanceLimit);
    }

    public static void showMeasureDifferenceDialog(Activity activity, SurveyStation station, List<SurveyStationPoint> points,
                                                   Integer pointIndex, TotalStationRecordEntity record, Double horizontalDiff,
                                                   Double distanceDiff, Number horizontalLimit, Number distanceLimit,
                                                   Object start, Object end, Object surveyMode) {
        checkLimits(activity, record, horizontalDiff, distanceDiff, horizontalLimit, distanceLimit);
    }

    public static void showRightMeasureDialog(Activity activity, SurveyStation station, List<SurveyStationPoint> points,
                                              Integer pointIndex, TotalStationRecordEntity record, Double horizontalDiff,
                                              Double distanceDiff, Number horizontalLimit, Number distanceLimit,
                                              Object start, Object end, Object surveyMode) {
        checkLimits(activity, record, horizontalDiff, distanceDiff, horizontalLimit, distanceLimit);
    }

    public static void afterLeftSurveyOnStation(Activity activity, SurveyStation station, List<SurveyStationPoint> points,
                                                Integer pointIndex, TotalStationRecordEntity record, Double horizontalDiff,
                                                Double distanceDiff, Number horizontalLimit, Number distanceLimit,
                                                Object firstAngle, Object extra, Object surveyMode) {
        checkLimits(activity, record, horizontalDiff, distanceDiff, horizontalLimit, distanceLimit);
    }

    public static void afterRightSurveyOnStation(Activity activity, SurveyStation station, List<SurveyStationPoint> points,
                                                 Integer pointIndex, TotalStationRecordEntity record, Double horizontalDiff,
                                                 Double distanceDiff, Number horizontalLimit, Number distanceLimit,
                                                 Object start, Object end, Object surveyMode) {
        checkLimits(activity, record, horizontalDiff, distanceDiff, horizontalLimit, distanceLimit);
    }
}
