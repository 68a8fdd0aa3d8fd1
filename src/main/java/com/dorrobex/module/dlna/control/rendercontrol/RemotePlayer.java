package com.dorrobex.module.dlna.control.rendercontrol;

import com.dorrobex.module.upnp.upnp.Device;

public class RemotePlayer implements IRemotePlayback {

    @Override
    public void play(Device device, String url) {
    }

    @Override
    public void stop(Device device) {
    }

    @Override
    public void seekTo(Device device, long position) {
    }

    @Override
    public void registerCallback(Callback callback) {
    }

    @Override
    public void unregisterCallback() {
    }
}
