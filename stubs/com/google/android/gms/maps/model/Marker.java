/* Stand-in for com.google.android.gms.maps.model.Marker (see SupportMapFragment). */
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.getTitle();
    }
}
