package com.garlerio.photoboothsnapshoteditor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows an interstitial if one loads within 5 seconds and starts MainActivity when it closes.
 * Otherwise MainActivity starts after the delay.
 */
public class SplashActivity extends AppCompatActivity {


    /**
     * Both onAdLoaded and the delayed runnable check and set this flag on the main thread, so only
     * the first of them acts.
     */
    boolean Started; // идентификатор для запуска игры, чтобы не запустить её повторно
    InterstitialAd mInterstitialAd; // реклама Admob
    Handler DelayedStart; // класс паузы перед запуском игры

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); // полноэкранный режим
        super.onCreate(savedInstanceState);

        // The device in R.string.ID_DEVICE receives test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.ID_DEVICE)).build(); // создание запроса AdMob

        mInterstitialAd = new InterstitialAd(this); // создание AdMob рекламы
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full)); // указание ссылки на рекламу в ресурсах
        mInterstitialAd.loadAd(adRequest); // загрузка рекламы и готовность запущения игры


        mInterstitialAd.setAdListener(new AdListener() { // отдельный слушатель запуска игры после загрузки рекламы
            @Override
            public void onAdLoaded() {
                // If the ad loads after the 5-second start has happened, Started is already true
                // and the ad is not shown.
                if (!Started) { // если игра не начата
                    Started = true; // идентификатор начала игры
                    mInterstitialAd.show(); // просьба показать рекламу

                }
            }

            @Override
            public void onAdClosed() { // запуск игры после закрытия рекламы
                // MainActivity starts only after the ad closes, and the splash finishes so Back
                // does not return here.
                Intent intent = new Intent(SplashActivity.this, MainActivity.class); // старт игры из SplashActivity
                startActivity(intent); // запуск игровой сессии
                finish(); // конец SplashActivity
            }

        });




        DelayedStart = new Handler(); // класс паузы перед запуском игры
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (!Started) { // если игра не начата
                    Started = true; // идентификатор начала игры
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class); // старт игры из SplashActivity
                    startActivity(intent); // запуск игровой сессии
                    finish(); // конец SplashActivity
                }

            }
        };
        // 5000 ms is the longest wait for the ad before MainActivity starts without it.
        DelayedStart.postDelayed(r, 5000); // максимальное время ожидания рекламы перед запуском игры


    }

    @Override
    protected void onDestroy() {
        // A splash that is left before the delay ends starts nothing.
        DelayedStart.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
