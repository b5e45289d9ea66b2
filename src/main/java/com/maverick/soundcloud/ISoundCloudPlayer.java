/*
 * Defines a media player's control interface for calls across processes, using Android's Binder
 * stub and proxy pattern. A service subclasses PlayerStub and implements the player methods. Its
 * onTransact checks the interface token, reads the arguments, calls the matching method, then
 * writes a no-exception header and any result. A client passes the binder it received to
 * PlayerStub.asInterface. It gets back either the stub itself, in the same process, or a
 * PlayerProxy that packs each call into a Parcel, transacts with the matching code and reads the
 * reply. The proxy's codes and write order must mirror onTransact exactly.
 */
package com.maverick.soundcloud;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a call may go through PlayerProxy to another
 * process. The object asInterface returns for the same process is called directly, with no
 * parcelling.
 */
public interface ISoundCloudPlayer extends IInterface {

	/**
	 * Boolean queries travel as an int: onTransact writes 1 for true and 0 for false, and the
	 * proxy treats any nonzero value as true.
	 */
	boolean isInPlaybackState() throws RemoteException;
	boolean isPlaying() throws RemoteException;
	boolean isLoaded() throws RemoteException;
	
	//setters
	void registerCallback(ISoundCloudPlayerCallback cb) throws RemoteException;
	void unregisterCallback(ISoundCloudPlayerCallback cb) throws RemoteException;
    /**
     * The Uri is sent behind a presence flag, so null survives the round trip as null rather than
     * failing to unparcel.
     */
    void setDataSource(Uri path) throws RemoteException;
    void setVolume(float volume) throws RemoteException;
    void setRepeatMode(int mode) throws RemoteException;
  	void setShuffleMode(int mode) throws RemoteException;
  	
  	//active state
    void stop() throws RemoteException;
    void reset() throws RemoteException;
	void resume() throws RemoteException;
	void pause() throws RemoteException;
	void seekTo(int msec) throws RemoteException;

	//getters
  	int getCurrentPosition() throws RemoteException; 
	int getDuration() throws RemoteException;
	int getState() throws RemoteException;
	int getAudioSessionId() throws RemoteException;
	
	/**
	 * Abstract base for the service side. Being a Binder, one instance serves both as the
	 * in-process implementation and as the target of remote transactions.
	 */
	abstract class PlayerStub extends Binder implements ISoundCloudPlayer {
		/**
		 * Flags value passed to transact. Zero makes each proxy call a two-way call that blocks
		 * until the service has written its reply.
		 */
		public static final int NO_CODE = 0;

		/**
		 * Used as the key for attachInterface and queryLocalInterface, written first in every
		 * request by the proxy, and checked by enforceInterface. Client and service must use the
		 * identical string.
		 */
		private static final String DESCRIPTOR = "com.maverick.soundcloud.ISoundCloudPlayer";

		//transaction codes, one per remote method
		private static final int TRANSACTION_registerCallback = 1;
		private static final int TRANSACTION_unregisterCallback = 2;
		private static final int TRANSACTION_setDataSource = 3;
		private static final int TRANSACTION_setVolume = 4;
		private static final int TRANSACTION_setRepeatMode = 5;
		private static final int TRANSACTION_setShuffleMode = 6;
		private static final int TRANSACTION_resume = 7;
		private static final int TRANSACTION_pause = 8;
		private static final int TRANSACTION_seekTo = 9;
		private static final int TRANSACTION_reset = 10;
		private static final int TRANSACTION_stop = 11;
		private static final int TRANSACTION_getCurrentPosition = 12;
		private static final int TRANSACTION_getDuration = 13;
		private static final int TRANSACTION_getState = 14;
		private static final int TRANSACTION_getAudioSessionId = 15;
		private static final int TRANSACTION_isPlaying = 16;
		private static final int TRANSACTION_isLoaded = 17;
		private static final int TRANSACTION_isInPlaybackState = 18;

		//construct a new PlayerStub
		public PlayerStub(){
			//binds binder object to interface
			this.attachInterface(this, DESCRIPTOR);
		}
		
		//uses android.os.Binder pattern with binder object interfacing with proxy object
		public static ISoundCloudPlayer asInterface(IBinder obj) {
			//obtains binder interface
			IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
			//a local implementation is returned directly
			if (iface != null && iface instanceof ISoundCloudPlayer) {
				return (ISoundCloudPlayer) iface;
			}
			//fallback
			return new PlayerProxy(obj);
		}

		//overrides android.os.Binder method 
		//Dispatches an incoming call to the matching method and writes the result to the reply
		@Override
		public boolean onTransact(int token, Parcel data, Parcel reply, int flags) throws RemoteException {

			switch (token) {
				// Answers the standard descriptor query with DESCRIPTOR. No enforceInterface is
				// done here because this request carries no interface token.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_registerCallback: {
					// enforceInterface reads the token the proxy wrote first and throws
					// SecurityException if it does not match DESCRIPTOR, so the method is never
					// called on a mismatched request.
					data.enforceInterface(DESCRIPTOR);
					// A remote callback becomes a new CallbackProxy on every call, so the objects
					// seen by registerCallback and unregisterCallback differ. Implementations
					// should match callbacks through asBinder() rather than by reference.
					registerCallback(ISoundCloudPlayerCallback.CallbackStub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unregisterCallback: {
					data.enforceInterface(DESCRIPTOR);
					unregisterCallback(ISoundCloudPlayerCallback.CallbackStub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setDataSource: {
					data.enforceInterface(DESCRIPTOR);
					Uri arg0;
					// Mirrors the proxy's flag: 0 means the caller passed null and no Uri follows;
					// any other value means a Uri follows in the parcel.
					if (0 != data.readInt()) {
						arg0 = Uri.CREATOR.createFromParcel(data);
					} else {
						arg0 = null;
					}
					setDataSource(arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setVolume: {
					data.enforceInterface(DESCRIPTOR);
					// The float is read at the position where PlayerProxy.setVolume wrote it,
					// right after the token.
					float arg0 = data.readFloat();
					setVolume(arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setRepeatMode: {
					data.enforceInterface(DESCRIPTOR);
					int arg0 = data.readInt();
					setRepeatMode(arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setShuffleMode: {
					data.enforceInterface(DESCRIPTOR);
					int arg0 = data.readInt();
					setShuffleMode(arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_resume: {
					data.enforceInterface(DESCRIPTOR);
					resume();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_pause: {
					data.enforceInterface(DESCRIPTOR);
					pause();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_seekTo: {
					data.enforceInterface(DESCRIPTOR);
					int arg0 = data.readInt();
					seekTo(arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_reset: {
					data.enforceInterface(DESCRIPTOR);
					reset();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_stop: {
					data.enforceInterface(DESCRIPTOR);
					stop();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getCurrentPosition: {
					data.enforceInterface(DESCRIPTOR);
					int ret = getCurrentPosition();
					reply.writeNoException();
					// The result follows the no-exception header, matching the proxy's
					// readException then readInt.
					reply.writeInt(ret);
					return true;
				}
				case TRANSACTION_getDuration: {
					data.enforceInterface(DESCRIPTOR);
					int ret = getDuration();
					reply.writeNoException();
					reply.writeInt(ret);
					return true;
				}
				case TRANSACTION_getState: {
					data.enforceInterface(DESCRIPTOR);
					int ret = getState();
					reply.writeNoException();
					reply.writeInt(ret);
					return true;
				}
				case TRANSACTION_getAudioSessionId: {
					data.enforceInterface(DESCRIPTOR);
					int ret = getAudioSessionId();
					reply.writeNoException();
					reply.writeInt(ret);
					return true;
				}
				case TRANSACTION_isPlaying: {
					data.enforceInterface(DESCRIPTOR);
					boolean ret = isPlaying();
					reply.writeNoException();
					// For example, a true result is written as 1, and PlayerProxy.isPlaying turns
					// the nonzero value back into true.
					reply.writeInt((ret) ? 1 : 0);
					return true;
				}
				case TRANSACTION_isLoaded: {
					data.enforceInterface(DESCRIPTOR);
					boolean ret = isLoaded();
					reply.writeNoException();
					reply.writeInt((ret) ? 1 : 0);
					return true;
				}
				case TRANSACTION_isInPlaybackState: {
					data.enforceInterface(DESCRIPTOR);
					boolean ret = isInPlaybackState();
					reply.writeNoException();
					reply.writeInt((ret) ? 1 : 0);
					return true;
				} default: {
					break;
				}
			}

			// Unknown codes go to Binder.onTransact, which handles the framework's reserved codes
			// and returns false for the rest.
			return super.onTransact(token, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Class used to perform binder transaction
		 * Forwards each call to the remote binder.
		 */
		public static class PlayerProxy implements ISoundCloudPlayer {
		    //reference to binder 
			public IBinder remote;
			/**
			 * Stores the binder on which every method of this proxy transacts.
			 */
			public PlayerProxy(IBinder binder) {
				this.remote = binder;
			}

			@Override
			public IBinder asBinder() {
				// Returns the wrapped remote binder, so sending this proxy on through Binder
				// passes the original remote object, not a wrapper.
				return this.remote;
			}	

			@Override
			public void setDataSource(Uri path) throws RemoteException {
				// Both parcels come from Android's pool. The finally block returns them even when
				// transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// The token must be written first, because onTransact's enforceInterface reads
					// it before any argument.
					data.writeInterfaceToken(DESCRIPTOR);
					// A null path writes only 0. A non-null path writes 1 and then the Uri, which
					// the stub reads back with Uri.CREATOR.
					if (path != null) {
						data.writeInt(1);
						path.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					if (!this.remote.transact(TRANSACTION_setDataSource, data, reply, NO_CODE)) {}
					// Rethrows an exception the service wrote into the reply; otherwise it
					// consumes the no-exception header.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setVolume(float volume) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The only argument after the token, read back by readFloat in the stub.
					data.writeFloat(volume);
					if (!this.remote.transact(TRANSACTION_setVolume, data, reply, NO_CODE)) {}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setRepeatMode(int mode) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The mode int is passed unchanged; its meaning is left to the service
					// implementation.
					data.writeInt(mode);
					if (!this.remote.transact(TRANSACTION_setRepeatMode, data, reply, NO_CODE)) {}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setShuffleMode(int mode) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(mode);
					if (!this.remote.transact(TRANSACTION_setShuffleMode, data, reply, NO_CODE)) {}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void reset() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!this.remote.transact(TRANSACTION_reset, data, reply, NO_CODE)) {}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void stop() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!this.remote.transact(TRANSACTION_stop, data, reply, NO_CODE)) {}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void resume() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!this.remote.transact(TRANSACTION_resume, data, reply, NO_CODE)) {}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void pause() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!this.remote.transact(TRANSACTION_pause, data, reply, NO_CODE)) {}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void seekTo(int msec) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The position is sent as a plain int after the token.
					data.writeInt(msec);
					if (!this.remote.transact(TRANSACTION_seekTo, data, reply, NO_CODE)) {}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getState() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!this.remote.transact(TRANSACTION_getState, data, reply,
							NO_CODE)) {}
					reply.readException();
					// Reads the int the stub wrote after its no-exception header; the two reads
					// must stay in this order.
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getDuration() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!this.remote.transact(TRANSACTION_getDuration, data, reply, NO_CODE)) {}
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getCurrentPosition() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!this.remote.transact(TRANSACTION_getCurrentPosition, data, reply, NO_CODE)) {}
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getAudioSessionId() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!this.remote.transact(TRANSACTION_getAudioSessionId, data, reply, NO_CODE)) {}
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isPlaying() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!this.remote.transact(TRANSACTION_isPlaying, data, reply, NO_CODE)) {}
					reply.readException();
					// Decodes the stub's 1 or 0, treating any nonzero value as true.
					return (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isLoaded() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!this.remote.transact(TRANSACTION_isLoaded, data, reply, NO_CODE)) {}
					reply.readException();
					return (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isInPlaybackState() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (!this.remote.transact(TRANSACTION_isInPlaybackState, data, reply, NO_CODE)) {}
					reply.readException();
					return (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void registerCallback(ISoundCloudPlayerCallback cb) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null callback sends a null binder, which the stub's asInterface turns back
					// into null.
					data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
					if (!this.remote.transact(TRANSACTION_registerCallback, data, reply, NO_CODE)) {}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void unregisterCallback(ISoundCloudPlayerCallback cb) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The same binder is sent as at registration, so the service can match the two
					// through asBinder().
					data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
					if (!this.remote.transact(TRANSACTION_unregisterCallback,
							data, reply, NO_CODE)) {}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}

	}

}
