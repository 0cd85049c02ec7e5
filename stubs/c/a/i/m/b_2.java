// Stand-in for the VPN SDK (no registry here serves the real one): result callback.
package c.a.i.m;

import c.a.i.p.o;

public interface b_2<T> {
    void a(o e);

    void b(T result);
}
