/*
 * Abstract list screen for CommonJsonData rows chosen by the round's name and roundKey.
 * onReloadData queries them through dataDao, turns them into a page for the base list, and updates
 * the title count. onActivityResult reloads after the matching child screens return. Subclasses
 * must set dataDao, routeDataRound and roundKey before any reload.
 */
package com.soldelio.pocket.ui.common;

import android.app.Activity;
import android.content.Intent;

import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;

public abstract class CommonJsonDataListActivity extends BaseRecyclerViewDBActivity<CommonJsonData> implements ItemActionListener2<CommonJsonData> {

    protected RouteDataRound routeDataRound;
    protected CommonJsonDataDao dataDao;

    protected String roundKey;

    @Override
    public final void onReloadData() {
        super.onReloadData();
        // The flag is set after the base reload and before the query. Any failure, including unset
        // fields, is logged and falls back to onLoadEmpty.
        refreshing = true;
        try {
            handlePageData(ListHelper.toPage(CommonJsonQueries.listByKeyAndOwner(dataDao, routeDataRound.name, roundKey)));
            updateTitleCount();
        } catch (Exception e) {
            onLoadEmpty();
            Log2.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Request 114 reloads only on RESULT_OK; 12 reloads whatever the result; other codes
            // go to the base class.
            switch (requestCode) {
                case 114:
                    if (resultCode == Activity.RESULT_OK) {
                        onReloadData();
                    }
                    return;
                case 12:
                    onReloadData();
                    return;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }


}
