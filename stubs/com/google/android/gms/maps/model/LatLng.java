// Stand-in for Google Play services' map LatLng (android-maps-utils' SphericalUtil reads its fields):
// latitude clamped to [-90, 90], longitude wrapped into [-180, 180).
package com.google.android.gms.maps.model;

/**
 * Equality here is by identity, unlike Play services, whose LatLng compares coordinates.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        if (-180 <= longitude && longitude < 180) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180) % 360 + 360) % 360 - 180;
        }
        this.latitude = Math.max(-90, Math.min(90, latitude));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
