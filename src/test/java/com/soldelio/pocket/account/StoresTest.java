package com.soldelio.pocket.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.soldelio.pocket.common.storage.pref.PrefStore;
import com.soldelio.pocket.core.config.DeviceInfo;
import com.soldelio.pocket.util.CryptoUtil;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.web.sdk.model2.RangeEntry;
import com.soldelio.web.sdk.model2.TagList;
import com.soldelio.web.sdk.model2.TagValue;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Test
    public void featuresAndMembersAreKeptEncryptedUnderTheirOwnKeys() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsStore.init(app);
        MemberStore.init(app);

        TagList features = new TagList();
        features.list = Collections.singletonList(new TagValue());
        assertTrue(SettingsStore.saveSettings(features));
        RangeEntry member = new RangeEntry();
        member.key = "u1";
        member.range = 1;
        assertTrue(MemberStore.saveMembers(Collections.singletonList(member)));

        PrefStore store = new PrefStore(app);
        String settings = new String(CryptoUtil.getInstance(app).decrypt(store.read(DeviceInfo.getDeviceCode())));
        String members = new String(CryptoUtil.getInstance(app).decrypt(store.read(DeviceInfo.getDeviceSerial())));
        assertFalse(settings.contains("u1"));
        assertEquals(1, JsonUtil.fromJsonAs(settings, TagList.class).list.size());
        assertTrue(members.contains("u1"));
        assertTrue(MemberStore.isMemberEnabled("U1"));
    }
}
