/*
 * An undirected edge between two named stations, flagged used when PathFinder2 takes it into its
 * tree. otherEnd returns from unless from equals the tag, then to, and an empty string when both
 * ends equal the tag.
 */
package com.soldelio.traverse;

import java.text.DecimalFormat;

public final class TraverseEdge {
	Boolean used = false;
	String from = "";
	String to = "";
	Double length = 0.0;
	Object extra = null;
	DecimalFormat format = new DecimalFormat("0.0000");

	public final String otherEnd(String tag) {
		if (!from.equals(tag))
			return from;
		if (!to.equals(tag))
			return to;
		return "";
	}
}
