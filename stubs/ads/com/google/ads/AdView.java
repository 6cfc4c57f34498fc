/*
 * Stand-in for the ad SDK's AdView (an ad service, not rebuilt): a plain empty view that AD_rotate
 * adds to its banner container; it fetches and shows no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
