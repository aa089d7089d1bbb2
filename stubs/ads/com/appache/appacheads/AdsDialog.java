package com.appache.appacheads;

import android.content.Context;
import android.support.v4.app.DialogFragment;

/**
 * Stand-in for the Appache ads SDK's interstitial, a support DialogFragment. No ad server is
 * reachable here, so every load fails as on a network with no ad to fill, and isLoaded() stays
 * false. show is the DialogFragment's own.
 */
public class AdsDialog extends DialogFragment {

    private AppAcheAdsListener listener;

    public void setListener(AppAcheAdsListener listener) {
        this.listener = listener;
    }

    public void LoadAd(String appId, Context context) {
        if (listener != null) {
            listener.onFailed();
        }
    }

    public boolean isLoaded() {
        return false;
    }
}
