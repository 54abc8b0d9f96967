/*
 * Builds a spanning tree from a start station over a copied edge network and records each reached
 * station's depth. initialize resets depths, copies the network and expands from the root. Each
 * edge that reaches a new station is flagged used, so unflagged edges between stations with depths
 * are left to close rings. copyState needs initialize first, since tree is null before it.
 */
package com.soldelio.traverse;

import java.util.HashMap;

public final class PathFinder2 {
	private TreeNode tree = null;
	Network edges = new Network();
	public HashMap<String, Integer> depths = new HashMap<String, Integer>();
	
	/** The whole edge network, tree and ring-closing edges alike. */
	public final Network toStations() {
		return edges;
	}

	public final Network getEdges() {
		return edges.filterByFlag(true);
	}

	public final PathFinder2 copyState() {
		PathFinder2 tmp = new PathFinder2();
		tmp.tree = tree.copy();
		tmp.edges = edges.copy();
		HashMap<String, Integer> depths = new HashMap<String, Integer>();
		depths.putAll(this.depths);
		tmp.depths = depths;
		return tmp;
	}
	/**
	 * Returns -1 when either end has no depth. Ends at depths 2 and 3 give 2 here and 3 from
	 * maxDepth.
	 */
	public final int minDepth(TraverseEdge edge) {
		int d1 = depthOf(edge.from);
		int d2 = depthOf(edge.to);
		if (d1 < 0 || d2 < 0)
			return -1;
		if (d1 < d2)
			return d1;
		return d2;
	}

	public final int maxDepth(TraverseEdge edge) {
		int d1 = depthOf(edge.from);
		int d2 = depthOf(edge.to);
		if (d1 < 0 || d2 < 0)
			return -1;
		if (d1 > d2)
			return d1;
		return d2;
	}

	private int depthOf(String tag) {
		if (depths.containsKey(tag))
			return depths.get(tag);
		else
			return -1;
	}

	public final void initialize(Network network, String start) {
		depths.clear();
		edges = network.copy();
		tree = null;
		tree = new TreeNode();
		tree.name = start;
		tree.depth = 0;

		expand(tree);
	}

	/**
	 * Recursion finishes one child's subtree before moving to the next, so a depth is the level
	 * where a station is first reached, not always its fewest edges. With A-B, A-C, B-D, D-E, C-E
	 * from A, E gets 3. An exception stops expansion silently and keeps what was built.
	 */
	private void expand(TreeNode currentNode) {
		try {
			for (TraverseEdge tmp : edges.filterByNameAndFlag(currentNode.name, false).edges) {
				String next = tmp.otherEnd(currentNode.name);
				if (!depths.containsKey(next) && !next.equals(tree.name)) {
					TreeNode nextNode = new TreeNode(next, currentNode.depth + 1);
					depths.put(nextNode.name, nextNode.depth);
					currentNode.children.add(nextNode);
					tmp.used = true;
				}
			}
			for (TreeNode nextNode : currentNode.children) {
				expand(nextNode);
			}
		} catch (Exception e) {

		}
	}
}
