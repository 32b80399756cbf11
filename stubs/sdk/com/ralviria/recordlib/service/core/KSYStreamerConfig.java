// Stand-in for the streamer SDK's configuration (com.ralviria.recordlib.service.core), a renamed SDK that
// no registry serves: what the app sets through the Builder, read by KSYStreamer.
package com.ralviria.recordlib.service.core;

public class KSYStreamerConfig {
    public enum ENCODE_METHOD {
        SOFTWARE
    }

    String url;
    int frameRate = 15;
    int maxVideoBitrate = 800;
    int minVideoBitrate = 200;
    int initVideoBitrate = 500;
    int audioBitrate = 48;
    int videoResolution;
    ENCODE_METHOD encodeMethod = ENCODE_METHOD.SOFTWARE;
    String appId;
    String accessKey;
    int sampleAudioRateInHz = 44100;
    boolean enableStreamStatModule;
    boolean defaultLandscape;
    boolean muteAudio;
    boolean frontCameraMirror;
    boolean manualFocus;

    public static class Builder {
        private final KSYStreamerConfig c = new KSYStreamerConfig();

        public Builder setmUrl(String url) { c.url = url; return this; }

        public Builder setFrameRate(int fps) { c.frameRate = fps; return this; }

        public Builder setMaxAverageVideoBitrate(int kbps) { c.maxVideoBitrate = kbps; return this; }

        public Builder setMinAverageVideoBitrate(int kbps) { c.minVideoBitrate = kbps; return this; }

        public Builder setInitAverageVideoBitrate(int kbps) { c.initVideoBitrate = kbps; return this; }

        public Builder setAudioBitrate(int kbps) { c.audioBitrate = kbps; return this; }

        /** 0: 360p, 1: 480p, 2: 540p, 3: 720p. */
        public Builder setVideoResolution(int resolution) { c.videoResolution = resolution; return this; }

        /** null keeps software encoding, the only method here. */
        public Builder setEncodeMethod(ENCODE_METHOD method) {
            c.encodeMethod = method == null ? ENCODE_METHOD.SOFTWARE : method;
            return this;
        }

        public Builder setAppId(String appId) { c.appId = appId; return this; }

        public Builder setAccessKey(String accessKey) { c.accessKey = accessKey; return this; }

        public Builder setSampleAudioRateInHz(int hz) { c.sampleAudioRateInHz = hz; return this; }

        public Builder setEnableStreamStatModule(boolean enable) { c.enableStreamStatModule = enable; return this; }

        public Builder setDefaultLandscape(boolean landscape) { c.defaultLandscape = landscape; return this; }

        public Builder setMuteAudio(boolean mute) { c.muteAudio = mute; return this; }

        public Builder setFrontCameraMirror(boolean mirror) { c.frontCameraMirror = mirror; return this; }

        public Builder setManualFocus(boolean manual) { c.manualFocus = manual; return this; }

        public KSYStreamerConfig build() {
            return c;
        }
    }
}
