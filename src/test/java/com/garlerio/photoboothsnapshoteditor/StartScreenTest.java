/*
 * Covers the start screen: asking for camera and storage permissions until both are granted, the
 * start button opening frame selection, the second button opening a link with the click sound, and
 * Back leaving the app.
 */
package com.garlerio.photoboothsnapshoteditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Permissions, the start screen's buttons, the click sound and Back on the start screen. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * assertArrayEquals checks order, so this must list the permissions in the order the activity
     * asks for them.
     */
    private static final String[] PERMISSIONS =
            {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void startAsksForPermissionsUntilBothAreGranted() {
        MainActivity main = Screens.startMain(false);
        // The request made while the activity starts without the permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);

        Screens.press(main.findViewById(R.id.imageView1));
        // A different request object shows that the press asked again instead of moving on.
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        assertTrue(Screens.screen(main) instanceof StartFragment);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The result carries the first request's code, and both grants are already set in the
        // shadow application, so the next press moves on.
        main.onRequestPermissionsResult(asked.requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Screens.press(main.findViewById(R.id.imageView1));
        assertTrue(Screens.screen(main) instanceof SelectedFragment);
    }

    @Test
    public void startWithPermissionsOpensFrameSelection() {
        MainActivity main = Screens.startMain(true);
        // Nothing is requested when both permissions are already granted.
        assertNull(shadowOf(main).getLastRequestedPermission());

        Screens.press(main.findViewById(R.id.imageView1));
        assertTrue(Screens.screen(main) instanceof SelectedFragment);
    }

    @Test
    public void secondButtonOpensTheLinkWithTheClickSound() {
        MainActivity main = Screens.startMain(true);
        Screens.press(main.findViewById(R.id.imageView2));

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The link opened is the R.string.garlerio string.
        assertEquals(main.getString(R.string.garlerio), intent.getDataString());
        // The SoundPool shadow records which resources were played, here R.raw.hit.
        assertTrue(shadowOf(main.soundPool).wasResourcePlayed(R.raw.hit));
    }

    @Test
    public void backOnTheStartScreenLeavesTheApp() {
        MainActivity main = Screens.startMain(true);
        main.onBackPressed();
        // On the start screen Back finishes the activity.
        assertTrue(main.isFinishing());
    }
}
