/*
 * Starts the app server stand-in once before the tests (or the start) run and stops it after;
 * Surefire loads it as a JUnit listener, outside Robolectric's sandboxes.
 */
package appserver;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {
	private AppServer server;

	@Override
	public void testRunStarted(Description description) throws Exception {
		server = new AppServer("stubs/appserver.properties");
		server.start();
	}

	@Override
	public void testRunFinished(Result result) {
		server.stop();
	}
}
