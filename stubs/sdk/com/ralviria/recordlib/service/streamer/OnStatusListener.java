// Stand-in for the streamer SDK (com.ralviria.recordlib.service.streamer), a renamed SDK that no registry
// serves: status reports (1000 ready, 0 stream opened, negative codes for failures).
package com.ralviria.recordlib.service.streamer;

public interface OnStatusListener {
    void onStatus(int what, int arg1, int arg2, String msg);
}
