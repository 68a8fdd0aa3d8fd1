/*
 * Holds a device's friendly name, UUID and AVTransport control URL, fixed at construction and
 * returned unchanged by the getters.
 */
package com.dorrobex.module.upnp.upnp;

public class Device {

    private final String mName, mUUID, mControlURL;

    public Device(String name, String uuid, String avTransportControlURL) {
        mName = name;
        mUUID = uuid;
        mControlURL = avTransportControlURL;
    }

    public String getFriendlyName() {
        return mName;
    }

    public String getUUID() {
        return mUUID;
    }

    public String getControlURL() {
        return mControlURL;
    }
}
