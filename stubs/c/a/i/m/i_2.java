// Stand-in for the VPN SDK (no registry here serves the real one): traffic listener, told the session's sent and received byte counters.
package c.a.i.m;

public interface i_2 {
    void T(long tx, long rx);
}
