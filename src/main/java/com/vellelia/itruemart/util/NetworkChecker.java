/*
 * Reports whether the device has a connected active network, read from the context's
 * ConnectivityManager.
 */
package com.vellelia.itruemart.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // Having no active network (null) counts as offline, and so does an active network that
        // exists but is not yet connected.
        return network != null && network.isConnected();
    }

}
