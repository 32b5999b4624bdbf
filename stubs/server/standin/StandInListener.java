/*
 * Surefire run listener (pom.xml, surefire property "listener"): puts up the stand-in servers
 * before the first test, outside any Robolectric sandbox, and takes them down after the last.
 * If they can't be put up (a port taken), it says so and the tests that need them fail.
 */
package standin;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class StandInListener extends RunListener {

    private boolean tried;

    @Override
    public void testRunStarted(Description description) {
        startOnce();
    }

    @Override
    public void testStarted(Description description) {
        startOnce();
    }

    @Override
    public void testRunFinished(Result result) {
        StandIns.stop();
    }

    private synchronized void startOnce() {
        if (tried) {
            return;
        }
        tried = true;
        try {
            StandIns.start();
        } catch (Exception e) {
            System.err.println("[stand-ins] not started: " + e);
        }
    }
}
