/*
 * Holds one latitude and longitude pair, each a nullable Double.
 */
package com.soldelio.pocket.core.values;

public final class Coordinates {

    public Double latitude;

    public Double longitude;
}
