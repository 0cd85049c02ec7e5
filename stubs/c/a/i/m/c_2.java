// Stand-in for the VPN SDK (no registry here serves the real one): completion callback.
package c.a.i.m;

import c.a.i.p.o;

public interface c_2 {
    void a(o e);

    void complete();
}
