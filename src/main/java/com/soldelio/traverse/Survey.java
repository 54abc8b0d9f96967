/*
 * Holds one survey's name and observations, and offers static lookups across several surveys. One
 * lookup gives the smallest distance observed for a leg; the other gives the first direction
 * difference between two stations within a named survey. Distance lookups scan only surveys named
 * after either end of the leg, and accept observations in either direction whose mode carries a
 * distance. Direction lookups use the first observation of each station whose mode carries a
 * direction, and wrap the difference with GeoMath.wrapTwoPiLoop.
 */
package com.soldelio.traverse;

import com.soldelio.geodesy.adjust.GeoMath;
import java.util.ArrayList;
import java.util.List;

/** A named set of station observations. */
public final class Survey
{
    public String name = "";
    private String tag = "";
    public List<StationInfo> observations = new ArrayList<>();

    /**
     * True when the name equals either end of any observation, compared exactly.
     */
    private Boolean hasStation(String name)
    {
        for (StationInfo info : observations)
        {
            if (info.alias.equals(name) || info.name.equals(name))
            {
                return true;
            }
        }
        return false;
    }
// smallest observed distance between the two stations

    public static Double getDistance(List<Survey> sets, String name, String alias)
    {
        // computeStats fills errorX with the maximum, errorY with the minimum and errorZ with the
        // mean. Only the minimum is returned here, and it is NaN when no observation matched.
        ErrorTriple stats = computeStats(sets, name, alias);
        return stats.errorY;
    }

    private static ErrorTriple computeStats(List<Survey> sets, String name, String alias)
    {
        Double min = Double.NaN;
        Double max = Double.NaN;
        Double stdDev = Double.NaN;
        ErrorTriple stats = new ErrorTriple();
        try
        {
            List<Double> distances = new ArrayList<>();
            Double total = 0.0;
            for (Survey strip : sets)
            {
                // A survey takes part only when its own name equals one end of the leg, so a
                // survey with any other name is skipped even if it observes the leg.
                if (strip.name.equals(name) || strip.name.equals(alias))
                {
                    for(StationInfo f :strip.observations)
                    {
// observations of this leg in either direction that carry a distance
                        if (((f.name.equals(alias) && f.alias.equals(name)) || (f.name.equals(name) && f.alias.equals(alias))) && (f.distanceMode.equals(DistanceMode.enumDist) || 
                            f.distanceMode.equals(DistanceMode.enumDist_Direct) || f.distanceMode.equals(DistanceMode.enumDist_Azimuth) || f.distanceMode.equals(DistanceMode.enumDist_Direct_Azimuth)))
                        {
                            distances.add(f.minValue);
                            total += f.minValue;
                            // Double.equals treats NaN as equal to NaN, so these checks catch the
                            // first matching value and seed min and max with it.
                            if (min.equals(Double.NaN))
                            {
                                min = f.minValue;
                            }
                            if (max.equals(Double.NaN))
                            {
                                max = f.minValue;
                            }
                            if (min > f.minValue)
                            {
                                min = f.minValue;
                            }
                            if (max < f.minValue)
                            {
                                max = f.minValue;
                            }
                        }
                    }
                }
            }
            // Dividing by an empty count gives NaN rather than throwing, since total is a Double.
            // Example: distances 100.02 and 100.05 give max 100.05, min 100.02 and mean 100.035.
            Double avg = total / distances.size();
            stats.errorX = max;
            stats.errorY = min;
            stats.errorZ = avg;
            return stats;
        }
        catch (Exception ex)
        {
        }
        // Reached only after an exception; no field was set before it, so the ErrorTriple is
        // returned as constructed.
        return stats;
    }

// first non-NaN difference found in any of the surveys
    public static Double findElevationDiff(List<Survey> strips, String stationOne, String name, String stationTwo)
    {
        for (Survey s : strips)
        {
            Double e = s.elevationDiff(stationOne, name, stationTwo);
            // Surveys are tried in list order. elevationDiff gives NaN for any survey not named
            // name, so the result comes from the first survey with that name that yields a value.
            if (e.equals(Double.NaN) == false)
            {
                return e;
            }
        }
        return Double.NaN;
    }

    private Double elevationDiff(String stationOne, String name, String stationTwo)
    {
        try
        {
            if (this.name.equals(name) == false)
            {
                return Double.NaN;
            }
// difference between the direction observations of the 2 stations in this survey
            if (hasStation(stationOne) && hasStation(stationTwo))
            {
                // hasStation accepts either end of an observation, but findDirectObservation
                // matches the name field only. A station seen only as an alias therefore yields
                // NaN here.
                StationInfo one = findDirectObservation(stationOne);
                if (one == null)
                {
                    return Double.NaN;
                }
                StationInfo two = findDirectObservation(stationTwo);
                if (two == null)
                {
                    return Double.NaN;
                }
                Double expectedAngle = Double.NaN;
                // The order matters: swapping the two stations flips the sign of the difference
                // before it is wrapped.
                Double diff = two.xCoord - one.xCoord;
                diff = GeoMath.wrapTwoPiLoop(diff);
                return diff;
            }
            return Double.NaN;
        }
        catch (Exception ex)
        {
            return Double.NaN;
        }
    }

    private StationInfo findDirectObservation(String name)
    {
// first observation of the station that carries a direction
        for (StationInfo info : observations)
        {
            // Matching is on name only, never alias, and observations whose mode carries a
            // distance or azimuth without a direction are skipped.
            if (info.name.equals(name) && (info.distanceMode.equals(DistanceMode.enumDirect) || 
                    info.distanceMode.equals(DistanceMode.enumDist_Direct) || info.distanceMode.equals(DistanceMode.enumDist_Direct_Azimuth)))
            {
                return info;
            }
        }
        return null;
    }

    public void addObservation(StationInfo observation)
    {
        // Appends without checking for duplicates or null.
        observations.add(observation);
    }

}
