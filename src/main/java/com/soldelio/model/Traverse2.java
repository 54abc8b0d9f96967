/*
 * Groups the entries of one route, each a Traverse numbered as a round, and processes them in two
 * passes. check validates every entry, then compareStations pairs entries i<k and compares
 * same-named complete sights at the same position for six differences; over-limit pairs go to the
 * detail table, and one worst pair per enabled quantity goes to the summary. computeCoordinates
 * aligns each point's directions to the first entry, averages directions, vertical readings and
 * slope distances over all entries, then derives an easting and a northing per point. Each of
 * these three methods catches any exception and returns quietly, so a failure leaves results
 * partial.
 */
package com.soldelio.model;

import com.soldelio.geodesy.adjust.GeoMath;
import com.soldelio.geodesy.adjust.ValueTable;
import com.soldelio.grouping.CellGrouper;

import java.util.ArrayList;
import java.util.List;

/**
 * 将多个导线进行平差
 */
public final class Traverse2
{
    public Double value;
    /**
     * Filled by computeCoordinates and index-aligned with the five lists below: entry i of each
     * belongs to pointNames entry i.
     */
    public List<String> pointNames;
    /**
     * Mean corrected direction per point, stored as packed DMS after wrapping into 0–360°.
     */
    public List<Double> meanAzimuths;
    /**
     * Receives the per-point mean of the stations' getVerticalAngles values as packed DMS;
     * computeCoordinates reads it back as the angle toa.
     */
    public List<Double> meanDistances;
    /**
     * Mean slope distance per point, in the units getSlopeDistances returns, not DMS.
     */
    public List<Double> meanElevations;
    public List<Double> eastings;
    public List<Double> northings;
    /// <summary>
    /// 站点名称
    /// </summary>
    public String routeName = "";
    public String remark = ""; 
    public Double threshold = 0.0;
    /** Measured spacing of the connection wires at this station, metres; null when not measured. */
    public Double scale;
    public ValueTable datum = new ValueTable();  
    /**
     * Index plus one is the round number used in every reported item and in traverseId.
     */
    public ArrayList<Traverse> stations = new ArrayList<Traverse>();
  
    public final void addStation(Traverse traverse)
    {
        // Ids are 1-based by insertion order, so the third station added gets 3; stations added to
        // the list directly get no id here.
        traverse.traverseId = this.stations.size() + 1;
        this.stations.add(traverse);
    }
    /// <summary>
    /// 检测错误
    /// </summary>
    public final void check(ReportConfig config, ReportBuilder detailTable,ReportBuilder summary)
    {
        try
        {
            // An empty route yields one code-1 detail item and nothing in the summary.
            if(this.stations.size()<=0)
            {
                CheckResult item = new CheckResult();
                item.message = TraverseChecks.getDistanceMessage(57);
                item.pointName = "";
                item.code = 1;
                detailTable.addItem(item);
                return;
            }
            // A station count different from config.roundCount is reported, but checking continues.
            if(config.checkRoundCount && this.stations.size() != config.roundCount)
            {
                CheckResult item = new CheckResult();
                item.message = TraverseChecks.getDistanceMessage(58) + this.stations.size() + TraverseChecks.getDistanceMessage(59)+config.roundCount + TraverseChecks.getDistanceMessage(14)+" ";
                item.pointName = "";
                item.code = 1;
                detailTable.addItem(item);
            }
            // Each station checks itself first; the cross-station comparison then runs whatever
            // those checks found.
            for (int i = 0; i < this.stations.size(); i++)
            {
                this.stations.get(i).validate(config, detailTable, summary);
            }
            compareStations(config, detailTable,  summary);
            // Sorting comes last so items from validate and compareStations are ordered together;
            // an exception anywhere above skips it, and the catch returns without rethrowing.
            detailTable.sortItems();
            summary.sortItems();
        }
        catch(Exception ex)
        {
            return;
        }
    }
    public final String getBranchId()
    {
        try
        {
            String se = this.routeName.split("_")[0].replace("井", "");
            String bm = "";
            // Takes the text after the first 上, or else 下, up to the next underscore: "3井上12_A"
            // gives "12". A name with neither gives "", and one ending in the marker makes split
            // drop the empty tail, so the index fails and the catch returns "".
            if (this.routeName.contains("上"))
            {
                bm = this.routeName.split("上")[1].split("_")[0];
            }
            else if ( this.routeName.contains("下"))
            {
                bm = this.routeName.split("下")[1].split("_")[0];
            }
            return bm;
        }
        catch(Exception ex)
        {
            return "";
        }

    }
    /// <summary>
    /// 起算点标记
    /// </summary>
    public final Boolean hasStartMark()
    {
        // A plain substring test; the keyword text comes from CellGrouper.
        String input = CellGrouper.getKeyword(4);
        if (this.routeName.contains(input)) return true;
        else return false;
    }
    /// <summary>
    /// 终点标记
    /// </summary>
    public final Boolean hasEndMark()
    {
        String input = CellGrouper.getKeyword(5);
        if (this.routeName.contains(input)) return true;
        else return false;

    }
    /// <summary>
    /// 测站点间比较
    /// </summary>
    private void compareStations(ReportConfig config, ReportBuilder detailTable,ReportBuilder summary)
    {
       try
        {
             // One list per station from computeAngles, treated below as degrees: differences are
             // wrapped at ±180 and scaled by 3600.
             ArrayList<ArrayList<Double>> angles = new ArrayList<ArrayList<Double>>();
             for (int i = 0; i < this.stations.size(); i++)
             {
                  angles.add(stations.get(i).computeAngles());
             }
             // Worst values start at 0 and summary items at their defaults, so with no comparable
             // pair each enabled summary is still added with value 0 and an empty point name.
             Double worstAngle = 0.0, worstAngleError = 0.0, worstShift = 0.0;
             Double worstHetgiht = 0.0, worstDiff = 0.0,worstAngleCorrection=0.0;
             CheckResult directionDiffSummary = new CheckResult();
             CheckResult twoCDiffSummary = new CheckResult();
             CheckResult indexErrorDiffSummary = new CheckResult();
             CheckResult verticalAngleDiffSummary = new CheckResult();
             CheckResult horizontalDistanceDiffSummary = new CheckResult();
             CheckResult slopeDistanceDiffSummary = new CheckResult();

           // Positions come from the first station's sight count; positions that exist only in
           // later stations are never compared, and the next check skips positions either station
           // of the pair lacks.
           for (int j = 0; j < this.stations.get(0).getStationCount(); j++)
           {
               for (int i = 0; i < this.stations.size(); i++)
               {
                   for (int k = i + 1; k < this.stations.size(); k++)
                   {
                       if (j >= this.stations.get(i).getStationCount() || j >= this.stations.get(k).getStationCount()) continue;
                       Sight a1 = this.stations.get(i).getStation(j);
                       Sight b1 = this.stations.get(k).getStation(j);
                       // Only complete sights with equal names are compared, so a position named
                       // differently in two rounds is skipped for that pair.
                       if ((a1.isComplete()) && (b1.isComplete()))
                       {
                           if (a1.name.equals(b1.name))
                           {
                                String point = a1.name + TraverseChecks.getDistanceMessage(60) +(i + 1) +TraverseChecks.getDistanceMessage(61) +(k + 1)+TraverseChecks.getDistanceMessage(14)+"  ";
                                // (0) 水平角差较差
                                if (angles.get(i).size()>j&&angles.get(k).size()>j)
                                {
                                   // The difference is wrapped into [-180, 180]: 359.99 minus 0.01
                                   // is 359.98, becomes -0.02°, then -72 arcseconds.
                                   Double a0 = angles.get(i).get(j) - angles.get(k).get(j);
                                   if (a0 > 180) a0 = a0 - 360;
                                   if (a0 < -180) a0 = a0 + 360;
                                   a0 = a0 * 3600;
                                   // The <= means a later pair with an equal magnitude replaces
                                   // the earlier one. Each of the six summary items ends up holding the pair
                                   // with the largest magnitude found.
                                   if (Math.abs(worstAngle) <= Math.abs(a0))
                                   {
                                         worstAngle = a0;
                                         directionDiffSummary.unit = "\"";
                                         directionDiffSummary.message = TraverseChecks.getDistanceMessage(62);
                                         directionDiffSummary.pointName = a1.name;
                                         directionDiffSummary.fromIndex = i + 1;
                                         directionDiffSummary.toIndex = k + 1;
                                         directionDiffSummary.value = worstAngle;
                                         directionDiffSummary.unit = "\"";
                                         directionDiffSummary.code = 302; //水平角
                                         directionDiffSummary.limit = config.roundDirectionDiffLimit;
                                    }
                                    // Worst tracking runs even when this check is disabled, while
                                    // each enabled pair beyond the limit also gets its own detail
                                    // item.
                                    if (config.checkRoundDirectionDiff)
                                    {
                                        if (Math.abs(a0) > Math.abs(config.roundDirectionDiffLimit))
                                        {
                                            CheckResult item = new CheckResult();
                                            item.message = TraverseChecks.getDistanceMessage(62);
                                            item.pointName = a1.name;
                                            item.fromIndex = i + 1;
                                            item.toIndex = k + 1;
                                            item.value = a0;
                                            item.unit = "\"";
                                            item.code = 305;
                                            item.limit = config.roundDirectionDiffLimit;
                                            detailTable.addItem(item);
                                        }
                                    }
                               }
                               // (1) 闭合差较差
                               {
                                   // Both 2C values are already in arcseconds, so their difference
                                   // needs no conversion.
                                   Double a1value = a1.angleError() - b1.angleError();
                                   if (Math.abs(worstAngleError) <= Math.abs(a1value))
                                   {
                                        worstAngleError = a1value;
                                        twoCDiffSummary.message = TraverseChecks.getDistanceMessage(63);
                                        twoCDiffSummary.pointName = a1.name;
                                        twoCDiffSummary.fromIndex = i + 1;
                                        twoCDiffSummary.toIndex = k + 1;
                                        twoCDiffSummary.value = worstAngleError;
                                        twoCDiffSummary.unit = "\"";
                                        twoCDiffSummary.code = 301;
                                        twoCDiffSummary.limit = config.roundTwoCDiffLimit;
                                   }
                                   if (config.checkRoundTwoCDiff)
                                   {
                                         // (2) 角度闭合差较差
                                         if (Math.abs(a1value) > Math.abs(config.roundTwoCDiffLimit))
                                       {
                                         CheckResult item = new CheckResult();
                                         item.message = TraverseChecks.getDistanceMessage(63);
                                         item.pointName = a1.name;
                                         item.fromIndex = i + 1;
                                         item.toIndex = k + 1;
                                         item.value = a1value;
                                         item.unit = "\"";
                                         item.code = 301;
                                         item.limit = config.roundTwoCDiffLimit;
                                         detailTable.addItem(item);
                                       }
                                   }
                               }
                               // (3) 角度平移量检查
                               {
                                       // meanVerticalAngle is in radians, so the difference is
                                       // converted to arcseconds: 0.00001 rad gives about 2.06".
                                       Double a3value = GeoMath.radiansToDegrees(a1.meanVerticalAngle()- b1.meanVerticalAngle()) * 3600;
                                      Double a3limit = config.roundVerticalAngleDiffLimit;
                                      if (Math.abs(worstShift) <= Math.abs(a3value))
                                      {
                                           worstShift = a3value;
                                            verticalAngleDiffSummary.message = TraverseChecks.getDistanceMessage(64);
                                            verticalAngleDiffSummary.pointName = a1.name;
                                            verticalAngleDiffSummary.fromIndex = i + 1;
                                            verticalAngleDiffSummary.toIndex = k + 1;
                                            verticalAngleDiffSummary.value = a3value;
                                            verticalAngleDiffSummary.unit = "\"";
                                            verticalAngleDiffSummary.code = 304;
                                            verticalAngleDiffSummary.limit = a3limit;
                                      }
                                      if (config.checkRoundVerticalAngleDiff)
                                      {
                                            if (Math.abs(a3value) > Math.abs(a3limit))
                                            {
                                               CheckResult item = new CheckResult();
                                               item.message = TraverseChecks.getDistanceMessage(64);
                                              item.pointName = a1.name;
                                               item.fromIndex = i + 1;
                                               item.toIndex = k + 1;
                                               item.value = a3value;
                                               item.unit = "\"";
                                               item.code = 306;
                                               item.limit = a3limit;
                                               detailTable.addItem(item);
                                           }
                                       }
                               }
                               //(4)角度改正差
                               {
                                       // Both angularCorrection values are arcseconds and are
                                       // subtracted directly.
                                       Double a_angularcorrection = a1.angularCorrection() - b1.angularCorrection();
                                       Double b_angularcorrection = config.roundIndexErrorDiffLimit;
                                       if (Math.abs(worstAngleCorrection) <= Math.abs(a_angularcorrection))
                                      {
                                          worstAngleCorrection = a_angularcorrection;
                                          indexErrorDiffSummary.message = TraverseChecks.getDistanceMessage(65);
                                          indexErrorDiffSummary.pointName = a1.name;
                                          indexErrorDiffSummary.fromIndex = i + 1;
                                          indexErrorDiffSummary.toIndex = k + 1;
                                          indexErrorDiffSummary.value = a_angularcorrection;
                                          indexErrorDiffSummary.unit = "\"";
                                          indexErrorDiffSummary.code = 303;
                                          indexErrorDiffSummary.limit = b_angularcorrection;
                                      }
                                        if (config.checkRoundIndexErrorDiff)
                                       {
                                          if (Math.abs(a_angularcorrection) > Math.abs(b_angularcorrection))
                                          {
                                               CheckResult item = new CheckResult();
                                              item.message = TraverseChecks.getDistanceMessage(65);
                                             item.pointName = a1.name;
                                             item.fromIndex = i + 1;
                                               item.toIndex = k + 1;
                                               item.value = a_angularcorrection;
                                               item.unit = "\"";
                                               item.code = 302;
                                               item.limit = b_angularcorrection;
                                              detailTable.addItem(item);
                                           }
                                       }
                                   }
                               //(5)测回间平距较差
                               {
                                       // Mean horizontal distances differ in metres; times 1000
                                       // gives millimetres, so 0.0025 becomes 2.5 mm.
                                       Double a_heightgap = (a1.meanHorizontalDistance()- b1.meanHorizontalDistance()) * 1000;
                                       Double b_heightgap = config.roundHorizontalDistanceDiffLimit;
                                      if (Math.abs(worstHetgiht ) <= Math.abs(a_heightgap))
                                       {
                                           worstHetgiht = a_heightgap;
                                             horizontalDistanceDiffSummary.message = "测回间平距较差";
                                             horizontalDistanceDiffSummary.pointName = a1.name;
                                             horizontalDistanceDiffSummary.fromIndex = i + 1;
                                             horizontalDistanceDiffSummary.toIndex = k + 1;
                                             horizontalDistanceDiffSummary.value = a_heightgap;
                                             horizontalDistanceDiffSummary.unit = "mm";
                                             horizontalDistanceDiffSummary.code = 305;
                                             horizontalDistanceDiffSummary.limit = b_heightgap;
                                        }
                                        if (config.checkRoundHorizontalDistanceDiff )
                                        {
                                           if (Math.abs(a_heightgap) > b_heightgap)
                                           {
                                               CheckResult item = new CheckResult();
                                               item.message =TraverseChecks.getDistanceMessage(66);
                                              item.pointName = a1.name;
                                               item.fromIndex = i + 1;
                                               item.toIndex = k + 1;
                                             item.value = a_heightgap;
                                               item.unit = "mm";
                                               item.code = 308;
                                               item.limit = b_heightgap;
                                               detailTable.addItem(item);
                                           }
                                      }
                               }
                               //(6)面差检查
                               {
                                       // Uses each sight's average slope distance over both faces,
                                       // again converted to millimetres.
                                       Double a_side = (a1.averageReading()- b1.averageReading()) * 1000;
                                       Double b_side = config.roundSlopeDistanceDiffLimit;
                                      if (Math.abs(worstDiff) <= Math.abs(a_side))
                                       {
                                           worstDiff = a_side;
                                           slopeDistanceDiffSummary.message = TraverseChecks.getDistanceMessage(67);
                                           slopeDistanceDiffSummary.pointName = a1.name;
                                           slopeDistanceDiffSummary.value = a_side;
                                          slopeDistanceDiffSummary.code = 306;
                                          slopeDistanceDiffSummary.unit = "mm";
                                          slopeDistanceDiffSummary.fromIndex = i + 1;
                                          slopeDistanceDiffSummary.toIndex = k + 1;
                                         slopeDistanceDiffSummary.limit = b_side;
                                     }
                                      if (config.checkRoundSlopeDistanceDiff )
                                   {
                                   if (Math.abs(a_side) > b_side)
                                   {
                                        CheckResult item = new CheckResult();
                                       item.message =TraverseChecks.getDistanceMessage(67);
                                      item.pointName = a1.name;
                                      item.fromIndex = i + 1;
                                     item.value = a_side;
                                       item.code = 307;
                                      item.unit = "mm";
                                      item.toIndex = k + 1;
                                      item.limit = b_side;
                                      detailTable.addItem(item);
                                   }
                                }
                            }
                            }
                      }
                  }
             }
           }
             // Summaries are added once after all pairs, one per enabled quantity, each holding
             // the pair with the largest magnitude found.
             if (config.checkRoundDirectionDiff) summary.addItem(directionDiffSummary);

             if (config.checkRoundTwoCDiff) summary.addItem(twoCDiffSummary);

             if (config.checkRoundVerticalAngleDiff) summary.addItem(verticalAngleDiffSummary);
            
             if (config.checkRoundIndexErrorDiff) summary.addItem(indexErrorDiffSummary);
            
             if (config.checkRoundHorizontalDistanceDiff) summary.addItem(horizontalDistanceDiffSummary);
            
             if (config.checkRoundSlopeDistanceDiff) summary.addItem(slopeDistanceDiffSummary);
         }
        catch(Exception ex)
        {
           return;
        }
  }
    /// <summary>
    /// 平差计算
    /// </summary>
    public final void computeCoordinates(Double flattening,Double rFlat ,Boolean isFirstAdjust,ValueTable knownHeights,Double baseHeight)
    {
          try
      {
           // All six lists are replaced first, so a later failure leaves them empty or partly
           // filled, never holding values from an earlier run.
           this.pointNames = new ArrayList<String>();
           this.meanAzimuths = new ArrayList<Double>();
           this.meanDistances = new ArrayList<Double>();
           this.meanElevations = new ArrayList<Double>();
           this.eastings = new ArrayList<Double>();
           this.northings = new ArrayList<Double>();
    //按测站点的顺序来提数据
            List<List<Double>> angles = new ArrayList<List<Double>>();
            List<List<Double>> dirs = new ArrayList<List<Double>>();
            List<List<Double>> slopeDistances = new ArrayList<List<Double>>();  
             // Per-station lists are read by the same index i as these names, so each needs at
             // least pointCount entries; a shorter list throws and the catch ends the computation.
             pointNames = collectPointNames();
            int pointCount = pointNames.size();
           for (int i = 0; i < this.stations.size(); i++)
           {
               Traverse s = this.stations.get(i);
               // Vertical readings and corrected directions are both packed DMS, since they are
               // read through dmsToDegrees.
               dirs.add(s.getVerticalAngles());
               slopeDistances.add(s.getSlopeDistances());  
               angles.add(s.getCorrectedAngles()); 
           }
          // 各测回角度与第一测回对齐，差值超过180度时加减一周
          for(int i=0;i<angles.get(0).size();i++)
          {
              // A later station's direction is shifted by a full turn when it lies more than 180°
              // from the first station's: 358° against 1° makes the 1° read 361°, so the mean is
              // 359.5° instead of 179.5°. An empty station list fails at angles.get(0) and is
              // absorbed by the catch.
              Double startAngle = GeoMath.dmsToDegrees(angles.get(0).get(i));
              for(int j=1;j<angles.size();j++)
              {
                  Double tempAngle = GeoMath.dmsToDegrees(angles.get(j).get(i));
                  if (startAngle - tempAngle > 180)
                    {
                          tempAngle = tempAngle + 360;
                    }
                 else if (tempAngle - startAngle> 180)
                    {
                           tempAngle = tempAngle - 360;
                    }
                   angles.get(j).set(i, GeoMath.toPackedDms(tempAngle));
               }
           }
           for (int i = 0; i < this.pointNames.size(); i++)
           {
                // a sums directions, b vertical readings and c slope distances for point i across
                // stations, each divided by the station count afterwards.
                Double a = 0.0,b = 0.0,c=0.0;
                Double bb = 0.0;
                for (int j = 0; j < angles.size(); j++)
                {
                     a += GeoMath.dmsToDegrees(angles.get(j).get(i));
                    // For the first point, a station list longer than pointCount has an extra
                    // reading at index pointCount, which is averaged with the first before
                    // summing; the slope distance gets the same treatment.
                    if(i==0 && dirs.get(j).size()>pointCount)
                        b +=(GeoMath.dmsToDegrees(dirs.get(j).get(i))+GeoMath.dmsToDegrees(dirs.get(j).get(pointCount)))/2;
                    else b +=GeoMath.dmsToDegrees(dirs.get(j).get(i));
                   if (i == 0 && dirs.get(j).size() > pointCount)
                        c += (slopeDistances.get(j).get(i)+ slopeDistances.get(j).get(pointCount)) / 2;
                   else  c +=slopeDistances.get(j).get(i);
                   
               }
               // Wrapped once into [0, 360]: -2° becomes 358°, while 0 and 360 are kept as they
               // are.
               a = a / angles.size();
               if (a < 0) a = a + 360;
               if (a > 360) a = a - 360;
                this.meanAzimuths.add(GeoMath.toPackedDms(a));
               this.meanDistances.add(GeoMath.toPackedDms(b / angles.size()));
               this.meanElevations.add(c / angles.size());
            }
          Double thirdEasting = 0.0;
            for (int i = 0; i < pointCount; i++)
          {
                // parseDouble of toString gives back the same value; sd is the mean slope distance
                // and toa the mean vertical reading in radians.
                Double sd = Double.parseDouble(this.meanElevations.get(i).toString());
                Double toa = GeoMath.dmsToRadians(Double.parseDouble(this.meanDistances.get(i).toString()));
                 Double thirdEasting1 = sd * sd * (2 - flattening) / 4 / rFlat * Math.sin(toa * 2);
                 // With toa = 0, Sa = π/2 and cos Sa ≈ 0, so Sd ≈ 0, thirdEasting ≈ sd, easting ≈
                 // 0 and northing ≈ sd + baseHeight minus the known height.
                 Double Sa =GeoMath.PI / 2 - toa;
                   // Sd = sd·cos(Sa)/rFlat is used as an angle, so rFlat shares the length unit of
                   // sd; a zero rFlat yields non-finite values rather than an exception.
                   Double Sd =sd * Math.cos(Sa) / rFlat;
                 thirdEasting = sd * Math.sin(Sa) / Math.cos(Sd) + (1 - flattening) / 2/ rFlat * (sd * Math.cos(Sa)) * (sd * Math.cos(Sa));
               // sd is treated as a hypotenuse with thirdEasting·cos(Sd/2) as one side, then
               // thirdEasting·sin(Sd/2) is subtracted; a side longer than sd gives NaN, which is
               // stored.
               Double easting = Math.sqrt(sd*sd-thirdEasting* Math.cos(Sd/2)*(thirdEasting* Math.cos(Sd/2)))-thirdEasting* Math.sin(Sd/2);
               // Repeats the thirdEasting expression, then adds baseHeight and subtracts the known
               // height looked up by the name of the first station's i-th sight.
               Double northing = sd * Math.sin(Sa) / Math.cos(Sd) + (1 - flattening) / 2 / rFlat * (sd * Math.cos(Sa)) * (sd * Math.cos(Sa)) + baseHeight-knownHeights.getValue(this.stations.get(0).getStation(i).name);
                if(!isFirstAdjust) this.eastings.add(easting );
                else this.eastings.add(easting);
                this.northings.add(northing );
            }
    }
        catch (Exception  ex) {
        }

    }
    private List<String>  collectPointNames()
        {
           // Keeps first-seen order across stations and legs, leaving out repeats and names
           // containing "(闭)"; contains on a list makes this quadratic in the number of sights.
           List<String> points =new ArrayList<String>();
            for (Traverse station : this.stations) {
                for (Sight side : station.legs) {
                    if (!points.contains(side.name) && !side.name.contains("(闭)")) {
                        points.add(side.name);
                    }
                }
            }
            return points;
       }
    


}
