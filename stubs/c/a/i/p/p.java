// Stand-in for the VPN SDK (no registry here serves the real one): VPN permission request canceled.
package c.a.i.p;

public class p extends o {
    public p(String message) {
        super(message);
    }
}
