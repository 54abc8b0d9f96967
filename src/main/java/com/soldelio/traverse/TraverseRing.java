/*
 * Holds the ordered stations of one closed ring, which the constructor copies into its own list.
 * The list is read cyclically: the first and last nodes count as adjacent. rotateTo turns the list
 * so another station comes first without changing the cyclic order.
 */
package com.soldelio.traverse;

import com.soldelio.geodesy.NumericCheck;

import java.util.ArrayList;
import java.util.List;

public final class TraverseRing implements RingProvider {
	public TraverseRing() {
		
	}

	public TraverseRing(List<GraphNode> nodes) {
		for (int i = 0; i < nodes.size(); i++)
			this.nodes.add(nodes.get(i));
	}

	List<GraphNode> nodes = new ArrayList<GraphNode>();

	/**
	 * 该节点是否存在于链表中
	 * 
	 * @param tag
	 *            节点名称
	 * @return true or false
	 */
	public final Boolean containsNode(String tag) {
		for (GraphNode node : nodes) {
			if (node.name.equals(tag))
				return true;
		}
		return false;
	}

	/**
	 * 判断指定的两个节点是否为相邻节点
	 * 
	 * @param fromTag
	 *            始节点
	 * @param toTag
	 *            讫节点
	 * @return true or false
	 */
	public final Boolean areAdjacent(String fromTag, String toTag) {
		// Example: with A, B, C, D, areAdjacent("A", "D") is true through the wrap, while
		// areAdjacent("B", "D") is false. Every node named fromTag is checked.
		if (nodes.size() < 2)
			return false;
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i).name.equals(fromTag)) {
				if (i == 0) {
					if (nodes.get(i + 1).name.equals(toTag)) {
						return true;
					}
					if (nodes.get(nodes.size() - 1).name.equals(toTag))
						return true;
				} else if (i == nodes.size() - 1) {
					if (nodes.get(0).name.equals(toTag)) {
						return true;
					}
					if (nodes.get(nodes.size() - 2).name.equals(toTag))
						return true;
				} else {
					if (i - 1 >= 0) {
						if (nodes.get(i - 1).name.equals(toTag)) {
							return true;
						}
					}
					if (i + 1 >= 0) {
						if (nodes.get(i + 1).name.equals(toTag)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 把链表起点设置为指定名称的点
	 * 
	 * @param tag
	 *            指定名称
	 */
	public final void rotateTo(String tag) {
		try {
			int id = -1;
			if (nodes.size() <= 0)
				return;
			for (int i = 0; i < nodes.size(); i++) {
				if (nodes.get(i).name.toLowerCase().equals(tag.toLowerCase())) {
					id = i;
					break;
				}
			}
			if (id == -1) {
				// 未找到指定名称时，以首个名称解析为 NaN 的点为起点
				for (int i = 0; i < nodes.size(); i++) {
					GraphNode node = nodes.get(i);

					Double number = 0.0;
					String tmp = node.name;
					// number keeps 0.0 for any name that isNumeric rejects. So only a
					// numeric-looking name that Double.valueOf turns into NaN is picked, and if
					// none is, id stays -1 and the list is not moved.
					if (NumericCheck.isNumeric(tmp)) {
						number = Double.valueOf(tmp);
					}
					if (number == null || number.equals(Double.NaN)) {
						id = i;
						break;
					}
				}
			}
			if (id != -1 && id != 0) {
				// Moving the head to the tail id times turns A, B, C, D with target C into C, D,
				// A, B.
				for (int i = 0; i < id; i++) {
					nodes.add(nodes.get(0));
					nodes.remove(0);

				}
			}
		} catch (Exception e) {
			System.out.print(e.getMessage());
		}
	}

	@Override
	public final RouteType getRingType() {
		return RouteType.ring;
	}
}
