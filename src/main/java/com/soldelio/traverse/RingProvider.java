/*
 * Lets a ring report its RouteType; TraverseRing answers RouteType.ring.
 */
package com.soldelio.traverse;

public interface RingProvider {
	public RouteType getRingType();
}
