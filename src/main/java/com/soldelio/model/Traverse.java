/*
 * Models one traverse as an ordered list of station sightings and runs quality checks on it,
 * writing CheckResult items into ReportBuilder objects. Stations join through addStation, which
 * also points each one back at this traverse. validate checks the whole traverse: station limits,
 * minimum content, closure and pairwise spreads. It sends individual exceedances to one builder
 * and the largest value of each kind to another. checkLeg runs the same kinds of checks centred on
 * one named station. A traverse counts as closed when its last station's name carries the "(闭)"
 * marker, and the misclosure and reduced-angle methods depend on that test.
 */
package com.soldelio.model;

import com.soldelio.geodesy.adjust.GeoMath;

import java.util.ArrayList;
import java.util.List;

public final class Traverse {
    /**
     * Copied into fromIndex of every CheckResult this class creates, so each reported item can be
     * traced back to its traverse.
     */
    public Integer traverseId = 0;
    //每次站点新建会把这个站点对象放到这个数组里面
    public ArrayList<Sight> legs = new ArrayList<Sight>();

    /**
     * 检查其他测站与给定观测的距离，小于 50mm 时报告疑似重点
     * @param report    检查结果列表
     * @param obs       被检查的观测
     * @param testIndex 被检查测站的索引，自身不参与比较
     */

    private void checkNearbyStations(final ReportBuilder report, final Observation obs, final Integer testIndex) {
        // Every station except the one under test is a candidate. Names are compared after
        // removing "(闭)", so a closing repeat of the observed point is not flagged as a near
        // duplicate of itself.
        for (int testAgainstIndex = 0; testAgainstIndex < legs.size(); testAgainstIndex++) {
            if (testAgainstIndex == testIndex) {
                continue;
            }
//            点名（去掉"(闭)"后）不同的测站才参与比较
            if (!legs.get(testAgainstIndex).name.replace("(闭)", "").equals(obs.pointName.replace("(闭)", ""))) {
                double posHeight = 0;
                double posX = 0;
                double posY = 0;
                // A complete station contributes its face-averaged distance and angles. Otherwise
                // the first valid single face is used, left before right, and a station with no
                // valid face is skipped.
                if (legs.get(testAgainstIndex).isComplete()) {
                    posHeight = legs.get(testAgainstIndex).averageReading();
                    posX = legs.get(testAgainstIndex).meanAzimuth();
                    posY = legs.get(testAgainstIndex).meanVerticalAngle();
                } else if (legs.get(testAgainstIndex).isLeftValid()) {
                    posHeight = legs.get(testAgainstIndex).faceLeft.slopeDistance;
                    posX = legs.get(testAgainstIndex).faceLeft.horizontalAngle;
                    posY = legs.get(testAgainstIndex).faceLeft.verticalAngle;
                } else if (legs.get(testAgainstIndex).isRightValid()) {
                    posHeight = legs.get(testAgainstIndex).faceRight.slopeDistance;
                    posX = legs.get(testAgainstIndex).faceRight.horizontalAngle;
                    posY = legs.get(testAgainstIndex).faceRight.verticalAngle;
                } else {
                    continue;
                }


                // Both sightings are passed as (distance, horizontal angle, vertical angle)
                // triples in the same order, the observation first and the other station second.
                double dist = GeoMath.distance(obs.slopeDistance, obs.horizontalAngle, obs.verticalAngle,
                        posHeight, posX, posY);

                // The 0.05 threshold and the ×1000 in the message treat dist as metres, so a dist
                // of 0.032 is reported as "32.0".
                if (dist < 0.05) {
                    final CheckResult m = new CheckResult();
                    m.fromIndex = traverseId;
                    m.message = "距离 " + GeoMath.formatDecimal(dist * 1000, "0.0") + "< 50mm，疑似重点";
                    m.group = 1;
                    m.code = 103;
                    m.pointName = obs.pointName;
                    m.remark = legs.get(testAgainstIndex).name;
                    report.addItem(m);
                }
            }
        }
    }

    /**
     * 检查指定点名的测站
     *
     * @param config  检查配置
     * @param report  检查结果列表
     * @param faceVal 当前需要检查的点名
     * @param face    这个点属于正镜还是倒镜 1:正镜 2:倒镜
     */
    public final void checkLeg(final ReportConfig config, final ReportBuilder report, final String faceVal, final Integer face) {
        // Only the first station whose name matches faceVal exactly is checked, and a miss ends
        // the method with nothing reported. legIndex is null only in that case, so every later
        // unboxing of it sees a value.
        Sight leg = null;
        Integer legIndex = null;
        //查找出点表中是否有当前需要查询的点名
        for (int i = 0; i < legs.size(); i++) {
            if (legs.get(i).name.equals(faceVal)) {
                legIndex = i;
                leg = legs.get(i);
                break;
            }
        }

        if (leg == null) {
            return;
        }

        // face selects which face's observation is compared with the other stations. Values other
        // than 1 or 2 skip the nearby and closure checks but still reach the per-station checks
        // below.
        if (face == 1) {
            checkNearbyStations(report, leg.faceLeft, legIndex);
        }

        if (face == 2) {
            checkNearbyStations(report, leg.faceRight, legIndex);
        }

        // The left-face closure is tested only when every condition here holds: the leg is the
        // first or last station, the traverse is closed, both end stations have a valid left face,
        // and closure checking is on. An item is added when the magnitude of the azimuth
        // misclosure, in arc seconds, exceeds the magnitude of closureLimit.
        if (face == 1 && (legIndex == 0 || legIndex == legs.size() - 1) && isClosed()
                && legs.get(0).isLeftValid() && legs.get(legs.size() - 1).isLeftValid() && config.checkClosure) {
            if (Math.abs(getAzimuthMisclosure()) > Math.abs(config.closureLimit)) {
                final CheckResult mm = new CheckResult();
                mm.fromIndex = traverseId;
                mm.message = TraverseChecks.getDistanceMessage(33);
                mm.limit = config.closureLimit;
                mm.value = getAzimuthMisclosure();
                mm.unit = "\"";
                mm.code = 201;
                report.addItem(mm);
            }
        }

        // Right-face counterpart of the check above, using getAngleMisclosure; this item is also
        // put in group 1 and uses code 202.
        if (face == 2 && (legIndex == 0 || legIndex == legs.size() - 1) && isClosed()
                && legs.get(0).isRightValid() && legs.get(legs.size() - 1).isRightValid() && config.checkClosure) {
            if (Math.abs(getAngleMisclosure()) > Math.abs(config.closureLimit)) {
                final CheckResult mm = new CheckResult();
                mm.fromIndex = traverseId;
                mm.message = TraverseChecks.getDistanceMessage(34);
                mm.group = 1;
                mm.limit = config.closureLimit;
                mm.value = getAngleMisclosure();
                mm.unit = "\"";
                mm.code = 202;
                report.addItem(mm);
            }
        }

        // The spread checks need both faces, so an incomplete station stops here, after its nearby
        // and closure checks.
        if (!leg.isComplete()) {
            return;
        }
//先检查本测站的观测数据
        leg.checkFaces(config, report, "");

        // Compares the checked station with every other complete station. The angleError
        // difference is tested against twoCSpreadLimit (code 207) and the angularCorrection
        // difference against indexErrorSpreadLimit (code 208). The signed difference is stored,
        // but its magnitude is compared: 12" against 3" gives 9", reported when the limit is 8".
        for (int i = 0; i < legs.size(); i++) {
            if (legIndex == i || !legs.get(i).isComplete()) {
                continue;
            }

            final Double difference = leg.angleError() - legs.get(i).angleError();

            if (config.checkTwoCSpread && Math.abs(difference) > Math.abs(config.twoCSpreadLimit)) {
                final CheckResult mm = new CheckResult();
                mm.fromIndex = traverseId;
                mm.message = TraverseChecks.getDistanceMessage(35);
                mm.pointName = leg.name;
                mm.remark = legs.get(i).name;
                mm.limit = config.twoCSpreadLimit;
                mm.value = difference;
                mm.unit = "\"";
                mm.code = 207;
                report.addItem(mm);
            }
            //与其他测站的角度改正差
            final Double correctionDifference = leg.angularCorrection() - legs.get(i).angularCorrection();

            if (config.checkIndexErrorSpread && Math.abs(correctionDifference) > Math.abs(config.indexErrorSpreadLimit)) {
                final CheckResult mm = new CheckResult();
                mm.fromIndex = traverseId;
                mm.message = TraverseChecks.getDistanceMessage(36);
                mm.pointName = leg.name;
                mm.remark = legs.get(i).name;
                mm.limit = config.indexErrorSpreadLimit;
                mm.value = correctionDifference;
                mm.unit = "\"";
                mm.code = 208;
                report.addItem(mm);
            }
        }
    }

    /**
     * Runs in a fixed order: per-station limits first, then early exits for no stations, one
     * station, no complete station, no left-face distance and no right-face distance, each adding
     * one item and returning. Only a traverse that passes all of them gets closure checks,
     * pairwise spreads and summary items. report receives each individual exceedance. lrStation
     * receives the extreme value of each enabled check whether or not it exceeds its limit.
     */
    public final void validate(final ReportConfig config, final ReportBuilder report, final ReportBuilder lrStation) {
        for (int i = 0; i < getStationCount(); i++) {
            Sight inputValue = legs.get(i);

            // The last station gets message 37 as its label when its name equals the first
            // station's name exactly; other stations get an empty label.
            if (legs.indexOf(inputValue) == getStationCount() - 1 && inputValue.name.equals(legs.get(0).name)) {
                inputValue.checkLimits(config, report, TraverseChecks.getDistanceMessage(37));
            } else {
                inputValue.checkLimits(config, report, "");
            }
        }

        // The limit loop above does nothing for an empty traverse. Zero stations give code 101 and
        // a single station gives code 102.
        if (getStationCount() <= 0) {
            final CheckResult mm = new CheckResult();
            mm.fromIndex = traverseId;
            mm.message = TraverseChecks.getDistanceMessage(38);
            mm.code = 101;
            report.addItem(mm);
            return;
        } else if (getStationCount() <= 1) {
            final CheckResult mm = new CheckResult();
            mm.fromIndex = traverseId;
            mm.message = TraverseChecks.getDistanceMessage(39);
            mm.code = 102;
            report.addItem(mm);
            return;
        }

        // The spread checks need a station with both faces. Without one, the traverse gets the
        // same message and code 101 as an empty one.
        Boolean hasCompleteLeg = false;

        for (int i = 0; i < legs.size(); i++) {
            if (legs.get(i).isComplete()) {
                hasCompleteLeg = true;
            }
        }

        if (!hasCompleteLeg) {
            final CheckResult mm = new CheckResult();
            mm.fromIndex = traverseId;
            mm.message = TraverseChecks.getDistanceMessage(38);
            mm.code = 101;
            report.addItem(mm);
            return;
        }

        // Some left-face distance and some right-face distance are required. Each missing side stops
        // validation with its own item.
        Boolean hasLeftDistance = false;
        Sight inputValue;
        for (int i = 0; i < legs.size(); i++) {
            inputValue = legs.get(i);
            if (inputValue.faceLeft != null && inputValue.faceLeft.hasDistance()) {
                hasLeftDistance = true;
            }
        }

        if (!hasLeftDistance) {
            final CheckResult mm = new CheckResult();
            mm.fromIndex = traverseId;
            mm.message = TraverseChecks.getDistanceMessage(40);
            mm.code = 102;
            report.addItem(mm);
            return;
        }

        Boolean hasRightDistance = false;

        for (int i = 0; i < legs.size(); i++) {
            inputValue = legs.get(i);
            if (inputValue.faceRight != null && inputValue.faceRight.hasDistance()) {
                hasRightDistance = true;
            }
        }

        if (!hasRightDistance) {
            final CheckResult mm = new CheckResult();
            mm.fromIndex = traverseId;
            mm.message = TraverseChecks.getDistanceMessage(41);
            mm.group = 1;
            mm.code = 103;
            report.addItem(mm);
            return;
        }

        // Running maxima for the two pairwise spreads. They start at 0 and are compared by
        // magnitude but keep the signed value.
        Double maxLineDifference = 0.0;
        Double maxAngleDifference = 0.0;
        Double maxHeightDifference = 0.0;

        // mmap, mmml and mmh become the lrStation summary items for closure, twoC spread and
        // index-error spread.
        final CheckResult mmap = new CheckResult();
        final CheckResult mmml = new CheckResult();
        final CheckResult mmh = new CheckResult();

        mmap.fromIndex = traverseId;
        mmap.message = TraverseChecks.getDistanceMessage(42);
        mmap.limit = config.closureLimit;
        mmap.unit = "\"";
        // mmap keeps whichever misclosure has the larger magnitude: −12" on the left face and 8"
        // on the right give −12". On a traverse that is not closed both are 0.
        mmap.value = Math.abs(getAzimuthMisclosure()) > Math.abs(getAngleMisclosure()) ? getAzimuthMisclosure() : getAngleMisclosure();
        mmap.code = 201;

        // Closure is checked here only when the last station is the first one marked "(闭)" and
        // both ends have both faces.
        if (getLastStation().name.replace("(闭)", "").equals(getFirstStation().name) && legs.get(0).isComplete()
                && legs.get(getStationCount() - 1).isComplete()) {
            // Each misclosure is compared separately with the same closureLimit. The left-face
            // item uses code 201 and the right-face item code 202 with group 1, matching checkLeg.
            if (config.checkClosure && isClosed() && Math.abs(getAzimuthMisclosure()) > Math.abs(config.closureLimit)) {
                final CheckResult mm = new CheckResult();
                mm.fromIndex = traverseId;
                mm.message = TraverseChecks.getDistanceMessage(33);
                mm.limit = config.closureLimit;
                mm.value = getAzimuthMisclosure();
                mm.unit = "\"";
                mm.code = 201;
                report.addItem(mm);
            }

            if (config.checkClosure && isClosed() && Math.abs(getAngleMisclosure()) > Math.abs(config.closureLimit)) {
                final CheckResult mm = new CheckResult();
                mm.fromIndex = traverseId;
                mm.message = TraverseChecks.getDistanceMessage(34);
                mm.group = 1;
                mm.limit = config.closureLimit;
                mm.value = getAngleMisclosure();
                mm.unit = "\"";
                mm.code = 202;
                report.addItem(mm);
            }
        }

        // Each unordered pair of complete stations is visited once, since y starts at x+1. Because
        // the maximum test uses >= against a start of 0, the first complete pair always fills
        // mmml, and a later pair of equal magnitude replaces it. With fewer than two complete
        // stations, mmml keeps its default fields.
        for (int x = 0; x < legs.size(); x++) {
            for (int y = x + 1; y < legs.size(); y++) {
                if (!legs.get(x).isComplete() || !legs.get(y).isComplete()) {
                    continue;
                }
                final Double difference = legs.get(x).angleError() - legs.get(y).angleError();
                if (Math.abs(difference) >= Math.abs(maxLineDifference)) {
                    mmml.fromIndex = traverseId;
                    mmml.message = TraverseChecks.getDistanceMessage(35);
                    mmml.pointName = legs.get(x).name;
                    mmml.remark = legs.get(y).name;
                    mmml.limit = config.twoCSpreadLimit;
                    mmml.value = difference;
                    mmml.unit = "\"";
                    mmml.code = 204;
                    maxLineDifference = difference;
                }
                // Each exceeding pair is added to report with code 207, the code checkLeg uses,
                // while the summary item uses 204. The sign of the difference depends on which
                // station comes first in the list.
                if (config.checkTwoCSpread && Math.abs(difference) > Math.abs(config.twoCSpreadLimit)) {
                    final CheckResult mm = new CheckResult();
                    mm.fromIndex = traverseId;
                    mm.message = TraverseChecks.getDistanceMessage(35);
                    mm.pointName = legs.get(x).name;
                    mm.remark = legs.get(y).name;
                    mm.limit = config.twoCSpreadLimit;
                    mm.value = difference;
                    mm.unit = "\"";
                    mm.code = 207;
                    report.addItem(mm);
                }


            }
        }

        // Same pairwise scan for angularCorrection differences. Here the summary mmh gets code 207
        // while each per-pair exceedance uses 208.
        for (int x = 0; x < legs.size(); x++) {
            for (int y = x + 1; y < legs.size(); y++) {
                if (!legs.get(x).isComplete() || !legs.get(y).isComplete()) {
                    continue;
                }
                final Double correctionDifference = legs.get(x).angularCorrection() - legs.get(y).angularCorrection();

                if (Math.abs(correctionDifference) >= Math.abs(maxAngleDifference)) {
                    mmh.fromIndex = traverseId;
                    mmh.message = TraverseChecks.getDistanceMessage(36);
                    mmh.pointName = legs.get(x).name;
                    mmh.remark = legs.get(y).name;
                    mmh.limit = config.indexErrorSpreadLimit;
                    mmh.value = correctionDifference;
                    mmh.unit = "\"";
                    mmh.code = 207;
                    maxAngleDifference = correctionDifference;
                }

                if (config.checkIndexErrorSpread && Math.abs(correctionDifference) > Math.abs(config.indexErrorSpreadLimit)) {
                    final CheckResult mm = new CheckResult();
                    mm.fromIndex = traverseId;
                    mm.message = TraverseChecks.getDistanceMessage(36);
                    mm.pointName = legs.get(x).name;
                    mm.remark = legs.get(y).name;
                    mm.limit = config.indexErrorSpreadLimit;
                    mm.value = correctionDifference;
                    mm.unit = "\"";
                    mm.code = 208;
                    report.addItem(mm);
                }
            }
        }

        // Summary items are added only for enabled checks, and the closure summary also needs a
        // closed traverse.
        if (config.checkClosure && isClosed()) {
            lrStation.addItem(mmap);
        }

        if (config.checkTwoCSpread) {
            lrStation.addItem(mmml);
        }

        if (config.checkIndexErrorSpread) {
            lrStation.addItem(mmh);
        }

        // Per-station maxima over complete stations only. The twoC maximum uses a strict < against
        // a start of 0, so only a nonzero angleError fills it, and ties keep the earlier station.
        // The other three use <=, so the first complete station always fills them and ties move to
        // the later one.
        Double maxAngleError = 0.0;
        Double maxHorizontalDiff = 0.0;
        Double maxVerticalDiff = 0.0;
        Double maxAngularCorrection = 0.0;

        final CheckResult mmmae = new CheckResult();
        final CheckResult mmmhd = new CheckResult();
        final CheckResult mmmvd = new CheckResult();
        final CheckResult mmmac = new CheckResult();

        for (int i = 0; i < legs.size(); i++) {
            if (legs.get(i).isComplete()) {
                final Sight sight = legs.get(i);

                if (Math.abs(maxAngleError) < Math.abs(sight.angleError())) {
                    maxAngleError = sight.angleError();
                    mmmae.fromIndex = traverseId;
                    mmmae.message = "      2C";
                    mmmae.limit = config.twoCLimit;
                    mmmae.value = sight.angleError();
                    mmmae.unit = "\"";
                    mmmae.code = 203;
                    mmmae.pointName = sight.name;
                    mmmae.itemType = "CSurveyItemLR";
                }
                if (Math.abs(maxHorizontalDiff) <= Math.abs(sight.horizontalDiffMm())) {
                    maxHorizontalDiff = sight.horizontalDiffMm();
                    mmmhd.fromIndex = traverseId;
                    mmmhd.message = TraverseChecks.getDistanceMessage(43);
                    mmmhd.limit = config.horizontalDistanceLimit;
                    mmmhd.value = sight.horizontalDiffMm();
                    mmmhd.unit = "mm";
                    mmmhd.code = 210;
                    mmmhd.pointName = sight.name;
                    mmmhd.itemType = "CSurveyItemLR";
                }

                if (Math.abs(maxVerticalDiff) <= Math.abs(sight.slopeDistanceDiffMm())) {
                    maxVerticalDiff = sight.slopeDistanceDiffMm();
                    mmmvd.fromIndex = traverseId;
                    mmmvd.message = TraverseChecks.getDistanceMessage(44);
                    mmmvd.limit = config.slopeDistanceLimit;
                    mmmvd.value = sight.slopeDistanceDiffMm();
                    mmmvd.unit = "mm";
                    mmmvd.code = 212;
                    mmmvd.pointName = sight.name;
                    mmmvd.itemType = "CSurveyItemLR";
                }

                if (Math.abs(maxAngularCorrection) <= Math.abs(sight.angularCorrection())) {
                    maxAngularCorrection = sight.angularCorrection();
                    mmmac.fromIndex = traverseId;
                    mmmac.message = TraverseChecks.getDistanceMessage(45);
                    mmmac.limit = config.indexErrorLimit;
                    mmmac.value = sight.angularCorrection();
                    mmmac.unit = "\"";
                    mmmac.code = 206;
                    mmmac.pointName = sight.name;
                    mmmac.itemType = "CSurveyItemLR";
                }

            }
        }

        // Each summary goes to lrStation when its check is enabled; an item the loop never updated
        // is still added with its default fields.
        if (config.checkTwoC) {
            lrStation.addItem(mmmae);
        }

        if (config.checkHorizontalDistance) {
            lrStation.addItem(mmmhd);
        }

        if (config.checkSlopeDistance) {
            lrStation.addItem(mmmvd);
        }

        if (config.checkIndexError) {
            lrStation.addItem(mmmac);
        }
    }

    /**
     * An empty traverse is not closed. Otherwise only the last station's name decides, and the
     * first station's name plays no part.
     */
    public final Boolean isClosed() {
        if (legs.size() <= 0) {
            return false;
        }
        //最后一个测站点名带"(闭)"时视为闭合导线
        if (!legs.get(legs.size() - 1).name.contains("(闭)")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reduces each station's horizontal direction to degrees measured from a reference direction.
     * Each complete station's left and right readings are averaged with the 180° face offset
     * removed, then the reference, fixed once from station 0, is subtracted. An incomplete first
     * station yields an empty list. Any other incomplete station yields a null entry, so the list
     * stays aligned with legs.
     */
    public final ArrayList<Double> computeAngles() {
        final ArrayList<Double> correctedAngles = new ArrayList<Double>();
        Double installationAngle = Double.NaN;

        Boolean closed = null;
        closed = isClosed();

        for (int i = 0; i < getStationCount(); i++) {
            Double referenceAngle = null;
            if (!legs.get(i).isComplete()) {
                if (i == 0) {
                    return new ArrayList<Double>();
                }
                correctedAngles.add(null);
                continue;
            }

            Double startAngle = 0.0;
            Double endAngle = Double.NaN;
            endAngle = legs.get(i).faceLeft.horizontalAngle;
            startAngle = legs.get(i).faceRight.horizontalAngle;

            endAngle = GeoMath.radiansToDegrees(endAngle);
            startAngle = GeoMath.radiansToDegrees(startAngle);

            // Double.equals treats NaN as equal to NaN, so this block runs for the first complete
            // station only. That is always station 0, because an incomplete station 0 has already
            // returned.
            if (installationAngle.equals(Double.NaN)) {
                if (legs.get(0).isComplete()) {
                    double left = legs.get(0).faceLeft.horizontalAngle;
                    double right = legs.get(0).faceRight.horizontalAngle;
                    double mean;
                    // Face averaging in radians. With left 1.0 and right 1.0+π, left is smaller,
                    // so the result is (1.0 + 4.1416 − 3.1416)/2 = 1.0, the left-face direction.
                    if (left > right) {
                        mean = (left + right + GeoMath.PI) / 2.0;
                    } else {
                        mean = (left + right - GeoMath.PI) / 2.0;
                    }
                    //闭合导线时与终点的方向取平均
                    if (isClosed() && legs.get(legs.size() - 1).isComplete()) {
                        double lastLeft = legs.get(legs.size() - 1).faceLeft.horizontalAngle;
                        double lastRight = legs.get(legs.size() - 1).faceRight.horizontalAngle;
                        double lastMean;
                        if (lastLeft > lastRight) {
                            lastMean = (lastLeft + lastRight + GeoMath.PI) / 2.0;
                        } else {
                            lastMean = (lastLeft + lastRight - GeoMath.PI) / 2.0;
                        }
                        // Before averaging with the closing station, whichever mean is more than π
                        // ahead is moved back by 2π, so readings on either side of zero average
                        // near zero. For example, 0.1 and 6.2 become 0.1 and −0.083, with a mean
                        // of about 0.0085.
                        if (lastMean - mean > GeoMath.PI) {
                            lastMean -= GeoMath.PI * 2.0;
                        }
                        if (mean - lastMean > GeoMath.PI) {
                            mean -= GeoMath.PI * 2.0;
                        }
                        mean = (mean + lastMean) / 2.0;
                        if (mean < -GeoMath.PI) {
                            mean += GeoMath.PI * 2.0;
                        }
                    }
                    referenceAngle = mean;
                }

                if (referenceAngle == null) {
                    return new ArrayList<Double>();
                }
                installationAngle = GeoMath.radiansToDegrees(referenceAngle);
            }

            Double angle = 0.0;
            // Same face averaging in degrees, then the reference is subtracted. Left 100°, right
            // 280° and a reference of 10° give (100 + 280 − 180)/2 − 10 = 90°.
            if (endAngle > startAngle) {
                angle = (endAngle + startAngle + 180) / 2 - installationAngle;
            } else {
                angle = (endAngle + startAngle - 180) / 2 - installationAngle;
            }

            // Station 0 defines the zero direction, and on a closed traverse the last station
            // repeats it, so both are forced to 0 whatever value the averaging produced.
            if (i == 0 && angle != 0.0) {
                angle = 0.0;
            }

            if (i == getStationCount() - 1 && closed) {
                angle = 0.0;
            }

            // A single +360 is applied to negative values, so −15° becomes 345°.
            if (angle < 0.0) {
                angle += 360.0;
            }

            correctedAngles.add(angle);
        }

        return correctedAngles;
    }

    /**
     * Right-face closure: the difference between the last and first stations' right-face
     * directions, wrapped into −π to π and returned in arc seconds. It is 0 when the traverse is
     * not closed or either end lacks a valid right face. A difference of 0.0001 rad gives about
     * 20.6".
     */
    public final Double getAngleMisclosure() {
        if (!isClosed()) {
            return 0.0;
        } else if (legs.get(legs.size() - 1).isRightValid() && legs.get(0).isRightValid()) {
            if (legs.size() > 0) {
                Double diff = legs.get(legs.size() - 1).faceRight.horizontalAngle - legs.get(0).faceRight.horizontalAngle;
                if (diff > GeoMath.PI) {
                    diff = diff - 2 * GeoMath.PI;
                }
                if (diff < -GeoMath.PI) {
                    diff = diff + 2 * GeoMath.PI;
                }
                return GeoMath.radiansToDegrees(diff) * 60 * 60;
            }

            return Double.NaN;
        } else {
            return 0.0;
        }
    }

    /**
     * Left-face counterpart of getAngleMisclosure, except it wraps at ±π/2 instead of ±π. A
     * difference of 2π − 0.0001 rad becomes −0.0001, about −20.6".
     */
    public final Double getAzimuthMisclosure() {
        if (!isClosed()) {
            return 0.0;
        } else if (legs.get(legs.size() - 1).isLeftValid() && legs.get(0).isLeftValid()) {
            if (legs.size() > 0) {
                Double diff = legs.get(legs.size() - 1).faceLeft.horizontalAngle - legs.get(0).faceLeft.horizontalAngle;
                if (diff > GeoMath.PI / 2) {
                    diff = diff - 2 * GeoMath.PI;
                }
                if (diff < -GeoMath.PI / 2) {
                    diff = diff + 2 * GeoMath.PI;
                }
                return GeoMath.radiansToDegrees(diff) * 60 * 60;
            }

            return Double.NaN;
        } else {
            return 0.0;
        }
    }

    /**
     * Both end accessors index legs directly, so on an empty traverse they throw
     * IndexOutOfBoundsException, whereas getStation returns null.
     */
    public final Sight getLastStation() {
        return legs.get(getStationCount() - 1);
    }

    public final Sight getFirstStation() {
        return legs.get(0);
    }

    public final Sight getStation(final Integer index) {
        if (index < 0 || index >= legs.size()) {
            return null;
        }

        return legs.get(index);
    }

    /**
     * Sets the back-reference before adding the station; Observation.getIssues reads
     * station.station.traverseId through that link.
     */
    public final void addStation(final Sight station) {
        station.station = this;
        legs.add(station);
    }

    public final Integer getStationCount() {
        return legs.size();
    }

    /**
     * One value per station, in packed degree-minute-second form, taken from the station's
     * meanVerticalAngle.
     */
    public final List<Double> getVerticalAngles() {
        // One entry per station in list order, incomplete stations included, each taken from that
        // station's meanVerticalAngle.
        final List<Double> verticalAngles = new ArrayList<Double>();
        final List<String> stationNames = getStationNames();
        for (int i = 0; i < stationNames.size(); i++) {
            verticalAngles.add(GeoMath.radiansToPackedDms(getStation(i).meanVerticalAngle()));
        }
        return verticalAngles;
    }

    /**
     * Slope distances come from each station's averageReading, one per station in list order,
     * incomplete stations included.
     */
    public final List<Double> getSlopeDistances() {
        final List<Double> slopeDistances = new ArrayList<Double>();
        final List<String> stationNames = getStationNames();
        for (int i = 0; i < stationNames.size(); i++) {
            slopeDistances.add(getStation(i).averageReading());
        }
        return slopeDistances;
    }

    private List<String> getStationNames() {
        final List<String> names = new ArrayList<String>();
        for (Sight station : legs) {
            names.add(station.name);
        }
        return names;
    }

    /**
     * Converts the degree values from computeAngles in place to packed degree-minute-second form,
     * keeping their length and order.
     */
    public final ArrayList<Double> getCorrectedAngles() {
        final ArrayList<Double> correctedAngles = computeAngles();

        for (int i = 0; i < correctedAngles.size(); i++) {
            correctedAngles.set(i, GeoMath.toPackedDms(correctedAngles.get(i)));
        }

        return correctedAngles;
    }



    /**
     * Aliases for the end-station accessors, with the same behaviour on an empty traverse.
     */
    public final Sight firstSight() {
        return getFirstStation();
    }

    public final Sight lastSight() {
        return getLastStation();
    }

    /** Closure of the round on the left face, arc seconds. */
    public final Double startAngleClosure() {
        return getAzimuthMisclosure();
    }

    /** Closure of the round on the right face, arc seconds. */
    public final Double endAngleClosure() {
        return getAngleMisclosure();
    }
}
