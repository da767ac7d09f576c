/*
 * Calls HttpCallback's Retrofit callbacks directly and reads the status each one reports. A
 * success with no body gives 0, an error body that is not JSON gives 3 with a toast, and a failure
 * gives 1 with the network-error toast.
 */
package com.briraria.hsplan.network;

import static org.junit.Assert.assertEquals;

import com.briraria.hsplan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {
    /**
     * Starts at -1 so the first check fails unless onStatus was really called with 0.
     */
    private int status = -1;

    private final HttpCallback<String> callback = new HttpCallback<String>() {
        @Override
        public void onStatus(int status) {
            HttpCallbackTest.this.status = status;
        }

        @Override
        public void onSuccess(String response) {
        }
    };

    @Test
    public void successWithoutBodyRunsAndErrorsAndFailureAreShown() {
        callback.onResponse(null, Response.<String>success(null));
        assertEquals("a Void call's success", 0, status);

        // A 502 with an HTML body is enough to reach the non-JSON branch.
        callback.onResponse(null, Response.<String>error(502, ResponseBody.create(MediaType.parse("text/html"), "<html>Bad Gateway</html>")));
        assertEquals("返回错误信息不是json格式", ShadowToast.getTextOfLatestToast());
        assertEquals(3, status);

        callback.onFailure(null, new IOException("refused"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_network_exp), ShadowToast.getTextOfLatestToast());
        assertEquals(1, status);
    }
}
