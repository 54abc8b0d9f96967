/*
 * Holds the message text the checks use in three index-addressed lists, plus two static checks
 * that compare repeated angle or distance observations group by group. Both checks follow the same
 * shape: flag missing values, stop early when there is nothing to compare, then test every pair of
 * groups against a tolerance. Each failing pair appends one line to the returned RouteResult and
 * clears its passed flag.
 */
package com.soldelio.model;

import com.soldelio.geodesy.adjust.ClosurePoint;

import java.util.ArrayList;

/**
 * 校验消息表，以及多组观测值之间的一致性检查
 */
public final class TraverseChecks {
    /**
     * Callers pick messages by fixed index numbers, so entries must sit in the order those callers
     * expect. While a list is empty, its getter returns an empty string.
     */
    public static ArrayList<String> angleMessages = new ArrayList<>();
    public static ArrayList<String> distanceMessages = new ArrayList<String>();
    public static ArrayList<String> miscMessages = new ArrayList<String>();


    public static String getMiscMessage(int index) {
        if (miscMessages.size() > 0) {
            return miscMessages.get(index);
        }
        return "";
    }

    public static String getAngleMessage(int index) {
        if (angleMessages.size() > 0) {
            return angleMessages.get(index);
        }
        return "";
    }

    /**
     * Once the list has entries, an index past its end throws IndexOutOfBoundsException instead of
     * falling back to an empty string.
     */
    public static String getDistanceMessage(int index) {
        if (distanceMessages.size() > 0) {
            return distanceMessages.get(index);
        }
        return "";
    }

    /**
     * 检查各组角度观测值两两之间的差值（秒）
     * @param angles    各组角度观测
     * @param tolerance 角度容限（秒）
     */
    public static RouteResult checkAngles(
            ArrayList<ClosurePoint> angles, Double tolerance) {
        //创建一个路由结果实体,在下方使用
        RouteResult rm = new RouteResult();
        //默认检查通过
        rm.passed = Boolean.TRUE;
        //是否至少有一组角度值
        Boolean hasValue = Boolean.FALSE;
        // A missing group is named only when exactly two groups are given. With more groups, a
        // missing one is skipped silently in the pairwise loop.
        for (int k = 0; k < angles.size(); k++) {
            if (angles.get(k) == null || angles.get(k).angle == null) {
                if (angles.size() == 2) {
                    //索引加1即为第几组
                    rm.message += "\n" + getDistanceMessage(0) + (k + 1) + getDistanceMessage(1);
                    rm.passed = Boolean.FALSE;
                }
            }
            //如果角度值不为空
            if (angles.get(k) != null && angles.get(k).angle != null) {
                hasValue = Boolean.TRUE;
            }
        }
        //只有两组且其中有缺失值时直接返回
        if (rm.passed.equals(Boolean.FALSE) && angles.size() == 2) {
            rm.message = rm.message.trim();
            return rm;
        }
        //没有任何角度值
        if (!hasValue) {
            //进行字符串拼接
            rm.message += "\n" + angles.size() + getDistanceMessage(2);
            rm.message = rm.message.trim();
            rm.passed = Boolean.FALSE;
            return rm;
        }
        // Each pair is visited once with i < j, and every pair over tolerance adds its own line,
        // so one outlying group can produce several. Differences are scaled by 3600, so degree
        // values become seconds: 10.0010 and 10.0000 differ by 3.6", which fails a tolerance of 3.
        for (int i = 0; i < angles.size(); i++) {
            for (int j = i + 1; j < angles.size(); j++) {
                //取出两组观测
                ClosurePoint raDown = angles.get(i);
                ClosurePoint raUp = angles.get(j);
                if (raDown == null || raDown.angle == null || raUp == null || raUp.angle == null) {
                    continue;
                }
                //差值换算成秒后是否大于容限
                if (Math.abs(raDown.angle - raUp.angle) * 3600.0 > Math.abs(tolerance)) {
                    //进行字符串拼接
                    rm.message += "\n" + getDistanceMessage(0) + (i + 1) + getDistanceMessage(4) + getDistanceMessage(0) + (j + 1) + getDistanceMessage(3) + CheckResult.formatFixed(Math.abs(raDown.angle - raUp.angle) * 3600.0, 2) + getDistanceMessage(5) + tolerance + "\"";
                    rm.passed = Boolean.FALSE;
                }
            }
        }
        // Trimming removes the leading newline that each appended line begins with.
        rm.message = rm.message.trim();
        return rm;
    }

    /**
     * 检查各组距离观测值两两之间的差值（毫米）
     * @param distances 各组距离观测
     * @param tolerance 容限（毫米）
     */
    public static RouteResult checkDistances(ArrayList<ClosurePoint> distances, Double tolerance) {
        //创建一个路由结果实体,在下方使用
        RouteResult rm = new RouteResult();
        //默认检查通过
        rm.passed = Boolean.TRUE;
        //是否至少有一组距离值
        Boolean hasValue = Boolean.FALSE;
        // Same missing-value rule as checkAngles: a missing group is named only when exactly two
        // groups are given.
        for (int k = 0; k < distances.size(); k++) {
            //如果观测为Null 或其距离为Null
            if (distances.get(k) == null || distances.get(k).distance == null) {
                //仅当只有2组的时候,记录缺失
                if (distances.size() == 2) {
                    //进行字符串拼接
                    rm.message += "\n" + getDistanceMessage(0) + (k + 1) + getDistanceMessage(1);
                    rm.passed = Boolean.FALSE;
                }
            }
            //如果距离不为空
            if (distances.get(k) != null && distances.get(k).distance != null) {
                hasValue = Boolean.TRUE;
            }
        }

        //只有两组且其中有缺失值时直接返回
        if (rm.passed.equals(Boolean.FALSE) && distances.size() == 2) {
            //字符串trim()操作 前后的空格去掉
            rm.message = rm.message.trim();
            return rm;
        }
        //没有任何距离值
        if (!hasValue) {
            //进行字符串拼接
            rm.message += "\n" + distances.size() + getDistanceMessage(2);
            rm.message = rm.message.trim();
            rm.passed = Boolean.FALSE;
            return rm;
        }
        // Differences are scaled by 1000, so metre values become millimetres: 100.004 and 100.000
        // differ by 4 mm, which fails a tolerance of 3.
        for (int i = 0; i < distances.size(); i++) {
            for (int j = i + 1; j < distances.size(); j++) {
                //取出两组观测
                ClosurePoint raDown = distances.get(i);
                ClosurePoint raUp = distances.get(j);
                if (raDown == null || raDown.distance == null || raUp == null || raUp.distance == null) {
                    continue;
                }
                //差值换算成毫米后是否大于容限
                if (Math.abs(raDown.distance - raUp.distance) * 1000.0 > Math.abs(tolerance))
                {
                    //进行字符串拼接
                    rm.message += "\n" + getDistanceMessage(0) + (i + 1) + getDistanceMessage(4) + getDistanceMessage(0) + (j + 1) + getDistanceMessage(7) + " " + CheckResult.formatFixed(Math.abs(raDown.distance - raUp.distance) * 1000.0, 2) + "mm 超过 " + tolerance + "mm";
                    rm.passed = Boolean.FALSE;
                }
            }
        }
        rm.message = rm.message.trim();
        return rm;
    }
}
