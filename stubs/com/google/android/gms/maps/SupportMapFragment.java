/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), a renderer that needs Google
 * Play services and is served only for AndroidX. Not rebuilt: this Support Library fragment shows
 * a plain area and hands its GoogleMap, which only keeps what it is given, to getMapAsync's
 * callback on the main looper.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View area = new View(inflater.getContext());
        area.setBackgroundColor(Color.rgb(200, 230, 201));
        return area;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
