/*
 * Runs a four-shot photo booth on a camera preview and writes each shot to external storage for a
 * later screen to read. Releasing Fire slides the button away, sets indexPhoto to 1 and starts a
 * 3-2-1 countdown. The countdown's end calls takePhoto, which autofocuses and then takes a JPEG
 * that arrives in onPictureTaken. That picture is rotated, mirrored, stretched to the frameGame
 * size and saved as photo<indexPhoto>.png. The index then advances, and either the countdown
 * restarts or, after the fourth save, Fire reappears. The camera is opened in onCreateView or
 * onResume and released in onPause, and OK hands control to the activity only once all four shots
 * exist.
 */
package com.garlerio.photoboothsnapshoteditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraFragment0 extends Fragment implements SurfaceHolder.Callback,
  View.OnTouchListener, Camera.PictureCallback, Camera.PreviewCallback, Camera.AutoFocusCallback , Camera.ShutterCallback {


    /**
     * Holder of the preview SurfaceView; the camera draws its preview into it once surfaceCreated
     * or refreshCamera attaches it.
     */
    private SurfaceHolder surfaceHolder;

    ImageView imageViewBack;
    ImageView imageViewFire;
    ImageView imageViewOK;

    private Camera camera;

    FrameLayout frameGame;
    private SurfaceView preview;
    TextView textView;
    /**
     * Index passed to Camera.open; onCreateView replaces the default with 0 or 1 from the device's
     * camera count, and makeResultPic picks the rotation direction from it.
     */
    int numCamera = 1;
    /**
     * Number of the next photo to save: 0 until Fire is released, then 1 to 4 during a sequence
     * and 5 once all four are saved, which is the state OK checks.
     */
    int indexPhoto;
    /**
     * Shared folder for photo1.png to photo4.png, which EndFragment reads back, and for
     * EndFragment's result.png.
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/" + Environment.DIRECTORY_PICTURES + "/PhotoBooth/";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_camera0, container, false);

        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();
        mAdView.loadAd(adRequest);

        imageViewBack = (ImageView)rootView.findViewById(R.id.imageViewBack);
        imageViewFire = (ImageView)rootView.findViewById(R.id.imageViewFire);
        imageViewOK = (ImageView)rootView.findViewById(R.id.imageViewOK);
        frameGame = (FrameLayout)rootView.findViewById(R.id.frameGame);
        imageViewFire.setOnTouchListener(this);
        imageViewBack.setOnTouchListener(this);
        imageViewOK.setOnTouchListener(this);
        textView = (TextView) rootView.findViewById(R.id.textViewNumber);
        textView.setVisibility(View.INVISIBLE);
        int numberOfCamera = Camera.getNumberOfCameras();
        // with more than one camera, open camera 1
        if (numberOfCamera > 1) {
            numCamera = 1;
        }else{
            numCamera = 0;
        }
        // Opening here means the first onResume finds a camera and skips its own open and refresh;
        // the preview then starts from surfaceCreated.
        if (camera == null) {
            camera = Camera.open(numCamera);
        }
         preview = (SurfaceView) rootView.findViewById(R.id.surfaceView);
         surfaceHolder = preview.getHolder();
         // The preview cannot start until the surface exists, so startup continues in
         // surfaceCreated.
         surfaceHolder.addCallback(this);

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // The preview callback is cleared first so no frame reaches this fragment while the
            // camera is stopped and released; null marks it for onResume to reopen.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only reopens after onPause has released the camera; the first resume after onCreateView
        // finds it already open.
        if (camera == null) {
            camera = Camera.open(numCamera);
            refreshCamera();
        }
    }
    /**
     * Reattaches the surface and restarts the preview; used after a reopen and after each picture,
     * because taking a picture stops the preview. Failures are only printed, leaving the preview
     * off.
     */
    public void refreshCamera() {
        try {
            // Rotates only the displayed preview by 90 degrees; the saved picture is turned
            // separately in makeResultPic.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            // Registers this fragment for preview frames, which onPreviewFrame ignores.
            camera.setPreviewCallback(this);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even if attaching the display failed, since the IOException is only printed.
        camera.setDisplayOrientation(90);
        camera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }



    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {

    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The picture is taken whether or not focusing succeeded, with this fragment as shutter
        // and JPEG callback and no raw callback.
        if (success) {
            camera.takePicture(this, null, this);
        }else{

            camera.takePicture(this, null, this);
        }
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {

        // Saving runs before the preview restart; for shots 1 to 3 it also starts the next
        // countdown, which returns at once, so the preview is back before that countdown ends and
        // calls takePhoto again.
        makeResultPic(bytes);
        refreshCamera();
    }
    private void makeResultPic(byte[] bytes){
        int w = frameGame.getWidth();
        int h = frameGame.getHeight();

        // JPEG bytes from takePicture decode in the sensor's orientation, hence the rotation that
        // follows.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Rotation direction follows the camera index: camera 0 turns clockwise by 90 degrees,
        // camera 1 counter-clockwise.
        if (numCamera==0){
           bitmap=  RotateBitmap(bitmap, 90);
        }else{
            bitmap=  RotateBitmap(bitmap, -90);
        }
        // Stretched, not cropped, to the frame's on-screen size without filtering; e.g. a
        // 1080×1920 rotated picture in a 720×1000 frame becomes 720×1000, changing its aspect
        // ratio.
        bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
        SaveBitmap(bitmap);
    }
    // rotates the bitmap and mirrors it vertically
    public static Bitmap RotateBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // preScale places the flip before the rotation in the combined matrix, so the source is
        // flipped first and then turned; using postScale instead would flip after turning and give
        // a different image.
        matrix.preScale(1.0f, -1.0f);
        // The filter flag smooths resampling during the rotation; the result is a new bitmap.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Overwrites photo<indexPhoto>.png. PNG is lossless, so the quality value 70 has no effect. A
     * failed save shows a toast and brings Fire back without advancing the index, so OK stays
     * refused until a new sequence saves all four.
     */
    private void SaveBitmap(Bitmap bitmap) {
        // e.g. indexPhoto 3 writes BASE_PATH + "photo3.png"; files from a previous sequence are
        // overwritten, not removed.
        File pic = new File(BASE_PATH +"photo"+ indexPhoto + ".png");
        try {
            if (!pic.getParentFile().exists())
                pic.getParentFile().mkdirs();
            // createNewFile does nothing when the file already exists; FileOutputStream then
            // truncates it.
            pic.createNewFile();
            FileOutputStream fos = new FileOutputStream(pic);

            boolean save = bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
            fos.close();
            if (!save) {
                Toast.makeText(getActivity().getApplicationContext(), "Error saved picture", Toast.LENGTH_SHORT).show();
                imageViewFire.setVisibility(View.VISIBLE);
                return;
            }
        } catch (Exception ex) {
            Toast.makeText(getActivity().getApplicationContext(), "Save ERROR", Toast.LENGTH_SHORT).show();
            imageViewFire.setVisibility(View.VISIBLE);
            return;
        }
        // Advanced only after a successful save, so saving photo4 moves it to 5.
        indexPhoto++;
        // 5 ends the sequence: Fire comes back for a new run and OK becomes accepted; values 2 to
        // 4 start the countdown for the next shot.
        if (indexPhoto>4){
            imageViewFire.setVisibility(View.VISIBLE);
        }else{
            beginAnimation();
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The host activity must implement OnSelectedButtonListener, or this cast throws
        // ClassCastException on every touch.
        final OnSelectedButtonListener mCallback = (OnSelectedButtonListener) getActivity();
        // ACTION_MASK strips the pointer index bits so multi-touch actions compare equal to the
        // plain constants.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                switch (view.getId()){

                    case R.id.imageViewFire: {
                        // Shakes Fire by up to 3 pixels on both axes every 30 ms, reversing each
                        // repeat, until the lift or a cancel clears it.
                        Animation fireAnimation = new TranslateAnimation(-3 ,3,-3,3);
                        fireAnimation.setDuration(30);
                        fireAnimation.setRepeatCount(Animation.INFINITE);
                        fireAnimation.setRepeatMode(Animation.REVERSE);
                        imageViewFire.startAnimation(fireAnimation);

                        break;
                    }
                    case R.id.imageViewBack:
                        imageViewBack.setAlpha(0.7f);
                        break;
                    case R.id.imageViewOK:
                        imageViewOK.setAlpha(0.7f);
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:

                switch (view.getId()){

                    case R.id.imageViewFire: {
                        imageViewFire.clearAnimation();
                        // Slides Fire 5000 pixels up in half a second; with fill-after off it
                        // would snap back, so onAnimationEnd hides it.
                        Animation fireAnimation = new TranslateAnimation(0 ,0,0,-5000);
                        fireAnimation.setDuration(500);
                        fireAnimation.setFillAfter(false);
                        fireAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                imageViewFire.setVisibility(View.INVISIBLE);
                                // Starting at 1 makes the first save photo1.png and makes OK
                                // refuse again until the new run finishes.
                                indexPhoto = 1;
                                beginAnimation();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        imageViewFire.startAnimation(fireAnimation);


                        break;
                    }
                    case R.id.imageViewBack:
                        imageViewBack.setAlpha(1f);
                        // Back passes 0 and OK passes 1 to the activity, which decides where each
                        // leads.
                        mCallback.onGameFragment(0);
                        break;
                    case R.id.imageViewOK:

                        imageViewOK.setAlpha(1f);

                        // True only after the fourth save of a run; before any run indexPhoto is 0
                        // and the toast is shown instead.
                        if (indexPhoto>4) {
                            mCallback.onGameFragment(1);
                        }else{
                            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.photo), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
            // A cancelled press ends without a lift, so it only stops the shake and undoes the
            // dimming.
            case MotionEvent.ACTION_CANCEL:
                view.clearAnimation();
                view.setAlpha(1f);
                break;
        }

        // Returning true keeps this view receiving the rest of the gesture; returning false on the
        // press would stop the lift from arriving.
        return true;
    }
    /**
     * Shows 3, 2, 1 in textView, each with the R.anim.go animation; each step's end loads the
     * next, and the last hides the text and calls takePhoto, so one call leads to one picture
     * attempt.
     */
    public void beginAnimation(){
        textView.setVisibility(View.VISIBLE);
        final Animation countdown3 =  AnimationUtils.loadAnimation(getActivity().getApplicationContext(),R.anim.go);
        countdown3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.setText("2");
                textView.setTextColor(Color.GREEN);
                // Each digit gets a fresh Animation because each carries its own listener.
                Animation countdown2 =  AnimationUtils.loadAnimation(getActivity().getApplicationContext(),R.anim.go);
                countdown2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        textView.setText("1");
                        textView.setTextColor(Color.RED);
                        Animation countdown1 =  AnimationUtils.loadAnimation(getActivity().getApplicationContext(),R.anim.go);
                        countdown1.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                textView.setVisibility(View.INVISIBLE);
                                takePhoto();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        textView.setAnimation(countdown1);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                textView.setAnimation(countdown2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The first digit is set before its animation starts; later digits are set in the previous
        // step's onAnimationEnd.
        textView.setText("3");
        textView.setTextColor(Color.BLUE);
        textView.startAnimation(countdown3);
    }

    @Override
    public void onShutter() {

    }

    public void takePhoto(){
        // Capture continues in onAutoFocus and needs a running preview, which refreshCamera
        // restores after each shot.
        camera.autoFocus(this);

    }
}
