package com.soldelio.traverse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Index of stations with unique names.
public final class StationIndex
{
    /**
     * Keeps first-occurrence order.
     */
    List<GraphNode> stations = new ArrayList<>();
    private Map<String,GraphNode> foundFromName = new LinkedHashMap<>();

    public void addStations(List<GraphNode> unindexed)
    {
        for (GraphNode s : unindexed)
        {
// only the first station with a given name is kept
            if (foundFromName.containsKey(s.name) == false)
            {
                foundFromName.put(s.name, s);
                stations.add(s);
            }
        }
    }

    public GraphNode findStation(String name)
    {
        // Exact, case-sensitive name lookup; null for an unknown name.
        if (foundFromName.containsKey(name))
        {
            return foundFromName.get(name);
        }
        return null;
    }

}
