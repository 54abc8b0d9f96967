/*
 * Serializable base holding one flag, false by default, marked for Gson's @Expose filtering.
 */
package com.soldelio.pocket.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FlaggedModel implements Serializable {
	@Expose
	public boolean flagged = false;
}
