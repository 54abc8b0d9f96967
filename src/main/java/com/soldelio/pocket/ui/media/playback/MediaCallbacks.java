/*
 * Nests a completion callback and a controller contract that takes one, plus stop and release
 * calls.
 */
package com.soldelio.pocket.ui.media.playback;

public interface MediaCallbacks {
    interface Done {
        void onDone();
    }

    interface MediaController {
        void setCallback(MediaCallbacks.Done done);

        void stop();

        void release();
    }

}
