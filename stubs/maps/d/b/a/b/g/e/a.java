// Stand-in for the Google Maps SDK: the base of the binder proxies.
package d.b.a.b.g.e;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class a implements IInterface {
    private final IBinder a;

    protected a(IBinder remote) {
        a = remote;
    }

    @Override
    public IBinder asBinder() {
        return a;
    }

    public Parcel d() {
        return Parcel.obtain();
    }

    /** Transacts and returns the reply, which the caller recycles. */
    public Parcel a(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            a.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
        }
        return reply;
    }

    public void b(int code, Parcel data) throws RemoteException {
        a(code, data).recycle();
    }
}
