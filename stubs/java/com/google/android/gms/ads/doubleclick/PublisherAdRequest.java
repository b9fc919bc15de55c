/*
 * Stand-in for play-services ads (not served): an ad request and its builder.
 */
package com.google.android.gms.ads.doubleclick;

import java.util.ArrayList;
import java.util.List;

public final class PublisherAdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    final List<String> testDevices;

    private PublisherAdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class Builder {
        private final List<String> _testDevices = new ArrayList<String>();

        public Builder addTestDevice(String deviceId) {
            _testDevices.add(deviceId);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(new ArrayList<String>(_testDevices));
        }
    }
}
