/*
 * Copies one file to another through buffered streams, and closes streams while swallowing their
 * close errors. copyFile first creates any missing parent folders of the target, then streams the
 * bytes. Its finally block passes both streams to closeQuietly whether or not the copy succeeded.
 */
package com.soldelio.pocket.common.log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils
{

    public static void closeQuietly(Closeable... closeables)
    {
        if(closeables.length == 0){
            return;
        }
        // Null entries are skipped, and a failing close is printed without stopping the loop, so
        // every remaining stream still gets closed.
        for (Closeable closeable : closeables)
        {
            if(closeable == null){
                continue;
            }
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }


    public static boolean copyFile( File source,  File target)
    {

        final File parent = target.getParentFile();
        // Returns false when a missing parent folder cannot be created.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = new BufferedInputStream(new FileInputStream(source));
            // FileOutputStream truncates an existing target. A missing or unreadable source throws
            // on the line above and ends in false.
            outputStream = new BufferedOutputStream(new FileOutputStream(target));
            final byte[] bytes = new byte[4096];

            int read;
            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }

            // Flushing here turns write errors into a false result, because the later close would
            // also flush but its errors are only printed.
            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(inputStream, outputStream);
        }
    }

}
