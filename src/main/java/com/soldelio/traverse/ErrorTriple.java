/*
 * Holds error values for x, y and z, each NaN until set.
 */
package com.soldelio.traverse;

public final class ErrorTriple {
	public Double errorX = Double.NaN;
	public Double errorY = Double.NaN;
	public Double errorZ = Double.NaN;
}
