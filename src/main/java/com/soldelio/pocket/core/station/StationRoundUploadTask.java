/*
 * Uploads each given round with its attachments as one blocking task. Before any network call,
 * every round must have at least one attachment keyed by its name; otherwise a confirmation dialog
 * names that round and the task returns false. For each round, roundNo is reset and saved, and the
 * round is created on the server with deleteLocal as its flag. Only if that create succeeds are
 * its attachments uploaded and, when deleteLocal is set, the local round and attachment rows
 * removed. The result is true only when every create and every attachment upload succeeded.
 */
package com.soldelio.pocket.core.station;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.attachment.AttachmentQueries;
import com.soldelio.pocket.core.attachment.AttachmentUploader;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.AttachmentDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.Attachment;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.web.sdk.route.CreateRouteDataRoundTerminal;
import com.soldelio.web.sdk.model2.RouteRound;

import java.util.List;

/**
 * Uploads local route rounds with their attachments, optionally removing the local copies once the
 * server accepted them.
 */
public class StationRoundUploadTask extends AsyncTaskDialog<Boolean> {
    private List<RouteDataRound> rounds;

    private RouteDataRoundDao routeDao;
    private AttachmentDao attachmentDao;
    private Boolean deleteLocal = false; // 如果已经上传成功, 是否删除本地数据

    /**
     * Used in this class only as the host for the pre-check dialog.
     */
    Activity activity = null;

    private Boolean singleMode = false;

    /**
     * Read only by the single-mode branch; neither this field nor attachmentPaths is assigned in
     * this class.
     */
    private RouteDataRound currentRound;
    private List<String> attachmentPaths;


    /**
     * activity hosts the empty-attachment prompt and must be a FragmentActivity, or the cast in
     * uploadRounds throws.
     */
    public StationRoundUploadTask(@NonNull Activity activity, @NonNull Context context, @NonNull List<RouteDataRound> rounds, @NonNull Boolean deleteLocal) {
        super(context);
        this.activity = activity;
        routeDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        attachmentDao = PocketHub.getEntityDao(context).attachmentDao;
        this.deleteLocal = deleteLocal;
        this.rounds = rounds;
        // An instance built through this constructor therefore takes the batch branch of
        // uploadRounds.
        this.singleMode = false;
    }


    /**
     * Returns this so the caller can keep a reference to the running task.
     */
    public final StationRoundUploadTask startWithDialog() {
        showMessage(getString(R.string.uploading));
        execute();
        return this;
    }

    @Override
    public void onError(Exception ex) throws RuntimeException {
        super.onError(ex);
    }

    @Override
    public Boolean call() throws Exception {
        return uploadRounds();
    }

    /**
     * 最终结果指示
     */
    private Boolean uploadRounds() throws Exception {
        // Starts true, so an empty rounds list returns true without any request.
        Boolean finalResult = true;

        // Pre-check: one round without attachments aborts the whole batch before anything is sent.
        for (RouteDataRound round : rounds) {
            // Counts every attachment keyed by the round name, whatever its type, while the upload
            // below queries only type 30.
            int count = AttachmentQueries.countByKey(attachmentDao, round.name);
            if (count == 0) {
                ConfirmDangerDialog.show((FragmentActivity) activity, -1, getString(R.string.confirm_prompt_title),
                        round.code + getString(R.string.attachment_title) + getString(R.string.is_null)
                                + getString(R.string.can_not) + getString(R.string.upload));
                // Example: rounds A with two attachments and B with none; the dialog names B's
                // code, nothing is sent for A either, and the task returns false.
                return false;
            }
        }


        try {
            // The constructor sets singleMode to false; the else branch needs currentRound and
            // attachmentPaths set.
            if (!singleMode) {
                for (RouteDataRound round : rounds) {
                    // create round first
                    round.roundNo = 0;
                    // The reset roundNo is saved locally before the DTO is built and stays saved
                    // even if the create call fails.
                    routeDao.update(round);

                    RouteRound planRound = RouteRoundUtils.toDtoWithFlag(round, deleteLocal);
                    // A failed create leaves result false, so this round's attachments are skipped
                    // and its local data kept.
                    Boolean result = false;
                    try {
                        result = new CreateRouteDataRoundTerminal(planRound).
                                execute().blockingFirst().data;
                    } catch (Exception e) {
                        finalResult = false;
                        Log2.logException(e);
                    }
                    // A null data value from the server leaves result null; this unboxing then
                    // throws, the outer catch sets false, and the remaining rounds are not
                    // processed.
                    finalResult = finalResult && result;

                    // upload attachments
                    if (result) {
                        // Only type 30 attachments keyed by this round's name are uploaded.
                        List<Attachment> attachments = AttachmentQueries.queryByTypeAndKey(attachmentDao,
                                30,
                                round.name);
                        Boolean uploaded = AttachmentUploader.uploadAttachments(attachments, round);
                        // A failed attachment upload fails the batch but keeps the local round and
                        // its attachments.
                        finalResult = finalResult && uploaded;

                        // Local data is removed only after the server accepted the round;
                        // deleteLocal was also sent as the DTO flag.
                        if (deleteLocal && uploaded) {
                            // The round row is deleted by id in a transaction, then the same
                            // attachment list that was just uploaded is deleted.
                            routeDao.deleteByKeyInTx(round.id);
                            AttachmentUploader.deleteAttachments(attachmentDao,
                                    attachments);
                        }
                    }
                }
            } else {
                RouteRound planRound = RouteRoundUtils.toDtoWithFlag(currentRound, deleteLocal);
                try {
                    // Here the create result itself becomes the final result; a null value throws
                    // at the check below and ends as false through the outer catch.
                    finalResult = new CreateRouteDataRoundTerminal(planRound)
                            .execute().blockingFirst().data;
                } catch (Exception e) {
                    finalResult = false;
                    Log2.logException(e);
                }

                // upload attachment
                if (finalResult) {
                    // The attachment upload result replaces the create result as the final
                    // outcome.
                    finalResult = AttachmentUploader.uploadByNames(attachmentDao, currentRound, attachmentPaths);
                }
            }
        } catch (Exception e) {
            Log2.logException(e);
            finalResult = false;
        }

        // Any exception outside the per-round create calls ends the whole batch with false,
        // keeping the effects of rounds already processed.
        return finalResult;
    }

}
