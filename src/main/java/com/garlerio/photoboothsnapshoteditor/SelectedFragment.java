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
 * Frame choice screen with buttons for frame 1, frame 2 and back. Frame 2 stays locked until the
 * video unlocks it. Presses are reported to the activity as indexes 1, 2 and 0.
 */
public class SelectedFragment extends Fragment implements View.OnTouchListener {

    ImageView imageView1,imageView2,imageViewBack; // кнопки

    /**
     * True while frame 2 is locked. Only the activity changes it, through setLock.
     */
    public boolean mLock1=true;

    public void setLock(boolean mLock) {
        this.mLock1 = mLock;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_selected, container, false); // создание View на основе шаблона

        // Test devices here match the interstitial requests in MainActivity.
        AdView mAdView = (AdView) v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest
                .Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();
        mAdView.loadAd(adRequest);

        imageView1=(ImageView)v.findViewById(R.id.imageView1); // нахождение на размещёной в шблоне кнопки
        imageView2=(ImageView)v.findViewById(R.id.imageView2); // нахождение на размещёной в шблоне кнопки
        imageViewBack=(ImageView)v.findViewById(R.id.imageViewBack); // нахождение на размещёной в шблоне кнопки

        // Touch listeners rather than click listeners, so each button can dim while pressed.
        imageView1.setOnTouchListener(this); // регистр прослушки на кнопку
        imageView2.setOnTouchListener(this); // регистр прослушки на кнопку
        imageViewBack.setOnTouchListener(this); // регистр прослушки на кнопку

        return v; // отдача View
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment returns from the back stack its view is rebuilt from the layout, so
        // the unlocked image has to be set again here.
        if(!mLock1)
        {
            imageView2.setImageResource(R.drawable.btn_menu1);

        }
    }

    /**
     * Must be called only after onCreateView, because imageView2 is null before that.
     */
    public void unLock() {
        if(!mLock1)
        {
            imageView2.setImageResource(R.drawable.btn_menu1);
        }
        else
        {
            imageView2.setImageResource(R.drawable.btn_menu2);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        // The host activity must implement OnSelectedButtonListener, or this cast throws.
        OnSelectedButtonListener OL = (OnSelectedButtonListener) getActivity(); // связь с активностью, и её интерфейсом
        // ACTION_MASK strips the pointer index, so down and up still match during multi-touch.
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()){
                    case R.id.imageViewBack: // определение кнопки
                        imageViewBack.setAlpha(0.7f); // затеняем
                        break; // конец конкретной конфигурации
                    case R.id.imageView1: // определение кнопки
                        imageView1.setAlpha(0.7f); // затеняем
                        break; // конец конкретной конфигурации

                    case R.id.imageView2: // определение кнопки
                        imageView2.setAlpha(0.7f); // затеняем
                        break; // конец конкретной конфигурации
                }
                break; // конец конфигурации                                                           MotionEvent.ACTION_DOWN
            // The activity is told when the finger lifts, not when it presses.
            case MotionEvent.ACTION_UP:
                switch (view.getId()){
                    case R.id.imageViewBack: // определение кнопки
                        imageViewBack.setAlpha(1f); // убираем затемнение
                        OL.onSelectedFragment(0); // сообщение активности о нажатии
                        break; // конец конкретной конфигурации

                    case R.id.imageView1: // определение кнопки
                        imageView1.setAlpha(1f); // убираем затемнение
                        OL.onSelectedFragment(1); // сообщение активности о нажатии
                        break; // конец конкретной конфигурации

                    case R.id.imageView2: // определение кнопки
                        imageView2.setAlpha(1f); // убираем затемнение
                        OL.onSelectedFragment(2); // сообщение активности о нажатии
                        break; // конец конкретной конфигурации
                }
                break; // конец конфигурации                                                                 MotionEvent.ACTION_UP
            // A cancelled press ends without a lift, so it only undoes the dimming.
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;
        }
        // Returning true consumes ACTION_DOWN, which is needed to receive the matching ACTION_UP.
        return true; // определение клика и смены стиля кнопки
    }
}
