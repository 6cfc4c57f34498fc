/*
 * Displays one web page whose address and type come from the starting intent, and picks the title
 * image by the type. The home button goes to piclist, while the back button and the hardware back
 * key both go to prefer, finishing this screen. The web view setup, progress bar, error page and
 * cache clearing on destroy match the gallery list screen.
 */
package com.evratec.kidsdraw_world;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class web_page extends Activity {
	private ImageButton btn_home;
	private ImageButton btn_back;
	private LinearLayout linearbg;
	private AD_rotate ad;

	private ProgressBar progressbars;
	private WebView mWebView;

	private int displayWidth;
	private int displayHeight;
	private String url;
	private String type;
	private Intent intent;
	private ImageView top_title;

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_page2);
		
		// Both extras are expected from the caller: url is loaded as is, and type chooses the
		// title image.
		intent = getIntent();
		url = intent.getStringExtra("url");
		type = intent.getStringExtra("type");

		Display display = ((WindowManager)this.getSystemService(this.getBaseContext().WINDOW_SERVICE)).getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
		
		linearbg = (LinearLayout)findViewById(R.id.linearbg);
		// The web area takes the full display width and the display height less a fixed 215
		// pixels.
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(displayWidth, displayHeight-215);
		linearbg.setLayoutParams(Params);
		
		top_title = (ImageView)findViewById(R.id.top_title);
		// Six type values each map to a title drawable; any other value leaves the image set in
		// the layout.
		if(type.equals("notice")) top_title.setImageResource(R.drawable.tit_notice);
		else if(type.equals("agree")) top_title.setImageResource(R.drawable.tit_gaib);
		else if(type.equals("help")) top_title.setImageResource(R.drawable.tit_guide);
		else if(type.equals("share")) top_title.setImageResource(R.drawable.tit_share);
		else if(type.equals("fame")) top_title.setImageResource(R.drawable.tit_fame);
		else if(type.equals("request")) top_title.setImageResource(R.drawable.tit_suggestion);
		
		
		btn_home = (ImageButton) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(web_page.this.getBaseContext(),
						piclist.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				web_page.this.getBaseContext().startActivity(i);
				web_page.this.finish();
			}

		});
		
		// Always returns to prefer, whatever the type.
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if(type.equals("fame")) {}
					
				Intent i = new Intent(web_page.this.getBaseContext(),
						prefer.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				web_page.this.getBaseContext().startActivity(i);
				web_page.this.finish();
			}

		});

		mWebView = (WebView) findViewById(R.id.webView1);

		// enable javascript
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.getSettings().setSupportZoom(false); // 줌 지원 막기 
		mWebView.getSettings().setUseWideViewPort(true); // 최대해상도
		mWebView.setHorizontalScrollBarEnabled(false); // 수평 스크롤바 지우기
		mWebView.setVerticalScrollbarOverlay(true); //스크롤바 오버레이 설정
		// Starts pages at 50 percent scale, with zoom turned off.
		mWebView.setInitialScale(50); // 초기 사이즈 설정
		mWebView.clearCache(true);
		mWebView.getSettings().setSupportMultipleWindows(false);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

		
		// intercept url loading
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		progressbars = (ProgressBar) findViewById(R.id.progressBar_webview);

		// Shows page load progress on the bar, hiding it at 100 and showing it again when a new
		// load starts.
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Update the progress bar with page loading progress
				progressbars.setProgress(progress);
				if (progress == 100) {
					// Hide the progressbar
					progressbars.setVisibility(View.GONE);
				}else {
					if (progressbars.getVisibility() == View.GONE)
						progressbars.setVisibility(View.VISIBLE);
				}
			}
		});

		mWebView.setWebViewClient(new MyWebViewClient());

		// load webview
		mWebView.loadUrl(url);

		ad = new AD_rotate(this);
	}

	
	/**
	 * On a reported load error, shows the error page bundled in the assets in place of the failed
	 * page.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if (errorCode != 200) {
				view.loadUrl("file:///android_asset/network_error.html");
			}
		}
	}

	/**
	 * Unlike the list screen, back does not walk the web history; it goes straight to prefer.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			Intent i = new Intent(web_page.this.getBaseContext(),
					prefer.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			web_page.this.getBaseContext().startActivity(i);
			web_page.this.finish();
		} else {
			super.onKeyDown(keyCode, event);
		}
		return false;
	}


	/**
	 * A null argument means the app cache directory. Files are removed recursively and directories
	 * are kept; any exception stops the walk of that level.
	 */
	private void clearApplicationCache(java.io.File dir){
	    if(dir==null)
	        dir = getCacheDir();
	    if(dir==null)
	        return;

	    java.io.File[] children = dir.listFiles();
	    try{
	        for(int i=0;i<children.length;i++)
	            if(children[i].isDirectory())
	                clearApplicationCache(children[i]);
	            else children[i].delete();
	    }
	    catch(Exception e){}
	}

	
	
	/**
	 * Empties the cache directory once the framework teardown is done.
	 */
	@Override
    public void onDestroy() {
        super.onDestroy();
        clearApplicationCache(null);
    }
	
	
}
