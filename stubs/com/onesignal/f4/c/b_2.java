// Stand-in for OneSignal's influence channel type: not served by any registry here.
package com.onesignal.f4.c;

/** The channel an influence came through; nothing here reads it. */
public final class b_2 {
}
