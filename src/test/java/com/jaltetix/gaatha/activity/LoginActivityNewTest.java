/*
 * Builds LoginActivity_New through its full lifecycle and checks that its whole visible text, as
 * StandIn.screen renders it, is the one prompt line.
 */
package com.jaltetix.gaatha.activity;

import com.jaltetix.gaatha.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityNewTest {
    @Test
    public void showsItsLayout() {
        LoginActivity_New screen = Robolectric.buildActivity(LoginActivity_New.class).setup().get();
        assertEquals("Log in to continue\n", StandIn.screen(screen));
    }
}
