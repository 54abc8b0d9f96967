/*
 * Kinds of route: ring, path or unknown; RouteList reports path.
 */
package com.soldelio.traverse;

public enum RouteType
{
    ring,
    path,
    unknown
}
