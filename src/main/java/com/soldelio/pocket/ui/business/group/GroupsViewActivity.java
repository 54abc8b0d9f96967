/*
 * Lists one level of a project's group tree: child groups first, each label ending in "/", then
 * the routes filed under the same key. entries holds the objects in the same order as the labels,
 * so a clicked position picks its object directly. A child group opens this screen again with its
 * description as the new key and the path added to the title; a route opens the route view. Any
 * result that comes back marks this screen's own result as OK.
 */
package com.soldelio.pocket.ui.business.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.core.calc.RouteQueries;
import com.soldelio.pocket.core.group.GroupUtils;
import com.soldelio.pocket.database.greendao.entity.Group;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.ui.business.route.activity.RouteViewActivity;
import com.soldelio.pocket.util.IntentBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of a project: its sub-groups and its routes. A sub-group opens the same screen one
 * level down (request 25), a route opens the route view (request 12).
 */
public class GroupsViewActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ProjectEntity project;
    private Group group;
    /**
     * Matches the label list built in onCreate position for position; the two must be filled in
     * the same order.
     */
    private final List<Object> entries = new ArrayList<>();

    public static Intent newIntent(Context context, ProjectEntity project, Group group, String groupKey, String title) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(GroupsViewActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.REPOSITORY", project)
                .putParcelable("com.soldelio.pocket.standard.extra.GROUP", group)
                .intent.putExtra("GROUP_KEY", groupKey).putExtra("TITLE", title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // project must be in the extras, since its clientId is read below without a check.
        project = getIntent().getParcelableExtra("com.soldelio.pocket.standard.extra.REPOSITORY");
        group = getIntent().getParcelableExtra("com.soldelio.pocket.standard.extra.GROUP");
        String key = getIntent().getStringExtra("GROUP_KEY");
        setTitle(getIntent().getStringExtra("TITLE"));

        List<String> labels = new ArrayList<>();
        // Children are found by the project's clientId and the key passed in, not by the group
        // object.
        for (Group child : GroupUtils.queryByNameAndParent(PocketHub.getEntityDao(this).groupDao, project.clientId, key)) {
            entries.add(child);
            labels.add(child.name + "/");
        }
        for (Route route : RouteQueries.queryRoutesByGroup(PocketHub.getEntityDao(this).routeDao, key)) {
            entries.add(route);
            labels.add(route.name);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object entry = entries.get(position);
        if (entry instanceof Group) {
            Group child = (Group) entry;
            // The title grows by the child's name and a slash: for a title "A/" and child "B" the
            // next screen shows "A/B/".
            startActivityForResult(newIntent(this, project, child, child.description, getTitle() + child.name + "/"), 25);
        } else {
            // The route view gets this screen's group, which is the route's parent here.
            startActivityForResult(RouteViewActivity.newIntent(this, project, group, (Route) entry), 12);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set for every request and result code, so each screen in a chain of nested groups
        // reports OK when it is closed after a child returned.
        setResult(Activity.RESULT_OK);
    }
}
