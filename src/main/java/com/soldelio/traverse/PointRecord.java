/*
 * Holds a named point with x and y, starting at the origin and not fixed; index starts null.
 */
package com.soldelio.traverse;

public final class PointRecord {
	public String name = "";
	public Double x = 0.0;
	public Double y = 0.0;
	public Boolean fixed = false;
	public Integer index;
}
