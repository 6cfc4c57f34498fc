/*
 * Shows an older form of the settings screen built from the preference XML resource: each
 * preference is found by its key and given a click listener that opens web_page or a member
 * activity in a new task. Unlike prefer, the listeners do not finish this activity, so back
 * returns to it. The version summary combines the installed version and a server reply fetched
 * during onCreate, and the stored phone enables either join or the modify and leave entries.
 */
package com.evratec.kidsdraw_world;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

public class preference extends PreferenceActivity {
	private Preference 	pre_notice ;
	private Preference 	pre_join ;
	private Preference 	pre_modify ;
	private Preference 	pre_out ;
	private Preference 	pre_version ;
	private Preference 	pre_agree ;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.preference);
		
		//공지사항
		pre_notice = findPreference("notice");
		// Each listener returns false, so the click is not marked as handled and the preference's
		// default click handling still runs after the new activity is started.
		pre_notice.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		    public boolean onPreferenceClick(Preference pref) {
		        //공지사항 페이지보기
		        Intent intent = new Intent(getBaseContext(), web_page.class);
		        // Passes the page under "url" and its name under "type", the same extras prefer
		        // uses.
		        intent.putExtra("url", "http://app-server.example/api/kidsdraw/notice.php");
		        intent.putExtra("type", "notice");
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        getBaseContext().startActivity(intent);
		        return false;
		    }
		});
		
		//현재 버전
		pre_version = findPreference("app_version");
		
		// The server request blocks onCreate until it returns; a blank reply is replaced by the
		// fixed Korean placeholder before the summary is built.
		String nowVer = getVersionName(this).trim();
		String newVer = getVersionServer(this).trim();
		if("".equals(newVer))newVer="알수 없음";
		pre_version.setSummary("설치버전 :"+nowVer+" / 최신버전 :"+newVer);
		
		//먼저 저장되어 있는 회원정보 가져오기
		SharedPreferences sp = getSharedPreferences("kidsdraw_member", 0);
		sp.getString("email", "");
		String phone = sp.getString("phone", "");
		sp.getString("name", "");
		sp.getString("num", "");
		
		//회원가입
		pre_join = findPreference("member_join");
		pre_join.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		    public boolean onPreferenceClick(Preference pref) {
		        //회원가입
		        Intent intent = new Intent(getBaseContext(), member_join.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        getBaseContext().startActivity(intent);
		        return false;
		    }
		});
		
		//개인정보 수정
		pre_modify = findPreference("member_modify");
		pre_modify.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		    public boolean onPreferenceClick(Preference pref) {
		        //개인정보 수정
		        Intent intent = new Intent(getBaseContext(), member_modify.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        getBaseContext().startActivity(intent);
		        return false;
		    }
		});
		
		//회원탈퇴
		pre_out = findPreference("member_out");
		pre_out.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		    public boolean onPreferenceClick(Preference pref) {
		        //회원탈퇴
		        Intent intent = new Intent(getBaseContext(), member_out.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        getBaseContext().startActivity(intent);
		        return false;
		    }
		});
		
		//가입 여부에 따라 활성화/비활성화
		if(!"".equals(phone.trim())){
			pre_join.setEnabled(false);
			pre_modify.setEnabled(true);
			pre_out.setEnabled(true);
			pre_join.setSummary("가입되어있습니다.");
		}else{
			pre_join.setEnabled(true);
			pre_modify.setEnabled(false);
			pre_out.setEnabled(false);
		}
		
		//약관 및 정책
		pre_agree = findPreference("member_agree");
		pre_agree.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		    public boolean onPreferenceClick(Preference pref) {
		        //약관 및 정책 페이지보기
		        Intent intent = new Intent(getBaseContext(), web_page.class);
		        intent.putExtra("url", "http://app-server.example/api/kidsdraw/agree.php");
		        intent.putExtra("type", "agree");
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        getBaseContext().startActivity(intent);
		        return false;
		    }
		});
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
			 ConnectUrl = "http://app-server.example/api/kidsdraw/version.php";
			//net으로 부터 컨텐츠 가져오기
			ret = utils.http2str(context, ConnectUrl);
		}catch(Exception e){
			e.printStackTrace();
		}
        return ret;
    }
    
    /**
     * Back opens piclist and finishes this activity; other keys go to the default handling, and
     * false is returned either way.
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
}
