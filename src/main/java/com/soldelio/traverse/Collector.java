package com.soldelio.traverse;

import java.util.ArrayList;
import java.util.List;

/** Collects ring providers from record lists and sequences. */
public final class Collector
{
    List<RingProvider> items = new ArrayList<>();

    private void addItem(RingProvider r)
    {
        // Null items are added as well.
        items.add(r);
    }

    public void addRecords(RecordList recordList)
    {
        for (int z = 0; z < recordList.getCount(); z++)
        {
            // getCount equals records.size(), so each record is added in order.
            addItem((z >= 0 && z < recordList.records.size()) ? recordList.records.get(z) : null);
        }
    }

    public void addEntries(Sequence nodeSequence)
    {
        for (int z = 0; z < nodeSequence.getCount(); z++)
        {
            addItem(nodeSequence.getItem(z));
        }
    }

}
