package com.soldelio.pocket.ui.monitor;

import android.content.Context;

import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;

/**
 * The console of one route shown inside the route view: the common console for the route handed
 * in as an entity, with the route's own monitor item type.
 */
public class MonitorFragment extends CommonConsoleFragment {
    public ProjectEntity project;
    public Route route;

    @Override
    public void onAttach(Context context) {
        if (project != null && route != null) {
            projectId = project.id;
            routeId = route.id;
            monitorItemType = route.monitorItemType;
        }
        super.onAttach(context);
    }
}
