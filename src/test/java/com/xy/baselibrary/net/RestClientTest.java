/*
 * Checks how RestClient fills a "{name}" path placeholder from its params. Each test reinstalls
 * the app setup and appends an interceptor to the shared interceptor list, which records the final
 * URL of each request. The tests then compare that URL's path and query after the request has gone
 * out on the network.
 */
package com.xy.baselibrary.net;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.BaseApplication;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.baselibrary.app.ConfigKeys;
import com.xy.baselibrary.app.Global;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RestClientTest {

    /** Starts the program's setup and records the URL of each request it sends. */
    private static AtomicReference<HttpUrl> startRecordingUrls() {
        // Resets the backend store and the global setup that the interceptor list below belongs
        // to.
        AppDriver.install(false);
        AtomicReference<HttpUrl> sent = new AtomicReference<>();
        // The interceptor is appended to the configured list, so it sees each request after the
        // placeholder has been replaced.
        List<Interceptor> interceptors = Global.getConfiguration(ConfigKeys.INTERCEPTOR);
        interceptors.add(chain -> {
            sent.set(chain.request().url());
            // The request is passed on unchanged, so the server still answers it.
            return chain.proceed(chain.request());
        });
        return sent;
    }

    @Test
    public void placeholderTakesItsParamWhichIsThenNotSent() {
        AtomicReference<HttpUrl> sent = startRecordingUrls();
        AtomicReference<JSONObject> answer = new AtomicReference<>();

        // The type param fills {type}, and clientType has no placeholder, so it stays a query
        // parameter.
        RestClient.builder()
                .url("/api/app/account/checkversion/leaseMobileCheckversion/checkversion/{type}")
                .params("type", "0")
                .params("clientType", "1")
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        answer.set(data);
                    }
                })
                .build()
                .get();

        // The answer comes from another thread, so the test polls the main looper until success
        // has run.
        AppDriver.waitUntil(() -> answer.get() != null);
        // The platform's version record: the path named type 0.
        assertEquals(1, answer.get().getIntValue("updateCode"));
        assertEquals("/api/app/account/checkversion/leaseMobileCheckversion/checkversion/0", sent.get().encodedPath());
        // The type param does not also appear in the query once it has filled the placeholder.
        assertEquals("clientType=1", sent.get().query());
    }

    @Test
    public void placeholderValueIsSentAsWritten() {
        AtomicReference<HttpUrl> sent = startRecordingUrls();

        RestClient.builder()
                .url("/api/app/account/checkversion/leaseMobileCheckversion/checkversion/{type}")
                .params("type", "$1")
                .build()
                .get();

        AppDriver.waitUntil(() -> sent.get() != null);
        // Only the recorded URL is awaited, because no success handler is set here.
        assertEquals("/api/app/account/checkversion/leaseMobileCheckversion/checkversion/$1", sent.get().encodedPath());
    }
}
