/*
 * Hosts the app's screens as fragments in R.id.layout and receives their button presses, as
 * indexes, through OnSelectedButtonListener. It turns those presses into fragment transactions, ad
 * displays and share intents. The screens run start, then frame selection, then camera, then an
 * end screen that shares result.png, and each forward step is put on the back stack. State shared
 * by the handlers: countADS and ads throttle and alternate interstitials, mVideoAD1 keeps frame 2
 * locked until a Unity video ad is shown, indexFrame carries the chosen frame to EndFragment, and
 * isPermission gates entry to frame selection.
 */
package com.garlerio.photoboothsnapshoteditor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.appache.appacheads.AdsDialog;
import com.appache.appacheads.AppAcheAdsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements OnSelectedButtonListener {

    //Google ADmob
    private InterstitialAd mInterstitialAd;

    /**
     * Picks the network in showADS: an even value shows the AdMob interstitial and an odd value
     * shows the Appache dialog, so starting at 1 makes the first one Appache.
     */
    int ads = 1; //Счётчик рекламы
    /**
     * Counts events since the last ad. An ad is attempted only when it is above 1, after which it
     * is reset to 0 and then incremented to 1. Example: it starts at 1, the first showADS call
     * only raises it to 2, and the second call shows an ad and leaves it at 1.
     */
    int countADS = 1;

    AdsDialog appacheADS;

    /**
     * True while frame 2 is locked. onDialogSelected sets it false after showing the Unity video,
     * and it is reset to true each time onCreate runs.
     */
    private boolean mVideoAD1;

    private static final String APP_VK = "com.vkontakte.android";
    private static final String APP_FB = "com.facebook.android";
    private static final String APP_Insta = "com.instagram.android";

    // Разрешения получены
    boolean isPermission = false;
    /**
     * Matched again in onRequestPermissionsResult to recognise the answer to this request.
     */
    final int MY_PERMISSIONS_REQUEST_CAMERA = 10; // код, используемый как для запроса разрешений так и
                                          // в дальнейшем для анализа полученных ответов на запрос


    //Выбранный фрейм
    int indexFrame = 1;

    /**
     * Key of the hit sound in soundMap, and also the sound ID passed to soundPool.play.
     */
    public static final int HIT_SOUND_ID = 1;
    public SoundPool soundPool;
    public int volume;
    public Map<Integer, Integer> soundMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout uses it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //AdMob banner ad смотри ресурсы
        MobileAds.initialize(getApplicationContext(), getString(R.string.AdMob_banner_bottom));

        // Prepare the Interstitial Ad
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));

        // An interstitial can be shown once per load, so a new one is requested each time it is
        // closed.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });

        // First load, so an ad can be ready when showADS or showGoogleADS first checks isLoaded.
        requestNewInterstitial();

        //Appache
        appacheADS = new AdsDialog();
        // Only closing reloads the Appache ad. The load and failure callbacks do nothing, so after
        // a failure no retry happens here.
        appacheADS.setListener(new AppAcheAdsListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onAdClosed() {
                requestNewAppacheADS();
            }
        });

        requestNewAppacheADS();



        //Unity ADS
        UnityAds.initialize(this, getString(R.string.Unity_ID), null);

        mVideoAD1=true;

        // The pool must exist before any fragment callback calls playSound.
        initializeSoundEffects(this);

        // A recreated activity gets its screens back from savedInstanceState, so the start screen
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager(); // создание компонента Фрагмента
            FragmentTransaction transaction = manager.beginTransaction(); // создание транзакции
            StartFragment startFragment = new StartFragment(); // текущий фрагмент
            transaction.add(R.id.layout, startFragment, "start_fragment"); // добавление фрагмента в контейнер <LinearLayout....>
            transaction.commit(); // применение транзакции
        }

        // Runs after the start screen is added. If access is missing, the system asks for it, and
        // the answer arrives later in onRequestPermissionsResult.
        CheckPermissionsAndStart(); //проверка разрешений
    }


    private void requestNewAppacheADS() {
        appacheADS.LoadAd("YOUR_APPACHE_APP_ID",getApplicationContext());
    }

    /**
     * Called from onBackPressed. It alternates between the two ad networks and skips the show if
     * the chosen ad is not loaded yet, but it still resets countADS and advances ads.
     */
    public void showADS()
    {
        if(countADS>1){
            if(ads%2==0){
                if(mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
            }
            else {
                if(appacheADS.isLoaded())
                appacheADS.show(getSupportFragmentManager(),"tag");
            }
            countADS=0;
            ads++;
        }
        countADS++;
    }

    /**
     * AdMob only. countADS is reset only when an ad is actually shown. Example: with countADS at 2
     * and an ad loaded, the ad shows and countADS ends at 1; if no ad is loaded, countADS just
     * grows to 3.
     */
    public void showGoogleADS()
    {
        if(mInterstitialAd.isLoaded()&&countADS>1) {
            mInterstitialAd.show();
            countADS=0;
        }
        countADS++;
    }


    /**
     * request permissions from user if our app does not have it
     */
    public void CheckPermissionsAndStart() {

        // Both camera and storage write access are required. If either is missing, both are
        // requested together, and isPermission is never set back to false here.
        if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            isPermission = true;
        else ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_CAMERA);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Answers to other request codes are ignored. The results follow the order of the
        // requested array, CAMERA and then WRITE_EXTERNAL_STORAGE. A denial leaves isPermission
        // false, so the next press of start button 1 asks again.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    isPermission = true;
                }
                // другие "case" если предусмотрено прошение других разрешений

            }

        }
    }


    private void requestNewInterstitial() {
        // Marks the emulator and the device in R.string.ID_DEVICE as test devices for this
        // request.
        AdRequest adRequestI = new AdRequest
                .Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();

        mInterstitialAd.loadAd(adRequestI);
    }



    /**
     * Initialize the soundPool and the sound map obtaining
     * some key IDs from the context that the game was started from
     */
    private void initializeSoundEffects(Context context) {
        // At most 2 sounds play at once on the music stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        final AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Read once here, so later changes to the music volume are not picked up.
        volume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Initialize the stream map and the first button-hit sound
        soundMap = new HashMap<Integer, Integer>();
        // load works in the background, and the ID it returns is stored under HIT_SOUND_ID.
        soundMap.put(HIT_SOUND_ID, soundPool.load(context, R.raw.hit, 1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pool's native resources when the activity ends.
        soundPool.release();
    }

    /**
     * When a click event occurs on a UI button, play a sound effect for that click.
     */
    private void playSound() {
        // Guards against a press arriving before initializeSoundEffects has run.
        if (soundPool != null) {
            soundPool.play(HIT_SOUND_ID, volume, volume, 1, 0, 1.0f);
        }
    }


    /**
     * Button 1 opens frame selection and button 2 opens the R.string.garlerio link. Other indexes
     * are ignored.
     */
    @Override
    public void onStartFragmentSelected(int buttonIndex) {

        playSound();

        switch (buttonIndex) {
            case 1:
                // Without access, the press only asks for it again, and the user has to press once
                // more after granting.
                if(isPermission){
                    showGoogleADS();
                    FragmentManager manager = getSupportFragmentManager(); // создание компонента Фрагмента
                    FragmentTransaction transaction = manager.beginTransaction(); // создание транзакции
                    SelectedFragment selectedFragment = new SelectedFragment(); // текущий фрагмент
                    // The lock state is set before the commit so the fragment's onResume can
                    // already show the unlocked image.
                    selectedFragment.setLock(mVideoAD1);
                    transaction.replace(R.id.layout, selectedFragment, "selected_fragment"); // добавление фрагмента в контейнер <LinearLayout....>
                    // Adding to the back stack lets Back return to the start screen, and makes
                    // onBackPressed see a nonzero entry count so it attempts an ad.
                    transaction.addToBackStack(null);
                    transaction.commit(); // применение транзакции
                    break;
                }
                else {
                    CheckPermissionsAndStart(); //проверка разрешений
                    break;
                }

            case 2:
                // Counts toward the next ad without showing one.
                countADS++;
                // Opens the address in R.string.garlerio in whichever app handles ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.garlerio)));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSelectedFragment(int buttonIndex) {
        playSound();
        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();

        switch (buttonIndex)
        {
            case 0:
                //Закрыть фрагмент!
                onBackPressed();
                break;
            // Frame 1 is always available and goes straight to the camera screen.
            case 1:
                showGoogleADS();
                indexFrame=1;
                CameraFragment0 cameraFragment0 = new CameraFragment0(); // текущий фрагмент
                transaction.replace(R.id.layout, cameraFragment0,"game_Fragment"); // добавление фрагмента в контейнер <LinearLayout....>
                transaction.addToBackStack(null);
                transaction.commit(); // применение транзакции
                break;
            // indexFrame is set before the lock check, so a cancelled dialog still leaves it at 2.
            case 2:
                indexFrame=2;
                // пока видеореклама не просмотрена, показать диалог
                if (mVideoAD1) {
                    countADS++;
                    DialogFragment dialogFragment = new DialogFragment(); // текущий фрагмент
                    // add rather than replace keeps the selection screen underneath. No back stack
                    // entry is made, so onBackPressed removes the dialog by its tag.
                    transaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment"); // добавление фрагмента в контейнер <LinearLayout....>
                    transaction.commit(); // применение транзакции
                    break;
                }
                else
                {
                    // Once unlocked, frame 2 follows the same path as frame 1 and differs only in
                    // indexFrame.
                    showGoogleADS();
                    CameraFragment0 gameFragment = new CameraFragment0(); // текущий фрагмент
                    transaction.replace(R.id.layout, gameFragment, "game_Fragment"); // добавление фрагмента в контейнер <LinearLayout....>
                    transaction.addToBackStack(null);
                    transaction.commit(); // применение транзакции
                    break;
                }
        }

    }

    @Override
    public void onGameFragment(int buttonIndex) {
        playSound();

        switch (buttonIndex)
        {
            case 0:
                //Закрыть фрагмент!
                onBackPressed();
                break;
            case 1:
                showGoogleADS();
                FragmentManager manager = getSupportFragmentManager();

                FragmentTransaction transaction = manager.beginTransaction();
                EndFragment endFragment = new EndFragment(); // текущий фрагмент
                // The frame chosen on the selection screen reaches the end screen here, before the
                // commit.
                endFragment.setFrame(indexFrame);
                transaction.replace(R.id.layout, endFragment,"end_fragment"); // добавление фрагмента в контейнер <LinearLayout....>
                transaction.addToBackStack(null);
                transaction.commit(); // применение транзакции

                break;
        }
    }

    @Override
    public void onDialogSelected(int buttonIndex) {
        playSound();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (buttonIndex){
            case 1:
                //Отмена открытие фрагмента!
                transaction.remove(manager.findFragmentByTag("dialog_fragment"));
                transaction.commit(); // применение транзакции
                break;
            case 2:
                //Показать видеорекламу и разблокировать фрейм
                if(UnityAds.isInitialized()&UnityAds.isReady())
                {
                    UnityAds.show(this);
                    // Frame 2 stays unlocked for the rest of this activity's life.
                    mVideoAD1=false;
                    // The selection screen is still in place beneath the dialog, so it is found by
                    // the tag it was given when it was shown.
                    SelectedFragment selectedFragment = (SelectedFragment) manager.findFragmentByTag("selected_fragment");
                    selectedFragment.setLock(mVideoAD1);
                    selectedFragment.unLock();

                    transaction.remove(manager.findFragmentByTag("dialog_fragment"));
                    transaction.commit(); // применение транзакции
                }
                else {
                    Toast.makeText(this, getString(R.string.wait), Toast.LENGTH_SHORT).show();
                }


                break;
        }

    }

    @Override
    public void onEndClickButton(int buttonIndex) {
        playSound();
        // Every end-screen press counts toward the next ad.
        countADS++;
        switch (buttonIndex){
            case 0://Закрыть фрагмент!
                onBackPressed();
                break;
            case 1:
                shareResult(APP_Insta);
                break;
            case 2:
                shareResult(APP_VK);
                break;
            case 3:
                shareResult(APP_FB);
                break;
            case 4:
                shareResult();
                break;
        }
    }

    /**
     * Has no target package, so the system decides which app receives result.png from
     * CameraFragment0.BASE_PATH.
     */
    private void shareResult() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(CameraFragment0.BASE_PATH + "result.png")));
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
        startActivity(share);

    }

    /**
     * Sends only when the given package is installed. Otherwise isAppInstall shows a toast and
     * nothing is sent.
     */
    private void shareResult(String pack) {

        if (isAppInstall(pack)) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(CameraFragment0.BASE_PATH + "result.png")));
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
            share.setPackage(pack);
            startActivity(share);
        }
    }

    /**
     * Check apps on user's device
     */
    private boolean isAppInstall(String pack) {
        PackageManager pm = getPackageManager();
        boolean check = false;
        PackageInfo i;

        try {
            // A missing package throws NameNotFoundException, which is turned into the same toast
            // and a false result.
            i = pm.getPackageInfo(pack, 0);
            if (i != null) {
                check = true;
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.pack), Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.pack), Toast.LENGTH_SHORT).show();
        }
        return check;
    }




    @Override
    public void onBackPressed() {

        FragmentManager manager = getSupportFragmentManager(); // создание компонента Фрагмента
        FragmentTransaction transaction = manager.beginTransaction(); // создание транзакции

        // While a dialog exists, Back only closes it if it is visible and never leaves the screen.
        // If it exists but is not visible, Back does nothing.
        DialogFragment currentFragment = (DialogFragment) manager.findFragmentByTag("dialog_fragment"); // текущий фрагмент
        if(currentFragment != null) { // если дилог создан
            if (currentFragment.isVisible()){ // если текущий дилог
                transaction.remove(currentFragment); // то удалить его
                transaction.commit(); // примение транзакции

            }
        }

        else {
            // An ad is attempted only when there is a screen to return to. With an empty back
            // stack, the default handling below finishes the activity.
            if(manager.getBackStackEntryCount() != 0) {

                showADS();



            }

            super.onBackPressed(); // стандартная обработка кнопки Назад
        }
    }



}
