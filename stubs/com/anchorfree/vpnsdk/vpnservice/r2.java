// Stand-in for the VPN SDK (no registry here serves the real one): VPN state.
package com.anchorfree.vpnsdk.vpnservice;

public enum r2 {
    IDLE, CONNECTING_VPN, CONNECTING_CREDENTIALS, CONNECTING_PERMISSIONS, CONNECTED, PAUSED
}
