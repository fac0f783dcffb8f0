// Stand-in for the Baidu Location SDK's BDAbstractLocationListener: the class form of a location
// listener that LocationClient accepts like a BDLocationListener.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
