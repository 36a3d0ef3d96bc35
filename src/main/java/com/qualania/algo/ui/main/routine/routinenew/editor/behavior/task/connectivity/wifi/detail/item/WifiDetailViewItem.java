package com.qualania.algo.ui.main.routine.routinenew.editor.behavior.task.connectivity.wifi.detail.item;

/**
 * One Wi-Fi network offered on the Wi-Fi detail page, by its SSID.
 */
public final class WifiDetailViewItem {
    private final String ssid;

    public WifiDetailViewItem(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }
}
