// Stand-in for the VPN SDK (no registry here serves the real one): VPN state listener.
package c.a.i.m;

import c.a.i.p.o;
import com.anchorfree.vpnsdk.vpnservice.r2;

public interface f_2 {
    void K0(r2 state);

    void L0(o e);
}
