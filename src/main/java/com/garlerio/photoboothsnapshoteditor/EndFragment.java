/*
 * Shows the four photos saved by CameraFragment0 and lets the user pick a share target or go back.
 * onCreateView loads photo1.png to photo4.png from the shared folder into four image views and,
 * when setFrame chose 2, puts the frame2 drawable in the result view. Each share button first
 * renders frameLayout into result.png through takeScreenShot and SaveBitmap, then reports a code
 * to the activity: 1 for INST, 2 for VK, 3 for FB, 4 for Share. Back reports 0 without saving.
 * setFrame must be called before the view is created for the frame to apply.
 */
package com.garlerio.photoboothsnapshoteditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class EndFragment extends Fragment implements View.OnTouchListener {

    ImageView imageViewVK;
    ImageView imageViewFB;
    ImageView imageViewInsta;
    ImageView imageViewShare;
    ImageView imageViewBack;
    FrameLayout frameLayout;
    ImageView imageViewResult;
    /**
     * Frame choice from setFrame; only 2 changes the view, and any other value keeps the layout's
     * own result image.
     */
    int indexFrame;
    public void setFrame(int index){
        indexFrame = index;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_end, container, false);
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();
        mAdView.loadAd(adRequest);

        ImageView imageView1 = (ImageView) rootView.findViewById(R.id.imageView1);
        ImageView imageView2 = (ImageView) rootView.findViewById(R.id.imageView2);
        ImageView imageView3 = (ImageView) rootView.findViewById(R.id.imageView3);
        ImageView imageView4 = (ImageView) rootView.findViewById(R.id.imageView4);

        frameLayout = (FrameLayout)rootView.findViewById(R.id.frameResult);
        // All four reads share one try, so the first missing or unreadable file skips the rest: if
        // photo3.png is absent, views 3 and 4 stay as the layout left them. The error itself is
        // dropped.
        try {
            Bitmap bitmap;
            File pathFile1 = new File(CameraFragment0.BASE_PATH + "photo1.png");
            FileInputStream fis = new FileInputStream(pathFile1);
            // decodeStream returns null for data it cannot decode, which leaves the view without
            // an image.
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            imageView1.setImageBitmap(bitmap);

            File pathFile2 = new File(CameraFragment0.BASE_PATH + "photo2.png");
             fis = new FileInputStream(pathFile2);
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            imageView2.setImageBitmap(bitmap);

            File pathFile3 = new File(CameraFragment0.BASE_PATH + "photo3.png");
             fis = new FileInputStream(pathFile3);
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            imageView3.setImageBitmap(bitmap);

            File pathFile4 = new File(CameraFragment0.BASE_PATH + "photo4.png");
             fis = new FileInputStream(pathFile4);
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            imageView4.setImageBitmap(bitmap);
        }catch (IOException ex){

        }

        imageViewVK = (ImageView) rootView.findViewById(R.id.imageViewVK);
        imageViewFB = (ImageView) rootView.findViewById(R.id.imageViewFB);
        imageViewInsta = (ImageView) rootView.findViewById(R.id.imageViewINST);
        imageViewShare= (ImageView) rootView.findViewById(R.id.imageViewShare);
        imageViewBack = (ImageView) rootView.findViewById(R.id.imageViewBack);
        imageViewResult = (ImageView) rootView.findViewById(R.id.imageViewResult);
        imageViewInsta.setOnTouchListener(this);
        imageViewFB.setOnTouchListener(this);
        imageViewVK.setOnTouchListener(this);
        imageViewShare.setOnTouchListener(this);
        imageViewBack.setOnTouchListener(this);
        // Checked only here, so a setFrame call after onCreateView has no effect until the view is
        // rebuilt.
        if (indexFrame == 2){
            imageViewResult.setImageResource(R.drawable.frame2);
        }
        return rootView;
    }

    /**
     * Renders the view and its children into its drawing cache and writes that bitmap out; the
     * cache is turned off only after SaveBitmap has finished with the bitmap.
     */
    public void takeScreenShot(View view){
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b = view.getDrawingCache();
        SaveBitmap(b);
        view.setDrawingCacheEnabled(false);
    }

    /**
     * Overwrites result.png on every call, writing PNG data. A failure only shows a toast, and the
     * caller still notifies the activity.
     */
    public void SaveBitmap( Bitmap bitmap) {
        File pic = new File(CameraFragment0.BASE_PATH + "result.png");
        try {
            if (!pic.getParentFile().exists())
                pic.getParentFile().mkdirs();
            // An existing result.png is left alone by createNewFile and then truncated by
            // FileOutputStream.
            pic.createNewFile();
            FileOutputStream fos = new FileOutputStream(pic);
            // The finally closes the stream whether compress returns or throws; a thrown exception
            // still reaches the outer toast.
            try {
                boolean save = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                if (!save) {
                    Toast.makeText(getActivity().getApplicationContext(), "Error saved picture", Toast.LENGTH_SHORT).show();
                }
            } finally {
                fos.close();
            }
        } catch (Exception ex) {
            Toast.makeText(getActivity().getApplicationContext(), "Save ERROR", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // The host activity must implement OnSelectedButtonListener, or this cast throws on every
        // touch.
        final OnSelectedButtonListener mCallback = (OnSelectedButtonListener) getActivity();
        // ACTION_MASK strips the pointer index bits so multi-touch actions match the plain
        // constants.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                switch (view.getId()){

                    case R.id.imageViewFB:
                        imageViewFB.setAlpha(0.7f);
                        break;
                    case R.id.imageViewINST:
                        imageViewInsta.setAlpha(0.7f);
                        break;

                    case R.id.imageViewVK:
                        imageViewVK.setAlpha(0.7f);
                        break;


                    case R.id.imageViewShare:
                        imageViewShare.setAlpha(0.7f);
                        break;


                    case R.id.imageViewBack:
                        imageViewBack.setAlpha(0.7f);
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (view.getId()){

                    case R.id.imageViewFB:

                        // The save runs synchronously before the activity is told, so result.png
                        // is written, or a toast shown, by the time the code arrives.
                        takeScreenShot(frameLayout);
                        imageViewFB.setAlpha(1f);

                        mCallback.onEndClickButton(3);
                        break;
                    case R.id.imageViewINST:

                        takeScreenShot(frameLayout);
                        imageViewInsta.setAlpha(1f);
                        mCallback.onEndClickButton(1);
                        break;
                    case R.id.imageViewVK:
                        takeScreenShot(frameLayout);
                        imageViewVK.setAlpha(1f);
                        mCallback.onEndClickButton(2);
                        break;


                    case R.id.imageViewShare:
                        takeScreenShot(frameLayout);
                        imageViewShare.setAlpha(1f);
                        mCallback.onEndClickButton(4);
                        break;


                    case R.id.imageViewBack:
                        imageViewBack.setAlpha(1f);
                        mCallback.onEndClickButton(0);
                        break;
                }

                break;
            // A cancelled press ends without a lift, so it only undoes the dimming.
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;
        }

        // Returning true keeps the lift event coming to this view after the press.
        return true;
    }

}
