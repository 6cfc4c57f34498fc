/*
 * Shows a dialog for picking a color from a grid, a border width and an opacity, with a live
 * preview of the brush dot. The three current values live in fields seeded by the constructor. The
 * grid click handler and both seek bar listeners update these fields and redraw the preview
 * through viewBruashPoint, which combines the two tables of a picture instance. OK hands the
 * values to the listener and Cancel hands -1 for each; both then dismiss the dialog.
 */
package com.evratec.kidsdraw_world;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

public class dialog_colorpicker extends android.app.Dialog {
	 private ImageView myview;
	 private GridView g;
	 private picture colortable;	
	 private ImageAdapter mImageAdapter;
	 private SeekBar seek_border;
	 private SeekBar seek_opacity;
	 private Button btn_ok,btn_cancel;
	 /**
	  * An index into colortable.color_table rather than a color value; it picks both the
	  * highlighted grid cell and the preview color.
	  */
	 private int now_color;
	 private int now_border;
	 private int now_opacity;
	 private Context mContext;
     private OnColorChangedListener mListener;
    private int select=-1;
    
    public interface OnColorChangedListener {
        /**
         * Receives the chosen index, border and opacity on OK, or -1 for all three on Cancel, so
         * -1 marks a cancel rather than a choice.
         */
        void colorChanged(int color,int border,int opcacity);
    }
    
	public dialog_colorpicker(Context context, OnColorChangedListener listener,int now_color,int now_border,int now_opacity) {
		 super(context);
       mContext = context;
       mListener = listener;
       this.now_color=now_color;
	   this.now_border=now_border;
	   this.now_opacity=now_opacity;
		 }

	
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_colorpicker);
        // Must exist before the adapter counts its cells and before the first preview is drawn,
        // since both read its tables.
        colortable = new picture();
        g=(GridView)findViewById(R.id.grview);
        mImageAdapter = new ImageAdapter(mContext);
		g.setAdapter(mImageAdapter);
		g.setSelection(now_color);
		g.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView parent, View v, int position, long id) {
	        	now_color=position;
	        	// Redraws every cell so the highlight drawable moves from the previous index to
	        	// the newly tapped one.
	        	mImageAdapter.notifyDataSetChanged();
	        	g.setSelection(now_color);
	        	viewBruashPoint(now_border,now_opacity);
             }     
        });
		
		myview=(ImageView)findViewById(R.id.imageView1);
		seek_border=(SeekBar)findViewById(R.id.seek_border);
		seek_border.setProgress(now_border);
		seek_border.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// A progress of 0 is raised to 1, so the dot never has zero radius; dragging to 0
				// leaves now_border at 1.
				if(progress==0){
					now_border=1;
				}else{
				  now_border=progress;
				  }
				  viewBruashPoint(now_border,now_opacity);
			  }
		});
		
		seek_opacity=(SeekBar)findViewById(R.id.seek_opacity);
		seek_opacity.setProgress(now_opacity);
		seek_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser){
				  now_opacity=progress;
				  viewBruashPoint(now_border,now_opacity);
			  }
		});
		
		  btn_ok = (Button)findViewById(R.id.btn_ok);
		  btn_ok.setOnClickListener(new Button.OnClickListener() {
              public void onClick(View v) {
            	  mListener.colorChanged(now_color ,now_border,now_opacity);
            	  dismiss();
              }});	
		  
		  btn_cancel = (Button)findViewById(R.id.btn_cancel);
		  btn_cancel.setOnClickListener(new Button.OnClickListener() {
	               public void onClick(View v) {
	            	mListener.colorChanged(-1,-1,-1);
	            	dismiss();
	               }});	
		  
		  // Draws the first preview from the constructor values. Both setProgress calls ran before
		  // their listeners were attached, so they triggered no redraw.
		  viewBruashPoint(now_border,now_opacity);
	 }
	
	 
	 
  
 /**
  * Builds a fresh 80x80 bitmap on each call and draws one circle whose radius is the stroke width.
  * The center is (35, 40), from 80/2 - 5 and 80/2, so radii above 35 reach the left edge and are
  * clipped.
  */
 private void viewBruashPoint(int StrokeWidth,int opacity){
	  Bitmap mBack = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
			Canvas mCanvas = new Canvas(mBack);
			Paint pnt=new Paint();
			pnt.setStrokeWidth(StrokeWidth);
			 int col=getColorWithOpacity(opacity);
			pnt.setColor(col);
			mCanvas.drawCircle(mBack.getWidth()/2-5, mBack.getHeight()/2, StrokeWidth, pnt);
			myview.setImageBitmap(mBack);
	      }  
  
      
  
  /**
   * Merges the op_table entry at index opt with the selected color_table entry by bitwise OR. opt
   * must lie within op_table and now_color within color_table, or the array access throws.
   */
  private int getColorWithOpacity(int opt){
		return colortable.op_table[opt]|colortable.color_table[now_color];
	  }
 
 /**
  * Supplies one cell per color_table entry, creating a new view on every call. The cell equal to
  * now_color gets the highlight drawable.
  */
 public class ImageAdapter extends BaseAdapter {
	 private Context mContext;
     private ImageView iv;
	
	public ImageAdapter(Context c) {
            mContext = c;
	}

	public int getCount() {
		return colortable.color_table.length;
		}

	public Object getItem(int position) {
            return null;
	}

	public long getItemId(int position) {
           return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
				iv = new ImageView(mContext);
                if(now_color==position){ 
            	 iv.setImageResource(R.drawable.color_bg_on2);
                }else{
                iv.setImageResource(R.drawable.color_bg);
                }
                // OR-ing 0xff000000 sets the alpha byte to full, so each swatch shows opaque
                // whatever the top byte of its table entry holds.
                iv.setBackgroundColor(0xff000000|colortable.color_table[position]);
                iv.setLayoutParams(new GridView.LayoutParams(60, 60));
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
				return iv;
	      }
    }

}
