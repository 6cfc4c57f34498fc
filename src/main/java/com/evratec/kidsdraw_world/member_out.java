/*
 * Lets a member leave. onCreate reads phone, email and name from the "kidsdraw_member" prefs into
 * three text views and wires the buttons. The send button passes the stored phone and email to
 * send, which posts them as a multipart form. After the request returns, every key in those prefs
 * is cleared, and r, 1.5 seconds later, closes the progress dialog and opens prefer. The back
 * button and the back key also open prefer, the home button opens piclist, and each of them
 * finishes this screen.
 */
package com.evratec.kidsdraw_world;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Leaves membership: shows the stored member, removes it from the server and from the prefs,
 * then returns to the settings screen.
 */
public class member_out extends Activity {

	private LinearLayout linearbg;
	private int displayWidth;
	private int displayHeight;

	private TextView phone_txt;
	private TextView email_txt;
	private TextView name_txt;
	private ImageButton btn_send, btn_back, btn_home;

	private ProgressDialog loading;

	/**
	 * r is posted only by send, after the prefs are cleared, and it ends this activity.
	 */
	Handler mHandler = new Handler();
	Runnable r = new Runnable() {
		public void run() {
			try {
				// The dismiss is wrapped so that a failure there does not stop the move to prefer.
				loading.dismiss();
			} catch (Exception e) {

			}
			Intent intent = new Intent(getBaseContext(), prefer.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getBaseContext().startActivity(intent);
			finish();
		}
	};
	private AD_rotate ad;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_out2);

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay();
		displayWidth = d.getWidth();
		displayHeight = d.getHeight();
		linearbg = (LinearLayout) findViewById(R.id.linearbg);
		// As on the other screens, the background is the display width by the display height less
		// 215.
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(displayWidth, displayHeight-215);
		linearbg.setLayoutParams(Params);

		phone_txt = (TextView) findViewById(R.id.phone);
		email_txt = (TextView) findViewById(R.id.email);
		name_txt = (TextView) findViewById(R.id.name);

		SharedPreferences sp = getSharedPreferences("kidsdraw_member",
				Activity.MODE_PRIVATE);
		// phone and email are final so that the click listener can capture them. The values sent
		// are the ones read here, not read again at click time, and each is "" when the prefs hold
		// none.
		final String phone = sp.getString("phone", "");
		final String email = sp.getString("email", "");

		phone_txt.setText(phone);
		email_txt.setText(email);
		name_txt.setText(sp.getString("name", ""));

		btn_send = (ImageButton) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send(phone, email);
			}
		});

		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), prefer.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(intent);
				finish();
			}
		});

		btn_home = (ImageButton) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), piclist.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(intent);
				finish();
			}
		});

		ad = new AD_rotate(this);
	}

	public void send(String phone, String email) {

		// Kept in loading so that r can dismiss it. If anything below throws, the stack trace is
		// printed, the prefs stay as they are and r is not posted.
		loading = ProgressDialog.show(this, "loading",
				"Please wait .. loading", true);

		try {
			HttpClient client = new DefaultHttpClient();
			String postURL = "http://mobile.appserver.example/api/kidsdraw/member_out.php";

			HttpPost post = new HttpPost(postURL);

			post.setHeader("Connection", "Keep-Alive");
			post.setHeader("Accept-Charset", "UTF-8");
			post.setHeader("ENCTYPE", "multipart/form-data");

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("phone", new StringBody(URLEncoder.encode(phone,
					"UTF-8")));
			reqEntity.addPart("email", new StringBody(URLEncoder.encode(email,
					"UTF-8")));

			post.setEntity(reqEntity);
			// The reply isn't read. The member data is dropped only because execute returned
			// without an exception.
			client.execute(post);

			SharedPreferences sp = getSharedPreferences("kidsdraw_member",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// clear removes every key in this prefs file, including the name and num that ArtWrite
			// reads, and commit writes the change before r is scheduled.
			editor.clear();
			editor.commit();
			mHandler.postDelayed(r, 1500);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to prefer, as btn_back does. Other keys go to the superclass, and false is
		// returned either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getBaseContext(), prefer.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getBaseContext().startActivity(intent);
			finish();
		} else {
			super.onKeyDown(keyCode, event);
		}

		return false;
	}
}
