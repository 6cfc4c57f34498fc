/*
 * Shows a grid of built-in picture thumbnails filtered by category, and opens the drawing screen
 * for a tapped picture or for a photo taken with the camera or picked from the album. onCreate
 * reads a start position and category from the launching intent, highlights the matching category
 * button, and gives the category to GridViewAdapter, which asks a picture object for counts and
 * drawable ids. Category buttons swap in a new adapter, and the bottom buttons launch other
 * screens and finish this one. Photo import runs showCameraDialog, then doTakePhotoAction or
 * doTakeAlbumAction, then onActivityResult twice: once to start cropping and once to save the crop
 * and start drawmain, with mImageCaptureUri carrying the image between those steps.
 */
package com.evratec.kidsdraw_world;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * State lives in fields so the anonymous listeners can read and change it; cate and position are
 * read by the grid click handler and rewritten by every category button.
 */
public class piclist extends Activity{

	/**
	 * The category buttons are looked up twice in onCreate, first to paint the starting highlight
	 * and again just before their click listeners are attached.
	 */
	private ImageButton btn_list,btn_gallery,btn_art,btn_best,btn_prefer,btn_home,btn_camera,
	btn_cate01,btn_cate02,btn_cate03,btn_cate04,btn_cate05,btn_cate06,btn_cate07,btn_cate08,btn_cate09;
	/**
	 * Created at the very end of onCreate with this activity as its argument, after every view is
	 * bound.
	 */
	private AD_rotate ad;
	private GridView grView;
	private LinearLayout linearbg;
	private Intent intent;
	/**
	 * Grid index to jump to; it is 1 when the intent has no "position" extra, and each category
	 * button also resets it to 1.
	 */
	private int position;
	/**
	 * Current category key, either "all" or "cate01" to "cate08" once onCreate has run; it should
	 * always match the key of the adapter currently set on grView, since the click handler sends
	 * it on to drawmain.
	 */
	private String cate = "all";
	private HorizontalScrollView hscroll;
	/**
	 * Image being imported: the temp capture file set by doTakePhotoAction, or the URI returned by
	 * the album picker; it is given to the crop screen and later deleted by its path.
	 */
	private Uri mImageCaptureUri;
	private ImageView mPhotoImageView;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to know
	 * which import step just finished.
	 */
	private static final int PICK_FROM_CAMERA = 0;
	private static final int PICK_FROM_ALBUM = 1;
	private static final int CROP_FROM_CAMERA = 2;
	/**
	 * Screen size in pixels, read once in onCreate and used only to size linearbg.
	 */
	private int displayWidth ;
	private int displayHeight;
	
	 @Override  
	    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.piclist2);
		intent = this.getIntent();
		// A missing extra gives 1, the same start index the category buttons use.
		position = intent.getIntExtra("position", 1);
		// getStringExtra gives null when the extra is absent, for example when btn_list relaunches
		// this screen with no extras; the final else below turns that into "all".
		cate = intent.getStringExtra("cate");
		
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		displayWidth = display.getWidth();  
		displayHeight = display.getHeight();    //螢幕高度  
		
		linearbg = (LinearLayout) findViewById(R.id.linearbg);
		// Keeps 282 pixels of height for the rest of the layout: on an 800-pixel-tall display the
		// background gets 800 - 282 = 518 pixels.
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(displayWidth, displayHeight - 282);
		linearbg.setLayoutParams(Params);
		
		grView = (GridView) findViewById(R.id.gridview);
		
		btn_cate01 = (ImageButton) findViewById(R.id.btn_cate01);
		btn_cate02 = (ImageButton) findViewById(R.id.btn_cate02);
		btn_cate03 = (ImageButton) findViewById(R.id.btn_cate03);
		btn_cate04 = (ImageButton) findViewById(R.id.btn_cate04);
		btn_cate05 = (ImageButton) findViewById(R.id.btn_cate05);
		btn_cate06 = (ImageButton) findViewById(R.id.btn_cate06);
		btn_cate07 = (ImageButton) findViewById(R.id.btn_cate07);
		btn_cate08 = (ImageButton) findViewById(R.id.btn_cate08);
		btn_cate09 = (ImageButton) findViewById(R.id.btn_cate09);
		hscroll = (HorizontalScrollView) findViewById(R.id.hscroll);
		
		
		// Picks the starting highlight. btn_cate01 stands for "all" and button N+1 for "cateN", so
		// in each branch exactly one button gets its _on drawable.
		if("".equals(cate)){
			cate = "all";
			btn_cate01.setBackgroundResource(R.drawable.bt01_on);
			btn_cate02.setBackgroundResource(R.xml.bt02);
			btn_cate03.setBackgroundResource(R.xml.bt03);
			btn_cate04.setBackgroundResource(R.xml.bt04);
			btn_cate05.setBackgroundResource(R.xml.bt05);
			btn_cate06.setBackgroundResource(R.xml.bt06);
			btn_cate07.setBackgroundResource(R.xml.bt07);
			btn_cate08.setBackgroundResource(R.xml.bt08);
			btn_cate09.setBackgroundResource(R.xml.bt09);
		}else if ("cate01".equals(cate)){
			btn_cate01.setBackgroundResource(R.xml.bt01);
			btn_cate02.setBackgroundResource(R.drawable.bt02_on);
			btn_cate03.setBackgroundResource(R.xml.bt03);
			btn_cate04.setBackgroundResource(R.xml.bt04);
			btn_cate05.setBackgroundResource(R.xml.bt05);
			btn_cate06.setBackgroundResource(R.xml.bt06);
			btn_cate07.setBackgroundResource(R.xml.bt07);
			btn_cate08.setBackgroundResource(R.xml.bt08);
			btn_cate09.setBackgroundResource(R.xml.bt09);
		}else if ("cate02".equals(cate)){
			btn_cate01.setBackgroundResource(R.xml.bt01);
			btn_cate02.setBackgroundResource(R.xml.bt02);
			btn_cate03.setBackgroundResource(R.drawable.bt03_on);
			btn_cate04.setBackgroundResource(R.xml.bt04);
			btn_cate05.setBackgroundResource(R.xml.bt05);
			btn_cate06.setBackgroundResource(R.xml.bt06);
			btn_cate07.setBackgroundResource(R.xml.bt07);
			btn_cate08.setBackgroundResource(R.xml.bt08);
			btn_cate09.setBackgroundResource(R.xml.bt09);
		}else if ("cate03".equals(cate)){
			btn_cate01.setBackgroundResource(R.xml.bt01);
			btn_cate02.setBackgroundResource(R.xml.bt02);
			btn_cate03.setBackgroundResource(R.xml.bt03);
			btn_cate04.setBackgroundResource(R.drawable.bt04_on);
			btn_cate05.setBackgroundResource(R.xml.bt05);
			btn_cate06.setBackgroundResource(R.xml.bt06);
			btn_cate07.setBackgroundResource(R.xml.bt07);
			btn_cate08.setBackgroundResource(R.xml.bt08);
			btn_cate09.setBackgroundResource(R.xml.bt09);
		}else if ("cate04".equals(cate)){
			btn_cate01.setBackgroundResource(R.xml.bt01);
			btn_cate02.setBackgroundResource(R.xml.bt02);
			btn_cate03.setBackgroundResource(R.xml.bt03);
			btn_cate04.setBackgroundResource(R.xml.bt04);
			btn_cate05.setBackgroundResource(R.drawable.bt05_on);
			btn_cate06.setBackgroundResource(R.xml.bt06);
			btn_cate07.setBackgroundResource(R.xml.bt07);
			btn_cate08.setBackgroundResource(R.xml.bt08);
			btn_cate09.setBackgroundResource(R.xml.bt09);
		}else if ("cate05".equals(cate)){
			btn_cate01.setBackgroundResource(R.xml.bt01);
			btn_cate02.setBackgroundResource(R.xml.bt02);
			btn_cate03.setBackgroundResource(R.xml.bt03);
			btn_cate04.setBackgroundResource(R.xml.bt04);
			btn_cate05.setBackgroundResource(R.xml.bt05);
			btn_cate06.setBackgroundResource(R.drawable.bt06_on);
			btn_cate07.setBackgroundResource(R.xml.bt07);
			btn_cate08.setBackgroundResource(R.xml.bt08);
			btn_cate09.setBackgroundResource(R.xml.bt09);
			// For the later categories the button strip is scrolled 300 pixels right; the scroll
			// is posted so it runs after the first layout pass, when the scroll view has measured
			// content to move.
			hscroll.post(new Runnable() {
			    public void run() {
			        hscroll.scrollTo(300, 0);
			    }});
		}else if ("cate06".equals(cate)){
			btn_cate01.setBackgroundResource(R.xml.bt01);
			btn_cate02.setBackgroundResource(R.xml.bt02);
			btn_cate03.setBackgroundResource(R.xml.bt03);
			btn_cate04.setBackgroundResource(R.xml.bt04);
			btn_cate05.setBackgroundResource(R.xml.bt05);
			btn_cate06.setBackgroundResource(R.xml.bt06);
			btn_cate07.setBackgroundResource(R.drawable.bt07_on);
			btn_cate08.setBackgroundResource(R.xml.bt08);
			btn_cate09.setBackgroundResource(R.xml.bt09);
			hscroll.post(new Runnable() {
			    public void run() {
			        hscroll.scrollTo(300, 0);
			    }});
		}else if ("cate07".equals(cate)){
			btn_cate01.setBackgroundResource(R.xml.bt01);
			btn_cate02.setBackgroundResource(R.xml.bt02);
			btn_cate03.setBackgroundResource(R.xml.bt03);
			btn_cate04.setBackgroundResource(R.xml.bt04);
			btn_cate05.setBackgroundResource(R.xml.bt05);
			btn_cate06.setBackgroundResource(R.xml.bt06);
			btn_cate07.setBackgroundResource(R.xml.bt07);
			btn_cate08.setBackgroundResource(R.drawable.bt08_on);
			btn_cate09.setBackgroundResource(R.xml.bt09);
			hscroll.post(new Runnable() {
			    public void run() {
			        hscroll.scrollTo(300, 0);
			    }});
		}else if ("cate08".equals(cate)){
			btn_cate01.setBackgroundResource(R.xml.bt01);
			btn_cate02.setBackgroundResource(R.xml.bt02);
			btn_cate03.setBackgroundResource(R.xml.bt03);
			btn_cate04.setBackgroundResource(R.xml.bt04);
			btn_cate05.setBackgroundResource(R.xml.bt05);
			btn_cate06.setBackgroundResource(R.xml.bt06);
			btn_cate07.setBackgroundResource(R.xml.bt07);
			btn_cate08.setBackgroundResource(R.xml.bt08);
			btn_cate09.setBackgroundResource(R.drawable.bt09_on);
			hscroll.post(new Runnable() {
			    public void run() {
			        hscroll.scrollTo(300, 0);
			    }});
		}else {
			// A null or unknown category lands here: it becomes "all" and only btn_cate01 is set,
			// so the other buttons keep the backgrounds given by the layout.
			cate = "all";
			btn_cate01.setBackgroundResource(R.drawable.bt01_on);
		}
		// 設置Adapter
        grView.setAdapter(new GridViewAdapter(this,cate));
        // Grid positions count from 0, so the default of 1 selects the second cell.
        grView.setSelection(position);  //移到指定圖片
		// 點下選擇的圖片時要作的事...
        grView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                    int position, long id) {
                // This position is the tapped cell and shadows the field; cate is the field, so it
                // reflects the last category button pressed.
                if(cate.equals("all") && position == 1){
                	// 全部分類的第 1 格不開啟繪圖畫面
                }else{
	                // The grid sends the tapped index with empty file and camera_file extras,
	                // while the cropped-photo path in onActivityResult sends position 0 and a real
	                // camera_file path.
	                Intent intent=new Intent(getBaseContext(),drawmain.class);
					 intent.putExtra("position", position);
					 intent.putExtra("file", "");
					 intent.putExtra("camera_file", "");
					 intent.putExtra("cate", cate);
					 // FLAG_ACTIVITY_NEW_TASK is set because the launch goes through the base
					 // context, not the activity; finish() then closes this list so it does not
					 // stay on the back stack.
					 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 getBaseContext().startActivity(intent);
					 finish();
                }
            }
        });
		//結束利用Grid Gallery顯示圖片----------------------------------------------------------------
		btn_list = (ImageButton) findViewById(R.id.btn_list);
		btn_list.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				 // Relaunches this screen with no extras, so onCreate falls back to position 1 and
				 // category "all".
				 Intent intent=new Intent(getBaseContext(),piclist.class);
				 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 getBaseContext().startActivity(intent);
				 finish();
			}
		});
		
		btn_gallery = (ImageButton) findViewById(R.id.btn_gallery);
		btn_gallery.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				 // The other navigation buttons follow the same pattern: start the target screen
				 // in a new task from the base context, then finish this one.
				 Intent intent=new Intent(getBaseContext(),gallist.class);
				 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 getBaseContext().startActivity(intent);
				 finish();
			}
		});
		
		btn_art = (ImageButton) findViewById(R.id.btn_art);
		btn_art.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				 Intent intent=new Intent(getBaseContext(),web_list.class);
				 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 getBaseContext().startActivity(intent);
				 finish();
			}
		});
		
		btn_best = (ImageButton) findViewById(R.id.btn_best);
		btn_best.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				 Intent intent=new Intent(getBaseContext(),web_best.class);
				 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 getBaseContext().startActivity(intent);
				 finish();
			}
		});
		
		btn_prefer = (ImageButton) findViewById(R.id.btn_prefer);
		btn_prefer.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				 Intent intent=new Intent(getBaseContext(),prefer.class);
				 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 getBaseContext().startActivity(intent);
				 finish();
			}
		});
		
		btn_camera = (ImageButton) findViewById(R.id.btn_camera);
		btn_camera.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only opens the choice dialog; the picture itself arrives later through
				// onActivityResult.
				showCameraDialog();
			}
		});
		
		//Category-------------------------------------------------------------------------------
		btn_cate01 = (ImageButton) findViewById(R.id.btn_cate01);
		btn_cate01.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each category button also resets position to 1, so the new grid opens at its
				// start and not at an index taken from another category.
				cate = "all";
				position = 1;
				btn_cate01.setBackgroundResource(R.drawable.bt01_on);
				btn_cate02.setBackgroundResource(R.xml.bt02);
				btn_cate03.setBackgroundResource(R.xml.bt03);
				btn_cate04.setBackgroundResource(R.xml.bt04);
				btn_cate05.setBackgroundResource(R.xml.bt05);
				btn_cate06.setBackgroundResource(R.xml.bt06);
				btn_cate07.setBackgroundResource(R.xml.bt07);
				btn_cate08.setBackgroundResource(R.xml.bt08);
				btn_cate09.setBackgroundResource(R.xml.bt09);
				// A fresh adapter is set because each adapter fixes its category when built; the
				// grid then reloads its count and cells from it.
				grView.setAdapter(new GridViewAdapter(getBaseContext(),"all"));
       	        grView.setSelection(position);
			}
		});
		
		btn_cate02 = (ImageButton) findViewById(R.id.btn_cate02);
		btn_cate02.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Keys are shifted by one against button names: btn_cate02 selects "cate01", up to
				// btn_cate09 selecting "cate08".
				cate = "cate01";
				position = 1;
				btn_cate01.setBackgroundResource(R.xml.bt01);
				btn_cate02.setBackgroundResource(R.drawable.bt02_on);
				btn_cate03.setBackgroundResource(R.xml.bt03);
				btn_cate04.setBackgroundResource(R.xml.bt04);
				btn_cate05.setBackgroundResource(R.xml.bt05);
				btn_cate06.setBackgroundResource(R.xml.bt06);
				btn_cate07.setBackgroundResource(R.xml.bt07);
				btn_cate08.setBackgroundResource(R.xml.bt08);
				btn_cate09.setBackgroundResource(R.xml.bt09);
				grView.setAdapter(new GridViewAdapter(getBaseContext(),"cate01"));
       	        grView.setSelection(position);
			}
		});
		
		btn_cate03 = (ImageButton) findViewById(R.id.btn_cate03);
		btn_cate03.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cate = "cate02";
				position = 1;
				btn_cate01.setBackgroundResource(R.xml.bt01);
				btn_cate02.setBackgroundResource(R.xml.bt02);
				btn_cate03.setBackgroundResource(R.drawable.bt03_on);
				btn_cate04.setBackgroundResource(R.xml.bt04);
				btn_cate05.setBackgroundResource(R.xml.bt05);
				btn_cate06.setBackgroundResource(R.xml.bt06);
				btn_cate07.setBackgroundResource(R.xml.bt07);
				btn_cate08.setBackgroundResource(R.xml.bt08);
				btn_cate09.setBackgroundResource(R.xml.bt09);
				grView.setAdapter(new GridViewAdapter(getBaseContext(),"cate02"));
       	        grView.setSelection(position);
			}
		});
		
		btn_cate04 = (ImageButton) findViewById(R.id.btn_cate04);
		btn_cate04.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cate = "cate03";
				position = 1;
				btn_cate01.setBackgroundResource(R.xml.bt01);
				btn_cate02.setBackgroundResource(R.xml.bt02);
				btn_cate03.setBackgroundResource(R.xml.bt03);
				btn_cate04.setBackgroundResource(R.drawable.bt04_on);
				btn_cate05.setBackgroundResource(R.xml.bt05);
				btn_cate06.setBackgroundResource(R.xml.bt06);
				btn_cate07.setBackgroundResource(R.xml.bt07);
				btn_cate08.setBackgroundResource(R.xml.bt08);
				btn_cate09.setBackgroundResource(R.xml.bt09);
				grView.setAdapter(new GridViewAdapter(getBaseContext(),"cate03"));
       	        grView.setSelection(position);
			}
		});
		
		btn_cate05 = (ImageButton) findViewById(R.id.btn_cate05);
		btn_cate05.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cate = "cate04";
				position = 1;
				btn_cate01.setBackgroundResource(R.xml.bt01);
				btn_cate02.setBackgroundResource(R.xml.bt02);
				btn_cate03.setBackgroundResource(R.xml.bt03);
				btn_cate04.setBackgroundResource(R.xml.bt04);
				btn_cate05.setBackgroundResource(R.drawable.bt05_on);
				btn_cate06.setBackgroundResource(R.xml.bt06);
				btn_cate07.setBackgroundResource(R.xml.bt07);
				btn_cate08.setBackgroundResource(R.xml.bt08);
				btn_cate09.setBackgroundResource(R.xml.bt09);
				grView.setAdapter(new GridViewAdapter(getBaseContext(),"cate04"));
       	        grView.setSelection(position);
			}
		});
		
		btn_cate06 = (ImageButton) findViewById(R.id.btn_cate06);
		btn_cate06.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cate = "cate05";
				position = 1;
				btn_cate01.setBackgroundResource(R.xml.bt01);
				btn_cate02.setBackgroundResource(R.xml.bt02);
				btn_cate03.setBackgroundResource(R.xml.bt03);
				btn_cate04.setBackgroundResource(R.xml.bt04);
				btn_cate05.setBackgroundResource(R.xml.bt05);
				btn_cate06.setBackgroundResource(R.drawable.bt06_on);
				btn_cate07.setBackgroundResource(R.xml.bt07);
				btn_cate08.setBackgroundResource(R.xml.bt08);
				btn_cate09.setBackgroundResource(R.xml.bt09);
				grView.setAdapter(new GridViewAdapter(getBaseContext(),"cate05"));
       	        grView.setSelection(position);
			}
		});
		
		btn_cate07 = (ImageButton) findViewById(R.id.btn_cate07);
		btn_cate07.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cate = "cate06";
				position = 1;
				btn_cate01.setBackgroundResource(R.xml.bt01);
				btn_cate02.setBackgroundResource(R.xml.bt02);
				btn_cate03.setBackgroundResource(R.xml.bt03);
				btn_cate04.setBackgroundResource(R.xml.bt04);
				btn_cate05.setBackgroundResource(R.xml.bt05);
				btn_cate06.setBackgroundResource(R.xml.bt06);
				btn_cate07.setBackgroundResource(R.drawable.bt07_on);
				btn_cate08.setBackgroundResource(R.xml.bt08);
				btn_cate09.setBackgroundResource(R.xml.bt09);
				grView.setAdapter(new GridViewAdapter(getBaseContext(),"cate06"));
       	        grView.setSelection(position);
			}
		});
		
		btn_cate08 = (ImageButton) findViewById(R.id.btn_cate08);
		btn_cate08.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cate = "cate07";
				position = 1;
				btn_cate01.setBackgroundResource(R.xml.bt01);
				btn_cate02.setBackgroundResource(R.xml.bt02);
				btn_cate03.setBackgroundResource(R.xml.bt03);
				btn_cate04.setBackgroundResource(R.xml.bt04);
				btn_cate05.setBackgroundResource(R.xml.bt05);
				btn_cate06.setBackgroundResource(R.xml.bt06);
				btn_cate07.setBackgroundResource(R.xml.bt07);
				btn_cate08.setBackgroundResource(R.drawable.bt08_on);
				btn_cate09.setBackgroundResource(R.xml.bt09);
				grView.setAdapter(new GridViewAdapter(getBaseContext(),"cate07"));
       	        grView.setSelection(position);
			}
		});
		
		btn_cate09 = (ImageButton) findViewById(R.id.btn_cate09);
		btn_cate09.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cate = "cate08";
				position = 1;
				btn_cate01.setBackgroundResource(R.xml.bt01);
				btn_cate02.setBackgroundResource(R.xml.bt02);
				btn_cate03.setBackgroundResource(R.xml.bt03);
				btn_cate04.setBackgroundResource(R.xml.bt04);
				btn_cate05.setBackgroundResource(R.xml.bt05);
				btn_cate06.setBackgroundResource(R.xml.bt06);
				btn_cate07.setBackgroundResource(R.xml.bt07);
				btn_cate08.setBackgroundResource(R.xml.bt08);
				btn_cate09.setBackgroundResource(R.drawable.bt09_on);
				grView.setAdapter(new GridViewAdapter(getBaseContext(),"cate08"));
       	        grView.setSelection(position);
			}
		});
		
		
		//啟動AD
		ad = new AD_rotate(this);
		
    }

	/**
	 * Starts the camera with an output file named from the current time, for example
	 * tmp_123456.jpg at the root of external storage, and keeps that URI in mImageCaptureUri for
	 * the crop step.
	 */
	private void doTakePhotoAction() // 拍照
    {
        // 取得照片後的回應方法, 呼叫內建相機功能
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // 指定相片儲存路徑
        String url = "tmp_"+String.valueOf(System.currentTimeMillis())+".jpg";
        mImageCaptureUri = Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), url));
        
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                mImageCaptureUri);
        // return-data is set, but the PICK_FROM_CAMERA case ignores the result intent and works
        // only from mImageCaptureUri.
        intent.putExtra("return-data", true);

        startActivityForResult(intent, PICK_FROM_CAMERA); 
    }
    
  	/**
  	 * Opens the image picker; the chosen image comes back as the data URI of the result intent.
  	 */
  	private void doTakeAlbumAction() // 取圖庫
      
    {

        // 呼叫圖庫畫面
        Intent intent = new Intent(Intent.ACTION_PICK);    
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        startActivityForResult(intent, PICK_FROM_ALBUM);
        
     }
  	
  	/**
  	 * Runs the import in two rounds: a camera or album result starts the crop screen, and the crop
  	 * result is saved as a PNG and opens drawmain. Any result other than RESULT_OK stops the flow
  	 * at that step.
  	 */
  	@Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data)
    {
        if (resultCode != RESULT_OK)
        {
           return; 
        }
        
        switch (requestCode)
        {
            case PICK_FROM_ALBUM:
            {
            	// From here mImageCaptureUri points at the album image rather than a temp file,
            	// and with no break control goes on into the camera case.
            	mImageCaptureUri = data.getData();   
            }
            // 圖庫選取後同樣進入crop
            case PICK_FROM_CAMERA:
            {
                // Requests a square 350 by 350 crop returned inline as a bitmap, which the
                // CROP_FROM_CAMERA case then reads from the extras.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(mImageCaptureUri, "image/*");
                intent.putExtra("outputX", 350);    // crop圖寬
                intent.putExtra("outputY", 350);    // crop圖高
                intent.putExtra("aspectX", 1);      // 寬的比例
                intent.putExtra("aspectY", 1);      // 高的比例
                intent.putExtra("scale", true);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, CROP_FROM_CAMERA);
                break;
            }
            case CROP_FROM_CAMERA:  // 取得crop後回傳的值
            {
                // Without extras nothing is saved and drawmain is not started, but the file at
                // mImageCaptureUri is still removed below.
                final Bundle extras = data.getExtras();

                if (extras != null)
                {
        			// Builds external storage/kidsdraw/.temp, creating each level only if it is
        			// missing, as the folder for saved crops.
        			String path= Environment.getExternalStorageDirectory().getAbsolutePath();
        			
        			File tmp_file = new File(path,"kidsdraw");
        			if(!tmp_file.isDirectory())  //判斷路徑是否存在
        			{
        				tmp_file.mkdirs();  //不存在則建立
        			}
        			//建立temp
        			tmp_file = new File(tmp_file.getAbsolutePath(),".temp");
        			if(!tmp_file.isDirectory())  //判斷路徑是否存在
        			{
        				tmp_file.mkdirs();  //不存在則建立
        			}
        			
                    // The cropped bitmap sits under the "data" key because return-data was set on
                    // the crop request.
                    Bitmap photo = extras.getParcelable("data");
                    path = tmp_file.getAbsolutePath();
                    // One timestamp both names the file and fills the camera_file extra, so they
                    // hold the same path, for example .../kidsdraw/.temp/123456.png.
                    String timestamp = String.valueOf(System.currentTimeMillis());
                    SaveBitmapToFileCache(photo,path + "/"+timestamp +".png");
                    Intent intent=new Intent(getBaseContext(),drawmain.class);
  			      // Position 0 is sent with the photo path, unlike the grid click, which sends the
  			      // tapped cell and an empty camera_file.
  			      intent.putExtra("position", 0);
  			      intent.putExtra("file", "");
  			      intent.putExtra("camera_file", path + "/"+timestamp +".png");
  			      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  			      getBaseContext().startActivity(intent);
  			      finish();
                }
                // Deletes whatever file exists at the URI's path, which after a camera capture is
                // the tmp_ file; this runs whether or not the crop returned extras.
                File f = new File(mImageCaptureUri.getPath());
                if (f.exists())
                {
                    f.delete();
                }
                break;
            }
        }

    }
    
  	/**
  	 * Offers three choices: the positive button takes a photo, the neutral button picks from the
  	 * album, and Cancel only closes the dialog.
  	 */
  	private void showCameraDialog()
    {

        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setIcon(R.drawable.icon);
        ad.setTitle("Importing");
        ad.setMessage("Choose how to import pictures");
        ad.setPositiveButton("Take a Picture",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    	doTakePhotoAction();
                    }
                });

        ad.setNeutralButton("Import from album", 
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    	doTakeAlbumAction();
                    }
                });

        ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        ad.create();
        ad.show();
    }
  	
    /**
     * Writes the bitmap as PNG to the given path, creating the file first. Any exception is
     * printed and not rethrown, so the caller goes on to start drawmain either way.
     */
    private void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath) {

    	File fileCacheItem = new File(strFilePath);
    	OutputStream out = null;

    	try {
    		fileCacheItem.createNewFile();
    		out = new FileOutputStream(fileCacheItem);
    		// For PNG the quality value 100 has no effect, since the format is lossless.
    		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		// Closing happens in finally so the file handle is released even after a compress
    		// error; out stays null if the stream could not be opened.
    		try {
    			if (out != null) {
    				out.close();
    			}
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * Shows a plain message dialog whose single Ok button dismisses it.
     */
    private void showDialog(String tilte, String message)
    {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(tilte);
        ad.setMessage(message);

        ad.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        ad.create();
        ad.show();
    }

    /**
     * Supplies grid cells for one category fixed at construction: "all" uses the whole picture
     * list, and "cateN" uses category number N of the same picture object.
     */
    public class GridViewAdapter extends BaseAdapter
    {

        private Context context;
        /**
         * Each adapter creates and owns its own picture instance.
         */
        private picture imgArray = new picture();
        private String cate;
        public GridViewAdapter(Context c,String cate)
        {
        	this.context = c;
        	this.cate = cate;
        }

        public int getCount()
        {
        	// Starts from the full length, so an unknown key shows the full count; "cate03", for
        	// example, gives cate_length(3).
        	int res=imgArray.length();
        	if(cate.equals("all")){
        		res=imgArray.length();
        	}else if (cate.equals("cate01")){
        		res=imgArray.cate_length(1);
        	}else if (cate.equals("cate02")){
        		res=imgArray.cate_length(2);
        	}else if (cate.equals("cate03")){
        		res=imgArray.cate_length(3);
        	}else if (cate.equals("cate04")){
        		res=imgArray.cate_length(4);
        	}else if (cate.equals("cate05")){
        		res=imgArray.cate_length(5);
        	}else if (cate.equals("cate06")){
        		res=imgArray.cate_length(6);
        	}else if (cate.equals("cate07")){
        		res=imgArray.cate_length(7);
        	}else if (cate.equals("cate08")){
        		res=imgArray.cate_length(8);
        	}
        	
            return res;
        }

        /**
         * No item objects or ids are exposed; the click handler works from the position alone.
         */
        public Object getItem(int position)
        {
            return null;
        }

        public long getItemId(int position)
        {
            return 0;
        }

        /**
         * Reuses convertView when the grid offers one, which keeps its 130 by 130 size, center
         * crop and 3-pixel padding; only a new ImageView needs those settings applied.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ImageView imageView;

            if (convertView == null)
            {
                imageView = new ImageView(context);
                
                imageView.setLayoutParams(new GridView.LayoutParams(130,130));  //圖片預覽大小
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(3, 3, 3, 3);  //圖片間距
            } else
            {
                imageView = (ImageView) convertView;
            }
            // Background and image are set on every call because a recycled view still shows the
            // previous cell; for a key that matches no branch, a recycled view keeps its old
            // image.
            imageView.setBackgroundResource(R.drawable.image_border);  
            if(cate.equals("all")){
            	imageView.setImageResource(imgArray.position_r(position));
            }else if (cate.equals("cate01")){
            	imageView.setImageResource(imgArray.cate_position_r(1,position));
            }else if (cate.equals("cate02")){
            	imageView.setImageResource(imgArray.cate_position_r(2,position));
            }else if (cate.equals("cate03")){
            	imageView.setImageResource(imgArray.cate_position_r(3,position));
            }else if (cate.equals("cate04")){
            	imageView.setImageResource(imgArray.cate_position_r(4,position));
            }else if (cate.equals("cate05")){
            	imageView.setImageResource(imgArray.cate_position_r(5,position));
            }else if (cate.equals("cate06")){
            	imageView.setImageResource(imgArray.cate_position_r(6,position));
            }else if (cate.equals("cate07")){
            	imageView.setImageResource(imgArray.cate_position_r(7,position));
            }else if (cate.equals("cate08")){
            	imageView.setImageResource(imgArray.cate_position_r(8,position));
            }
            return imageView;
        }

        
    }
    
    /**
     * Returns true only when the active network is available and is Wi-Fi, mobile or WiMAX in the
     * CONNECTED or CONNECTING state; any other type or state, no active network or no
     * ConnectivityManager gives false.
     */
    private boolean isWifiConnected(){
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
		//檢查各種網路類型是否連結
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if(networkInfo!=null&&networkInfo.isAvailable()){
		if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI)//for wifi
		{
		if (networkInfo.getState() == NetworkInfo.State.CONNECTED
		|| networkInfo.getState() == NetworkInfo.State.CONNECTING )
		{
		return true;
		}
		}
		else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)//for mobile
		{
		if (networkInfo.getState() == NetworkInfo.State.CONNECTED
		|| networkInfo.getState() == NetworkInfo.State.CONNECTING )
		{
		return true;
		}
		}
		else if(networkInfo.getType() == ConnectivityManager.TYPE_WIMAX)//for wimax
		{
		if (networkInfo.getState() == NetworkInfo.State.CONNECTED
		|| networkInfo.getState() == NetworkInfo.State.CONNECTING )
		{
		return true;
		}
		}
		}else{
		return false;
		}
		}else
		//若沒網路類型則回傳false
		return false;
		return false;
    }
    
       
    /**
     * Back opens the quit dialog instead of closing the screen; other keys go to the default
     * handling, whose result is dropped, and false is returned in both cases.
     */
    @Override                                                                                                       
    public boolean onKeyDown(int keyCode, KeyEvent event) {                                                              
    if  (keyCode == KeyEvent.KEYCODE_BACK){
         DialogExit();
    }else {
      super.onKeyDown(keyCode, event);}   									
    return false;                                                                                              
    }                                                                                                          
                                                                                                               
                                                                                                               
    /**
     * setCancelable(false) means neither Back nor an outside tap closes the dialog, so the user
     * must choose Yes or No.
     */
    private void DialogExit(){                                                                                           
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage("Quit Funny Sketch ?").setCancelable(false).setPositiveButton("Yes",
			new DialogInterface.OnClickListener() {											//AlertDialog Yes Click()
				@Override
				public void onClick(DialogInterface dialog, int id) {						//結束程式
					// Yes finishes this screen and then ends the whole process with
					// System.exit(0), which takes any other open screens of the app with it.
					finish();
					System.runFinalizersOnExit(true);
					System.exit(0);
				}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {					//AlertDialog No Click()
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();															//隱藏AlertDialog,程式繼續執行
			}
		});
		AlertDialog alert = alt_bld.create();
		alert.setTitle("Funny Sketch");														//AlertDialog Title
		alert.setIcon(R.drawable.icon);														//AlertDialog Icon
		alert.show();																		//顯示AlertDialog
    }
    
    
    //方法--------------------------------------------------------------------------------
	
    @Override  
    public void onDestroy() {  
         // Adds no cleanup of its own beyond the superclass call.
         super.onDestroy();
    }

}
