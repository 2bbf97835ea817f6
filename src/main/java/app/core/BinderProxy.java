package app.core;


import android.os.IBinder;

/**
 * Binder proxy that calls the remote object under the given interface descriptor.
 */
public final class BinderProxy extends app.ipc.RemoteProxy implements RemoteService {
    public BinderProxy(IBinder binder, String descriptor) {
        super(binder, descriptor, 0);
    }
}
