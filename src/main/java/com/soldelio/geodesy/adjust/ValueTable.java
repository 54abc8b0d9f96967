/*
 * Keeps named Double values in a list, looked up by case-insensitive name, with the first match
 * winning.
 */
package com.soldelio.geodesy.adjust;

import java.util.ArrayList;

// Class ValueTable
public final class ValueTable {
	
     // Fields
     private ArrayList<NamedValue>	values;
     
	public final Double getValue(String name) {
		NamedValue nv = null;
		for (int i = 0; i < values.size(); i++) {
			if (values.get(i).name.toLowerCase().equals(name.toLowerCase())) {
				nv = values.get(i);
				break;
			} else {
				nv = null;
			}
		}
		if (nv == null) return 0d;
		else if (nv.value == null || nv.value.equals(Double.NaN)) return 0d;
		return nv.value;
     }
     
	/**
	 * This replaces the first case-insensitive match, or appends a new entry if there is none.
	 */
	public final void setValue(String name, Double value) {
		for (int i = 0; i < values.size(); i++) {
			if (values.get(i).name.toLowerCase().equals(name.toLowerCase())) {
				values.set(i, new NamedValue(name, value));
				return;
			}
		}
		addEntry(new NamedValue(name, value));
     }

	/**
	 * Appends without checking the name, so a duplicate stays hidden behind the earlier entry in
	 * getValue.
	 */
	public final void addEntry(NamedValue entry) {
		this.values.add(entry);
     }
         
	public ValueTable() {
		 this.values = new ArrayList<NamedValue>();
     }
     
     

	public final void putValue(String name, Double value) {
		setValue(name, value);
	}
}
