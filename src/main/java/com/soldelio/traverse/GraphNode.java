/*
 * A named station with an adjacency list; buildRings adds links to it in both directions.
 */
package com.soldelio.traverse;

import java.util.ArrayList;
import java.util.List;

public final class GraphNode {
	public GraphNode() {
		
	}
	public GraphNode(String tag) {
		name = tag;
	}
	public String name = null;
	public List<GraphNode> neighbors = new ArrayList<GraphNode>();
}
