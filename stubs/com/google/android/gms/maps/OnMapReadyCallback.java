// Stand-in for Google Maps' OnMapReadyCallback (the map renderer is another program, not rebuilt
// here): handed the GoogleMap of a MapView once it is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
