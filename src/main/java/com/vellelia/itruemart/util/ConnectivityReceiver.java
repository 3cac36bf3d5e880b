/*
 * On each broadcast it receives, checks the network through NetworkChecker, then shows
 * MainActivity's static warning text while offline and hides it once connected.
 */
package com.vellelia.itruemart.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.vellelia.itruemart.MainActivity;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = new NetworkChecker(context).isConnected();
        MainActivity.warningText.setVisibility(connected ? View.GONE : View.VISIBLE);
    }

}
