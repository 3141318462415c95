/*
 * Shows a short toast with each network's type and connected state when the check below finds the
 * device offline. checkState_23orNew hands off to getTotastMessage, which queries
 * ConnectivityManager for all networks again by itself.
 */
package com.velsazo.hystation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetworkUtil {

    /**
     * The context must be able to supply the connectivity system service.
     */
    public static void checkState_23orNew(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = connMgr.getAllNetworks();
        NetworkInfo networkInfo;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < networks.length; i++) {
            networkInfo = connMgr.getNetworkInfo(networks[i]);
            sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
        }
        getTotastMessage(context);

    }

    public static void getTotastMessage(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = connMgr.getAllNetworks();
        NetworkInfo networkInfo;
        StringBuilder sb = new StringBuilder();
        boolean ok = false;
        for (int i = 0; i < networks.length; i++) {
            networkInfo = connMgr.getNetworkInfo(networks[i]);
            sb.append( networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
            // ok is overwritten on each pass, so only the last network listed decides; with no
            // networks it stays false and a toast with empty text is shown.
            ok = networkInfo.isConnected();
        }
        if (!ok) {
            Toast.makeText(context, sb.toString(), Toast.LENGTH_SHORT).show();
        }
    }

}
