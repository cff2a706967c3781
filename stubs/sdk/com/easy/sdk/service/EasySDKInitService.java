/*
 * Stand-in for the Easy sign-in SDK's init service, which is not rebuilt here: it writes to the
 * log that it started and stops.
 */
package com.easy.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class EasySDKInitService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("EasySDKInitService", "init");
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
