/*
 * Turns stored total-station records into Traverse check results. Records are matched to the
 * expected station points, each point becomes a Sight (a blank one when no record matches), and
 * the Sights are loaded into a Traverse in point order. computeTraverseResult does this for every
 * surveyTime round, builds a ReportConfig from the JSON params, hands it to Traverse.checkLeg and
 * returns the filled ReportBuilder. buildCheckReport keeps only one round and takes its limits
 * from buildCheckParams, which reads the station's JSON attachment. It runs its own pairwise and
 * per-Sight checks into two builders and flattens their text into trimmed lines.
 * loadReportTemplates fills static message lists on TraverseChecks and CellGrouper, and loads each
 * one only while it is still empty.
 */
package com.soldelio.pocket.ui.totalstation.closure;

import android.content.Context;

import com.soldelio.geodesy.adjust.GeoMath;
import com.soldelio.model.CheckResult;
import com.soldelio.model.ReportBuilder;
import com.soldelio.model.ReportConfig;
import com.soldelio.model.Sight;
import com.soldelio.model.Traverse;
import com.soldelio.model.TraverseChecks;
import com.soldelio.grouping.CellGrouper;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.web.sdk.model.upload.SurveyType;
import com.soldelio.web.sdk.model.upload.ToleranceSetting;
import com.google.common.primitives.Doubles;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields and every method is static; only loadReportTemplates touches shared state, by
 * writing static lists on TraverseChecks and CellGrouper.
 */
public final class TraverseReportBuilder {

    /**
     * 计算导线测量测量的检校结果
     *
     * @param records 导线测量的记录
     * @return 检校结果; null when there are no params or the check could not be computed
     */
    public static ReportBuilder computeTraverseResult(final List<SurveyStationPoint> points, List<TotalStationRecordEntity> records, String type, Boolean isLeftType, String stationName, String params) {

        // Null or empty params returns null before the records are touched. A null result
        // therefore means either no tolerance text or a failure caught below.
        if (Strings.isNullOrEmpty(params))
            return null;
        // Everything after this runs inside one try, and each of these ends in the catch, which
        // logs and returns null: a duplicate index key, a null surveyTime, a null isLeftType, or a
        // tolerance field that is null or not numeric.
        try {
            // Indexes the records by round and point; for example, surveyTime 3 and pointId "A"
            // give the key "3_A". Maps.uniqueIndex throws when two records share a key, so a
            // repeated point within one round makes the whole method return null.
            Map<String, TotalStationRecordEntity> index = Maps.uniqueIndex(records, new Function<TotalStationRecordEntity, String>() {
                @Override
                public String apply(TotalStationRecordEntity f) {
                    return f.surveyTime + "_" + f.pointId;
                }
            });

            // Used only as an ordered set of distinct rounds. The values stay null, and the
            // LinkedHashMap keeps the rounds in the order they first appear in records; for
            // example, surveyTimes 2, 2, 1 give the keys "2", "1".
            Map<String, List<TotalStationRecordEntity>> stations = new LinkedHashMap<>();

            // 设站的个数
            for (TotalStationRecordEntity record : records) {
                // The key is the same text that string concatenation produced for the index above,
                // so key + "_" + stationCode later rebuilds an index key exactly.
                if (!stations.containsKey(record.surveyTime.toString())) {
                    stations.put(record.surveyTime.toString(), null);
                }
            }

            // Every branch below assigns builder, so null is returned only from the early exit or
            // the catch.
            ReportBuilder builder = null;
            // The face number is passed unchanged to checkLeg: 1 when isLeftType is true, 2
            // otherwise.
            Integer face;
            if (isLeftType.booleanValue()) {
                face = Integer.valueOf(1);
            } else {
                face = Integer.valueOf(2);
            }

            Traverse traverse = new Traverse();

            // Adds one Sight per expected point per round, with rounds in the outer loop and
            // points in the inner loop. So 2 rounds and 3 points give 6 Sights, ordered P1, P2, P3
            // for the first round and then P1, P2, P3 again. A point with no record still gets a
            // Sight, which keeps every round the same length.
            for (String key : stations.keySet()) {
                for (SurveyStationPoint point : points) {
                    // Matches pointId to stationCode exactly, case included; buildCheckReport
                    // below matches the same pair ignoring case.
                    String recordKey = key + "_" + point.stationCode;
                    TotalStationRecordEntity record = index.get(recordKey);
                    if (record != null) {
                        traverse.addStation(Sight.create(record.pointName, record.leftHorizontalAngle, record.leftVerticalAngle, record.leftSlopeDistance, record.rightHorizontalAngle, record.rightVerticalAngle, record.rightSlopeDistance));
                    } else {
                        // The placeholder carries point.code as its name and null for all six
                        // readings.
                        traverse.addStation(Sight.create(point.code, null, null, null, null, null, null));
                    }
                }
            }

            // 获得导线的精度等级，参数等
            if (type.equals("closed_traverse") || type.equals("lian_xi_ce_liang_shiuping") || type.equals("lian_xi_ce_liang_shiuping_2") || type.equals("") || type.equals("traverse") || type.equals("connecting_traverse")) {
                // The listed types read params as SurveyType. If parsing gives null, the tolerance
                // access below throws and the method returns null through the catch.
                SurveyType surveyType = JsonUtil.fromJsonAs(params, SurveyType.class);
                // Without a tolerance block, an empty builder is returned and no check runs.
                if (surveyType.tolerance != null) {
                    ReportConfig config = new ReportConfig();
                    builder = new ReportBuilder();
                    new ReportBuilder();

                    config.checkClosure = Boolean.TRUE;
                    // Each limit goes through toString and Double.parseDouble, so any numeric
                    // field type is accepted; a null field throws here.
                    config.closureLimit = Double.parseDouble(surveyType.tolerance.misclosure.toString());
                    config.checkTwoC = Boolean.TRUE;
                    config.twoCLimit = Double.parseDouble(surveyType.tolerance.horizontalDiff.toString());
                    config.checkHorizontalDistance = Boolean.TRUE;
                    config.horizontalDistanceLimit = Double.parseDouble(surveyType.tolerance.distanceDiff.toString());

                    // Only the closure, 2C and horizontal-distance checks are switched on for this
                    // family. checkLeg writes its findings into builder, and builder is what the
                    // method returns.
                    traverse.checkLeg(config, builder, stationName, face);
                } else {
                    builder = new ReportBuilder();
                }
            } else if (type.equals("multi_observation_number_angle") || type.equals("") || type.equals("")) {
                // The multi-observation type reads the same params as ToleranceSetting and
                // switches on six checks: 2C, closure, 2C spread, index error, index error spread
                // and slope distance.
                ToleranceSetting toleranceSetting = JsonUtil.fromJsonAs(params, ToleranceSetting.class);

                if (toleranceSetting.tolerance != null) {
                    ReportConfig config = new ReportConfig();
                    builder = new ReportBuilder();
                    new ReportBuilder();

                    config.checkTwoC = Boolean.TRUE;
                    config.twoCLimit = Double.parseDouble(toleranceSetting.tolerance.horizontalYch2chc.toString());
                    config.checkClosure = Boolean.TRUE;
                    config.closureLimit = Double.parseDouble(toleranceSetting.tolerance.horizontalBchglc.toString());
                    config.checkTwoCSpread = Boolean.TRUE;
                    config.twoCSpreadLimit = Double.parseDouble(toleranceSetting.tolerance.horizontalChjzhc.toString());


                    config.checkIndexError = Boolean.TRUE;
                    config.indexErrorLimit = Double.parseDouble(toleranceSetting.tolerance.verticalYchzbhc.toString());
                    config.checkIndexErrorSpread = Boolean.TRUE;
                    config.indexErrorSpreadLimit = Double.parseDouble(toleranceSetting.tolerance.verticalTfxzbhc.toString());
                    config.checkSlopeDistance = Boolean.TRUE;
                    config.slopeDistanceLimit = Double.parseDouble(toleranceSetting.tolerance.sdZdjjljc.toString());

                    traverse.checkLeg(config, builder, stationName, face);
                } else builder = new ReportBuilder();
            } else {
                // Any other type gets an empty builder, so only missing params or an exception
                // yield null.
                builder = new ReportBuilder();
            }
            return builder;
        } catch (Exception e) {
            Log2.logException(e);
            return null;
        }
    }

    /** The name the auto-survey screens use for {@link #buildCheckReport}. */
    public static List<String> build(SurveyStation station, String sightType, List<SurveyStationPoint> points, List<TotalStationRecordEntity> records, int traverseId) {
        // Passes every argument through unchanged, so the caller's records list is filtered in
        // place exactly as in buildCheckReport.
        return buildCheckReport(station, sightType, points, records, traverseId);
    }

    /**
     * 执行检校报告
     *
     * @param station   测站
     * @param sightType 测量类型
     * @param points    测站上应须测点
     * @param records   测量记录
     * @return 以段落为单位，一定的换行格式的文本报告
     */
    public static List<String> buildCheckReport(SurveyStation station, String sightType, final List<SurveyStationPoint> points, List<TotalStationRecordEntity> records, final int traverseId) {

        // Any exception is logged and turned into an empty list, so callers see the same result
        // for a failure as for a traverse with nothing to report.
        try {

            // Removes, in place from the caller's list, every record whose surveyTime is not
            // traverseId, so only one round is checked. The list must allow removal: an
            // unmodifiable list throws and the method returns an empty list. A null surveyTime
            // also throws here.
            Iterables.removeIf(records, new Predicate<TotalStationRecordEntity>() {
                @Override
                public boolean apply(TotalStationRecordEntity totalStationRecordEntity) {
                    return totalStationRecordEntity.surveyTime.intValue() != traverseId;
                }
            });
            Traverse traverse = new Traverse();

            // Adds one Sight per expected point, in points order. Iterables.find with a null
            // default returns the first record whose pointId equals the stationCode ignoring case,
            // so a later duplicate for the same point is ignored. A point with no record gets a
            // placeholder named point.code.
            for (SurveyStationPoint point : points) {
                // Copied into a final local so the anonymous Predicate can capture it.
                final SurveyStationPoint finalPoint = point;
                TotalStationRecordEntity record = Iterables.find(records, new Predicate<TotalStationRecordEntity>() {
                    @Override
                    public boolean apply(TotalStationRecordEntity totalStationRecordEntity) {
                        return totalStationRecordEntity.pointId.equalsIgnoreCase(finalPoint.stationCode);
                    }
                }, null);

                if (record != null) {
                    traverse.addStation(Sight.create(record.pointName, record.leftHorizontalAngle, record.leftVerticalAngle, record.leftSlopeDistance, record.rightHorizontalAngle, record.rightVerticalAngle, record.rightSlopeDistance));
                } else {
                    traverse.addStation(Sight.create(point.code, null, null, null, null, null, null));
                }
            }
            // Limits come from the station's JSON attachment. When the attachment parses but has
            // no tolerance block, this is null, and the first read of a config field throws,
            // ending in the catch.
            ReportConfig config = buildCheckParams(station, sightType);
            // builderHead collects individual findings: per-face results, coinciding Sights and
            // over-limit items. builderText collects one summary item per enabled check. The head
            // text is printed before the summary text.
            ReportBuilder builderHead = new ReportBuilder();

            ReportBuilder builderText = new ReportBuilder();

            // Stored on the traverse so every CheckResult below can copy it into fromIndex.
            traverse.traverseId = traverseId;


            // Runs each Sight's per-face checks into builderHead. Only the last Sight, and only
            // when its name equals the first Sight's name, is passed
            // TraverseChecks.getDistanceMessage(37) instead of an empty label.
            for (int i = 0; i < traverse.getStationCount(); i++) {
                //计算观察值，校差
                Sight sight = traverse.legs.get(i);
                //附带确认检字计算
                if (traverse.legs.indexOf(sight) == traverse.getStationCount() - 1
                        && sight.name.equals(traverse.legs.get(0).name)) {
                    sight.checkFaces(config, builderHead, TraverseChecks.getDistanceMessage(37));
                } else {
                    sight.checkFaces(config, builderHead, "");
                }
            }
            // Compares every pair of complete Sights once, outer index before inner; for example,
            // 4 complete Sights give 6 pairs. For two Sights with different names,
            // GeoMath.sphericalAngleBetween receives each Sight's average reading, mean azimuth
            // and mean vertical angle. A result below 0.05 adds a code 103 item with the first
            // Sight in pointName and the second in remark.
            for (int outerIndex = 0; outerIndex < traverse.legs.size(); outerIndex++) {

                Sight lhs = traverse.legs.get(outerIndex);

                if (lhs.isComplete()) {
                    for (int innerIndex = outerIndex + 1; innerIndex < traverse.legs.size(); innerIndex++) {

                        Sight rhs = traverse.legs.get(innerIndex);
                        if (rhs.isComplete()) {

                            if (!lhs.name.replace("", "")
                                    .equals(rhs.name.replace("", ""))) {
                                //计算是否后前视重合
                                Double includeAngle = GeoMath.sphericalAngleBetween(lhs.averageReading(),
                                        lhs.meanAzimuth(), lhs.meanVerticalAngle(), rhs.averageReading(), rhs.meanAzimuth(),
                                        rhs.meanVerticalAngle());
                                // The test is strict, so a result of exactly 0.05 is not reported.
                                if (includeAngle < 0.05) {

                                    CheckResult f = new CheckResult();
                                    f.fromIndex = traverse.traverseId;
                                    f.message = "";
                                    f.group = 1;
                                    f.code = 103;
                                    f.pointName = lhs.name;
                                    f.remark = rhs.name;

                                    builderHead.addItem(f);
                                }
                            }

                        }

                    }
                }

            }


            // The summary checks need at least two Sights; with fewer, only the head findings
            // above are reported.
            if (traverse.getStationCount() > 0 && traverse.getStationCount() > 1) {



                // The three flag loops below require, in turn, at least one complete Sight, one
                // Sight with a non-null and valid left face, and one Sight with a non-null and
                // valid right face. These may be different Sights. If any of the three is missing,
                // builderText stays empty.
                Boolean hasCompleteLeg = Boolean.FALSE;
                for (int i = 0; i < traverse.legs.size(); i++) {

                    if (traverse.legs.get(i).isComplete()) {
                        hasCompleteLeg = Boolean.TRUE;
                    }
                }
                if (hasCompleteLeg) {
                    Boolean hasLeftFace = Boolean.FALSE;
                    for (int i = 0; i < traverse.legs.size(); i++) {

                        Sight sight = traverse.legs.get(i);
                        if (sight.faceLeft != null && sight.isLeftValid()) {

                            hasLeftFace = Boolean.TRUE;
                        }
                    }
                    if (hasLeftFace) {
                        Boolean hasRightFace = Boolean.FALSE;
                        for (int i = 0; i < traverse.legs.size(); i++) {

                            Sight sight = traverse.legs.get(i);
                            if (sight.faceRight != null && sight.isRightValid()) {
                                hasRightFace = Boolean.TRUE;
                            }
                        }

                        if (hasRightFace) {


                            Double maxAngleErrorDiff = 0.0;
                            Double maxCorrectionDiff = 0.0;
                            Double sideFisher = 0.0;
                            // Summary items start as blank CheckResults and are filled in place as
                            // the loops below find larger values. They are added to builderText
                            // only after all the loops finish.
                            CheckResult misclosureItem = new CheckResult();
                            CheckResult angleErrorDiffItem = new CheckResult();
                            CheckResult correctionDiffItem = new CheckResult();
                            misclosureItem.fromIndex = traverse.traverseId;
                            misclosureItem.message = TraverseChecks.getDistanceMessage(42);
                            misclosureItem.limit = config.closureLimit;
                            misclosureItem.unit = "";

                            // Keeps whichever of the azimuth and angle misclosures is larger in
                            // magnitude, sign included; on a tie the angle misclosure is used. For
                            // example, azimuth −6 and angle 4 give −6.
                            misclosureItem.value = Math.abs(traverse.getAzimuthMisclosure()) > Math.abs(traverse.getAngleMisclosure()) ? traverse.getAzimuthMisclosure() : traverse.getAngleMisclosure();
                            misclosureItem.code = 201;
                            Sight firstStation = traverse.getFirstStation();
                            Sight lastStation = traverse.getLastStation();
                            // Individual closure items need the first and last Sights to share a
                            // name and both be complete, plus checkClosure and a closed traverse.
                            // Each misclosure's magnitude is compared with the magnitude of
                            // closureLimit using a strict test. With limit 10, an azimuth
                            // misclosure of −12 adds a code 201 item, while an angle misclosure of
                            // 10 adds nothing.
                            if(firstStation.name.equals(lastStation.name) && traverse.legs.get(0).isComplete()&& traverse.legs.get(traverse.getStationCount()-1).isComplete()) {
                                if (config.checkClosure && traverse.isClosed()) {
                                    if(Math.abs(traverse.getAzimuthMisclosure()) > Math.abs(config.closureLimit)) {
                                        CheckResult f = new CheckResult();
                                        f.fromIndex = traverse.traverseId;
                                        f.message = TraverseChecks.getDistanceMessage(33);
                                        f.limit = config.closureLimit;
                                        f.value = traverse.getAzimuthMisclosure();
                                        f.unit = "";

                                        f.code = 201;

                                        builderHead.addItem(f);
                                    }
                                }
                                // The angle-misclosure item differs from the azimuth one only in
                                // its message, its group of 1 and its code of 202.
                                if (config.checkClosure && traverse.isClosed()) {
                                    if (Math.abs(traverse.getAngleMisclosure()) > Math.abs(config.closureLimit)) {
                                        CheckResult f = new CheckResult();
                                        f.fromIndex = traverse.traverseId;
                                        f.message = TraverseChecks.getDistanceMessage(34);
                                        f.group = 1;
                                        f.limit = config.closureLimit;
                                        f.value = traverse.getAngleMisclosure();
                                        f.unit = "";

                                        f.code = 202;
                                        builderHead.addItem(f);
                                    }
                                }
                            }
                            // For every pair of complete Sights, takes the outer Sight's
                            // angleError minus the inner Sight's. The summary item keeps the pair
                            // with the largest magnitude. The >= test lets a later equal pair
                            // replace an earlier one, and lets the first pair fill the item even
                            // when its difference is 0. For example, differences 3, −5, 5 leave
                            // the item on the pair with 5.
                            for (int outerIndex = 0; outerIndex < traverse.legs.size(); outerIndex++) {



                                for (int innerIndex = outerIndex + 1; innerIndex < traverse.legs.size(); innerIndex++) {

                                    if(traverse.legs.get(outerIndex).isComplete() && traverse.legs.get(innerIndex).isComplete())
                                    {
                                        Double angularError = traverse.legs.get(outerIndex).angleError() - traverse.legs.get(innerIndex).angleError();


                                        if(Math.abs(angularError) >= Math.abs(maxAngleErrorDiff))
                                         {

                                            angleErrorDiffItem.fromIndex = traverse.traverseId;
                                            angleErrorDiffItem.message = TraverseChecks.getDistanceMessage(35);
                                            angleErrorDiffItem.pointName = traverse.legs.get(outerIndex).name;
                                            angleErrorDiffItem.remark = traverse.legs.get(innerIndex).name;
                                            angleErrorDiffItem.limit = config.twoCSpreadLimit;
                                            angleErrorDiffItem.value = angularError;
                                            angleErrorDiffItem.unit = "";

                                            angleErrorDiffItem.code = 204;
                                            maxAngleErrorDiff = angularError;
                                        }
                                        // Separately from the summary, each pair whose difference
                                        // exceeds twoCSpreadLimit in magnitude becomes its own
                                        // code 207 item in builderHead. A difference equal to the
                                        // limit passes.
                                        if (config.checkTwoCSpread && Math.abs(angularError) > Math.abs(config.twoCSpreadLimit)) {
                                            CheckResult f = new CheckResult();
                                            f.fromIndex = traverse.traverseId;
                                            f.message = TraverseChecks.getDistanceMessage(35);
                                            f.pointName = traverse.legs.get(outerIndex).name;
                                            f.remark = traverse.legs.get(innerIndex).name;
                                            f.limit = config.twoCSpreadLimit;
                                            f.value = angularError;
                                            f.unit = "";

                                            f.code = 207;
                                            builderHead.addItem(f);
                                        }
                                    }

                                }
                            }


                            //角度上的比对
                            for (int outerIndex = 0; outerIndex < traverse.legs.size(); outerIndex++) {



                                for (int innerIndex = outerIndex + 1; innerIndex < traverse.legs.size(); innerIndex++) {

                                    if(traverse.legs.get(outerIndex).isComplete() && traverse.legs.get(innerIndex).isComplete())
                                    {

                                        // Applies the same pairwise scheme as above to
                                        // angularCorrection. The summary item uses code 207 and
                                        // indexErrorSpreadLimit, and each over-limit pair adds a
                                        // code 208 item when checkIndexErrorSpread is set.
                                        Double errorCorrectedAngle = traverse.legs.get(outerIndex).angularCorrection() - traverse.legs.get(innerIndex).angularCorrection();


                                        if(Math.abs(errorCorrectedAngle) >= Math.abs(maxCorrectionDiff))
                                        {

                                            correctionDiffItem.fromIndex = traverse.traverseId;
                                            correctionDiffItem.message = TraverseChecks.getDistanceMessage(36);
                                            correctionDiffItem.pointName = traverse.legs.get(outerIndex).name;
                                            correctionDiffItem.remark = traverse.legs.get(innerIndex).name;
                                            correctionDiffItem.limit = config.indexErrorSpreadLimit;
                                            correctionDiffItem.value = errorCorrectedAngle;
                                            correctionDiffItem.unit = "";

                                            correctionDiffItem.code = 207;
                                            maxCorrectionDiff = errorCorrectedAngle;
                                        }

                                        if (config.checkIndexErrorSpread && Math.abs(errorCorrectedAngle) > Math.abs(config.indexErrorSpreadLimit)) {
                                            CheckResult f = new CheckResult();
                                            f.fromIndex = traverse.traverseId;
                                            f.message = TraverseChecks.getDistanceMessage(36);
                                            f.pointName = traverse.legs.get(outerIndex).name;
                                            f.remark = traverse.legs.get(innerIndex).name;
                                            f.limit = config.indexErrorSpreadLimit;
                                            f.value = errorCorrectedAngle;
                                            f.unit = "";

                                            f.code = 208;

                                            builderHead.addItem(f);
                                        }
                                    }

                                }
                            }

                            // The three pairwise summaries are added only for enabled checks, and
                            // the misclosure summary also needs a closed traverse. With fewer than
                            // two complete Sights no pair exists, so the two spread items go in
                            // unfilled.
                            if (config.checkClosure && traverse.isClosed())
                                builderText.addItem(misclosureItem);
                            if (config.checkTwoCSpread)
                                builderText.addItem(angleErrorDiffItem);
                            if (config.checkIndexErrorSpread)
                                builderText.addItem(correctionDiffItem);
                            // Tracks per-Sight maxima over complete Sights only. The angle-error
                            // test is strict, so the first Sight with the largest magnitude wins,
                            // and all-zero errors leave angleErrorItem unfilled. The other three
                            // tests use <=, so the last Sight with the largest magnitude wins and
                            // zero values still fill the item. For example, horizontal differences
                            // 2, −4, 4 select the third Sight, with 4.
                            Double maxAngularError = 0.0;
                            Double maxHorizontalError = 0.0;
                            Double maxVerticalError = 0.0;
                            Double maxAngularCorrection = 0.0;
                            CheckResult angleErrorItem = new CheckResult();
                            CheckResult horizontalDiffItem = new CheckResult();
                            CheckResult verticalDiffItem = new CheckResult();
                            CheckResult correctionItem = new CheckResult();

                            for(int i = 0;i<traverse.legs.size();i++)
                            {
                                // Placeholder Sights for points without records are skipped here.
                                if (traverse.legs.get(i).isComplete()) {
                                    Sight sight = traverse.legs.get(i);



                                    //角度误差
                                    if (Math.abs(maxAngularError) < Math.abs(sight.angleError())) {
                                        maxAngularError = sight.angleError();

                                        angleErrorItem.fromIndex = traverse.traverseId;
                                        angleErrorItem.message = "";
                                        angleErrorItem.limit = config.twoCLimit;
                                        angleErrorItem.value = sight.angleError();
                                        angleErrorItem.unit = "";

                                        angleErrorItem.code = 203;
                                        angleErrorItem.pointName = sight.name;
                                        angleErrorItem.extra = "";

                                    }
                                    //平距误差
                                    if (Math.abs(maxHorizontalError) <= Math.abs(sight.horizontalDiffMm())) {
                                        maxHorizontalError = sight.horizontalDiffMm();

                                        horizontalDiffItem.fromIndex = traverse.traverseId;
                                        horizontalDiffItem.message = TraverseChecks.getDistanceMessage(43);
                                        horizontalDiffItem.limit = config.horizontalDistanceLimit;
                                        horizontalDiffItem.value = sight.horizontalDiffMm();
                                        horizontalDiffItem.unit = "";

                                        horizontalDiffItem.code = 210;
                                        horizontalDiffItem.pointName = sight.name;
                                        horizontalDiffItem.extra = "";

                                    }

                                    ///高差
                                    if (Math.abs(maxVerticalError) <= Math.abs(sight.slopeDistanceDiffMm())) {
                                        maxVerticalError = sight.slopeDistanceDiffMm();

                                        verticalDiffItem.fromIndex = traverse.traverseId;
                                        verticalDiffItem.message = TraverseChecks.getDistanceMessage(44);
                                        verticalDiffItem.limit = config.slopeDistanceLimit;
                                        verticalDiffItem.value = sight.slopeDistanceDiffMm();
                                        verticalDiffItem.unit = "";

                                        verticalDiffItem.code = 212;
                                        verticalDiffItem.pointName = sight.name;
                                        verticalDiffItem.extra = "";

                                    }



                                    ///最大的角度矫正
                                    if (Math.abs(maxAngularCorrection) <= Math.abs(sight.angularCorrection())) {
                                        // The correction summary carries indexErrorLimit as its
                                        // limit, and checkIndexError decides below whether it is
                                        // reported.
                                        maxAngularCorrection = sight.angularCorrection();

                                        correctionItem.fromIndex = traverse.traverseId;
                                        correctionItem.message = TraverseChecks.getDistanceMessage(45);
                                        correctionItem.limit = config.indexErrorLimit;
                                        correctionItem.value = sight.angularCorrection();
                                        correctionItem.unit = "";

                                        correctionItem.code = 206;
                                        correctionItem.pointName = sight.name;
                                        correctionItem.extra = "";
                                    }
                                }
                            }

                            // All four per-Sight maxima are always computed; each summary item is
                            // added only when its check flag is set.
                            if (config.checkTwoC)
                                builderText.addItem(angleErrorItem);
                            if (config.checkHorizontalDistance)
                                builderText.addItem(horizontalDiffItem);
                            if (config.checkSlopeDistance)
                                builderText.addItem(verticalDiffItem);
                            if (config.checkIndexError)
                                builderText.addItem(correctionItem);
                        }
                    }
                }
            }


            // Both builders are rendered with toLevelText, with every "-->" marker removed. The
            // head text comes first and is joined to the summary text by CRLF.
            String headText = builderHead.toLevelText().replace("-->", "");
            String pt = headText + "\r\n" + builderText.toLevelText().replace("-->", "");

            pt = pt.replace("", ".");
            // Runs of five spaces are removed before runs of four become a single space. With the
            // order reversed, a five-space run would leave two spaces instead of none.
            pt = pt.replace("     ", "");
            pt = pt.replace("    ", " ");
            pt = pt.replace("", "");
            // The cleaned text is split into trimmed lines, returned in reverse order.
            return splitReportLines(pt);
        } catch (Exception e) {
            Log2.logException(e);

            return Lists.newArrayList();
        }
    }

    /**
     * 构造导线的检校参数
     */
    public static ReportConfig buildCheckParams(SurveyStation station, String sightType) {
        // Returns a fresh ReportConfig with no checks set here when the attachment is null or
        // empty, or when the sight type belongs to neither family. It returns null only when the
        // attachment parses without a tolerance block. A null station throws here, and since this
        // method has no try, the exception reaches the caller.
        ReportConfig config = new ReportConfig();

        String params = station.attachment;


        if (!Strings.isNullOrEmpty(params)) {
            //连续导线测量
            if (sightType.equals("connecting_traverse") || sightType.equals("lian_xi_ce_liang_shiuping") || sightType.equals("lian_xi_ce_liang_shiuping_2") || sightType.equals("traverse") || sightType.equals("closed_traverse") || sightType.equals("")) {
                SurveyType surveyType = JsonUtil.fromJsonAs(station.attachment, SurveyType.class);
                if (surveyType == null || surveyType.tolerance == null) {
                    return null;
                }



                // The round count to check is taken from the station's grade.
                config.checkRoundCount = Boolean.TRUE;

                config.roundCount = station.grade;

                config.checkClosure = Boolean.TRUE;
                // Each limit is formatted with NumberFormatter and parsed with Doubles.tryParse,
                // which yields null rather than throwing when the text is not a number.
                config.closureLimit = Doubles.tryParse(NumberFormatter.format(surveyType.tolerance.misclosure));

                // 2C is checked only when horizontalDiff is present and not equal to the Integer
                // 1000. A field holding another numeric type never equals that Integer, so it
                // leaves the check on.
                config.checkTwoC = surveyType.tolerance.horizontalDiff != null && !surveyType.tolerance.horizontalDiff.equals(1000) ? Boolean.TRUE : Boolean.FALSE;
                // The limit is parsed even when the check is switched off.
                config.twoCLimit = Doubles.tryParse(NumberFormatter.format(surveyType.tolerance.horizontalDiff));

                // 2C spread follows the same 1000 rule, applied to its own field.
                config.checkTwoCSpread = surveyType.tolerance.horizontalDiffInOneSurveyTime != null && !surveyType.tolerance.horizontalDiffInOneSurveyTime.equals(1000) ? Boolean.TRUE : Boolean.FALSE;
                config.twoCSpreadLimit = Doubles.tryParse(NumberFormatter.format(surveyType.tolerance.horizontalDiffInOneSurveyTime));

                // Round direction and round horizontal-distance differences, like horizontal
                // distance below, are always switched on in this family, with no 1000 test.
                config.checkRoundDirectionDiff = Boolean.TRUE;
                config.roundDirectionDiffLimit = Doubles.tryParse(NumberFormatter.format(surveyType.tolerance.distanceDiffBetweenSurveyTime));

                config.checkRoundHorizontalDistanceDiff = Boolean.TRUE;
                config.roundHorizontalDistanceDiffLimit = Doubles.tryParse(NumberFormatter.format(surveyType.tolerance.distanceDsc));


                config.checkHorizontalDistance = Boolean.TRUE;
                config.horizontalDistanceLimit = Doubles.tryParse(NumberFormatter.format(surveyType.tolerance.distanceDiff));
                return config;


            } else if (sightType.equals("multi_observation_number_angle") || sightType.equals("")) {
                //测回法
                ToleranceSetting toleranceSetting = JsonUtil.fromJsonAs(station.attachment, ToleranceSetting.class);

                // A null parse result or a missing tolerance block gives null, as in the first
                // family.
                if (toleranceSetting == null || toleranceSetting.tolerance == null) {
                    return null;
                }


                // Every check in this family is switched on unconditionally, and unlike the first
                // family no round count is set.
                config.checkTwoC = Boolean.TRUE;
                config.twoCLimit = Doubles.tryParse(NumberFormatter.format(toleranceSetting.tolerance.horizontalYch2chc));

                config.checkClosure = Boolean.TRUE;
                config.closureLimit = Doubles.tryParse(NumberFormatter.format(toleranceSetting.tolerance.horizontalBchglc));
                config.checkTwoCSpread = Boolean.TRUE;
                config.twoCSpreadLimit = Doubles.tryParse(NumberFormatter.format(toleranceSetting.tolerance.horizontalChjzhc));

                config.checkRoundDirectionDiff = Boolean.TRUE;
                config.roundDirectionDiffLimit = Doubles.tryParse(NumberFormatter.format(toleranceSetting.tolerance.verticalChjjzhc));
                config.checkRoundTwoCDiff = Boolean.TRUE;
                config.roundTwoCDiffLimit = Doubles.tryParse(NumberFormatter.format(toleranceSetting.tolerance.horizontalTfx2chc));
                config.checkIndexError = Boolean.TRUE;
                config.indexErrorLimit = Doubles.tryParse(NumberFormatter.format(toleranceSetting.tolerance.verticalYchzbhc));
                config.checkRoundVerticalAngleDiff = Boolean.TRUE;
                config.roundVerticalAngleDiffLimit = Doubles.tryParse(NumberFormatter.format(toleranceSetting.tolerance.sdChjzhc));
                config.checkIndexErrorSpread = Boolean.TRUE;
                config.indexErrorSpreadLimit = Doubles.tryParse(NumberFormatter.format(toleranceSetting.tolerance.verticalTfxzbhc));
                config.checkRoundIndexErrorDiff = Boolean.TRUE;
                config.roundIndexErrorDiffLimit = Doubles.tryParse(NumberFormatter.format(toleranceSetting.tolerance.verticalCzjzbxc));
                config.checkRoundSlopeDistanceDiff = Boolean.TRUE;
                config.roundSlopeDistanceDiffLimit = Doubles.tryParse(NumberFormatter.format(toleranceSetting.tolerance.sdDshc));
                config.checkSlopeDistance = Boolean.TRUE;
                config.slopeDistanceLimit = Doubles.tryParse(NumberFormatter.format(toleranceSetting.tolerance.sdZdjjljc));

                return config;

            }

        }

        // Reached for an empty attachment or an unlisted sight type.
        return config;
    }


    /**
     * Splits only on CRLF and trims each line. String.split drops trailing empty pieces but keeps
     * empty ones in the middle. Lists.reverse returns a reversed view of the list, so text whose
     * lines are a, blank, b becomes b, empty, a.
     */
    private static List<String> splitReportLines(String pt) {
        List<String> txts = new ArrayList<String>();
        // Blank or whitespace-only text yields an empty list rather than a single empty line.
        if (pt.trim().length() <= 0)
            return txts;
        else {
            String[] lines = pt.split("\r\n");
            for (String line : lines) {
                txts.add(line.trim());
            }
        }
        return Lists.reverse(txts);
    }

    /**
     * 加载模板数据
     */
    public static void loadReportTemplates(Context context) {
        // Each list is loaded only when it is null or empty, so later calls keep the first load.
        // Any exception is ignored, and lists assigned before it stay in place.
        try {

            // The resource string arrays are copied into mutable lists.
            if (TraverseChecks.distanceMessages == null || TraverseChecks.distanceMessages.size() <= 0)
                TraverseChecks.distanceMessages = Lists.newArrayList(context.getResources().getStringArray(R.array.ccheckerttilarraylist));
            if (CellGrouper.names == null || CellGrouper.names.size() <= 0)
                CellGrouper.names = Lists.newArrayList(context.getResources().getStringArray(R.array.connecttrianglepairutilarrayList));

            if (TraverseChecks.miscMessages == null || TraverseChecks.miscMessages.size() <= 0)
                TraverseChecks.miscMessages = Lists.newArrayList(context.getResources().getStringArray(R.array.bhcjs_field));

            // Built in code as a fixed sequence of HTML fragments: row and cell openers, cell
            // closers, page heads and a page tail. Position is all that identifies an entry, so
            // inserting or removing one shifts every later index.
            if (TraverseChecks.angleMessages == null || TraverseChecks.angleMessages.size() <= 0) {
                ArrayList<String> angleMessages = new ArrayList<>();

                angleMessages.add("\"<tr  bgcolor='#EDEEEE'>><td colspan=\"");
                angleMessages.add(" height='30' align='left'><font face='Arial, Helvetica, sans-serif' size='2' color='#FFFFFF'><b>");
                angleMessages.add("");
                angleMessages.add("<tr bgcolor='#3797C7'><td colspan=");
                angleMessages.add(" height='30' align='left'><font face='Arial, Helvetica, sans-serif' size='2' color='#FFFFFF'><b>");
                angleMessages.add("");
                angleMessages.add("<tr bgcolor='#3797C7'><td colspan=");
                angleMessages.add(" height='30' align='center'><font face='Arial, Helvetica, sans-serif' size='2' color='#FFFFFF'><b>");
                angleMessages.add("");
                angleMessages.add("<tr height='25' bgcolor='#EDEEEE'>");
                angleMessages.add("");
                angleMessages.add("<td align='center' valign='center'><font face='Arial, Helvetica, sans-serif' size='2'>");
                angleMessages.add("</font></td>");
                angleMessages.add("<td align='left' valign='center'><font face='Arial, Helvetica, sans-serif' size='2' color='#FF0000'>");
                angleMessages.add("</font></td>");
                angleMessages.add("<td align='left' valign='center'><font face='Arial, Helvetica, sans-serif' size='2'>");
                angleMessages.add("</font></td>");
                angleMessages.add("<td align='center' valign='center'><font face='Arial, Helvetica, sans-serif' size='2'>");
                angleMessages.add("</font></td>");
                angleMessages.add("<td align='right' valign='center'><font face='Arial, Helvetica, sans-serif' size='2'>");
                angleMessages.add("</font></td>");
                angleMessages.add("<td align='right' valign='center'><font face='Arial, Helvetica, sans-serif' size='2' color='#FF0000'>");
                angleMessages.add("</font></td>");
                angleMessages.add("<td align='center' valign='center'><font face='Arial, Helvetica, sans-serif' size='2'  color='#FF0000'>");
                angleMessages.add("</font></td>");
                angleMessages.add("<td align='center' valign='center'><font face='Arial, Helvetica, sans-serif' size='2'>");
                angleMessages.add("</font></td>");
                angleMessages.add("head><table  width='100%'  border='0' align='center' cellspacing='0' cellpadding='0'>\t<tr><td width='80%' align='left' valign='top'> <table  width='100%'  border='0' align='center' cellspacing='1' cellpadding='1' bgcolor='#cccccc' bordercolor='#FFFFFF'  <tr>");
                angleMessages.add("<html><head><meta name='viewport' content='width=device-width, initial-scale=0.8' /></head><table  border='0' align='center' cellspacing='0' cellpadding='0'>\t<tr><td width='80%' align='left' valign='top'> <table border='0' align='center' cellspacing='1' cellpadding='1' bgcolor='#cccccc' bordercolor='#FFFFFF'  <tr>");
                angleMessages.add("</table></td> </tr></table> </html>");
                angleMessages.add("<html><head><meta name='viewport' content='width=device-width, initial-scale=0.8' /></head><table  width='100%' border='0' align='center' cellspacing='0' cellpadding='0'>\t<tr><td width='100%' align='left' valign='top'> <table  width='100%' border='0' align='center' cellspacing='1' cellpadding='1' bgcolor='#cccccc' bordercolor='#FFFFFF'  <tr>");
                // The static field is set only after the whole list has been built.
                TraverseChecks.angleMessages = angleMessages;
            }

        } catch (Exception ex) {

        }
    }
}
