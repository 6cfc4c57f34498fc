/*
 * Dialog for choosing brush size and opacity. It shows a preview circle in the current colour that
 * redraws on every slider change. OK reports both values to the listener, and cancel just closes
 * the dialog.
 */
package com.evratec.kidsdraw_world;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class weightDialog extends Dialog implements android.view.View.OnClickListener,SeekBar.OnSeekBarChangeListener {
	private OnWeightChangedListener mListener;
	private SeekBar weightbar;
	private SeekBar opticalbar;
	/**
	 * weight is the circle radius, from 1 to 30. optical is stored as 1 to 10, while its slider
	 * runs from 0 to 9.
	 */
	int weight;
	int optical;
	int now_color;
	Button cancel;
	Button ok;
	TextView Tweight;
	TextView Toptical;
	ImageView myview;
	/**
	 * Used only for its colour and opacity tables.
	 */
	picture pic;
	
	public weightDialog(Context context,OnWeightChangedListener listener,int weight,int optical,int now_color) {
		super(context);
		mListener = listener;
		this.weight = weight;
		this.optical = optical;
		this.now_color = now_color;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_layout);
		pic= new picture();
		weightbar = (SeekBar) findViewById(R.id.weight_bar);
		Tweight=(TextView)findViewById(R.id.weight);
		opticalbar=(SeekBar)findViewById(R.id.optical_bar);
		Toptical=(TextView)findViewById(R.id.optical);
		ok=(Button)findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);
		myview=(ImageView)findViewById(R.id.imageView1);
		// Opacity is shown one lower on its slider, so a stored 4 appears at position 3.
		weightbar.setProgress(weight);
		weightbar.setOnSeekBarChangeListener(this);
		weightbar.setMax(30);
		opticalbar.setProgress(optical-1);
		opticalbar.setOnSeekBarChangeListener(this);
		opticalbar.setMax(9);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
		// Draws the first preview from the constructor values, using the same slider-based opacity
		// index.
		viewBoard(weight, optical-1);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			
			 // Converts the opacity slider back to the 1 to 10 range before reporting, so position
			 // 3 is reported as 4.
			 mListener.weightChanged(weightbar.getProgress(),opticalbar.getProgress()+1);
            dismiss();
		
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}

	
	public interface OnWeightChangedListener {
		void weightChanged(int weight,int optical);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {	
		// A weight of 0 is pushed up to 1. The setProgress call fires this callback again, which
		// then draws with 1.
		if(seekBar==weightbar){
		if(weightbar.getProgress()==0) weightbar.setProgress(1);}

		viewBoard(weightbar.getProgress(), opticalbar.getProgress());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	
		
	}
	/**
	 * Paints a white 100x100 bitmap with a filled circle whose radius is the weight, so the
	 * largest radius of 30 fits. The default fill style means the stroke width has no visible
	 * effect.
	 */
	private void viewBoard(int board,int tomyung){
    	Bitmap mBack=Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(mBack);
        Paint pnt = new Paint();
        pnt.setStrokeWidth(board);
       
    	
        mCanvas.drawColor(Color.WHITE);
        int col = getColorWithOpacity(tomyung);
        pnt.setColor(col);
        mCanvas.drawCircle(50, 50, board, pnt);
        myview.setImageBitmap(mBack);
	
	}
	/**
	 * Combines the current colour entry and the opacity entry, indexed by slider position, with a
	 * bitwise OR.
	 */
	private int getColorWithOpacity(int opt) {
	
		return (pic.color_table[now_color] | pic.op_table[opt]);
	}

}
