/*
 * Holds a list of traverse edges and derives several things from it: graph nodes, subsets filtered
 * by the used flag and an optional station name, and copies of the edge list. toStations builds
 * one node per distinct name in a first pass, then links the two ends of each edge as neighbors of
 * each other in a second pass. The filters and addEdges put the same edge objects into the other
 * network. copy builds new edges with the same length, extra, from, to and used values.
 */
package com.soldelio.traverse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Collection of traverse edges between named stations. */
public final class Network
{
    List<TraverseEdge> edges = new ArrayList<>();


    public List<GraphNode> toStations()
    {
        List<GraphNode> stations = new ArrayList<>();
        try
        {
            // Maps each name to its single node so that every edge's ends resolve to shared nodes.
            // Names match exactly, case included.
            Map<String,GraphNode> fromName = new HashMap<>();
            for (TraverseEdge leg : edges)
            {
                if (fromName.containsKey(leg.from) == false)
                {
                    GraphNode s = new GraphNode(leg.from);
                    stations.add(s);
                    fromName.put(leg.from, s);
                }
                if (fromName.containsKey(leg.to) == false)
                {
                    GraphNode s = new GraphNode(leg.to);
                    stations.add(s);
                    fromName.put(leg.to, s);
                }
            }
// now since all the stations exist, link the neighbors in both directions
            for(TraverseEdge leg : edges)
            {
                // The first pass added both ends of every edge, so this check holds for each edge.
                if (fromName.containsKey(leg.from) == true && fromName.containsKey(leg.to) == true)
                {
                    GraphNode fromNode = fromName.get(leg.from);
                    GraphNode toNode = fromName.get(leg.to);
                    fromNode.neighbors.add(toNode);
                    toNode.neighbors.add(fromNode);
                }
            }
        }
        catch (Exception ex)
        {
        }
        // An exception in either pass is swallowed, and the nodes built so far are returned.
        return stations;
    }

    public Network filterByFlag(Boolean f)
    {
        // Matching edges are shared with this network rather than copied, so a change to one shows
        // in both.
        Network filtered = new Network();
        for (TraverseEdge leg : edges)
        {
            if (leg.used == f)
            {
                filtered.addEdge(leg);
            }
        }
        return filtered;
    }

    public Network filterByNameAndFlag(String name, Boolean f)
    {
        Network filtered = new Network();
        for (TraverseEdge leg : edges)
        {
            // An edge is kept when its flag matches and the name equals either end exactly.
            if (leg.used == f && (leg.from.equals(name) || leg.to.equals(name) ? true : false))
            {
                filtered.addEdge(leg);
            }
        }
        return filtered;
    }

    public Network copy()
    {
        Network net = new Network();
        for (TraverseEdge leg : edges)
        {
            TraverseEdge l = new TraverseEdge();
            l.length = leg.length;
            l.extra = leg.extra;
            l.from = leg.from;
            l.to = leg.to;
            l.used = leg.used;
            net.addEdge(l);
        }
        return net;
    }

    public TraverseEdge getEdge(int i)
    {
        // Returns null for any index outside the list instead of throwing.
        if (i >= 0 && i < edges.size())
        {
            return edges.get(i);
        }
        return null;
    }

    public void addEdge(TraverseEdge o)
    {
        edges.add(o);
    }

    public void addEdges(Network n2)
    {
        for (int i = 0; i < n2.getEdgeCount(); i++)
        {
            addEdge(n2.getEdge(i));
        }
    }

    public int getEdgeCount()
    {
        return edges.size();
    }

}
