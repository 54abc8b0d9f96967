/*
 * Pairs a point with a label; getItem writes the label onto the wrapped point's name before
 * returning it, so the point itself is changed.
 */
package com.soldelio.geodesy.adjust;

/**
 * 带标签的点，由标签和点类型构成，便于做不同的序列化和使用
 */
public final class LabeledItem {
    /**
     * stub for points
     */
    Point3D item = null;
    /**
     * stub for name
     */
    String name = "";

    /**
     * 获取包裹的实际对象
     */
    public final Point3D getItem() {
        try {
            if (item != null) {
                item.name = name;
            }
            return item;

        } catch (Exception ex) {
            return null;
        }
    }
}
