package com.dorrobex.module.dlna.control;

import android.content.Context;

import com.dorrobex.module.upnp.upnp.Device;

import java.util.List;

public class AllShareProxy {

    private static AllShareProxy sInstance;

    public static synchronized AllShareProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AllShareProxy();
        }
        return sInstance;
    }

    public void startSearch() {
    }

    public AllShareProxy getmDeviceOperator() {
        return this;
    }

    public List<Device> getDMRDeviceList() {
        return null;
    }
}
