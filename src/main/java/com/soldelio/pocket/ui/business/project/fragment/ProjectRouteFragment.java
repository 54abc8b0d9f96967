/*
 * Lists projects for keyword "56" and opens a chosen project's monitoring screen once the user has
 * accepted the agreement and logged in. Opening finds the project's top-level group by name, then
 * that group's routes, and passes the project id and the first route's client id to the monitor
 * activity. Creating a project needs only the agreement.
 */
package com.soldelio.pocket.ui.business.project.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.core.group.GroupUtils;
import com.soldelio.pocket.core.calc.RouteQueries;
import com.soldelio.pocket.database.greendao.entity.Group;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.ui.AgreementActivity;
import com.soldelio.pocket.ui.account.activity.LoginActivity;
import com.soldelio.pocket.ui.tbm.activity.TBMMonitorActivity;

import java.util.List;

public class ProjectRouteFragment extends BaseProjectListFragment {

    private SharedPreferences preferences;

    @Override
    public void openProjectMonitor(Object o, int i) {
        ProjectEntity entity = (ProjectEntity) o;
        // Both gates redirect and stop: an unconfirmed agreement opens the agreement screen, and
        // after that a logged-out user is sent to login.
        if (!preferences.getBoolean("PREF_AGREEMENT_CONFIRM", false)) {
            AgreementActivity.start(context);
            return;
        }
        if (!AccountHelper.isLoggedIn()) {
            LoginActivity.start(context);
            return;
        }

        if (null != entity) {
            // Groups are matched by project name under parent "-1"; no match shows a toast, and
            // more than one match opens nothing.
            List<Group> groups = GroupUtils.queryByNameAndParent(groupDao,
                    entity.projectName, "-1");
            if (null == groups || groups.size() == 0) {
                ToastUtils.showLong(getString(R.string.none) + getString(R.string.group));
                return;
            }
            if (groups.size() == 1) {
                Group group = groups.get(0);
                group.extra = entity + "/";
                // Routes are found through the group's description. With no routes the method
                // returns silently; otherwise the first route's clientId is used.
                List<Route> routes = RouteQueries.queryRoutesByGroup(routeDao, group.description);
                if (null == routes || routes.isEmpty()) {
                    return;
                }
                TBMMonitorActivity.start(context, entity.id, routes.get(0).clientId);
            }

        }
    }

    @Override
    public void initArguments(Bundle arguments) {
        // keyword and preferences are set before the base class handles the arguments.
        this.keyword = "56";
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        super.initArguments(arguments);
    }

    @Override
    protected void onCreateProjectClick() {
        if (!preferences.getBoolean("PREF_AGREEMENT_CONFIRM", false)) {
            AgreementActivity.start(context);
            return;
        }
        createProject(keyword);
    }

}
