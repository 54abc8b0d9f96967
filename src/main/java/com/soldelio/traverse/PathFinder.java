package com.soldelio.traverse;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/** Finds the shortest path between two named nodes by a depth-limited search. */
public final class PathFinder
{
    /**
     * Nodes on the branch being explored, start first. explore pushes each node and pops it when
     * that branch is done.
     */
    public Stack<GraphNode> path = new Stack<>();
    public List<Object[]> matches = new ArrayList<>();
    private List<List<GraphNode>> foundMatches = new ArrayList<>();
// maximum number of nodes on a searched path
    public int maxDepth = 10;
// whether the node is already on the current path
    private Boolean isOnPath(GraphNode node)
    {
        for (int i = 0; i < path.size(); i++)
        {
            if (node.equals(path.get(i)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first walk. Returns true only when currentNode is endNode, and then leaves it on the
     * path for the caller to pop.
     */
    private Boolean explore(GraphNode previousNode, GraphNode currentNode, GraphNode startNode, GraphNode endNode)
    {
        // Skips a neighbor that is the node just left.
        if (currentNode != null && previousNode != null && (currentNode.equals(previousNode)))
        {
            return false;
        }
        if (currentNode != null)
        {
            path.add(currentNode);
            if (currentNode.equals(endNode))
            {
// record the path from the end node back to the start node
                List<GraphNode> foundPath = new ArrayList<>();
                for (int pt = path.size() - 1; pt >= 0; pt--)
                {
                    // Copies by name only, so the found path carries no neighbor links. It is
                    // ordered from the end node back to the start node.
                    foundPath.add(new GraphNode(path.get(pt).name));
                }
                foundMatches.add(foundPath);
                return true;
            }
            else
            {
                // Checked after the end test, so with maxDepth 10 an end node is still accepted on
                // a path of 11 nodes.
                if (path.size() > maxDepth)
                {
                    path.remove(path.size() - 1);
                    return false;
                }
// keep walking with next neighbor under current one
                int cnt = 0;
                // Expects the node to have at least one neighbor.
                GraphNode iterator = currentNode.neighbors.get(0);
                while (iterator != null)
                {
// make sure not to go back the way we just came or back to start and also not
// allow doubling back to a node already on the current path
                    if (previousNode != null && (iterator.equals(startNode) || iterator.equals(previousNode) || isOnPath(iterator)))
                    {
                        cnt++;
                        if (cnt < currentNode.neighbors.size())
                        {
                            iterator = currentNode.neighbors.get(cnt);
                        }
                        else
                            iterator = null;
                    }
                    else
                    {
                        // A true return left the end node on the path; it is popped here.
                        if (explore(currentNode, iterator, startNode, endNode) && path.size() >= -1)
                        {
                            path.remove(path.size() - 1);
                        }
                        cnt++;
                        if (cnt < currentNode.neighbors.size())
                            iterator = currentNode.neighbors.get(cnt);
                        else
                            iterator = null;
                    }
                }
                // Pops the current node before backing out of this branch.
                if (path.size() >= -1)
                {
                    path.remove(path.size() - 1);
                }
                return false;
            }
        }
        return false;
    }

// returns the found path with the fewest nodes, or null when none was found
    public List<GraphNode> findShortestPath(List<GraphNode> stations, String fromName, String toName)
    {
        // Names compare case-insensitively, and the last station with a matching name wins. An
        // unknown fromName or toName records no path and returns null.
        foundMatches.clear();
        GraphNode start = null;
        GraphNode endNode = null;
        for (int s = 0; s < stations.size(); s++)
        {
            if (stations.get(s).name.toLowerCase().equals(fromName.toLowerCase()))
                start = stations.get(s);
            if (stations.get(s).name.toLowerCase().equals(toName.toLowerCase()))
                endNode = stations.get(s);
        }
        if (explore(null, start, start, endNode))
        {
            path.remove(path.size() - 1);
        }
// if there are more than 1 resulting path, use the shortest one        
        int returnIndex = -1;
        int shortest = -1;
        // On equal sizes the earliest found path is kept.
        for (int n = 0; n < foundMatches.size(); n++)
        {
            if (n == 0)
            {
                shortest = foundMatches.get(n).size();
                returnIndex = 0;
            }
            else if (shortest > foundMatches.get(n).size())
            {
                shortest = foundMatches.get(n).size();
                returnIndex = n;
            }
        }
        if (returnIndex >= 0)
        {
            return foundMatches.get(returnIndex);
        }
        return null;
    }
}
