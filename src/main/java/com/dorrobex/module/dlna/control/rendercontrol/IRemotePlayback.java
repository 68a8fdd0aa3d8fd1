/*
 * Contract for driving playback on a remote renderer, with results reported through a registered
 * Callback as a success flag.
 */
package com.dorrobex.module.dlna.control.rendercontrol;

import com.dorrobex.module.upnp.upnp.Device;

public interface IRemotePlayback {

    /**
     * url is the media address handed to the renderer.
     */
    void play(Device device, String url);

    void stop(Device device);

    void seekTo(Device device, long position);

    void registerCallback(Callback callback);

    void unregisterCallback();

    interface Callback {
        void onRePlayComplete(boolean isSuccess);

        void onPlayComplete(boolean isSuccess);

        void onPauseComplete(boolean isSuccess);

        void onStopComplete(boolean isSuccess);

        void onSeekComplete(boolean isSuccess);

        void onGetProgressComplete(boolean isSuccess, int progress);

        void onGetDurationComplete(boolean isSuccess, int duration);

        void onGetTransportComplete(boolean isSuccess, int state);
    }
}
