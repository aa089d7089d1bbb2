/*
 * Builds the start screen's view, asks its AdView for a banner, and sends both image buttons to
 * one touch handler. The handler dims a button while it is held, restores it when the finger lifts
 * or the gesture is cancelled, and reports a lift to the hosting activity through
 * OnSelectedButtonListener.
 */
package com.garlerio.photoboothsnapshoteditor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Start screen with the start button and the link button. Presses are reported to the activity
 * as indexes 1 and 2.
 */
public class StartFragment extends Fragment implements View.OnTouchListener {

    ImageView imageView1, imageView2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_start, container, false);

        AdView mAdView = (AdView) v.findViewById(R.id.adView);
        // The emulator and the device id from R.string.ID_DEVICE are registered as AdMob test
        // devices, so those devices receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest
                .Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();
        // The request is made in onCreateView. A new banner is therefore requested each time this
        // fragment's view is recreated.
        mAdView.loadAd(adRequest);

        imageView1 = (ImageView) v.findViewById(R.id.imageView1);
        imageView2 = (ImageView) v.findViewById(R.id.imageView2);

        imageView1.setOnTouchListener(this);
        imageView2.setOnTouchListener(this);

        return v;
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        // The cast runs on every touch event, including the first down. A host activity that lacks
        // OnSelectedButtonListener throws ClassCastException as soon as a button is touched.
        OnSelectedButtonListener OL = (OnSelectedButtonListener) getActivity();
        // Masking removes the pointer-index bits, so multi-touch actions still match the plain
        // action codes.
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.7f);
                break;
            case MotionEvent.ACTION_UP:
                view.setAlpha(1f);
                switch (view.getId()) {
                    case R.id.imageView1:
                        OL.onStartFragmentSelected(1);
                        break;
                    case R.id.imageView2:
                        OL.onStartFragmentSelected(2);
                        break;
                }
                break;
            // A cancelled press ends without a lift, so it only undoes the dimming.
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;
        }
        // Returning true for the down event keeps the later up or cancel events of the same
        // gesture coming to this listener.
        return true;
    }
}
