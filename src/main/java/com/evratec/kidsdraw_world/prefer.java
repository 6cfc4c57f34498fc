/*
 * Builds the settings screen: onCreate sizes the root layout from the display, reads the stored
 * member record, wires each row and bottom button, then fetches the server version and the
 * member's activity counts and shows them. Navigation buttons and most rows start another activity
 * in a new task and finish this one, and web rows hand web_page a page address and a type tag as
 * extras. Every row shares one touch pattern that swaps its background while pressed. The stored
 * phone decides whether the join row or the modify and leave rows are shown, and the back key
 * returns to piclist.
 */
package com.evratec.kidsdraw_world;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class prefer extends Activity {
	/**
	 * Screen size in pixels, read once in onCreate and used only to size linearbg.
	 */
	private int displayWidth ;
	private int displayHeight ;
	private ImageButton btn_home;
	private ImageButton btn_list;
	private ImageButton btn_gallery;
	private ImageButton btn_art;
	private ImageButton btn_best;
	private ImageButton btn_prefer;
	private LinearLayout liner_notice;
	private TextView txt_notice;
	private TextView txt_version_text;
	private LinearLayout liner_version;
	private LinearLayout liner_develope;
	private LinearLayout liner_help;
	private LinearLayout liner_join;
	private TextView txt_join;
	private TextView txt_join_text;
	private LinearLayout liner_modify;
	private TextView txt_modify;
	private LinearLayout liner_out;
	private TextView txt_out;
	private LinearLayout liner_agree;
	private TextView txt_agree;
	private LinearLayout liner_star;
	private TextView txt_star_text;
	private LinearLayout liner_write;
	private TextView txt_write_text;
	private LinearLayout linearbg;
	private LinearLayout liner_share;
	/**
	 * Created as the last step of onCreate, after every view has been looked up and filled in.
	 */
	private AD_rotate ad;
	
	/** Called when the activity is first created. */
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.prefer2);
            
            //화면사이즈 구하기
    		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Both values are the display size in pixels at the moment onCreate runs; a later
            // rotation is not picked up unless the activity is recreated.
            displayWidth = display.getWidth();
            displayHeight = display.getHeight();
            
            //전체 LinearLayout 사이즈 조절
            linearbg = (LinearLayout)findViewById(R.id.linearbg);
            // The root layout takes the full width and the height minus 285 pixels, so an
            // 800-pixel-high display gives a 515-pixel-high layout.
            LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(displayWidth, displayHeight-285);
            linearbg.setLayoutParams(Params);
            
            //먼저 저장되어 있는 회원정보 가져오기
    		SharedPreferences sp = getSharedPreferences("kidsdraw_member", 0);
    		sp.getString("email", "");
    		String phone = sp.getString("phone", "");
    		sp.getString("name", "");
    		// Final because the request-page listener captures it and appends it to its address;
    		// it stays empty for a user who never registered, and that empty value drives the
    		// "Please Register." branch further down.
    		final String num = sp.getString("num", "");
            
            //각 버튼이벤트 처리 - 스크롤영역 아래쪽
            btn_home = (ImageButton)findViewById(R.id.btn_home);
    		// The intent is started from the base context rather than from the activity, and
    		// Android requires FLAG_ACTIVITY_NEW_TASK for that; finish() then removes this screen
    		// so back does not return to it.
    		btn_home.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//홈으로 이동
		            Intent intent = new Intent(getBaseContext(), piclist.class);
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            getBaseContext().startActivity(intent);
		            finish();
				}
			});
            btn_list = (ImageButton)findViewById(R.id.btn_list);
    		// Opens the same piclist screen as the home button.
    		btn_list.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//목록으로 이동
		            Intent intent = new Intent(getBaseContext(), piclist.class);
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            getBaseContext().startActivity(intent);
		            finish();					
				}
			});
            btn_gallery = (ImageButton)findViewById(R.id.btn_gallery);
    		btn_gallery.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//갤러리로 이동
		            Intent intent = new Intent(getBaseContext(), gallist.class);
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            getBaseContext().startActivity(intent);
		            finish();					
				}
			});
            btn_art = (ImageButton)findViewById(R.id.btn_art);
    		btn_art.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//작가들로 이동
		            Intent intent = new Intent(getBaseContext(), web_list.class);
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            getBaseContext().startActivity(intent);
		            finish();					
				}
			});
            btn_best = (ImageButton)findViewById(R.id.btn_best);
    		btn_best.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//명예의전당으로 이동
		            Intent intent = new Intent(getBaseContext(), web_best.class);
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            getBaseContext().startActivity(intent);
		            finish();					
				}
			});
            btn_prefer = (ImageButton)findViewById(R.id.btn_prefer);
    		// Starts a fresh copy of this activity and finishes the current one, so onCreate runs
    		// again and refetches the version and activity counts.
    		btn_prefer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
		            Intent intent = new Intent(getBaseContext(), prefer.class);
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            getBaseContext().startActivity(intent);
		            finish();					
				}
			});
            
    		//이벤트 처리 - Notice
            txt_notice = (TextView)findViewById(R.id.txt_notice);
            liner_notice = (LinearLayout)findViewById(R.id.liner_notice);
            liner_notice.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//공지사항 페이지보기
			        Intent intent = new Intent(getBaseContext(), web_page.class);
			        // web_page receives the page to load under "url" and a tag naming the page
			        // under "type"; the other web rows below follow the same pattern with their
			        // own values.
			        intent.putExtra("url", "http://app-server.example/api/kidsdraw_world/notice.php");
			        intent.putExtra("type", "notice");
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        getBaseContext().startActivity(intent);
			        finish();				
				}
			});
            // The row is highlighted on ACTION_DOWN and ACTION_MOVE and reset on every other
            // action, such as UP or CANCEL. Returning false leaves the event unconsumed so the
            // click listener above still fires; returning true would swallow the click. Every
            // other row repeats this listener.
            liner_notice.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE==event.getAction()){
						liner_notice.setBackgroundResource(R.drawable.img_bg_on);
					} else {
						liner_notice.setBackgroundResource(R.drawable.img_bg);
					}
					return false;
				}
			});
            
            //이벤트 처리 -  Version
            txt_version_text = (TextView)findViewById(R.id.txt_version_text);
            liner_version = (LinearLayout)findViewById(R.id.liner_version);
            // The installed version comes from the package manager, while the newest version comes
            // from a network request made right here during onCreate, so the screen waits for that
            // reply before it appears.
            String nowVer = getVersionName(this).trim();
            String newVer = getVersionServer(this).trim();
            // A blank server reply, including the empty string returned after an exception, is
            // shown as the fixed Korean placeholder text instead of an empty version.
            if("".equals(newVer))newVer="알수 없음";
            txt_version_text.setText("now Ver :"+nowVer+" / new Ver :"+newVer);
            // Unlike the other rows, this one starts the store page from the activity itself with
            // ACTION_VIEW and does not finish, so back returns to this screen.
            liner_version.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//구글마켓으로 이동
					Uri uri = Uri.parse("https://market.android.com/details?id=com.evratec.kidsdraw_world");
				    Intent it  = new Intent(Intent.ACTION_VIEW,uri);
				    startActivity(it);
				}
			});
            liner_version.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE==event.getAction()){
						liner_version.setBackgroundResource(R.drawable.img_bg_on);
					} else {
						liner_version.setBackgroundResource(R.drawable.img_bg);
					}
					return false;
				}
			});
            
            //이벤트처리 - 요청사항
            liner_develope = (LinearLayout)findViewById(R.id.liner_develope);
            liner_develope.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//요청사항 페이지보기
			        Intent intent = new Intent(getBaseContext(), web_page.class);
			        // The stored member number is appended unchanged, so an unregistered user
			        // sends an empty user_num parameter.
			        intent.putExtra("url", "http://app-server.example/api/dev_board/dev.php?project=kidsdraw_world&user_num="+num);
			        intent.putExtra("type", "request");
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        getBaseContext().startActivity(intent);
			        finish();				
				}
			});
            liner_develope.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE==event.getAction()){
						liner_develope.setBackgroundResource(R.drawable.img_bg_on);
					} else {
						liner_develope.setBackgroundResource(R.drawable.img_bg);
					}
					return false;
				}
			});
            
          //이벤트 처리 - 도움말
            liner_help = (LinearLayout)findViewById(R.id.liner_help);
            liner_help.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//도움말 페이지보기
			        Intent intent = new Intent(getBaseContext(), web_page.class);
			        intent.putExtra("url", "http://app-server.example/api/kidsdraw_world/help.php");
			        intent.putExtra("type", "help");
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        getBaseContext().startActivity(intent);
			        finish();				
				}
			});
            liner_help.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE==event.getAction()){
						liner_help.setBackgroundResource(R.drawable.img_bg_on);
					} else {
						liner_help.setBackgroundResource(R.drawable.img_bg);
					}
					return false;
				}
			});
            
            //이벤트 처리 - sns공유
            liner_share = (LinearLayout)findViewById(R.id.liner_share);
            liner_share.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
					//sns공유 페이지보기
			        Intent intent = new Intent(getBaseContext(), web_page.class);
			        intent.putExtra("url", "http://app-server.example/api/kidsdraw_world/sns_share.php");
			        intent.putExtra("type", "share");
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        getBaseContext().startActivity(intent);
			        finish();
    			}
    		});
            liner_share.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE==event.getAction()){
						liner_share.setBackgroundResource(R.drawable.img_bg_on);
					} else {
						liner_share.setBackgroundResource(R.drawable.img_bg);
					}
					return false;
				}
			});
            
            //이벤트 처리 - Join
            txt_join = (TextView)findViewById(R.id.txt_join);
            txt_join_text = (TextView)findViewById(R.id.txt_join_text);
            liner_join = (LinearLayout)findViewById(R.id.liner_join);
            // Join, modify and leave each open a member activity and finish this screen; which of
            // the three rows is visible is set near the end of onCreate.
            liner_join.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//회원가입보기로 이동
					Intent intent = new Intent(getBaseContext(), member_join.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            getBaseContext().startActivity(intent);
		            finish();
				}
			});
            liner_join.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE==event.getAction()){
						liner_join.setBackgroundResource(R.drawable.img_bg_on);
					} else {
						liner_join.setBackgroundResource(R.drawable.img_bg);
					}
					return false;
				}
			});
            
            //이벤트 처리 - Modify
            txt_modify = (TextView)findViewById(R.id.txt_modify);
            liner_modify = (LinearLayout)findViewById(R.id.liner_modify);
            liner_modify.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//회원정보 수정으로 이동
					Intent intent = new Intent(getBaseContext(), member_modify.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            getBaseContext().startActivity(intent);
		            finish();					
				}
			});
            liner_modify.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE==event.getAction()){
						liner_modify.setBackgroundResource(R.drawable.img_bg_on);
					} else {
						liner_modify.setBackgroundResource(R.drawable.img_bg);
					}
					return false;
				}
			});
            
            //이벤트 처리 - out
            txt_out = (TextView)findViewById(R.id.txt_out);
            liner_out = (LinearLayout)findViewById(R.id.liner_out);
            liner_out.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//회원탈퇴로 이동
					Intent intent = new Intent(getBaseContext(), member_out.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            getBaseContext().startActivity(intent);
		            finish();					
				}
			});
            liner_out.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE==event.getAction()){
						liner_out.setBackgroundResource(R.drawable.img_bg_on);
					} else {
						liner_out.setBackgroundResource(R.drawable.img_bg);
					}
					return false;
				}
			});
            
            //이벤트 처리 - Agree
            txt_agree = (TextView)findViewById(R.id.txt_agree);
            liner_agree = (LinearLayout)findViewById(R.id.liner_agree);
            liner_agree.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//약관 및 정책 페이지보기
			        Intent intent = new Intent(getBaseContext(), web_page.class);
			        intent.putExtra("url", "http://app-server.example/api/kidsdraw_world/agree.php");
			        intent.putExtra("type", "agree");
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        getBaseContext().startActivity(intent);
			        finish();
				}
			});
            liner_agree.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE==event.getAction()){
						liner_agree.setBackgroundResource(R.drawable.img_bg_on);
					} else {
						liner_agree.setBackgroundResource(R.drawable.img_bg);
					}
					return false;
				}
			});
            
            //이벤트 처리 - my Star
            txt_star_text = (TextView)findViewById(R.id.txt_star_text);
            liner_star = (LinearLayout)findViewById(R.id.liner_star);
            liner_star.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    			}
    		});
            liner_star.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE==event.getAction()){
						liner_star.setBackgroundResource(R.drawable.img_bg_on);
					} else {
						liner_star.setBackgroundResource(R.drawable.img_bg);
					}
					return false;
				}
			});
            
            //이벤트 처리 - my Write
            txt_write_text = (TextView)findViewById(R.id.txt_write_text);
            liner_write = (LinearLayout)findViewById(R.id.liner_write);
            liner_write.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    			}
    		});
            liner_write.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE==event.getAction()){
						liner_write.setBackgroundResource(R.drawable.img_bg_on);
					} else {
						liner_write.setBackgroundResource(R.drawable.img_bg);
					}
					return false;
				}
			});
    		
    		//내 활동 정보 가져오기
            String ret="";
    		try{
    			//가져올 컨텐츠의 url을 설정한다.
    			String ConnectUrl = "http://app-server.example/api/kidsdraw/ngal_my_state.php?user_num="+num;
    			//net으로 부터 컨텐츠 가져오기
    			ret = utils.http2str(this, ConnectUrl);
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    		// 데이터 가져오기
			String [] ret2 = ret.split("/-/");
			// A missing member number takes priority over a network failure. An empty reply, or one
			// with fewer than four fields, with a stored num is reported as no connection.
			if("".equals(ret)||"".equals(num)||ret2.length < 4){
				if("".equals(num)){
					txt_star_text.setText("Please Register.");
					txt_write_text.setText("Please Register.");
				}else{
					txt_star_text.setText("The network connection is not.");
					txt_write_text.setText("The network connection is not.");
				}
			}else{
	    		// The reply is four fields joined by "/-/": received stars, given stars, posts,
	    		// comments.
	    		txt_star_text.setText("Get Star : "+ret2[0]+" / Give Star : "+ret2[1]+"개");
	    		txt_write_text.setText("Write : "+ret2[2]+" / Comment : "+ret2[3]+"개");
	    	}
    		
    		// Registration is judged by the stored phone after trimming, not by num: a non-blank
    		// phone hides join and shows modify and leave, and a blank or whitespace-only phone
    		// shows only join.
    		if(!"".equals(phone.trim())){
    			liner_join.setVisibility(View.GONE);
    			liner_modify.setVisibility(View.VISIBLE);
    			liner_out.setVisibility(View.VISIBLE);
    			txt_join_text.setText("Joined already.");
    		}else{
    			liner_join.setVisibility(View.VISIBLE);
    			liner_modify.setVisibility(View.GONE);
    			liner_out.setVisibility(View.GONE);
    		}
    		
    		ad = new AD_rotate(this);
    		
        }
        
        //현재 버전명 알아오기
        public static String getVersionName(Context context) {
            String s = null;
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                s = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            	
            }
            return s;
        }
        //앱 버전 알아오기
        public static String getVersionServer(Context context) {
        	String ConnectUrl = "";
            String ret="";
    		try{
    			//가져올 컨텐츠의 url을 설정한다.
    			 ConnectUrl = "http://app-server.example/api/kidsdraw_world/version.php";
    			//net으로 부터 컨텐츠 가져오기
    			ret = utils.http2str(context, ConnectUrl);
    		}catch(Exception e){
    			e.printStackTrace();
    		}
            return ret;
        }
        
        /**
         * Back opens piclist in a new task and finishes this screen; any other key goes to the
         * default handling, and false is returned in both cases.
         */
        public boolean onKeyDown(int keyCode, KeyEvent event)
        {
            if(keyCode == KeyEvent.KEYCODE_BACK) 
            {
            	//아트북 가기
	            Intent intent = new Intent(getBaseContext(), piclist.class);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            getBaseContext().startActivity(intent);
	            finish();
            }
            else 
            {
                super.onKeyDown(keyCode, event);
            }
            return false;
        }
    
        //종료시
	    public void onDestroy()
	    {
	        // Only passes the call on; the activity holds nothing of its own to release.
	        super.onDestroy();
	    }
}
