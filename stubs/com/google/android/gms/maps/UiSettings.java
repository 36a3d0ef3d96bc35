// Stand-in for Google Maps' UiSettings (the map renderer is another program, not rebuilt here): the
// map's controls and gestures switches, kept as set; the plain map view draws no controls.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean allGesturesEnabled = true;
    private boolean mapToolbarEnabled = true;
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
