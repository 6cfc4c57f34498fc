/*
 * Holds lookup tables for a drawing screen: two arrays of drawable resource ids, each row tagged
 * with an integer category, plus a table of RGB colors and a table of alpha values. Callers pick a
 * picture either by its flat row index (position, position_r) or by category and rank within that
 * category (cate_length, cate_position, cate_position_r). pic and pic_r list their rows in the
 * same order with the same category numbers, so one index or one (category, rank) pair selects
 * matching rows in both. All tables are instance fields built when the object is created and are
 * never changed by these methods.
 */
package com.evratec.kidsdraw_world;

public class picture {
	/**
	 * Each row is {drawable id, category}. Rows of one category need not be contiguous; category
	 * 6, for example, holds x18 from the x block and then ss12 to ss17, cc1 and cc2. The category
	 * methods therefore scan the whole array rather than using block offsets.
	 */
	public
	Integer[][] pic = {
			{ R.drawable.a00, 9 }, { R.drawable.a2_r, 9 },
			{ R.drawable.dh01, 1 }, { R.drawable.dh02, 1 },
			{ R.drawable.dh03, 1 }, { R.drawable.dh04, 1 },
			{ R.drawable.dh05, 1 }, { R.drawable.dh06, 1 },
			{ R.drawable.dh07, 1 }, { R.drawable.dh08, 1 },
			{ R.drawable.dh09, 1 }, { R.drawable.dh10, 1 },
			{ R.drawable.dh11, 1 }, { R.drawable.dh12, 1 },
			{ R.drawable.dh13, 1 }, { R.drawable.dh14, 1 },
			{ R.drawable.dh15, 1 }, { R.drawable.dh16, 1 },
			{ R.drawable.dh17, 1 }, { R.drawable.dh18, 1 },
			{ R.drawable.dh19, 1 }, { R.drawable.dh20, 1 },
			
			
			{ R.drawable.w01, 2 }, { R.drawable.w02, 2 },
			{ R.drawable.w03, 2 }, { R.drawable.w04, 2 },
			{ R.drawable.w05, 2 }, { R.drawable.w06, 2 },
			{ R.drawable.w07, 2 }, { R.drawable.w08, 2 },
			{ R.drawable.w09, 2 }, { R.drawable.w10, 2 },
			{ R.drawable.w11, 2 }, { R.drawable.w12, 2 },
			{ R.drawable.w13, 2 }, { R.drawable.w14, 2 },
			{ R.drawable.w15, 2 }, { R.drawable.w16, 2 },
			{ R.drawable.w17, 2 }, { R.drawable.w18, 2 },
			
			{ R.drawable.y01, 2 }, { R.drawable.y02, 2 },
			{ R.drawable.y03, 2 }, { R.drawable.y04, 2 },
			{ R.drawable.y05, 2 }, { R.drawable.y06, 2 },
			{ R.drawable.y07, 2 }, { R.drawable.y08, 2 },
			{ R.drawable.y09, 2 }, { R.drawable.y10, 2 },
			{ R.drawable.y11, 2 }, { R.drawable.y12, 2 },
			
			
			
			{ R.drawable.z01, 3 }, { R.drawable.z02, 3 },
			{ R.drawable.z03, 3 }, { R.drawable.z04, 3 },
			{ R.drawable.z05, 3 }, { R.drawable.z06, 3 },
			{ R.drawable.z07, 3 }, { R.drawable.z08, 3 },
			{ R.drawable.z09, 3 }, { R.drawable.z10, 3 },	
			{ R.drawable.z11, 3 }, { R.drawable.z12, 3 },
			{ R.drawable.z13, 3 }, { R.drawable.z14, 3 },
			{ R.drawable.z15, 3 }, { R.drawable.z16, 3 },
			{ R.drawable.z17, 3 }, { R.drawable.z18, 3 },
			{ R.drawable.z19, 3 }, { R.drawable.z20, 3 },
			{ R.drawable.z21, 3 }, 
		
			
			
			{ R.drawable.x01, 4 }, { R.drawable.x02, 4 },
			{ R.drawable.x03, 4 }, { R.drawable.x04, 4 },
			{ R.drawable.x05, 4 }, { R.drawable.x06, 4 },
			{ R.drawable.x07, 4 }, { R.drawable.x08, 4 },
			{ R.drawable.x09, 4 }, { R.drawable.x10, 4 },
			{ R.drawable.x11, 4 }, { R.drawable.x13, 4 },
			{ R.drawable.x14, 4 }, { R.drawable.x15, 4 },
			{ R.drawable.x16, 4 }, { R.drawable.x17, 4 },
			{ R.drawable.x18, 6 }, { R.drawable.x19, 4 },
			{ R.drawable.x20, 4 }, { R.drawable.x21, 4 },
			{ R.drawable.x22, 4 }, 
			
			{ R.drawable.ss1, 8 }, { R.drawable.ss2, 8 },
			{ R.drawable.ss3, 8 }, { R.drawable.ss4, 8 },
			{ R.drawable.ss5, 8 }, { R.drawable.ss6, 8 },
			{ R.drawable.ss7, 8 }, { R.drawable.ss8, 8 },
			{ R.drawable.ss9, 8 }, { R.drawable.ss10, 8 }, 
			{ R.drawable.ss11, 8 }, {R.drawable.ls01 ,8} ,
			{R.drawable.ls02, 8}, {R.drawable.ls03, 8},
			
			
			{ R.drawable.ss12, 6 }, { R.drawable.ss13, 6 },
			{ R.drawable.ss14, 6 }, { R.drawable.ss15, 6 },
			{ R.drawable.ss16, 6 }, { R.drawable.ss17, 6 },
			{ R.drawable.cc1, 6 }, { R.drawable.cc2, 6 },
			
			
			
			{ R.drawable.na1, 7 }, { R.drawable.na2, 7 },
			{ R.drawable.na3, 7 }, { R.drawable.na4, 7 },
			{ R.drawable.na5, 7 }, { R.drawable.na6, 7 },
			{ R.drawable.na7, 7 }, { R.drawable.na8, 7 },
			{ R.drawable.na9, 7 }, { R.drawable.na10, 7 },
			{ R.drawable.na11, 7 }, { R.drawable.na12, 7 },
			{ R.drawable.na13, 7 },
			{ R.drawable.na15, 7 }, 
			
			
			{ R.drawable.bbg_06, 5 }, { R.drawable.bbg_07, 5 },
			{ R.drawable.bbg_08, 5 }, { R.drawable.bbg_09, 5 },
			{ R.drawable.bbg_10, 5 }, { R.drawable.bbg_11, 5 },
			{ R.drawable.bbg_12, 5 }, { R.drawable.bbg_13, 5 },
			{ R.drawable.bbg_14, 5 }, { R.drawable.bbg_20, 5 },};

	/**
	 * Must keep the same row count, order and categories as pic: length() and cate_length() only
	 * read pic, and their results are used to index this array too.
	 */
	public
	Integer[][] pic_r = {
			{ R.drawable.a1_r, 9 }, { R.drawable.a2_r, 9 },
			{ R.drawable.dh01_r, 1 }, { R.drawable.dh02_r, 1 },
			{ R.drawable.dh03_r, 1 }, { R.drawable.dh04_r, 1 },
			{ R.drawable.dh05_r, 1}, { R.drawable.dh06_r, 1 },
			{ R.drawable.dh07_r, 1 }, { R.drawable.dh08_r, 1 },
			{ R.drawable.dh09_r, 1 }, { R.drawable.dh10_r, 1 },
			{ R.drawable.dh11_r, 1}, { R.drawable.dh12_r, 1 },
			{ R.drawable.dh13_r, 1}, { R.drawable.dh14_r, 1 },
			{ R.drawable.dh15_r, 1 }, { R.drawable.dh16_r, 1 },
			{ R.drawable.dh17_r, 1 }, { R.drawable.dh18_r, 1 },
			{ R.drawable.dh19_r, 1 }, { R.drawable.dh20_r, 1},
			
			
			
			
			
			{ R.drawable.w01_r, 2 }, { R.drawable.w02_r, 2},
			{ R.drawable.w03_r, 2 }, { R.drawable.w04_r, 2 },
			{ R.drawable.w05_r, 2}, { R.drawable.w06_r, 2 },
			{ R.drawable.w07_r, 2 }, { R.drawable.w08_r, 2 },
			{ R.drawable.w09_r, 2 }, { R.drawable.w10_r, 2 },
			{ R.drawable.w11_r, 2}, { R.drawable.w12_r, 2 },
			{ R.drawable.w13_r, 2}, { R.drawable.w14_r, 2 },
			{ R.drawable.w15_r, 2 }, { R.drawable.w16_r, 2 },
			{ R.drawable.w17_r, 2 }, { R.drawable.w18_r, 2 },
			
			{ R.drawable.y01_r, 2 }, { R.drawable.y02_r, 2},
			{ R.drawable.y03_r, 2 }, { R.drawable.y04_r, 2 },
			{ R.drawable.y05_r, 2}, { R.drawable.y06_r, 2 },
			{ R.drawable.y07_r, 2 }, { R.drawable.y08_r, 2 },
			{ R.drawable.y09_r, 2 }, { R.drawable.y10_r, 2 },
			{ R.drawable.y11_r, 2}, { R.drawable.y12_r, 2 },
			
			
			
			{ R.drawable.z01_r, 3 }, { R.drawable.z02_r, 3},
			{ R.drawable.z03_r, 3 }, { R.drawable.z04_r, 3 },
			{ R.drawable.z05_r, 3}, { R.drawable.z06_r, 3 },
			{ R.drawable.z07_r, 3 }, { R.drawable.z08_r, 3 },
			{ R.drawable.z09_r, 3 }, { R.drawable.z10_r, 3 },
			{ R.drawable.z11_r, 3}, { R.drawable.z12_r, 3 },
			{ R.drawable.z13_r, 3}, { R.drawable.z14_r, 3 },
			{ R.drawable.z15_r, 3 }, { R.drawable.z16_r, 3 },
			{ R.drawable.z17_r, 3 }, { R.drawable.z18_r, 3 },
			{ R.drawable.z19_r, 3}, { R.drawable.z20_r, 3 },
			{ R.drawable.z21_r, 3},
			
			
			{ R.drawable.x01_r, 4 }, { R.drawable.x02_r, 4 },
			{ R.drawable.x03_r, 4 }, { R.drawable.x04_r, 4 },
			{ R.drawable.x05_r, 4 }, { R.drawable.x06_r, 4 },
			{ R.drawable.x07_r, 4 }, { R.drawable.x08_r, 4 },
			{ R.drawable.x09_r, 4 }, { R.drawable.x10_r, 4 },
			{ R.drawable.x11_r, 4 }, { R.drawable.x13_r, 4 },
			{ R.drawable.x14_r, 4 }, { R.drawable.x15_r, 4 },
			{ R.drawable.x16_r, 4 }, { R.drawable.x17_r, 4 },
			{ R.drawable.x18_r, 6 }, { R.drawable.x19_r, 4 },
			{ R.drawable.x20_r, 4 }, { R.drawable.x21_r, 4 },
			{ R.drawable.x22_r, 4 }, 
			
			{ R.drawable.ss1_r, 8 }, { R.drawable.ss2_r, 8 },
			{ R.drawable.ss3_r, 8 }, { R.drawable.ss4_r, 8 },
			{ R.drawable.ss5_r, 8 }, { R.drawable.ss6_r, 8 },
			{ R.drawable.ss7_r, 8 }, { R.drawable.ss8_r, 8 },
			{ R.drawable.ss9_r, 8 }, { R.drawable.ss10_r, 8 }, 
			{ R.drawable.ss11_r, 8 }, {R.drawable.ls01_r ,8} ,
			{R.drawable.ls02_r, 8}, {R.drawable.ls03_r, 8},
			
			
			{ R.drawable.ss12_r, 6 }, { R.drawable.ss13_r, 6 },
			{ R.drawable.ss14_r, 6 }, { R.drawable.ss15_r, 6 },
			{ R.drawable.ss16_r, 6 }, { R.drawable.ss17_r, 6 },
			{ R.drawable.cc1_r, 6 }, { R.drawable.cc2_r, 6 },
			
			
			
			{ R.drawable.na1_r, 7 }, { R.drawable.na2_r, 7 },
			{ R.drawable.na3_r, 7 }, { R.drawable.na4_r, 7 },
			{ R.drawable.na5_r, 7 }, { R.drawable.na6_r, 7 },
			{ R.drawable.na7_r, 7 }, { R.drawable.na8_r, 7 },
			{ R.drawable.na9_r, 7 }, { R.drawable.na10_r, 7 },
			{ R.drawable.na11_r, 7 }, { R.drawable.na12_r, 7 },
			{ R.drawable.na13_r, 7 },
			{ R.drawable.na15_r, 7},
			
			
			{ R.drawable.bbg_06_r, 5 }, { R.drawable.bbg_07_r, 5 },
			{ R.drawable.bbg_08_r, 5 }, { R.drawable.bbg_09_r, 5 },
			{ R.drawable.bbg_10_r, 5 }, { R.drawable.bbg_11_r, 5 },
			{ R.drawable.bbg_12_r, 5 }, { R.drawable.bbg_13_r, 5 },
			{ R.drawable.bbg_14_r, 5 }, { R.drawable.bbg_20_r, 5 },};

	/**
	 * Plain 24-bit RGB values whose top byte is zero, so they carry no alpha of their own.
	 */
	public
	Integer[] color_table = { 
	0xff0000,
	0xdc143c,
	0xb22222,
	0x800000,
	0x8b0000,
	0xa52a2a,
	0xa0522d,
	0x8b4513,
	0xcd5c5c,
	0xbc8f8f,
	0xf08080,
	0xfa8072,
	0xe9967a,
	0xff7f50,
	0xff6347,
	0xf4a460,
	0xffa07a,
	0xcd853f,
	0xd2691e,
	0xff4500,
	0xffa500,
	0xff8c00,
	0xd2b48c,
	0xffdab9,
	0xffe4c4,
	0xffe4b5,
	0xffdead,
	0xf5deb3,
	0xdeb887,
	0xb8860b,
	0xdaa520,
	0xffd700,
	0xffff00,
	0xfafad2,
	0xeee8aa,
	0xf0e68c,
	0xbdb76b,
	0x7cfc00,
	0xadff2f,
	0x7fff00,
	0x00ff00,
	0x32cd32,
	0x9acd32,
	0x808000,
	0x6B8E23,
	0x556b2f,
	0x228b22,
	0x006400,
	0x008000,
	0x2e8b57,
	0x3cb371,
	0x8fbc8f,
	0x90ee90,
	0x98fb98,
	0x00ff7f,
	0x00fa9a,
	0x008080,
	0x008b8b,
	0x20b2aa,
	0x66cdaa,
	0x5f9ea0,
	0x4682b4,
	0x7fffd4,
	0xb0e0e6,
	0xafeeee,
	0xadd8e6,
	0xb0c4de,
	0x87ceeb,
	0x87cefa,
	0x48d1cc,
	0x40e0d0,
	0x00ced1,
	0x00ffff,
	0x00ffff,
	0x00bfff,
	0x1e90ff,
	0x6495ed,
	0x4169e1,
	0x0000ff,
	0x0000cd,
	0x000080,
	0x00008b,
	0x191970,
	0x483d8b,
	0x6a5acd,
	0x7b68ee,
	0x9370db,
	0x9932cc,
	0x9400d3,
	0x8a2be2,
	0xba55d3,
	0xdda0dd,
	0xe6e6fa,
	0xd8bfd8,
	0xda70d6,
	0xee82ee,
	0x4b0082,
	0x8b008b,
	0x800080,
	0xc71585,
	0xff1493,
	0xff00ff,
	0xff69b4,
	0xdb7093,
	0xffb6c1,
	0xffc0cb,
	0xffe4e1,
	0xffebcd,
	0xffffe0,
	0xfff8dc,
	0xfaebd7,
	0xffefd5,
	0xfffacd,
	0xf5f5dc,
	0xfaf0e6,
	0xfdf5e6,
	0xe0ffff,
	0xf0f8ff,
	0xf5f5f5,
	0xfff0f5,
	0xfffaf0,
	0xf5fffa,
	0xf8f8ff,
	0xf0fff0,
	0xfff5ee,
	0xfffff0,
	0xf0ffff,
	0xfffafa,
	0xffffff,
	0xdcdcdc,
	0xd3d3d3,
	0xc0c0c0,
	0xa9a9a9,
	0x778899,
	0x808080,
	0x696969,
	0x2f4f4f,
	0x000000};
	/**
	 * Each entry has only the top alpha byte set and zero RGB bits, stepping down by 0x11 from
	 * fully opaque 0xff to 0x55. This means OR-ing an entry with a color_table value gives a full
	 * ARGB int. Literals from 0x88000000 upward exceed Integer.MAX_VALUE and are stored as
	 * negative ints, so compare them as bit patterns, not by sign.
	 */
	public
	
	Integer[] op_table = {
			0xff000000,0xee000000,0xdd000000,0xcc000000,0xbb000000,
			0xaa000000,0x99000000	,0x88000000	,
			0x77000000,0x66000000,0x55000000};
	

	/**
	 * Row count of pic, which is also the valid index range 0..length()-1 for position and
	 * position_r.
	 */
	public int length() {
		return pic.length;
	}

	/**
	 * Counts the rows of pic whose category equals cate, and returns 0 for a category no row uses.
	 * For example, cate 6 gives 9 and cate 2 gives 30, because the 18 w rows and 12 y rows share
	 * it.
	 */
	public int cate_length(int cate) {
		int res = 0;
		for (int i = 0; i < pic.length; i++) {
			// pic[i][1] is an Integer, so it is unboxed and compared by value with the int cate,
			// not by reference.
			if (cate == pic[i][1]) {
				res += 1;

			}
		}
		return res;

	}

	/**
	 * Returns the drawable id of the po-th row (zero-based) among pic rows whose category is cate,
	 * in array order. For example, cate_position(6, 0) returns x18 and cate_position(6, 1) returns
	 * ss12.
	 */
	public int cate_position(int cate, int po) {
		int result = 0;
		// cate_index advances only on matching rows, so it counts the rank within the category
		// while i walks every row.
		for (int i = 0, cate_index = 0; i < pic.length; i++) {
			if (cate == pic[i][1]) {
				// The rank is checked before incrementing, which makes po zero-based.
				if (cate_index == po) {
					return pic[i][0];
				}
				cate_index++;
			}

		}
		// Reached when po is negative or not below cate_length(cate). The caller gets 0 instead of
		// an exception, so it must treat 0 as "no picture".
		return result;
	}

	/**
	 * Same rank-within-category walk as cate_position, but over pic_r. Because the two arrays
	 * align row for row, the same (cate, po) pair selects the matching row here.
	 */
	public int cate_position_r(int cate, int po) {
		int result = 0;
		for (int i = 0, cate_index = 0; i < pic_r.length; i++) {
			if (cate == pic_r[i][1]) {
				if (cate_index == po) {
					return pic_r[i][0];
				}
				cate_index++;
			}

		}
		return result;
	}

	/**
	 * Has no bounds check: i outside 0..length()-1 throws ArrayIndexOutOfBoundsException, unlike
	 * cate_position, which returns 0.
	 */
	public int position(int i) {
		return pic[i][0];
	}

	/**
	 * Indexes pic_r with the same i used for pic. This relies on the two arrays having equal
	 * length, which length() does not check because it reads only pic.
	 */
	public int position_r(int i) {
		return pic_r[i][0];
	}

}
