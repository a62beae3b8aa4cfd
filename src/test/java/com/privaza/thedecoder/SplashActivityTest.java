/*
 * Follows a launch as the home screen makes it: the launcher intent must resolve to the splash,
 * whose action bar is hidden. The splash must ignore Back and start the main screen from its own
 * thread, which Host.nextStartedActivity waits for, and it must finish once paused.
 */
package com.privaza.thedecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherOpensSplashThatStartsMainScreen() throws InterruptedException {
        Intent launch = Host.launcherIntent();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        assertFalse(splash.get().getSupportActionBar().isShowing());

        // Back is sent as a full press, down then up, and must not finish the splash.
        splash.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.get().isFinishing());

        Intent main = Host.nextStartedActivity();
        assertEquals("com.privaza.thedecoder.MAINACTIVITY", main.getAction());
        assertEquals(MainActivity.class.getName(), Host.resolve(main));

        // The splash is expected to finish when paused, after it has handed over to the main
        // screen.
        splash.pause();
        assertTrue(splash.get().isFinishing());
    }
}
