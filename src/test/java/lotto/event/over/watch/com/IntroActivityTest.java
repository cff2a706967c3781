/*
 * Robolectric tests of IntroActivity against a local SetupServer, covering the stored settings
 * with their timed start, the failure toast and the already-run shortcut. Because loadSetup runs
 * on a real thread, the tests wait with real sleeps and then advance the paused main looper by
 * hand to fire the delayed start.
 */
package lotto.event.over.watch.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;

import lotto.event.over.watch.com.data.DefineData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import setup.SetupServer;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private SetupServer server;

    /** Serves the body as the settings, to an intro that has not run yet. */
    private void serve(String body) throws Exception {
        // isRun is static and keeps its value between tests, so each test sets it before building
        // the intro.
        IntroActivity.isRun = false;
        server = new SetupServer(body.getBytes("UTF-8"));
        // This points IntroActivity's service.host lookup at the local server, and tearDown clears
        // it again.
        System.setProperty("service.host", server.host());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("service.host");
    }

    @Test
    public void storesTheSetupWithDefaultsAndOpensMainAfterTheDelay() throws Exception {
        serve("{\"home_url\":\"http://localhost:8080\",\"intro_delay_time\":3,\"bottom_banenr\":1}");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        SharedPreferences prefs = intro.getSharedPreferences(intro.getPackageName(), 0);
        // The test waits up to 100 × 100 ms = 10 s of real time for the worker thread's commit,
        // then 200 ms more so the delayed start is posted before the looper moves.
        for (int i = 0; i < 100 && !prefs.contains(DefineData.KEY_HOME_URL); i++)
            Thread.sleep(100);
        Thread.sleep(200);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The reply asks for 3 s, so nothing has started at 2500 ms, and 600 ms more reaches 3100
        // ms, past the 3000 ms delay.
        looper.idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(intro).getNextStartedActivity());
        looper.idleFor(Duration.ofMillis(600));

        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("isrunurl", -1));
        assertTrue(intro.isFinishing() && IntroActivity.isRun);
        // android_id is empty because this test sets no ANDROID_ID, and pnumber is NONE because
        // there is no phone line.
        assertTrue(server.queries.get(0).matches(
                "android_id=&pnumber=NONE&model=.+&packgae=lotto.event.over.watch.com&token=&auto_id=&appcode="));
        assertEquals("http://localhost:8080", prefs.getString(DefineData.KEY_HOME_URL, null));
        assertEquals(1, prefs.getInt(DefineData.KEY_BOTTOM_BANENR, -1));
        // Keys absent from the reply were stored with their defaults.
        assertEquals(DefineData.DEFALULT_AD_MIN_INTERVAL_TIME, prefs.getInt(DefineData.KEY_AD_MIN_INTERVAL_TIME, -1));
        assertEquals(DefineData.DEFALULT_CIRCLE_OPTION, prefs.getInt(DefineData.KEY_CIRCLE_OPTION, -1));
        assertEquals(DefineData.DEFALULT_ADMIXER_KEY, prefs.getString(DefineData.KEY_ADMIXER_KEY, null));
    }

    @Test
    public void setupThatCannotBeHadIsToldAndOpensNothing() throws Exception {
        serve("<html>not json</html>");
        // The HTML body fails JSON parsing, so runIntro stops at the toast and returns null
        // because nothing started.
        assertNull(StartApp.runIntro());
        assertEquals("설정을 불러올 수 없습니다.", ShadowToast.getTextOfLatestToast());

        server.stop();
        // With the server stopped, the connection itself fails. The toast is reset because
        // runIntro stops on any toast and would otherwise return before waiting.
        ShadowToast.reset();
        assertNull(StartApp.runIntro());
        assertEquals("설정을 불러올 수 없습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alreadyRunOpensMainAtOnceWithThePushedUrl() throws Exception {
        // A server is started so that tearDown has one to stop, and its empty query list at the
        // end proves no request was made.
        serve("{}");
        IntroActivity.isRun = true;
        Intent pushed = new Intent().putExtra("isrunurl", 1).putExtra("runurl", "http://push.example");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, pushed).setup().get();
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // startMain copied the pushed extras over its own isrunurl 0.
        assertEquals("http://push.example", main.getStringExtra("runurl"));
        assertEquals(1, main.getIntExtra("isrunurl", 0));
        assertTrue(server.queries.isEmpty());
    }
}
