/*
 * Surefire run listener (pom.xml, surefire property "listener"): puts up the stand-in servers
 * before the first test, outside any Robolectric sandbox, and takes them down after the last.
 * While ports 80, 443 and 8080 are taken (another test run on this machine holds them) it waits for
 * them, up to twenty minutes; after that it says so and the tests that need the servers fail.
 */
package standin;

import java.net.BindException;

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
        long end = System.currentTimeMillis() + 1200000;
        boolean said = false;
        while (true) {
            try {
                StandIns.start();
                return;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    System.err.println("[stand-ins] not started: " + e);
                    return;
                }
                if (!said) {
                    System.err.println("[stand-ins] ports 80/443/8080 taken, waiting for them");
                    said = true;
                }
                sleep();
            } catch (Exception e) {
                System.err.println("[stand-ins] not started: " + e);
                return;
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
