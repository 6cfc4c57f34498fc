package com.evratec.kidsdraw_world;

/**
 * Edge detection over ARGB pixels: each colour channel becomes the strength of its Sobel gradient,
 * so pixels whose neighbours differ come out light and flat areas come out dark. Alpha is kept.
 */
public class EdgeFilter {

	/**
	 * inPixels holds width * height ARGB values, row by row.
	 */
	public int[] filterPixels(int width, int height, int[] inPixels) {
		int[] outPixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int rgb = 0;
				// Shifts 16, 8 and 0 take red, green and blue. Alpha is copied, not filtered.
				for (int shift = 16; shift >= 0; shift -= 8) {
					int gx = channel(inPixels, width, height, x + 1, y - 1, shift)
							+ 2 * channel(inPixels, width, height, x + 1, y, shift)
							+ channel(inPixels, width, height, x + 1, y + 1, shift)
							- channel(inPixels, width, height, x - 1, y - 1, shift)
							- 2 * channel(inPixels, width, height, x - 1, y, shift)
							- channel(inPixels, width, height, x - 1, y + 1, shift);
					int gy = channel(inPixels, width, height, x - 1, y + 1, shift)
							+ 2 * channel(inPixels, width, height, x, y + 1, shift)
							+ channel(inPixels, width, height, x + 1, y + 1, shift)
							- channel(inPixels, width, height, x - 1, y - 1, shift)
							- 2 * channel(inPixels, width, height, x, y - 1, shift)
							- channel(inPixels, width, height, x + 1, y - 1, shift);
					// Capped at 255. A full 0-to-255 step across a column gives gx = 255 + 2*255 +
					// 255 = 1020, which is clipped to 255.
					int edge = Math.min(255, (int) Math.sqrt(gx * gx + gy * gy));
					rgb |= edge << shift;
				}
				outPixels[y * width + x] = (inPixels[y * width + x] & 0xff000000) | rgb;
			}
		}
		return outPixels;
	}

	/** One channel of the pixel at (x, y), with coordinates past the border clamped to it. */
	private int channel(int[] pixels, int width, int height, int x, int y, int shift) {
		// Repeating the border pixel means a flat image has 0 gradient at its edges too.
		x = Math.max(0, Math.min(width - 1, x));
		y = Math.max(0, Math.min(height - 1, y));
		return (pixels[y * width + x] >> shift) & 0xff;
	}
}
