/*
 * Hosts one WebView that loads a start page and gives that page a JavaScript bridge, named
 * "android", for opening apps, the market, the browser, sharing, ad walls, the clipboard and a
 * login flow. The start URL is either the "runurl" extra or the stored home URL plus ANDROID_ID,
 * phone number and token. Ad lists fetched through NASWall become JSON and are pushed back with
 * javascript:ad_LoadData. Joining an ad by index reads the adList kept from that fetch, so a
 * successful NasAdCall must come first. Login calls from the page go through TASK_HANDLER and
 * answer via callbackLoginResult. The mProgress2 dialog is shared by page loads and ad fetches,
 * and mPageUrl, set on each page start, controls what GetUserInfo returns.
 */
package lotto.event.over.watch.com;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.castad.sdk.core.CastAd;
import com.easy.sdk.activity.EasySDKLoginActivity;
import com.easy.sdk.kits.EasySDKKit;
import com.easy.sdk.kits.EasySDKLogin;
import com.easy.sdk.service.EasySDKInitService;
import com.nextapps.naswall.NASWall;
import com.nextapps.naswall.NASWallAdInfo;
import com.tnkfactory.ad.TnkSession;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import lotto.event.over.watch.com.Misc.Misc;
import lotto.event.over.watch.com.data.DefineData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	/**
	 * Alias of this activity, used by the inner classes to build dialogs and to finish the screen.
	 */
	final Activity activity = this;
	private ProgressBar mRegistrationProgressBar;
	private WebView mWebView;
	private static final String TAG = "MainActivity";
	private String mMainUrl;
	/**
	 * Volatile because onPageStarted writes it on the UI thread while GetUserInfo reads it from
	 * the JavaScript bridge thread.
	 */
	private volatile String mPageUrl;
	/**
	 * Null until the first successful NasAdCall; NasJoinAd indexes into whatever list that call
	 * stored last.
	 */
	private ArrayList<NASWallAdInfo> adList = null;
	/**
	 * Set when an ad fetch starts and cleared in both the success and error callbacks, so only one
	 * fetch runs at a time.
	 */
	private boolean isAdListLoading = false;	
	/**
	 * Counts back presses that stepped through WebView history; onKeyDown resets it once it passes
	 * 2.
	 */
	private int backcount = 0;
	private AdArrayAdapter adapter;

	public static final boolean TEST_MODE = false;

	private final String imageSrc = "http://cdn-server.example/app/images/kakao.png";
	private final String siteUrl = "http://developers.kakao.com";

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Shared across instances; NasAdCall and GetUserInfo fill it with ANDROID_ID.
	 */
	public static String
			USER_DATA = "";
	public static Activity firstActivity;

	/**
	 * Request codes matched in onRequestPermissionsResult and onActivityResult.
	 */
	private int
			REQUEST_CODE_ASK_PERMISSION = 100,
			REQUEST_CODE_OVERLAY_PERMISSION = 101;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context appContext = getApplicationContext();
		setContentView(R.layout.activity_main);
		// Must run before anything touches mWebView, since it is the only place the field is
		// assigned.
		setLayout();
		requestPermissions();
		requestOverlayPermission();
		// Runs before any permission answer arrives; onRequestPermissionsResult may call it a
		// second time.
		startAd();

		NASWall.init(this, TEST_MODE);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(false);
		mWebView.getSettings().setSupportMultipleWindows(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(true);
		// Page scripts reach NativeJavaScriptInterface under this name, as window.android.
		mWebView.addJavascriptInterface(new NativeJavaScriptInterface(this), "android");

		// Preferences file named after the package; GetUserInfo reads the home URL from the same
		// file.
		SharedPreferences pref = getSharedPreferences(appContext.getPackageName(),
				Activity.MODE_PRIVATE);
		// A stored value of 1 reserves 50dp under the WebView for a bottom banner.
		if (pref.getInt(DefineData.KEY_BOTTOM_BANENR, DefineData.DEFALULT_BOTTOM_BANENR) == 1) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebView
					.getLayoutParams();
			params.bottomMargin = Misc.DpToPixel(this, 50);
			mWebView.setLayoutParams(params);
		}

		String phone_number;
		String android_id;

		// Both branches only set mMainUrl; the page itself is loaded after the clients are
		// installed. Any exception here is only logged, and mMainUrl keeps its earlier value.
		try {

			Intent in = getIntent();
			String coustomStartUrl = in.getExtras().getString("runurl");
			int isRunUrl = in.getExtras().getInt("isrunurl");

			// The custom URL wins only when it is non-empty and "isrunurl" is exactly 1.
			if (coustomStartUrl != null && !coustomStartUrl.equals("")
					&& isRunUrl == 1) {

				setStartPage(coustomStartUrl);

			} else {

				String strHome_url = pref.getString(DefineData.KEY_HOME_URL,
						DefineData.DEFALULT_HOME_URL);

				android_id = Settings.Secure.getString(
						MainActivity.this.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				phone_number = getPhonNumber();

				// Builds, for example, home + URL_MAIN_URL +
				// "?android_id=abc&pnumber=01012345678&token=t". Only the phone number is
				// URL-encoded, and it is "NONE" when the device reports no number.
				String url = strHome_url + DefineData.URL_MAIN_URL + "?android_id="
						+ android_id + "&pnumber="
						+ URLEncoder.encode(phone_number, "UTF-8")+"&token="+IntroActivity.userToken;
				Log.d(TAG, "url call" + url);
				setStartPage(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The clients are installed before loadUrl, so the first page already gets the progress
		// dialog and sets mPageUrl.
		mWebView.setWebViewClient(new WebViewClientClass(this));
		mWebView.setWebChromeClient(new CoustomWebChromeClient(this));
		Log.d(TAG, "phone_number = " + mMainUrl);
		mWebView.loadUrl(mMainUrl);
		// Mixed content and third-party cookies exist only from Lollipop on, so they are set only
		// on those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mWebView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setAcceptThirdPartyCookies(mWebView, true);
		}
		mRegistrationProgressBar = findViewById(R.id.registrationProgressBar);
		mRegistrationProgressBar.setVisibility(View.GONE);
	}

	private void startAd() {
		CastAd castAd = new CastAd(this);
		castAd.startAds();
	}

	/**
	 * Requests, in one call, every listed permission not yet granted.
	 */
	private void requestPermissions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] Perminssion_list = {
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.ACCESS_NETWORK_STATE,
					Manifest.permission.INTERNET,
					Manifest.permission.ACCESS_WIFI_STATE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.RECEIVE_BOOT_COMPLETED,
					Manifest.permission.GET_TASKS,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
					Manifest.permission.WAKE_LOCK,
					Manifest.permission.DISABLE_KEYGUARD,
					Manifest.permission.REORDER_TASKS,
					Manifest.permission.ACCESS_NETWORK_STATE,
					Manifest.permission.ACCESS_WIFI_STATE,
					Manifest.permission.GET_ACCOUNTS
			};
			// Collect the permissions not yet granted, joined with ':'
			String lis = "";
			// Joins missing permissions with ':'. If only READ_PHONE_STATE and GET_ACCOUNTS are
			// missing, lis becomes
			// "android.permission.READ_PHONE_STATE:android.permission.GET_ACCOUNTS", and the split
			// below turns it back into a two-element array.
			for (int i = 0; i < Perminssion_list.length; i++) {
				int ret = checkSelfPermission(Perminssion_list[i]);

				if (ret != PackageManager.PERMISSION_GRANTED) {
					if (lis.equalsIgnoreCase("")) {
						lis = Perminssion_list[i];
					} else {
						lis = lis + ":" + Perminssion_list[i];
					}
				}
			}
			String[] grant = lis.split(":");

			requestPermissions(grant, REQUEST_CODE_ASK_PERMISSION);
		}

	}

	/**
	 * Opens the overlay settings screen for this package only while overlays are not allowed; the
	 * answer is checked in onActivityResult.
	 */
	private void requestOverlayPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(this)) {
				Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
				startActivityForResult(i, REQUEST_CODE_OVERLAY_PERMISSION);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Re-checks after the settings screen returns. A refusal only shows a toast, and the
		// activity keeps running.
		if (requestCode == REQUEST_CODE_OVERLAY_PERMISSION) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.canDrawOverlays(this)) {
					Toast.makeText(getApplicationContext(), "필요한 퍼미션을 사용 할 수 없어 사용이 불가능 합니다.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CODE_ASK_PERMISSION) {
			// Only the first entry in the results is checked; when it is granted, ads are started
			// again.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startAd();
			}
		}
	}

	/**
	 * Loads a new "runurl" into the existing WebView, without changing mMainUrl, when the activity
	 * is brought back with isrunurl 1.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {

			try {

				if (intent.getExtras() != null && intent.getExtras().getInt("isrunurl") == 1) {

					String coustomStartUrl = intent.getExtras().getString("runurl");
					if (coustomStartUrl != null && !coustomStartUrl.equals("")) {
						mWebView.loadUrl(coustomStartUrl);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void setLayout() {
		mWebView = findViewById(R.id.webView);
	}

	private void setStartPage(String url) {
		mMainUrl = url;
	}

	/**
	 * Hands the URL to MainCoupnActivity through the same "runurl" extra key.
	 */
	private void actMainCoupon(String coustomStartUrl) {
		Intent in = new Intent(this, MainCoupnActivity.class);

		in.putExtra("runurl", coustomStartUrl);
		MainActivity.this.startActivity(in);

	}

	private class WebViewClientClass extends WebViewClient {
		private MainActivity mContext;
		private static final String TAG = "WebViewClientClass";

		public WebViewClientClass(MainActivity activity) {
			mContext = activity;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Records the page being loaded so GetUserInfo can compare its host with the home
			// host.
			mPageUrl = url;
			// A new dialog is built only when none is showing, so redirect chains do not stack
			// dialogs. NasAdCall also replaces this same field.
			if (mProgress2 == null || !mProgress2.isShowing()) {
				mProgress2 = new Dialog(activity, R.style.MyDialog);
				mProgress2.setCancelable(false);
				mProgress2.addContentView(new ProgressBar(activity),
						new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT));

				mProgress2.show();
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Toast.makeText(activity,
					"Loading Error" + description,
					Toast.LENGTH_SHORT).show();
			// Relies on the dialog created in onPageStarted for this load.
			if (mProgress2.isShowing())
				mProgress2.dismiss();

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (mProgress2.isShowing())
				mProgress2.dismiss();
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {

			Log.d(TAG, "shouldInterceptRequest 1 :" + url);
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				WebResourceRequest request) {
			return super.shouldInterceptRequest(view, request);
		}

		/**
		 * When the active network, Wi-Fi and mobile all report no connection, resets
		 * IntroActivity.isRun, opens IntroActivity and finishes this screen. Otherwise it defers
		 * to the default handling.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean ret = false;
			Log.d(TAG, "My Webview" + url);

			if (isOnline() == false && isOnlineToWifi() == false
					&& isOnlineToMobile() == false) {
				IntroActivity.isRun = false;
				Intent in = new Intent(MainActivity.this,
						IntroActivity.class);
				startActivity(in);
				MainActivity.this.finish();

			} else {
				ret = super.shouldOverrideUrlLoading(view, url);
			}
			return ret;
		}

	}

	private void Nas_AD_View(String user) {
		NASWall.open(this, user);
	}

	/**
	 * The user name is set before the ad list pops up, so the list is shown for that user.
	 */
	private void Tnk_AD_View(String user) {
		Context appContext = getApplicationContext();
		TnkSession.setUserName(appContext, user);
        // 아래는 광고 호출입니다. 2번째 인자는 반드시 자신의 어플리케이션명을 입력해주세요.
		TnkSession.popupAdList(MainActivity.this, "무료보상2");
	}

	private ProgressDialog mProgress;
	/**
	 * Progress dialog shared by page loads in WebViewClientClass and by ad fetches in NasAdCall.
	 */
	Dialog mProgress2;

	/**
	 * Hashes the string's default-charset bytes to lowercase hex, padding each byte to two digits:
	 * 0x0A gives "a", then "0a". The 16-byte digest becomes 32 characters. Returns an empty string
	 * when MD5 is unavailable.
	 */
	public static final String md5(final String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigest) {
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	private class AdArrayAdapter extends ArrayAdapter<NASWallAdInfo> {
		private ArrayList<NASWallAdInfo> adList;

		public AdArrayAdapter(Context context, int textViewResourceId,
				ArrayList<NASWallAdInfo> objects) {
			super(context, textViewResourceId, objects);
			adList = objects;
		}

	}

	class NativeJavaScriptInterface {
		private MainActivity mContext;

		public NativeJavaScriptInterface(MainActivity context) {
			mContext = context;

		}

		@JavascriptInterface
		public boolean IsExistApp(String packageName) {
			return Misc.isExistApp(mContext, packageName);
		}

		@JavascriptInterface
		public void RunApp(String packageName) {
			Misc.RunApp(mContext, packageName);
		}

		@JavascriptInterface
		public void GoToMarket(String packageName) {

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + packageName));
			mContext.startActivity(intent); // 플레이스토어 의도 결과
		}

		@JavascriptInterface
		public void GoToBrowser(String link) {

			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(link);
			intent.setData(uri);

			mContext.startActivity(intent);
		}

		@JavascriptInterface
		public void SharedText(String subject_title, String Extra_Type,
				String strText) {

			Intent msg = new Intent(Intent.ACTION_SEND);
			msg.addCategory(Intent.CATEGORY_DEFAULT);

			msg.putExtra(Intent.EXTRA_TITLE, subject_title);
			msg.putExtra(Intent.EXTRA_SUBJECT, Extra_Type);
			msg.putExtra(Intent.EXTRA_TEXT, strText); // 본문에 텍스트 전송.

			msg.setType("text/plain"); // 텍스트 타입
			MainActivity.this.startActivity(Intent.createChooser(msg, "공유"));
		}

		/**
		 * Launches the package when it is installed and otherwise opens its market page.
		 */
		@JavascriptInterface
		public void StartPackage(String packageName) {

			if (IsExistApp(packageName)) {
				RunApp(packageName);
			} else {
				GoToMarket(packageName);
			}
		}
		
		@JavascriptInterface
		public void appCheck(){
		}

		@JavascriptInterface
		public void AppClose() {
			mContext.finish();
		}

		/**
		 * The argument is ignored; it only triggers NasAdCall.
		 */
		@JavascriptInterface
		public void onResume_Call(String userData) {
			NasAdCall();
		}

		@JavascriptInterface
		public void Nas_AD(String user) {

			Nas_AD_View(user);
		}

		@JavascriptInterface
		public void Tnk_AD(String user) {

			Tnk_AD_View(user);
		}

		/**
		 * Fetches the NASWall ad list for USER_DATA, behind a full-screen progress dialog. Each ad
		 * becomes an object with title, icon, jointext, price, reward and rewardunit, and the
		 * whole array goes to the page's ad_LoadData. Array positions match adList indices, which
		 * ItemGetListPosition relies on.
		 */
		@JavascriptInterface
		public void NasAdCall() {
			if (USER_DATA == ""){
				USER_DATA = Settings.Secure.getString(MainActivity.this.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			
			
			// A call made while a fetch is running is dropped, with no callback to the page.
			if (isAdListLoading == false) {
				isAdListLoading = true;
				mProgress2 = new Dialog(activity, R.style.MyDialog);
				mProgress2.setCancelable(false);
				mProgress2.addContentView(new ProgressBar(activity),
						new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT));

				mProgress2.show();
				NASWall.getAdList(mContext, USER_DATA,
						new NASWall.OnAdListListener() {
							@Override
							public void OnSuccess(ArrayList<NASWallAdInfo> adFetchList) {
								adList = adFetchList;
								String strTitle = "";
								String strIcon = "";
								String strDesc = "";
								String strPrice = "";
								String strRewardPrice = "";
								String strRewardUnit = "";

								JSONArray JsonArray = new JSONArray();

								for (NASWallAdInfo adInfo : adList) {
									JSONObject jsonObjData = new JSONObject();

									strTitle = adInfo.getTitle();
									strIcon = adInfo.getIconUrl();
									strDesc = adInfo.getMissionText();
									strPrice = adInfo.getAdPrice();
									strRewardPrice = adInfo.getRewardPrice();
									strRewardUnit = adInfo.getRewardUnit();

									try {
										jsonObjData.put("title", strTitle);
										jsonObjData.put("icon", strIcon);
										jsonObjData.put("jointext", strDesc);
										jsonObjData.put("price", strPrice);
										jsonObjData.put("reward",
												strRewardPrice);
										jsonObjData.put("rewardunit",
												strRewardUnit);
										JsonArray.put(jsonObjData);

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}

								// The array's JSON text is inlined as a JavaScript literal, for
								// example javascript:ad_LoadData([{"title":"A",...}]).
								mWebView.loadUrl("javascript:ad_LoadData("
										+ JsonArray + ")");

								mProgress2.dismiss();

								isAdListLoading = false;
							}

							@Override
							public void OnError(int errorCode) {
								Toast.makeText(
										MainActivity.this,
										"[" + errorCode + "] 오류가 발생했습니다.",
										Toast.LENGTH_SHORT).show();

								mProgress2.dismiss();

								isAdListLoading = false;
							}
						});
			}
		}

		/**
		 * pos must be an index into the array last delivered to ad_LoadData.
		 */
		@JavascriptInterface
		public void ItemGetListPosition(int pos) {

			MainActivity.this.NasJoinAd(pos);
		}

		/**
		 * Returns "phone|ANDROID_ID|token|package", for example
		 * "01012345678|abcd|tok|lotto.event.over.watch.com", only when the current page's host
		 * equals the stored home URL's host ignoring case. Otherwise it returns an empty string.
		 */
		@JavascriptInterface
		public String GetUserInfo() {

			String phone_number = getPhonNumber();
            Context appContext = MainActivity.this.getApplicationContext();
			// Only pages on the home host get the user's details
			String home = getSharedPreferences(appContext.getPackageName(), Activity.MODE_PRIVATE)
					.getString(DefineData.KEY_HOME_URL, DefineData.DEFALULT_HOME_URL);
			if (mPageUrl == null || !Uri.parse(home).getHost().equalsIgnoreCase(Uri.parse(mPageUrl).getHost()))
				return "";
			USER_DATA = Settings.Secure.getString(MainActivity.this.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			return phone_number + "|" + USER_DATA + "|"+ IntroActivity.userToken+ "|"
             + appContext.getPackageName();
		}

		@JavascriptInterface
		public void ToastMsg(String msg) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}

		/**
		 * The bridge thread only posts a message; the login work runs in TASK_HANDLER.
		 */
		@JavascriptInterface
		public void showLogin() {

			Message message = TASK_HANDLER.obtainMessage();
			message.what = SHOW_LOGIN;
			TASK_HANDLER.sendMessage(message);


		}

		@JavascriptInterface
		public void isLogon() {

			Message message = TASK_HANDLER.obtainMessage();
			message.what = LOGIN_CHECK;
			TASK_HANDLER.sendMessage(message);
		}

		@JavascriptInterface
		public void UserDefinded(String userData) {
		}

		@JavascriptInterface
		public void secede_AppEnd() {
			activity.finish();
		}

		@JavascriptInterface
		public void actvityMainCoupon(String runurl) {
			actMainCoupon(runurl);
		}

		/**
		 * Copies the coupon text to the clipboard. Before Honeycomb it uses the older android.text
		 * clipboard API, from then on a ClipData, and both paths show the same toast.
		 */
		@JavascriptInterface
		public void getText(String s) {

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (ClipboardManager) MainActivity.this
						.getSystemService(CLIPBOARD_SERVICE);
				clipboard.setText(s);
				Toast.makeText(mContext, "쿠폰번호 " + s + "가 복사되었습니다.",
						Toast.LENGTH_SHORT).show();
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) MainActivity.this
						.getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Copied Text", s);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(mContext, "쿠폰번호 " + s + "가 복사되었습니다.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Static nested class, so it reaches the activity only through mContext.
	 */
	public static final class CoustomWebChromeClient extends WebChromeClient {
		private MainActivity mContext;
		int mFullscreenCount;

		public CoustomWebChromeClient(MainActivity activity) {
			mContext = activity;
			mFullscreenCount = 0;
		}

		/**
		 * Returning true means the app shows the dialog itself. The dialog cannot be cancelled, so
		 * one of its two buttons always resolves the JsResult and the page never waits forever.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			new AlertDialog.Builder(view.getContext())
					.setTitle("알림")
					.setMessage(message)
					.setPositiveButton("네",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
					.setNegativeButton("아니오",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
							})
					.setCancelable(false)
					.create().show();
			return true;
		}

		/**
		 * Same pattern as onJsConfirm, with a single OK button that confirms.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			new AlertDialog.Builder(view.getContext())
					.setTitle("알림")
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							}).setCancelable(false).create().show();
			return true;
		}

		// Popup windows are handed to an external viewer as soon as they start loading
		@Override
		public boolean onCreateWindow(WebView popupWeb, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {

			// Multiple-window support, enabled in onCreate, is what makes the WebView call this.
			// The throwaway view goes back through the WebViewTransport, and sending resultMsg
			// attaches it to the popup.
			WebView newWebView = new WebView(mContext);
			newWebView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					Intent popupWindowIntent = new Intent(Intent.ACTION_VIEW);
					Uri popupWindowUri = Uri.parse(url);
					popupWindowIntent.setData(popupWindowUri);
					mContext.startActivity(popupWindowIntent);
					super.onPageStarted(view, url, favicon);
					// The popup's first URL has already been handed to an external ACTION_VIEW
					// activity, so the temporary view is destroyed.
					view.destroy();
				}

			});

			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(newWebView);
			resultMsg.sendToTarget();
			return true;
		}
	}

	/**
	 * Joins the ad at pos in the last fetched list. On success the returned URL is parsed as an
	 * intent URI and started, and any failure there gives the generic "cannot join" toast. Error
	 * -10001 means the campaign has ended, -20001 means it was already joined, and any other code
	 * gets the generic message.
	 */
	private void NasJoinAd(int pos) {
		NASWall.joinAd(this, adList.get(pos), new NASWall.OnJoinAdListener() {

			@Override
			public void OnSuccess(NASWallAdInfo adInfo, String url) {
				boolean isSuccess = false;

				try {
					Intent intent = Intent.parseUri(url, 0);
					if (intent != null) {
						startActivity(intent);
						isSuccess = true;
					}
				} catch (Exception e) {
				}

				if (!isSuccess) {
					Toast.makeText(MainActivity.this,
							"캠페인에 참여할 수 없습니다.", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void OnError(NASWallAdInfo adInfo, int errorCode) {
				String errorMsg = "[" + errorCode + "] ";
				switch (errorCode) {
				case -10001:
					errorMsg += "종료된 캠페인입니다.";
					break;
				case -20001:
					errorMsg += "이미 참여한 캠페인입니다.";
					break;
				default:
					errorMsg += "캠페인에 참여할 수 없습니다.";
				}

				Toast.makeText(MainActivity.this, errorMsg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	public String getPhonNumber() {
		return getPhonNumber(this);
	}

	/**
	 * Strips dashes and turns "+82" into "0", then a leading "82" into "0". "+82-10-1234-5678"
	 * becomes "+821012345678", then "01012345678". "821012345678" also gives "01012345678". A
	 * missing or blank number returns "NONE".
	 */
	public static String getPhonNumber(Context context) {
		String phone_number = "";

		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (mTelephonyMgr.getLine1Number() != null
				&& !mTelephonyMgr.getLine1Number().trim().equals("")) {

			phone_number = mTelephonyMgr.getLine1Number()
					.replace("-", "").replace("+82", "0");

			if (phone_number.startsWith("82"))
				phone_number = phone_number.replaceFirst("82", "0");
		} else {
			phone_number = "NONE";
		}
		return phone_number;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no history, asks whether to quit. With history, the first two presses go back, and
		// the third shows the quit dialog instead and resets the count; other navigation does not
		// reset it.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			if (!mWebView.canGoBack()) {

				new AlertDialog.Builder(this).setMessage("종료하시겠습니까?")
						.setPositiveButton("예", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								MainActivity.this.onBackPressed();

							}
						})
						.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.show();
				return false;
			} else if (mWebView.canGoBack()) {
				// After several back presses in history, ask whether to quit
				backcount++;
				if (backcount > 2) {
					backcount = 0;
					new AlertDialog.Builder(this).setMessage("종료하시겠습니까?")
							.setPositiveButton("예", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									MainActivity.this.onBackPressed();

								}
							})
							.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							})
							.show();
				} else {
					mWebView.goBack();
				}
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		try {

			// Tears the WebView down after the default back handling. Exceptions are ignored so
			// IntroActivity.isRun is still reset and the activity still finishes.
			mWebView.clearCache(true);
			mWebView.getSettings().setAppCacheEnabled(false);
			mWebView.stopLoading();
			mWebView.destroy();
		} catch (Exception e) {

		}

		IntroActivity.isRun = false;
		activity.finish();
	}

	/**
	 * True when the active network is connected or connecting. It is used together with the Wi-Fi
	 * and mobile checks in shouldOverrideUrlLoading.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	public boolean isOnlineToWifi() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	public boolean isOnlineToMobile() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Message codes for TASK_HANDLER, sent by the bridge's isLogon and showLogin.
	 */
	private final int
			LOGIN_CHECK = 2000,
			SHOW_LOGIN = 2001;
	/**
	 * Created on the thread that builds the activity, so messages posted from the bridge thread
	 * are handled on the main thread. Login state is read once per message. LOGIN_CHECK sends
	 * callbackLoginResult('1') when logged on and '0' otherwise. SHOW_LOGIN opens the login screen
	 * only when not logged on, but always starts the init service.
	 */
	Handler TASK_HANDLER = new Handler() {

		public void handleMessage(Message msg) {

			int result = 0;

			boolean isLogin = EasySDKLogin.isLogon(MainActivity.this);

			switch (msg.what) {
				case LOGIN_CHECK:

					if (isLogin) {
						result = 1;
					}

					mWebView.loadUrl("javascript:callbackLoginResult('" + result + "')");


					break;

				case SHOW_LOGIN:

					if (!isLogin) {
						EasySDKKit.startActivity(MainActivity.this, EasySDKLoginActivity.class);
					} else {
						Toast.makeText(MainActivity.this, "정상적으로 구글연동 되었습니다.", Toast.LENGTH_SHORT).show();
					}

					EasySDKKit.startService(MainActivity.this, EasySDKInitService.class);

					break;
			}
		}
	};
}
