/*
 * Shows the URL from the runurl extra in the main layout's WebView, with JavaScript on and the
 * progress bar hidden. The plain WebViewClient keeps followed links inside this WebView.
 */
package lotto.event.over.watch.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainCoupnActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.registrationProgressBar).setVisibility(View.GONE);
		WebView webView = findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("runurl"));
	}
}
