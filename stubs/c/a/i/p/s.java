// Stand-in for the VPN SDK (no registry here serves the real one): transport exception with an error code.
package c.a.i.p;

public class s extends o {
    private final int code;

    public s(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
