// Stand-in for the VPN SDK (no registry here serves the real one): VPN notification settings.
package com.anchorfree.sdk;

public class NotificationConfig {
    String title;
    String channelId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final NotificationConfig config = new NotificationConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder channelId(String channelId) {
            config.channelId = channelId;
            return this;
        }

        public NotificationConfig build() {
            return config;
        }
    }
}
