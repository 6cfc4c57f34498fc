/*
 * Serializable holder of eight public strings, each set by the constructor in argument order; it
 * has no logic, so callers read or overwrite the fields directly.
 */
package com.evratec.kidsdraw_world;

import java.io.Serializable;

public class vortex_artlist implements Serializable {

		public String num, name, age, thumb, filename, reg_date, comment_cnt, pass;
		
		public vortex_artlist(String num, String name, String age, String thumb, String filename, String reg_date, String comment_cnt, String pass)
		{
			this.num = num;
			this.name = name;
			this.age = age;
			this.thumb = thumb;
			this.filename = filename;
			this.reg_date = reg_date;
			this.comment_cnt = comment_cnt;
			this.pass = pass;
		}
	}
