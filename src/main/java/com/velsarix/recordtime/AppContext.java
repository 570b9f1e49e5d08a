package com.velsarix.recordtime;

import android.app.Application;
import android.content.Context;

import com.velsarix.recordtime.api.ApiConstant;
import com.velsarix.recordtime.util.SharedUtil;

/**
 * The app's Application: keeps the context that SharedUtil and ApiRetrofit use, and starts the ad
 * SDK.
 */
public class AppContext extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // A stored server address wins, so a run can point the app at another backend.
        if (SharedUtil.getString("BASE_SERVER_URL") == null) {
            SharedUtil.putString("BASE_SERVER_URL", ApiConstant.BASE_SERVER_URL);
        }
        TTAdManagerHolder.init(this);
    }

    public static Context getContext() {
        return mContext;
    }
}
