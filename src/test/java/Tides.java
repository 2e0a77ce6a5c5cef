/*
 * Holds one HttpServer at a time in static fields, shared by the test classes that need network
 * answers. start binds a new one and resets the shared counters, and stop closes it. The other
 * helpers are shortcuts for the looper and views. waitFor turns Robolectric's paused main looper
 * into a poll loop. search simulates a typed query. assertStarted compares intents by class name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the WorldTides stand-in on a free loopback port with worldtides.url pointed at it.
 * It counts requests, and answers with fixedCode and fixedBody instead while fixedBody is set.
 */
class Tides {
    static HttpServer server;
    /**
     * Atomic because the server's handler thread increments it while the test thread reads it.
     */
    static final AtomicInteger requests = new AtomicInteger();
    /**
     * Volatile so a value set on the test thread is seen by the server's handler thread.
     */
    static volatile int fixedCode;
    static volatile String fixedBody;

    static void start(int port) throws Exception {
        server = WorldTidesStub.start(port, exchange -> {
            // Every request is counted, whatever it is answered with.
            requests.incrementAndGet();
            // Read once, so a test changing it mid-request can't make the null check and the send
            // disagree.
            String body = fixedBody;
            if (body == null) {
                WorldTidesStub.answer(exchange);
            } else {
                WorldTidesStub.send(exchange, fixedCode, body);
            }
        });
        // Reset after the server is up, so tests must set fixedBody and fixedCode only after
        // start.
        fixedBody = null;
        requests.set(0);
        // Port 0 binds a free port, so the real one is read back from the server's address.
        System.setProperty("worldtides.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
    }

    static void stop() {
        // No grace period: exchanges still running are cut off at once.
        server.stop(0);
    }

    static void assertStarted(Class<? extends Activity> expected, Intent intent) {
        // Only the component's class name is compared; extras and flags are ignored.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** Runs the main looper, advancing its clock, until done or ten seconds pass. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor advances Robolectric's clock by 50 ms, so delayed posts fire. The real sleep
            // lets the server and network threads make progress between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Types text into a search field and presses the keyboard's search key. */
    static void search(EditText field, String text) {
        field.setText(text);
        // Sent to the field's editor action listener as if the keyboard's search key were pressed.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
