/*
 * Carries renderer-list change notices as a broadcast. sendDeviceChange fires it, and each factory
 * instance holds at most one receiver, which forwards it to a listener.
 */
package com.dorrobex.module.dlna.control.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dorrobex.module.dlna.control.base.IDMRDeviceChangeListener;

public class DMRDeviceBrocastFactory {

    private static final String ACTION = "com.dorrobex.module.dlna.DEVICE_CHANGE";
    private final Context mContext;
    private BroadcastReceiver mReceiver;

    public DMRDeviceBrocastFactory(Context context) {
        mContext = context;
    }

    public void registerListener(final IDMRDeviceChangeListener listener) {
        // Drops any earlier receiver first, so one factory never holds two registrations.
        unregisterListener();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The intent carries nothing, so the listener always gets false.
                listener.onDMRDeviceChange(false);
            }
        };
        IntentFilter f = new IntentFilter(ACTION);
        // From API 33 the export flag can be passed; not exported limits the receiver to
        // broadcasts from this app and the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, f, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, f);
        }
    }

    public void unregisterListener() {
        // Does nothing when no receiver is held, so it may be called repeatedly.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    public static void sendDeviceChange(Context context) {
        context.sendBroadcast(new Intent(ACTION));
    }
}
