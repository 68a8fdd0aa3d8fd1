/*
 * Callback for renderer-list changes; the receiver always passes false.
 */
package com.dorrobex.module.dlna.control.base;

public interface IDMRDeviceChangeListener {
    void onDMRDeviceChange(boolean isSelDeviceChange);
}
