/*
 * Holds traverse rings in insertion order. writeAll calls rotateTo with the same common name on
 * each ring, and getCount gives how many rings are held.
 */
package com.soldelio.traverse;

import java.util.ArrayList;
import java.util.List;

/** List of traverse rings. */
public final class RecordList
{
    List<TraverseRing> records = new ArrayList<>();

    public void writeAll(String commonName)
    {
        for (TraverseRing record : records)
        {
            record.rotateTo(commonName);
        }
    }

    public void addRecord(TraverseRing record)
    {
        records.add(record);
    }

    public int getCount()
    {
        return records.size();
    }

}
