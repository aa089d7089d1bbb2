package com.garlerio.photoboothsnapshoteditor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the camera device under Robolectric, named in robolectric.properties. Robolectric's
 * own ShadowCamera keeps the autofocus callback without calling it and hands takePicture empty
 * data; this one finishes autofocus by itself and hands the JPEG callback a real JPEG of a frame,
 * each on the main looper as a device would: the picture that a run handed to setPicture, else a
 * plain grey 640x480 frame.
 */
@Implements(Camera.class)
public class ShadowCameraDevice extends ShadowCamera {

    private static Bitmap picture;

    @RealObject
    private Camera realCamera;

    public static void setPicture(Bitmap bitmap) {
        picture = bitmap;
    }

    @Resetter
    public static void reset() {
        picture = null;
    }

    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        super.autoFocus(callback);
        new Handler(Looper.getMainLooper()).post(() -> invokeAutoFocusCallback(true, realCamera));
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        Bitmap frame = picture;
        if (frame == null) {
            frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.LTGRAY);
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, data);
        new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(data.toByteArray(), realCamera));
    }
}
