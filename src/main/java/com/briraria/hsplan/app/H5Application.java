package com.briraria.hsplan.app;

import com.briraria.hsplan.network.RetrofitUtils;

import lol.niconico.dev.app.BaseApplication;

public class H5Application extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        RetrofitUtils.init();
    }
}
