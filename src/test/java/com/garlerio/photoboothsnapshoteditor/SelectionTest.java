/*
 * Each test starts on the frame selection screen with permissions granted. The unlock dialog is
 * looked up by its tag, "dialog_fragment", and a null result means it was removed rather than
 * hidden. The tests cover frame 1 to the camera and back to the start, closing the dialog with its
 * close button or with Back, unlocking frame 2 through the video button and keeping that unlock on
 * a later visit, and a video that is not ready.
 */
package com.garlerio.photoboothsnapshoteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;

import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Frame selection and the frame-2 unlock dialog, and Back with the dialog open. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    private MainActivity main;
    private SelectedFragment selection;

    @Before
    public void openFrameSelection() {
        main = Screens.startMain(true);
        Screens.press(main.findViewById(R.id.imageView1));
        selection = (SelectedFragment) Screens.screen(main);
    }

    /**
     * Returns null once the dialog has been removed.
     */
    private Fragment dialog() {
        return main.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
    }

    @Test
    public void frameOneOpensTheCameraAndBackReturnsToTheStart() {
        Screens.press(selection.imageView1);
        assertTrue(Screens.screen(main) instanceof CameraFragment0);
        // indexFrame records the chosen frame: 1 here, 2 after unlocking frame 2.
        assertEquals(1, main.indexFrame);

        main.onBackPressed();
        // Running the looper completes the pop before the current screen is read.
        Screens.idle();
        Screens.press(((SelectedFragment) Screens.screen(main)).imageViewBack);
        assertTrue(Screens.screen(main) instanceof StartFragment);
    }

    @Test
    public void lockedFrameTwoOpensTheDialogThatCloseAndBackRemove() {
        Screens.press(selection.imageView2);
        assertTrue(dialog().isVisible());

        Screens.press(dialog().getView().findViewById(R.id.imageViewClose));
        assertNull(dialog());
        assertTrue(selection.isVisible());

        Screens.press(selection.imageView2);
        // Back with the dialog open must remove only the dialog and leave the selection screen
        // visible.
        main.onBackPressed();
        Screens.idle();
        assertNull(dialog());
        assertTrue(selection.isVisible());
    }

    @Test
    public void theVideoUnlocksFrameTwo() {
        // The locked picture is kept so that the change can be shown after the unlock.
        Bitmap locked = Screens.shown(selection.imageView2);
        Screens.press(selection.imageView2);
        Screens.press(dialog().getView().findViewById(R.id.imageViewVideo));

        assertNull(dialog());
        Bitmap open = Screens.shown(selection.imageView2);
        assertFalse(open.sameAs(locked));
        // An unlocked frame 2 shows the btn_menu1 picture.
        assertTrue(open.sameAs(((BitmapDrawable) main.getResources().getDrawable(R.drawable.btn_menu1)).getBitmap()));

        // Once unlocked, a press opens the camera directly instead of the dialog.
        Screens.press(selection.imageView2);
        assertTrue(Screens.screen(main) instanceof CameraFragment0);
        assertEquals(2, main.indexFrame);

        // A later visit to the selection screen still shows frame 2 open.
        main.onBackPressed();
        Screens.idle();
        Screens.press(selection.imageViewBack);
        Screens.press(main.findViewById(R.id.imageView1));
        // The selection screen found here is checked again, so the unlock outlives the first visit
        // to the screen.
        assertTrue(open.sameAs(Screens.shown(((SelectedFragment) Screens.screen(main)).imageView2)));
    }

    @Test
    public void aVideoNotReadyAsksToWaitAndKeepsTheDialog() {
        Screens.press(selection.imageView2);
        // UnityAds keeps its ready flag in a static field, so the finally block restores it for
        // later tests in the same run.
        UnityAds.setReady(false);
        try {
            Screens.press(dialog().getView().findViewById(R.id.imageViewVideo));
        } finally {
            UnityAds.setReady(true);
        }
        assertEquals(main.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog());
        // mLock1 stays true: the frame stays locked when the video could not play.
        assertTrue(selection.mLock1);
    }
}
