/*
 * Each test opens MainActivity with both permissions granted and walks to the camera screen, so
 * every case starts with a CameraFragment0 whose camera is already open. The first test supplies a
 * known picture to ShadowCameraDevice, takes the four shots and checks how each saved file is
 * sized and turned. The second checks that OK refuses to leave before any shots exist. The third
 * reaches the fragment's private camera field by reflection to follow it through a pause and a
 * resume.
 */
package com.garlerio.photoboothsnapshoteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/** The camera screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    private MainActivity main;
    private CameraFragment0 camera;

    @Before
    public void openTheCamera() {
        // Both permissions are granted up front, so the first press goes past the start screen
        // instead of asking for them again.
        main = Screens.startMain(true);
        Screens.press(main.findViewById(R.id.imageView1));
        // The second press finds the view with this id on the selection screen, which must lead to
        // the camera, or the cast below throws.
        Screens.press(main.findViewById(R.id.imageView1));
        camera = (CameraFragment0) Screens.screen(main);
    }

    @Test
    public void fireTakesFourPhotosTurnedAndMirroredToTheFrame() {
        // Blue with a red top-right quadrant.
        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.BLUE);
        // The clip limits the next fill to x 40 to 80 and y 0 to 30 of the 80x60 bitmap, which is
        // its top-right quarter.
        canvas.clipRect(40, 0, 80, 30);
        canvas.drawColor(Color.RED);
        // Every takePicture in this test now returns this bitmap as a JPEG; the shadow's resetter
        // clears it before the next test.
        ShadowCameraDevice.setPicture(picture);

        // Twenty seconds of looper time cover the countdowns and all four shots.
        Screens.takeFourPhotos(camera);

        for (int i = 1; i <= 4; i++) {
            Bitmap photo = BitmapFactory.decodeFile(CameraFragment0.BASE_PATH + "photo" + i + ".png");
            // The saved photo takes frameGame's size, not the camera's 80x60.
            assertEquals(camera.frameGame.getWidth(), photo.getWidth());
            assertEquals(camera.frameGame.getHeight(), photo.getHeight());
            // Turned a quarter and mirrored: the red quadrant ends at the bottom left.
            assertEquals(Color.RED, dominant(photo.getPixel(photo.getWidth() / 4, photo.getHeight() * 3 / 4)));
            // Sampling at quarter points keeps away from the quadrant edges, where JPEG and
            // scaling blend the two colours.
            assertEquals(Color.BLUE, dominant(photo.getPixel(photo.getWidth() * 3 / 4, photo.getHeight() / 4)));
            assertEquals(Color.BLUE, dominant(photo.getPixel(photo.getWidth() * 3 / 4, photo.getHeight() * 3 / 4)));
        }
        // A fifth file would mean the sequence ran past four shots.
        assertFalse(new File(CameraFragment0.BASE_PATH + "photo5.png").exists());
        assertEquals(View.VISIBLE, camera.imageViewFire.getVisibility());

        Screens.press(camera.imageViewOK);
        assertTrue(Screens.screen(main) instanceof EndFragment);
    }

    @Test
    public void okBeforeFourPhotosAsksForThem() {
        // No shots were taken in this test, so OK must show the R.string.photo toast and stay on
        // the camera.
        Screens.press(camera.imageViewOK);
        assertEquals(main.getString(R.string.photo), ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.screen(main) instanceof CameraFragment0);
    }

    @Test
    public void pauseReleasesTheCameraResumeOpensItAndBackReturns() throws Exception {
        // The name must match CameraFragment0's private field, or getDeclaredField throws
        // NoSuchFieldException.
        Field field = CameraFragment0.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera opened = (Camera) field.get(camera);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();

        instrumentation.callActivityOnPause(main);
        // Pausing must both release the Camera and null the field.
        assertTrue(shadowOf(opened).isReleased());
        assertNull(field.get(camera));
        instrumentation.callActivityOnResume(main);
        // Running the looper lets any work posted during the resume finish before the field is
        // read.
        Screens.idle();
        Camera reopened = (Camera) field.get(camera);
        // The resume must open a new Camera, not keep the released one.
        assertNotSame(opened, reopened);
        assertFalse(shadowOf(reopened).isReleased());

        Screens.press(camera.imageViewBack);
        assertTrue(Screens.screen(main) instanceof SelectedFragment);
    }

    /**
     * Compares only red against blue, and a tie counts as blue: a pure green pixel has 0 in both
     * channels, so it returns BLUE.
     */
    private static int dominant(int pixel) {
        return Color.red(pixel) > Color.blue(pixel) ? Color.RED : Color.BLUE;
    }
}
