/*
 * Holds one drawn stroke as a serializable record: its ordered points plus border, color, mode and
 * pen values. It starts from the point given to the constructor and grows through addPoint.
 */
package com.evratec.kidsdraw_world;

import java.io.Serializable;
import java.util.ArrayList;

public class drawObj implements Serializable {
	public static class floatPoint implements Serializable {
	  public float x;
	  public float y;
	  public floatPoint(float x,float y) {
		  this.x = x;
		  this.y = y;
	  }
	}

  public ArrayList<floatPoint> pointlist;
  public short  border;
  public int color;
  public short mode;
  public short pen;
  
  public drawObj(float x,float y,short border,int color,short mode,short pen)
  {
	  this.border=border;
	  this.color=color;
	  this.mode=mode;
	  this.pen=pen;
	  pointlist = new ArrayList<floatPoint>();
	  synchronized (pointlist){
	    pointlist.add(new floatPoint(x,y));
	  }
  }
  
  public void addPoint(float x,float y) {
	  synchronized (pointlist){
	    pointlist.add(new floatPoint(x,y));
	  }
  }
  
  /**
   * Empties the point list and shrinks its capacity, releasing the memory held by a long stroke.
   */
  public void clear() {
      pointlist.clear();
      pointlist.trimToSize();
	}
}
