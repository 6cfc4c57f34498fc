/*
 * Lets the user send a saved drawing to an online gallery. onCreate shows the PNG named by the
 * "file" extra from kidsdraw/ on external storage, fills the name field from the "kidsdraw_member"
 * prefs and wires three buttons. The send button checks both fields, then send posts a multipart
 * form with the member number, name, subject and the image file. A request that returns without
 * throwing schedules r, which closes the progress dialog and opens web_list 1.5 seconds later. The
 * other buttons and the back key open gallist or piclist and finish this screen.
 */
package com.evratec.kidsdraw_world;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends a saved drawing (extra "file", a PNG name in kidsdraw/) with a title to the online
 * gallery, then opens the artists' gallery.
 */
public class ArtWrite extends Activity {

	private LinearLayout linearbg;
	private int displayWidth;
	private int displayHeight;

	private ImageView picture;
	private EditText name;
	private EditText subject;
	private ImageButton btn_send, btn_list, btn_home;

	private ProgressDialog loading;
	/**
	 * file and path are set in onCreate and read again by send, so the file uploaded is the one
	 * shown in picture.
	 */
	private String file;
	private String path;

	/**
	 * r is posted only by send, once per request that returns, and it ends this activity.
	 */
	Handler mHandler = new Handler();
	Runnable r = new Runnable() {
		public void run() {
			// The dismiss is wrapped so that a failure there does not stop the move to web_list.
			try {
				loading.dismiss();
			} catch (Exception e) {

			}
			Intent intent = new Intent(getBaseContext(), web_list.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getBaseContext().startActivity(intent);
			finish();
		}
	};
	private AD_rotate ad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.artwrite2);

		WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay();
		displayWidth = d.getWidth();
		displayHeight = d.getHeight();
		linearbg = (LinearLayout)findViewById(R.id.linearbg);
		// The background takes the full display width and the display height less 215 pixels.
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(displayWidth, displayHeight - 215);
		linearbg.setLayoutParams(Params);

		file = getIntent().getStringExtra("file");
		path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kidsdraw/";

		picture = (ImageView)findViewById(R.id.picture);
		// decodeFile returns null when the file can't be read or decoded, and the image view then
		// shows nothing.
		picture.setImageBitmap(BitmapFactory.decodeFile(path + file));

		SharedPreferences sp = getSharedPreferences("kidsdraw_member", Activity.MODE_PRIVATE);
		name = (EditText)findViewById(R.id.name);
		name.setText(sp.getString("name", ""));
		subject = (EditText)findViewById(R.id.subject);

		btn_send = (ImageButton)findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Appending "" turns the Editable into a String, and trim makes a title of only
				// spaces count as empty. The subject is checked before the name, so with both
				// blank only the subject message shows.
				if ("".equals((subject.getText() + "").trim())) {
					showDialog("입력오류", "제목을 입력하세요.");
					return;
				}

				if ("".equals((name.getText() + "").trim())) {
					showDialog("입력오류", "이름/닉네임을 입력하세요.");
					return;
				}

				// The checks used trimmed text, but the untrimmed text is what gets sent.
				send(name.getText() + "", subject.getText() + "");
			}
		});

		btn_list = (ImageButton)findViewById(R.id.btn_list);
		btn_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), gallist.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(intent);
				finish();
			}
		});

		btn_home = (ImageButton)findViewById(R.id.btn_home);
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

	public void send(String name, String subject) {

		// The dialog is kept in loading so that r can close it. If anything below throws, the
		// stack trace is printed, r is not posted and the dialog stays up.
		loading = ProgressDialog.show(this, "upload ", "Please Wait", true);

		try {
			SharedPreferences sp = getSharedPreferences("kidsdraw_member", Activity.MODE_PRIVATE);

			HttpClient client = new DefaultHttpClient();
			String postURL = "http://gallery.example/api/kidsdraw_world/ngal_write.php";

			HttpPost post = new HttpPost(postURL);

			post.setHeader("Connection", "Keep-Alive");
			post.setHeader("Accept-Charset", "UTF-8");
			post.setHeader("ENCTYPE", "multipart/form-data");

			// Each text part is URL-encoded as UTF-8 before it goes into the form, so a name such
			// as "Ana Lee" is sent as "Ana+Lee". The member number comes from the "num" pref and
			// is "" when none is stored.
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			reqEntity.addPart("user_num", new StringBody(URLEncoder.encode(sp.getString("num", ""), "UTF-8")));
			reqEntity.addPart("name", new StringBody(URLEncoder.encode(name, "UTF-8")));
			reqEntity.addPart("subject", new StringBody(URLEncoder.encode(subject, "UTF-8")));
			reqEntity.addPart("upfile", new FileBody(new File(path + file), "image/png"));

			post.setEntity(reqEntity);
			// execute runs on the calling thread, here the click handler, and returns once the
			// server replies. The reply itself is not read.
			client.execute(post);

			// r runs 1500 ms after execute returns.
			mHandler.postDelayed(r, 1500);

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a one-button alert whose Ok only dismisses it. It is used for the two blank-field
	 * messages.
	 */
	private void showDialog(String title, String text) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(title);
		ad.setMessage(text);

		ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		ad.create();
		ad.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens gallist, as the list button does. Other keys go to the superclass, but false
		// is returned in either case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getBaseContext(), gallist.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getBaseContext().startActivity(intent);
			finish();
		}
		else {
			super.onKeyDown(keyCode, event);
		}

		return false;
	}
}
