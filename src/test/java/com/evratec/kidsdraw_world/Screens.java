package com.evratec.kidsdraw_world;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.robolectric.Robolectric;

/** Follows the app from screen to screen the way Android would start each one. */
class Screens {

	/** Starts the Activity that the intent names, through its whole start-up. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup runs create, start and resume; the short idle then runs tasks those posted.
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			idle(20);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the screen that the given one opened last. */
	static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was opened", intent);
		return start(intent);
	}

	static String nextName(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Screens inside the package have short names such as ".intro"; dropping the dots gives
		// "intro".
		return intent == null ? null : intent.getComponent().getShortClassName().replace(".", "");
	}

	static void idle(long millis) {
		// Robolectric's main looper is paused, so delayed tasks run only when this moves its
		// clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	interface Steps {
		void run() throws Exception;
	}

	/**
	 * Runs the steps with the app server stand-in stopped: with no server at all when reply is
	 * null, else with one that answers every call with reply.
	 */
	static void otherServer(String reply, Steps steps) throws Exception {
		Class<?> stand_in = ClassLoader.getSystemClassLoader().loadClass("appserver.ServerListener");
		stand_in.getMethod("stopServer").invoke(null);
		HttpServer other = null;
		try {
			if (reply != null) {
				other = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				other.createContext("/", ex -> {
					byte[] body = reply.getBytes(StandardCharsets.UTF_8);
					ex.sendResponseHeaders(200, body.length);
					ex.getResponseBody().write(body);
					ex.close();
				});
				other.start();
			}
			steps.run();
		} finally {
			if (other != null) other.stop(0);
			stand_in.getMethod("startServer").invoke(null);
		}
	}
}
