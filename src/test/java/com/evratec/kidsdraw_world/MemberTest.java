/*
 * Covers joining, changing and leaving membership and the two settings screens, checking both the
 * "kidsdraw_member" preferences and what the server reports through utils.http2str. The static
 * helpers here (app, member, lastMessage, text, join, newMember) are also imported by the other
 * test classes. newMember joins through the real form with a phone number made unique by nanoTime,
 * so it never clashes with a member joined earlier. Tests that need the server down or answering a
 * fixed reply run inside Screens.otherServer, which restarts the normal server afterwards.
 */
package com.evratec.kidsdraw_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Settings, and joining, changing and leaving membership against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences member() {
		// Mode 0 is MODE_PRIVATE; the app keeps num, name and phone in this file, which the tests
		// read and clear directly.
		return app().getSharedPreferences("kidsdraw_member", 0);
	}

	static String server(String call) throws Exception {
		return utils.http2str(app(), "http://mobile.appserver.example/api/kidsdraw/" + call);
	}

	static String lastMessage() {
		// Reads the newest alert dialog, so it reports whatever message the last step showed.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Fills member_join's form and presses Send. */
	static member_join join(String phone, String email, String name) {
		// join only presses Send; callers decide whether to wait for the screen change.
		member_join join = Screens.start(new Intent(app(), member_join.class));
		((EditText) join.findViewById(R.id.phone_2)).setText(phone);
		((EditText) join.findViewById(R.id.email)).setText(email);
		((EditText) join.findViewById(R.id.name)).setText(name);
		join.findViewById(R.id.btn_send).performClick();
		return join;
	}

	/** Joins a new member through the app and returns its phone. */
	static String newMember(String name) {
		// The nanoTime suffix gives each call a phone, and so an email, no member has yet.
		String phone = "010" + System.nanoTime();
		join(phone, phone + "@mail.example", name);
		// Lets the join finish and move on before the caller opens another screen.
		Screens.idle(1500);
		return phone;
	}

	@Test
	public void joinStoresNewMemberAndLogsInAKnownOne() throws Exception {
		String phone = "010" + System.nanoTime(), email = phone + "@mail.example";
		member_join first = join(phone, email, "Kim");
		String num = member().getString("num", "");
		assertFalse(num.isEmpty());
		// The server maps the phone and email to the same number the app stored.
		assertEquals(num, server("member_num.php?phone=" + phone + "&email=" + email));
		// The app does not move on at once; prefer opens only after the 1500 ms wait.
		assertNull(Screens.nextName(first));
		Screens.idle(1500);
		assertEquals("prefer", Screens.nextName(first));

		// Clearing the preferences makes the app treat the same person as a new install.
		member().edit().clear().commit();
		member_join again = join(phone, email, "Lee");
		assertEquals("이미 가입되어있어 로그인합니다.", lastMessage());
		// A known phone and email log in again and keep the old number, but the new name replaces
		// the old one.
		assertEquals(num, member().getString("num", ""));
		assertEquals("Lee", member().getString("name", ""));
		Screens.idle(1500);
		assertEquals("prefer", Screens.nextName(again));
	}

	@Test
	public void joinWithAnEmptyFieldShowsItsErrorAndSendsNothing() throws Exception {
		String phone = "010" + System.nanoTime(), email = phone + "@mail.example";
		// Each row holds phone, email, name and the expected message; a single space counts as
		// empty.
		String[][] forms = {{" ", email, "Kim", "전화번호를 입력해주세요"}, {phone, "", "Kim", "이메일 주소를 입력하세요."},
				{phone, email, " ", "이름/닉네임을 입력하세요."}};
		for (String[] form : forms) {
			member_join screen = join(form[0], form[1], form[2]);
			assertEquals(form[3], lastMessage());
			Screens.idle(1500);
			assertNull(Screens.nextName(screen));
		}
		// "0" from member_check shows none of the three attempts reached the server.
		assertEquals("0", server("member_check.php?phone=" + phone + "&email=" + email));
		assertEquals("", member().getString("num", ""));
	}

	@Test
	public void modifyShowsMemberAndUpdatesName() {
		String phone = newMember("Kim");
		member_modify modify = Screens.start(new Intent(app(), member_modify.class));
		assertEquals(phone, text(modify, R.id.phone));
		assertEquals("Kim", text(modify, R.id.name));
		((EditText) modify.findViewById(R.id.name)).setText(" ");
		modify.findViewById(R.id.btn_send).performClick();
		// A blank nickname only shows the message and keeps the stored name.
		assertEquals("Please nickname", lastMessage());
		assertEquals("Kim", member().getString("name", ""));

		String num = member().getString("num", "");
		((EditText) modify.findViewById(R.id.name)).setText("Park");
		modify.findViewById(R.id.btn_send).performClick();
		assertEquals("Park", member().getString("name", ""));
		// Changing the name keeps the member's number.
		assertEquals(num, member().getString("num", ""));
		Screens.idle(1500);
		assertEquals("prefer", Screens.nextName(modify));
	}

	@Test
	public void leavingRemovesMemberFromServerAndPhone() throws Exception {
		String phone = newMember("Kim");
		member_out out = Screens.start(new Intent(app(), member_out.class));
		assertEquals(phone, text(out, R.id.phone));
		out.findViewById(R.id.btn_send).performClick();
		// The email is URL-encoded here, '@' written as %40.
		assertEquals("0", server("member_check.php?phone=" + phone + "&email=" + phone + "%40mail.example"));
		// Leaving clears the phone stored on the device as well as the member on the server.
		assertEquals("", member().getString("phone", ""));
		Screens.idle(1500);
		prefer settings = Screens.next(out);
		// After leaving, settings show the join row and hide the leave row.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.liner_join).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.liner_out).getVisibility());
	}

	@Test
	public void settingsShowVersionsActivityAndRowsByMembership() {
		prefer guest = Screens.start(new Intent(app(), prefer.class));
		// The installed version is shown next to the version the server reports.
		assertEquals("now Ver :1.0 / new Ver :1.1", text(guest, R.id.txt_version_text));
		assertEquals("Please Register.", text(guest, R.id.txt_star_text));
		assertEquals(View.GONE, guest.findViewById(R.id.liner_modify).getVisibility());
		guest.findViewById(R.id.liner_join).performClick();
		assertEquals("member_join", Screens.nextName(guest));

		newMember("Kim");
		prefer joined = Screens.start(new Intent(app(), prefer.class));
		// A joined member sees star and write counts, all 0 for a new member.
		assertEquals("Get Star : 0 / Give Star : 0개", text(joined, R.id.txt_star_text));
		assertEquals("Write : 0 / Comment : 0개", text(joined, R.id.txt_write_text));
		assertEquals(View.GONE, joined.findViewById(R.id.liner_join).getVisibility());
		joined.findViewById(R.id.liner_out).performClick();
		assertEquals("member_out", Screens.nextName(joined));
		joined.findViewById(R.id.liner_help).performClick();
		Intent help = shadowOf(joined).getNextStartedActivity();
		// Help opens a screen whose "type" extra is "help".
		assertEquals("help", help.getStringExtra("type"));
	}

	@Test
	public void settingsWithTheServerDownOrAnErrorReplySayNoNetwork() throws Exception {
		newMember("Kim");
		Screens.otherServer(null, () -> {
			prefer settings = Screens.start(new Intent(app(), prefer.class));
			// With no server the new version is shown as unknown, and the star line reports no
			// network.
			assertEquals("now Ver :1.0 / new Ver :알수 없음", text(settings, R.id.txt_version_text));
			assertEquals("The network connection is not.", text(settings, R.id.txt_star_text));
		});
		Screens.otherServer("error", () -> {
			prefer settings = Screens.start(new Intent(app(), prefer.class));
			// An "error" reply is treated like no network on the write line too.
			assertEquals("The network connection is not.", text(settings, R.id.txt_write_text));
		});
	}

	@Test
	public void joinOrChangeWithTheServerDownSaysSoAndCanBeSentAgain() throws Exception {
		String known = newMember("Kim");
		String phone = "010" + System.nanoTime(), email = phone + "@mail.example";
		// A one-element array lets the lambda hand the join screen out for the retry after the
		// server is back.
		final member_join[] join = new member_join[1];
		Screens.otherServer(null, () -> {
			member_modify modify = Screens.start(new Intent(app(), member_modify.class));
			((EditText) modify.findViewById(R.id.name)).setText("Park");
			modify.findViewById(R.id.btn_send).performClick();
			assertEquals("The network connection is not.", lastMessage());
			// A failed change leaves the stored name as it was.
			assertEquals("Kim", member().getString("name", ""));
			join[0] = join(phone, email, "Lee");
			assertEquals("The network connection is not.", lastMessage());
			for (Dialog shown : ShadowDialog.getShownDialogs()) {
				// No progress dialog may be left showing after the failures.
				assertFalse(shown instanceof ProgressDialog && shown.isShowing());
			}
		});
		// The failed join left the earlier member's phone stored.
		assertEquals(known, member().getString("phone", ""));
		// The same screen, form still filled, succeeds once the server is back.
		join[0].findViewById(R.id.btn_send).performClick();
		assertEquals(phone, member().getString("phone", ""));
	}

	@Test
	public void preferenceScreenEnablesRowsByMembership() {
		preference guest = Screens.start(new Intent(app(), preference.class));
		// The preference screen shows the same installed and newest versions as prefer, under its
		// own wording.
		assertEquals("설치버전 :1.0 / 최신버전 :1.1", guest.findPreference("app_version").getSummary().toString());
		assertTrue(guest.findPreference("member_join").isEnabled());
		assertFalse(guest.findPreference("member_out").isEnabled());
		Preference join = guest.findPreference("member_join");
		// Calls the row's click listener directly, as a tap would.
		join.getOnPreferenceClickListener().onPreferenceClick(join);
		assertEquals("member_join", Screens.nextName(guest));

		newMember("Kim");
		preference joined = Screens.start(new Intent(app(), preference.class));
		assertFalse(joined.findPreference("member_join").isEnabled());
		Preference out = joined.findPreference("member_out");
		assertTrue(out.isEnabled());
		out.getOnPreferenceClickListener().onPreferenceClick(out);
		assertEquals("member_out", Screens.nextName(joined));
		// Opening member_out alone leaves the member's number in place.
		assertNotEquals("", member().getString("num", ""));
	}
}
