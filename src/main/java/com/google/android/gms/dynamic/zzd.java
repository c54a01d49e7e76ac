/*
 * Defines a Binder interface under the IObjectWrapper descriptor: zza is the local stub that
 * registers itself under that descriptor, and zzfe turns any IBinder into a zzd, returning the
 * in-process object when the binder has one and otherwise a zza_2 proxy that only hands back the
 * binder.
 */
package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface zzd extends IInterface {
   public abstract static class zza extends Binder implements zzd {
      public zza() {
         this.attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
      }

      /**
       * Returns null for a null binder; queryLocalInterface finds an object only when the binder
       * lives in this process, so a remote binder always ends up wrapped.
       */
      public static zzd zzfe(IBinder binder) {
         zzd wrapper;
         if(binder == null) {
            wrapper = null;
         } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if(local != null && local instanceof zzd) {
               wrapper = (zzd)local;
            } else {
               wrapper = new zza_2(binder);
            }
         }

         return wrapper;
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean handled;
         switch(code) {
         // Interface transaction: answer with the descriptor
         case 1598968902:
            reply.writeString("com.google.android.gms.dynamic.IObjectWrapper");
            handled = true;
            break;
         default:
            // Any other code falls back to Binder's default handling.
            handled = super.onTransact(code, data, reply, flags);
         }

         return handled;
      }

      static class zza_2 implements zzd {
         private IBinder a;

         zza_2(IBinder a) {
            this.a = a;
         }

         @Override
         public IBinder asBinder() {
            return this.a;
         }
      }
   }
}
