/*
 * Stand-in for the Easy sign-in SDK's kit, which is not rebuilt here: it starts the SDK's
 * components it is given.
 */
package com.easy.sdk.kits;

import android.content.Context;
import android.content.Intent;

public class EasySDKKit {
    public static void startActivity(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }

    public static void startService(Context context, Class<?> service) {
        context.startService(new Intent(context, service));
    }
}
