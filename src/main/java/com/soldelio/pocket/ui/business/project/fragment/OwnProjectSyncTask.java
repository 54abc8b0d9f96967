/*
 * Sync task for the signed-in user's own projects, keyed by user id and started from the download
 * button when the self key is selected. A non-null result reloads the owning fragment's list; a
 * failure runs the base handling and then shows a sync error toast.
 */
package com.soldelio.pocket.ui.business.project.fragment;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.project.FullProjectSyncTask;

import java.util.List;

final class OwnProjectSyncTask extends FullProjectSyncTask {

    final BaseProjectListFragment fragment;

    OwnProjectSyncTask(BaseProjectListFragment listFragment, Context context, String userId) {
        super(context, userId);
        this.fragment = listFragment;
    }

    @Override
    public final void onSuccess(Object object) throws Exception {
        List<String> names = (List<String>) object;
        // A null result leaves the list unchanged.
        if (names != null) { // 同步成功刷新页面
            fragment.finishLoading();
        }
    }

    @Override
    public final void onFailure(Exception e) throws RuntimeException {
        super.onFailure(e);
        ToastUtils.showLong(R.string.error_repos_sync);

    }

}
