/*
 * Robolectric tests of MainActivity as seen from outside: the URL its WebView loads, the dialogs,
 * toasts and intents it raises, and the JavaScript bridge the page reaches under the name android.
 * Every test starts from the screen that setUp opens. The SDK classes it calls keep offers,
 * sign-in state and logs in static fields, which the tests fill and tearDown clears. The started
 * helper pops one recorded intent per call, so its calls must follow the order in which the screen
 * started things.
 */
package lotto.event.over.watch.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.easy.sdk.activity.EasySDKLoginActivity;
import com.easy.sdk.kits.EasySDKLogin;
import com.easy.sdk.service.EasySDKInitService;
import com.nextapps.naswall.NASWall;
import com.nextapps.naswall.NASWallAdInfo;

import java.util.Arrays;

import lotto.event.over.watch.com.AD.NasActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    /**
     * This is the object MainActivity registered on the WebView under the JavaScript name android,
     * and open replaces it along with activity and webView.
     */
    private MainActivity.NativeJavaScriptInterface bridge;

    /** Opens the main screen with the intent that the intro sends. */
    private void open(int isRunUrl, String runUrl) {
        // These are the extras IntroActivity.startMain sends: isrunurl 1 makes the screen load
        // runurl, and 0 makes it load the home page.
        Intent intent = new Intent(app, MainActivity.class).putExtra("isrunurl", isRunUrl).putExtra("runurl", runUrl);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView);
        bridge = (MainActivity.NativeJavaScriptInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    @Before
    public void setUp() {
        // USER_DATA and isRun are static, so they are reset here, and a1b2 is the device id that
        // the expected URLs carry.
        MainActivity.USER_DATA = "";
        IntroActivity.isRun = true;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        open(0, null);
    }

    @After
    public void tearDown() {
        // Without this, the static offer list and sign-in flag would carry over into the next
        // test.
        NASWall.offers.clear();
        EasySDKLogin.setLogon(false);
    }

    private String loaded() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private Intent started() {
        // Each call consumes one recorded intent, so the next call returns the following started
        // activity, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    private static void click(AlertDialog dialog, int button) {
        // Idling the main looper lets anything the button's handler posted run before the test
        // checks.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsHomePageOrRunUrlWithBottomBanner() {
        // The home page query holds the device id, pnumber NONE when there is no phone line, and
        // an empty token.
        assertEquals("http://app-home.example/app2?android_id=a1b2&pnumber=NONE&token=", loaded());
        assertEquals(0, ((RelativeLayout.LayoutParams) webView.getLayoutParams()).bottomMargin);

        // The line +82-10-1234-5678 is expected as 01012345678, with the +82 prefix turned into 0
        // and the dashes dropped. With isrunurl 0 the given runurl is ignored.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+82-10-1234-5678");
        open(0, "http://run.example");
        assertEquals("http://app-home.example/app2?android_id=a1b2&pnumber=01012345678&token=", loaded());

        // The preference is written before open so the new screen reads it at creation. At xhdpi
        // (density 2) the banner leaves a 100 px bottom margin, against 0 without it.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("bottom_banenr", 1).commit();
        RuntimeEnvironment.setQualifiers("xhdpi");
        open(1, "http://run.example");
        assertEquals("http://run.example", loaded());
        assertEquals(100, ((RelativeLayout.LayoutParams) webView.getLayoutParams()).bottomMargin);
    }

    @Test
    public void asksPermissionsAndOverlay() {
        // READ_PHONE_STATE is requested at creation and the overlay settings screen is started for
        // a result; a cancelled result gives the permission toast.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        Intent overlay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        shadowOf(activity).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        assertEquals("필요한 퍼미션을 사용 할 수 없어 사용이 불가능 합니다.", toast());

        // Granting request code 100 starts the CastAd ads, which shows up as one more startAds
        // line in the log.
        int ads = ShadowLog.getLogsForTag("CastAd").size();
        activity.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals(ads + 1, ShadowLog.getLogsForTag("CastAd").size());
    }

    @Test
    public void pushedIntentLoadsItsUrl() {
        // A new intent to the running screen with isrunurl 1 loads its runurl in place.
        controller.newIntent(new Intent().putExtra("isrunurl", 1).putExtra("runurl", "http://push.example"));
        assertEquals("http://push.example", loaded());
    }

    @Test
    public void pageLoadingShowsDialogAndErrorsAndGoesToIntroOffline() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A page start shows a loading dialog themed R.style.MyDialog, and both page finish and
        // page error dismiss it.
        client.onPageStarted(webView, "http://page.example", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(R.style.MyDialog, ((ContextThemeWrapper) dialog.getContext()).getThemeResId());
        client.onPageFinished(webView, "http://page.example");
        assertFalse(dialog.isShowing());
        dialog.show();
        // The error toast is Loading Error followed directly by the description, so net gives
        // Loading Errornet, and the error code does not appear.
        client.onReceivedError(webView, -2, "net", "http://page.example");
        assertFalse(dialog.isShowing());
        assertEquals("Loading Errornet", toast());

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // With no active, Wi-Fi or mobile network, the next navigation returns false, opens the
        // intro, clears isRun and finishes the screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://next.example"));
        assertEquals(IntroActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(IntroActivity.isRun);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeRunsInstalledAppOrOpensMarket() {
        ComponentName game = new ComponentName("com.game", "com.game.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering the activity together with a MAIN/LAUNCHER filter makes com.game both
        // installed and launchable.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);

        assertTrue(bridge.IsExistApp("com.game"));
        bridge.StartPackage("com.game");
        assertEquals(game, started().getComponent());
        assertFalse(bridge.IsExistApp("com.none"));
        bridge.StartPackage("com.none");
        assertEquals("market://details?id=com.none", started().getDataString());
    }

    @Test
    public void bridgeOpensBrowserAndShares() {
        bridge.GoToBrowser("http://browser.example");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://browser.example", view.getDataString());

        // The share goes through a chooser titled 공유 that wraps a text/plain ACTION_SEND with the
        // title, subject and text extras.
        bridge.SharedText("title", "subject", "text");
        Intent chooser = started();
        assertEquals("공유", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("title", send.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("text", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bridgeClosesTheScreen() {
        bridge.AppClose();
        assertTrue(activity.isFinishing());
        // A fresh screen is opened because the first one is already finishing after AppClose.
        open(0, null);
        bridge.secede_AppEnd();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offerListGoesToThePageOrErrorToast() throws Exception {
        // Without an ANDROID_ID the offer request has no user, so the SDK answers error -1, which
        // is shown as [code] followed by the message.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        bridge.NasAdCall();
        assertEquals("[-1] 오류가 발생했습니다.", toast());

        // USER_DATA is cleared again, as setUp does, before the device id is restored.
        MainActivity.USER_DATA = "";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // The NASWallAdInfo arguments are, in order, title, icon, join text, price, reward, reward
        // unit and join URL.
        NASWall.offers.add(new NASWallAdInfo("A", "a.png", "join A", "100", "10", "P", "http://a"));
        NASWall.offers.add(new NASWallAdInfo("B", "b.png", "join B", "200", "20", "Q", "http://b"));
        // The list reaches the page as a javascript:ad_LoadData call with a JSON array argument.
        bridge.onResume_Call("x");
        assertTrue(loaded().startsWith("javascript:ad_LoadData(") && loaded().endsWith(")"));
        // The prefix javascript:ad_LoadData( is 11 + 12 = 23 characters, so cutting it and the
        // final parenthesis leaves the array, in the SDK's order.
        JSONArray offers = new JSONArray(loaded().substring(23, loaded().length() - 1));
        assertEquals(2, offers.length());
        JSONObject second = offers.getJSONObject(1);
        assertEquals("A", offers.getJSONObject(0).getString("title"));
        assertEquals("B|b.png|join B|200|20|Q", second.getString("title") + "|" + second.getString("icon") + "|"
                + second.getString("jointext") + "|" + second.getString("price") + "|"
                + second.getString("reward") + "|" + second.getString("rewardunit"));
        // No dialog is left showing once the list is delivered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void joiningAnOfferStartsItOrTellsWhyNot() {
        NASWallAdInfo ended = new NASWallAdInfo("B", "b.png", "join B", "200", "20", "Q", "http://b");
        NASWall.offers.add(new NASWallAdInfo("A", "a.png", "join A", "100", "10", "P", "http://join.example/a"));
        NASWall.offers.add(ended);
        NASWall.offers.add(new NASWallAdInfo("C", "c.png", "join C", "300", "30", "R", "intent:#Intent;bad"));
        // The list is kept as it was at this call, and ItemGetListPosition picks by index in that
        // kept list.
        bridge.NasAdCall();

        bridge.ItemGetListPosition(0);
        assertEquals("http://join.example/a", started().getDataString());
        // The SDK remembers joined offers, so joining A a second time gives -20001.
        bridge.ItemGetListPosition(0);
        assertEquals("[-20001] 이미 참여한 캠페인입니다.", toast());
        // The offer is removed from the SDK but is still at position 1 of the kept list, so the
        // SDK answers -10001 for an ended campaign.
        NASWall.offers.remove(ended);
        bridge.ItemGetListPosition(1);
        assertEquals("[-10001] 종료된 캠페인입니다.", toast());
        // C's join URL is a malformed intent: URI, so only the general toast appears and no
        // activity is started.
        bridge.ItemGetListPosition(2);
        assertEquals("캠페인에 참여할 수 없습니다.", toast());
    }

    @Test
    public void bridgeOpensOfferWallsForTheUser() {
        bridge.Nas_AD("user1");
        // Both walls receive the user id the page passed, which is checked through the SDK
        // classes' log lines.
        assertTrue(logged("NASWall", "open wall for user1"));
        bridge.Tnk_AD("user2");
        assertTrue(logged("TnkSession", "popupAdList 무료보상2 for user2"));
    }

    @Test
    public void bridgeGivesUserInfoToastsAndCopies() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // GetUserInfo answers only while the last started page is the home page that was loaded,
        // and returns empty for any other page. The answer is NONE, the device id, an empty field
        // and the package, joined by a vertical bar.
        client.onPageStarted(webView, loaded(), null);
        assertEquals("NONE|a1b2||lotto.event.over.watch.com", bridge.GetUserInfo());
        client.onPageStarted(webView, "http://other.example/app2", null);
        assertEquals("", bridge.GetUserInfo());
        bridge.ToastMsg("hello");
        assertEquals("hello", toast());
        // getText puts the coupon number on the clipboard and names it in the toast.
        bridge.getText("C-123");
        assertEquals("C-123", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertEquals("쿠폰번호 C-123가 복사되었습니다.", toast());
    }

    @Test
    public void bridgeChecksAndShowsLogin() {
        // The answer to isLogon reaches the page only after the looper idles, and 0 means not
        // signed in.
        bridge.isLogon();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:callbackLoginResult('0')", loaded());
        // When nobody is signed in, showLogin starts the Easy login screen and its init service.
        bridge.showLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EasySDKLoginActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(EasySDKInitService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        EasySDKLogin.setLogon(true);
        // The recorded intents are cleared so the null at the end proves a signed-in showLogin
        // starts no screen and only shows the toast.
        shadowOf(activity).clearNextStartedActivities();
        bridge.isLogon();
        bridge.showLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:callbackLoginResult('1')", loaded());
        assertEquals("정상적으로 구글연동 되었습니다.", toast());
        assertNull(started());
    }

    @Test
    public void bridgeOpensCouponScreen() {
        bridge.actvityMainCoupon("http://coupon.example");
        Intent coupon = started();
        assertEquals(MainCoupnActivity.class.getName(), coupon.getComponent().getClassName());
        // The recorded intent is fed to a real MainCoupnActivity to check that the URL arrives
        // through the runurl extra.
        MainCoupnActivity screen = Robolectric.buildActivity(MainCoupnActivity.class, coupon).setup().get();
        assertEquals("http://coupon.example", shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Shows a page's confirm or alert, clicks the button and tells how the page was answered. */
    private String answer(boolean confirm, int button) {
        // The receiver sets confirmed, and a cancel is read from the shadow instead; null means
        // the button answered neither.
        final boolean[] confirmed = { false };
        JsResult result = new JsResult(r -> confirmed[0] = true);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        if (confirm)
            assertTrue(chrome.onJsConfirm(webView, "http://page.example", "sure?", result));
        else
            assertTrue(chrome.onJsAlert(webView, "http://page.example", "note", result));
        click(ShadowAlertDialog.getLatestAlertDialog(), button);
        return confirmed[0] ? "confirmed" : shadowOf(result).wasCancelled() ? "cancelled" : null;
    }

    @Test
    public void pageDialogsAnswerAndPopupsOpenOutside() {
        assertEquals("confirmed", answer(true, AlertDialog.BUTTON_POSITIVE));
        // The positive button reads 네 and confirms, the negative reads 아니오 and cancels, and an
        // alert's positive button confirms too.
        assertEquals("네", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("cancelled", answer(true, AlertDialog.BUTTON_NEGATIVE));
        assertEquals("아니오", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals("confirmed", answer(false, AlertDialog.BUTTON_POSITIVE));

        // onCreateWindow must put a new WebView into the message's transport and return true. That
        // popup's first page start then opens its URL outside the app.
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        Message message = new Handler(Looper.getMainLooper()).obtainMessage(0, transport);
        assertTrue(shadowOf(webView).getWebChromeClient().onCreateWindow(webView, false, true, message));
        WebView popup = transport.getWebView();
        shadowOf(popup).getWebViewClient().onPageStarted(popup, "http://popup.example", null);
        assertEquals("http://popup.example", started().getDataString());
    }

    @Test
    public void backGoesBackThenAsksToQuit() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // With no history, back asks 종료하시겠습니까? at once.
        assertEquals("종료하시겠습니까?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        ShadowAlertDialog.reset();
        shadowOf(webView).setCanGoBack(true);
        // With history, the first two presses go back without a dialog. The test then expects the
        // third press to ask to quit without a third goBack, although canGoBack is still true.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(2, shadowOf(webView).getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("종료하시겠습니까?", shadowOf(ask).getMessage());
        assertEquals(2, shadowOf(webView).getGoBackInvocations());

        // Confirming finishes the screen, clears the WebView cache and resets isRun, so the next
        // launch fetches the settings again.
        click(ask, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(webView).wasClearCacheCalled());
        assertFalse(IntroActivity.isRun);
    }

    @Test
    public void offerWallActivitySetsUpTheWall() {
        Robolectric.buildActivity(NasActivity.class).setup();
        // Creating NasActivity calls NASWall.init with itself and its TEST_MODE value.
        assertTrue(logged("NASWall", "init " + NasActivity.class.getName() + " testMode=" + NasActivity.TEST_MODE));
    }

    @Test
    public void md5IsLowerCaseHex() {
        // This is the well-known MD5 of hello, written as 32 lower-case hex digits.
        assertEquals("5d41402abc4b2a76b9719d911017c592", MainActivity.md5("hello"));
    }
}
