/*
 * Holds a source point, a target point and a weight. Both points start as new empty points and the
 * weight starts at 0, even through the two-point constructor.
 */
package com.soldelio.geodesy.adjust;

/**
 * 用于存放参与计算的点对及权重的信息
 */
public final class WeightedPair {
    /**
     * 点对 - 源
     */
    public Point3D left = new Point3D();
    /**
     * 点对 - 目标
     */
    public Point3D right = new Point3D();

    /**
     * 点对权重
     */
    public double weight = 0d;

    public WeightedPair() {
    }

    public WeightedPair(Point3D point1, Point3D point2) {
        left = point1;
        right = point2;
    }

}
