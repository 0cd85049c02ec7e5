// Stand-in for the VPN SDK (no registry here serves the real one): auth method (only anonymous here).
package com.anchorfree.partner.api.d;

public class a_2 {
    private final String type;

    private a_2(String type) {
        this.type = type;
    }

    public static a_2 a() {
        return new a_2("anonymous");
    }

    public String getType() {
        return type;
    }
}
