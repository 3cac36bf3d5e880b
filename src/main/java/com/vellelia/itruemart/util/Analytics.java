package com.vellelia.itruemart.util;

import android.app.Application;

import com.google.android.gms.b.h;

import java.util.HashMap;

public class Analytics extends Application {

    HashMap trackers = new HashMap();

    /**
     * Builds one instance per TrackerType on first request and returns the cached one after that.
     * Being synchronized stops two threads from creating one for the same key.
     */
    synchronized h getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {
            com.google.android.gms.b.c analytics = com.google.android.gms.b.c.a(this);
            h t;
            // ECOMMERCE_TRACKER, and any value added later, falls through to the last branch.
            if(trackerId == TrackerType.APP_TRACKER) {
                t = analytics.a("UA-XXXXXXXX-X");
            } else if (trackerId == TrackerType.GLOBAL_TRACKER) {
                t = analytics.a("UA-XXXXXXXX-X");
            } else {
                t = analytics.a("UA-XXXXXXXX-X");
            }

            trackers.put(trackerId, t);
        }

        return (h) trackers.get(trackerId);
    }

    /**
     * application must be an Analytics instance, or the cast throws ClassCastException.
     */
    public void trackScreen(Application application, String screenName) {
        h tracker = ((Analytics) application).getTracker(TrackerType.APP_TRACKER);
        tracker.a(screenName);
        tracker.a(new com.google.android.gms.b.e().a());
    }

}
