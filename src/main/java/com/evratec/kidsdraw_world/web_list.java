/*
 * Shows the member's art gallery in an embedded web view, with bottom buttons that jump to other
 * screens and tab buttons that reload the view with different list pages for the stored member
 * number. Pages can call back into the activity through a script bridge. The bridge's two-argument
 * call remembers an image address and author name, then asks whether to use the picture as
 * wallpaper. On confirmation the picture is downloaded, centred on a black screen-sized canvas
 * with a caption, and set as the wallpaper. The app cache directory is emptied when the activity
 * is destroyed.
 */
package com.evratec.kidsdraw_world;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class web_list extends Activity {
	private ImageButton btn_home;
	private ImageButton btn_list;
	private ImageButton btn_gallery;
	private ImageButton btn_art;
	private ImageButton btn_best;
	private ImageButton btn_prefer;
	private ImageButton btn_settings;
	private ImageButton btn_tab1;
	private ImageButton btn_tab2;
	private ImageButton btn_tab4;
	private ImageButton btn_tab3;
	private LinearLayout linearbg;
	private AD_rotate ad;

	private ProgressBar progressbars;
	private WebView mWebView;
	/**
	 * Created when the activity is constructed, so posts run on the main thread; the bridge relies
	 * on it to touch views from script callbacks.
	 */
	private final Handler handler = new Handler();

	/**
	 * Member number read from preferences in onCreate and appended as the user_num query value to
	 * every list address this activity loads.
	 */
	private String num;
	private int displayWidth;
	private int displayHeight;
	/**
	 * Picture address and author name last sent by the page through the bridge; downLoadUrl and
	 * the wallpaper caption read them after the user confirms.
	 */
	private String downFile = "";
	private String downName = "";
	/**
	 * Typed as View and assigned in onCreate; the tab listeners only call setBackgroundResource on
	 * it.
	 */
	protected View btn_tab5;

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_list2);
		
	    SharedPreferences prefs = getSharedPreferences("kidsdraw_member", 0);
	    num = prefs.getString("num", "");

		Display display = ((WindowManager)this.getSystemService(this.getBaseContext().WINDOW_SERVICE)).getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
		
		linearbg = (LinearLayout)findViewById(R.id.linearbg);
		// The content area takes the full display width and the display height less a fixed 282
		// pixels.
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(displayWidth, displayHeight-282);
		linearbg.setLayoutParams(Params);
		
		
		
		
		// Each navigation button starts its target through the base context with
		// FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs, and then finishes this
		// screen; home and list both lead to piclist.
		btn_home = (ImageButton) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(web_list.this.getBaseContext(),
						piclist.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				web_list.this.getBaseContext().startActivity(i);
				web_list.this.finish();
			}

		});

		btn_list = (ImageButton) findViewById(R.id.btn_list);
		btn_list.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(web_list.this.getBaseContext(),
						piclist.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				web_list.this.getBaseContext().startActivity(i);
				web_list.this.finish();
			}

		});

		btn_gallery = (ImageButton) findViewById(R.id.btn_gallery);
		btn_gallery.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(web_list.this.getBaseContext(),
						gallist.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				web_list.this.getBaseContext().startActivity(i);
				web_list.this.finish();
			}

		});

		// Restarts this same activity, so the web view reloads from the first tab with a fresh
		// history.
		btn_art = (ImageButton) findViewById(R.id.btn_art);
		btn_art.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(web_list.this.getBaseContext(),
						web_list.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				web_list.this.getBaseContext().startActivity(i);
				web_list.this.finish();
			}

		});

		btn_best = (ImageButton) findViewById(R.id.btn_best);
		btn_best.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(web_list.this.getBaseContext(),
						web_best.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				web_list.this.getBaseContext().startActivity(i);
				web_list.this.finish();
			}

		});

		btn_prefer = (ImageButton) findViewById(R.id.btn_prefer);
		btn_prefer.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(web_list.this.getBaseContext(),
						prefer.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				web_list.this.getBaseContext().startActivity(i);
				web_list.this.finish();
			}

		});
		
		
		// Each tab first marks itself with its "on" drawable and resets the other two, then loads
		// its page for the current member number.
		btn_tab1 = (ImageButton) findViewById(R.id.btn_tab1);
		btn_tab1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// btn_tab2 and btn_tab5 are assigned further down in onCreate, but clicks can only
				// arrive after onCreate returns, so both are set by then.
				btn_tab1.setBackgroundResource(R.drawable.tab_m1_on);
				btn_tab2.setBackgroundResource(R.xml.tab_m2);
				btn_tab5.setBackgroundResource(R.xml.tab_m7);
				
				String connectURL = "http://gallery.example/api/kidsdraw_world/ngal_list.php?user_num="+num;

				mWebView.loadUrl(connectURL);
			}
		});

		btn_tab2 = (ImageButton) findViewById(R.id.btn_tab2);
		btn_tab2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				btn_tab1.setBackgroundResource(R.xml.tab_m1);
				btn_tab2.setBackgroundResource(R.drawable.tab_m2_on);
				btn_tab5.setBackgroundResource(R.xml.tab_m7);
				
				String connectURL = "http://gallery.example/api/kidsdraw_world/ngal_list.php?mode=mypic&user_num="+num;

				mWebView.loadUrl(connectURL);
			}
		});
		
		
		btn_tab5 = (ImageButton) findViewById(R.id.btn_tab5);
		btn_tab5.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				btn_tab1.setBackgroundResource(R.xml.tab_m1);
				btn_tab2.setBackgroundResource(R.xml.tab_m2);
				btn_tab5.setBackgroundResource(R.drawable.tab_m7_on);
				
				String connectURL = "http://gallery.example/api/kidsdraw_world/ngal_record.php?user_num="+num;

				mWebView.loadUrl(connectURL);
			}
		});
		
		
		// The web view is configured before any page loads, so these settings apply to the first
		// request.
		mWebView = (WebView) findViewById(R.id.webView1);

		// enable javascript
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.getSettings().setSupportZoom(false); // 줌 지원 막기 
		mWebView.getSettings().setUseWideViewPort(true); // 최대해상도
		mWebView.setHorizontalScrollBarEnabled(false); // 수평 스크롤바 지우기
		mWebView.setVerticalScrollbarOverlay(true); //스크롤바 오버레이 설정
		// Starts pages at 50 percent scale; with zoom support turned off above, this is the scale
		// the pages stay at.
		mWebView.setInitialScale(50); // 초기 사이즈 설정
		// Passing true also removes the on-disk cache files, so each start fetches the list pages
		// afresh.
		mWebView.clearCache(true);
		mWebView.getSettings().setSupportMultipleWindows(false);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

		
		AndroidBridge bridge = new AndroidBridge();
		
		// Page scripts reach the AndroidBridge methods through a global object named HybridApp.
		mWebView.addJavascriptInterface(bridge, "HybridApp");
		
	
		

		// intercept url loading
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		progressbars = (ProgressBar) findViewById(R.id.progressBar_webview);

		// Shows load progress on the bar, hides it at 100, and shows it again when the next load
		// starts below 100.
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
		String connectURL = "http://gallery.example/api/kidsdraw_world/ngal_list.php?user_num="+num;
		mWebView.loadUrl(connectURL);

		ad = new AD_rotate(this);
	}

	
	/**
	 * Methods called by page scripts; they come in on a thread other than the main one, so any
	 * view or dialog work is posted to handler.
	 */
	private class AndroidBridge
	{
		/**
		 * Runs on the main thread after posting: stores the address and name into downFile and
		 * downName, then opens the wallpaper confirmation dialog.
		 */
		public void setMessage(final String url,final String name)
		{
			handler.post( new Runnable() {
				public void run() {
					downFile = url;
					downName = name;
					Log.d("HybridApp", "setMessage(" + url + ")");

					showDownDialog("wallpaper setting",
							"Home launcher you sure you want to change the wallpaper?");

				}
			});
		}	
		public void setMessage(final String url) 
		{

		}

		/**
		 * Posted to the main thread; highlights the tab4 drawable and resets the others, touching
		 * btn_tab3 and btn_tab4 only when they are non-null.
		 */
		public void setMsgMenu(final String arg)
		{
			handler.post( new Runnable() {
				public void run() {
					btn_tab1.setBackgroundResource(R.xml.tab_m1);
					btn_tab2.setBackgroundResource(R.xml.tab_m2);
					if(btn_tab3!=null) btn_tab3.setBackgroundResource(R.xml.tab_m3);
					if(btn_tab4!=null) btn_tab4.setBackgroundResource(R.drawable.tab_m5_on);
					btn_tab5.setBackgroundResource(R.xml.tab_m7);
				}
			});
		}
	}


	
	/**
	 * On a reported load error, replaces the content with the error page bundled in the app
	 * assets.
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
	 * Back first steps back through the web view's own history; only when there is none does it
	 * return to piclist and finish this screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				Intent i = new Intent(web_list.this.getBaseContext(),
						piclist.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				web_list.this.getBaseContext().startActivity(i);
				web_list.this.finish();
			}
		} else {
			super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Confirmation dialog for setting the wallpaper; the positive button runs downLoadUrl and then
	 * dismisses, and Close only dismisses.
	 */
	private void showDownDialog(String title, String mess) {
		AlertDialog.Builder ad = new AlertDialog.Builder(web_list.this);
		ad.setIcon(R.drawable.icon);
		ad.setTitle(title);
		ad.setMessage(mess);
		ad.setPositiveButton("wallpaper setting",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						downLoadUrl();
						dialog.dismiss();
					}
				});

		ad.setNegativeButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		ad.create();
		ad.show();
	}

	/**
	 * Download, compose and apply happen in sequence on the calling thread, which from the dialog
	 * is the main thread. The image is read one byte at a time into a growing buffer, written to
	 * down.png in external storage, and then decoded back from that file.
	 */
	public void backgroundImage(String pic) {
		int count;
		String fileName = "down.png";
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		try {
			URL url = new URL(pic);
			// Always the same file name, so each download overwrites the previous picture.
			File file = new File(path + "/" + fileName);
			long startTime = System.currentTimeMillis();

			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);

			// 50 is only the starting capacity; append enlarges the buffer as bytes arrive.
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			while ((count = bis.read()) != -1) {
				baf.append((byte) count);
			}
			bis.close();

			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baf.toByteArray());
			fos.close();

		}

		catch (Exception e) {
			showDialog("wallpaper setting", "The picture could not be downloaded.");
			return;
		}

		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(getBaseContext());

		Bitmap photo = BitmapFactory.decodeFile(path + "/" + fileName);
        
        // The wallpaper is exactly display-sized, with black behind the picture.
        Bitmap photo2 = Bitmap.createBitmap(displayWidth, displayHeight, Bitmap.Config.ARGB_8888);
        
        Canvas c = new Canvas(photo2);
        
        
        c.drawColor(Color.BLACK);
        
        // The picture is centred and raised by 10 pixels. For example, a 480x800 display and a
        // 300x400 picture give drawX = 240 - 150 = 90 and drawY = 400 - 200 - 10 = 190. The halves
        // use integer division before being converted to float.
        float drawX = (displayWidth/2) - (photo.getWidth()/2);
        float drawY = (displayHeight/2) - (photo.getHeight()/2)-10;
        
        c.drawBitmap(photo, drawX, drawY, null);

        Paint p = new Paint();
        p.setTextSize(15);
        p.setColor(0xFFC6C5C6);
        // The caption is left-aligned with the picture, with its baseline 15 pixels below the
        // picture's bottom edge: 190 + 400 + 15 = 605 in the example above.
        c.drawText("Funny Sketch by "+downName, drawX, drawY+photo.getHeight()+15, p);
  
	        try {
	            // Sets the desired width and height of the desired wallpaper image. The width must be greater than
	            // 0. If the desired height is less than 0, the method sets the height of the image to be the height of
	            // the physical display size. Note that this method only suggests to the system the desired size of a
	            // wallpaper image. The system will take care of cropping the image it sets to ensure it matches the
	            // wallpaper size. The cropping is centered within the image. If the image happens to be consumed by an
	            // application calling getBitmap() or getFastDrawable(), then the image will be resized to match.
	        	wallpaperManager.suggestDesiredDimensions(displayWidth, displayHeight);
	            wallpaperManager.setBitmap(photo2);
	            showDialog("wallpaper setting","Wallpaper has been designated.");
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    
		
	}

	/**
	 * Uses whatever address the bridge stored last in downFile.
	 */
	public void downLoadUrl() {
		backgroundImage(downFile);
	}

	
	/**
	 * Message dialog with a single Ok button that only dismisses it.
	 */
	private void showDialog(String title, String mess) {
		AlertDialog.Builder ad = new AlertDialog.Builder(web_list.this);
		ad.setTitle(title);
		ad.setMessage(mess);
		ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.create();
		ad.show();
	}
	
	
	/**
	 * A null argument starts at the app cache directory. Files are deleted recursively, but the
	 * directories themselves are kept, and any exception silently ends the walk of that level.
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
	 * Empties the cache after the framework teardown, once the web view is finished with it.
	 */
	@Override
    public void onDestroy() {
        super.onDestroy();
        clearApplicationCache(null);
    }
	
	
}
