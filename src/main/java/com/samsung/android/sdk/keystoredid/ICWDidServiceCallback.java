/*
 * Defines a one-way Binder callback that carries a request code, an op code, a result code and two
 * optional Bundles. Proxy flattens a call into a Parcel and sends it without waiting for a reply.
 * On the receiving side, Stub.onTransact reads the same fields in the same order and hands them to
 * the implementer's onResponse. asInterface returns the local object when caller and
 * implementation share a process, and otherwise wraps the binder in a Proxy.
 */
package com.samsung.android.sdk.keystoredid;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICWDidServiceCallback extends IInterface
{
  void onResponse(int requestCode, int opCode, int resultCode, Bundle result, Bundle extras) throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements ICWDidServiceCallback
  {
    private static final String DESCRIPTOR = "com.samsung.android.sdk.keystoredid.ICWDidServiceCallback";
    /**
     * Code 1 is used both by Proxy's transact call and by the dispatch in onTransact, so the two
     * must stay equal.
     */
    public static final int TRANSACTION_onResponse = 1;
    
    public Stub()
    {
      attachInterface(this, "com.samsung.android.sdk.keystoredid.ICWDidServiceCallback");
    }
    
    public static ICWDidServiceCallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.samsung.android.sdk.keystoredid.ICWDidServiceCallback");
      if ((localInterface != null) && ((localInterface instanceof ICWDidServiceCallback))) {
        return (ICWDidServiceCallback)localInterface;
      }
      return new Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      // Codes other than 1 and 1598968902 go to Binder's default handling. 1598968902 is the
      // framework's interface-descriptor query and is answered with just the descriptor string.
      if (code != 1)
      {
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
        reply.writeString("com.samsung.android.sdk.keystoredid.ICWDidServiceCallback");
        return true;
      }
      // enforceInterface rejects parcels whose leading token is not this descriptor, which Proxy
      // writes first.
      data.enforceInterface("com.samsung.android.sdk.keystoredid.ICWDidServiceCallback");
      int requestCode = data.readInt();
      int opCode = data.readInt();
      int resultCode = data.readInt();
      Bundle extras = null;
      Bundle result;
      // Each Bundle is preceded by an int flag: nonzero means a Bundle follows, and zero means
      // null. Reading flags and bodies out of this order would misalign every later field.
      if (data.readInt() != 0) {
        result = Bundle.CREATOR.createFromParcel(data);
      } else {
        result = null;
      }
      if (data.readInt() != 0) {
        extras = Bundle.CREATOR.createFromParcel(data);
      }
      // No reply is written, because Proxy sends this transaction one-way with a null reply
      // parcel.
      onResponse(requestCode, opCode, resultCode, result, extras);
      return true;
    }
    
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
      throw (T) thrown;
    }
    
    public static class Proxy
      implements ICWDidServiceCallback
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
      
      public String getInterfaceDescriptor()
      {
        return "com.samsung.android.sdk.keystoredid.ICWDidServiceCallback";
      }
      
      public void onResponse(int requestCode, int opCode, int resultCode, Bundle result, Bundle extras)
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.sdk.keystoredid.ICWDidServiceCallback");
          data.writeInt(requestCode);
          data.writeInt(opCode);
          data.writeInt(resultCode);
          if (result != null)
          {
            data.writeInt(1);
            result.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          if (extras != null)
          {
            data.writeInt(1);
            extras.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Flag 1 is IBinder.FLAG_ONEWAY, so transact returns without waiting for the remote
          // onResponse to run.
          mRemote.transact(1, data, null, 1);
          return;
        }
        catch (RemoteException e)
        {
          throw rethrow(e);
        }
        finally
        {
          // The parcel goes back to the pool on every path, including when transact fails.
          data.recycle();
        }
      }
    }
  }
}
