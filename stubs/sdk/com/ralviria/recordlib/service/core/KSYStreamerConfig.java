// Stand-in for the streamer SDK's configuration (com.ralviria.recordlib.service.core), a renamed SDK that
// no registry serves: what the app sets through the Builder, read by KSYStreamer. Settings that only an
// encoder would use are taken and dropped, since nothing is encoded here.
package com.ralviria.recordlib.service.core;

public class KSYStreamerConfig {
    public enum ENCODE_METHOD {
        SOFTWARE
    }

    String url;
    int frameRate = 15;
    int initVideoBitrate = 500;
    int audioBitrate = 48;
    int videoResolution;
    boolean defaultLandscape;
    boolean muteAudio;

    public static class Builder {
        private final KSYStreamerConfig c = new KSYStreamerConfig();

        public Builder setmUrl(String url) { c.url = url; return this; }

        public Builder setFrameRate(int fps) { c.frameRate = fps; return this; }

        public Builder setMaxAverageVideoBitrate(int kbps) { return this; }

        public Builder setMinAverageVideoBitrate(int kbps) { return this; }

        public Builder setInitAverageVideoBitrate(int kbps) { c.initVideoBitrate = kbps; return this; }

        public Builder setAudioBitrate(int kbps) { c.audioBitrate = kbps; return this; }

        /** 0: 360p, 1: 480p, 2: 540p, 3: 720p. */
        public Builder setVideoResolution(int resolution) { c.videoResolution = resolution; return this; }

        public Builder setEncodeMethod(ENCODE_METHOD method) { return this; }

        public Builder setAppId(String appId) { return this; }

        public Builder setAccessKey(String accessKey) { return this; }

        public Builder setSampleAudioRateInHz(int hz) { return this; }

        public Builder setEnableStreamStatModule(boolean enable) { return this; }

        public Builder setDefaultLandscape(boolean landscape) { c.defaultLandscape = landscape; return this; }

        public Builder setMuteAudio(boolean mute) { c.muteAudio = mute; return this; }

        public Builder setFrontCameraMirror(boolean mirror) { return this; }

        public Builder setManualFocus(boolean manual) { return this; }

        public KSYStreamerConfig build() {
            return c;
        }
    }
}
