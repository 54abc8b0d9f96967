/*
 * Gathers ring providers from a record list or a sequence into one list, in the order given; items
 * are only appended, never checked for duplicates or cleared.
 */
package com.soldelio.traverse;

import java.util.ArrayList;
import java.util.List;

/** Collects ring providers from record lists and sequences. */
public final class Collector
{
    List<RingProvider> items = new ArrayList<>();

    private void addItem(RingProvider r)
    {
        items.add(r);
    }

    public void addRecords(RecordList recordList)
    {
        for (int i = 0; i < recordList.getCount(); i++)
        {
            // getCount is the size of records, so the index is always in range and the null branch
            // is not taken.
            addItem((i >= 0 && i < recordList.records.size()) ? recordList.records.get(i) : null);
        }
    }

    public void addEntries(Sequence nodeSequence)
    {
        for (int i = 0; i < nodeSequence.getCount(); i++)
        {
            addItem(nodeSequence.getItem(i));
        }
    }

}
