/*
 * Adds project, route and round context to the grid activity. checkIntent reads the project id and
 * route id from the launch arguments, fetches the DAOs from the session, and looks up the route
 * and project. It then makes sure a round record exists for the project's menu item before
 * deferring to the base check. initViews wires the title bar's back button and sets the title.
 */
package com.soldelio.pocket.widget;

import android.os.Bundle;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.bean.ConsoleMenuItem;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.core.calc.RouteQueries;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.ProjectEntityDao;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;

import java.util.Date;
import java.util.UUID;

public abstract class BaseGridViewFunctionActivity
        extends BaseGridViewActivity {

    protected Long projectId;
    protected RouteDao routeDao;
    protected Route route;
    protected String routeId;
    protected String currentRoundId;
    protected ProjectEntityDao projectEntityDao;
    protected ProjectEntity projectEntity;
    protected RouteDataRoundDao routeDataRoundDao;


    /**
     * 读取工程与路线，并准备当前轮次
     *
     * @param extras 启动参数
     */
    @Override
    public final boolean checkIntent(Bundle extras) {
        this.projectId = getLongArg("ID");
        this.routeId = getStringArg("ROUTE");

        this.projectEntityDao = PocketHub.getDaoSession(activity).projectEntityDao;
        this.routeDataRoundDao = PocketHub.getDaoSession(activity).routeDataRoundDao;
        this.routeDao = PocketHub.getDaoSession(activity).routeDao;
        this.route = RouteQueries.findByRouteId(routeDao, routeId);

        // projectEntity must be non-null here, since its menuItem is read on the next line.
        this.projectEntity = (projectEntityDao).c(getLongArg("ID"));
        final ConsoleMenuItem menuItem = projectEntity.menuItem;
        // Must run after the DAOs and routeId are set, because createOrGetRound queries
        // routeDataRoundDao with routeId; only currentRoundId is kept from this call, not the
        // returned round.
        createOrGetRound(menuItem);
        return super.checkIntent(extras);
    }

    @Override
    public final void initViews() {
        super.initViews();
        // The debouncing listener drops repeated taps in quick succession, so a burst of taps
        // sends one back press.
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onBackPressed();
            }
        });
        titleBar.getCenterTextView().setText(title);
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
    }

    protected final RouteDataRound createOrGetRound(final ConsoleMenuItem currentItem) {
        // The round is looked up by route and by the menu item's code, so reopening the same route
        // and item finds the existing round instead of creating another; the code also becomes
        // currentRoundId for subclasses.
        this.currentRoundId = currentItem.code;
        RouteDataRound round = RouteRoundUtils.findRound(routeDataRoundDao, routeId, currentRoundId);
        if (round == null) {
            round = new RouteDataRound();
            round.uuid = UUID.randomUUID().toString();
            round.createTime = new Date();
            // updateTime shares the createTime Date instance, so a new round starts with equal
            // timestamps, flag and status 0, and a name formatted from that moment as yyyy-MM-dd
            // HH:mm:ss.
            round.updateTime = round.createTime;
            round.flag = 0;
            round.roundCode = currentRoundId;
            round.name = DateTimes.format(round.createTime, "yyyy-MM-dd HH:mm:ss");
            round.userId = AccountHelper.getCurrentUser().getId();
            round.routeId = routeId;
            round.status = 0;
            // The value returned by e(round) is stored as the round's id.
            round.id = (routeDataRoundDao.e(round));
        }

        return round;
    }


}
