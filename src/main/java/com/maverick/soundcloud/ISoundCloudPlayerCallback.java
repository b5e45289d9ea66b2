/*
 * Defines the Binder interface through which a player sends events back to a client: onPlayerEvent
 * and onErrorEvent, each with an int and an optional Bundle. A client subclasses CallbackStub and
 * hands it to ISoundCloudPlayer.registerCallback. CallbackProxy writes the token, the int, a
 * presence flag and the Bundle, and CallbackStub.onTransact reads them in that order before
 * dispatching. asInterface returns null for a null binder, the stub itself in the same process,
 * and otherwise a new CallbackProxy.
 */
package com.maverick.soundcloud;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISoundCloudPlayerCallback extends IInterface {

    /**
     * Events sent back from the player to the registered callback.
     */
    public abstract void onPlayerEvent(int token, Bundle data) throws RemoteException;
    public abstract void onErrorEvent(int token, Bundle data) throws RemoteException;
    
    abstract class CallbackStub extends Binder implements ISoundCloudPlayerCallback {
		 
    	/**
    	 * Zero flags make each event a two-way call, so the sending side waits until the client's
    	 * handler returns.
    	 */
    	public static final int NO_CODE = 0;

		/**
		 * Must match on both sides. It is written as the token by CallbackProxy and checked by
		 * enforceInterface.
		 */
		private static final String DESCRIPTOR = "com.maverick.soundcloud.ISoundCloudPlayerCallback";

		private static final int TRANSACTION_onPlayerEvent = 1;
		private static final int TRANSACTION_onErrorEvent = 2;
		
		public CallbackStub(){
			/*
			Register this object as the implementation of the interface
	        <code>descriptor</code>, so that {@link #queryLocalInterface}
	        can return it within the same process.
	        */
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/*
		Cast Binder object into a callback interface. 
		Returns the local object if one is available within the same process,
		otherwise wraps the binder in a CallbackProxy.
		*/
		public static ISoundCloudPlayerCallback asInterface(IBinder obj) {
			// This null check is what lets registerCallback(null) reach the player as a null
			// callback instead of failing.
			if (obj == null) {
				return null;
			}
			IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
			if (iface != null && iface instanceof ISoundCloudPlayerCallback) {
				return (ISoundCloudPlayerCallback) iface;
			}
			return new CallbackProxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			
			switch (code) {
			    case INTERFACE_TRANSACTION: {
			    	reply.writeString(DESCRIPTOR);
					return true;
			    }
				case TRANSACTION_onPlayerEvent: {
					data.enforceInterface(DESCRIPTOR);
					// The event int is read first, then the Bundle presence flag, mirroring
					// CallbackProxy's writes.
					int arg0 = data.readInt();
					Bundle arg1;
					// A flag of 0 means the sender passed no Bundle, so the handler receives null.
					if (0 != data.readInt()) {
						arg1 = Bundle.CREATOR.createFromParcel(data);
					} else {
						arg1 = null;
					}
				
					onPlayerEvent(arg0, arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onErrorEvent: {
					data.enforceInterface(DESCRIPTOR);
					int arg0 = data.readInt();
					Bundle arg1;
					if (0 != data.readInt()) {
						arg1 = Bundle.CREATOR.createFromParcel(data);
					} else {
						arg1 = null;
					}
					
					onErrorEvent(arg0, arg1);
					reply.writeNoException();
					return true;
				}
			}
			
			
			//Unknown codes go to the default Binder handling
			return super.onTransact(code, data, reply, flags);
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		

		/* Forwards callback events to the remote binder */
		public static class CallbackProxy implements ISoundCloudPlayerCallback {
			//reference to the remote binder 
			public IBinder remote;
			/**
			 * Keeps the remote binder that both event methods transact on.
			 */
			public CallbackProxy(IBinder obj) {
				this.remote = obj;
			}
			
			@Override
			public IBinder asBinder() {
				// Returns the remote binder itself, so the player can compare callbacks by this
				// value.
				return this.remote;
			}	

			@Override
			public void onPlayerEvent(int command, Bundle data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(command);
					// For example, a non-null Bundle writes 1 and then its contents; null writes
					// only 0, and no Bundle data follows.
					if (data != null) {
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if (!this.remote.transact(TRANSACTION_onPlayerEvent,
							_data, _reply, NO_CODE)) {}
					// Rethrows an exception raised by the client's handler and recorded in the
					// reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onErrorEvent(int command, Bundle data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(command);
					if (data != null) {
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Same layout as onPlayerEvent; only the transaction code differs, so the stub
					// dispatches to onErrorEvent.
					if (!this.remote.transact(TRANSACTION_onErrorEvent, _data, _reply, NO_CODE)) {}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
		}

		
	}

    
}
