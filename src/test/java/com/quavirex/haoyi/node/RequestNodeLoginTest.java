/*
 * Each step parses the reply string into JSON and checks its code: SMS code, registration with
 * that code, login, the home header with the new token, then a refused wrong password.
 */
package com.quavirex.haoyi.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Register and log in through the app's RequestNode calls against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestNodeLoginTest {

    @Before
    public void cleanServer() {
        // reset after start drops the members that earlier tests registered, so the fixed phone
        // number counts as new again.
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void registeredMemberLogsInWithAccountAndTokenAndWrongPasswordIsRefused() throws Exception {
        String phone = "13800000001";
        // The same hash is sent at registration and at login; hashing secret2 gives a different
        // one, which must be refused.
        String password = md5("secret1");
        JsonObject code = reply(RequestNode.RegisterMessage(phone, "1", "1"));
        assertEquals(200, code.get("code").getAsInt());
        // The send time comes back in the reply and must go along with the code, which is read
        // from the stub's SMS outbox.
        String millis = code.getAsJsonObject("data").get("sms_Milliseconds").getAsString();
        JsonObject registered = reply(RequestNode.RegisterRequest(phone, password, "888888", "1",
                StubServer.smsOutbox().lastCode(phone), millis));
        assertEquals(200, registered.get("code").getAsInt());

        JsonObject login = reply(RequestNode.LoginRequest(phone, password, "1"));
        assertEquals(200, login.get("code").getAsInt());
        RegisterData data = new Gson().fromJson(login.get("data"), RegisterData.class);
        assertEquals(phone, data.mem_account);
        assertFalse(data.token.isEmpty());
        assertEquals("0", data.mem_rz_status);
        // The fresh token must be accepted by a member-only request.
        assertEquals(200, reply(RequestNode.HonmepageHeadRequest(phone, data.token)).get("code").getAsInt());

        JsonObject wrong = reply(RequestNode.LoginRequest(phone, md5("secret2"), "1"));
        assertNotEquals(200, wrong.get("code").getAsInt());
        assertFalse(wrong.get("message").getAsString().isEmpty());
    }

    private static JsonObject reply(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest positive and %032x pads leading zeros, so a digest starting
        // with byte 0x0a prints "0a…" and the text is always 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
