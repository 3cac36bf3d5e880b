/*
 * Caches one Google Analytics Tracker per TrackerType, built on first request, and reports screen
 * views through the app tracker. trackScreen casts the given Application to this class, so it
 * throws ClassCastException for any other Application.
 */
package com.vellelia.itruemart.util;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class Analytics extends Application {

    HashMap trackers = new HashMap();

    /**
     * Synchronized so that concurrent first calls for one type cannot each build and store their
     * own tracker.
     */
    synchronized Tracker getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if(trackerId == TrackerType.APP_TRACKER) {
                t = analytics.newTracker("UA-XXXXXXXX-X");
            } else if (trackerId == TrackerType.GLOBAL_TRACKER) {
                t = analytics.newTracker("UA-XXXXXXXX-X");
            } else {
                t = analytics.newTracker("UA-XXXXXXXX-X");
            }

            trackers.put(trackerId, t);
        }

        return (Tracker) trackers.get(trackerId);
    }

    public void trackScreen(Application application, String screenName) {
        Tracker tracker = ((Analytics) application).getTracker(TrackerType.APP_TRACKER);
        // The screen name is set before send so that the hit built next carries it.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
