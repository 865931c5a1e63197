/*
 * Binder interface with a single remote call that passes a latitude and longitude pair.
 */
package com.dralera.binder;

import android.os.IInterface;
import android.os.RemoteException;

public interface ILocationAidlInterface extends IInterface {
    void setLocation(double latitude, double longitude) throws RemoteException;
}
