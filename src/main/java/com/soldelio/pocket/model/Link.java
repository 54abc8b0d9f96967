/*
 * Plain id and URL pair that Gson fills from the JSON keys id and url.
 */
package com.soldelio.pocket.model;

/**
 * A client-side representation of a Link.
 */
public final class Link {
	
	@com.google.gson.annotations.SerializedName("id")
	public String id;
    @com.google.gson.annotations.SerializedName("url")
    public String url;

    public Link(String id, String url) {
        this.id = id;
        this.url = url;
    }
    
}
