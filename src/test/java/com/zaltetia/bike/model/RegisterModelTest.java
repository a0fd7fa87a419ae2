package com.zaltetia.bike.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bikeserver.BikeServer;
import cn.wwah.common.RequestParams;
import cn.wwah.common.net.api.ViseApi;
import cn.wwah.common.net.exception.ApiException;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.entity.BikeAroundResponseEntity;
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
import java.util.List;
import java.util.Map;

/** The signed form a model posts, how ViseApi answers it, and the server stand-in's rules behind them. */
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
        model.sendAuthCode(PHONE, request, s);
        await(s);

        Map<String, String> form = RequestParams.toMap(request);
        assertEquals(new HashSet<>(Arrays.asList("version", "app_type", "data", "sign")), form.keySet());
        assertEquals("1", form.get("version"));
        assertEquals("2", form.get("app_type"));
        assertEquals("{\"account_no\":\"" + PHONE + "\"}", form.get("data"));
        String source = "1" + form.get("data") + "2" + "012345678901234567890123";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), form.get("sign"));
        // post hands over the whole envelope; the server took the sign and sent a code.
        assertEquals("0", s.getOnNextEvents().get(0).getCode());
        assertNotNull(server.lastSmsCode(PHONE));
    }

    @Test
    public void apiPostEmitsTheEnvelopesData() {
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
        model.login(PHONE, "wrong", new BaseRequestEntity(), s);
        await(s);

        s.assertNoValues();
        ApiException e = (ApiException) s.getOnErrorEvents().get(0);
        assertEquals(BikeServer.BAD_SMS_CODE, e.getCode());
        assertEquals("wrong SMS code", e.getMessage());
    }

    @Test
    public void serverRefusesABadSignAndAnotherPhonesCode() throws Exception {
        BaseRequestEntity request = new BaseRequestEntity();
        request.setData("{\"account_no\":\"13800000009\"}");
        request.setSign("0");
        TestSubscriber<BaseResponseEntity> bad = new TestSubscriber<>();
        new ViseApi.Builder(RuntimeEnvironment.getApplication()).build()
                .post("ph/cm/getsms_code.do", RequestParams.toMap(request), BaseResponseEntity.class).subscribe(bad);
        bad.awaitTerminalEvent();
        assertEquals(BikeServer.BAD_SIGN, bad.getOnNextEvents().get(0).getCode());
        assertNull(server.lastSmsCode("13800000009"));

        await(sendAuthCode());
        TestSubscriber<UserRegisterResponseEntity> other = new TestSubscriber<>();
        model.login("13800000002", server.lastSmsCode(PHONE), new BaseRequestEntity(), other);
        await(other);
        assertEquals(BikeServer.BAD_SMS_CODE, ((ApiException) other.getOnErrorEvents().get(0)).getCode());
    }

    @Test
    public void nearbyBikesComeNearestFirst() {
        LatLng centre = new LatLng(30.2741, 120.1551);
        TestSubscriber<List<BikeAroundResponseEntity.Bike>> s = new TestSubscriber<>();
        new MapModel(RuntimeEnvironment.getApplication()).loadNearbyBikes(centre, s);
        await(s);

        double last = 0;
        for (BikeAroundResponseEntity.Bike bike : s.getOnNextEvents().get(0)) {
            String[] at = bike.getPosition().split(",");
            double d = AMapUtils.calculateLineDistance(centre, new LatLng(Double.parseDouble(at[0]), Double.parseDouble(at[1])));
            assertTrue(d >= last);
            last = d;
        }
        assertTrue(last > 0);
    }

    private TestSubscriber<BaseResponseEntity> sendAuthCode() {
        TestSubscriber<BaseResponseEntity> s = new TestSubscriber<>();
        model.sendAuthCode(PHONE, new BaseRequestEntity(), s);
        return s;
    }

    /** Runs the main looper, where results are delivered, until the stream ends. */
    private static void await(TestSubscriber<?> s) {
        TestSupport.waitFor(() -> s.getCompletions() > 0 || !s.getOnErrorEvents().isEmpty());
    }
}
