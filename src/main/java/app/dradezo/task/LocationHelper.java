/*
 * Listens for location updates from the best enabled fine and coarse providers. It shows a
 * progress view while waiting and passes each fix's latitude and longitude to a callback, hiding
 * the view when a fix arrives. requestLocation returns quietly when there is no location service,
 * the permission check fails or both GPS and network providers are off. Each call first removes
 * the previous listener, and updates keep coming until the next call replaces it.
 */
package app.dradezo.task;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import app.dradezo.helper.DradeZoUtils;

public class LocationHelper {
    public Activity activity;
    public View progressView;
    public LocationCallback callback;

    public LocationManager locationManager;
    public LocationListener locationListener;

    public LocationHelper(Activity activity, View progressView, LocationCallback callback) {
        this.activity = activity;
        this.progressView = progressView;
        this.callback = callback;

        // getSystemService can return null, which requestLocation checks before doing anything.
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void requestLocation() {
        if (locationManager == null) {
            return;
        }

        String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

        // When this check fails (request code 123), nothing is registered, so the caller has to
        // call requestLocation again once permission is granted.
        if (!(DradeZoUtils.checkPermissions(activity, 123, true, PERMISSIONS))) {
            return;
        }
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // With both providers off it returns before the progress view is shown, so the view never
        // stays visible with no listener.
        if (!isGPSEnabled && !isNetworkEnabled) {
            return;
        }

        // Only one listener is kept; removing the old one stops a second call from doubling the
        // callbacks.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // The same listener serves both providers, so the callback may get fixes from each one
        // alternately.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The view is hidden on every fix, but only the first fix changes anything on
                // screen.
                if (progressView != null) {
                    progressView.setVisibility(View.INVISIBLE);
                }

                if (callback != null) {
                    callback.onLocation(location.getLatitude(), location.getLongitude());
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };

        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }

        // One Criteria is reused: asked first for fine and then for coarse accuracy, with low
        // power and no cost. Passing true to getBestProvider limits the choice to enabled
        // providers.
        Criteria gpsCriteria = new Criteria();
        gpsCriteria.setAltitudeRequired(false);
        gpsCriteria.setBearingRequired(false);
        gpsCriteria.setCostAllowed(false);
        gpsCriteria.setPowerRequirement(Criteria.POWER_LOW);
        gpsCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        String providerFine = locationManager.getBestProvider(gpsCriteria, true);

        gpsCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
        String providerCoarse = locationManager.getBestProvider(gpsCriteria, true);

        if (providerCoarse != null) {
            // Updates come at most every 5000 ms and only after moving 100 m. Either provider may
            // be null, in which case it is simply skipped.
            locationManager.requestLocationUpdates(providerCoarse, 5000, 100.0f, locationListener);
        }

        if (providerFine != null) {
            locationManager.requestLocationUpdates(providerFine, 5000, 100.0f, locationListener);
        }
    }

    /**
     * Receives each new position as latitude and longitude in degrees.
     */
    public interface LocationCallback {
        void onLocation(double latitude, double longitude);
    }
}
