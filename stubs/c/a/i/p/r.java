// Stand-in for the VPN SDK (no registry here serves the real one): VPN permission revoked.
package c.a.i.p;

public class r extends o {
    public r(String message) {
        super(message);
    }
}
