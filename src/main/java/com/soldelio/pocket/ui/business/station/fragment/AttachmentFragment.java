/*
 * Shows the current round's attachments as a checkable list and reports the user's choice through
 * event codes. It loads attachments of type 30 whose key is the round's name, keeps the first
 * record for each original file name, and turns the rest into list pairs. This reload runs before
 * the base onCreate, so items is ready when the base list is built. The apply action posts code 39
 * with the checked items and back posts code 44. The list reloads on an OK result for request 1 or
 * on sticky event code 38.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.attachment.AttachmentQueries;
import com.soldelio.pocket.core.attachment.AttachmentUploader;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.dao.AttachmentDao;
import com.soldelio.pocket.database.greendao.entity.Attachment;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.base.list.CheckListFragment;
import com.google.common.collect.Lists;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AttachmentFragment extends CheckListFragment {

    /**
     * 班次
     */
    public RouteDataRound routeDataRound;

    public String sourceName;

    private final int requestType = 1;

    private Boolean isChecked = false;
    private MenuItem applyMenuItem;

    /**
     * Every matching record from the query, duplicates included; only the deduplicated set reaches
     * items.
     */
    private List<Attachment> attachments;
    private AttachmentDao attachmentDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The DAO is fetched first because updateTips queries through it.
            attachmentDao = PocketHub.getEntityDao(context).attachmentDao;
            // Needs routeDataRound set beforehand, since its name is the query key; a null round
            // fails inside updateTips, is logged there and leaves items unset. The reload runs
            // before super.onCreate so the base finds items filled.
            updateTips();
            super.onCreate(savedInstanceState);
        } catch (Exception ex) {
            Log2.logException(ex);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    private void updateTips() {
        try {
            // 加载附件
            attachments = AttachmentQueries.queryByTypeAndKey(attachmentDao,
                    30, routeDataRound.name);
            // Insertion order keeps the query order and the first record per name wins, e.g.
            // a.jpg(1), b.jpg, a.jpg(3) gives a.jpg(1), b.jpg.
            Map<String, Attachment> attachmentMap = new LinkedHashMap<>();
            for (Attachment attachment : attachments) {
                if (!attachmentMap.containsKey(attachment.originalName)) {
                    attachmentMap.put(attachment.originalName, attachment);
                }
            }
            items = AttachmentUploader.toPairs(Lists.newArrayList(attachmentMap.values()));

            // 选择重置
            if (selectedItems == null) {
                // An existing selection list is kept; a new empty one is made only when none
                // exists.
                selectedItems = Lists.newArrayList();
            }
            showSelectBar = false;
            maxSelectCount = -1;
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 没有文件, 提示
        if (items != null && items.size() == 0) {
            // Null items means loading failed, so only a loaded but empty list gets this text.
            emptyView.setText(R.string.no_survey_data_file);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_adjustment, menu);
        try {
            // Forces the apply item visible and always in the action bar; a missing item is logged
            // instead of breaking the menu.
            applyMenuItem = menu.findItem(R.id.m_apply).setVisible(true);
            applyMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.m_apply: {
                // While checkNotBusy returns true the click is consumed with nothing posted.
                if (checkNotBusy()) return true;
                try {
                    // Code 39 is posted only with at least one checked item; an empty selection
                    // shows a prompt instead.
                    if (adapter.getCheckedItems().size() > 0) {
                        EventPoster.postCodeWithData(39, adapter.getCheckedItems());
                    } else {
                        ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.attachment_title));
                    }
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
            }
            return true;
            case R.id.m_back: {
                try {
                    if (checkNotBusy()) return true;
                    // Unlike apply, back posts code 44 even when nothing is checked.
                    EventPoster.postCodeWithData(44, adapter.getCheckedItems());
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1 reloads; every other result is dropped without
        // reaching the base class.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1: {
                        // 刷新
                        try {
                            updateTips();
                            // The adapter is rebuilt after updateTips so it shows the new items.
                            setupAdapter();
                            if (items != null && items.size() == 0) {
                                emptyView.setText(R.string.no_survey_data_file);
                            }

                        } catch (Exception ex) {
                            Log2.logException(ex);
                        }
                    }
                    break;
                    default:
                }
                break;
            default:
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.StickyEvent event) {
        // Sticky event 38 runs the same refresh as request 1; updateTips catches its own failures.
        if (event.code == 38) {
            // 刷新
            updateTips();
            setupAdapter();
            if (items != null && items.size() == 0) {
                emptyView.setText(R.string.no_survey_data_file);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered from the default EventBus after the base teardown.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
