package com.oblefen.gaoxiao.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.oblefen.gaoxiao.db.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: initialises Fresco, keeps one DBManager and the list of open screens, so that
 * exit() can close them all.
 */
public class BaseApplication extends Application {

    private static BaseApplication application;

    private DBManager dbManager;

    private List<Activity> activityList = new ArrayList<>();

    /**
     * Set when the text size was changed in the settings; MyAccountActivity then reopens Home.
     */
    public boolean textModeIsChaned = false;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // SoLoader is off (manifest meta-data), so Fresco decodes without its native code
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }

    public static BaseApplication getApplication() {
        return application;
    }

    public static Context getContext() {
        return application.getApplicationContext();
    }

    /**
     * Opened on first use and kept, because every database call goes through here.
     */
    public synchronized DBManager getDBManager() {
        if (dbManager == null) {
            dbManager = new DBManager(this);
        }
        return dbManager;
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void remove(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every open screen, which closes the app.
     */
    public void exit() {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
