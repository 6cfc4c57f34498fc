/*
 * Shows a splash screen for 2000 ms and then switches to piclist. onDestroy cancels the pending
 * switch if the screen closes first. The class also holds static helpers that read the installed
 * version name and fetch a version string from the server. It also has a dialog that offers either
 * a store update or going on to piclist, and a network check. None of these is called from the
 * lifecycle methods here.
 */
package com.evratec.kidsdraw_world;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

public class intro extends Activity {
	
	ImageView main_img;
	/**
	 * The field is set when the activity is created on the main thread, so r runs on the UI
	 * thread.
	 */
	Handler mHandler = new Handler();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);
      
        // After a 2000 ms splash, r opens piclist and closes this screen. If the activity is
        // finished sooner, onDestroy removes the posted runnable.
        mHandler.postDelayed(r, 2000);
       
    }
    
    Runnable r = new Runnable() {
		@Override
    	public void run() {
    			// Finishing after starting piclist means the back key in piclist does not return
    			// to the splash.
    			Intent intent = new Intent(intro.this, piclist.class);
        		startActivity(intent);
        		finish();
    	}
    };
    
    public void animate() 
    {
    }
    
    public void onStop()
    {
    	super.onStop();
    }
    
    public void onDestroy()
    {
    	// Removing r first keeps a splash that is already destroyed from starting piclist later.
    	mHandler.removeCallbacks(r);
    	super.onDestroy();
    }
    

	//패키지 VersionName 가져오기
	public static String getVersionName(Context context) {
		// Stays null if the package manager cannot find this package, so callers may get null.
		String s = null;
	    try {
	        PackageInfo pi;
	        pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	        s = pi.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	    }
	    return s;
	}
	
	 // 서버 URL 소스 가져오기
	public static  String getVersionServer(Context context) {
		// Returns the server reply, or an empty string if the request throws.
		String ret="";
		try {
            String ConnectUrl = "http://api.host.example/api/kidsdraw_world/version.php";
            ret = utils.http2str(context, ConnectUrl);
            
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return ret;
	}
	
    private void showDialog(String title, String text){
    	AlertDialog.Builder ad = new AlertDialog.Builder(this);
    	ad.setTitle(title);
    	ad.setMessage(text);
    	// Update opens the store page for this package and closes the splash. Pass goes on to
    	// piclist in the same way as r.
    	ad.setPositiveButton("Update", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				Uri uri = Uri.parse("https://market.android.com/details?id=com.evratec.kidsdraw_world");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
				dialog.dismiss();
				finish();
            }
        });
    	ad.setNegativeButton("Pass", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(intro.this, piclist.class);
        		startActivity(intent);
        		finish();
				dialog.dismiss();
				
            }
        });
    	ad.create();
    	ad.show();
	}
    
    /**
     * Returns true only when the active network is available, is Wi-Fi, mobile or WiMAX, and is
     * CONNECTED or CONNECTING. With no manager, no active network, another type or another state,
     * it returns false.
     */
    private boolean isWifiConnected() {
        ConnectivityManager connMgr 
                  = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if(info != null) {
                     if (info.isAvailable()) {
                         if(info.getType() == ConnectivityManager.TYPE_WIFI) {
                             if(info.getState() == NetworkInfo.State.CONNECTED)
                                 return true;
                             else if (info.getState() == NetworkInfo.State.CONNECTING)
                                 return true;
                         } else if(info.getType() == ConnectivityManager.TYPE_MOBILE) {
                             if(info.getState() == NetworkInfo.State.CONNECTED)
                                 return true;
                             else if (info.getState() == NetworkInfo.State.CONNECTING)
                                 return true;
                         } else if(info.getType() == ConnectivityManager.TYPE_WIMAX) {
                             if(info.getState() == NetworkInfo.State.CONNECTED)
                                 return true;
                             else if (info.getState() == NetworkInfo.State.CONNECTING)
                                 return true;
                         }
                     }
            }
        }
        return false;
    }
	
    
}
