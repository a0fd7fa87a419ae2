/*
 * Tests of RegisterModel against BikeServer. Each call gets a BaseRequestEntity and a
 * TestSubscriber, and await runs the main looper until the stream completes or fails. The first
 * test rebuilds the sign itself: an MD5 over version, data, app_type and a fixed salt, joined in
 * that order and written as 32 lowercase hex digits. The login tests check that the right SMS code
 * emits the account and a wrong one fails with an ApiException carrying the server's code and
 * message.
 */
package com.zaltetia.bike.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import bikeserver.BikeServer;
import cn.wwah.common.RequestParams;
import cn.wwah.common.net.exception.ApiException;

import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.entity.userentity.UserRegisterResponseEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.observers.TestSubscriber;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/** The signed form a model posts and how ViseApi answers it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterModelTest {
    private static final String PHONE = "13800000001";
    private BikeServer server;
    private RegisterModel model;

    @Before
    public void setUp() {
        server = TestSupport.server();
        model = new RegisterModel(RuntimeEnvironment.getApplication());
    }

    @Test
    public void postsFormSignedOverVersionDataAppTypeAndSalt() throws Exception {
        BaseRequestEntity request = new BaseRequestEntity();
        TestSubscriber<BaseResponseEntity> s = new TestSubscriber<>();
        // The model fills this request object as it sends, so the same object is read for the form
        // after the reply.
        model.sendAuthCode(PHONE, request, s);
        await(s);

        Map<String, String> form = RequestParams.toMap(request);
        // Exactly these four fields are sent, so the phone travels only inside data.
        assertEquals(new HashSet<>(Arrays.asList("version", "app_type", "data", "sign")), form.keySet());
        assertEquals("1", form.get("version"));
        assertEquals("2", form.get("app_type"));
        assertEquals("{\"account_no\":\"" + PHONE + "\"}", form.get("data"));
        // The sign source is version, data, app_type and salt with no separators, so it is "1",
        // then the JSON from data, then "2", then the salt.
        String source = "1" + form.get("data") + "2" + "012345678901234567890123";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, md5) reads the digest as a positive number, and %032x pads with zeros, so
        // a digest starting with a zero byte still gives 32 digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), form.get("sign"));
        // post hands over the whole envelope; the server took the sign and sent a code.
        assertEquals("0", s.getOnNextEvents().get(0).getCode());
        // The server has also stored a code for this phone, which the login tests read back.
        assertNotNull(server.lastSmsCode(PHONE));
    }

    @Test
    public void apiPostEmitsTheEnvelopesData() {
        // A login needs a code the server has sent, so the auth code request completes first.
        await(sendAuthCode());
        TestSubscriber<UserRegisterResponseEntity> s = new TestSubscriber<>();
        model.login(PHONE, server.lastSmsCode(PHONE), new BaseRequestEntity(), s);
        await(s);

        s.assertNoErrors();
        assertEquals(PHONE, s.getOnNextEvents().get(0).getAccountNo());
    }

    @Test
    public void apiPostFailsWithApiExceptionOnNonZeroCode() {
        await(sendAuthCode());
        TestSubscriber<UserRegisterResponseEntity> s = new TestSubscriber<>();
        // A wrong code makes the server answer with a non-zero code, and the stream errors without
        // emitting a value.
        model.login(PHONE, "wrong", new BaseRequestEntity(), s);
        await(s);

        s.assertNoValues();
        ApiException e = (ApiException) s.getOnErrorEvents().get(0);
        assertEquals(BikeServer.BAD_SMS_CODE, e.getCode());
        assertEquals("wrong SMS code", e.getMessage());
    }

    private TestSubscriber<BaseResponseEntity> sendAuthCode() {
        TestSubscriber<BaseResponseEntity> s = new TestSubscriber<>();
        model.sendAuthCode(PHONE, new BaseRequestEntity(), s);
        return s;
    }

    /** Runs the main looper, where results are delivered, until the stream ends. */
    private static void await(TestSubscriber<?> s) {
        // Completion or any error ends the wait, so a stream that fails does not hang the test.
        TestSupport.waitFor(() -> s.getCompletions() > 0 || !s.getOnErrorEvents().isEmpty());
    }
}
