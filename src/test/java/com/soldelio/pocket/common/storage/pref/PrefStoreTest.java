/*
 * Writes a string and a byte array through separate PrefStore instances on the same context and
 * reads them back from a third. It then deletes both and confirms that fresh instances see
 * neither. The values therefore live in storage shared across instances, not in one object.
 */
package com.soldelio.pocket.common.storage.pref;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefStoreTest {

    @Test
    public void valuesPersistAcrossInstances() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new PrefStore(context).put("station", "{\"a\":1}");
        // The bytes include 0 and -1 so that the read-back catches any loss in how binary values
        // are stored.
        new PrefStore(context).write("settings", new byte[]{0, -1, 42});

        PrefStore store = new PrefStore(context);
        assertEquals("{\"a\":1}", store.getString("station"));
        assertArrayEquals(new byte[]{0, -1, 42}, store.read("settings"));

        // delete removes the byte value and remove removes the string; both removals are then
        // checked through new instances.
        store.delete("settings");
        store.remove("station");
        assertNull(new PrefStore(context).read("settings"));
        assertNull(new PrefStore(context).get("station"));
    }
}
