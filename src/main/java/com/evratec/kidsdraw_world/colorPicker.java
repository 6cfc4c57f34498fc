/*
 * Dialog that shows a grid of colour swatches, one per entry of picture's color_table, and reports
 * the choice to the listener. The swatch at index now_color gets a highlighted frame image.
 * Tapping any swatch calls colorChanged with its grid position, not the colour value, and closes
 * the dialog. The close button dismisses it without a callback.
 */
package com.evratec.kidsdraw_world;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

public class colorPicker extends Dialog {
	private GridView colorGrid;
	private int select = -1;
	private Context mContext;
	private Button btn_close;
	private ImageAdapter mImageAdapter;
	private OnColorChangedListener mListener;
	private picture pic;
	private int now_color;

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	public colorPicker(Context context, OnColorChangedListener listener,
			int now_color) {
		super(context);
		mContext = context;
		mListener = listener;
		this.now_color = now_color;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.colorlist);

		pic = new picture();

		colorGrid = (GridView) findViewById(R.id.gallery);

		mImageAdapter = new ImageAdapter(mContext);
		colorGrid.setAdapter(mImageAdapter);
		// setSelection takes a grid position, so now_color is treated here as an index into
		// color_table, the same index colorChanged reports.
		colorGrid.setSelection(now_color);

		colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v,
					int position, long id) {
				mListener.colorChanged(position);
				dismiss();
			}
		});
		btn_close = (Button) findViewById(R.id.Btn_Close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			} // onClick
		});
	}

	public class ImageAdapter extends BaseAdapter {

		private Context mContext;

		private ImageView iv;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return pic.color_table.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public void setPosition(int position) {

		}

		public View getView(int position, View convertView, ViewGroup parent) {

			iv = new ImageView(mContext);

			if (now_color == position)
				iv.setImageResource(R.drawable.color_bg_on2);
			else
				iv.setImageResource(R.drawable.color_bg);
			// OR-ing 0xFF000000 forces full alpha, so an entry such as 0x00FF0000 shows as opaque
			// red behind the frame drawable.
			iv.setBackgroundColor(0xFF000000 | pic.color_table[position]);
			// Each cell is fixed at 60 by 60 pixels, and FIT_XY stretches the frame image to fill
			// it.
			iv.setLayoutParams(new AbsListView.LayoutParams(60, 60));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			return iv;
		}
	}
}
