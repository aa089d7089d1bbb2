/*
 * endScreen drives the app from the start button through frame selection, the camera and four
 * shots to the end screen, and it first unlocks frame 2 through the dialog's video button when
 * that frame is asked for. One test checks that the end screen shows the four saved photos under
 * the frame 2 picture, and that Back returns to the camera. The other checks the three share
 * buttons: each writes result.png, and a send intent is started only when the target package is
 * installed, or with no package for the plain share button.
 */
package com.garlerio.photoboothsnapshoteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The end screen and sharing. */
@RunWith(RobolectricTestRunner.class)
public class EndTest {

    private MainActivity main;

    /**
     * Any value other than 2 takes frame 1.
     */
    private EndFragment endScreen(int frame) {
        main = Screens.startMain(true);
        Screens.press(main.findViewById(R.id.imageView1));
        SelectedFragment selection = (SelectedFragment) Screens.screen(main);
        if (frame == 2) {
            Screens.press(selection.imageView2);
            // Frame 2 starts locked, so the first press opens the dialog and its video button
            // unlocks the frame before the press below.
            Screens.press(main.findViewById(R.id.imageViewVideo));
        }
        Screens.press(frame == 2 ? selection.imageView2 : selection.imageView1);
        CameraFragment0 camera = (CameraFragment0) Screens.screen(main);
        Screens.takeFourPhotos(camera);
        Screens.press(camera.imageViewOK);
        return (EndFragment) Screens.screen(main);
    }

    @Test
    public void showsTheFourPhotosUnderFrameTwoAndBackReturns() {
        EndFragment end = endScreen(2);

        // The order pairs the views with photo1 to photo4.
        int[] views = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
        for (int i = 0; i < 4; i++) {
            Bitmap photo = BitmapFactory.decodeFile(CameraFragment0.BASE_PATH + "photo" + (i + 1) + ".png");
            // sameAs compares size and every pixel, so each view must show exactly the saved file.
            assertTrue(photo.sameAs(Screens.shown((ImageView) end.getView().findViewById(views[i]))));
        }
        Bitmap frame2 = ((BitmapDrawable) main.getResources().getDrawable(R.drawable.frame2)).getBitmap();
        assertTrue(frame2.sameAs(Screens.shown(end.imageViewResult)));

        Screens.press(end.imageViewBack);
        assertTrue(Screens.screen(main) instanceof CameraFragment0);
    }

    @Test
    public void sharesASnapshotToAnInstalledAppOrTheSystem() {
        EndFragment end = endScreen(1);
        File result = new File(CameraFragment0.BASE_PATH + "result.png");
        PackageInfo vk = new PackageInfo();
        vk.packageName = "com.vkontakte.android";
        // Registering this package name makes the VK button find its app and send to it directly.
        shadowOf(main.getPackageManager()).installPackage(vk);

        Screens.press(end.imageViewVK);
        // getNextStartedActivity removes the intent it returns, so later reads see only later
        // starts.
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.vkontakte.android", sent.getPackage());
        assertEquals(Uri.fromFile(result), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap snapshot = BitmapFactory.decodeFile(result.getPath());
        // The snapshot matches frameLayout's size, so it is drawn from that layout.
        assertEquals(end.frameLayout.getWidth(), snapshot.getWidth());
        assertEquals(end.frameLayout.getHeight(), snapshot.getHeight());

        // Deleting the file first proves that the next press writes it again.
        result.delete();
        Screens.press(end.imageViewInsta);
        // No package for this button is installed, so it must show R.string.pack and start
        // nothing.
        assertEquals(main.getString(R.string.pack), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The snapshot is written even when the share target is missing.
        assertTrue(result.exists());

        Screens.press(end.imageViewShare);
        sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // No package is set, so the system decides which app receives the picture.
        assertNull(sent.getPackage());
        assertEquals(Uri.fromFile(result), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
