/*
 * Draws a filled black circle on white in a square offscreen bitmap and keeps that bitmap's
 * pixels, row by row, as an int array for callers to read.
 */
package com.evratec.kidsdraw_world;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Vector {
	int[] pixel = null;
	Paint pnt = null;

	public Vector() {
		pnt = new Paint();
		pnt.setColor(Color.BLACK);
		pnt.setStyle(Paint.Style.FILL);
		pnt.setStrokeWidth(1);
	}

	/**
	 * Sizes under 4 become 4; boarder 10 gives a 100-entry array holding a radius-5 circle centred
	 * at (5,5).
	 */
	public void setPixel(int boarder) {
		try {
			if (boarder < 4)
				boarder = 4;
			pixel = new int[boarder * boarder];
			Bitmap bit = Bitmap.createBitmap(boarder, boarder,
					Bitmap.Config.RGB_565);
			Canvas c = new Canvas(bit);
			c.drawColor(Color.WHITE);
			c.drawCircle(boarder / 2, boarder / 2, boarder / 2, pnt);
			bit.getPixels(pixel, 0, boarder, 0, 0, boarder, boarder);
		} catch (Exception e) {

		}
	}

	public int[] getPixel() {
		return pixel;
	}

}
