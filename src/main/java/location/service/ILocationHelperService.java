/*
 * Declares a binder interface with one synchronous call, setUpdateInterval, that carries an int
 * across processes. On the serving side, Stub.onTransact checks the interface token, reads the int
 * and calls the implementation. On the calling side, Proxy writes the token and the int, sends the
 * transaction and waits for the reply. asInterface returns the object itself when the binder lives
 * in the same process, and a Proxy otherwise. Both sides must use the same DESCRIPTOR.
 */
package location.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILocationHelperService extends IInterface {

	/**
	 * Local-side IPC implementation stub class.
	 */
	abstract class Stub extends Binder implements ILocationHelperService {
		private static final String DESCRIPTOR = "com.xiaomi.wearable.data.location.service.ILocationHelperServiceAIDL";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Registering the descriptor lets queryLocalInterface return this stub for in-process
			// callers.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an ILocationHelperService interface,
		 * generating a proxy if needed.
		 */
		public static ILocationHelperService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ILocationHelperService))) {
				return ((ILocationHelperService) iin);
			}
			return new ILocationHelperService.Stub.Proxy(obj);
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
				case TRANSACTION_setUpdateInterval: {
					// Throws SecurityException if the caller's token differs from DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					this.setUpdateInterval(_arg0);
					// Tells the Proxy that no exception occurred, so its readException returns
					// normally.
					reply.writeNoException();
					return true;
				}
			}
			// Codes not handled here go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ILocationHelperService {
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
			public void setUpdateInterval(int milliseconds) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(milliseconds);
					// Flag 0 makes the call blocking; the caller waits until onTransact has
					// finished.
					mRemote.transact(Stub.TRANSACTION_setUpdateInterval, _data, _reply, 0);
					// Rethrows on the caller's side any exception the remote side wrote into the
					// reply.
					_reply.readException();
				} finally {
					// Parcels come from a pool, so they are returned in finally even when transact
					// throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		static final int TRANSACTION_setUpdateInterval = (IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	void setUpdateInterval(int milliseconds) throws RemoteException;
}
