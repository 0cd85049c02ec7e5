// Stand-in for the VPN SDK (no registry here serves the real one): client settings.
package com.anchorfree.partner.api;

public class ClientInfo {
    private String host;
    private String carrierId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getHost() {
        return host;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public static class Builder {
        private final ClientInfo info = new ClientInfo();

        public Builder c(String host) {
            info.host = host;
            return this;
        }

        public Builder e(String carrierId) {
            info.carrierId = carrierId;
            return this;
        }

        public ClientInfo d() {
            return info;
        }
    }
}
