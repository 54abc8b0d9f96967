/*
 * Fragment that inflates the fragment_online_calc layout itself in onCreateView, binds its two
 * level buttons through ButterKnife and releases them in onDestroyView; it also supplies an
 * options menu and filters activity results.
 */
package com.soldelio.pocket.ui.user;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;

public class OnlinePagerFragment extends TitleBackFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String[] tabTitles = {"顺序", "点名"};

    @BindView(R.id.btn_level_second)
    Button btn_level_second;

    @BindView(R.id.btn_level_fourth)
    Button btn_level_fourth;

    /**
     * Holds the binding from onCreateView; it is unbound and cleared when the view is destroyed,
     * so the buttons are not kept after the view is gone.
     */
    private Unbinder unbinder;

    @Override
    public final int getLayoutResId() {
        // The layout is inflated in onCreateView rather than through this id.
        return 0;
    }

    @Override
    public final int loadData() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_calc, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request codes 118 and 114 stop here and never reach the superclass; every
        // other code is passed on.
        if (requestCode == 118) {
            return;
        } else if (requestCode == 114) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_pit_route, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Selecting m_refresh or m_create returns true, which marks the item as handled so it is
        // not offered to other handlers; other ids go to the superclass.
        switch (item.getItemId()) {
            case R.id.m_refresh: {
                return true;
            }

            case R.id.m_create: {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    }

    @OnClick(R.id.btn_level_second)
    void btn_level_second_click() {

    }

    @OnClick(R.id.btn_level_fourth)
    void btn_level_fourth_click() {

    }
}
