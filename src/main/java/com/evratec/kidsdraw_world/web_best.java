/*
 * Shows a server-hosted picture list in a WebView and lets the page's scripts offer a picture as
 * the home screen wallpaper. On start it reads the stored member number, sizes the layout from the
 * display and loads a list URL built from that number and the launch mode. The navigation buttons
 * each start another activity in a new task and finish this one, while the two tab buttons stay
 * here and reload the WebView with a different mode. Page scripts call the HybridApp bridge, which
 * stores an image URL and a name on the UI thread and asks for confirmation. Confirming downloads
 * the image, draws it centered on a black screen-sized bitmap with a caption and sets that as
 * wallpaper. On destroy the app cache directory is emptied.
 */
package com.evratec.kidsdraw_world;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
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
import android.view.View.OnClickListener;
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

	public class web_best extends Activity {
		private AD_rotate ad;

	    private ProgressBar progressbars;
	    private Intent intent;
	    private WebView mWebView;
	    private String num, from_mode;
	    /**
	     * Screen size in pixels, read once in onCreate and used both for the layout height and as
	     * the wallpaper bitmap size.
	     */
	    private int displayWidth, displayHeight;
	    
	    private ImageButton btn_list, btn_gallery, btn_art, btn_best,btn_prefer, btn_tab1, btn_tab3, btn_home, btn_settings, btn_cafe;
	    private ImageButton btn_tab2, btn_tab5, btn_tab6;
	    protected View btn_tab4;
	    
	    private LinearLayout linearbg;
	    
		/**
		 * Created with the activity, so it posts onto the main thread; bridge calls use it to
		 * reach views and dialogs from the WebView's script thread.
		 */
		private final Handler handler = new Handler();
		/**
		 * Image URL and caption name last sent by page script through the bridge; both stay empty
		 * until a script calls the two-argument setMessage.
		 */
		private String downFile = "";
		private String downName = "";
	    
		
	    @SuppressLint("SetJavaScriptEnabled")
	    @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.web_best2);
			
			this.from_mode = "";
	        intent = getIntent();
			// The extra may be absent, which leaves from_mode null; the later "home".equals check
			// treats that like any other non-home value.
			this.from_mode = intent.getStringExtra("from_mode");    
			
            SharedPreferences settings = getSharedPreferences("kidsdraw_member", 0);		
	        // Falls back to an empty string when no member number has been saved, and that value
	        // is appended unchanged to every list URL.
	        this.num = settings.getString("num", "");
	   
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			this.displayWidth = display.getWidth();
			this.displayHeight = display.getHeight();
			
			linearbg = (LinearLayout) findViewById(R.id.linearbg);
			// Full width, with a fixed 282 pixels taken off the height: on an 800-pixel-high
			// display the area is 518 pixels tall.
			LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(displayWidth, displayHeight-282);
	        linearbg.setLayoutParams(Params);
	        
			btn_list = (ImageButton)findViewById(R.id.btn_list);
			btn_list.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getBaseContext(), piclist.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    getBaseContext().startActivity(intent);
				    finish();
				}
			});
			btn_gallery = (ImageButton)findViewById(R.id.btn_gallery);
			btn_gallery.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getBaseContext(), gallist.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    getBaseContext().startActivity(intent);
				    finish();
				}
			});
			btn_art = (ImageButton)findViewById(R.id.btn_art);
			btn_art.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getBaseContext(), web_list.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    getBaseContext().startActivity(intent);
				    finish();
				}
			});
			btn_best = (ImageButton)findViewById(R.id.btn_best);
			btn_best.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getBaseContext(), web_best.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    getBaseContext().startActivity(intent);
				    finish();
				}
			});
			// 설정 화면
			btn_prefer = (ImageButton)findViewById(R.id.btn_prefer);
			btn_prefer.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getBaseContext(), prefer.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    getBaseContext().startActivity(intent);
				    finish();
				}
			});
			
			btn_tab1 = (ImageButton)findViewById(R.id.btn_tab1);
			btn_tab1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Highlights this tab and restores the other one's normal background before
					// reloading, so the pair always shows which mode is loaded.
					btn_tab1.setBackgroundResource(R.drawable.tab_b1_on);
					btn_tab3.setBackgroundResource(R.xml.tab_b3);
					String connectURL = "http://mobile.appserver.example/api/kidsdraw_world/ngal_list.php?mode=best&user_num="+num;
					mWebView.loadUrl(connectURL);
				}
			});
			
			btn_tab3 = (ImageButton)findViewById(R.id.btn_tab3);
			btn_tab3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					btn_tab1.setBackgroundResource(R.xml.tab_b1);
					btn_tab3.setBackgroundResource(R.drawable.tab_b3_on);
					String connectURL = "http://mobile.appserver.example/api/kidsdraw_world/ngal_list.php?mode=fame&user_num="+num;
					mWebView.loadUrl(connectURL);
				}
			});
			
			btn_home = (ImageButton)findViewById(R.id.btn_home);
			btn_home.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getBaseContext(), piclist.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    getBaseContext().startActivity(intent);
				    finish();
				}
			});
			
			mWebView = (WebView) findViewById(R.id.webView1);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setSupportZoom(false);
			mWebView.getSettings().setUseWideViewPort(true);
			
			mWebView.setHorizontalScrollBarEnabled(false);
			mWebView.setVerticalScrollbarOverlay (true);
			// Starts the page at 50 percent scale, together with the wide viewport set above.
			mWebView.setInitialScale(50); 
			// Passing true also removes cached files on disk, so each start fetches the list
			// fresh.
			mWebView.clearCache( true );
			mWebView.getSettings().setSupportMultipleWindows(false);
			
			progressbars = (ProgressBar)findViewById(R.id.progressBar_webview);
	        mWebView.setWebChromeClient(new WebChromeClient() {
	            @Override
	            public void onProgressChanged(WebView view, int newProgress) {

	            	progressbars.setProgress(newProgress);
	            	// The bar hides when a load reaches 100 and is shown again as soon as the next
	            	// load reports lower progress.
	            	if(newProgress==100)
	            	{
	            		progressbars.setVisibility(View.GONE);
	            	}
	                else if (progressbars.getVisibility() == View.GONE)
	                {
	                    progressbars.setVisibility(View.VISIBLE);
	                }     

	            }
	        });
			
	        mWebView.setWebViewClient(new MyWebViewClient());
	        // Exposes the AndroidBridge methods to page JavaScript as the global object HybridApp.
	        mWebView.addJavascriptInterface(new AndroidBridge(), "HybridApp");
	        // A home launch loads a different page under another API path instead of the list.
	        if("home".equals(from_mode)){
	        	 btn_tab1.setBackgroundResource(R.xml.tab_b1);
				if(btn_tab5!=null) btn_tab5.setBackgroundResource(R.xml.tab_b5); 
				if(btn_tab6!=null) btn_tab6.setBackgroundResource(R.xml.tab_b6);
				if(btn_tab4!=null) btn_tab4.setBackgroundResource(R.drawable.tab_b4_on); 
				String connectURL = "http://mobile.appserver.example/api/kidsdraw/ngal_gift_my.php?mode=gift&user_num="+num;
		        mWebView.loadUrl(connectURL);
	        }else{
	        	String connectURL = "http://mobile.appserver.example/api/kidsdraw_world/ngal_list.php?mode=best&user_num="+num;
	        	mWebView.loadUrl(connectURL);
	        }
			ad = new AD_rotate(this);
	    }
	    /**
	     * Confirmation dialog raised by the bridge; its positive button starts the download and
	     * wallpaper steps using whatever downFile holds at that moment.
	     */
	    private void showDownDialog(String title, String text) {
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			// 제목세팅
			ad.setIcon(R.drawable.icon);
			ad.setTitle(title);

			// 내용세팅
			ad.setMessage(text);

			// 버튼 추가 (취소, Yes, No 등등)
			ad.setPositiveButton("wallpaper setting", new DialogInterface.OnClickListener() {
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
	     * The URL is read byte by byte into a buffer that grows from 50 bytes, then written to
	     * down.png at the external storage root, replacing any earlier file. Any exception while
	     * downloading or writing shows an error dialog and returns before the wallpaper is
	     * touched.
	     */
	    public void backgroundImage(String downFile)
		{
			String filename= "down.png";
			
			String path = Environment.getExternalStorageDirectory().getAbsolutePath();
			try{
				
				URL imgUrl = new URL(downFile);
				File file = new File(path + "/" + filename);
				long startTime = System.currentTimeMillis();
				 
			    URLConnection ucon = imgUrl.openConnection();
			    InputStream is = ucon.getInputStream();
			    BufferedInputStream bis = new BufferedInputStream(is);
	
			    ByteArrayBuffer baf = new ByteArrayBuffer(50);
			    int current = 0;
			    while ((current = bis.read()) != -1) {
			        baf.append((byte) current);
			    }
			    bis.close();
	
			    FileOutputStream fos = new FileOutputStream(file);
			    fos.write(baf.toByteArray());
			    fos.close();
		
				}catch(Exception e){
					showDialog("wallpaper setting","The picture could not be downloaded.");
					return;
			}
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(getBaseContext());
	    	Bitmap photo = BitmapFactory.decodeFile(path + "/" + filename);
	    	// The wallpaper is a screen-sized black bitmap with the downloaded picture drawn on
	    	// top, not the picture itself.
	    	Bitmap photo2 = Bitmap.createBitmap(displayWidth, displayHeight, Bitmap.Config.ARGB_8888);
	 
	    	Canvas c = new Canvas(photo2);
	    	c.drawColor(Color.BLACK);  
	    	     
	    	// Integer halves center the picture, and the y offset is raised 10 pixels: a 480x800
	    	// screen with a 200x300 picture gives drawX 140 and drawY 240.
	    	float drawX = (displayWidth/2) - ( photo.getWidth() / 2);
	    	float drawY = (displayHeight/2) - (photo.getHeight() / 2) - 10;
	    	
	    	c.drawBitmap(photo, drawX,  drawY, null);
	    	
	    	// title
	    	Paint p = new Paint();
	    	p.setTextSize(15);
	    	p.setColor(0xFFC6C6C6);
	    	// The caption starts at the picture's left edge, 15 pixels below its bottom; with the
	    	// numbers above that is x 140, y 555.
	    	c.drawText("Funny Sketch by "+downName, drawX, drawY + photo.getHeight() + 15, p);
	    	
	    	// A failure here is only logged, so the user sees no dialog when setting the wallpaper
	    	// fails.
	    	try {
	    		wallpaperManager.suggestDesiredDimensions(displayWidth, displayHeight);
				wallpaperManager.setBitmap(photo2);
				showDialog("wallpaper setting","Wallpaper has been designated.");
				 
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	    /**
	     * Entry point used by the dialog button; it passes the stored downFile into
	     * backgroundImage.
	     */
	    public void downLoadUrl()
		{
			backgroundImage(downFile);
		}
	    
	    
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Back first steps through the WebView's page history, and only when none is
					// left returns to the piclist screen and closes this one.
					if(mWebView.canGoBack())
				    {
				     mWebView.goBack();
				    }
				    else
				    {
				    	Intent intent = new Intent(getBaseContext(), piclist.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    getBaseContext().startActivity(intent);
					    
					    finish();
				    }
					
					break;
				default:
					super.onKeyDown(keyCode, event);
			}
			return false;
		}
	    
	    private void showDialog(String title, String text) {
			AlertDialog.Builder ad = new AlertDialog.Builder(this);

			// 제목세팅
			ad.setTitle(title);

			// 내용세팅
			ad.setMessage(text);
			ad.setIcon(R.drawable.icon);
			// 버튼 추가 (취소, Yes, No 등등)
			ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			ad.create();
			ad.show();
		}
	    
	    /**
	     * Methods called from page JavaScript; each one that changes the screen posts its work
	     * through handler because script calls do not arrive on the main thread.
	     */
	    private class AndroidBridge
	    {
	        /**
	         * The one-argument form does nothing, so only a script passing both a URL and a name
	         * starts the wallpaper prompt.
	         */
	        public void setMessage(final String arg) 
	    	{
	    	}

	    	/**
	    	 * Both values are stored inside the posted runnable, right before the dialog opens, so
	    	 * a later download reads the most recent pair.
	    	 */
	    	public void setMessage(final String arg,final String arg2) 
	    	{ // must be final
	        	 handler.post(new Runnable() {
	                 public void run() {
	                	downFile = arg;
	                	downName = arg2;
	                 	Log.d("HybridApp", "setMessage(" + downFile + ")");
	                 	showDownDialog("wallpaper setting","Home launcher you sure you want to change the wallpaper?");
	                 }
	             });
	    	}
	    	/**
	    	 * Switches the tab buttons to another set of backgrounds; the argument is not used,
	    	 * and tabs whose fields are null are skipped.
	    	 */
	    	public void setMsgMenu(final String arg) 
	    	{ // must be final
	        	 handler.post(new Runnable() {
	                 public void run() {
	                	
	                	 btn_tab1.setBackgroundResource(R.xml.tab_m1);
	             	    if(btn_tab2!=null) btn_tab2.setBackgroundResource(R.xml.tab_m2);
	             	    btn_tab3.setBackgroundResource(R.xml.tab_m3); 
	            	    if(btn_tab4!=null) btn_tab4.setBackgroundResource(R.drawable.tab_m5_on);
	            	    if(btn_tab5!=null) btn_tab5.setBackgroundResource(R.xml.tab_m7);
	                 	
	                 }
	             });
	    	}
	    }
	    private class MyWebViewClient extends WebViewClient {
			
			
	        public MyWebViewClient() {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				
				if(errorCode!=200)
				{
					// Replaces the failed page with an error page bundled in the app's assets.
					view.loadUrl("file:///android_asset/network_error.html");
				}
			}

			
	    }
	    /**
	     * Recursively deletes every file under dir but leaves the directories themselves in place.
	     * A null argument means the app cache directory. Any exception, including a null listing,
	     * ends the walk silently.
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
	    	 @Override
	    	public void onDestroy() {
	    	    super.onDestroy();
	    	    // Runs after the superclass teardown and empties the whole app cache, not only
	    	    // files written by this screen.
	    	    clearApplicationCache(null);
	    	}
	    	 
	}
