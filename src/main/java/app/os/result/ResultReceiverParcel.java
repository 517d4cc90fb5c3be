/*
 * Carries a result-receiver binder inside a Parcel. Reading a parcel resolves the binder to an
 * IResultReceiver: the local object if it lives in this process, or a proxy if not. Writing
 * creates a stub on first use, so results sent to it reach onReceiveResult, which subclasses
 * override. Writing is synchronized, so concurrent writes create at most one stub.
 */
package app.os.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

@SuppressLint("BanParcelableUsage")
public class ResultReceiverParcel implements Parcelable {

    public IResultReceiver receiver;

    /**
     * Stub that forwards incoming results to this parcel's onReceiveResult.
     */
    public class ResultReceiverStub extends IResultReceiver.Stub {
        @Override
        public void send(int resultCode, Bundle resultData) {
            onReceiveResult(resultCode, resultData);
        }
    }

    public ResultReceiverParcel(Parcel source) {
        IBinder binder = source.readStrongBinder();
        int transactionCode = IBinder.FIRST_CALL_TRANSACTION;
        IResultReceiver result;
        if (binder == null) {
            result = null;
        } else {
            // a receiver in this process is used directly, a remote one through a proxy
            IInterface local = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            result = local != null && local instanceof IResultReceiver ? (IResultReceiver) local : IResultReceiver.Stub.asInterface(binder);
        }
        this.receiver = result;
    }

    /**
     * Empty by default, so results sent to the stub are dropped unless a subclass overrides this.
     */
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override
    public int describeContents() {
        return 0 | 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        synchronized (this) {
            if (this.receiver == null) {
                // Only an instance without a receiver (one that was not read from a parcel) gets a
                // stub, and later writes reuse it, so every copy carries the same binder.
                this.receiver = new ResultReceiverStub();
            }
            dest.writeStrongBinder(this.receiver.asBinder());
        }
    }

    public static final Parcelable.Creator<ResultReceiverParcel> CREATOR = new Parcelable.Creator<ResultReceiverParcel>() {

        @Override
        public ResultReceiverParcel createFromParcel(Parcel in) {
            return new ResultReceiverParcel(in);
        }

        @Override
        public ResultReceiverParcel[] newArray(int size) {
            return new ResultReceiverParcel[size];
        }
    };
}
