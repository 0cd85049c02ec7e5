// Stand-in for the VPN SDK (no registry here serves the real one): settings of a VPN session.
package com.anchorfree.sdk;

import com.anchorfree.sdk.k7.a_2;

import java.util.ArrayList;
import java.util.List;

public class SessionConfig {
    String reason;
    List<String> transports = new ArrayList<>();
    String transport;
    String country = "";
    a_2 rule;

    public static class b_2 {
        private final SessionConfig config = new SessionConfig();

        public b_2 t(String reason) {
            config.reason = reason;
            return this;
        }

        public b_2 v(List<String> transports) {
            config.transports = new ArrayList<>(transports);
            return this;
        }

        public b_2 u(String transport) {
            config.transport = transport;
            return this;
        }

        /** Country code; "" for the optimal (first) country. */
        public b_2 w(String country) {
            config.country = country;
            return this;
        }

        public b_2 o(a_2 rule) {
            config.rule = rule;
            return this;
        }

        public SessionConfig p() {
            return config;
        }
    }
}
