package app.vpn.core;

/**
 * App-wide settings of the VPN screens.
 */
public class AppConfig {

    /**
     * Whether the user has the VIP servers; the VIP list reads it.
     */
    public static boolean isVip;
}
