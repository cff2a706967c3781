/*
 * Stand-in for the Easy sign-in SDK's state, which is not rebuilt here: nobody is signed in,
 * unless a test's own call to setLogon says otherwise.
 */
package com.easy.sdk.kits;

import android.content.Context;

public class EasySDKLogin {
    private static boolean logon = false;

    public static boolean isLogon(Context context) {
        return logon;
    }

    public static void setLogon(boolean value) {
        logon = value;
    }
}
