package com.soldelio.pocket.core.anchor;

import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.pocket.core.route.RouteDownloadTask;

import java.util.List;

/**
 * Downloads pit anchor rounds: the anchor download of core/route under the name the cloud round
 * list uses.
 */
public class AnchorDownloadTask extends RouteDownloadTask {

    public AnchorDownloadTask(@NonNull Context context, @NonNull List<String> ids) {
        super(context, ids);
    }
}
