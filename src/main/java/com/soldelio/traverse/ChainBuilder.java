package com.soldelio.traverse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Groups station names into chains of stations that are linked by observations. */
public final class ChainBuilder
{
// HTML non-breaking space indents
    public static String indentOne = "&nbsp;", indentTwo = "&nbsp;&nbsp;", indentThree = "&nbsp;&nbsp;&nbsp;", indentFour = "&nbsp;&nbsp;&nbsp;&nbsp;", indentFive = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
    /** Degree padding in the DMS text: "00" before one digit, "0" before two. */
    public static final String DEGREE_PAD_ONE_DIGIT = "00", DEGREE_PAD_TWO_DIGITS = "0";

// Groups the stations into chains, then joins each first chain with another chain whose end is linked to one
// of its ends. Returns the grouped chains as they are if joining fails.
    public static List<NameChain> buildChains(List<Survey> allSets, List<String> stations)
    {
        // The caller's stations list is emptied by groupNames. allSets null gives an empty list.
        List<NameChain> sequences = new ArrayList<>();
        if (allSets == null)
            return sequences;
        try
        {
            sequences = groupNames(stations, allSets).legs;
            List<NameChain> finalSequences = new ArrayList<>();

            // Each pass removes the first chain and at most one partner, so the loop ends.
            while (sequences.size() > 0)
            {
                Boolean bFound = false;
                if (sequences.size() == 1)
                {
                    NameChain consecutiveSequence = new NameChain();
                    consecutiveSequence.addNames(sequences.get(0).names);
                    sequences.remove(0);
                    finalSequences.add(consecutiveSequence);
                    continue;
                }
                // Scans from the last chain backward, so the partner nearest the end of the list
                // is taken.
                for(int i = sequences.size() - 1; i >= 0; i--)
                {
// try to join sequence i to the first sequence at any pair of their ends
                    if (i != 0)
                    {
                        // Start/start link: the partner's names list is reversed in place before
                        // it is put ahead of the first chain.
                        if (areLinked(sequences.get(0).names.get(0), sequences.get(i).names.get(0), allSets))
                        {
                            NameChain consecutiveSequence = new NameChain();
                            Collections.reverse(sequences.get(i).names);
                            consecutiveSequence.addNames(sequences.get(i).names);
                            consecutiveSequence.addNames(sequences.get(0).names);
                            // Index i is removed before index 0 because i > 0. Removing 0 first
                            // would shift the partner to i - 1.
                            sequences.remove(i);
                            sequences.remove(0);
                            finalSequences.add(consecutiveSequence);
// start/start orientation
                            bFound = true;
                            break;

                        }
                        else if (areLinked(sequences.get(0).names.get(0), sequences.get(i).names.get(sequences.get(i).names.size() - 1), allSets))
                        {
                            NameChain consecutiveSequence = new NameChain();
                            consecutiveSequence.addNames(sequences.get(i).names);
                            consecutiveSequence.addNames(sequences.get(0).names);
                            sequences.remove(i);
                            sequences.remove(0);
                            finalSequences.add(consecutiveSequence);
// start/end orientation                            
                            bFound = true;
                            break;

                        }
                        else if (areLinked(sequences.get(0).names.get(sequences.get(0).names.size() - 1), sequences.get(i).names.get(sequences.get(i).names.size() - 1), allSets))
                        {
                            NameChain consecutiveSequence = new NameChain();
                            consecutiveSequence.addNames(sequences.get(0).names);
                            Collections.reverse(sequences.get(i).names);
                            consecutiveSequence.addNames(sequences.get(i).names);
                            sequences.remove(i);
                            sequences.remove(0);
                            finalSequences.add(consecutiveSequence);
// looks for an end/end orientation                            
                            bFound = true;
                            break;

                        }
                        else if (areLinked(sequences.get(0).names.get(sequences.get(0).names.size() - 1), sequences.get(i).names.get(0), allSets))
                        {
                            NameChain consecutiveSequence = new NameChain();
                            consecutiveSequence.addNames(sequences.get(0).names);
                            consecutiveSequence.addNames(sequences.get(i).names);
                            sequences.remove(i);
                            sequences.remove(0);
                            finalSequences.add(consecutiveSequence);
// looks for an end/start orientation                            
                            bFound = true;
                            break;
                        }
                    }
                }
// no partner found: keep the first sequence as it is
                if (bFound == false)
                {
                    // The same NameChain object is kept, not a copy.
                    finalSequences.add(sequences.get(0));
                    sequences.remove(0);
                }
            }
            return finalSequences;
        }
        catch (Exception ex)
        {
            // Returns the chains not yet consumed when the exception was thrown.
            return sequences;
        }
    }

    /**
     * Greedy chaining. Each chain starts from the first remaining name and repeatedly takes a
     * remaining name linked to the last one added, scanning from the end. Names are removed from
     * the stations list itself.
     */
    private static RouteData2 groupNames(List<String> stations, List<Survey> stripSets)
    {
        RouteData2 traverse = new RouteData2();
        if (stations.size() <= 0)
            return traverse;
        traverse.names = stations;
        String lastMatch = "";
        NameChain currenttraverse = new NameChain();

        while (traverse.names.size() > 0)
        {
            Boolean bfound = false;
            if (lastMatch.trim().length() <= 0)
            {
                lastMatch = traverse.names.get(0);
                currenttraverse.addName(lastMatch);
                traverse.names.remove(0);
            }
            for(int i = traverse.names.size() - 1; i >= 0; i--)
            {
                if (areLinked(lastMatch, traverse.names.get(i), stripSets))
                {
                    currenttraverse.addName(traverse.names.get(i));
                    lastMatch = traverse.names.get(i);
                    traverse.names.remove(i);
                    bfound = true;
                    break;
                }
            }
// no further link: close this chain and begin the next one
            if (bfound == false && currenttraverse.names.size() > 0)
            {
                traverse.legs.add(currenttraverse);
                currenttraverse = new NameChain();
                lastMatch = "";
            }
        }
// add the last one
        if (currenttraverse.names.size() > 0)
            traverse.legs.add(currenttraverse);
        return traverse;
    }

// whether some observation connects the two stations
    private static Boolean areLinked(String nameOne, String nameTwo, List<Survey> planeStrips)
    {
        Iterator<Survey> iterator = planeStrips.iterator();
        while (iterator.hasNext())
        {
            for(StationInfo f : iterator.next().observations)
            {
                if (f.matchesName(nameOne) && f.matchesName(nameTwo))
                {
                    return true;
                }
            }
        }
        return false;
    }

}
