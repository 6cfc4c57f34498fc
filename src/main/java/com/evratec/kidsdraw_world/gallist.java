/*
 * Lists saved PNG drawings as a thumbnail grid and routes taps to other screens. onCreate first
 * fills filelist from the kidsdraw folder on external storage, sorted by name in descending order.
 * It then hands that same list to GridViewAdapter, so grid positions and list indexes match.
 * Tapping a thumbnail starts drawmain with the index and file name, while the bottom buttons and
 * the back key start other activities; each of these routes finishes this one. Thumbnails are
 * decoded with the shared options object set at the end of onCreate.
 */
package com.evratec.kidsdraw_world;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class gallist extends Activity{
    private int position;
    private Intent intent;
    private GridView grView;
    private List<String> filelist;
    private String path;
    private BitmapFactory.Options options;
    private int displayWidth,displayHeight;
    private LinearLayout linearbg;
    private AD_rotate ad;
    
	private ImageButton btn_home,btn_list,btn_gallery,btn_art,btn_best,btn_prefer;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gallist2);
        
        filelist = new ArrayList<String>();
        getFilelist();
        
	    Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
               
        linearbg=(LinearLayout )this.findViewById(R.id.linearbg);
        // The background layout takes the full width and all but 282 pixels of the height; on an
        // 800-pixel-tall display it gets 518.
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(displayWidth, displayHeight-282);
        linearbg.setLayoutParams(Params);
        
        intent = getIntent();
        // Falls back to 1 when the caller sent no position.
        position = intent.getIntExtra("position", 1);                
        grView=(GridView)findViewById(R.id.gridview);
        grView.setAdapter(new GridViewAdapter(this,filelist));
        grView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    	    public void onItemClick(AdapterView<?> arg0,View arg1,int arg2, long arg3) {
    	    	// arg2 is the tapped cell's index, which indexes filelist directly because the
    	    	// adapter reads the same list. Only the name is sent, without the folder path.
    	    	Intent intent = new Intent(getBaseContext(),drawmain.class);
				intent.putExtra("position", arg2);
				intent.putExtra("file",filelist.get(arg2));
			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    getBaseContext().startActivity(intent);
			    finish();
    	    }
        });
        
	btn_home=(ImageButton)findViewById(R.id.btn_home);
    btn_home.setOnClickListener(new View.OnClickListener() {
    	public void onClick(View v) {
    	    // Home and list both lead to piclist.
    	    Intent intent = new Intent(getBaseContext(),piclist.class);
   		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  		    getBaseContext().startActivity(intent);
   		    finish();
		}});
    btn_list=(ImageButton)findViewById(R.id.btn_list);
	btn_list.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        Intent intent = new Intent(getBaseContext(),piclist.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    getBaseContext().startActivity(intent);
	    finish();		        	
        }});
	
    btn_gallery=(ImageButton)findViewById(R.id.btn_gallery);
    btn_gallery.setOnClickListener(new View.OnClickListener() {
    	public void onClick(View v) {
    	// Starts a new instance of this same screen, which reads and sorts the folder again.
    	Intent intent = new Intent(getBaseContext(),gallist.class);
  	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  	    getBaseContext().startActivity(intent);
   	    finish();		        	 
        }});
    btn_art=(ImageButton)findViewById(R.id.btn_art);
    btn_art.setOnClickListener(new View.OnClickListener() {
    	public void onClick(View v) {
    	
    	Intent intent = new Intent(getBaseContext(),web_list.class);
  	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  	    getBaseContext().startActivity(intent);
   	    finish();		        	        	        	        	
        }});

	btn_best=(ImageButton)findViewById(R.id.btn_best);				   
	btn_best.setOnClickListener(new View.OnClickListener() {
    	public void onClick(View v) {

	    Intent intent = new Intent(getBaseContext(),web_best.class);
  	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 	    getBaseContext().startActivity(intent);
  	    finish();		        	 
    }});

	btn_prefer=(ImageButton)findViewById(R.id.btn_prefer);			   
	btn_prefer.setOnClickListener(new View.OnClickListener() {
	   public void onClick(View v) {
	
        Intent intent = new Intent(getBaseContext(),prefer.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    getBaseContext().startActivity(intent);
	    finish();		        	 
	}});
			
        // inSampleSize 4 decodes each thumbnail at a quarter of the image's width and height, so
        // an 800x480 file becomes 200x120, sixteen times fewer pixels. getView reads these options
        // when the grid lays out its cells, after onCreate returns.
        options = new BitmapFactory.Options();
	    options.inSampleSize = 4;
	    
	    ad =new AD_rotate(gallist.this);
}
	
	/**
	 * Back opens piclist and closes this screen, while other keys go to the default handling. The
	 * method returns false in both cases, reporting the key as unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getBaseContext(),piclist.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        getBaseContext().startActivity(intent);
	        finish();
			
		} else {
			super.onKeyDown(keyCode, event);
		}
		return false;
	}

/**
 * Accepts names ending in lowercase .png only, since endsWith is case sensitive, so a file named
 * X.PNG is skipped.
 */
public class pngFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {
		return (name.endsWith(".png"));
	}};

public void getFilelist() {
		// The path ends with a slash so file names can be appended directly, as GridViewAdapter
		// also does.
		path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/kidsdraw/";

File f=new File(path);
// Creates the folder and any missing parents on first use, so the listing that follows has a
// directory to read.
if(!f.isDirectory())f.mkdirs();
File[] files = f.listFiles(new pngFilter());
// listFiles returns null when the folder cannot be read, which leaves filelist empty and the grid
// blank.
if(files!=null){
for(File file:files){
           filelist.add(file.getName());
           Log.e("file", file.getName());
        }
}

        // sort file names in descending order
        for (int x = 0; x < filelist.size()-1; x++) {
        	// Each pass swaps position x with any later name that sorts higher, so x ends up
        	// holding the largest remaining name. For example, [a, c, b] becomes [c, a, b] after
        	// pass 0 and [c, b, a] after pass 1. With fewer than two names the outer loop does not
        	// run.
        	for(int y=x;y<filelist.size();y++){
                if(filelist.get(x).compareTo(filelist.get(y))<0){
                           String tmp=filelist.get(x);
                           filelist.set(x,filelist.get(y));
                           filelist.set(y,tmp);
                }
         }
 }

}
/**
 * Shows one thumbnail per name in the list it was given. That list is the activity's own filelist,
 * so both fields refer to the same object.
 */
public class GridViewAdapter extends BaseAdapter {
	  private Context context;
	  private List<String> filelist = new ArrayList<String>();
	  String path= Environment.getExternalStorageDirectory().getAbsolutePath()+"/kidsdraw/";
	  
	  public GridViewAdapter(Context context, List<String> filelist) {
	          this.context = context;
	          this.filelist = filelist;
	        }
	        public int getCount() {
	          return filelist.size();
	        }
	        public Object getItem(int position) {
	          return null;
	        }
	        public long getItemId(int position) {
	          return 0;
	        }

	        public View getView(int position, View convertView, ViewGroup parent) {
	          ImageView imageView;
	          
	          // Recycled cells keep their size, scale type and padding, so only a new cell needs
	          // them set; the bitmap and border are applied on every call.
	          if (convertView == null) {
	                imageView = new ImageView(context);
	                imageView.setLayoutParams(new GridView.LayoutParams(130, 130));
	                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	                imageView.setPadding(3, 3, 3, 3);
	                
	            }else {
	                imageView = (ImageView) convertView;
	            }
	          // Decodes from disk on each call, using the outer activity's options for
	          // downsampling. If decoding fails, BitmapFactory returns null and the cell shows no
	          // image.
	          Bitmap bitmap = BitmapFactory.decodeFile(path+filelist.get(position),options);                
              imageView.setBackgroundResource(R.drawable.image_border);
              imageView.setImageBitmap(bitmap);
              return imageView;
	        }
	      }
	
     
	public void onDestroy() {
  	  super.onDestroy();
   }
   
}
