// Stand-in for the VPN SDK (no registry here serves the real one): a traffic rule (blocked domains).
package com.anchorfree.sdk.k7;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final List<String> domains;

    private a_2(List<String> domains) {
        this.domains = new ArrayList<>(domains);
    }

    public static class c_2 {
        public static c_2 a() {
            return new c_2();
        }

        /** A rule blocking these domains ("*" prefix: subdomains too). */
        public a_2 b(List<String> domains) {
            return new a_2(domains);
        }
    }

    @Override
    public String toString() {
        return "block" + domains;
    }
}
