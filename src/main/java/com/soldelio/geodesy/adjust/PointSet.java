/*
 * Keeps points in insertion order, along with a Hashtable from trimmed lower-case name to the
 * first point added under that name. containsName checks the table and findPoint scans the list;
 * both match names case-insensitively after trimming.
 */
package com.soldelio.geodesy.adjust;

import java.util.ArrayList;
import java.util.Hashtable;

public final class PointSet {
    // Fields
    public String label = "";
    public ArrayList<Point3D> points = new ArrayList<Point3D>();
    public Hashtable index = new Hashtable();

    // Constructors
    public PointSet() {
    }

    // Properties
    public final ArrayList<String> getNames() {
        // One entry per stored point, so duplicate names appear more than once.
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < this.points.size(); i += 1) {
            names.add(this.points.get(i).name);
        }
        return names;
    }

    public final Point3D getPoint(int index) {
        if (index < 0 || index >= this.points.size()) {
            return null;
        }
        return this.points.get(index);
    }

    public final Boolean containsName(String name) {
        return this.index.containsKey(name.trim().toLowerCase());
    }

    // Methods
    public final Point3D findPoint(String name) {
        for (int i = 0; i < this.points.size(); i += 1) {
            if (this.points.get(i) != null
                    && this.points.get(i).name.toLowerCase().trim()
                            .equals(name.toLowerCase().trim())) {
                return this.points.get(i);
            }
        }
        return null;
    }

    /**
     * Component-wise mean with an empty name: (0,0,0) and (2,4,6) give (1,2,3); an empty set
     * divides 0.0 by 0 and gives NaN in every coordinate.
     */
    public final Point3D average() {
        Point3D sum = new Point3D();
        for (int i = 0; i < this.points.size(); i += 1) {
            Point3D sum0 = this.points.get(i);
            Point3D summand = new Point3D();
            summand.name = sum.name;
            summand.easting = sum.easting + sum0.easting;
            summand.northing = sum.northing + sum0.northing;
            summand.height = sum.height + sum0.height;
            sum = summand;
        }
        double count = this.points.size();
        Point3D product = new Point3D();
        product.name = sum.name;
        product.easting = sum.easting / count;
        product.northing = sum.northing / count;
        product.height = sum.height / count;
        return product;
    }

    public final void addPoint(Point3D value) {
        if (value == null) {
            return;
        }
        this.points.add(value);
        // A duplicate name still goes into the list, but the index keeps pointing at the first
        // point.
        if (!this.index.containsKey(value.name.trim().toLowerCase())) {
            this.index.put(value.name.trim().toLowerCase(), value);
        }
    }

}
