package com.unity3d.ads;

import android.app.Activity;

/**
 * Stand-in for the Unity Ads SDK: a rewarded video that is ready once initialized and that plays
 * nothing when shown. setReady lets a test take the video out of reach.
 */
public final class UnityAds {

    private static boolean initialized;
    private static boolean ready = true;

    private UnityAds() {
    }

    /** The app passes no listener. */
    public static void initialize(Activity activity, String gameId, Object listener) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return initialized && ready;
    }

    public static void show(Activity activity) {
    }

    public static void setReady(boolean videoReady) {
        ready = videoReady;
    }
}
