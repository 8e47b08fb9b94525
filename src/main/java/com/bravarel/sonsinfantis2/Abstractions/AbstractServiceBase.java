/*
 * Gives the billing and ad listener services one shared way to send an app-local broadcast whose
 * action is given and whose "Status" extra holds the boolean.
 */
package com.bravarel.sonsinfantis2.Abstractions;

import android.app.Service;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class AbstractServiceBase extends Service
{
    public void SendBroadcast(boolean status, String action)
    {
        Intent intent = new Intent(action);
        intent.putExtra("Status", status);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
