/* Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (see SupportMapFragment). */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static final float HUE_GREEN = 120.0f;

    private BitmapDescriptorFactory() {
    }

    /**
     * Works without map initialization, unlike the SDK.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null, hue);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, 0);
    }
}
