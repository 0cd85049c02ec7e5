// Stand-in for the VPN SDK (no registry here serves the real one): the signed-in user.
package com.anchorfree.partner.api.i;

public class f_2 {
    private final String carrierId;
    private final String authType;

    public f_2(String carrierId, String authType) {
        this.carrierId = carrierId;
        this.authType = authType;
    }

    @Override
    public String toString() {
        return authType + "@" + carrierId;
    }
}
