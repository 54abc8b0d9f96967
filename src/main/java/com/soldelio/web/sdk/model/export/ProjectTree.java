/*
 * Nests a project, a group and a route under the JSON keys project, group and route.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

public final class ProjectTree {
    @SerializedName("project")
    public ProjectInfo project;
    @SerializedName("group")
    public ProjectRecord group;
    @SerializedName("route")
    public RouteInfo route;
}
