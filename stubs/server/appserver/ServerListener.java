/*
 * Starts the app server stand-in once before the tests (or the start) run and stops it after;
 * Surefire loads it as a JUnit listener, outside Robolectric's sandboxes. A test that needs the
 * server down calls stopServer and startServer through the system class loader.
 */
package appserver;

import java.io.IOException;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {
	private static AppServer server;

	public static void startServer() throws IOException {
		server = new AppServer("stubs/appserver.properties");
		server.start();
	}

	public static void stopServer() {
		server.stop();
	}

	@Override
	public void testRunStarted(Description description) throws Exception {
		startServer();
	}

	@Override
	public void testRunFinished(Result result) {
		stopServer();
	}
}
