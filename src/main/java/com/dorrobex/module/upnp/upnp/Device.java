package com.dorrobex.module.upnp.upnp;

public class Device {

    public String getFriendlyName() {
        return null;
    }

    public String getUUID() {
        return null;
    }
}
