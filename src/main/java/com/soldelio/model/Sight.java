/*
 * Holds one target's face-left and face-right observations and reduces them to checks and mean
 * values. create converts degree readings to radians and fills a face only when its distance is
 * given, and validity everywhere is just that distance test. checkFaces reports missing faces and
 * each face's own issues, and only when there are none does it run checkLimits, which adds items
 * for 2C, horizontal and slope distance differences and the vertical correction beyond configured
 * limits. The other methods derive averaged direction, vertical angle and distances, most of them
 * reading both faces without null checks.
 */
package com.soldelio.model;

import com.soldelio.geodesy.adjust.GeoMath;

import java.util.ArrayList;

/**
 * 测站上一个照准点的盘左、盘右观测
 */
public final class Sight
{
    public Traverse station = null;
    public String name = "";
    // 盘左数据
    public Observation faceLeft = null;
    // 盘右数据
    public Observation faceRight = null;
    /// <summary>
    /// 由盘左、盘右数据创建照准点
    /// </summary>
    public static Sight create(String name, Double xl, Double yl, Double hl, Double xr, Double yr, Double hr)
    {
        Sight sight = new Sight();
        sight.name = name;
        // 测回数据
        if (sight.faceLeft == null)
        {
            sight.faceLeft = new Observation();
            sight.faceLeft.station = sight;
        }
        sight.faceLeft.pointName = name;
        if (sight.faceRight == null)
        {
            sight.faceRight = new Observation();
            sight.faceRight.station = sight;
        }
        sight.faceRight.pointName = name;
        // 转为弧度
        Double xlf = xl == null ? null : GeoMath.degreesToRadians(xl);
        Double ylf = yl == null ? null : GeoMath.degreesToRadians(yl);
        if (sight.faceLeft == null)
        {
            sight.faceLeft = new Observation();
            sight.faceLeft.station = sight;
        }
        // Distance gates the whole face: angles are stored only when hl is non-null. A face with
        // angles but no distance keeps null angles and counts as invalid.
        if (hl != null)
        {
            sight.faceLeft.slopeDistance = hl;
            sight.faceLeft.horizontalAngle = xlf;
            sight.faceLeft.verticalAngle = ylf;
        }
        // 盘右数据以弧度保存
        Double xrf = xr == null ? null : GeoMath.degreesToRadians(xr);
        Double yrf = yr == null ? null : GeoMath.degreesToRadians(yr);
        if (sight.faceRight == null)
        {
            sight.faceRight = new Observation();
            sight.faceRight.station = sight;
        }
        if (hr != null)
        {
            sight.faceRight.horizontalAngle = xrf;
            // 大于一周则减去一个周角
            if (sight.faceRight.horizontalAngle != null )
            {
                   // One subtraction brings a direction just past a full turn back into range,
                   // e.g. 370° becomes 10°; exactly 2π is kept, and a value past two turns stays
                   // above 2π.
                   if ( sight.faceRight.horizontalAngle > GeoMath.PI * 2)
                    sight.faceRight.horizontalAngle -= GeoMath.PI * 2;
            }
            sight.faceRight.verticalAngle = yrf;
            sight.faceRight.slopeDistance = hr;
        }
        return sight;
    }
    /// <summary>
    /// 该点的左边可用
    /// </summary>
    public final Boolean isLeftValid()
    {
        if (this.faceLeft != null)
        {
            // Only the presence of a distance is tested; the angles of the face are not examined.
            return this.faceLeft.hasDistance();
        }
        return false;
    }
    /// <summary>
    /// 该点的右边可用
    /// </summary>
    public final Boolean isRightValid()
    {
        if (this.faceRight != null)
        {
            return this.faceRight.hasDistance();
        }
        return false;
    }
    /// <summary>
    /// 完整数据记录
    /// </summary>
    public final Boolean isComplete()
    {
        // 完整数据
        if (this.faceLeft != null && this.faceRight != null)
        {
            if (this.faceLeft.hasDistance() && this.faceRight.hasDistance())
            {
                return true;
            }
        }
        return false;
    }
    /// <summary>
    /// 一测回中左、右面检查单元项有无问题
    /// </summary>
    public final void checkFaces(ReportConfig config, ReportBuilder summary,String selectedPointName)
    {
        // ok becomes false on a missing face or any face issue, and it alone decides whether
        // checkLimits runs.
        Boolean ok = true;
        if (this.faceLeft == null)
        {
            CheckResult item = new CheckResult();
            item.fromIndex = Codes.defaultIndex;
            item.message = TraverseChecks.getDistanceMessage(49);
            item.pointName = this.name+selectedPointName;
            item.itemType= "CSurveyItemLR";
            summary.addItem(item);
            item.code = 101;
            ok = false;
        }
        else
        {
            // The returned issue items are changed in place: each message gains the face prefix
            // before the list goes to the summary.
            ArrayList<CheckResult> leftItems = this.faceLeft.getIssues();
            if (leftItems.size() > 0)
            {
                ok = false;
            }
            for (int i=0;i<leftItems.size();i++) {
                CheckResult child = leftItems.get(i);
                child.message = TraverseChecks.getDistanceMessage(50) + child.message;
            }
            if (leftItems.size() > 0)
            {
                summary.addItems(leftItems);
            }
        }
        if (this.faceRight == null)
        {
            CheckResult item = new CheckResult();
            item.fromIndex =Codes.defaultIndex;
            item.message = TraverseChecks.getDistanceMessage(51);
            item.group = 1;
            item.pointName = this.name + selectedPointName;
            summary.addItem(item);
            item.itemType = "CSurveyItemLR";
            item.code = 102;
            ok = false;
        }
        else
        {
            ArrayList<CheckResult> rightItems = this.faceRight.getIssues();
            if (rightItems.size() > 0)
            {
                ok = false;
            }
            for (int i=0;i<rightItems.size();i++) {
                CheckResult child = rightItems.get(i);
                child.message =TraverseChecks.getDistanceMessage(52)+ child.message;
                child.group = 103;
            }
            // Unlike the left side, the right list is handed to the summary even when it is empty.
            summary.addItems(rightItems);
        }
        if (!ok)
        {
            return;
        }
        checkLimits(config, summary, selectedPointName);
    }
    /// <summary>
    /// 一测回中检查单元项超限问题
    /// </summary>
    public final void checkLimits(ReportConfig config, ReportBuilder summary, String pointName)
    {
        // Both faces need a distance. The checks below also read directions, and a null Double there
        // throws NullPointerException on unboxing.
        if (isLeftValid() == false || isRightValid() == false) return;
        // (1) 2C
        if (config.checkTwoC && Math.abs( this.angleError())>Math.abs( config.twoCLimit))
        {
            // Each check fires only when enabled and the value's magnitude strictly exceeds the
            // limit's; the stored value keeps its sign, showing which face reads larger.
            CheckResult item = new CheckResult();
            item.fromIndex = Codes.defaultIndex;
            item.message = TraverseChecks.getDistanceMessage(53);
            item.limit = config.twoCLimit;
            item.value = this.angleError();
            item.unit = "\"";
            item.code = 203;
            item.pointName = this.name+pointName;
            item.itemType = "CSurveyItemLR";
            summary.addItem(item);
        }
        // (2) 水平间距差
        if (config.checkHorizontalDistance && Math.abs( horizontalDiffMm())>Math.abs( config.horizontalDistanceLimit))
        {
            CheckResult item = new CheckResult();
            item.fromIndex = Codes.defaultIndex;
            item.message = TraverseChecks.getDistanceMessage(54);
            item.limit = config.horizontalDistanceLimit;
            item.unit = "mm";
            item.value =horizontalDiffMm();
            item.code = 206;
            item.pointName = this.name+pointName;
            item.itemType = "CSurveyItemLR";
            summary.addItem(item);
        }
        // (3) 高程间距差
        if (config.checkSlopeDistance && Math.abs( slopeDistanceDiffMm())>Math.abs( config.slopeDistanceLimit))
        {
            CheckResult item = new CheckResult();
            item.fromIndex = Codes.defaultIndex;
            item.message = TraverseChecks.getDistanceMessage(55);
            item.limit = config.slopeDistanceLimit;
            item.value = slopeDistanceDiffMm(); 
            item.unit = "mm";
            item.code = 205;
            item.pointName = this.name+pointName;
            item.itemType = "CSurveyItemLR";
            summary.addItem(item);
        }
        // (4) 角度改正差
        if (config.checkIndexError && Math.abs(angularCorrection())>Math.abs(config.indexErrorLimit))
        {
            CheckResult item = new CheckResult();
            item.fromIndex =Codes.defaultIndex;
            item.message = TraverseChecks.getDistanceMessage(56);
            item.limit = config.indexErrorLimit;
            item.value = this.angularCorrection();
            item.unit = "\"";
            item.code = 204;
            item.pointName = this.name+pointName;
            item.itemType = "CSurveyItemLR";
            summary.addItem(item);
        }
    }
    /// <summary>
    /// 平均读数
    /// </summary>
    public final double averageReading()
    {
        // Both faces must have a distance, or unboxing throws NullPointerException.
        return (this.faceLeft.slopeDistance + this.faceRight.slopeDistance) / 2.0;
    }

    /// <summary>
    /// 左、右面偏移量的平均值
    /// </summary>
    public final Double meanHorizontalDistance()
    {
        // Both faces valid gives the average of the two distances. Otherwise the one face with a
        // distance is used, and 0.0 is returned when neither face has one.
        if(isLeftValid() && isRightValid())
            {
            // Example: left 100.002 and right 100.004 give 100.003; only each face's
            // horizontalDistance is used here.
            return ((this.faceLeft.horizontalDistance() + this.faceRight.horizontalDistance()) / 2);
        }
            else
            {
                 if(faceLeft != null && faceLeft.hasDistance()) return faceLeft.horizontalDistance();
                 else if(faceRight != null && faceRight.hasDistance()) return faceRight.horizontalDistance();
                 else
                 {
                       return 0.0;
                 }
            }
      }
    /// <summary>
    /// 2C值(角秒)
    /// </summary>
    public final Double angleError()
    {
        // rawAngle is in radians; degrees times 3600 gives arcseconds, so 0.00001 rad reports
        // about 2.06".
        return GeoMath.radiansToDegrees(this.rawAngle())*3600;
    }
    /// 斜距差(毫米)
    public final double slopeDistanceDiffMm()
    {
        // The factor 1000 matches the mm unit used in checkLimits, so distances are taken as metres.
        // The result is right minus left, so its sign shows which face reads longer.
        return (this.faceRight.slopeDistance - this.faceLeft.slopeDistance)*1000.0;
       
    }
    /// <summary>
    /// 水平间距差(毫米)
    /// </summary>
    public final double horizontalDiffMm()
    {
        // Right minus left in metres scaled to millimetres: 50.0031 and 50.0012 give about 1.9 mm.
        return (this.faceRight.horizontalDistance() - this.faceLeft.horizontalDistance())*1000.0;
       
    }
    /// <summary>
    /// 竖轴误差角改正
    /// </summary>

    private double meanCorrection()
    {
         // Half of the amount by which the two vertical readings exceed a full turn: 90°00'10" and
         // 270°00'00" sum 10" over, giving 5"; readings summing exactly to 2π give 0.
         double left = this.faceLeft.verticalAngle;
        double right = this.faceRight.verticalAngle;

            return (left + right - GeoMath.PI * 2) / 2;

    }
    //角秒
    public final Double angularCorrection()
    {
       double mean = meanCorrection();
        // The radian result is turned into arcseconds, matching the " unit checkLimits reports.
        return GeoMath.radiansToDegrees(meanCorrection()) * 3600;
    }
    /// <summary>
    /// 盘左与(2π-盘右)的平均值
    /// </summary>
    public final Double meanVerticalAngle()
    {
        // Face right is reflected as 2π minus its reading before averaging: left 85° and right
        // 275° give (85° + 85°) / 2 = 85°.
        return (this.faceLeft.verticalAngle + (GeoMath.PI * 2 - this.faceRight.verticalAngle)) / 2;
    }
    /// <summary>
    /// 盘左、盘右水平方向之差(弧度)
    /// </summary>
    private Double rawAngle() {
        // Face left shifted by half a turn, wrapped once, is compared with face right: left 10°
        // gives 190°, and right 190.002° yields -0.002°, which angleError reports as -7.2".
        Double right = this.faceLeft.horizontalAngle + GeoMath.PI;
        if (right > GeoMath.PI * 2) {
            right = right - GeoMath.PI * 2;
        }
        return (right - this.faceRight.horizontalAngle);
    }
    /// <summary>
    /// 平均方向值(弧度)
    /// </summary>
    public final Double meanAzimuth()
    {
        // Stays 0.0 when neither face has a distance.
        Double meanAngle=0.0;

        // With only one face valid, that face's direction is used.
        if (!(isLeftValid() && isRightValid()))
        {
            //取左
            if (faceLeft != null && faceLeft.hasDistance())
            {
                meanAngle = this.faceLeft.horizontalAngle;
            }
            //取右
            else if (faceRight != null && faceRight.hasDistance())
            {
                // A right-face direction is turned by half a turn to match face left: 250° becomes
                // 430°, then wraps to 70°.
                meanAngle = this.faceRight.horizontalAngle + GeoMath.PI;
                if (meanAngle >= GeoMath.PI * 2) meanAngle = meanAngle - GeoMath.PI * 2;
            }
        }
        else
        {
            // The half-turn sign depends on which half circle face left is in: left 10° with right
            // 190° gives (10 + 190 - 180) / 2 = 10°; left 200° with right 20° gives (200 + 20 +
            // 180) / 2 = 200°.
            if (this.faceLeft.horizontalAngle > GeoMath.PI)
            {
                meanAngle = (this.faceLeft.horizontalAngle + this.faceRight.horizontalAngle + GeoMath.PI) / 2;
            }
            else
            {
                meanAngle = (this.faceLeft.horizontalAngle + this.faceRight.horizontalAngle - GeoMath.PI) / 2;
            }
            // E.g. left 0.1° with right 179.7° gives -0.1°, which becomes 359.9°.
            if (meanAngle < 0)
            {
                meanAngle = meanAngle + GeoMath.PI * 2;
            }
        }
        return meanAngle;
    }
    }
