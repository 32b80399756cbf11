// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: client options.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    int scanSpan;

    /** With GPS on, fixes are reported as GPS fixes, else as network fixes. */
    public void setOpenGps(boolean open) {
        openGps = open;
    }

    /** Kept only: this stand-in reports the position the run sets, in one frame. */
    public void setCoorType(String type) {
    }

    /** Below 1000 ms one fix per start()/requestLocation(); else one fix every span while started. */
    public void setScanSpan(int ms) {
        scanSpan = ms;
    }
}
