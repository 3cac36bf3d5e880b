// Stand-in for Google Analytics' Tracker (its service can't be had here): a sent hit goes to the log with its screen name.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    final String trackingId;
    String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * This only logs the hit, unlike Google Analytics, which sends it to its service.
     */
    public void send(Map<String, String> hit) {
        Log.i("Analytics", trackingId + " " + hit.get("&t") + " " + screenName);
    }

}
