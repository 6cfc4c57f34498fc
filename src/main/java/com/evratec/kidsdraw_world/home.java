/*
 * Builds the main menu screen. onCreate sizes the background, wires every button and both text
 * lines to open another screen and close this one, and loads a banner page into a WebView. It then
 * fetches a gallery list and a notice record from the server. The gallery reply goes to
 * setMainImage, whose background thread downloads thumbnails through getImageBitmap and posts them
 * to the UI thread for six buttons. The notice reply is compared with an id kept in shared
 * preferences, so that Dialog_notice shows each new notice only once. The back key opens
 * DialogExit, which asks before ending the process.
 */
package com.evratec.kidsdraw_world;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class home extends Activity {

	private TextView txt_notice_line;
	private TextView txt_event_line;
	
	private ImageButton btn_bgal1;
	private ImageButton btn_bgal2;
	private ImageButton btn_bgal3;
	
	private ImageButton btn_s01;
	private ImageButton btn_s02;
	private ImageButton btn_s03;
	private ImageButton btn_s04;
	private ImageButton btn_s05;
	private ImageButton btn_s06;
	
	private ImageButton btn_ngal1;
	private ImageButton btn_ngal2;
	private ImageButton btn_ngal3;
	
	private ImageButton btn_list;
	private ImageButton btn_gallery;
	private ImageButton btn_art;
	private ImageButton btn_best;
	private ImageButton btn_prefer;
	
	private WebView mWebView;
	private ProgressBar progressBar1;
	
	/**
	 * Screen size in pixels, read once in onCreate and used only to size linearbg.
	 */
	private int displayWidth = 0;
	private int displayHeight = 0;
	
	private LinearLayout linearbg;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
 
        
        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
        Log.e("display x: ", ""+displayWidth);
        Log.e("display y: ", ""+displayHeight);
        
        
        linearbg = (LinearLayout) findViewById(R.id.linearbg);
        // The background fills the full width and takes the screen height minus 330 pixels, so on
        // an 800-pixel-tall display it is 470 pixels tall.
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(displayWidth, displayHeight-330);
        linearbg.setLayoutParams(Params);
        
        btn_list = (ImageButton) findViewById(R.id.btn_list);
        // Each navigation handler follows the same pattern. It starts the target from the base
        // context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed. It then finishes
        // this screen so that it does not stay on the back stack.
        btn_list.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent Main = new Intent(getBaseContext(), piclist.class);
				Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(Main);
				finish();
			}
		});
        
        btn_gallery = (ImageButton) findViewById(R.id.btn_gallery);
        btn_gallery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent Main = new Intent(getBaseContext(), gallist.class);
				Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(Main);
				finish();
			}
		});
        
        btn_art = (ImageButton) findViewById(R.id.btn_art);
        btn_art.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent Main = new Intent(getBaseContext(), web_list.class);
				Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(Main);
				finish();
			}
		});
        
        btn_best = (ImageButton) findViewById(R.id.btn_best);
        btn_best.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent Main = new Intent(getBaseContext(), web_best.class);
				Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(Main);
				finish();
			}
		});
        
        btn_prefer = (ImageButton) findViewById(R.id.btn_prefer);
        btn_prefer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent Main = new Intent(getBaseContext(), prefer.class);
				Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(Main);
				finish();
			}
		});
        
        
        txt_notice_line = (TextView) findViewById(R.id.txt_notice_line);
        // The notice line opens web_page and passes the notice address and the type "notice" as
        // extras under the keys "url" and "type".
        txt_notice_line.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent Main = new Intent(getBaseContext(), web_page.class);
				Main.putExtra("url", "http://api.host.example/api/kidsdraw/notice.php");
				Main.putExtra("type", "notice");
				Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(Main);
				finish();
			}
		});
        
        txt_event_line = (TextView) findViewById(R.id.txt_event_line);
        // The event line passes the same extras as the notice line.
        txt_event_line.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent Main = new Intent(getBaseContext(), web_page.class);
				Main.putExtra("url", "http://api.host.example/api/kidsdraw/notice.php");
				Main.putExtra("type", "notice");
				Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(Main);
				finish();
			}
		});
        
        // All three bgal buttons open web_best. Their pictures are filled in later by
        // setMainImage, records 0 to 2.
        btn_bgal1 = (ImageButton) findViewById(R.id.btn_bgal1);
        btn_bgal1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent Main = new Intent(getBaseContext(), web_best.class);
				Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(Main);
				finish();
			}
		});
        
        btn_bgal2 = (ImageButton) findViewById(R.id.btn_bgal2);
        btn_bgal2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent Main = new Intent(getBaseContext(), web_best.class);
				Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(Main);
				finish();
			}
		});
        
        btn_bgal3 = (ImageButton) findViewById(R.id.btn_bgal3);
        btn_bgal3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent Main = new Intent(getBaseContext(), web_best.class);
				Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(Main);
				finish();
			}
		});
        

        
        // All three ngal buttons open web_list, as btn_art does. Their pictures come from
        // setMainImage, records 3 to 5.
        btn_ngal1 = (ImageButton) findViewById(R.id.btn_ngal1);
        btn_ngal1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent Main = new Intent(getBaseContext(), web_list.class);
				Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(Main);
				finish();
			}
		});
        
        btn_ngal2 = (ImageButton) findViewById(R.id.btn_ngal2);
        btn_ngal2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent Main = new Intent(getBaseContext(), web_list.class);
				Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(Main);
				finish();
			}
		});
        
        btn_ngal3 = (ImageButton) findViewById(R.id.btn_ngal3);
        btn_ngal3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent Main = new Intent(getBaseContext(), web_list.class);
				Main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(Main);
				finish();
			}
		});
        
        

		mWebView = (WebView) findViewById(R.id.webView1);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setUseWideViewPort(true);
        
    	mWebView.setHorizontalScrollBarEnabled(false);
    	mWebView.setVerticalScrollbarOverlay(true);
    	mWebView.setInitialScale(50); //를 보시면 알겠지만 웹화면을 50%로 디스플레이 하도록 한것입니다 (이미지가 크면 50%로 표시됨)

    	// Passing true also removes the cached files on disk, so the banner is fetched again each
    	// time this screen is created.
    	mWebView.clearCache(true);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        
    	  // The bar shows while the page loads, and the page becomes visible only when progress
    	  // reaches 100, so a half-loaded banner stays hidden.
    	  mWebView.setWebChromeClient(new WebChromeClient() {
    		  public void onProgressChanged(WebView view, int newProgress) {
    			  progressBar1.setProgress(newProgress);
    			  if (newProgress == 100) {
    				  mWebView.setVisibility(View.VISIBLE);
    				  progressBar1.setVisibility(View.GONE);
  					} else {
  						mWebView.setVisibility(View.GONE);
  						progressBar1.setVisibility(View.VISIBLE);
  					}
    		  }
    	 });
        
        // On a load error, MyWebViewClient hides the page again and leaves the progress bar
        // showing.
        mWebView.setWebViewClient(new MyWebViewClient());
        String connectURL = "http://api.host.example/api/kidsdraw/top_banner.php";
        mWebView.loadUrl(connectURL);
        
    	// If the request throws, ret_gallery stays empty and no thumbnails are loaded.
    	String ret_gallery="";
    	try {
            String ConnectUrl = "http://api.host.example/api/kidsdraw/home_loading.php";
            ret_gallery = utils.http2str(this, ConnectUrl);
            
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	if(!ret_gallery.equals(""))
        setMainImage(ret_gallery);
        
        
    	
		// ret likewise stays empty on an exception, and then the notice and event lines keep their
		// layout text.
		String ret = "";
		try {
			String ConnectUrl = "http://api.host.example/api/kidsdraw/notice_check_read.php";
			ret = utils.http2str(this, ConnectUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The prefs store "kidsdraw_notice" keeps, under "wr_id", the id of the last notice shown.
		// It defaults to empty, so the first notice with a non-empty id always opens the dialog.
		SharedPreferences sp = getSharedPreferences("kidsdraw_notice", Activity.MODE_PRIVATE);
		String wr_id = sp.getString("wr_id", "");
		
		// The reply is read as records split by "@@", each with fields split by "/-/". The first
		// record is the notice (id, title, body) and the second is the event (id, title). For
		// example, "12/-/Title/-/Body@@7/-/Event" shows "Title", compares "12" with the stored id,
		// and shows "Event". A record with fewer fields, or a missing event record, is skipped.
		if(!"".equals(ret)){
			String[] ret2n = ret.split("@@");
			String[] ret2 = ret2n[0].split("/-/");
			if(ret2.length > 2){
				txt_notice_line.setText( ret2[1] );
				// The dialog opens only when the trimmed server id differs from the stored one.
				// Saving the id straight after showing the dialog keeps later launches quiet until
				// the server reports a different id. commit writes synchronously.
				if(!ret2[0].trim().equals(wr_id)){
					// The message joins the title and the body with no separator between them.
					Dialog_notice("새 공지사항", ret2[1]+ret2[2]);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("wr_id",ret2[0].trim());
					editor.commit();
				}
			}
			// A reply with no "@@" has only one record, so ret3 stays empty and the event line is
			// left unchanged.
			String[] ret3 = ret2n.length > 1 ? ret2n[1].split("/-/") : new String[0];
			if(ret3.length > 1) txt_event_line.setText( ret3[1] );
		}
		
    }
    
    /**
     * Starts a background thread that fills the bgal and ngal button backgrounds from the
     * "@@"-separated records in ret, then returns at once without waiting for it.
     */
    private void setMainImage(final String ret){
    	// This runs on the UI thread from onCreate, so the Handler is bound to the UI thread's
    	// Looper. Runnables posted to it can therefore touch the buttons.
    	final Handler h = new Handler();
		// The downloads run on this Thread, and each image is handed to the handler, which sets it
		// on its button on the UI thread.
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				
		            	// Records map to buttons by position. Indexes 0 to 2 fill the bgal buttons
		            	// and 3 to 5 fill the ngal buttons. Records past the sixth are still
		            	// fetched but not shown. The second "/-/" field is the thumbnail file
		            	// name; a record without it is skipped.
		            	String[] ret2 = ret.split("@@");
		            	for(int i=0;i<ret2.length;i++){
		        		String[] ret3 = ret2[i].split("/-/");
		        		if(ret3.length < 2) continue;
		        		Bitmap d = getImageBitmap("http://api.host.example/api/kidsdraw/data/thumb/"+ret3[1] );
		        		 final Drawable d2 = new BitmapDrawable(d);
		        		 // i changes on every pass, so it is copied into the final n that the
		        		 // posted runnable captures.
		        		 final int n = i;
		        		 h.post(new Runnable(){
		        		 	public void run() {
		        		 		if(n==0) btn_bgal1.setBackgroundDrawable(d2);
		        		 		else if(n==1) btn_bgal2.setBackgroundDrawable(d2);
		        		 		else if(n==2) btn_bgal3.setBackgroundDrawable(d2);
		        		 		else if(n==3) btn_ngal1.setBackgroundDrawable(d2);
		        		 		else if(n==4) btn_ngal2.setBackgroundDrawable(d2);
		        		 		else if(n==5) btn_ngal3.setBackgroundDrawable(d2);
		        		 	}
		        		 });
		        		    try {
		        		    	// After each post the thread waits 100 ms before the next
		        		    	// download. An interrupt is only logged, and the loop goes on.
		        		    	Thread.sleep(100);
		        		        
		        		    } catch (InterruptedException e) {
		        		        e.printStackTrace();
		        		    }
		            	
				 }
		            	
		            }
		      
		});
		
		t.start();
    }
    
    /**
     * Opens the URL with 1-second connect and read timeouts and decodes the whole stream into a
     * Bitmap. A timeout or other IOException is logged and gives null, and a stream that
     * BitmapFactory cannot decode also gives null.
     */
    private Bitmap getImageBitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();

            conn.setConnectTimeout(1000);
            conn.setReadTimeout(1000);
            conn.connect();
            
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (IOException e) {
            Log.e("", "Error getting bitmap", e);
        }
        return bm;
    }
    
    /**
     * Restores the loading state when the banner page fails.
     */
    private class MyWebViewClient extends WebViewClient {
    	public MyWebViewClient() {}
    	@Override
    	public void onReceivedError(WebView view, int errorCode,
    	  String description, String failingUrl) {
    	 // The codes reported here are WebViewClient's negative ERROR_ constants, so this branch
    	 // runs on each reported error.
    	 if(errorCode!=200){
    		 mWebView.setVisibility(View.GONE);
    		 progressBar1.setVisibility(View.VISIBLE);
    	 }
    	}
    }

    /**
     * Shows a dialog with the app icon, the given title and text, and one button that only
     * dismisses it. It is used for new notices.
     */
    private void Dialog_notice(String title, String text){
    	AlertDialog.Builder ad = new AlertDialog.Builder(this);
    	ad.setIcon(R.drawable.icon);
    	ad.setTitle(title);
    	ad.setMessage(text);
    	ad.setPositiveButton("확인", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
            }
        });
    	ad.create();
    	ad.show();
	}
    
    /**
     * Same as Dialog_notice, but without the icon.
     */
    private void showDialog(String title, String text){
    	AlertDialog.Builder ad = new AlertDialog.Builder(this);
    	ad.setTitle(title);
    	ad.setMessage(text);
    	ad.setPositiveButton("확인", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
            }
        });
    	ad.create();
    	ad.show();
	}
    
    /**
     * The dialog cannot be cancelled, so the back key or a touch outside it does not dismiss it.
     * The positive button finishes the activity and then ends the whole process with
     * System.exit(0). The negative button only closes the dialog.
     */
    private void DialogExit(){
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        // Set the action buttons
        alt_bld.setMessage("프로그램을 종료합니다.")
        	.setCancelable(false)
        	.setPositiveButton("예", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                    System.runFinalizersOnExit(true); 
                    System.exit(0);
                }
            })
            .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                }
            });

        AlertDialog alert = alt_bld.create();
        // Set the title for the Alert Dialog 
        alert.setTitle("너도나도 재미있는 색칠놀이");
        // Set the Icon for the Dialog 
        alert.setIcon(R.drawable.icon);
        alert.show();
    }
    
    /**
     * The back key opens the exit dialog instead of closing the screen. Every other key goes to
     * the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) { 
    		DialogExit();
    	} else {
    		super.onKeyDown(keyCode, event);
    	}
    	return false;
    }
    
}
