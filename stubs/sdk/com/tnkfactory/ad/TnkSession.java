/*
 * Stand-in for the Tnk offer-wall SDK, whose ad service is not rebuilt here: it keeps the user
 * name and writes to the log the wall it was asked to open.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TnkSession {
    private static String userName;

    public static void setUserName(Context context, String name) {
        userName = name;
        Log.i("TnkSession", "setUserName " + name);
    }

    /**
     * Only logs; the Tnk SDK shows its offer wall.
     */
    public static void popupAdList(Activity activity, String appName) {
        Log.i("TnkSession", "popupAdList " + appName + " for " + userName);
    }
}
