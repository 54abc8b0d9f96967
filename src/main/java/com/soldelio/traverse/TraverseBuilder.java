/*
 * Turns an edge network into closed rings. loadEdges roots a PathFinder2 at key and keeps a copy
 * of its state. rebuildRings then sorts that finder's edges by depth and gathers the unused edges
 * whose ends both have a depth. For each gathered edge it searches a path between the ends over
 * the stations of getEdges, with PathFinder limited to depth 10, and stores each path found as a
 * TraverseRing. Failures are swallowed: loadEdges keeps the previous finder, and buildRings
 * returns the rings found so far.
 */
package com.soldelio.traverse;

import java.util.List;

public final class TraverseBuilder {
	PathFinder2 pathFinder = new PathFinder2();
	RecordList rings = new RecordList();

	public final void loadEdges(Network edges, String key) {
		try {
			if (key.trim().length() <= 0)
				if (edges.getEdgeCount() > 0)
					edges.getEdge(0);

			PathFinder2 finder = new PathFinder2();
			finder.initialize(edges, key);
			restoreFrom(finder);
		} catch (Exception e) {

		}
	}

	private void restoreFrom(PathFinder2 source) {
		pathFinder = source.copyState();
	}

	public final void rebuildRings() {
		rings = buildRings();
	}

	private RecordList buildRings() {
		RecordList rings = new RecordList();
		try {
			if (pathFinder == null)
				return rings;
			Network network = new Network();
			network.addEdges(pathFinder.getEdges());
			// finder is pathFinder itself, so the sort below reorders the stored edge list.
			PathFinder2 finder = pathFinder;
			Network source = new Network();
			int next;
			// An exchange sort orders edges by minDepth, then maxDepth, both ascending: (1,3),
			// (0,2), (1,2) end as (0,2), (1,2), (1,3). Edges with an end that has no depth score
			// -1 and come first.
			for (int i = 0; i < finder.edges.getEdgeCount(); i = next) {
				next = i + 1;
				for (int j = next; j < finder.edges.getEdgeCount(); j++) {
					if (finder.minDepth(finder.edges.getEdge(i)) > finder.minDepth(finder.edges.getEdge(j))) {
						TraverseEdge tmp = finder.edges.getEdge(j);
						finder.edges.edges.set(j, finder.edges.getEdge(i));
						finder.edges.edges.set(i, tmp);
					} else if (finder.minDepth(finder.edges.getEdge(i)) == finder.minDepth(finder.edges.getEdge(j))) {
						if (finder.maxDepth(finder.edges.getEdge(i)) > finder.maxDepth(finder.edges.getEdge(j))) {
							TraverseEdge tmp = finder.edges.getEdge(j);
							finder.edges.edges.set(j, finder.edges.getEdge(i));
							finder.edges.edges.set(i, tmp);
						}
					}
				}
			}

			for (TraverseEdge edge : finder.edges.edges) {
				if (finder.depths.containsKey(edge.from) == false || finder.depths.containsKey(edge.to) == false)
					continue;
				if (edge.used)
					continue;
				String p1 = edge.from;
				String p2 = edge.to;
				Boolean add = false;
				// Each pair of ends is kept only once, in either direction: A-B and B-A count as
				// one.
				for (TraverseEdge tmp : source.edges) {
					if (tmp.from.equals(p1) && tmp.to.equals(p2)) {
						add = true;
						break;
					} else if (tmp.from.equals(p2) && tmp.to.equals(p1)) {
						add = true;
						break;
					}
				}
				if (add == false) {
					source.addEdge(edge);
				}
			}
			StationIndex index = new StationIndex();
			index.addStations(network.toStations());
			for (TraverseEdge edge : source.edges) {
				PathFinder finder1 = new PathFinder();
				finder1.maxDepth = 10;
				List<GraphNode> nodes = finder1.findShortestPath(index.stations, edge.from, edge.to);
				if (nodes != null) {
					rings.addRecord(new TraverseRing(nodes));
					// Linking both ends adds the closing edge to the index, so searches for later,
					// deeper edges can pass through it.
					index.findStation(edge.from).neighbors.add(index.findStation(edge.to));
					index.findStation(edge.to).neighbors.add(index.findStation(edge.from));
				}

			}
			// Runs the same search again when the first pass stored no ring.
			if (rings.getCount() <= 0) {
				for (TraverseEdge edge : source.edges) {
					PathFinder finder1 = new PathFinder();
					finder1.maxDepth = 10;
					List<GraphNode> nodes = finder1.findShortestPath(index.stations, edge.from, edge.to);
					if (nodes != null) {
						rings.addRecord(new TraverseRing(nodes));
						index.findStation(edge.from).neighbors.add(index.findStation(edge.to));
						index.findStation(edge.to).neighbors.add(index.findStation(edge.from));
					}

				}
			}
			return rings;
		} catch (Exception e) {
			return rings;
		}
	}

}
