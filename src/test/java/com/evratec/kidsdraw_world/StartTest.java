/*
 * Checks that the launcher intent opens intro and then piclist after the splash, that piclist's
 * category buttons filter its grid and switch button images, and that back in piclist asks before
 * quitting. A last test starts every activity in the manifest with the extras any of them reads,
 * and checks each gets a layout and, where it has a banner, an AdView.
 */
package com.evratec.kidsdraw_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start, browsing, the quit dialog, and every screen of the manifest opening with its layout and banner. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsIntroWhichOpensPiclistAfterSplash() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evratec.kidsdraw_world");
		intro splash = Screens.start(launch);
		// Nothing opens right away; piclist starts only after the 2000 ms splash, and intro then
		// finishes.
		assertNull(Screens.nextName(splash));
		Screens.idle(2000);
		assertEquals("piclist", Screens.nextName(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void categoryButtonSwapsGridAndOnImage() {
		piclist list = Screens.start(new Intent(RuntimeEnvironment.getApplication(), piclist.class));
		GridView grid = (GridView) list.findViewById(R.id.gridview);
		// With no category chosen, the grid holds every picture.
		assertEquals(new picture().length(), grid.getAdapter().getCount());
		assertEquals(R.drawable.bt01_on, backgroundOf(list, R.id.btn_cate01));

		list.findViewById(R.id.btn_cate05).performClick();
		// Button 05 selects category 4, one less than its number.
		assertEquals(new picture().cate_length(4), grid.getAdapter().getCount());
		assertEquals(R.drawable.bt05_on, backgroundOf(list, R.id.btn_cate05));
		// The previously selected button goes back to its normal background.
		assertEquals(R.xml.bt01, backgroundOf(list, R.id.btn_cate01));
	}

	@Test
	public void backInPiclistAsksToQuit() {
		piclist list = Screens.start(new Intent(RuntimeEnvironment.getApplication(), piclist.class));
		list.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		// The back key shows a quit dialog rather than closing.
		assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void everyScreenOfTheManifestOpens() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ActivityInfo[] screens = pm.getPackageInfo("com.evratec.kidsdraw_world", PackageManager.GET_ACTIVITIES).activities;
		// The manifest declares 16 activities; a new one makes this fail until the count is
		// changed.
		assertEquals(16, screens.length);
		for (ActivityInfo info : screens) {
			// One intent carries every extra any screen reads, so each screen starts without
			// missing data.
			Intent intent = new Intent().setClassName(info.packageName, info.name)
					.putExtra("cate", "all").putExtra("position", 2).putExtra("file", "").putExtra("camera_file", "")
					.putExtra("url", "http://app-server.example/api/kidsdraw_world/help.php").putExtra("type", "help");
			Activity screen = Screens.start(intent);
			ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
			assertTrue(info.name, content.getChildCount() > 0);
			ViewGroup banner = (ViewGroup) screen.findViewById(R.id.admob_adview);
			// Only screens that have a banner container are checked for an AdView as its first
			// child.
			if (banner != null) assertTrue(info.name, banner.getChildAt(0) instanceof com.google.ads.AdView);
		}
	}

	private static int backgroundOf(Activity activity, int id) {
		ImageButton button = (ImageButton) activity.findViewById(id);
		// Reports which drawable resource the button's background came from.
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}
}
