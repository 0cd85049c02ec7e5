// Stand-in for the VPN SDK (no registry here serves the real one): a country the backend serves.
package com.anchorfree.partner.api.f;

public class d_2 {
    private final String code;

    public d_2(String code) {
        this.code = code;
    }

    /** The country code, lower case. */
    public String a() {
        return code;
    }
}
