/*
 * Tests of EventHandler dispatch: an event raised on a worker thread reaches a registered handler
 * only once the main looper runs, and on that looper's thread. A removed handler gets nothing
 * more, and a handler whose type does not take an event type is not registered for it.
 */
package mylib.app;

import static org.junit.Assert.*;

import android.os.Looper;

import com.wz.hx.desktophelper.CircleEventHandler;
import com.wz.hx.desktophelper.Constants;
import com.wz.hx.desktophelper.RoboBase;

import org.junit.Test;

public class EventHandlerTest extends RoboBase {

    public static class Recorder extends CircleEventHandler {
        Thread thread;
        /**
         * -1 marks no delivery, apart from the 42 sent.
         */
        int freed = -1;

        @Override
        public void onCleanMemory(int freeMem) {
            thread = Thread.currentThread();
            freed = freeMem;
        }
    }

    @Test
    public void eventsFromAWorkerReachHandlersOnTheMainThread() throws Exception {
        Recorder recorder = new Recorder();
        EventHandler.addEventHandler(new Enum[] { Constants.CircleEvents.onCleanMemory }, recorder);
        Thread worker = new Thread(() -> EventHandler.notifyEvent(Constants.CircleEvents.onCleanMemory, 42));
        worker.start();
        worker.join();
        // The worker has finished but the call is queued, so nothing arrives until idle().
        assertEquals(-1, recorder.freed);
        idle();
        assertEquals(42, recorder.freed);
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);

        EventHandler.removeEventHandler(new Enum[] { Constants.CircleEvents.onCleanMemory }, recorder);
        EventHandler.notifyEvent(Constants.CircleEvents.onCleanMemory, 7);
        assertEquals(42, recorder.freed);
    }

    @Test
    public void aHandlerIsNotRegisteredForEventTypesItDoesNotTake() {
        final int[] calls = { 0 };
        // This handler extends EventHandler directly, so its onCircleActive is not the
        // CircleEventHandler method and no call is expected.
        EventHandler plain = new EventHandler() {
            public void onCircleActive() {
                calls[0]++;
            }
        };
        EventHandler.addEventHandler(new Enum[] { Constants.CircleEvents.onCircleActive }, plain);
        EventHandler.notifyEvent(Constants.CircleEvents.onCircleActive);
        assertEquals(0, calls[0]);
    }
}
