/*
 * A tree node PathFinder2 builds, holding a station name, its depth from the root (-1 until set)
 * and its child nodes.
 */
package com.soldelio.traverse;

import java.util.ArrayList;
import java.util.List;

public final class TreeNode {
	public TreeNode() {
		
	}
	public TreeNode(String nodeName,Integer nodeDepth) {
		name = nodeName;
		depth = nodeDepth;
	}
	String name = "";
	private Object payload = null;
	Integer depth = -1;
	List<TreeNode> children = new ArrayList<TreeNode>();
	/**
	 * Copies recursively, so the copy owns new child nodes, while payload is shared by reference.
	 */
	public final TreeNode copy() {
		TreeNode node = new TreeNode();
		node.name = this.name;
		node.payload = this.payload;
		node.depth = this.depth;
		
		for(TreeNode child:children) {
			node.children.add(child.copy());
		}
		return node;
	}
}
