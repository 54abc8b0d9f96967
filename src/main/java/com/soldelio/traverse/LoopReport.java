package com.soldelio.traverse;

import com.soldelio.geodesy.adjust.GeoMath;
import com.soldelio.model.ReportBuilder;
import com.soldelio.model.TraverseChecks;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 
Groups repeated distance observations of the same leg across surveys and writes an HTML table that compares
the largest length difference of each leg with its tolerance.
*/
public final class LoopReport
{
    /**
     * Reset to empty at the start of every buildReport call.
     */
    public String lastError = "";
// forming the loops and checking for proper report building feasibility
    public final Boolean buildReport(List<Survey> surveys, Double totalError, Double baseExpect, Double unitExpect, StringBuilder reportHTML)
    {
        // Returns true also when nothing was written, when there are no observations or no leg was
        // observed twice. Returns false only if an exception was thrown, and reportHTML keeps
        // whatever was appended before it.
        this.loops = new ArrayList<>();
        this.lastError = "";
        try
        {
            // Both direction keys of a leg map to the same Loop, so observations A to B and B to A
            // land in one loop. LinkedHashMap keeps first-seen order.
            Map<String,Loop> loopSets = new LinkedHashMap<>();
            // Starts at -1 so the first survey gets index 0 after the increment.
            Integer surveyIndex = -1;
// group the observations of the same leg, in either direction, into one loop
            List<Loop> loops = this.loops;
            new Survey();
            for (Survey survey : surveys)
            {
                surveyIndex++;
                for (StationInfo fAngle : survey.observations)
                {
// copy the observation to keep it fresh for processing
                    StationInfo f = new StationInfo();
                    f.alias = fAngle.alias;
                    f.baseValue = fAngle.baseValue;
                    f.distanceMode = fAngle.distanceMode;
                    f.minValue = fAngle.minValue;
                    f.name = fAngle.name;
                    f.xCoord = fAngle.xCoord;
                    f.yCoord = fAngle.yCoord;
                    f.sumA = fAngle.sumA;
                    f.sumB = fAngle.sumB;
                    f.sumC = fAngle.sumC;
                    f.sumD = fAngle.sumD;
// see if the start to end already exists, if not then add a new loop 
                    String startAA = f.alias + TraverseChecks.getMiscMessage(42) + f.name;
                    String endBB = f.name + TraverseChecks.getMiscMessage(42) + f.alias;
                    if (!loopSets.containsKey(startAA) && !loopSets.containsKey(endBB))
                    {
                        Loop loop = new Loop();
                        loops.add(loop);
                        loopSets.put(startAA, loop);
// make the loop findable from either direction of the leg
                        loopSets.put(endBB, loop);
                    }
                    // The leg's length is the observation's minValue. The start name is alias and
                    // the end name is name.
                    Leg leg = new Leg(f.alias, f.name, f.minValue);
                    leg.index = surveyIndex;
                    loopSets.get(startAA).addLeg(leg);
                }
            }
            // No observations at all: succeed without writing a table.
            if (loops.size() <= 0)
            {
                return true;
            }
// nothing to report unless at least one loop holds more than one leg
            Boolean haveTwo = false;
            for (Loop L : loops)
            {
                if (L.getLegCount() > 1)
                {
                    haveTwo = true;
                }
            }
            if (haveTwo.equals(false))
            {
                return true;
            }
// table header
            ReportBuilder tableBuilder = new ReportBuilder();
            // One title cell, then six headings matching the six cells written for each data row.
            reportHTML.append("<table  width='100%'>");
            ReportBuilder.appendCell(reportHTML, TraverseChecks.getMiscMessage(0), 6);
            ReportBuilder.appendRowStart(reportHTML);
            ReportBuilder.appendText(reportHTML, TraverseChecks.getMiscMessage(1));
            ReportBuilder.appendText(reportHTML, TraverseChecks.getMiscMessage(2));
            ReportBuilder.appendText(reportHTML, TraverseChecks.getMiscMessage(3));
            ReportBuilder.appendText(reportHTML, TraverseChecks.getMiscMessage(4));
            ReportBuilder.appendText(reportHTML, TraverseChecks.getMiscMessage(5));
            ReportBuilder.appendText(reportHTML, TraverseChecks.getMiscMessage(6));
            ReportBuilder.appendRowEnd(reportHTML);
// sort the loops by worst case scenario, at the top of the list
            for(int n = 0; n < loops.size(); n++)
            {
                for (int n2 = (n + 1); n2 < loops.size(); n2++)
                {
                    Double tolA = totalError * (baseExpect + loops.get(n).getLeg(0).length / 1000 * unitExpect);
                    Double tolB = totalError * (baseExpect + loops.get(n2).getLeg(0).length / 1000 * unitExpect);
                    if (Math.abs(loops.get(n).computeMaxSpan() / tolA) < Math.abs(loops.get(n2).computeMaxSpan() / tolB))
                    {
                        Loop t = loops.get(n);
                        loops.set(n, loops.get(n2));
                        loops.set(n2, t);
                    }
                }
            }
            for (Loop L : loops)
            {
                if (L.getLegCount() > 1)
                {
                    // Also sets spanStart and spanEnd, which are read just below.
                    Double D = L.computeMaxSpan();
// convert difference to mm rather than meters                    
                    D *= 1000;
                    L.leftLeg = L.spanStart;
                    L.rightLeg = L.spanEnd;
                    // TOL is compared directly with D in millimetres. For example, length 250,
                    // base 3, unit 2 and total 1 give 3 + 0.25 * 2 = 3.5.
                    Double TOL = totalError * (baseExpect + L.getLeg(0).length / 1000 * unitExpect);
                    // expectedLength receives the tolerance and closureError the span in
                    // millimetres.
                    L.expectedLength = TOL;
                    L.closureError = D;
// ratio computation and report                        
                    ReportBuilder.appendRowStart(reportHTML);
                    ReportBuilder.appendText(reportHTML, L.leftLeg.getStartName());
                    ReportBuilder.appendText(reportHTML, L.leftLeg.getEndName());
                    ReportBuilder.appendText(reportHTML, GeoMath.formatDecimal(D, "0.00"));
                    ReportBuilder.appendText(reportHTML, GeoMath.formatDecimal(TOL, "0.00"));
                    // When over tolerance, the ratio and message 7 go through appendPercent.
                    // Otherwise the ratio is plain text and the last cell is empty. For example, D
                    // 4.2 and TOL 3.5 print 120 followed by message 41.
                    if (Math.abs(D) >= Math.abs(TOL))
                    {
                        ReportBuilder.appendPercent(reportHTML, (String)(GeoMath.formatDecimal(Math.abs(D) / Math.abs(TOL) * 100, "0") + TraverseChecks.getMiscMessage(41)));
                        ReportBuilder.appendPercent(reportHTML, TraverseChecks.getMiscMessage(7));
                    }
                    else
                    {
                        ReportBuilder.appendText(reportHTML, (String)(GeoMath.formatDecimal(Math.abs(D) / Math.abs(TOL) * 100, "0") + TraverseChecks.getMiscMessage(41)));
                        ReportBuilder.appendText(reportHTML, "");
                    }
                    ReportBuilder.appendRowEnd(reportHTML);
                }
            }
            reportHTML.append("</table>");
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    public List<Loop> loops = new ArrayList<>();
}
