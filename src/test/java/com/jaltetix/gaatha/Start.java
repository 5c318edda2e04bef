/*
 * Runnable entry point that launches Login_Activity under Robolectric against the server from
 * StandIn and prints its visible texts. main runs the single test through JUnitCore and exits with
 * 0 on success, 1 on failure.
 */
package com.jaltetix.gaatha;

import com.jaltetix.gaatha.activity.Login_Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start command: the launcher under Robolectric, against the stand-in server; prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        StandIn.start();
        Login_Activity launcher = Robolectric.buildActivity(Login_Activity.class).setup().get();
        // A condition that already holds makes await idle the main looper once, so posted work
        // runs before the screen is read.
        StandIn.await(() -> true);
        System.out.println("=== " + launcher.getClass().getSimpleName() + " ===");
        System.out.print(StandIn.screen(launcher));
    }
}
