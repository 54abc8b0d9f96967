/*
 * Recycler screen for the survey tasks of one project. The project arrives as a parcelable extra
 * in onAttach. onCreate counts the stored tasks whose group client id equals the project's
 * clientId. The refresh menu item starts a task download for that project and shows a toast when
 * the download fails.
 */
package com.soldelio.pocket.ui.level.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.fragment.BaseTipsRecyclerFragment;
import com.soldelio.pocket.database.greendao.dao.SurveyTaskDao;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.SurveyTask;
import com.soldelio.web.sdk.survey.task.SurveyTaskDownloader;


public class SurveyTasksFragment extends BaseTipsRecyclerFragment<SurveyTask> {
    private ProjectEntity project;
    private SurveyTaskDao surveyTaskDao;
    private int count;
    @Override
    public final BaseRecyclerAdapter<SurveyTask> createAdapter() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read here so that project is set before onCreate and the refresh action use its
        // clientId.
        project = (ProjectEntity) getParcelableExtra2("com.soldelio.pocket.standard.extra.REPOSITORY");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is caught, leaving surveyTaskDao and count as they were when
        // it was thrown.
        try {
            super.onCreate(savedInstanceState);
            surveyTaskDao = PocketHub.getEntityDao(context).surveyTaskDao;
            count = (int) surveyTaskDao.queryBuilder().where(SurveyTaskDao.Properties.GroupClientId.eq(project.clientId)).buildCount().count();
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_route, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // The download runs for the project's clientId; the override keeps the base error
            // handling and adds a long toast.
            case R.id.m_refresh:
                new SurveyTaskDownloader(getContext(), project.clientId) {
                    @Override
                    public final void onError(Exception e) throws RuntimeException {
                        super.onError(e);
                        ToastUtils.showLong(R.string.error_survey_tasks_sync);
                    }
                }.startDownload();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
