// Stand-in for the Baidu location SDK's LocationClientOption: the options are kept, nothing reads them.
package com.baidu.location;

public class LocationClientOption {

    private int scanSpan;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
