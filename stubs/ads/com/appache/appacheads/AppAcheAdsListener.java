package com.appache.appacheads;

/**
 * Stand-in for the Appache ads SDK's listener: the callbacks that the app implements.
 */
public interface AppAcheAdsListener {

    void onAdLoaded();

    void onFailed();

    void onAdClosed();
}
