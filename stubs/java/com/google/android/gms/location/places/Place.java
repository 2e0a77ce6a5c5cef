/* Stand-in for Google Places, which no registry here serves: it resolves typed "lat, lng" text. */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    LatLng getLatLng();
}
