/*
 * Declares a binder interface with one argument-free synchronous call, requestLocation.
 * Stub.onTransact checks the token and calls the implementation. Proxy sends only the token and
 * waits for the reply. asInterface gives same-process callers the object directly and wraps remote
 * binders in a Proxy. Matching DESCRIPTOR strings are required on both ends.
 */
package location.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILocationService extends IInterface {

	/**
	 * Local-side IPC implementation stub class.
	 */
	abstract class Stub extends Binder implements ILocationService {
		private static final String DESCRIPTOR = "com.xiaomi.wearable.data.location.service.ILocationServiceAIDL";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// This is what lets queryLocalInterface find the stub locally.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an ILocationService interface,
		 * generating a proxy if needed.
		 */
		public static ILocationService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ILocationService))) {
				return ((ILocationService) iin);
			}
			return new ILocationService.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_requestLocation: {
					// A token mismatch raises SecurityException before requestLocation runs.
					data.enforceInterface(DESCRIPTOR);
					this.requestLocation();
					reply.writeNoException();
					return true;
				}
			}
			// Other codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ILocationService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void requestLocation() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 blocks until the remote requestLocation returns.
					mRemote.transact(Stub.TRANSACTION_requestLocation, _data, _reply, 0);
					// Surfaces any exception raised remotely.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * The only transaction code, so it takes the first user code.
		 */
		static final int TRANSACTION_requestLocation = (IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	void requestLocation() throws RemoteException;
}
