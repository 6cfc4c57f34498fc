/*
 * Plain JUnit checks, with no Android runtime, of picture's category lookups and of
 * EdgeFilter.filterPixels.
 */
package com.evratec.kidsdraw_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The picture tables' category lookups and the edge filter that the line drawing rests on. */
public class RulesTest {

	@Test
	public void categoryLookupsCountAndIndexWithinTheCategoryOnly() {
		picture p = new picture();
		// Category 1 holds 20 pictures; category 10 holds none and yields 0.
		assertEquals(20, p.cate_length(1));
		assertEquals(0, p.cate_length(10));
		assertEquals(R.drawable.dh02, p.cate_position(1, 1));
		assertEquals(R.drawable.x18, p.cate_position(6, 0));
		assertEquals(R.drawable.x18_r, p.cate_position_r(6, 0));
		assertEquals(R.drawable.cc2_r, p.cate_position_r(6, 8));
		// Category 6 has entries only at indices 0 through 8, so index 9, like a negative index,
		// gives 0.
		assertEquals(0, p.cate_position(6, 9));
		assertEquals(0, p.cate_position_r(6, 9));
		assertEquals(0, p.cate_position(1, -1));
	}

	@Test
	public void edgeFilterLightensEdgesDarkensFlatAreasAndKeepsAlpha() {
		int[] pixels = new int[10 * 10];
		// Left five columns are opaque dark grey, right five half-transparent light grey, so each
		// row has one vertical edge.
		for (int i = 0; i < pixels.length; i++) pixels[i] = i % 10 < 5 ? 0xff202020 : 0x80e0e0e0;
		int[] edges = new EdgeFilter().filterPixels(10, 10, pixels);
		// Flat areas turn black while keeping each pixel's alpha: 0xff on the left, 0x80 on the
		// right.
		assertEquals(0xff000000, edges[5 * 10 + 1]);
		assertEquals(0x80000000, edges[5 * 10 + 8]);
		assertTrue((edges[5 * 10 + 4] & 0xff) > 200);
		// Column 4 borders the edge and comes out bright grey, with red equal to blue.
		assertEquals(edges[5 * 10 + 4] & 0xff, (edges[5 * 10 + 4] >> 16) & 0xff);
		assertEquals(0xff000000, edges[5 * 10 + 4] & 0xff000000);
	}
}
