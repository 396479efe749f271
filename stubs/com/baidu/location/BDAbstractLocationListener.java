// Replacement for the Baidu location SDK (a device and a server, not served here): the listener
// that hears each location.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
