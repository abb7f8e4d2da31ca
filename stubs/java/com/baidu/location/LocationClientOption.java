// Plain stand-in for Baidu's location SDK (com.baidu.location): the settings of a location request.
package com.baidu.location;

public class LocationClientOption {

    private boolean isNeedAddress = true;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }
}
