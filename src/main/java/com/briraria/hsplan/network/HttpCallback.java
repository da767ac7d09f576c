/*
 * Base Retrofit callback that turns each outcome into a numeric onStatus call and shows toasts for
 * errors. Subclasses then handle only the success body and any cleanup keyed on the status.
 */
package com.briraria.hsplan.network;

import android.util.Log;

import com.google.gson.Gson;
import com.briraria.hsplan.R;
import com.briraria.hsplan.model.ErrorMessage;

import lol.niconico.dev.util.ToastUtils;

import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallback<T> implements Callback<T> {
    // status: 0 success, 1 request failed, 2 no error content, 3 server returned an error
    public abstract void onStatus(int status);
    public abstract void onSuccess(T response);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        ToastUtils.showToastRes(R.string.text_network_exp);
        onStatus(1);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // For a non-2xx response the error body is read as UTF-8 text. Text that starts with { or
        // [ is parsed into ErrorMessage and its message is shown; anything else gets a fixed "not
        // JSON" toast. Both cases end with status 3.
        if (!response.isSuccessful()) {
            BufferedSource source = response.errorBody().source();
            if (source == null) {
                Log.e("HttpCallbackSuccess", "Retrofit content is null");
                onStatus(2);
            } else {
                String json = source.buffer().readUtf8();
                if (json.startsWith("{") || json.startsWith("[")) {
                    ErrorMessage err = new Gson().fromJson(json, ErrorMessage.class);
                    ToastUtils.showToast("" + err.getMessage());
                } else {
                    ToastUtils.showToast("返回错误信息不是json格式");
                }
                onStatus(3);
            }
        } else {
            // onSuccess runs before onStatus(0). For a 2xx response with no content, the body
            // passed on can be null.
            onSuccess(body);
            onStatus(0);
        }
    }
}
