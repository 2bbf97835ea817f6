package app.customtabs;

import android.os.Bundle;
import android.os.Handler;

import androidx.core.util.Consumer;

import java.util.concurrent.Callable;

import runnables.DispatchRunnable;

/**
 * Runnable that dispatches a callback on a Handler, or computes a result and posts it.
 */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public Object owner;
    public Object firstArg;
    public Object secondArg;

    public CallbackRunnable(CustomTabsCallbackStub stub, String name, Bundle extras, int kind) {
        this.kind = kind;
        this.owner = stub;
        this.firstArg = name;
        this.secondArg = extras;
    }

    @Override
    public final void run() {
        Object result;
        // kind picks the branch: 0 and 1 forward name and extras to the stub's callback on the
        // running thread. Any other kind treats firstArg as a Callable, secondArg as its
        // consumer and owner as the Handler that delivers the result.
        switch (this.kind) {
            case 0:
                ((CustomTabsCallbackStub) this.owner).callback.extraCallback((String) this.firstArg, (Bundle) this.secondArg);
                return;
            case 1:
                ((CustomTabsCallbackStub) this.owner).callback.onPostMessage((String) this.firstArg, (Bundle) this.secondArg);
                return;
            default:
                result = null;

                try {
                    result = ((Callable) this.firstArg).call();
                } catch (Exception e) {
                    // A failed call posts a null result.
                }

                Consumer consumer = (Consumer) this.secondArg;
                ((Handler) this.owner).post(new DispatchRunnable(19, consumer, result));
        }
    }

    /**
     * Kind 2 selects the result branch, so owner must be set to a Handler before run. firstArg and
     * secondArg must also be set.
     */
    public CallbackRunnable() {
        kind = 2;
    }
}
