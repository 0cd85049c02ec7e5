// Stand-in for the VPN SDK (no registry here serves the real one): base VPN exception.
package c.a.i.p;

public class o extends Exception {
    public o(String message) {
        super(message);
    }
}
