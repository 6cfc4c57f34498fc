package com.evratec.kidsdraw_world;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's wallpaper service: Robolectric 4.18.1's own wallpaper shadow cannot
 * load on SDK 35, so this one keeps the bitmap that the app sets.
 */
@Implements(WallpaperManager.class)
public class WallpaperStandIn {
	/**
	 * Static, so a test reads the last bitmap set through any WallpaperManager; it stays until set
	 * again.
	 */
	static Bitmap wallpaper;

	/**
	 * Does nothing, so no dimensions are kept.
	 */
	@Implementation
	protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
	}

	@Implementation
	protected void setBitmap(Bitmap bitmap) {
		wallpaper = bitmap;
	}
}
