/*
 * Writes two different JSON texts through PrefStore, each encrypted with CryptoUtil, under the
 * keys DeviceInfo.getDeviceCode and getDeviceSerial. It then reads both back and decrypts them.
 * Each value must come back as its own plaintext, so the two keys must not overwrite each other.
 */
package com.soldelio.pocket.account;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.soldelio.pocket.common.storage.pref.PrefStore;
import com.soldelio.pocket.core.config.DeviceInfo;
import com.soldelio.pocket.util.CryptoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /** SettingsStore writes under getDeviceCode, MemberStore under getDeviceSerial, both encrypted. */
    @Test
    public void featuresAndMembersAreKeptEncryptedUnderTheirOwnKeys() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CryptoUtil crypto = CryptoUtil.getInstance(app);
        PrefStore store = new PrefStore(app);

        // getBytes and new String both use the platform default charset, so this ASCII JSON
        // survives the encrypt and decrypt round trip unchanged.
        store.write(DeviceInfo.getDeviceCode(), crypto.encrypt("{\"li\":[\"feature\"]}".getBytes()));
        store.write(DeviceInfo.getDeviceSerial(), crypto.encrypt("{\"li\":[\"member\"]}".getBytes()));

        assertEquals("{\"li\":[\"feature\"]}", new String(crypto.decrypt(store.read(DeviceInfo.getDeviceCode()))));
        assertEquals("{\"li\":[\"member\"]}", new String(crypto.decrypt(store.read(DeviceInfo.getDeviceSerial()))));
    }
}
