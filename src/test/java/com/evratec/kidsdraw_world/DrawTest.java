/*
 * Tests drawing on drawmain through its kidsView, and holds helpers that EditTest and CameraTest
 * share. openPicture starts piclist, taps a grid cell and returns the drawmain it starts, after
 * shown has drawn the view once so that its bitmaps exist. stroke and line feed touch events, and
 * await polls while the drawing thread works. changedAlongRow counts pixels where mBack no longer
 * matches backImage, which is how the tests see paint arrive or go away.
 */
package com.evratec.kidsdraw_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageButton;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A picture opened from the list and coloured with each tool. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawTest {

	static final int WHITE = Color.WHITE;

	/** Opens the picture at a cell of piclist's grid, in the given category, as a tap does. */
	static drawmain openPicture(String category, int cell) {
		piclist list = Screens.start(new Intent(RuntimeEnvironment.getApplication(), piclist.class)
				.putExtra("cate", category));
		GridView grid = (GridView) list.findViewById(R.id.gridview);
		// The cell index is the position passed to performItemClick; no view or id is given.
		grid.performItemClick(null, cell, 0);
		return shown(Screens.next(list));
	}

	static kidsView view(drawmain draw) {
		return (kidsView) draw.findViewById(R.id.kidsView01);
	}

	/** Draws drawmain's canvas once, as the screen's first frame does, so that it has its bitmap. */
	static drawmain shown(drawmain draw) {
		kidsView view = view(draw);
		// Drawing once into a throwaway canvas of the view's size is enough; the bitmap drawn into
		// is discarded.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		return draw;
	}

	/** A finger put down at the first point, moved through the others and lifted at the last. */
	static void stroke(kidsView view, float... xy) {
		// All events share downTime t. Each event time is t plus an array index, so times grow
		// along the stroke.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		// Pairs between the first and the last become moves. With a single point, down and up fall
		// on the same spot and no move is sent.
		for (int i = 2; i < xy.length - 2; i += 2) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
		Screens.idle(0);
	}

	/** A finger drawn along a row from x0 to x1, reporting every 10 pixels as a screen does. */
	static void line(kidsView view, int x0, int y, int x1) {
		// Example: line(view, 10, 20, 110) makes (100/10+1)*2 = 22 floats, which is 11 points at x
		// = 10, 20 … 110. The step is x0 + i*5 because i advances by 2 per point, giving 10 pixels
		// between points.
		float[] xy = new float[((x1 - x0) / 10 + 1) * 2];
		for (int i = 0; i < xy.length; i += 2) {
			xy[i] = x0 + i * 5;
			xy[i + 1] = y;
		}
		stroke(view, xy);
	}

	/** Lets the drawing thread and the main looper run until the condition holds. */
	static void await(BooleanSupplier done) {
		// Fails after 20 seconds. Each round sleeps 20 ms for the drawing thread and then runs the
		// main looper. One more idle after the condition holds lets posted work finish.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			Screens.idle(10);
		}
		Screens.idle(10);
	}

	static int changedAlongRow(kidsView view, int y, int from, int to) {
		int changed = 0;
		// Counts from x = from inclusive to x = to exclusive. Zero means the row shows only the
		// picture.
		for (int x = from; x < to; x++) {
			if (view.mBack.getPixel(x, y) != view.backImage.getPixel(x, y)) changed++;
		}
		return changed;
	}

	@Test
	public void tapOnCellOpensThatPictureToColour() {
		drawmain draw = openPicture("cate02", 3);
		kidsView view = view(draw);
		Intent started = draw.getIntent();
		assertEquals(3, started.getIntExtra("position", -1));
		assertEquals("cate02", started.getStringExtra("cate"));
		assertEquals("", started.getStringExtra("file"));
		assertEquals("", started.getStringExtra("camera_file"));
		// Category "cate02" is checked against cate_position(2, 3). The centre of that resource
		// must land at the view's centre, while a corner pixel stays white.
		Bitmap expected = ((BitmapDrawable) draw.getResources().getDrawable(new picture().cate_position(2, 3))).getBitmap();
		int cx = view.getWidth() / 2, cy = view.getHeight() / 2;
		assertEquals(expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2), view.mBack.getPixel(cx, cy));
		assertEquals(WHITE, view.mBack.getPixel(2, 2));
	}

	@Test
	public void secondCellOfAllOpensNothing() {
		piclist list = Screens.start(new Intent(RuntimeEnvironment.getApplication(), piclist.class));
		((GridView) list.findViewById(R.id.gridview)).performItemClick(null, 1, 0);
		assertEquals(null, Screens.nextName(list));
	}

	@Test
	public void penAndBrushColourTheirPath() throws Exception {
		drawmain draw = openPicture("all", 2);
		final kidsView view = view(draw);
		draw.findViewById(R.id.btn_tool1).performClick();
		line(view, 10, 20, 110);
		// More than 80 of the 85 pixels from x 15 to 99 must change. The pixel at y 60 must stay
		// white, so the stroke stays near its row.
		await(() -> changedAlongRow(view, 20, 15, 100) > 80);
		assertEquals(WHITE, view.mBack.getPixel(60, 60));

		draw.findViewById(R.id.btn_tool2).performClick();
		line(view, 10, 80, 110);
		await(() -> changedAlongRow(view, 80, 15, 100) > 80);
		// Each stroke adds one entry to drawlist, and an entry must serialise without error.
		assertEquals(2, view.drawlist.size());
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(view.drawlist.get(1));
	}

	@Test
	public void crayonAndSpraySpeckleTheirPath() {
		drawmain draw = openPicture("all", 2);
		final kidsView view = view(draw);
		draw.findViewById(R.id.btn_tool3).performClick();
		line(view, 10, 20, 200);
		await(() -> changedAlongRow(view, 25, 10, 200) > 5);
		int crayon = changedAlongRow(view, 25, 10, 200);
		// Crayon changes fewer than 150 of the 190 pixels on a row 5 below its stroke, so its mark
		// is broken rather than solid.
		assertTrue(crayon < 150);

		draw.findViewById(R.id.btn_tool4).performClick();
		line(view, 10, 80, 200);
		await(() -> changedAlongRow(view, 85, 10, 200) > 0);
		assertTrue(changedAlongRow(view, 85, 10, 200) < 100);
	}

	@Test
	public void eraserBringsBackThePicture() {
		drawmain draw = openPicture("all", 2);
		final kidsView view = view(draw);
		draw.findViewById(R.id.btn_tool1).performClick();
		line(view, 10, 30, 150);
		await(() -> changedAlongRow(view, 30, 20, 140) > 100);

		draw.findViewById(R.id.btn_erase).performClick();
		line(view, 0, 25, 160);
		// The erase stroke at y 25 must bring all of row 30, 5 pixels below it, back to backImage.
		await(() -> changedAlongRow(view, 30, 20, 140) == 0);
	}

	@Test
	public void fillRecoloursTheTouchedRegionUpToItsEdge() {
		drawmain draw = openPicture("all", 2);
		final kidsView view = view(draw);
		draw.findViewById(R.id.btn_tool5).performClick();
		final int cx = view.getWidth() / 2, cy = view.getHeight() / 2;
		int before = view.mBack.getPixel(cx, cy);
		stroke(view, cx, cy);
		await(() -> view.mBack.getPixel(cx, cy) != before);
		// After the fill, a pixel 40 right of and 20 below the tap has the same colour as the
		// tapped one. Pixels near the top-left corner and the right edge stay white.
		assertEquals(view.mBack.getPixel(cx, cy), view.mBack.getPixel(cx + 40, cy + 20));
		assertEquals(WHITE, view.mBack.getPixel(3, 3));
		assertEquals(WHITE, view.mBack.getPixel(view.getWidth() - 3, cy));
	}

	@Test
	public void floodFillStaysInsideItsRegionAndReachesTheBitmapEdge() {
		kidsView view = new kidsView(RuntimeEnvironment.getApplication(), null);
		Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		b.eraseColor(WHITE);
		for (int y = 0; y < 20; y++) b.setPixel(10, y, Color.BLACK);
		// A black column at x 10 splits the 20 by 20 white bitmap. Filling from (5,5) reaches
		// (0,0) and (9,19), both at the bitmap edge, leaves the column and the right half alone,
		// and returns true.
		assertTrue(view.new_floodfill(b, 5, 5, Color.RED));
		assertEquals(Color.RED, b.getPixel(0, 0));
		assertEquals(Color.RED, b.getPixel(9, 19));
		assertEquals(Color.BLACK, b.getPixel(10, 5));
		assertEquals(WHITE, b.getPixel(11, 0));
		// A second fill at the same point returns false. (15,20) lies one past the last row, so it
		// also returns false and (15,19) stays white.
		assertFalse(view.new_floodfill(b, 5, 5, Color.RED));
		assertFalse(view.new_floodfill(b, 15, 20, Color.RED));
		assertEquals(WHITE, b.getPixel(15, 19));
	}

	@Test
	public void colourButtonShowsTheCurrentPen() {
		drawmain draw = openPicture("all", 2);
		ImageButton color = (ImageButton) draw.findViewById(R.id.btn_color);
		draw.findViewById(R.id.btn_tool1).performClick();
		Bitmap pen = ((BitmapDrawable) color.getDrawable()).getBitmap();
		int p = pen.getPixel(50, 50);
		// With the pen chosen, the button shows colour f4a460 in its low 24 bits. With the eraser
		// it shows white, and the screen does not finish.
		assertEquals(0xf4a460, p & 0xffffff);
		draw.findViewById(R.id.btn_erase).performClick();
		Bitmap eraser = ((BitmapDrawable) color.getDrawable()).getBitmap();
		assertEquals(WHITE, eraser.getPixel(50, 50));
		assertNotEquals(p, eraser.getPixel(50, 50));
		assertFalse(draw.isFinishing());
	}
}
