/*
 * Builds an open route as a list of graph nodes, either from copied nodes, from bare names, or by
 * adding segments at either end. It reports itself as a path.
 */
package com.soldelio.traverse;

import java.util.ArrayList;
import java.util.List;

/** Open route of stations built from a list of node names. */
public final class RouteList implements RingProvider
{
    List<GraphNode> stations = new ArrayList<>();

    public void addSegment(String alias, String name)
    {
        // Needs at least two stations, else get(1) throws. Example with [A, B, C]: name B gives
        // [A, B, C, alias, B]; name C gives [C, A, B, C, alias]; any other name gives [name, A, B,
        // C, alias, name].
        if (stations.get(1).name.equals(name))
        {
            appendStation(alias);
            appendStation(name);
        }
        else if (stations.get(stations.size() - 1).name.equals(name))
        {
            prependStation(name);
            appendStation(alias);
        }
        else
        {
            prependStation(name);
            appendStation(alias);
            appendStation(name);
        }
    }

    private void appendStation(String name)
    {
        GraphNode newNode = new GraphNode(name);
        stations.add(newNode);
    }

    private void prependStation(String name)
    {
        GraphNode newNode = new GraphNode(name);
        stations.add(0, newNode);
    }


    public RouteList()
    {
    }

    public RouteList(List<GraphNode> orig)
    {
        for (int i = 0; i < orig.size(); i++)
        {
            GraphNode s = new GraphNode(orig.get(i).name);
            // The new node shares the original's neighbors object, so a change to one node's
            // neighbors shows in the other.
            s.neighbors = orig.get(i).neighbors;
            stations.add(s);
        }
    }


    public void addStationNames(List<String> names)
    {
        for (String s : names)
        {
// synthetic construction, no neighbors collection 
            GraphNode station = new GraphNode(s);
            stations.add(station);
        }
    }

    @Override
    public RouteType getRingType()
    {
        return RouteType.path;
    }

}
