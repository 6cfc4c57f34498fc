/*
 * Serializable record of one drawing point: its position plus draw flag, border, colour, mode and
 * pen values.
 */
package com.evratec.kidsdraw_world;

import java.io.Serializable;

public class Vortex implements Serializable {
	public float x;
	public float y;
	public short isDraw;
	public short border;
	public int color;
	public short mode;
	public short pen;

	public Vortex(float x, float y, short isDraw, short border, int color,
			short mode, short pen) {
		this.x = x;
		this.y = y;
		this.isDraw = isDraw;
		this.border = border;
		this.color = color;
		this.mode = mode;
		this.pen = pen;
		
	}

		


	/**
	 * Leaves pen at its default value of 0.
	 */
	public Vortex(float x, float y, short isDraw, short border, int color,
			short mode) {
		this.x = x;
		this.y = y;
		this.isDraw = isDraw;
		this.border = border;
		this.color = color;
		this.mode = mode;
	}
}
