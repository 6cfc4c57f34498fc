/*
 * Shows one drawing picked from bg_list. The image URL, title, author name, item number and page
 * arrive as intent extras, and the image is fetched over the network in onCreate and shown with
 * the title and name. The back key and back button reopen bg_list with the same page, and the home
 * button opens home. The set-background button asks for confirmation. backgroundImage then
 * downloads the image to a file on external storage, centres it on a black display-sized bitmap
 * with a credit line beneath it, and installs the result as the wallpaper.
 */
package com.evratec.kidsdraw_world;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class bg_view extends Activity {

	private LinearLayout linearbg;
	private int displayHeight;
	private int displayWidth;
	private ImageButton bg_btn_back;
	private ImageButton bg_btn_home;
	private ImageButton bg_set_bg;
	private ImageButton btn_recommend;
	private ImageButton btn_set_bg;
	private Intent intent;
	private final Handler handler = new Handler();
	private String filename;
	private String subject;
	private String name;
	private String num;
	private String page;
	private ImageView picture;
	private String downFile = "";
	private String downName = "";
	private TextView txt_title;
	private TextView txt_name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bg_view);

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();

		linearbg = (LinearLayout) findViewById(R.id.linearbg);

		// Height is the display height minus 215 pixels, so 800 gives 585.
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(displayWidth,displayHeight-215);

		linearbg.setLayoutParams(Params);

		bg_btn_back = (ImageButton) findViewById(R.id.bg_btn_back);
		bg_btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes page back so bg_list reloads the list page the user came from; NEW_TASK
				// is required when starting through the base context.
				Intent intent = new Intent(getBaseContext(), bg_list.class);
				intent.putExtra("page",page);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(intent);
				finish();
			}
			
		});

		bg_btn_home = (ImageButton) findViewById(R.id.bg_btn_home);
		bg_btn_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), home.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(intent);
				finish();
			}
		});

		btn_set_bg = (ImageButton) findViewById(R.id.btn_set_bg);
		btn_set_bg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDownDialog("배경화면 설정", "홈 런처 배경화면으로 설정하시겠습니까?");
			}
		});
		btn_recommend = (ImageButton) findViewById(R.id.btn_recommend);
		btn_recommend.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
			}
		});		
		picture = (ImageView) findViewById(R.id.picture);
		
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_name = (TextView) findViewById(R.id.txt_name);
				
		intent = getIntent();
		filename = intent.getStringExtra("filename");
		subject = intent.getStringExtra("subject");
		name = intent.getStringExtra("name");
		num = intent.getStringExtra("num");
		page = intent.getStringExtra("page");
		
		// When the fetch fails, the bitmap is null and the picture is left empty.
		Bitmap bi = getImageBitmap(filename);	
		picture.setImageBitmap(bi);
		
		txt_title.setText("작품명:"+subject);
		txt_name.setText("이름:"+name);
	}

	/**
	 * Opens the URL and decodes the whole response as one bitmap. It returns null if the URL is
	 * malformed, the connection or read fails or exceeds the one-second timeouts, or the data is
	 * not a decodable image.
	 */
	private Bitmap getImageBitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
			// timeouts must be set before connecting to take effect
			conn.setConnectTimeout(1000);
			conn.setReadTimeout(1000);
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (IOException e) {
            Log.e("", "Error getting bitmap", e);
        }
        return bm;
    }
	
	/**
	 * Back always reopens bg_list with the saved page instead of falling back to the previous
	 * activity, since bg_list finished itself when it opened this view.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Intent intent = new Intent(getBaseContext(), bg_list.class);
			intent.putExtra("page",page);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getBaseContext().startActivity(intent);
			finish();
		} else {
			super.onKeyDown(keyCode, event);
		}
		return false;
	}


	/**
	 * The positive button passes filename, the image URL from the intent, to backgroundImage. The
	 * dialog is dismissed only after that call returns, including its network download.
	 */
	private void showDownDialog(String notiTitle,String notiMgs){
	    AlertDialog.Builder ad = new AlertDialog.Builder(this);
	    ad.setIcon(R.drawable.icon);
	    ad.setTitle(notiTitle);
	    
	    ad.setMessage(notiMgs);
	    ad.setPositiveButton("배경화면 설정",new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	backgroundImage(filename);
	        	
			    dialog.dismiss();
	        }
	    });
	    
	    ad.setNegativeButton("닫기",new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
	        }
	    });

	    ad.create();
	    ad.show();      
	}
	
	
	/**
	 * Runs in three stages: read the URL fully into memory, write the bytes to down.png at the
	 * external storage root, overwriting any earlier file, then decode that file. The parameter
	 * shadows the downFile field, so the field is not used here.
	 */
	public void backgroundImage(String downFile){
        String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = "down.png";
        
        try {
          URL url = new URL (downFile);
          File file = new File(extStorageDirectory + "/" + fileName);

          long startTime = System.currentTimeMillis();

          URLConnection ucon = url.openConnection();
          InputStream is = ucon.getInputStream();
          BufferedInputStream bis = new BufferedInputStream(is);

          // The buffer starts at a capacity of 50 and grows as each byte is appended, so the whole
          // image is held in memory before the write.
          ByteArrayBuffer baf = new ByteArrayBuffer(50);
          int current = 0;
          while ((current = bis.read()) != -1) {
          baf.append((byte) current);
          }
          bis.close();

          FileOutputStream fos = new FileOutputStream(file);
          fos.write(baf.toByteArray());
          fos.close();
        } 
        catch (Exception e){
          // Any failure in the download or the file write shows this failure notice and returns
          // before the wallpaper is changed.
          showDialog("배경설정 실패","이미지를 받지 못했습니다.");
          return;
        }
		    
		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(getBaseContext());
	    Bitmap photo = BitmapFactory.decodeFile(extStorageDirectory + "/" +fileName);
	    // A file that cannot be decoded ends the call with no dialog.
	    if (photo == null) {
	    	return;
	    }
	    
	    // The canvas is exactly the display size and filled black, so any area the image doesn't
	    // cover stays black.
	    Bitmap photo2 = Bitmap.createBitmap(displayWidth,displayHeight,Bitmap.Config.ARGB_8888);
	    
	    Canvas c = new Canvas(photo2);
	    c.drawColor(Color.BLACK);

	    // Integer division centres the image: a 480-wide display and a 300-wide image give x = 240
	    // - 150 = 90, and y sits 10 pixels above centre. An image larger than the display gets
	    // negative offsets and is cropped on both sides.
	    float draw_x = displayWidth / 2 - photo.getWidth() /2 ;
	    float draw_y = (displayHeight / 2 - photo.getHeight() /2) - 10;
	    
	    c.drawBitmap(photo, draw_x, draw_y,null);

	    Paint p = new Paint();
	    
	    p.setTextSize(15);
	    p.setColor(0xffc6c6c6);
	    // The credit text starts at the image's left edge, with its baseline 15 pixels below the
	    // image's bottom, and uses the name extra in size-15 light grey.
	    c.drawText("너도나도 재미있는 색칠놀이 by "+name+"님", draw_x, (photo.getHeight() + draw_y) + 15, p);  
	    
	    try {
	    	
	      // Asks for a wallpaper exactly the display size before setting it; the success notice
	      // appears only if setBitmap does not throw.
	      wallpaperManager.suggestDesiredDimensions(displayWidth, displayHeight);
	      wallpaperManager.setBitmap(photo2);
		  showDialog("배경설정 완료","배경화면으로 지정되었습니다.");
	    } 
	    catch (IOException e) {
	      e.printStackTrace();
	    }
	}
	
	/**
	 * Single-button alert used for both the success and the failure notice of backgroundImage.
	 */
	private void showDialog(String notiTitle, String notiMgs) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(notiTitle);
		ad.setMessage(notiMgs);
		ad.setIcon(R.drawable.icon);
		ad.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.create();
		ad.show();
	}
	
	private class AndroidBridge {
		public void setMessage(final String url,final String fileName) {
			handler.post(new Runnable() {
				public void run() {
					downFile = url;
					downName = fileName;
					Log.d("HybridApp", "setMessage(" + url + ")");
					showDownDialog("배경화면 설정","홈 런처 배경화면으로 설정하시겠습니까?");
				}
			});
		}

		public void setMessage(String url) {
		}
	}
		
}
