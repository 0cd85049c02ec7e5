// Stand-in for the VPN SDK (no registry here serves the real one): network error.
package c.a.i.p;

public class i_2 extends o {
    public i_2(String message) {
        super(message);
    }
}
