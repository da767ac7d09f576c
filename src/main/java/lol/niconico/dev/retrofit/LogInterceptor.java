package lol.niconico.dev.retrofit;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the code of its response under the tag, when loggable.
 */
public class LogInterceptor implements Interceptor {
    private final boolean loggable;
    private final String tag;

    private LogInterceptor(Builder builder) {
        this.loggable = builder.loggable;
        this.tag = builder.tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (loggable) {
            Log.d(tag, request.method() + " " + request.url());
        }
        Response response = chain.proceed(request);
        if (loggable) {
            Log.d(tag, response.code() + " " + request.url());
        }
        return response;
    }

    public static class Builder {
        private boolean loggable;
        private String tag = "LogInterceptor";

        public Builder setLoggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogInterceptor build() {
            return new LogInterceptor(this);
        }
    }
}
