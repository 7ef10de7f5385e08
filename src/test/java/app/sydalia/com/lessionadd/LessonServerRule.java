package app.sydalia.com.lessionadd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;

import org.junit.rules.ExternalResource;

import java.io.IOException;

import app.sydalia.com.lessionadd.config.ConfigLession;
import standin.server.LessonServer;

/**
 * Test support for the lessons app's jobs: starts the backend stand-in before each test, points
 * ConfigLession.NET_URL at it, and stops it after. awaitReplies() lets the requests in flight
 * answer and runs their main-looper callbacks, and those of the requests these callbacks send.
 */
public class LessonServerRule extends ExternalResource {

    private LessonServer server;
    private String netUrl;

    @Override
    protected void before() throws IOException {
        server = LessonServer.start();
        netUrl = ConfigLession.NET_URL;
        ConfigLession.NET_URL = server.url();
    }

    @Override
    protected void after() {
        ConfigLession.NET_URL = netUrl;
        server.stop();
    }

    public LessonServer server() {
        return server;
    }

    public static void awaitReplies() {
        long deadline = System.currentTimeMillis() + 20000;
        do {
            while (AsyncHttpClient.getRequestsSending() > 0) {
                if (System.currentTimeMillis() > deadline) {
                    fail("requests still without a reply");
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (AsyncHttpClient.getRequestsSending() > 0);
    }
}
