/*
 * Sends one POST per subscription through a shared OkHttpClient. request builds a form or
 * multipart body, executes it synchronously inside fromCallable, and parses the answer either
 * whole or through unwrap's code/data envelope. Every failure reaches the subscriber as an
 * ApiException. Its code is the HTTP status, the server's code, or "-1" for anything thrown along
 * the way.
 */
package cn.wwah.common.net.api;

import android.content.Context;

import cn.wwah.common.net.exception.ApiException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltetia.bike.config.UrlConfig;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Posts forms to the server and parses the JSON answers with Gson. The base URL is the system
 * property "bike.server.url", else UrlConfig.WEB_URL.
 */
public class ViseApi {

    /**
     * One client for all instances, so they share its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final String baseUrl;

    private ViseApi(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Emits the whole answer parsed into cls.
     */
    public <T> Observable<T> post(String path, Map<String, String> params, Class<T> cls) {
        return request(path, params, false, false, cls);
    }

    /**
     * Emits the answer's data parsed into cls (null when absent) when its code is "0", else fails
     * with ApiException(code, text).
     */
    public <T> Observable<T> apiPost(String path, Map<String, String> params, Class<T> cls) {
        return request(path, params, false, true, cls);
    }

    /**
     * Posts the parts as multipart form data (RequestBody values as they are, others as text)
     * and emits the whole answer parsed into cls.
     */
    public <T> Observable<T> uploadFlies(String path, Map<String, ?> parts, Class<T> cls) {
        return request(path, parts, true, false, cls);
    }

    private <T> Observable<T> request(final String path, final Map<String, ?> params, final boolean multipart,
                                      final boolean unwrap, final Class<T> cls) {
        // fromCallable waits for a subscription and then runs the call on the subscribing thread.
        // The blocking execute therefore needs a background scheduler, such as BaseModel's io.
        // Every new subscription posts again.
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                try {
                    // The base URL already ends in "/". A path like user/login gives
                    // base/user/login, while /user/login would produce a double slash.
                    Request request = new Request.Builder().url(baseUrl + path)
                            .post(multipart ? multipartBody(params) : formBody(params)).build();
                    try (Response response = CLIENT.newCall(request).execute()) {
                        // A non-2xx status becomes an ApiException whose code is the status, e.g.
                        // 500 gives "500", and the body is never parsed.
                        if (!response.isSuccessful()) {
                            throw new ApiException(String.valueOf(response.code()), response.message());
                        }
                        String body = response.body().string();
                        // Gson returns null for an empty body, so the subscriber can receive a
                        // null item.
                        return unwrap ? unwrap(body, cls) : GSON.fromJson(body, cls);
                    }
                } catch (ApiException e) {
                    throw e;
                } catch (Exception e) {
                    // I/O failures and JSON errors become code "-1" with the cause kept. This
                    // includes a body that is not a JSON object, which makes getAsJsonObject
                    // throw.
                    throw new ApiException(e, "-1");
                }
            }
        });
    }

    private static <T> T unwrap(String body, Class<T> cls) throws ApiException {
        // Example: {"code":"0","data":{…}} yields data parsed into cls, and
        // {"code":"1001","text":"t"} throws ApiException("1001", "t"). A numeric 0 also passes,
        // because getAsString turns it into "0".
        JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
        String code = text(envelope.get("code"));
        // A missing or null code becomes null and fails this check, so the error carries a null
        // code.
        if (!"0".equals(code)) {
            throw new ApiException(code, text(envelope.get("text")));
        }
        JsonElement data = envelope.get("data");
        // A missing or JSON-null data yields a null item, which apiPost subscribers must allow.
        return data == null || data.isJsonNull() ? null : GSON.fromJson(data, cls);
    }

    private static String text(JsonElement element) {
        // Returns null for an absent or JSON-null element. A code or text that is a JSON object
        // makes getAsString throw, and request turns that into "-1".
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static RequestBody formBody(Map<String, ?> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Each value is sent as its string form, so a null value would be posted as the text
            // null. Maps from RequestParams contain no null values.
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build();
    }

    private static RequestBody multipartBody(Map<String, ?> parts) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, ?> entry : parts.entrySet()) {
            Object value = entry.getValue();
            RequestBody part = value instanceof RequestBody ? (RequestBody) value
                    : RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
            // The key is put inside the quotes as it is, so a key such as
            // image"; filename="a.jpg also names the file.
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\""), part);
        }
        return builder.build();
    }

    public static class Builder {

        private final String baseUrl;

        public Builder(Context context) {
            String url = System.getProperty("bike.server.url", UrlConfig.WEB_URL);
            baseUrl = url.endsWith("/") ? url : url + "/";
        }

        public ViseApi build() {
            return new ViseApi(baseUrl);
        }
    }
}
