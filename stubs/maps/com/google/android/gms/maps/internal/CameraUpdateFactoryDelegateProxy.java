// Stand-in for the Google Maps SDK: the proxy to the camera-update factory (call 9: position and zoom).
package com.google.android.gms.maps.internal;

import android.os.IBinder;

import com.google.android.gms.internal.maps.BaseProxy;

public class CameraUpdateFactoryDelegateProxy extends BaseProxy implements ICameraUpdateFactoryDelegate {
    public CameraUpdateFactoryDelegateProxy(IBinder remote) {
        super(remote);
    }
}
