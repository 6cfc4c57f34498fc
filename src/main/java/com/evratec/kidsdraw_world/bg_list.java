/*
 * Shows a paged web list of drawings in a WebView, with the page number taken from the launching
 * intent's "page" extra. Script in the loaded page calls the HybridApp bridge, which opens bg_view
 * with the chosen item's details and closes this screen. The home button leaves for home and
 * finishes. A back press steps through web history and goes home only when no history is left. A
 * progress bar tracks loading, load errors swap in a bundled error page, and the app cache
 * directory is emptied on destroy.
 */
package com.evratec.kidsdraw_world;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;

public class bg_list extends Activity {

	private LinearLayout linearbg;
	private WebView mWebView;
	private int displayHeight;
	private int displayWidth;
	private String page;
	private final Handler handler = new Handler();
	private ImageButton bg_btn_home;
	private Intent intent;
	private String downFile = "";
	private String downName = "";
	private ProgressBar progressbars;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bg_list);

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();

		linearbg = (LinearLayout) findViewById(R.id.linearbg);

		// Width fills the display; height is the display height minus 180 pixels, so 800 becomes
		// 620.
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
				displayWidth, displayHeight-180);

		linearbg.setLayoutParams(Params);

		bg_btn_home = (ImageButton) findViewById(R.id.bg_btn_home);
		bg_btn_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started through the
				// base context rather than through this activity.
				Intent intent = new Intent(getBaseContext(), home.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(intent);
				finish();
			}
		});

		intent = getIntent();
		// If the extra is absent this is null, and string concatenation then appends the text
		// "null" to the request.
		page = intent.getStringExtra("page");

		mWebView = (WebView) findViewById(R.id.webView1);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setUseWideViewPort(true);
		
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollbarOverlay(true);
		// Rendering starts at 50 percent scale, and zoom support is off, so the user cannot
		// rescale it.
		mWebView.setInitialScale(50);
		// Passing true also drops cached disk files, so the list is fetched fresh when this screen
		// opens.
		mWebView.clearCache(true);
		mWebView.getSettings().setSupportMultipleWindows(false);
		progressbars = (ProgressBar) this.findViewById(R.id.progressBar_webview);
        mWebView.setWebChromeClient(new WebChromeClient() { 
                //Progress(ing) ....
                public void onProgressChanged(WebView view, int newProgress) {
                    // Hides the bar at 100 percent and shows it again when a later load reports
                    // less, for example after a link in the page is followed.
                    progressbars.setProgress(newProgress);
                    if(newProgress == 100) {
                    	progressbars.setVisibility(View.GONE);	
                    } 
                    else if(progressbars.getVisibility() == View.GONE)
                    {
                    	progressbars.setVisibility(View.VISIBLE);
                    }
                }

        });
        
		mWebView.setWebViewClient(new MyWebViewClient());

		mWebView.addJavascriptInterface(new AndroidBridge(), "HybridApp");

		String connectURL = "http://mobile.example/api/kidsdraw/nbg_list.php?page=" + page;

		mWebView.loadUrl(connectURL);
	}

	/**
	 * Page script calls setMessage off the UI thread, so the work is posted to handler. It starts
	 * bg_view with the five strings under the keys that bg_view reads back, then finishes this
	 * list. bg_view later rebuilds the list from the page value.
	 */
	private class AndroidBridge {
		public void setMessage(final String filename, final String subject,
				final String name,final String num,final String page) {
			handler.post(new Runnable() {
				public void run() {
					Log.d("HybridApp", "setMessage(" + num + ")");
          			Intent intent = new Intent(getBaseContext(),bg_view.class);
         			intent.putExtra("filename",filename);
         			intent.putExtra("subject",subject);
           			intent.putExtra("name",name);
           			intent.putExtra("num",num);
           			intent.putExtra("page",page);
         			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			getBaseContext().startActivity(intent);
        			finish();
				}
			});
		}
	}

	/**
	 * Back walks web history first; only when none is left does it start home and finish. Other
	 * keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			
			if (mWebView.canGoBack())
			{
				mWebView.goBack();
			}
			else
			{
				Intent intent = new Intent(getBaseContext(), home.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(intent);
				finish();
			}
		} else {
			super.onKeyDown(keyCode, event);
		}
		return false;
	}

	private void showDialog(String notiTitle, String notiMgs) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(notiTitle);
		ad.setMessage(notiMgs);
		ad.setIcon(R.drawable.icon);
		ad.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.create();
		ad.show();
	}

	private class MyWebViewClient extends WebViewClient {

		public MyWebViewClient() {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The errorCode values passed here are WebViewClient ERROR_* constants, which are
			// negative, so the test passes for each of them and every load failure shows
			// network_error.html.
			if (errorCode!= 200) // HttpStatus.SC_OK
		    {
				view.loadUrl("file:///android_asset/network_error.html");
		    }
		}
	}
	
	//예외처리
    private void clearApplicationCache(java.io.File dir){
        // A null argument means start at the app's cache directory. The method recurses into
        // subdirectories and deletes files but leaves the directories themselves in place.
        if(dir==null) { dir = getCacheDir(); }
        if(dir==null) { return; }
     
        java.io.File[] children = dir.listFiles();
        try{
           for(int i=0;i<children.length;i++) { if(children[i].isDirectory()) { clearApplicationCache(children[i]); } else { children[i].delete(); } }
        }
        catch(Exception e){ }
    }


	/**
	 * Empties the whole app cache directory, not only files this screen wrote, each time the
	 * activity is destroyed.
	 */
	public void onDestroy() {
		super.onDestroy();
		clearApplicationCache(null);
	}

}
