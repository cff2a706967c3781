/*
 * Stand-in for the NAS offer-wall SDK, whose ad service is not rebuilt here. It keeps a list of
 * offers, empty until a test adds to it: getAdList answers that list (an error without a user),
 * joinAd answers an offer's join URL once, -20001 when it was joined already and -10001 for an
 * offer no longer in the list. init and open, which stand for the wall's screen, write to the log.
 */
package com.nextapps.naswall;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class NASWall {
    private static final String TAG = "NASWall";
    public static final ArrayList<NASWallAdInfo> offers = new ArrayList<>();
    private static final Set<NASWallAdInfo> joined = new HashSet<>();

    public interface OnAdListListener {
        void OnSuccess(ArrayList<NASWallAdInfo> adList);
        void OnError(int errorCode);
    }

    public interface OnJoinAdListener {
        void OnSuccess(NASWallAdInfo adInfo, String url);
        void OnError(NASWallAdInfo adInfo, int errorCode);
    }

    public static void init(Activity activity, boolean testMode) {
        Log.i(TAG, "init " + activity.getClass().getName() + " testMode=" + testMode);
    }

    public static void open(Activity activity, String userId) {
        Log.i(TAG, "open wall for " + userId);
    }

    public static void getAdList(Context context, String userId, OnAdListListener listener) {
        if (userId == null || userId.isEmpty())
            listener.OnError(-1);
        else
            listener.OnSuccess(new ArrayList<>(offers));
    }

    public static void joinAd(Activity activity, NASWallAdInfo adInfo, OnJoinAdListener listener) {
        if (!offers.contains(adInfo))
            listener.OnError(adInfo, -10001);
        else if (!joined.add(adInfo))
            listener.OnError(adInfo, -20001);
        else
            listener.OnSuccess(adInfo, adInfo.getJoinUrl());
    }
}
