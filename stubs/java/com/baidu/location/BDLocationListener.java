// Plain stand-in for Baidu's location SDK (com.baidu.location): the listener of a location client.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
