/*
 * Runs the avatar upload end to end against a local backend. It signs a user in, fetches temporary
 * credentials from the backend, builds the OSS client with them and uploads a small temp file
 * through ApiRequest. It then records the object key as the user's avatar and checks both the
 * stored object's bytes and the avatar field in the users table.
 */
package com.soldelio.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.user.SignedIn;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.web.sdk.model2.StsCredentials;
import com.soldelio.web.sdk.oss.GetApiCredentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The avatar upload's OSS step: the SDK client built as the Me tab builds it, pointed by the setting at the object store. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    @Test
    public void fileGoesToTheObjectStoreAndBecomesTheAvatar() throws Exception {
        BackendServer server = SignedIn.server();
        String userId = SignedIn.as(server, "face01").getId();
        // Sets the object store address to the server's own object store before any upload. The
        // client below still gets the public hostname, yet the bytes are read back from
        // server.objects, so this setting decides where the upload lands.
        OssEndpoint.endpoint = server.objects.url();
        // blockingFirst waits for the credentials request, so all three token parts exist before
        // the provider is built from them.
        StsCredentials token = new GetApiCredentials().request().blockingFirst().data;
        OSSClient client = new OSSClient(RuntimeEnvironment.getApplication(), "oss-cn-beijing.aliyuncs.com",
                new OSSStsTokenCredentialProvider(token.accessKeyId, token.accessKeySecret, token.securityToken), new ClientConfiguration());
        File image = File.createTempFile("avatar", ".png");
        // Includes 0 and 0xff so that the byte-for-byte comparison below catches any text or sign
        // conversion of the payload.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff, 7};
        Files.write(image.toPath(), bytes);

        // ApiRequest is driven by fields: appKey carries the bucket, appSecret the object key and
        // apiName the local file path, as the lookup key in the assertion below shows.
        ApiRequest upload = new ApiRequest();
        upload.setClient(client);
        upload.appKey = "example-bucket";
        upload.appSecret = "20261216/face.png";
        upload.apiName = image.getPath();
        assertNotNull(upload.execute());
        assertArrayEquals(bytes, server.objects.get("example-bucket/20261216/face.png"));

        // The same key the upload used is sent as the avatar, so afterwards the user's row must
        // hold exactly that key.
        ApiServices.createAuthService().avatar(upload.appSecret).execute();
        assertEquals("20261216/face.png", server.store.first("users", "id", userId).get("avatar").getAsString());
    }
}
