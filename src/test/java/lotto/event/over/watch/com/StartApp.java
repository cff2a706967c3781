/*
 * Runs IntroActivity and then MainActivity, as a launch would, against a local SetupServer.
 * runIntro is shared with IntroActivityTest; it mixes real sleeps, which give loadSetup's worker
 * thread time, with virtual time on the paused main looper, which fires the delayed start.
 */
package lotto.event.over.watch.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import setup.SetupServer;

/**
 * The start command (mvn -q test -Dtest=StartApp): runs the app as the launcher starts it,
 * against the settings service's stand-in, and prints what the main screen loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Opens the intro as the launcher does; returns the intent it started within 10 s, or null. */
    static Intent runIntro() throws InterruptedException {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The loop runs up to 100 rounds, each giving 100 ms of real time to the worker thread and
        // then 1 s of looper time so a posted start or toast runs. It ends early when the intro
        // finishes or any toast exists, so a toast left from earlier ends it at once.
        for (int i = 0; i < 100 && !intro.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return shadowOf(intro).getNextStartedActivity();
    }

    @Test
    public void start() throws Exception {
        SetupServer server = new SetupServer();
        System.setProperty("service.host", server.host());
        try {
            Intent intent = runIntro();
            System.out.println("intro opened: " + intent);
            // The main screen is built from the intent the intro started, carrying isrunurl 0 and
            // any copied extras.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            WebView webView = main.findViewById(R.id.webView);
            SharedPreferences prefs = main.getSharedPreferences(main.getPackageName(), 0);
            System.out.println("main screen loaded: " + shadowOf(webView).getLastLoadedUrl());
            System.out.println("settings: " + prefs.getAll());
        } finally {
            System.clearProperty("service.host");
            server.stop();
        }
    }
}
