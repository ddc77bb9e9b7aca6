/*
 * Alternates four times between two steps: waiting up to five seconds for a marker task on
 * TaskExecutor, then idling the main looper. The test fails if a marker doesn't run in time.
 */
package com.ixtavio.mobad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixtavio.mobad.service.TaskExecutor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the library's background thread and the main looper in turn until the work they hand each
 * other is done.
 */
public final class Settle {

    private Settle() {
    }

    public static void settle() {
        // The count is fixed at four rounds; work still handed over after the last round is not
        // waited for.
        for (int round = 0; round < 4; round++) {
            CountDownLatch done = new CountDownLatch(1);
            TaskExecutor.execute(done::countDown);
            try {
                assertTrue(done.await(5, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
