/*
 * Downloads the project list, then the groups of those projects, then the routes of those groups,
 * and mirrors each level into the local greenDAO tables through projectDao, groupDao and routeDao.
 * Each level follows the same pattern. It fetches the server list with a blocking call, drops
 * local duplicates by clientId and re-reads the table. It then updates rows whose clientId the
 * server still lists, inserts the rest, and deletes local rows the server no longer lists. A
 * failed response or exception ends the run, and from the group phase onward the projects gathered
 * so far are returned.
 */
package com.soldelio.pocket.core.project;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.calc.RouteQueries;
import com.soldelio.pocket.core.calc.RouteSyncTask;
import com.soldelio.pocket.core.group.GroupSyncTask;
import com.soldelio.pocket.core.group.GroupUtils;
import com.soldelio.pocket.database.greendao.dao.GroupDao;
import com.soldelio.pocket.database.greendao.dao.ProjectEntityDao;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.entity.Group;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.group.GetGroupCall;
import com.soldelio.web.sdk.model.export.ProjectInfo;
import com.soldelio.web.sdk.model.export.ProjectRecord;
import com.soldelio.web.sdk.model.export.RouteInfo;
import com.soldelio.web.sdk.project.GetProjectList;
import com.soldelio.web.sdk.route.GetRouteByGroup;
import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class FullProjectSyncTask extends AsyncTaskDialog {
	private Context context;
	private ProjectEntityDao projectDao;
	private GroupDao groupDao;
	private RouteDao routeDao;
	/**
	 * Projects written by the project phase, with database ids set. It is cleared at the start of
	 * each run and returned from every exit after the project request succeeds.
	 */
	private List<ProjectEntity> results;
	/**
	 * Filter given to ProjectQueries.queryValidProjects when reading local projects; the server
	 * request in sync takes no argument.
	 */
	private String queryKey;

	public FullProjectSyncTask(Context context, String queryKey) {
		super(context);
		this.context = context;
		this.projectDao = PocketHub.getEntityDao(context).projectEntityDao;
		this.groupDao = PocketHub.getEntityDao(context).groupDao;
		this.routeDao = PocketHub.getEntityDao(context).routeDao;
		this.queryKey = queryKey;
		this.results = Lists.newArrayList();
	}

	/**
	 * Shows the downloading message before start() and returns this so a caller can chain on the
	 * task.
	 */
	public final FullProjectSyncTask showAndRun() {
		showMessage(R.string.task_downing);
		start();
		return this;
	}

	@Override
	public void onError(Exception error) throws RuntimeException {
		// Clearing enabled after the base handling lets a later run pass the busy check in sync,
		// then the error is logged.
		super.onError(error);
		enabled = false;
		Log2.logException(error);
	}

	@Override
	public Object call() throws Exception {
		return sync();
	}

	/**
	 * Returns only the projects updated or inserted in the first phase; groups and routes are
	 * written to the database but not returned. Each server request is waited on with
	 * blockingFirst.
	 */
	private List<ProjectEntity> sync() throws Exception {
		// A run already in progress leaves enabled true, so a second call only shows a toast and
		// returns an empty list without touching the database.
		if (enabled) {
			ToastUtils.showLong(R.string.downloading);
			return Lists.newArrayList();
		}
		enabled = true;

		results.clear();

		List<ProjectInfo> remoteProjects = null;
		try {
			final GetProjectList apiRequest = new GetProjectList();
			ApiResponse<PageResult<ProjectInfo>> response = apiRequest.execute()
					.blockingFirst();

			// An unsuccessful first response ends the whole sync with an empty list and nothing
			// written.
			if (!response.isSuccess()) {
				enabled = false;
				return Lists.newArrayList();
			}

			remoteProjects = response.data.items;

			// Lists.transform gives a lazy view, so each contains call reads clientIds from
			// remoteProjects rather than from a copy.
			List<String> remoteClientIds = Lists.transform(remoteProjects, new Function<ProjectInfo, String>() {
				@Override
				public String apply(ProjectInfo projectInfo) {
					return projectInfo.clientId;
				}
			});
			// 1. 查询本地所有此code的工程
			List<ProjectEntity> localProjectEntities = ProjectQueries
					.queryValidProjects(projectDao, queryKey);

			List<String> localClientIds = Lists.newArrayList();
			// 1.1 清理本地重复工程记录
			for (ProjectEntity entity : localProjectEntities) {
				if (Strings.isNullOrEmpty(entity.clientId)) {
					continue;
				}
				if (!localClientIds.contains(entity.clientId)) {
					localClientIds.add(entity.clientId);
				} else {
					projectDao.delete(entity);
				}
			}

			// 1.2 重新查询
			localProjectEntities = ProjectQueries
					.queryValidProjects(projectDao, queryKey);
			// Re-reading drops the deleted duplicates from the list; the transform is again a live
			// view over it.
			localClientIds = Lists.transform(localProjectEntities, new Function<ProjectEntity, String>() {
				@Override
				public String apply(ProjectEntity entity) {
					return entity.clientId;
				}
			});

			// 2. 添加或刷新本地工程
			for (ProjectInfo projectInfo : remoteProjects) {
				// A stored clientId is overwritten: the remote data is converted afresh and given
				// the id of the first row with that clientId, whatever its queryKey. If that
				// lookup finds no row, the project is neither written nor added to results. With
				// local [a, b] and remote [a, c], a is updated, c inserted and b deleted below.
				if (localClientIds.contains(projectInfo.clientId)) {
					final ProjectEntity entity = ProjectQueries.toProjectEntity(projectInfo);
					final List<ProjectEntity> entities = projectDao.queryBuilder().where(
							ProjectEntityDao.Properties.clientId.eq(projectInfo.clientId)).build().list();
					if (entities != null && !entities.isEmpty()) {
						entity.id = entities.get(0).id;
						projectDao.update(entity);
						results.add(entity);
					}
				} else {
					final ProjectEntity entity = ProjectQueries.toProjectEntity(projectInfo);
					// The id returned by projectDao.insert is kept on the entity that goes into
					// results.
					entity.id = projectDao.insert(entity);
					results.add(entity);
				}
			}
			// 3. 除去已经不存在的
			// remove local project which is not in server
			for (ProjectEntity entity : localProjectEntities) {
				// localProjectEntities was read before the inserts above, so new rows are never
				// checked here; only stored rows whose clientId the server no longer lists are
				// deleted.
				if (!remoteClientIds.contains(entity.clientId)) {
					projectDao.delete(entity);
				}
			}
		} catch (Exception e) {
			Log2.logException(e);
			return results;
		} finally {
			// This finally clears enabled whether the phase succeeded, failed or returned, so the
			// group and route phases run with enabled false.
			enabled = false;
		}

		List<String> groupClientIds = null;
		try {
			List<String> projectClientIds = new ArrayList<>();

			// remoteProjects is non-null here because every failure in the project phase has
			// already returned.
			for (ProjectInfo projectInfo : remoteProjects) {
				projectClientIds.add(projectInfo.clientId);
			}

			// With no projects the group request is skipped and groupClientIds stays null, which
			// also skips the route phase.
			if (projectClientIds.size() > 0) {
				final GetGroupCall call = new GetGroupCall(projectClientIds);
				final ApiResponse<PageResult<ProjectRecord>> response = call.execute().blockingFirst();
				if (!response.isSuccess()) {
					enabled = false;
					return results;
				}

				List<ProjectRecord> serverRecords = response.data.items;
				List<String> remoteClientIds = Lists.transform(serverRecords, new Function<ProjectRecord, String>() {
					@Override
					public String apply(ProjectRecord input) {
						return input.clientId;
					}
				});

				// Local groups are keyed by their description, compared with each server record's
				// clientId. The first group per description is kept and later ones are deleted
				// before the fresh read.
				List<Group> localExistGroups = GroupUtils.queryByIds(groupDao, projectClientIds);
				List<String> localClientIds = Lists.newArrayList();

				for (Group g : localExistGroups) {
					if (!Strings.isNullOrEmpty(g.description)) {
						if (!localClientIds.contains(g.description)) {
							localClientIds.add(g.description);
						} else {
							groupDao.delete(g);
						}
					}
				}

				// 再次查询
				localExistGroups = GroupUtils.queryByIds(groupDao, projectClientIds);
				localClientIds = Lists.transform(localExistGroups, new Function<Group, String>() {
					@Override
					public String apply(Group group) {
						return group.description;
					}
				});

				// insert or update
				for (ProjectRecord record : serverRecords) {
					if (localClientIds.contains(record.clientId)) {
						GroupSyncTask.updateGroup(groupDao, record);
					} else {
						GroupSyncTask.insertGroup(groupDao, record);
					}
				}

				// delete
				for (Group group : localExistGroups) {
					// Local groups whose description matches no server record are removed through
					// GroupSyncTask.deleteGroupsByName.
					if (!remoteClientIds.contains(group.description)) {
						GroupSyncTask.deleteGroupsByName(groupDao, group.description);
					}
				}

				// The server records' clientIds become the keys for the route request and the
				// local route query.
				groupClientIds = Lists.transform(serverRecords, new Function<ProjectRecord, String>() {
					@Override
					public String apply(ProjectRecord input) {
						return input.clientId;
					}
				});
			}
		} catch (Exception e) {
			Log2.logException(e);
			return results;
		} finally {
			enabled = false;
		}

		routes:
		if (groupClientIds != null) {
			try {
				if (groupClientIds.size() < 0) break routes;

				final GetRouteByGroup apiRequest = new GetRouteByGroup(groupClientIds);
				final ApiResponse<PageResult<RouteInfo>> response = apiRequest.execute().blockingFirst();

				if (!response.isSuccess()) {
					enabled = false;
					return results;
				}

				final List<RouteInfo> serverRecords = response.data.items;
				final List<String> remoteClientIds = Lists.transform(serverRecords, new Function<RouteInfo, String>() {
					@Override
					public String apply(RouteInfo input) {
						return input.clientId;
					}
				});
				// Routes of the synced groups are pruned of duplicate clientIds with the same
				// keep-first rule, then read again before the update-or-insert pass.
				List<Route> localRoutes = RouteQueries.queryRoutesByGroups(routeDao, groupClientIds);
				List<String> localClientIds = Lists.newArrayList();

				// clear repeated records
				for (Route route : localRoutes) {
					if (!Strings.isNullOrEmpty(route.clientId)) {
						if (!localClientIds.contains(route.clientId)) {
							localClientIds.add(route.clientId);
						} else {
							routeDao.delete(route);
						}
					}
				}

				localRoutes = RouteQueries.queryRoutesByGroups(routeDao, groupClientIds);
				localClientIds = Lists.transform(localRoutes, new Function<Route, String>() {
					@Override
					public String apply(Route route) {
						return route.clientId;
					}
				});

				// insert or update
				for (RouteInfo routeInfo : serverRecords) {
					if (localClientIds.contains(routeInfo.clientId)) {
						RouteSyncTask.updateRoute(routeDao, routeInfo);
					} else {
						RouteSyncTask.insertRoute(routeDao, routeInfo);
					}
				}

				// Local routes whose clientId the server no longer returns are removed via
				// RouteSyncTask.deleteRoutes.
				for (Route route : localRoutes) {
					if (!remoteClientIds.contains(route.clientId)) {
						RouteSyncTask.deleteRoutes(routeDao, route.clientId);
					}
				}
			} catch (Exception e) {
				Log2.logException(e);
				return results;
			} finally {
				enabled = false;
			}
		}

		// Only a run that gets through every phase reaches dismissDialog; the early returns above
		// leave the dialog as it is.
		enabled = false;
		dismissDialog();
		enabled = false;
		return results;
	}
}
