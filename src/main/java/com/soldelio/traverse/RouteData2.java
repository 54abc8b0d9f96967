/*
 * Pairs a list of NameChain legs with a list of names, both starting empty.
 */
package com.soldelio.traverse;

import java.util.ArrayList;
import java.util.List;

public final class RouteData2 {
	public List<NameChain> legs = new ArrayList<NameChain>();
	public List<String> names = new ArrayList<String>();
}
