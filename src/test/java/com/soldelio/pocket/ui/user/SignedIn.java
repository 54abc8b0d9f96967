package com.soldelio.pocket.ui.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.bean.keep.User;
import com.soldelio.pocket.util.RsaUtil;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.web.api.ServiceHolder;
import com.soldelio.web.sdk.auth.AuthModulusRequest;
import com.soldelio.web.sdk.auth.LoginRequest;
import com.soldelio.web.sdk.auth.RegisterClientRequest;
import com.soldelio.web.sdk.model.export.RsaKey;
import com.soldelio.web.sdk.model.upload.DeviceInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test setup for the account screens: a user registered on the backend stand-in and signed in as the login screen does. */
public final class SignedIn {
    private SignedIn() {
    }

    public static BackendServer server() throws Exception {
        BackendServer server = BackendServer.local();
        ServiceHolder.service = new ServiceHolder(server.url());
        AccountHelper.init2(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        return server;
    }

    public static User as(BackendServer server, String username) throws Exception {
        server.accounts.addUser(username, "secret99", null);
        return login(username);
    }

    /** Signs in again as a user that as(...) registered. */
    public static User login(String username) throws Exception {
        String clientId = new RegisterClientRequest(DeviceInfo.builder().build()).call().blockingFirst().data.clientId;
        RsaKey key = new AuthModulusRequest().call().blockingFirst().data;
        String password = RsaUtil.encryptHex(RsaUtil.parsePublicKey(key.modulus, key.exponent), "secret99");
        User user = new LoginRequest(username, password, clientId, 8).call().blockingFirst().data;
        AccountHelper.login(user);
        return user;
    }

    /** Runs the main looper until the condition holds, as the stand-in's replies come back. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
