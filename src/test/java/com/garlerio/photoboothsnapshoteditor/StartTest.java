/*
 * The first test runs SplashActivity, lets its delay pass and builds MainActivity from the intent
 * it starts, checking that the start screen shows. The second recreates MainActivity after it has
 * moved to frame selection and checks that the restored screen is kept.
 */
package com.garlerio.photoboothsnapshoteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launcher leads to MainActivity's start screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStartsMainActivityWithTheStartScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Five seconds of looper time cover the splash delay before it starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the intent that the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Screens.idle();
        assertTrue(Screens.screen(main) instanceof StartFragment);
        assertTrue(Screens.screen(main).isVisible());
    }

    @Test
    public void recreatedMainActivityKeepsItsRestoredScreen() {
        // Without these grants the start button would ask for permissions instead of opening frame
        // selection.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.press(controller.get().findViewById(R.id.imageView1));

        // recreate destroys and rebuilds the activity; the restored SelectedFragment must stay
        // instead of being replaced by a new start screen.
        MainActivity main = controller.recreate().get();
        Screens.idle();
        assertTrue(Screens.screen(main) instanceof SelectedFragment);
    }
}
