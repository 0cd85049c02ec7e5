// Stand-in for the VPN SDK (no registry here serves the real one): hydra transport exception.
package com.anchorfree.vpnsdk.transporthydra;

import c.a.i.p.s;

public class k_2 extends s {
    public k_2(String message, int code) {
        super(message, code);
    }
}
