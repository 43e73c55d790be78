// Stand-in for the Google Maps SDK: the proxy to a map (call 4: move the camera).
package com.google.android.gms.maps.internal;

import android.os.IBinder;

import com.google.android.gms.internal.maps.BaseProxy;

public class GoogleMapDelegateProxy extends BaseProxy {
    public GoogleMapDelegateProxy(IBinder remote) {
        super(remote);
    }
}
