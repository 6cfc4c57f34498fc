/*
 * Runs the drawing screen: it picks a background for a kidsView canvas from the intent extras (a
 * bundled picture, a saved PNG under the kidsdraw folder on external storage, or a filtered camera
 * image), wires the toolbar buttons to the view's modes, colour, undo lists and zoom, and saves
 * the canvas bitmap mBack as PNG. The field file links these flows: an empty name marks a new
 * picture, saveView fills it in on the first save, and it then decides which list screen
 * navigation returns to and which buttons are visible. A Handler autosaves every ten hours, and
 * the view's move handler flattens strokes into a temp image once more than 1000 are stored. The
 * leaving paths call closeView before finishing, and onDestroy also removes the pending autosave.
 */
package com.evratec.kidsdraw_world;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements the two dialog callbacks: dialog_colorpicker reports a pick through colorChanged, and
 * selectDialog reports the chosen conversion through inputText.
 */
public class drawmain extends Activity implements dialog_colorpicker.OnColorChangedListener,selectDialog.OninputListener{
	Intent intent;
	
	private ImageButton btn_color;
	private ImageButton btn_write;
	private ImageButton btn_share;
	private ImageButton btn_redraw;
	private ImageButton btn_Undo;
	private ImageButton btn_Redo;
	private ImageButton btn_list;
	private ImageButton btn_home;
	private ImageButton btn_save;
	private ImageButton btn_del;
	private ImageButton btn_zoom;
	private ImageButton btn_zoom_ok;
	private ImageButton btn_zoom_cancel;
	
	private LinearLayout linear_tool;
	private LinearLayout linear_zoom;
	
	private ImageButton btn_erase;
	private ImageButton btn_tool1;
	private ImageButton btn_tool2;
	private ImageButton btn_tool3;
	private ImageButton btn_tool4;
	private ImageButton btn_tool5;

	private ImageButton btn_border;
	private kidsView myview;
	private LinearLayout linearView;
	private AD_rotate ad;

	private picture pic;
	
	/**
	 * now_color indexes pic.color_table and opacity indexes pic.op_table, and the two entries are
	 * ORed into the pen colour; now_border is the stroke width given to setBorder and to the
	 * preview.
	 */
	private int now_color;
	private int now_border;
	private int opacity;
	
	private int position;
	private String cate;
	
	private String from;
	/**
	 * Picture name relative to the kidsdraw folder; the empty string marks a picture not saved
	 * yet, and saveView assigns a generated name on the first save, so this field changes during
	 * the activity's life.
	 */
	private String file;
	/**
	 * Timestamp fixed at creation and used as the file name under kidsdraw/.temp, so every stroke
	 * flattening in this activity overwrites the same temp file.
	 */
	private String temp_file;
	/**
	 * Path decoded as is by inputText, not resolved under the kidsdraw folder.
	 */
	private String camera_file;
	
	private ImageView zoom_area;
	
	private int displayWidth;
	private int displayHeight;
	
	/**
	 * True from the zoom button's first press until zoom is left; onTouchEvent moves the zoom box
	 * only while it is set.
	 */
	private boolean zoom_start;
	/**
	 * Magnification from 2 to 10 chosen on the slider; its integer part divides the screen width
	 * to size the zoom box.
	 */
	private float zoom_rate;
	private SeekBar seek_zoom;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main2);
		
		SharedPreferences prefs = getSharedPreferences("kidsdraw_member", MODE_PRIVATE);
		String name = prefs.getString("name", "");
		
		intent = getIntent();
		// A missing position extra defaults to 1.
		position = intent.getIntExtra("position", 1);
		
		from = intent.getStringExtra("from");
		file = intent.getStringExtra("file");
		cate = intent.getStringExtra("cate");
		camera_file = intent.getStringExtra("camera_file");
		
		myview = (kidsView) findViewById(R.id.kidsView01);
		
		Date date = new Date();
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	    temp_file = sdf.format(date);
		
		Display d = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		displayWidth = d.getWidth();
		displayHeight = d.getHeight();
		
		linearView = (LinearLayout) findViewById(R.id.linearView);
		
		pic = new picture();
	    // With an empty file, a camera_file other than the empty string opens the conversion
	    // dialog, whose inputText callback sets the background; otherwise a bundled picture chosen
	    // by cate and position is used. A non-empty file loads that saved PNG instead.
	    if("".equals(file)){//가져오기
	    	if(!"".equals(camera_file)){//가져오기
				transSelectPopup();
			}else{
				// cate "all" looks up by position alone, and "cate01" to "cate08" pass category
				// numbers 1 to 8 to cate_position; any other cate value sets no background.
				if(cate.equals("all")){
					myview.setBackImage(
							(BitmapDrawable) getResources().getDrawable(pic.position(position))
					);
				}else if(cate.equals("cate01")){
					myview.setBackImage(
							(BitmapDrawable) getResources().getDrawable(pic.cate_position(1,position))
					);
				}else if(cate.equals("cate02")){
					myview.setBackImage(
							(BitmapDrawable) getResources().getDrawable(pic.cate_position(2,position))
					);
				}else if(cate.equals("cate03")){
					myview.setBackImage(
						(BitmapDrawable) getResources().getDrawable(pic.cate_position(3,position))
					);
				}else if(cate.equals("cate04")){
					myview.setBackImage(
						(BitmapDrawable) getResources().getDrawable(pic.cate_position(4,position))
					);
				}else if(cate.equals("cate05")){
					myview.setBackImage(
						(BitmapDrawable) getResources().getDrawable(pic.cate_position(5,position))
					);
				}else if(cate.equals("cate06")){
					myview.setBackImage(
						(BitmapDrawable) getResources().getDrawable(pic.cate_position(6,position))
					);
				}else if(cate.equals("cate07")){
					myview.setBackImage(
							(BitmapDrawable) getResources().getDrawable(pic.cate_position(7,position))
					);
				}else if(cate.equals("cate08")){
					myview.setBackImage(
						(BitmapDrawable) getResources().getDrawable(pic.cate_position(8,position))
					);
				}
			}
			
		}else{//계속그리기
			// The saved picture is decoded at full size (inSampleSize 1) and becomes the
			// background, so new strokes are drawn over it.
			String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/kidsdraw/";
			
			BitmapFactory.Options ops = new BitmapFactory.Options();
			ops.inSampleSize = 1;
			
			Bitmap img = BitmapFactory.decodeFile(filePath+file, ops);
			
			myview.setBackImage(img);
			
	    }
		btn_color = (ImageButton) findViewById(R.id.btn_color);
		btn_color.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				colorPicer();
			}
		});
		
		// Button-to-tool numbers follow setTool: the eraser is 1 and tool buttons 1 to 5 are 2 to
		// 6.
		btn_erase = (ImageButton) findViewById(R.id.btn_erase);
		btn_erase.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setTool(1);
			}
		});
		
		btn_tool1 = (ImageButton) findViewById(R.id.btn_tool1);
		btn_tool1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setTool(2);
			}
		});
		
		btn_tool2 = (ImageButton) findViewById(R.id.btn_tool2);
		btn_tool2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setTool(3);
			}
		});
		
		btn_tool3 = (ImageButton) findViewById(R.id.btn_tool3);
		btn_tool3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setTool(4);
			}
		});
		
		btn_tool4 = (ImageButton) findViewById(R.id.btn_tool4);
		btn_tool4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setTool(5);
			}
		});
		
		btn_tool5 = (ImageButton) findViewById(R.id.btn_tool5);
		btn_tool5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setTool(6);
			}
		});
		
		linear_tool = (LinearLayout) findViewById(R.id.linear_tool);
		linear_zoom = (LinearLayout) findViewById(R.id.linear_zoom);
		// The zoom bar starts hidden; the zoom button swaps it with the tool bar.
		linear_zoom.setVisibility(View.GONE);
		
		btn_zoom = (ImageButton) findViewById(R.id.btn_zoom);
		
		zoom_area = (ImageView) findViewById(R.id.zoom_area);
		// The zoom box is square and sized from the screen width at rate 2, e.g. a width of 724
		// gives (724 - 4) / 2 = 360 pixels.
		RelativeLayout.LayoutParams zoom_Params = new RelativeLayout.LayoutParams((displayWidth - 4)/2, (displayWidth - 4)/2);
		zoom_area.setLayoutParams(zoom_Params);
		zoom_start = false;
		zoom_area.setVisibility(View.GONE);
		
		btn_zoom.setBackgroundResource(R.xml.tool6);
		
		// This starting rate is used only if Zoom OK is pressed before the slider moves. It is the
		// rate of the starting size above and of the slider's first step.
		zoom_rate = 2.0f;
		seek_zoom = (SeekBar) findViewById(R.id.seek_zoom);
		seek_zoom.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			// Slider steps 0 to 8 map to rates 2 to 10 (rate = progress + 2); any other progress
			// keeps the previous rate.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				if( progress == 0){
					zoom_rate = 2.0f;
				}else if( progress == 1){
					zoom_rate = 3.0f;
				}else if( progress == 2){
					zoom_rate = 4.0f;
				}else if( progress == 3){
					zoom_rate = 5.0f;
				}else if( progress == 4){
					zoom_rate = 6.0f;
				}else if( progress == 5){
					zoom_rate = 7.0f;
				}else if( progress == 6){
					zoom_rate = 8.0f;
				}else if( progress == 7){
					zoom_rate = 9.0f;
				}else if( progress == 8){
					zoom_rate = 10.0f;
				}
				// The box side is (displayWidth - 4) divided by the rate, e.g. 720 / 3 = 240 at
				// step 1. The margins reuse the box's current left and top, so it shrinks or grows
				// from its top-left corner.
				RelativeLayout.LayoutParams zoom_Params = new RelativeLayout.LayoutParams(
						(displayWidth - 4)  / ( (int) zoom_rate) , (displayWidth - 4) / ( (int) zoom_rate) );
				zoom_Params.setMargins( zoom_area.getLeft(), zoom_area.getTop(), 0, 0);
				zoom_area.setLayoutParams(zoom_Params);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		
		btn_zoom_ok = (ImageButton) findViewById(R.id.btn_zoom_ok);
		btn_zoom_cancel = (ImageButton) findViewById(R.id.btn_zoom_cancle);
		
		btn_zoom.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// A second press leaves zoom mode: the box and zoom bar hide, the tool bar
				// returns, and the slider and OK button are reset for the next entry.
				if( zoom_start){
					
					zoom_start = false ; 
					zoom_area.setVisibility(View.GONE);
					btn_zoom.setBackgroundResource(R.xml.tool6);
					myview.setFreese(false);
					
					linear_zoom.setVisibility(View.GONE);
					linear_tool.setVisibility(View.VISIBLE);
					seek_zoom.setVisibility(View.VISIBLE);
					btn_zoom_ok.setVisibility(View.VISIBLE);
					btn_zoom_cancel.setVisibility(View.GONE);
				}else{
					// The first press enters zoom selection: the view is frozen while the box is
					// placed, and setZoom(false, ...) clears any zoom still applied from an
					// earlier OK.
					zoom_start = true ;
					zoom_area.setVisibility(View.VISIBLE);
					btn_zoom.setBackgroundResource(R.xml.tool7);
					myview.setFreese(true);
					
					linear_zoom.setVisibility(View.VISIBLE);
					linear_tool.setVisibility(View.GONE);
					seek_zoom.setVisibility(View.VISIBLE);
					btn_zoom_ok.setVisibility(View.VISIBLE);
					btn_zoom_cancel.setVisibility(View.GONE);
					
					myview.setZoom(false, 0,0,0);
				}
				
			}
		});
		
		btn_zoom_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				seek_zoom.setVisibility(View.GONE);
				btn_zoom_ok.setVisibility(View.GONE);
				btn_zoom_cancel.setVisibility(View.VISIBLE);
				
				// The box's top-left corner is scaled by the rate to give the offset into the
				// magnified canvas, e.g. left 100 at rate 3 becomes 300.
				myview.setZoom(true, zoom_rate, zoom_area.getLeft() * zoom_rate, zoom_area.getTop() * zoom_rate );
				zoom_area.setVisibility(View.GONE);
				
				// Unfreezing lets strokes be drawn on the zoomed view until Cancel or the zoom
				// button returns to normal.
				myview.setFreese(false);
			}
		});		
		
		btn_zoom_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Cancel returns to the unzoomed state like the zoom button's second press, but
				// leaves the slider and OK hidden; the next entry to zoom shows them again.
				zoom_start = false ; 
				zoom_area.setVisibility(View.GONE);
				btn_zoom.setBackgroundResource(R.xml.tool6);
				myview.setFreese(false);
				
				linear_zoom.setVisibility(View.GONE);
				linear_tool.setVisibility(View.VISIBLE);
				
				myview.setZoom(false, 0,0,0);
			}
		});
		
		btn_list = (ImageButton) findViewById(R.id.btn_list);
		btn_list.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// The view is closed and the pending autosave removed before leaving, so no save
				// fires after finish.
				myview.closeView();
				mHandler.removeCallbacks(autosave);
				
				// A saved picture returns to gallist at position 1; a new one returns to piclist
				// at the picture and category it came from.
				if(!"".equals(file)){
					Intent intent = new Intent(getBaseContext(),gallist.class);
					intent.putExtra("position",1);
					intent.putExtra("cate",cate);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getBaseContext().startActivity(intent);
					finish();
				}else{
					Intent intent = new Intent(getBaseContext(),piclist.class);
					intent.putExtra("position",position);
					intent.putExtra("cate",cate);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getBaseContext().startActivity(intent);
					finish();
				}
				
			}
		});
		
		btn_home = (ImageButton) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				mHandler.removeCallbacks(autosave);
				
				myview.closeView();
				Intent intent = new Intent(getBaseContext(),home.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(intent);
				finish();
			}
		});
		
		btn_save = (ImageButton) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// On failure a toast is shown and the buttons stay as they were; on success delete
				// and write become visible because file now names a stored PNG.
				if(!saveView(myview,file)){
					Toast.makeText(getBaseContext(), "저장하지 못했습니다.", Toast.LENGTH_SHORT).show();
					return;
				}

				if(btn_share!=null){
					btn_share.setVisibility(ImageButton.VISIBLE);
				}
				btn_del.setVisibility(ImageButton.VISIBLE);
				btn_write.setVisibility(ImageButton.VISIBLE);
				
				Toast.makeText(getBaseContext(), "저장되었습니다.", Toast.LENGTH_SHORT).show();
			}
		});
		
		btn_del = (ImageButton) findViewById(R.id.btn_del);
		btn_del.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Dialogdelete();
			}
		});
		// Delete and write need a stored file, so they start hidden for a new picture; the save
		// button and autosave show them once a file exists.
		if("".equals(file)){
			btn_del.setVisibility(ImageButton.INVISIBLE);
		}
		
		btn_write = (ImageButton) findViewById(R.id.btn_write);
		btn_write.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				saveDialog();
			}
		});
		if("".equals(file)){
			btn_write.setVisibility(ImageButton.INVISIBLE);
		}
		
		btn_Undo = (ImageButton) findViewById(R.id.btn_undo);
		btn_Undo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Undo moves the last stroke from drawlist to undolist and redo moves it back, so
				// both lists work as stacks and reDraw(false) repaints from drawlist. With an
				// empty list the press does nothing.
				if(myview.drawlist.size()> 0){
					
					myview.undolist.add(myview.drawlist.get(myview.drawlist.size()-1));
					myview.drawlist.remove(myview.drawlist.size()-1);
					myview.reDraw(false);
				}
			}
		});
		
		btn_Redo = (ImageButton) findViewById(R.id.btn_redo);
		btn_Redo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(myview.undolist.size()> 0){
					myview.drawlist.add(myview.undolist.get(myview.undolist.size()-1));
					myview.undolist.remove(myview.undolist.size()-1);
					myview.reDraw(false);
				}
			}
		});
		
		btn_redraw = (ImageButton) findViewById(R.id.btn_redraw);
		btn_redraw.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Dialogredraw();
			}
		});
		
		// Starting pen: colour index 15, width 15, opacity index 1; setTool(3) then selects D_MOOL
		// with P_BLUR and applies the colour.
		now_color = 15;
		now_border = 15;
		opacity = 1;
		
		myview.setBorder((short)now_border);
		setTool(3);
		viewBruashPoint(now_border, opacity);

		// The first autosave runs 36,000,000 ms after creation; after that autosave reschedules
		// itself.
		mHandler.postDelayed(autosave, 1000 * 60 * 60 * 10); //10시간마다 한번씩 자동저장
		
		// The view sends messages to moveHandler, which runs the stroke-count check in
		// drawlist_clear.
		myview.setmoveHandler(moveHandler);
		
		ad = new AD_rotate(this);
	}
	
	/**펜기능의 색상+투명도를 표현*/
	private void changeColorWithOpacity(int opt,int col)
	{
		// The two table entries are combined by bitwise OR and the result becomes the view's pen
		// colour.
		myview.setColor((pic.color_table[col]|pic.op_table[opt]));
	}
	/**펜기능의 색상+투명도를 표현*/
	private int getColorWithOpacity()
	{
		// Same combination taken from the current fields, used for the toolbar preview.
		return (pic.color_table[now_color]|pic.op_table[opacity]);
	}
	
	/**펜의 색상을 선택하기위한 버튼*/
	public void colorPicer(){
		
		// The view stays frozen while the dialog is open; colorChanged unfreezes it whether or not
		// a colour was picked.
		myview.setFreese(true);
		
		dialog_colorpicker pd = new dialog_colorpicker(this, this, now_color, now_border, opacity);
		pd.setTitle("Color Dialog");
		pd.show();
	}
	
	/**
	 * Draws a 100x100 preview of the current pen into the colour button's image; the colour is
	 * read from the fields through getColorWithOpacity and the shape depends on the view's mode.
	 */
	private void viewBruashPoint(int StrokeWidth, int opacity){
		
        Bitmap  mBack = Bitmap.createBitmap(100, 100,Bitmap.Config.ARGB_8888 );
        Canvas mCanvas = new Canvas(mBack);
        
        Paint pnt = new Paint();
        pnt.setStrokeWidth(StrokeWidth);
        pnt.setStrokeCap( Paint.Cap.ROUND );
        
        int col=getColorWithOpacity();
        
        pnt.setColor(col);
        // Widths up to 3 give StrokeWidth/2 <= 1 and are raised to 2 so a thin pen still shows a
        // dot. The circles below use StrokeWidth as the radius, e.g. width 15 gives a 15-pixel
        // radius.
        if(StrokeWidth/2<=1)StrokeWidth=2;
        
		if(kidsView.D_MOOL == myview.getMode()){
	        // The blur radius follows now_border, so a wider pen previews with a softer edge.
	        BlurMaskFilter mBlur = new BlurMaskFilter(now_border, BlurMaskFilter.Blur.NORMAL);
	        pnt.setMaskFilter(mBlur);
	        mCanvas.drawCircle( mBack.getWidth()/2 , mBack.getHeight()/2, StrokeWidth, pnt);
		}else if(kidsView.D_ERASE == myview.getMode()){
	        // The eraser's preview is always opaque white whatever the chosen colour.
	        pnt.setColor(Color.WHITE);
	        pnt.setMaskFilter(null);
	        mCanvas.drawCircle( mBack.getWidth()/2 , mBack.getHeight()/2, StrokeWidth, pnt);
			
		}else if(kidsView.D_CRAYONG == myview.getMode()){
			
			// Crayon and spray previews reuse the view's own stamping code after passing the width
			// to vector.setPixel.
			myview.vector.setPixel( StrokeWidth );
			
			// Crayon stamps the same point twice, while spray below stamps it once. The offset of
			// StrokeWidth/2 centres the stamp in the 100x100 preview, for example 50 - 15/2 = 43
			// for a width of 15.
			myview.drawWidthYong( mBack, mBack.getWidth()/2 - StrokeWidth/2, mBack.getHeight()/2 - StrokeWidth/2, StrokeWidth, col);
			myview.drawWidthYong( mBack, mBack.getWidth()/2 - StrokeWidth/2, mBack.getHeight()/2 - StrokeWidth/2, StrokeWidth, col);
			
		}else if(kidsView.D_SPARAY == myview.getMode()){
			
			myview.vector.setPixel( StrokeWidth );
			
			myview.drawWidthYong( mBack, mBack.getWidth()/2 - StrokeWidth/2, mBack.getHeight()/2 - StrokeWidth/2, StrokeWidth, col);
			
		}else if(kidsView.D_FILL == myview.getMode()){
			
	        pnt.setMaskFilter(null);
	        // Fill previews as a rounded rectangle that fills almost the whole bitmap instead of
	        // a dot.
	        mCanvas.drawRoundRect(
        		new RectF(4, 4, mBack.getWidth()-8, mBack.getHeight()-8),
        		15, 15, pnt
        	);
			
		}else{
	        pnt.setMaskFilter(null);
	        mCanvas.drawCircle( mBack.getWidth()/2 , mBack.getHeight()/2, StrokeWidth, pnt);
		}
		
        btn_color.setImageBitmap(mBack);
	}
	
	/**퍼터에서 사용자가 선택한 값을 펜에 적용*/
	public void colorChanged(int color, int border, int opacity) {
		
		// A colour of -1 means no choice was made, so the fields and pen stay unchanged.
		if(color!=-1){
		
			this.now_color=color;
			this.now_border=border;
			this.opacity=opacity;
		
			// The width goes to the view first, then the colour with opacity, then the preview is
			// redrawn from the updated fields.
			myview.setBorder((short) now_border);
			changeColorWithOpacity(opacity,now_color);
		
			viewBruashPoint(now_border, opacity);
		}
		
		myview.setFreese(false);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back leaves like the list button, except that gallist gets no cate extra. Other keys go
		// to the superclass, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if(!"".equals(file)){
				
				mHandler.removeCallbacks(autosave);
				myview.closeView();
				Intent intent = new Intent(getBaseContext(),gallist.class);
				intent.putExtra("position",1);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(intent);
				finish();
			}else{
				mHandler.removeCallbacks(autosave);
				myview.closeView();
				Intent intent = new Intent(getBaseContext(),piclist.class);
				intent.putExtra("position",position);
				intent.putExtra("cate",cate);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(intent);
				finish();
			}
		} else {
			super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	/**
	 * Button numbers map to view modes as follows: 1 is D_ERASE, 2 is D_DRAW, 3 is D_MOOL with
	 * P_BLUR, 4 is D_CRAYONG, 5 is D_SPARAY and 6 is D_FILL. The eraser, crayon, spray and fill
	 * do not reapply the colour, so they keep whatever colour the view last had. Every button is
	 * first reset to its off image, then only the chosen one gets its "on" image.
	 */
	public void setTool(int tool){
		
		btn_erase.setBackgroundDrawable(null);
		btn_erase.setBackgroundResource(R.drawable.e);
		
		btn_tool1.setBackgroundDrawable(null);
		btn_tool1.setBackgroundResource(R.drawable.tool1);
		
		btn_tool2.setBackgroundDrawable(null);
		btn_tool2.setBackgroundResource(R.drawable.tool2);
		
		btn_tool3.setBackgroundDrawable(null);
		btn_tool3.setBackgroundResource(R.drawable.tool3);
		
		btn_tool4.setBackgroundDrawable(null);
		btn_tool4.setBackgroundResource(R.drawable.tool4);
		
		btn_tool5.setBackgroundDrawable(null);
		btn_tool5.setBackgroundResource(R.drawable.tool5);

		if(tool == 1){
			btn_erase.setBackgroundDrawable(getResources().getDrawable(R.drawable.e_on));
			myview.setMode(kidsView.D_ERASE);
			myview.pen_type(kidsView.P_ETC);
		}else if(tool == 2){
			changeColorWithOpacity(opacity,now_color);
			btn_tool1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tool1_on));
			myview.setMode(kidsView.D_DRAW);
			myview.pen_type(kidsView.P_ETC);
		}else if(tool == 3){
			changeColorWithOpacity(opacity,now_color);
			btn_tool2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tool2_on));
			myview.setMode(kidsView.D_MOOL);
			myview.pen_type(kidsView.P_BLUR);
		}else if(tool == 4){
			btn_tool3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tool3_on));
			myview.setMode(kidsView.D_CRAYONG);
			myview.pen_type(kidsView.P_ETC);
		}else if(tool == 5){
			btn_tool4.setBackgroundDrawable(getResources().getDrawable(R.drawable.tool4_on));
			myview.setMode(kidsView.D_SPARAY);
			myview.pen_type(kidsView.P_ETC);
		}else if(tool == 6){
			btn_tool5.setBackgroundDrawable(getResources().getDrawable(R.drawable.tool5_on));
			myview.setMode(kidsView.D_FILL);
			myview.pen_type(kidsView.P_ETC);
		}
		// The preview is redrawn for the new mode, since its shape depends on getMode.
		viewBruashPoint(now_border, opacity);
	}
	 
	/**
	 * With a non-empty name, the old file is deleted and rewritten under the same name. With an
	 * empty name, a yyyyMMddHHmmss.png name is made and stored in file, so later saves and
	 * autosaves overwrite that file instead of creating new ones. Nothing is written when the view
	 * has no mBack bitmap. Returns false when writing the file fails.
	 */
	private boolean saveView(kidsView view,String filename){
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		File f = new File(filePath,"kidsdraw");
        if (!f.isDirectory()) { f.mkdirs(); }
        
        // Only the view's mBack bitmap is written, as PNG; PNG output is lossless, so the quality
        // value 100 has no effect.
        Bitmap b = view.mBack;
        
        if(b!=null){
            File f2;
            if(!"".equals(filename)){
            	// The old file is deleted before the new one is written to the same path.
            	delFile(filename);
                f2 = new File(filePath+"/kidsdraw/"+filename);
            }else{
            	Date date = new Date();
        	   	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        	   	String title = sdf.format(date);
        	   	
                f2 = new File(filePath+"/kidsdraw/"+title+".png");
                
        	   	file = title+".png";
            }
            try{
                FileOutputStream fos = new FileOutputStream(f2);
                if ( fos != null ) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                    Log.e("testSaveView", "파일쓰기 성공 ");
                }
            }catch(Exception e){ return false; }
        }
        return true;
	}
	
	/**
	 * Writes mBack as PNG to kidsdraw/.temp/filename after deleting any old file, so a failed
	 * write leaves no stale image for drawlist_clear to read back; exceptions are caught and
	 * nothing is returned.
	 */
	private void saveViewTemp(kidsView view,String filename){
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		File f = new File(filePath,"kidsdraw");
        if (!f.isDirectory()) { f.mkdirs(); }
        
        File f3 = new File(f.getAbsolutePath(),".temp");
        if (!f3.isDirectory()) { f3.mkdirs(); }
        
        Bitmap b = view.mBack;
        
        if(b!=null){
            File f2;
            
            f2 = new File(f3.getAbsolutePath(), filename);
            
        	if (f2.isFile()){
        		f2.delete();
        	}
            try{
                FileOutputStream fos = new FileOutputStream(f2);
                if ( fos != null ) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                    Log.e("testSaveView", "파일쓰기 성공 ");
                }
            }catch(Exception e){}
        }
	}
	
	/**
	 * Created with the activity on the main thread, so autosave runs there and can change views.
	 */
	Handler mHandler = new Handler();
	
	/**
	 * Saves and, when the file was written, shows the share, delete and write buttons, then
	 * schedules itself again.
	 * removeCallbacks first keeps only one pending autosave. 1000*60*60*10 = 36,000,000 ms, which
	 * still fits in an int.
	 */
	Runnable autosave = new Runnable() {
		public void run() {
			
			if(saveView(myview,file)){
				Toast.makeText(getBaseContext(), "자동저장됨", Toast.LENGTH_SHORT).show();

				if(btn_share!=null){
					btn_share.setVisibility(ImageButton.VISIBLE);
				}
				btn_del.setVisibility(ImageButton.VISIBLE);
				btn_write.setVisibility(ImageButton.VISIBLE);
			}
			
			
			mHandler.removeCallbacks(this);
			mHandler.postDelayed(this, 1000 * 60 * 60 * 10); //10시간마다 한번씩 자동저장
		}
	};
	
	/**
	 * Every message triggers the check, whatever its content.
	 */
	Handler moveHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			drawlist_clear();
        }

	};
	
	private void drawlist_clear(){
		Log.i("size : ", myview.drawlist.size()+"");
		
		// When more than 1000 strokes are stored, the current canvas is written to the temp file
		// and reloaded as the background. closeVaraint then drops the stroke state, so redrawing
		// does not have to replay every stroke. After this, the flattened strokes can no longer be
		// undone. When the temp file cannot be written or read back, the strokes are kept.
		if(myview.drawlist.size()>1000){
			
			saveViewTemp(myview,temp_file);
			
			String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/kidsdraw/.temp/";
			
			BitmapFactory.Options ops = new BitmapFactory.Options();
			ops.inSampleSize = 1;
			ops.inPurgeable = true;
			Bitmap img = BitmapFactory.decodeFile(filePath+temp_file, ops);
			if(img == null) return;
			
			myview.setBackImage(img);
			
			myview.closeVaraint();
			myview.invalidate();
			
			Log.e("drawlist_clear","clear");
		}
	}
	
	/**
	 * Deletes kidsdraw/filename under external storage; the result of delete is ignored, so a
	 * missing file raises no error.
	 */
	private void delFile(String filename){
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		File f2 = new File(filePath+"/kidsdraw/"+filename);
        f2.delete();
	}
	
	/**
	 * Asks before starting over; on yes, closeVaraint drops the view's stroke state and realRedraw
	 * repaints it, and no only closes the dialog.
	 */
	private void Dialogredraw(){
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);

		alt_bld.setTitle("다시그리기");
		alt_bld.setIcon(R.drawable.icon);
		
		alt_bld.setMessage("처음부터 다시 그리시겠습니까?").setCancelable(false)
		.setPositiveButton("예", new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int id) {
				myview.closeVaraint();
				myview.realRedraw();
				myview.invalidate();
			}
		})
		.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		
		AlertDialog alert = alt_bld.create();
		alert.show();
		
	}
	
	/**
	 * On yes the stored file is deleted and the autosave is stopped so it cannot write the picture
	 * back, then gallist opens at this position.
	 */
	private void Dialogdelete(){
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);

		alt_bld.setTitle("삭제");
		alt_bld.setIcon(R.drawable.icon);
		
		alt_bld.setMessage("이 그림을 삭제할까요?").setCancelable(false)
		.setPositiveButton("예", new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int id) {
	    		delFile(file);
	    		mHandler.removeCallbacks(autosave);
				myview.closeView();
		    	Intent intent = new Intent(getBaseContext(),gallist.class);
	    		intent.putExtra("position",position);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(intent);
				finish();
			}
		})
		.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		
		AlertDialog alert = alt_bld.create();
		alert.show();
	}
	
    /**
     * Builds a colour matrix that scales R, G and B around mid-grey and leaves alpha unchanged:
     * scale = contrast + 1 and translate = (0.5 - 0.5 * scale) * 255. With contrast 0.5, scale is
     * 1.5 and translate -63.75, so 200 becomes 236.25 and 127.5 stays 127.5.
     */
    ColorMatrixColorFilter setContrast(float contrast) {

    	float scale = contrast+1.f;

    	float translate = (-.5f*scale + .5f)*255.f;

    	float[] array = new float[] {

    	      scale, 0, 0, 0, translate,

    	      0, scale, 0, 0, translate,

    	      0, 0, scale, 0, translate,

    	      0, 0, 0, 1, 0};

    	ColorMatrix matrix = new ColorMatrix(array);

    	ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

    	return filter;
    }
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        Log.i( "혹시", "이것때문에" );
    }
	
	/**
	 * Copies src unfiltered into a new ARGB_8888 bitmap of the given size, drawn at 0,0; with
	 * src's own width and height this is a mutable copy of the same size.
	 */
	public Bitmap makecolorBitmap(Bitmap src, int width, int height) {
        Paint p = null; // To keep the original color of the Bitmap, just pass NULL

		Bitmap grayscaleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); //Create new Bitmap
		Canvas c = new Canvas(grayscaleBitmap);  //Create the Canvas with the new Bitmap
		c.drawBitmap(src, 0, 0, p);
		return grayscaleBitmap;
    }
    	
	/**
	 * Saturation 0 turns every pixel grey. The result is a new mutable bitmap, which
	 * makeEdgeBitmap needs because it writes pixels in place.
	 */
	public Bitmap makeGrayBitmap(Bitmap src, int width, int height) {
		Bitmap grayscaleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); //Create new Bitmap
		Canvas c = new Canvas(grayscaleBitmap);  //Create the Canvas with the new Bitmap
		Paint p = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
		p.setColorFilter(filter);  // This can be modified to produce the variants of grayscale, such as sepia
		c.drawBitmap(src, 0, 0, p);
		return grayscaleBitmap;
    }
    	
	/**
	 * Same matrix as setContrast with contrast 0.5, applied while drawing src into a new bitmap.
	 */
	public Bitmap makeContrastBitmap(Bitmap src, int width, int height) {
		Bitmap contrastBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); //Create new Bitmap
		Canvas c = new Canvas(contrastBitmap);  //Create the Canvas with the new Bitmap
		Paint p = new Paint();
		ColorMatrix cm = new ColorMatrix();
		
		float contrast = 0.5f;
    	float scale = contrast+1.f;
    	float translate = (-.5f*scale + .5f)*255.f;

    	float[] array = new float[] {
    	      scale, 0, 0, 0, translate,
    	      0, scale, 0, 0, translate,
    	      0, 0, scale, 0, translate,
    	      0, 0, 0, 1, 0};

    	cm.set(array);      
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
		
		p.setColorFilter(filter);
		c.drawBitmap(src, 0, 0, p);
		return contrastBitmap;
     }
    	
	/**
	 * Blends white at alpha 120 of 255 over every pixel through the filter, lifting each channel
	 * about 47 percent toward white: a channel value of 0 becomes about 120 and 255 stays 255.
	 */
	public Bitmap makeBrightBitmap(Bitmap src, int width, int height) {
		int level = 120;
		Bitmap brightBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); //Create new Bitmap
		Canvas c = new Canvas(brightBitmap);  //Create the Canvas with the new Bitmap
		Paint p = new Paint();
		p.setColorFilter(new PorterDuffColorFilter(Color.argb(level, 255, 255, 255), PorterDuff.Mode.SRC_OVER));
		c.drawBitmap(src, 0, 0, p);
		return brightBitmap;
    }

	/**
	 * Copies pixels row by row into an array indexed y * width + x, runs EdgeFilter.filterPixels
	 * on it and writes the result back into src, so src itself is changed and returned and must be
	 * mutable.
	 */
	public Bitmap makeEdgeBitmap(Bitmap src, int width, int height) {
    	int colors[] = new int[width*height];
		for (int y=0; y<height; y++)
			for (int x=0; x<width; x++)
				colors[ (y*width) + x ] = src.getPixel( x, y );
		
		EdgeFilter filtereg = new EdgeFilter();
		colors = filtereg.filterPixels(width, height, colors);
		
		for (int y=0; y<height; y++)
			for (int x=0; x<width; x++)
				src.setPixel(x, y, colors[ (y*width) + x ]);

		return src;
    }
    
	/**
	 * Same matrix with contrast -1.8: scale is -0.8 and translate 229.5, so 0 becomes 229.5 and
	 * 255 becomes 25.5, inverting tones into a narrower range.
	 */
	public Bitmap makeReverseBitmap(Bitmap src, int width, int height) {
		Bitmap contrastBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); //Create new Bitmap
		Canvas c = new Canvas(contrastBitmap);  //Create the Canvas with the new Bitmap
		Paint p = new Paint();
		ColorMatrix cm = new ColorMatrix();
		
		float contrast = -1.8f;
    	float scale = contrast+1.f;
    	float translate = (-.5f*scale + .5f)*255.f;

    	float[] array = new float[] {
    	      scale, 0, 0, 0, translate,
    	      0, scale, 0, 0, translate,
    	      0, 0, scale, 0, translate,
    	      0, 0, 0, 1, 0};

    	cm.set(array);      
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
		
		p.setColorFilter(filter);
		c.drawBitmap(src, 0, 0, p);
		return contrastBitmap;
	}
    
	/**
	 * Shows the conversion choice; selectDialog answers through inputText.
	 */
	public void transSelectPopup() {

		selectDialog wd = new selectDialog(this, this);
		wd.setTitle("이미지 변환");
		wd.show();
	}
    
	/**
	 * Decodes camera_file at full size and converts it by gubun: 1 copies it unchanged, 2 applies
	 * grey, edge and reverse in turn, and 3 applies grey, contrast and bright. The result becomes
	 * the background, then realRedraw and invalidate repaint the view.
	 */
	public void inputText(int gubun) {

		Bitmap newBitmap = null;
		
        BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inSampleSize = 1;
		
		Bitmap bitmap = BitmapFactory.decodeFile(camera_file, ops);
		
		if (gubun == 1) {
			newBitmap = makecolorBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
		} else if (gubun == 2) {
			newBitmap = makeGrayBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight()); //gray scale filter
			newBitmap = makeEdgeBitmap(newBitmap, newBitmap.getWidth(), newBitmap.getHeight()); //edge filter
			newBitmap = makeReverseBitmap(newBitmap, newBitmap.getWidth(), newBitmap.getHeight()); // revers filter
		} else if (gubun == 3) {
			newBitmap = makeGrayBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight()); //gray scale filter
			newBitmap = makeContrastBitmap(newBitmap, newBitmap.getWidth(), newBitmap.getHeight()); //contrast filter
			newBitmap = makeBrightBitmap(newBitmap, newBitmap.getWidth(), newBitmap.getHeight()); //bright filter
		}

		myview.setBackImage(newBitmap);
		myview.realRedraw();
		myview.invalidate();
	}

    
	/**
	 * Builds a displayWidth x displayHeight image with the saved picture centred on black 10
	 * pixels above the middle and a grey caption below it, adding name when it is not empty, then
	 * writes it as PNG under kidsdraw/.temp with the same file name. For a 720x1280 screen and a
	 * 600x800 picture, drawX = 60, drawY = 230 and the caption baseline is at y = 1045.
	 */
	public void copyright_Image(String fileName,String name) {
		
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kidsdraw/";

        BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inSampleSize = 1;
		
		Bitmap photo = BitmapFactory.decodeFile(filePath + fileName, ops);
		Bitmap photo2 = Bitmap.createBitmap(displayWidth, displayHeight, Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(photo2); // 그림을 그리기 위해 캔버스를 생성합니다.
		c.drawColor(Color.BLACK);

		float drawX = displayWidth/2 - photo.getWidth()/2;
		float drawY = displayHeight/2 - photo.getHeight()/2 - 10;
		
		c.drawBitmap(photo, drawX, drawY, null);         
	           
		photo.recycle();//객채 소멸

		Paint p = new Paint(); // 그림을 위한 도구..

		p.setTextSize(15); // 글자 크기 설정
		p.setColor(0xFFC6C6C6);
		
		if("".equals(name)){
			
			c.drawText("너도나도 재미있는 색칠놀이", drawX, photo.getHeight()+drawY+15, p);

		}else{
			c.drawText("너도나도 재미있는 색칠놀이 by "+name+"님", drawX, photo.getHeight()+drawY+15, p);
		}

		File f5 = new File(filePath+".temp/");
        if (!f5.isDirectory()) { f5.mkdirs(); }
        
        if ( photo2!= null){
        	File f2 = new File(filePath+".temp/"+fileName);
	        try{
	        	FileOutputStream fos = new FileOutputStream(f2);
	        	if ( fos != null ) {
	        		photo2.compress(Bitmap.CompressFormat.PNG, 100, fos);
	            fos.close();
	            Log.e("testSaveView", "파일쓰기 성공 ");
	        	}
	        }catch(Exception e){}
	        
	        photo2.recycle();//객채 소멸
        }
		 
	}

	@Override
	public void onDestroy() {
		// Removing the pending autosave here also covers exits that only call finish, such as
		// saveDialog.
		mHandler.removeCallbacks(autosave);
		myview.closeView();
		ad.destory();
		super.onDestroy();
	}
	
	private void saveDialog(){
    	
    	// The picture is handed to ArtWrite by file name, not as a bitmap; this button is visible
    	// only once file names a stored PNG.
    	myview.closeView();

		Intent intent = new Intent(getBaseContext(),ArtWrite.class);
		intent.putExtra("file",file);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getBaseContext().startActivity(intent);
		finish();
    }
	
	/**
	 * Activity.onTouchEvent receives only touches that no view consumed. While zoom_start is set,
	 * each move places the zoom box with the finger at its horizontal centre, clamped so the box
	 * stays inside the view and its left and top are never negative.
	 */
	public boolean onTouchEvent(MotionEvent me)
	{
		boolean handled = true;
		
		int actionId = me.getAction();
		
		int t_w,t_h;
		
		switch(actionId)
		{
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				
				if(zoom_start){
					t_w = myview.getWidth();
					t_h = myview.getHeight();
					
					int setW, setH;
					int w, h;
					
					w = zoom_area.getWidth();
					h = zoom_area.getHeight();
				
					int w2 = (int)me.getX() + w;
					// When x + w/2 passes the view width t_w, w becomes t_w - w/2, so setW ends at
					// t_w - w. For example, with t_w 720, a 240-pixel box and x 650, w becomes 600
					// and setW 480.
					if( ( t_w - w2 + w/2 ) < 0 ){
						w = t_w - w + w/2;
					}else{
						w = (int)me.getX();
					}
					
					int h2 = (int)me.getY() + h;
					// The vertical test allows one extra box height because the box is drawn above
					// the finger; past that, setH becomes t_h - h. For example, with t_h 1000, a
					// 240-pixel box and y 1200, h becomes 1120 and setH 760.
					if( ( t_h - h2 + h/2 + zoom_area.getHeight() ) < 0 ){
						h = t_h - h + h/2 + zoom_area.getHeight();
					}else{
						h = (int)me.getY();
					}
				
					setW = w - zoom_area.getWidth() / 2;
					// The box's top sits one and a half box heights above the finger, so its
					// bottom edge is half a box above the touch point and the finger does not
					// cover it.
					setH = h - zoom_area.getHeight() / 2 - zoom_area.getHeight();
					
					if(setW < 0 )setW = 0;
					if(setH < 0 )setH = 0;
					
					Log.e("w h", setW + " " + setH);
					
					// The new params keep the box's current size and change only the margins, so
					// the size set by the slider is kept.
					RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(zoom_area.getWidth(), zoom_area.getHeight());
					Params.leftMargin  = setW;
					Params.topMargin = setH;
					zoom_area.setLayoutParams(Params);
				}
				
				break;
			case MotionEvent.ACTION_UP:
				break;
			default:
				handled = false;
				break;
		}
		
		return handled;
	}
}
