/*
 * Tests the path from piclist's camera button to drawmain: the album choice, the picked image's
 * URI, the crop request and its returned bitmap. importPhoto drives that flow through Robolectric
 * shadows and feeds photo() back as the crop result. choose taps one option in drawmain's select
 * dialog and hands back the kidsView. The tests then read pixels of its mBack bitmap to check what
 * each option produced.
 */
package com.evratec.kidsdraw_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A photo imported from piclist's camera button and turned into a picture to colour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

	/** A light photo with a dark square in it, so that it has an edge. */
	static Bitmap photo() {
		// The square spans 100 to 249 on both axes, so (175,175) is its centre and (100,175) lies
		// on its left edge, while (20,20) is plain background.
		Bitmap photo = Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xfff0d060);
		for (int y = 100; y < 250; y++) for (int x = 100; x < 250; x++) photo.setPixel(x, y, 0xff203080);
		return photo;
	}

	/** From btn_camera through "Import from album", the pick and the crop to drawmain with its select dialog. */
	static drawmain importPhoto() {
		piclist list = Screens.start(new Intent(RuntimeEnvironment.getApplication(), piclist.class));
		// In the dialog that opens, the neutral button is the album choice.
		list.findViewById(R.id.btn_camera).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Screens.idle(0);
		// Results are fed back to the intents piclist started: first the pick, answered with a
		// media URI, then the crop, answered with the photo in its "data" extra.
		Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(list).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
		return DrawTest.shown(Screens.next(list));
	}

	static kidsView choose(drawmain draw, int choice) {
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		return DrawTest.view(draw);
	}

	@Test
	public void cameraButtonImportsAPhotoAsAPictureToColour() {
		drawmain draw = importPhoto();
		String file = draw.getIntent().getStringExtra("camera_file");
		File temp = new File(Environment.getExternalStorageDirectory(), "kidsdraw/.temp");
		// The camera file must be written directly inside kidsdraw/.temp and must exist as a file.
		assertEquals(temp.getPath(), new File(file).getParent());
		assertTrue(new File(file).isFile());
		kidsView view = choose(draw, R.id.goColor);
		assertEquals(0xfff0d060, view.mBack.getPixel(20, 20));
		assertEquals(0xff203080, view.mBack.getPixel(175, 175));
	}

	@Test
	public void threeChoicesGiveColourLineDrawingAndFadedGrey() {
		kidsView lines = choose(importPhoto(), R.id.goBorder);
		int flat = lines.mBack.getPixel(20, 20), edge = lines.mBack.getPixel(100, 175);
		// In the line drawing the flat background is light and the square's edge is dark. Red
		// equals blue there, so the result is grey, not the photo's yellow.
		assertTrue(Color.red(flat) > 200 && Color.red(edge) < 80);
		assertEquals(Color.red(flat), Color.blue(flat));

		kidsView grey = choose(importPhoto(), R.id.goGray);
		int light = grey.mBack.getPixel(20, 20), dark = grey.mBack.getPixel(175, 175);
		assertEquals(Color.red(light), Color.blue(light));
		assertEquals(Color.red(dark), Color.green(dark));
		// The grey choice keeps the dark square above 0x60 and darker than the background. It also
		// differs from the line drawing at the same background pixel.
		assertTrue(Color.red(dark) > 0x60 && Color.red(dark) < Color.red(light));
		assertNotEquals(flat, light);
	}
}
