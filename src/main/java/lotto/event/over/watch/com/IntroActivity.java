/*
 * Splash screen that fetches the app's settings once per process, stores them and then opens
 * MainActivity. onCreate goes straight to startMain when the static isRun says the intro already
 * ran; otherwise it starts a worker thread for loadSetup. That thread requests the settings JSON
 * and writes each value, or its default, into the package-named SharedPreferences. It then posts
 * startMain back to the main thread after the requested delay, and on any failure it posts only a
 * toast.
 */
package lotto.event.over.watch.com;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import lotto.event.over.watch.com.data.DefineData;

import org.json.JSONObject;

public class IntroActivity extends Activity {
	private static final String TAG = "IntroActivity";
	// 푸시 토큰: 이 앱에는 푸시 서비스가 없어 비어 있다.
	public static String userToken = "";
	public static boolean isRun = false;

	// 숫자 설정: 키와 응답에 없을 때의 기본값
	private static final Object[][] INT_SETTINGS = {
			{ DefineData.KEY_INTRO_DELAY_TIME, DefineData.DEFALULT_INTRO_DELAY_TIME },
			{ DefineData.KEY_AD_MIN_INTERVAL_TIME, DefineData.DEFALULT_AD_MIN_INTERVAL_TIME },
			{ DefineData.KEY_IS_VIDEO_FULLSCREEN_AFTER_AD, DefineData.DEFALULT_IS_VIDEO_FULLSCREEN_AFTER_AD },
			{ DefineData.KEY_IS_VIDEO_FULLSCREEN_BEFOR_AD, DefineData.DEFALULT_IS_VIDEO_FULLSCREEN_BEFOR_AD },
			{ DefineData.KEY_CIRCLE_OPTION, DefineData.DEFALULT_CIRCLE_OPTION },
			{ DefineData.KEY_IS_IFRAME_INTERCEPT_AD, DefineData.DEFALULT_IS_IFRAME_INTERCEPT_AD },
			{ DefineData.KEY_IS_CLOSE_AFTER_RUN_AD, DefineData.DEFALULT_IS_CLOSE_AFTER_RUN_AD },
			{ DefineData.KEY_IS_INTRO_AFTER_RUN_AD, DefineData.DEFALULT_IS_INTRO_AFTER_RUN_AD },
			{ DefineData.KEY_IS_CLOSE_AD, DefineData.DEFALULT_IS_CLOSE_AD },
			{ DefineData.KEY_IS_BLANK_POPUP_AFTER_AD, DefineData.DEFALULT_IS_BLANK_POPUP_AFTER_AD },
			{ DefineData.KEY_IS_BROWSER_POPUP_AFTER_AD, DefineData.DEFALULT_IS_BROWSER_POPUP_AFTER_AD },
			{ DefineData.KEY_BOTTOM_BANENR, DefineData.DEFALULT_BOTTOM_BANENR } };

	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the intro already ran in this process, no request is made and the incoming extras
		// (for example a pushed runurl with isrunurl 1) go straight to MainActivity.
		if (isRun) {
			startMain();
			return;
		}
		// Android forbids network calls on the main thread, so the request runs on its own thread
		// and onCreate returns at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadSetup();
			}
		}).start();
	}

	private static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	// 서버에서 설정을 받아 저장하고, intro_delay_time 초 뒤에 메인 화면을 연다.
	private void loadSetup() {
		try {
			String android_id = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// The service.host system property, which the tests set, overrides the built-in host.
			// The tests expect the query android_id, pnumber, model, packgae, token, auto_id and
			// appcode, with the last two always empty.
			String url = System.getProperty("service.host", DefineData.SERVICE_HOST_URL)
					+ String.format(DefineData.URL_JSON_SETUP, encode(android_id),
							encode(MainActivity.getPhonNumber(this)), encode(Build.MODEL),
							encode(getPackageName()), encode(userToken), "", "");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode());
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			for (String line; (line = reader.readLine()) != null;)
				body.append(line);
			reader.close();

			JSONObject json = new JSONObject(body.toString());
			SharedPreferences.Editor editor = getSharedPreferences(getPackageName(),
					MODE_PRIVATE).edit();
			// Every key in INT_SETTINGS is rewritten on each run, so a key missing from the reply,
			// or not a number, falls back to its default instead of keeping an older stored value.
			// The (Integer) cast needs each default to be an int constant boxed in the Object
			// array.
			for (Object[] setting : INT_SETTINGS)
				editor.putInt((String) setting[0], json.optInt((String) setting[0], (Integer) setting[1]));
			editor.putString(DefineData.KEY_ADMIXER_KEY,
					json.optString(DefineData.KEY_ADMIXER_KEY, DefineData.DEFALULT_ADMIXER_KEY));
			// Unlike the others, home_url has no default and is written only when present, so an
			// earlier stored value survives a reply without it.
			if (json.has(DefineData.KEY_HOME_URL))
				editor.putString(DefineData.KEY_HOME_URL, json.getString(DefineData.KEY_HOME_URL));
			editor.commit();

			// The delay is converted from seconds to milliseconds in long arithmetic, so 3 gives 3
			// * 1000L = 3000 ms.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startMain();
				}
			}, json.optInt(DefineData.KEY_INTRO_DELAY_TIME, DefineData.DEFALULT_INTRO_DELAY_TIME) * 1000L);
		} catch (Exception e) {
			// A failure at any step, from the connection to the JSON, leaves isRun false and the
			// intro open with only the toast, so the next launch asks again.
			Log.e(TAG, "setup", e);
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(IntroActivity.this, "설정을 불러올 수 없습니다.",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void startMain() {
		isRun = true;
		Intent in = new Intent(this, MainActivity.class);
		// This 0 is only a default, because the copied extras come later and replace it when the
		// launch intent has its own isrunurl.
		in.putExtra("isrunurl", 0);
		if (getIntent().getExtras() != null)
			in.putExtras(getIntent().getExtras());
		startActivity(in);
		finish();
	}
}
