/*
 * Lists attachments belonging to a level survey line or a route round, opens
 * CreateAttachmentActivity to add one, and deletes one after confirmation. loadData queries by
 * entity type 32 with the line's clientId, or by type 30 with the round's name. When
 * isItemSelectable accepts an item, it stores the item and its position and shows ConfirmDialog
 * with request 113. onDialogResult then deletes the stored item's file, database row and list row.
 * A RESULT_OK return from the create activity, which was started with request 9, makes
 * onActivityResult reload the list.
 */
package com.soldelio.pocket.ui.level;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.fragment.BaseTipsRecyclerFragment;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.file.FileUtils;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.attachment.AttachmentAdapter;
import com.soldelio.pocket.core.attachment.AttachmentQueries;
import com.soldelio.pocket.database.greendao.dao.AttachmentDao;
import com.soldelio.pocket.database.greendao.entity.Attachment;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyLine;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.attachment.activity.CreateAttachmentActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.widget.MenuCreateView;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * 水准线路下的附件列表，可新建附件，长按删除附件
 */
public final class LocalFileFragment extends BaseTipsRecyclerFragment
{
    /**
     * Fetched in initArguments; loadData and the deletion both use it, so they must run after
     * initArguments.
     */
    private AttachmentDao attachmentDao;

    private MenuCreateView menuCreateView;

    AttachmentAdapter attachmentAdapter;

    /**
     * Holds the last query result; it is reused as is when neither levelStation nor routeDataRound
     * is set.
     */
    private List<Attachment> attachments; // 附件列表
    private LevelSurveyLine levelStation;
    /**
     * Public so the caller can assign it; its name is the key for entity type 30 when levelStation
     * is null.
     */
    public RouteDataRound routeDataRound;

    @Override
    public final void initArguments(Bundle bundle)
    {
        super.initArguments(bundle);

        attachmentDao = PocketHub.getEntityDao(context).attachmentDao;

    }

    @Override
    public final void initViews(View rootView)
    {
        super.initViews(rootView);

        // The create icon of this view becomes the title bar's right-hand view.
        menuCreateView = new MenuCreateView(context);
        // The create button opens CreateAttachmentActivity for levelStation, or for the round
        // (entity class 30, as loadData lists it) when no line is set.
        menuCreateView.getIvCreate().setOnClickListener(new DebouncingOnClickListener()
        {
            // Request code 9 from this launch is checked in onActivityResult, which reloads the
            // list once the activity returns RESULT_OK.
            @Override
            public void doClick(View v)
            {
                // 创建附件
                if (levelStation != null)
                    CreateAttachmentActivity.start(getActivity(), levelStation);
                else
                    getActivity().startActivityForResult(new Intent(context, CreateAttachmentActivity.class)
                            .putExtra("ENTITY_CLASS", 30).putExtra("ENTITY_CLIENT_ID", routeDataRound.name), 9);


            }
        });

        titleBar.setRightView(menuCreateView);
        titleBar.getCenterTextView().setText(R.string.title_level_file_list);
    }


    @Override
    public final BaseRecyclerAdapter<Attachment> createAdapter()
    {
        return new AttachmentAdapter(context);
    }

    @Override
    public final void loadData()
    {
        super.loadData();
        // The flag is set before handlePage runs further down in this method.
        isRefresh = true;

        try
        {
            // A set line takes precedence over a round. For example, with levelStation null and
            // routeDataRound set, the query is type 30 keyed by routeDataRound.name.
            if (levelStation != null)
            {
                attachments = AttachmentQueries.queryByTypeAndKey(attachmentDao,
                        32, levelStation.clientId);
            } else if (routeDataRound != null)
            {
                attachments = AttachmentQueries.queryByTypeAndKey(attachmentDao, 30, routeDataRound.name);
            }
            // A null result becomes an empty list, so ListHelper.toPage always receives a list.
            if (attachments == null)
            {
                attachments = Lists.newArrayList();
            }

            handlePage(ListHelper.toPage(attachments));
            updateTitle();

        } catch (Exception e)
        {
            // Errors from the query, paging or title update are logged and not rethrown, so
            // loadData returns normally.
            Log2.logException(e);
        }
    }

    /**
     * Set by isItemSelectable and read when the confirm dialog returns. Reset to null and -1 after
     * a deletion.
     */
    private Attachment selectedAttachment;

    /**
     * Adapter position of selectedAttachment; removeAt uses it, so it must still match the item
     * when the dialog returns.
     */
    private int selectedPosition;

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data)
    {
        // A cancelled dialog returns here without deleting, and the stored selection is kept.
        if (Activity.RESULT_OK != resultCode)
            return;

        switch (requestCode)
        {
            // 删除附件
            case 113:
                try
                {

                    // The file is removed first, then the database row, then the list row. An
                    // exception at any step skips the later ones, so a failed file delete leaves
                    // the row both stored and listed.
                    FileUtils.deleteFile(selectedAttachment.filePath);

                    attachmentDao.delete(selectedAttachment);

                    adapter2.removeAt(selectedPosition);

                    selectedAttachment = null;
                    selectedPosition = -1;
                    // The adapter and title are refreshed after the row count has changed.
                    adapter2.notifyDataSetChanged();
                    updateTitle();
                } catch (Exception e)
                {
                    Log2.logException(e);
                }
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode != Activity.RESULT_OK)
            return;

        // Only the create request reloads; results for other request codes are ignored.
        if (requestCode == 9)
        {
            loadData();
        }
    }


    @Override
    public final boolean isItemSelectable(Object data, int position)
    {
        // The position is stored before the null check, so even a rejected item overwrites
        // selectedPosition. An item with no id is refused and no dialog is shown.
        selectedPosition = position;
        selectedAttachment = (Attachment) adapter2.getItem(position);
        if (selectedAttachment == null || selectedAttachment.id == null)
            return false;

        // Request 113 sends the confirmation back through onDialogResult; the dialog shows the
        // attachment's originalName.
        ConfirmDialog.show(getActivity(), 113,
                getString(R.string.delete), selectedAttachment.originalName);
        return true;
    }
}
