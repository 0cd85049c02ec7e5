// Stand-in for the VPN SDK (no registry here serves the real one): remaining traffic.
package com.anchorfree.partner.api.i;

public class e_2 {
    private final long used;
    private final long limit;

    /** used: bytes sent and received in the session; limit: allowed bytes, 0 for no limit. */
    public e_2(long used, long limit) {
        this.used = used;
        this.limit = limit;
    }

    /** The limit in bytes (0 when unlimited). */
    public long a() {
        return limit;
    }

    /** Bytes used. */
    public long b() {
        return used;
    }

    /** True when there is no limit. */
    public boolean c() {
        return limit <= 0;
    }
}
