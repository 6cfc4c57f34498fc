/*
 * Registers a member from a phone number, email, name and a country picked from a fixed spinner
 * list, then returns to the prefer screen. The send button checks the fields and asks the server,
 * through getMember_check, whether the phone/email pair already exists. An existing member's
 * number is fetched; a new member is posted through send. Both paths store country, phone, email,
 * name and the server's reply as "num" in the private "kidsdraw_member" preferences, then schedule
 * r to close the progress dialog and leave after 1500 ms. The sending flag stops repeat taps while
 * a submission is under way.
 */
package com.evratec.kidsdraw_world;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class member_join extends Activity {

	private LinearLayout linearbg;
	private int displayWidth;
	private int displayHeight;

	private EditText phone2;
	private EditText email;
	private EditText name;
	private ImageButton btn_send, btn_back, btn_home;
	/**
	 * Once a submission passes validation, the click handler returns early while this is true;
	 * only send's failure path sets it back to false.
	 */
	protected boolean sending = false;

	private ProgressDialog loading;

	private ArrayList<String> tellist;

	Handler mHandler = new Handler();
	Runnable r = new Runnable() {
		public void run() {
			try {
				// The already-registered path never shows the progress dialog, so loading can
				// still be null there; the catch absorbs that and the navigation below still runs.
				loading.dismiss();
			} catch (Exception e) {

			}
			Intent intent = new Intent(getBaseContext(), prefer.class);
			// Starting an activity from the base context rather than the activity needs
			// FLAG_ACTIVITY_NEW_TASK; finish drops this screen so back does not return to it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getBaseContext().startActivity(intent);
			finish();
		}
	};
	private AD_rotate ad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.member_join2);

		// Display 클래스 값으로 해상도 구하기
		WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay();
		displayWidth = d.getWidth();
		displayHeight = d.getHeight();
		linearbg = (LinearLayout)findViewById(R.id.linearbg);
		// The background takes the full width and the height minus 215 pixels, e.g. a 720x1280
		// display gives 720x1065.
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(displayWidth, displayHeight - 215);
		linearbg.setLayoutParams(Params);

		// The chosen string itself, not its index, is saved as "country"; member_modify rebuilds
		// this list and reselects by exact string match, so both lists must stay identical.
		tellist = new ArrayList<String>();
		tellist.add("Korea"); // 0
		tellist.add("U.S.A");
		tellist.add("Canada");
		tellist.add("Ukraine");
		tellist.add("Russia"); // 4
		tellist.add("Uzbekikistan");
		tellist.add("Kazakhstan");
		tellist.add("Kyrgizstan");
		tellist.add("Tadjikistan");
		tellist.add("Turkmenistan"); // 9
		tellist.add("Egypt");
		tellist.add("South Africa");
		tellist.add("Greece");
		tellist.add("Netherlands");
		tellist.add("France"); // 14
		tellist.add("Spain");
		tellist.add("Hungary");
		tellist.add("Italy");
		tellist.add("Switzerland");
		tellist.add("Austria"); // 19
		tellist.add("Unit. Kingdom");
		tellist.add("Denmark");
		tellist.add("Sweden");
		tellist.add("Norway");
		tellist.add("Germany"); // 24
		tellist.add("Mexico");
		tellist.add("Brazil");
		tellist.add("Australia");
		tellist.add("New Zealand");
		tellist.add("Thailand"); // 29
		tellist.add("China");
		tellist.add("Senegal");
		tellist.add("Macedonia");
		tellist.add("Costa Rica");
		tellist.add("Bolivia"); // 34
		tellist.add("Ecuador");
		tellist.add("Paraguay");
		tellist.add("Hong Kong");
		tellist.add("Lebanon");
		tellist.add("Iraq"); // 39
		tellist.add("Israel");
		tellist.add("Taiwan");
		tellist.add("Japan");
		tellist.add("Etc..");

		Spinner sp = (Spinner)findViewById(R.id.spin_country);

		ArrayAdapter<String> spAdap = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tellist);
		spAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		sp.setPrompt("Country");
		sp.setAdapter(spAdap);

		phone2 = (EditText)findViewById(R.id.phone_2);
		email = (EditText)findViewById(R.id.email);
		name = (EditText)findViewById(R.id.name);

		btn_send = (ImageButton)findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Appending "" turns the Editable into a String; phone, email and name are checked
				// in that order, stopping at the first one blank after trimming.
				if ("".equals((phone2.getText() + "").trim())) {
					showDialog("입력오류", "전화번호를 입력해주세요");
					return;
				}

				if ("".equals((email.getText() + "").trim())) {
					showDialog("입력오류", "이메일 주소를 입력하세요.");
					return;
				}

				if ("".equals((name.getText() + "").trim())) {
					showDialog("입력오류", "이름/닉네임을 입력하세요.");
					return;
				}

				if (sending) {
					return;
				}

				int phone1_po = sp.getSelectedItemPosition();

				String phone = phone2.getText() + "";
				// A failed check request reads as "not a member", so the flow falls through to
				// send.
				if (getMember_check(getBaseContext(), phone, email.getText() + "")) {
					showDialog("완료", "이미 가입되어있어 로그인합니다.");

					// Whatever text the server returns for the existing phone/email pair is stored
					// verbatim as "num".
					String ret = "";
					try {
						String ConnectUrl = "http://mobile.appserver.example/api/kidsdraw/member_num.php?phone="
								+ URLEncoder.encode(phone, "UTF-8") + "&email="
								+ URLEncoder.encode(email.getText() + "", "UTF-8");
						ret = utils.http2str(getBaseContext(), ConnectUrl);

					}
					catch (Exception e) {
						e.printStackTrace();
						showDialog("Error", "The network connection is not.");
						// Returns before sending is set, so the user can tap again after a failed
						// lookup.
						return;
					}
					sending = true;

					// This local sp is the preferences object and hides the spinner for the rest
					// of the block; the spinner position was already read into phone1_po.
					SharedPreferences sp = getSharedPreferences("kidsdraw_member", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("country", tellist.get(phone1_po));
					// Only the phone is trimmed on this path; email and name are stored as typed,
					// while send trims all three.
					editor.putString("phone", phone.trim());
					editor.putString("email", email.getText() + "");
					editor.putString("name", name.getText() + "");
					editor.putString("num", ret);
					editor.commit();
					mHandler.postDelayed(r, 1500);
				}
				else {
					// Set before send so taps during the post are ignored; send clears it if the
					// post fails.
					sending = true;
					send(phone, email.getText() + "", name.getText() + "", tellist.get(phone1_po));
				}
			}
		});

		btn_back = (ImageButton)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), prefer.class);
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

	/**
	 * Returns true only when the trimmed response is exactly "1"; any other body, including the
	 * empty string left when the request throws, gives false.
	 */
	static public boolean getMember_check(Context context, String phone, String email) {
		String ret = "";
		try {
			String ConnectUrl = "http://mobile.appserver.example/api/kidsdraw/member_check.php?phone="
					+ URLEncoder.encode(phone.trim(), "UTF-8") + "&email="
					+ URLEncoder.encode(email.trim(), "UTF-8");
			ret = utils.http2str(context, ConnectUrl);

		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// the server answers "1" when the member already exists
		if ("1".equals(ret.trim())) return true;
		else
			return false;
	}

	public void send(String phone, String email, String name, String country) {

		// The dialog stays up until r dismisses it after a save, or the catch below dismisses it
		// on failure.
		loading = ProgressDialog.show(this, "regist ", "Please Wait", true);

		try {
			HttpClient client = new DefaultHttpClient();
			String postURL = "http://mobile.appserver.example/api/kidsdraw/member_join.php";

			HttpPost post = new HttpPost(postURL);

			post.setHeader("Connection", "Keep-Alive");
			post.setHeader("Accept-Charset", "UTF-8");
			post.setHeader("ENCTYPE", "multipart/form-data");

			// Each value is URL-encoded before it becomes a part, so the server receives encoded
			// text, e.g. "New Zealand" arrives as "New+Zealand".
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			// 일반적인 String Data전송
			reqEntity.addPart("phone", new StringBody(URLEncoder.encode(phone, "UTF-8")));
			reqEntity.addPart("email", new StringBody(URLEncoder.encode(email, "UTF-8")));
			reqEntity.addPart("name", new StringBody(URLEncoder.encode(name, "UTF-8")));
			reqEntity.addPart("country", new StringBody(URLEncoder.encode(country, "UTF-8")));

			post.setEntity(reqEntity);
			HttpResponse response = client.execute(post);
			// A status other than 200 becomes an exception, so it takes the same error path as a
			// connection failure.
			if (response.getStatusLine().getStatusCode() != 200) throw new Exception(response.getStatusLine().toString());
			HttpEntity resEntity = response.getEntity();
			// The whole response body becomes the member number; a response with no entity leaves
			// it empty.
			String num = "";
			if (resEntity != null) {
				num = EntityUtils.toString(resEntity);

			}

			SharedPreferences sp = getSharedPreferences("kidsdraw_member", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("phone", phone.trim());
			editor.putString("email", email.trim());
			editor.putString("name", name.trim());
			editor.putString("num", num);
			editor.putString("country", country);
			editor.commit();
			mHandler.postDelayed(r, 1500);

		}
		catch (Exception e) {
			// Clearing sending lets the form be submitted again after the error dialog.
			e.printStackTrace();
			loading.dismiss();
			sending = false;
			showDialog("Error", "The network connection is not.");
		}
	}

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
		// Back always leads to prefer rather than the previous screen; the method returns false
		// for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getBaseContext(), prefer.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getBaseContext().startActivity(intent);
			finish();
		}
		else {
			super.onKeyDown(keyCode, event);
		}

		return false;
	}

	@Override
	public void onDestroy() {
		// Cancels a pending r so the destroyed activity does not start prefer or call finish
		// later.
		mHandler.removeCallbacks(r);
		super.onDestroy();

	}
}
