/*
 * Exercises uploading a drawing, the home screen, the artists', best and wallpaper galleries and
 * the plain web page screen, all under Robolectric with native graphics. The upload helper writes
 * a red 200×200 PNG, sends it through ArtWrite and reads the newest record back from
 * home_loading.php. Gallery pages are driven by calling their "HybridApp" JavaScript bridge by
 * reflection, as the page's script would. Wallpapers are read from WallpaperStandIn.wallpaper,
 * which is reset before each test so every test starts with none set. Tests that need a failing or
 * odd server wrap their steps in Screens.otherServer.
 */
package com.evratec.kidsdraw_world;

import static com.evratec.kidsdraw_world.EditTest.yes;
import static com.evratec.kidsdraw_world.MemberTest.app;
import static com.evratec.kidsdraw_world.MemberTest.lastMessage;
import static com.evratec.kidsdraw_world.MemberTest.member;
import static com.evratec.kidsdraw_world.MemberTest.newMember;
import static com.evratec.kidsdraw_world.MemberTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Uploads, home, the galleries with their wallpapers, and the web pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperStandIn.class)
public class GalleryTest {

	/**
	 * Base URL of uploaded pictures; tests append either the picture number plus ".png" or the
	 * file name from a home_loading.php record.
	 */
	static final String DATA = "http://gallery.example/api/kidsdraw_world/data/";

	/** Sends a red drawing saved in kidsdraw/ to the gallery through ArtWrite; returns its number. */
	static String upload(String subject) throws Exception {
		// Same folder EditTest uses; mkdirs because a fresh test may not have created it yet.
		File folder = EditTest.folder();
		folder.mkdirs();
		// nanoTime keeps every upload's file name distinct, so uploads from different tests never
		// overwrite each other.
		String name = System.nanoTime() + ".png";
		Bitmap drawing = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// A solid red fill lets tests prove a thumbnail or wallpaper came from this upload by
		// checking one pixel equals Color.RED.
		drawing.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(new File(folder, name));
		drawing.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Only the bare file name goes in the "file" extra; the file itself sits in
		// EditTest.folder().
		ArtWrite write = Screens.start(new Intent(app(), ArtWrite.class).putExtra("file", name));
		((EditText) write.findViewById(R.id.name)).setText("Kim");
		((EditText) write.findViewById(R.id.subject)).setText(subject);
		write.findViewById(R.id.btn_send).performClick();
		// 1500 ms of main-looper time lets the send and its follow-up steps finish before the
		// newest record is read.
		Screens.idle(1500);
		String newest = utils.http2str(app(), "http://api.host.example/api/kidsdraw/home_loading.php");
		// The reply's first "/-/" field is the newest picture's number; records are joined by "@@"
		// after that, so a reply starting "17/-/…" yields "17".
		return newest.split("/-/")[0];
	}

	static WebView web(Activity screen) {
		// Every web screen tested here keeps its WebView under the webView1 id.
		return (WebView) screen.findViewById(R.id.webView1);
	}

	static String loaded(Activity screen) {
		// The shadow keeps only the last loadUrl, so after a tab click this is that tab's URL.
		return shadowOf(web(screen)).getLastLoadedUrl();
	}

	/** Calls setMessage on the bridge that the screen registered as "HybridApp", as its page would. */
	static void page(Activity screen, Object... args) throws Exception {
		bridge(screen, "setMessage", args);
	}

	static void bridge(Activity screen, String call, Object... args) throws Exception {
		// The object the screen registered with addJavascriptInterface under the name its pages
		// call.
		Object bridge = shadowOf(web(screen)).getJavascriptInterface("HybridApp");
		for (Method m : bridge.getClass().getMethods()) {
			// Methods are matched by name and argument count only, so every overload with that
			// count is invoked; if none matches, nothing is called and no error is raised.
			if (m.getName().equals(call) && m.getParameterTypes().length == args.length) {
				// Needed when the bridge's own class is not public, even though the method is.
				m.setAccessible(true);
				m.invoke(bridge, args);
			}
		}
		// Runs what the bridge call posted to the main thread, such as a confirmation dialog,
		// before the caller asserts.
		Screens.idle(0);
	}

	static Bitmap wallpaper() {
		return WallpaperStandIn.wallpaper;
	}

	@Before
	public void noWallpaperYet() {
		// The field is static and outlives each test, so a wallpaper set earlier would make later
		// assertNull checks fail.
		WallpaperStandIn.wallpaper = null;
	}

	@Test
	public void savedDrawingSentWithTitleReachesTheGallery() throws Exception {
		newMember("Kim");
		String num = member().getString("num", "");
		// The drawing must be saved before Write is pressed, so that ArtWrite has a file to send.
		drawmain draw = DrawTest.openPicture("all", 2);
		draw.findViewById(R.id.btn_save).performClick();
		draw.findViewById(R.id.btn_write).performClick();
		ArtWrite write = Screens.next(draw);
		// The name field is prefilled from the member stored by newMember.
		assertEquals("Kim", ((EditText) write.findViewById(R.id.name)).getText().toString());
		write.findViewById(R.id.btn_send).performClick();
		// Sending with an empty subject only shows this prompt; the screen stays open for the
		// second send.
		assertEquals("제목을 입력하세요.", lastMessage());

		((EditText) write.findViewById(R.id.subject)).setText("My cat");
		write.findViewById(R.id.btn_send).performClick();
		// Only the first "@@" record is used, which is the upload just sent.
		String newest = utils.http2str(app(), "http://api.host.example/api/kidsdraw/home_loading.php").split("@@")[0];
		// The second "/-/" field is the stored file name under DATA.
		String file = newest.split("/-/")[1];
		Bitmap sent = android.graphics.BitmapFactory.decodeStream(new java.net.URL(DATA + file).openStream());
		// The sent picture has the drawing view's width, so the drawing is saved at the size it is
		// shown.
		assertEquals(DrawTest.view(draw).getWidth(), sent.getWidth());
		// The member's state record is read right after the upload; its third field is 1 following
		// this member's one upload.
		assertEquals("0/-/0/-/1/-/0", utils.http2str(app(), "http://app-server.example/api/kidsdraw/ngal_my_state.php?user_num=" + num));
		Screens.idle(1500);
		// The move to web_list happens only after the 1500 ms wait.
		assertEquals("web_list", Screens.nextName(write));
	}

	@Test
	public void homeShowsNewestThumbnailsAndNoticeOnce() throws Exception {
		upload("Sun");
		home first = Screens.start(new Intent(app(), home.class));
		// The thumbnail is drawn asynchronously, so the test waits until the 200-pixel-wide upload
		// appears scaled to 100.
		DrawTest.await(() -> thumb(first).getWidth() == 100);
		assertEquals(Color.RED, thumb(first).getPixel(50, 50));
		assertEquals("Welcome to Kids Draw", text(first, R.id.txt_notice_line));
		assertEquals("Drawing contest this month", text(first, R.id.txt_event_line));
		// The notice dialog joins the notice title and its body with a newline.
		assertEquals("Welcome to Kids Draw\nColour a picture and share it in the gallery.", lastMessage());

		int shown = ShadowDialog.getShownDialogs().size();
		home second = Screens.start(new Intent(app(), home.class));
		// A second start of home shows no new dialog, so the notice appears only once.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());

		second.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Back on home shows a quit message.
		assertEquals("프로그램을 종료합니다.", lastMessage());
	}

	static Bitmap thumb(home screen) {
		// The first gallery button shows the newest thumbnail as its background.
		return ((BitmapDrawable) screen.findViewById(R.id.btn_bgal1).getBackground()).getBitmap();
	}

	@Test
	public void homeOpensWithANoticeReplyOfOneRecordOrFewFields() throws Exception {
		// A single record of three fields: the notice line takes the title, and the dialog message
		// here is title and body run together.
		Screens.otherServer("12/-/Title/-/Body", () -> {
			home screen = Screens.start(new Intent(app(), home.class));
			assertEquals("Title", text(screen, R.id.txt_notice_line));
			assertEquals("TitleBody", lastMessage());
		});
		Screens.otherServer("Closed today", () -> {
			home screen = Screens.start(new Intent(app(), home.class));
			// A reply with no "/-/" separator must not make home finish.
			assertEquals(false, screen.isFinishing());
		});
	}

	@Test
	public void artistsGalleryTabsAndWallpaper() throws Exception {
		String picture = upload("Sea");
		// With num set to 42, every gallery URL below carries user_num=42.
		member().edit().putString("num", "42").commit();
		web_list list = Screens.start(new Intent(app(), web_list.class));
		assertEquals("http://gallery.example/api/kidsdraw_world/ngal_list.php?user_num=42", loaded(list));
		list.findViewById(R.id.btn_tab2).performClick();
		assertEquals("http://gallery.example/api/kidsdraw_world/ngal_list.php?mode=mypic&user_num=42", loaded(list));
		list.findViewById(R.id.btn_tab5).performClick();
		assertEquals("http://gallery.example/api/kidsdraw_world/ngal_record.php?user_num=42", loaded(list));

		page(list, DATA + picture + ".png", "Kim");
		// The bridge call alone sets nothing; the wallpaper is set only after the confirmation is
		// accepted.
		assertNull(wallpaper());
		yes();
		// The wallpaper is scaled to the display width rather than kept at the upload's 200
		// pixels.
		assertEquals(list.getWindowManager().getDefaultDisplay().getWidth(), wallpaper().getWidth());
		assertEquals(Color.RED, wallpaper().getPixel(wallpaper().getWidth() / 2, wallpaper().getHeight() / 2));
	}

	@Test
	public void bestGalleryTabsAndWallpaper() throws Exception {
		String picture = upload("Tree");
		web_best best = Screens.start(new Intent(app(), web_best.class));
		// No member number is stored in this test, so user_num is left empty.
		assertEquals("http://mobile.appserver.example/api/kidsdraw_world/ngal_list.php?mode=best&user_num=", loaded(best));
		best.findViewById(R.id.btn_tab3).performClick();
		assertEquals("http://mobile.appserver.example/api/kidsdraw_world/ngal_list.php?mode=fame&user_num=", loaded(best));
		page(best, DATA + picture + ".png", "Kim");
		yes();
		assertEquals(Color.RED, wallpaper().getPixel(wallpaper().getWidth() / 2, wallpaper().getHeight() / 2));
	}

	@Test
	public void bestFromHomeAndThePagesMenuCallKeepTheirScreens() throws Exception {
		web_best best = Screens.start(new Intent(app(), web_best.class).putExtra("from_mode", "home"));
		// The "home" from_mode makes web_best open the gift page instead of the best list.
		assertEquals("http://mobile.appserver.example/api/kidsdraw/ngal_gift_my.php?mode=gift&user_num=", loaded(best));
		bridge(best, "setMsgMenu", "gift");
		web_list list = Screens.start(new Intent(app(), web_list.class));
		bridge(list, "setMsgMenu", "mypic");
		// setMsgMenu calls from the pages must leave both screens running.
		assertEquals(false, best.isFinishing() || list.isFinishing());
	}

	@Test
	public void wallpaperThatCannotBeDownloadedIsReportedAndNothingIsSet() throws Exception {
		String picture = DATA + upload("Moon") + ".png";
		web_list list = Screens.start(new Intent(app(), web_list.class));
		web_best best = Screens.start(new Intent(app(), web_best.class));
		bg_view view = Screens.start(new Intent(app(), bg_view.class).putExtra("filename", picture).putExtra("name", "Kim"));
		view.findViewById(R.id.btn_set_bg).performClick();
		// One wallpaper is set first, with the server up.
		yes();
		// Clears that wallpaper, so the closing assertNull checks only the attempts made with no
		// server.
		WallpaperStandIn.wallpaper = null;
		// With a null reply there is no server at all, so every download attempt fails.
		Screens.otherServer(null, () -> {
			page(list, picture, "Kim");
			yes();
			assertEquals("The picture could not be downloaded.", lastMessage());
			page(best, picture, "Kim");
			yes();
			assertEquals("The picture could not be downloaded.", lastMessage());
			view.findViewById(R.id.btn_set_bg).performClick();
			yes();
			// bg_view reports the failure with its own message, unlike the two gallery screens.
			assertEquals("이미지를 받지 못했습니다.", lastMessage());
		});
		assertNull(wallpaper());
	}

	@Test
	public void wallpaperListOpensViewWhichSetsIt() throws Exception {
		String picture = upload("Sky");
		bg_list list = Screens.start(new Intent(app(), bg_list.class).putExtra("page", "2"));
		assertEquals("http://mobile.example/api/kidsdraw/nbg_list.php?page=2", loaded(list));
		// The wallpaper list's bridge takes five arguments: picture URL, title, artist, picture
		// number and the list's page.
		page(list, DATA + picture + ".png", "Sky", "Kim", picture, "2");
		bg_view view = Screens.next(list);
		// The title from the bridge call is shown after a fixed prefix.
		assertEquals("작품명:Sky", text(view, R.id.txt_title));
		Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.picture)).getDrawable()).getBitmap();
		// The preview keeps the upload's full 200-pixel width, unlike the wallpaper, which is
		// scaled.
		assertEquals(200, shown.getWidth());
		view.findViewById(R.id.btn_set_bg).performClick();
		yes();
		assertEquals(Color.RED, wallpaper().getPixel(wallpaper().getWidth() / 2, wallpaper().getHeight() / 2));
		view.findViewById(R.id.bg_btn_back).performClick();
		// Back reopens the list with the page it came from, so the user returns to page 2.
		assertEquals("2", shadowOf(view).getNextStartedActivity().getStringExtra("page"));
	}

	@Test
	public void webPageShowsTitleOfItsTypeAndLoadsItsUrl() {
		String[] types = {"notice", "agree", "help", "share", "fame", "request"};
		// Each title drawable sits at the same index as its type in types.
		int[] titles = {R.drawable.tit_notice, R.drawable.tit_gaib, R.drawable.tit_guide, R.drawable.tit_share,
				R.drawable.tit_fame, R.drawable.tit_suggestion};
		for (int i = 0; i < types.length; i++) {
			String url = "http://app-server.example/api/kidsdraw_world/" + types[i] + ".php";
			web_page page = Screens.start(new Intent(app(), web_page.class).putExtra("url", url).putExtra("type", types[i]));
			ImageView title = (ImageView) page.findViewById(R.id.top_title);
			assertEquals(titles[i], shadowOf(title.getDrawable()).getCreatedFromResId());
			assertEquals(url, loaded(page));
		}
	}
}
