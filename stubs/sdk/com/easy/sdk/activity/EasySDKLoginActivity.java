/*
 * Stand-in for the Easy sign-in SDK's login screen, which is not rebuilt here: an empty screen.
 */
package com.easy.sdk.activity;

import android.app.Activity;

public class EasySDKLoginActivity extends Activity {
}
