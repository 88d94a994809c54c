/*
 * Defines the Binder interface for wallet calls. checkWallet is a blocking call that returns an
 * optional Bundle. process is one-way and passes an op code, a request Bundle, a request code and
 * extras. Proxy writes each call into a Parcel in a fixed field order, and Stub.onTransact reads
 * the fields back in that order before invoking the implementer. RemoteExceptions are rethrown
 * unchecked, since neither interface method declares them.
 */
package com.samsung.android.sdk.keystoredid;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICWDidWallet extends IInterface
{
  Bundle checkWallet(int requestCode);
  
  void process(int opCode, Bundle request, int requestCode, Bundle extras);
  
  public static abstract class Stub
    extends Binder
    implements ICWDidWallet
  {
    private static final String DESCRIPTOR = "com.samsung.android.sdk.keystoredid.ICWDidWallet";
    /**
     * Codes 1 and 2 must match the values Proxy passes to transact and the branches in onTransact.
     */
    public static final int TRANSACTION_checkWallet = 1;
    public static final int TRANSACTION_process = 2;
    
    public Stub()
    {
      attachInterface(this, "com.samsung.android.sdk.keystoredid.ICWDidWallet");
    }
    
    public static ICWDidWallet asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.samsung.android.sdk.keystoredid.ICWDidWallet");
      if ((localInterface != null) && ((localInterface instanceof ICWDidWallet))) {
        return (ICWDidWallet)localInterface;
      }
      return new Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    {
      if (code != 1)
      {
        if (code != 2)
        {
          // Unknown codes fall to Binder's default handling, and the descriptor query 1598968902
          // returns only the descriptor string.
          if (code != 1598968902) {
            try
            {
              return super.onTransact(code, data, reply, flags);
            }
            catch (RemoteException e)
            {
              throw rethrow(e);
            }
          }
          reply.writeString("com.samsung.android.sdk.keystoredid.ICWDidWallet");
          return true;
        }
        data.enforceInterface("com.samsung.android.sdk.keystoredid.ICWDidWallet");
        // process arrives on the wire in this order: opCode, the request flag and Bundle,
        // requestCode, then the extras flag and Bundle.
        int opCode = data.readInt();
        Bundle request;
        if (data.readInt() != 0) {
          request = Bundle.CREATOR.createFromParcel(data);
        } else {
          request = null;
        }
        int requestCode = data.readInt();
        Bundle extras;
        if (data.readInt() != 0) {
          extras = Bundle.CREATOR.createFromParcel(data);
        } else {
          extras = null;
        }
        process(opCode, request, requestCode, extras);
        return true;
      }
      data.enforceInterface("com.samsung.android.sdk.keystoredid.ICWDidWallet");
      Bundle result = checkWallet(data.readInt());
      // writeNoException must come first so that Proxy's readException finds the status header
      // before the 1 or 0 that marks whether a Bundle follows.
      reply.writeNoException();
      if (result != null)
      {
        reply.writeInt(1);
        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the Bundle as a return
        // value; Proxy writes request Bundles with 0.
        result.writeToParcel(reply, 1);
      }
      else
      {
        reply.writeInt(0);
      }
      return true;
    }
    
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
      throw (T) thrown;
    }
    
    public static class Proxy
      implements ICWDidWallet
    {
      private IBinder mRemote;
      
      public Proxy(IBinder remote)
      {
        mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return mRemote;
      }
      
      public Bundle checkWallet(int requestCode)
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.sdk.keystoredid.ICWDidWallet");
          data.writeInt(requestCode);
          // Flag 0 makes this a blocking call. readException rethrows any exception the remote
          // side reported before the result is parsed.
          mRemote.transact(1, data, reply, 0);
          reply.readException();
          // A zero presence flag yields null, so callers must handle a missing result.
          return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
        finally
        {
          // Both parcels are recycled on every path, including failures.
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.samsung.android.sdk.keystoredid.ICWDidWallet";
      }
      
      public void process(int opCode, Bundle request, int requestCode, Bundle extras)
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.sdk.keystoredid.ICWDidWallet");
          data.writeInt(opCode);
          if (request != null)
          {
            data.writeInt(1);
            request.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          data.writeInt(requestCode);
          if (extras != null)
          {
            data.writeInt(1);
            extras.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Code 2 with flag 1 sends process one-way, so nothing is read back and errors on the
          // remote side are not reported here.
          mRemote.transact(2, data, null, 1);
          return;
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
        finally
        {
          data.recycle();
        }
      }
    }
  }
}
