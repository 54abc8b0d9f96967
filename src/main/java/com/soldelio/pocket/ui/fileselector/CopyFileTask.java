/*
 * Copies one file from a USB mass-storage file system to a local file as the work of an
 * AsyncTaskDialog, and hands back a Boolean success flag. call() returns the result of copyFile.
 * copyFile reads the source in 4096-byte chunks by absolute offset and appends each chunk to the
 * target stream. Any exception is logged and turned into false instead of being thrown.
 */
package com.soldelio.pocket.ui.fileselector;

import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.github.mjdev.libaums.fs.UsbFile;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class CopyFileTask extends AsyncTaskDialog {
    UsbFile sourceFile;
    File targetFile;

    @Override
    public Object call() throws Exception {
        return copyFile();
    }
    CopyFileTask(@NonNull Context context, @NonNull UsbFile sourceFile, @NonNull File targetFile) {
        super(context);
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
    }

    @Override
    public void onError(Exception e) throws RuntimeException {
        super.onError(e);
    }

    private Boolean copyFile(){
        boolean result = true;
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(targetFile);
            ByteBuffer buf = ByteBuffer.allocate(4096);
            long offset = 0;
            long length = sourceFile.getLength();

            while (offset < length) {
                // The chunk is the smaller of the buffer size and the bytes left, so only the last
                // chunk is partial; a 10000-byte file is read as 4096, 4096 and 1808 bytes.
                final long delta = Math.min(buf.capacity(), length - offset);

                // The limit bounds how much read fills, so no read runs past the end of the file;
                // the int cast holds because delta never exceeds 4096.
                buf.limit((int) delta);
                sourceFile.read(offset, buf);
                // The limit, not the position, gives the byte count, so exactly the bytes
                // requested for this chunk are written from the backing array.
                os.write(buf.array(), 0, buf.limit());
                offset += buf.limit();
                // clear resets position and limit so the next read starts with an empty buffer.
                buf.clear();
            }

            os.close();
        } catch(Exception e) {
            Log2.logException(e);
            result = false;
            // On failure the stream is closed quietly so a second exception cannot replace the
            // false result.
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
        }

        return result;
    }
}
