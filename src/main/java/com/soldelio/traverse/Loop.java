package com.soldelio.traverse;

import java.util.ArrayList;
import java.util.List;

/** Repeated observations of the same leg; finds the two legs whose lengths differ the most. */
public final class Loop
{
// pair of legs shown in the report
    public Leg leftLeg, rightLeg;
// pair of legs with the largest length difference
    public Leg spanStart, spanEnd;
    public Double closureError = 0.0;
    public Double expectedLength = 0.0;
    public List<Leg> legs = new ArrayList<>();

// largest length difference between any two legs, NaN with fewer than two legs
    public Double computeMaxSpan()
    {
        // Reset each call, so the spans reflect the latest call. They stay null with fewer than
        // two legs.
        spanStart = null;
        spanEnd = null;
        Double biggestSpan = 0.0;
        if (this.getLegCount() < 2)
            return Double.NaN;
        for (int o = 0; o < this.getLegCount(); o++)
        {
            for (int n = (o + 1); n < this.getLegCount(); n++)
            {
                // Signed difference, earlier leg minus later leg. Only a strictly larger absolute
                // value replaces the current one, so on ties the first pair is kept. For example,
                // 100.002, 99.998 and 100.000 give pair 0, 1 with 0.004.
                Double span = legs.get(o).length - legs.get(n).length;
                if (Math.abs(span) > Math.abs(biggestSpan))
                {
                    spanStart = legs.get(o);
                    spanEnd = legs.get(n);
                    biggestSpan = span;
                }
            }
        }
        // All lengths are equal: the span is 0 and the first two legs are reported.
        if (spanStart == null)
        {
            spanStart = legs.get(0);
            spanEnd = legs.get(1);
        }
        return biggestSpan;
    }

// leg at the index, or null when out of range
    public Leg getLeg(int i)
    {
        if (i >= 0 && i < legs.size())
        {
            return legs.get(i);
        }
        return null;
    }

    public int getLegCount()
    {
        return legs.size();
    }

/** Adds the leg unless it is null. */    
    public void addLeg(Leg r)
    {
        if (r != null)
        {
            legs.add(r);
        }
    }

}
