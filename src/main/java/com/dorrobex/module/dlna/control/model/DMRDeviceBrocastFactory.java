package com.dorrobex.module.dlna.control.model;

import android.content.Context;

import com.dorrobex.module.dlna.control.base.IDMRDeviceChangeListener;

public class DMRDeviceBrocastFactory {

    public DMRDeviceBrocastFactory(Context context) {
    }

    public void registerListener(IDMRDeviceChangeListener listener) {
    }
}
