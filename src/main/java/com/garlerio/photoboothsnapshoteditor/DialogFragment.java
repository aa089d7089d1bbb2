/*
 * Builds the unlock dialog's view and sends both of its image buttons to one touch handler. The
 * handler dims a button while it is held and restores it when the finger lifts, and only a lift
 * reports the choice to the hosting activity.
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

/**
 * Unlock dialog for frame 2, shown over the selection screen in R.id.dialogLayout. Presses are
 * reported to the activity as indexes 1 (close) and 2 (watch the video).
 */
public class DialogFragment extends Fragment implements View.OnTouchListener {

    ImageView imageViewClose, imageViewVideo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog, container, false);

        imageViewClose = (ImageView) v.findViewById(R.id.imageViewClose);
        imageViewVideo = (ImageView) v.findViewById(R.id.imageViewVideo);

        imageViewClose.setOnTouchListener(this);
        imageViewVideo.setOnTouchListener(this);

        return v;
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        // The cast runs on every touch event, including a finger going down. A host activity that
        // does not implement OnSelectedButtonListener therefore fails with ClassCastException on
        // the first touch.
        OnSelectedButtonListener OL = (OnSelectedButtonListener) getActivity();
        // Masking removes the pointer-index bits, so multi-touch actions still match the plain
        // action codes.
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.7f);
                break;
            case MotionEvent.ACTION_UP:
                view.setAlpha(1f);
                // Nothing checks where the finger lifts, so a press that slides off the button
                // still reports on release.
                switch (view.getId()) {
                    case R.id.imageViewClose:
                        OL.onDialogSelected(1);
                        break;
                    case R.id.imageViewVideo:
                        OL.onDialogSelected(2);
                        break;
                }
                break;
            // A cancelled press ends without a lift, so it only undoes the dimming.
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;
        }
        // Consuming the down event is what routes the rest of the gesture here. Returning false
        // would mean ACTION_UP never arrives.
        return true;
    }
}
