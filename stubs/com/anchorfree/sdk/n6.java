// Stand-in for the VPN SDK (no registry here serves the real one): info on the connected session.
package com.anchorfree.sdk;

import java.util.List;
import java.util.Map;

public class n6 {
    private final String country;
    private final Connection connection;

    public n6(String country, String serverIp) {
        this.country = country;
        this.connection = new Connection(serverIp);
    }

    public Connection b() {
        return connection;
    }

    /** The session's country code. */
    public String c() {
        return country;
    }

    public static class Connection {
        private final String serverIp;

        Connection(String serverIp) {
            this.serverIp = serverIp;
        }

        /** The servers in use, e.g. [{ip=[127.0.0.2]}]. */
        public List<Map<String, List<String>>> o() {
            return List.of(Map.of("ip", List.of(serverIp)));
        }
    }
}
