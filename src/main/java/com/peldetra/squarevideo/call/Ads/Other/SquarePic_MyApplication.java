/*
 * Builds the app-open manager at process start so it registers for lifecycle callbacks.
 */
package com.peldetra.squarevideo.call.Ads.Other;

import android.app.Application;

public class  SquarePic_MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SquarePic_AppOpenManager appOpenManager = new SquarePic_AppOpenManager(this);

    }
}
