/*
 * Tests drawmain's editing features end to end: the colour dialog, undo and redo, zoom, saving and
 * deleting, the list of saved drawings, flattening long stroke lists, and the colorPicker and
 * weightDialog dialogs. Each test opens a picture with DrawTest's helpers, taps drawmain's
 * buttons, and checks mBack pixels, drawlist and the PNG files in kidsdraw on external storage.
 * folder, saved and yes are the shared helpers for that folder and for confirming an alert.
 */
package com.evratec.kidsdraw_world;

import static com.evratec.kidsdraw_world.DrawTest.await;
import static com.evratec.kidsdraw_world.DrawTest.changedAlongRow;
import static com.evratec.kidsdraw_world.DrawTest.line;
import static com.evratec.kidsdraw_world.DrawTest.openPicture;
import static com.evratec.kidsdraw_world.DrawTest.stroke;
import static com.evratec.kidsdraw_world.DrawTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Colour choice, undo and redo, zoom, saving, my drawings and the small dialogs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTest {

	static File folder() {
		return new File(Environment.getExternalStorageDirectory(), "kidsdraw");
	}

	static String[] saved() {
		String[] names = folder().list((dir, name) -> name.endsWith(".png"));
		// list returns null when the folder is missing or is not a directory, and the tests read
		// that as no saved files.
		return names == null ? new String[0] : names;
	}

	static void yes() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(0);
	}

	@Test
	public void colourDialogOkAppliesChoiceAndCancelKeepsPen() {
		drawmain draw = openPicture("all", 2);
		final kidsView view = view(draw);
		draw.findViewById(R.id.btn_tool1).performClick();
		draw.findViewById(R.id.btn_color).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((GridView) picker.findViewById(R.id.grview)).performItemClick(null, 78, 0);
		((SeekBar) picker.findViewById(R.id.seek_border)).setProgress(5);
		((SeekBar) picker.findViewById(R.id.seek_opacity)).setProgress(0);
		picker.findViewById(R.id.btn_ok).performClick();
		assertFalse(picker.isShowing());

		line(view, 10, 40, 150);
		// With cell 78, border progress 5 and opacity progress 0, the pixel on the stroke's row
		// must become exactly 0xff0000ff, while one 6 pixels below stays white.
		await(() -> view.mBack.getPixel(60, 40) == 0xff0000ff);
		assertEquals(Color.WHITE, view.mBack.getPixel(60, 46));

		draw.findViewById(R.id.btn_color).performClick();
		// Cancel keeps the earlier choice. The next stroke paints the same colour, and drawlist
		// holds both strokes.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		line(view, 10, 80, 150);
		await(() -> view.mBack.getPixel(60, 80) == 0xff0000ff);
		assertEquals(2, view.drawlist.size());
	}

	@Test
	public void undoRedoAndStartAgain() {
		drawmain draw = openPicture("all", 2);
		final kidsView view = view(draw);
		draw.findViewById(R.id.btn_tool1).performClick();
		line(view, 10, 20, 150);
		line(view, 10, 60, 150);
		await(() -> changedAlongRow(view, 20, 20, 140) > 100 && changedAlongRow(view, 60, 20, 140) > 100);

		// Undo removes the latest stroke first, the one on row 60, and keeps the older one. A
		// second undo then clears row 20.
		draw.findViewById(R.id.btn_undo).performClick();
		await(() -> changedAlongRow(view, 60, 20, 140) == 0);
		assertTrue(changedAlongRow(view, 20, 20, 140) > 100);
		draw.findViewById(R.id.btn_undo).performClick();
		await(() -> changedAlongRow(view, 20, 20, 140) == 0);
		// Redo brings back only the most recently undone stroke, row 20; row 60 stays clear.
		draw.findViewById(R.id.btn_redo).performClick();
		await(() -> changedAlongRow(view, 20, 20, 140) > 100);
		assertEquals(0, changedAlongRow(view, 60, 20, 140));

		// Start again, once confirmed, clears every painted pixel on the row and empties drawlist.
		draw.findViewById(R.id.btn_redraw).performClick();
		yes();
		assertEquals(0, changedAlongRow(view, 20, 0, view.getWidth()));
		assertEquals(0, view.drawlist.size());
	}

	@Test
	public void zoomMapsTouchesIntoTheChosenArea() {
		drawmain draw = openPicture("all", 2);
		kidsView view = view(draw);
		View frame = draw.findViewById(R.id.zoom_area);
		draw.findViewById(R.id.btn_zoom).performClick();
		assertEquals(View.VISIBLE, frame.getVisibility());
		((SeekBar) draw.findViewById(R.id.seek_zoom)).setProgress(2);
		Screens.idle(20);
		assertEquals((view.getWidth() - 4) / 4, frame.getWidth());
		long t = android.os.SystemClock.uptimeMillis();
		// A move sent to the activity places the frame. left and top are read after the layout has
		// run.
		draw.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, 250, 0));
		Screens.idle(20);
		int left = frame.getLeft(), top = frame.getTop();
		assertTrue(left > 0 && top > 0);

		draw.findViewById(R.id.btn_zoom_ok).performClick();
		draw.findViewById(R.id.btn_tool1).performClick();
		stroke(view, 20, 20, 20, 20);
		drawObj.floatPoint p = view.drawlist.get(0).pointlist.get(0);
		// A touch at (20,20) is stored as (left*4 + 20)/4. For example, left 100 gives (400 +
		// 20)/4 = 105, which is inside the chosen area.
		assertEquals((left * 4 + 20) / 4, (int) p.x);
		assertEquals((top * 4 + 20) / 4, (int) p.y);
		final int x = (int) p.x, y = (int) p.y;
		await(() -> view.mBack.getPixel(x, y) != view.backImage.getPixel(x, y));
		// Undo and redo must also work on a stroke made while zoomed.
		draw.findViewById(R.id.btn_undo).performClick();
		await(() -> view.mBack.getPixel(x, y) == view.backImage.getPixel(x, y));
		draw.findViewById(R.id.btn_redo).performClick();
		await(() -> view.mBack.getPixel(x, y) != view.backImage.getPixel(x, y));

		draw.findViewById(R.id.btn_zoom_cancle).performClick();
		stroke(view, 20, 20, 20, 20);
		// After cancel, touches are stored unscaled again.
		assertEquals(20, (int) view.drawlist.get(1).pointlist.get(0).x);
	}

	@Test
	public void saveRewritesOneFileThenDeleteOpensMyDrawings() throws Exception {
		drawmain draw = openPicture("all", 2);
		kidsView view = view(draw);
		int before = saved().length;
		draw.findViewById(R.id.btn_save).performClick();
		String[] names = saved();
		assertEquals(before + 1, names.length);
		String name = names[0];
		// The saved name is 14 digits followed by .png.
		assertTrue(name.matches("\\d{14}\\.png"));
		assertEquals(View.VISIBLE, draw.findViewById(R.id.btn_del).getVisibility());
		assertEquals(View.VISIBLE, draw.findViewById(R.id.btn_write).getVisibility());

		// The wait of over a second before the next change lets the count below tell a rewrite of
		// the same file apart from a second file with a new name.
		Thread.sleep(1100);
		draw.findViewById(R.id.btn_tool5).performClick();
		final int cx = view.getWidth() / 2, cy = view.getHeight() / 2;
		final int colour = view.mBack.getPixel(cx, cy);
		stroke(view, cx, cy);
		await(() -> view.mBack.getPixel(cx, cy) != colour);
		// Idle is given ten hours in milliseconds. After that there must still be one PNG, and its
		// centre pixel must equal the filled colour, so the saved file was rewritten with the
		// fill.
		Screens.idle(1000L * 60 * 60 * 10);
		assertEquals(1, saved().length);
		Bitmap file = android.graphics.BitmapFactory.decodeFile(new File(folder(), name).getPath());
		assertEquals(view.mBack.getPixel(cx, cy), file.getPixel(cx, cy));

		// Delete, once confirmed, removes the file and opens gallist.
		draw.findViewById(R.id.btn_del).performClick();
		yes();
		assertEquals(0, saved().length);
		assertEquals("gallist", Screens.nextName(draw));
	}

	@Test
	public void saveThatCannotWriteSaysSoAndKeepsDeleteHidden() throws Exception {
		folder().getParentFile().mkdirs();
		// A plain file where the kidsdraw folder should be makes the save fail. The toast text is
		// checked exactly, and delete stays hidden.
		new FileOutputStream(folder()).close();
		drawmain draw = openPicture("all", 2);
		draw.findViewById(R.id.btn_save).performClick();
		assertEquals("저장하지 못했습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, draw.findViewById(R.id.btn_del).getVisibility());
	}

	@Test
	public void myDrawingsListNewestFirstAndContinueOne() throws Exception {
		folder().mkdirs();
		// Three 100 by 100 PNGs are written, and only the 2024 one is red, so the colour shown
		// tells which file opened.
		for (String name : new String[] {"20200101000000.png", "20240101000000.png", "20220101000000.png"}) {
			Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
			b.eraseColor(name.startsWith("2024") ? Color.RED : Color.GREEN);
			FileOutputStream out = new FileOutputStream(new File(folder(), name));
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		gallist list = Screens.start(new Intent(RuntimeEnvironment.getApplication(), gallist.class));
		GridView grid = (GridView) list.findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		// Cell 0 must be the name that sorts last, so the list shows the newest first.
		grid.performItemClick(null, 0, 0);
		drawmain draw = DrawTest.shown(Screens.next(list));
		assertEquals("20240101000000.png", draw.getIntent().getStringExtra("file"));
		kidsView view = view(draw);
		assertEquals(Color.RED, view.mBack.getPixel(view.getWidth() / 2, view.getHeight() / 2));
		draw.findViewById(R.id.btn_save).performClick();
		// Saving an opened drawing writes it back under its own name, so the count stays 3, and
		// the file now has the view's width instead of 100.
		assertEquals(3, saved().length);
		assertEquals(view.getWidth(), android.graphics.BitmapFactory.decodeFile(new File(folder(), "20240101000000.png").getPath()).getWidth());
	}

	@Test
	public void manyStrokesAreFlattenedAndUndoStillWorks() {
		drawmain draw = openPicture("all", 2);
		final kidsView view = view(draw);
		draw.findViewById(R.id.btn_tool1).performClick();
		line(view, 10, 20, 150);
		await(() -> changedAlongRow(view, 20, 20, 140) > 100);
		for (int i = 0; i < 1000; i++) {
			// A thousand dummy entries make the next stroke flatten drawlist. The list ends empty,
			// and kidsdraw/.temp holds at least one file.
			view.drawlist.add(new drawObj(5, 5, (short) 4, Color.BLUE, kidsView.D_DRAW, kidsView.P_ETC));
		}
		stroke(view, 300, 5, 300, 5);
		await(() -> view.drawlist.isEmpty());
		assertTrue(new File(folder(), ".temp").list().length > 0);

		line(view, 10, 60, 150);
		await(() -> view.mBack.getPixel(60, 60) != Color.WHITE);
		// Undo after flattening removes the newer stroke on row 60 and keeps the flattened paint
		// on row 20.
		draw.findViewById(R.id.btn_undo).performClick();
		await(() -> view.mBack.getPixel(60, 60) == Color.WHITE);
		assertTrue(view.mBack.getPixel(60, 20) != Color.WHITE);
	}

	@Test
	public void strokesStayWhenTheyCannotBeFlattened() throws Exception {
		drawmain draw = openPicture("all", 2);
		final kidsView view = view(draw);
		draw.findViewById(R.id.btn_tool1).performClick();
		folder().mkdirs();
		// A plain file named .temp blocks the flattened image, so drawlist keeps all 1001 entries
		// and undo still removes the last stroke.
		new FileOutputStream(new File(folder(), ".temp")).close();
		for (int i = 0; i < 1000; i++) {
			view.drawlist.add(new drawObj(5, 5, (short) 4, Color.BLUE, kidsView.D_DRAW, kidsView.P_ETC));
		}
		stroke(view, 300, 5, 300, 5);
		await(() -> view.mBack.getPixel(300, 5) != Color.WHITE);
		assertEquals(1001, view.drawlist.size());
		draw.findViewById(R.id.btn_undo).performClick();
		await(() -> view.mBack.getPixel(300, 5) == Color.WHITE);
	}

	@Test
	public void colourGridAndWeightDialogsReportThePick() {
		drawmain draw = openPicture("all", 2);
		final List<Integer> picks = new ArrayList<>();
		// colorPicker reports the tapped cell's index, not a colour, and closes itself.
		new colorPicker(draw, color -> picks.add(color), 5).show();
		Dialog grid = ShadowDialog.getLatestDialog();
		GridView colours = (GridView) grid.findViewById(R.id.gallery);
		assertEquals(new picture().color_table.length, colours.getAdapter().getCount());
		colours.performItemClick(null, 7, 0);
		assertEquals(7, (int) picks.get(0));
		assertFalse(grid.isShowing());

		// weightDialog reports the weight bar's progress as set and the optical bar's progress
		// plus one, so 20 and 4 come back as 20 and 5. picks[0] still holds the 7 from the colour
		// grid.
		new weightDialog(draw, (weight, optical) -> { picks.add(weight); picks.add(optical); }, 10, 3, 0).show();
		Dialog weights = ShadowDialog.getLatestDialog();
		((SeekBar) weights.findViewById(R.id.weight_bar)).setProgress(20);
		((SeekBar) weights.findViewById(R.id.optical_bar)).setProgress(4);
		weights.findViewById(R.id.ok).performClick();
		assertEquals(20, (int) picks.get(1));
		assertEquals(5, (int) picks.get(2));
	}
}
