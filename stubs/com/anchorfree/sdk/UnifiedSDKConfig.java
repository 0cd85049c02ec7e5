// Stand-in for the VPN SDK (no registry here serves the real one): SDK options (none here).
package com.anchorfree.sdk;

public class UnifiedSDKConfig {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public UnifiedSDKConfig a() {
            return new UnifiedSDKConfig();
        }
    }
}
