/*
 * Holds one traverse leg between two stations. A leg is either bound to points, in which case its
 * bearing and length are computed at construction, or given by names and a distance alone.
 */
package com.soldelio.traverse;

import com.soldelio.geodesy.adjust.GeoMath;
import com.soldelio.geodesy.adjust.Point3D;

// traverse leg between two stations
public final class Leg  
{
    public String label = "";

    public Boolean marked = false;
    private String note = "";

    public Point3D startPoint = null, endPoint = null;
    private Point3D anchor = null;
// bearing from the start to the end of the leg in degrees
    public Double offset = 0.0;
    public Double length = 0.0;
// for showing results without point binding
    public String startName = "";
    public String endName = "";
// index of the survey the leg was taken from
    public int index = 0;

    public Leg()
    {
    }

    public Leg(Point3D start, Point3D stop)
    {
        startPoint = start;
        endPoint = stop;
        // This links the end point back to this leg, so a null stop throws here.
        endPoint.attributes = this;
        offset = GeoMath.radiansToDegrees(GeoMath.bearingBetween(start, stop));
        length = GeoMath.distance2D(start, stop);
    }

    public Leg(Double angle, Double distance)
    {
        offset = angle;
        length = distance;
    }

    public Leg(String start, String end, Double distance)
    {
        startName = start;
        endName = end;
        length = distance;
    }

    public Double getOffset()
    {
        // Returns the offset after passing it through GeoMath.toDmsParts, not the stored degrees.
        return GeoMath.toDmsParts(offset);
    }

    public String getStartName()
    {
        // A name set directly takes precedence over the point's name. A blank or whitespace-only
        // name falls back to startPoint.
        if (startName.trim().length() > 0)
        {
            return startName;
        }
        else if (startPoint != null)
        {
            return startPoint.name;
        }
        return "";
    }

    public String getEndName()
    {
        if (endName.trim().length() > 0)
        {
            return endName;
        }
        else if (endPoint != null)
        {
            return endPoint.name;
        }
        return "";
    }

    public Double getLength()
    {
        // Recomputes the length from the two points, so it needs both points set. The length field
        // filled by the name and distance constructors is not read here.
        return GeoMath.distance2D(startPoint, endPoint);
    }
}
