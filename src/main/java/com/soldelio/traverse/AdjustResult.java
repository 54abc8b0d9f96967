/*
 * Holds one adjustment outcome; label starts null and every other field starts at zero or false.
 */
package com.soldelio.traverse;

public final class AdjustResult {
	public Boolean closed = false;
	public Double angleError = 0.0;
	public Double distance = 0.0;
	public String label;
	public Double azimuth = 0.0;
	public Integer count= 0;
}
