/*
 * Places a banner AdView into the activity's admob_adview layout as soon as the object is
 * constructed, using the key from the admob_key string resource.
 */
package com.evratec.kidsdraw_world;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AD_rotate {
	private AdView adView = null;
	private LinearLayout mob_adView;
	private String admob_key;
	private String adcube_key = "";
	private Activity activity;

	public AD_rotate(Activity main) {
		activity = main;

		admob_key = activity.getBaseContext().getString(R.string.admob_key);

		mob_adView = (LinearLayout) main.findViewById(R.id.admob_adview);

		startAdmob();
	}

	/**
	 * Needs mob_adView set first, because the new view is attached to it before the ad request is
	 * sent.
	 */
	private void startAdmob() {
		adView = new AdView(activity, AdSize.BANNER, admob_key);
		mob_adView.addView(adView);
		adView.loadAd(new AdRequest());
	}


	public void destory() {
	}

}
