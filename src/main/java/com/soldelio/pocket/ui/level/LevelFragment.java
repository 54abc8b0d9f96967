/*
 * Fragment that shows how many rounds a route has and offers buttons that act on them. onCreate
 * fetches two DAOs, plus the project and route from the arguments. onCreateView binds the views,
 * stores the data button's label, disables the remote-data button and calls refreshRoundCount.
 * That method counts the route's rounds, writes the total into the header and enables the data
 * button only when the count is nonzero. An activity result with request code 118 runs the same
 * refresh again.
 */
package com.soldelio.pocket.ui.level;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;

public class LevelFragment extends TitleBackFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    private RouteDataRoundDao routeDataRoundDao;
    private RoutePointDao routePointDao;
    private Route route;
    private ProjectEntity project;

    @BindView(R.id.btn_start_survey)
    Button btn_start_survey;
    @BindView(R.id.btn_level_data)
    Button btn_level_data;
    @BindView(R.id.btn_level_data_remote)
    Button btn_level_data_remote;

    @BindView(R.id.tv_header_round)
    TextView tv_header_round;

    private String levelDataLabel;

    public LevelFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            routeDataRoundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
            routePointDao = PocketHub.getEntityDao(context).routePointDao;
            project = (ProjectEntity) getParcelableExtra2("com.soldelio.pocket.standard.extra.REPOSITORY");
            route = (Route) getParcelableExtra2("com.soldelio.pocket.standard.extra.ROUTE");
        } catch (Exception e) {
            // Missing extras or daos leave the fields unset.
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_level, container, false);
        ButterKnife.bind(this, view);
        // Reads the button text as inflated from the layout, before any code here has changed it.
        levelDataLabel = btn_level_data.getText().toString();
        btn_level_data_remote.setEnabled(false);
        // Must follow ButterKnife.bind, because the refresh writes to tv_header_round and
        // btn_level_data. It also relies on route having been set in onCreate.
        refreshRoundCount();

        return view;
    }

    /**
     * The count is taken on the calling thread, then the view updates are posted through
     * runOnUiThread, which runs them at once when already on the UI thread, as when called from
     * onCreateView. For example, a count of 0 shows 0 in the header and disables btn_level_data,
     * while a count of 3 enables it. equals compares the boxed Long by value.
     */
    private void refreshRoundCount() {
        final Long count = RouteRoundUtils.countRounds(routeDataRoundDao, route.clientId, "80", Boolean.TRUE);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_header_round.setText(getString(R.string.total_size_time, count));
                if (count.equals(0L)) {
                    btn_level_data.setEnabled(false);
                } else {
                    btn_level_data.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 118 triggers a refresh of the count; every other code is passed to the
        // superclass unchanged.
        switch (requestCode) {
            case 118:
                refreshRoundCount();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_pit_route, menu);
        // The refresh item is made visible here whatever its default is in the menu resource.
        MenuItem item = menu.findItem(R.id.m_refresh);
        item.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the create and refresh items as handled, so the selection is not
        // passed on to the superclass.
        switch (item.getItemId()) {
            case R.id.m_create:
                return true;
            case R.id.m_refresh:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final int loadData() {
        return 0;
    }

    @OnClick(R.id.btn_start_survey)
    void startSurvey() {

    }

    @OnClick(R.id.btn_level_data)
    void sectionData() {

    }

    @OnClick(R.id.btn_level_data_remote)
    void sectionDataRemote() {

    }



    private static final String[] optionLabels = new String[]{"顺序", "点名"};

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

}
