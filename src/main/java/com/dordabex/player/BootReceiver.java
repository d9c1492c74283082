/*
 * Relaunches the player after the device finishes booting, but only once a screen URL has been
 * saved; with nothing configured, nothing starts.
 */
package com.dordabex.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public final class BootReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action=intent.getAction();
        if (action==null ? false : action.equals("android.intent.action.BOOT_COMPLETED")) {
            SharedPreferences sharedPreferences=context.getSharedPreferences("CSDPlayer", Context.MODE_PRIVATE);
            String savedUrl=sharedPreferences.getString("screen_url", null);
            // A saved empty string counts the same as a missing key, so clearing the URL to empty
            // also stops the relaunch.
            boolean isEmpty=(savedUrl==null || savedUrl.length()==0);
            if (!isEmpty) {
                Intent start=new Intent(context, MainActivity.class);
                // A receiver has no task of its own, so Android requires FLAG_ACTIVITY_NEW_TASK to
                // start an activity from here.
                start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(start);
                }
            }
        }
    }
