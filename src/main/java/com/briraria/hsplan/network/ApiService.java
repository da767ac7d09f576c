/*
 * Retrofit interface declaring the server endpoints for captcha, login, registration, password
 * reset, user lookup and version lookup. Each method returns a Call that callers enqueue. Relative
 * paths resolve against the base URL set in RetrofitUtils. The version endpoint uses an absolute
 * URL and so bypasses that base.
 */
package com.briraria.hsplan.network;

import com.briraria.hsplan.model.ApiExists;
import com.briraria.hsplan.model.FirImVersion;
import com.briraria.hsplan.model.TokenInfo;
import com.briraria.hsplan.model.User;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ApiService {
    @POST("captcha/{phone}/type/{type}")
    Call<Void> sendCaptcha(@Path("phone") String phone,
                                     @Path("type") String type);

    /**
     * A GET with the code in the path. The body is Void, so callers judge the result by status
     * code alone.
     */
    @GET("captcha/verify/phone/{phone}/type/{type}/code/{code}")
    Call<Void> verifyCaptcha(@Path("phone") String phone,
                         @Path("type") String type,
                         @Path("code") String captcha);

    @GET("http://api.fir.im/apps/latest/YOUR_APP_ID?api_token=YOUR_API_TOKEN")
    Call<FirImVersion> getFirImVersion();

    @PUT("user/password/forget")
    Call<Void> resetPassword(@Body HashMap<String, String> params);

    @POST("user/login")
    Call<TokenInfo> login(@Body HashMap<String, String> params);

    @POST("user/register")
    Call<User> register(@Body HashMap<String, String> params);

    @GET("user/exists/{login_name}")
    Call<ApiExists> checkUserExists(@Path("login_name") String loginName);
}
