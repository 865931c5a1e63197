/*
 * Binder interface with three remote calls that may each throw RemoteException: fetch a version
 * string, pass a latitude/longitude pair, and send a keep-alive signal.
 */
package com.calvivik.main;

import android.os.IInterface;
import android.os.RemoteException;

public interface LocaltionInterface extends IInterface {

    String getVersion() throws RemoteException;

    void changeLocation(double lat, double lng) throws RemoteException;

    void sendKeepLive() throws RemoteException;

}
