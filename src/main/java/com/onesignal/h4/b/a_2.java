package com.onesignal.h4.b;

/**
 * An influence id together with the channel it belongs to.
 */
public class a_2 {

    private final com.onesignal.f4.c.b_2 channel;
    private final String influenceId;

    /**
     * Both values are stored exactly as given; neither is checked for null.
     */
    public a_2(
        String influenceId,
        com.onesignal.f4.c.b_2 channel) {
        this.influenceId = influenceId;
        this.channel = channel;
    }

    /**
     * The id of influence
     */
    public String b() {
        return this.influenceId;
    }

    /**
     * The channel of influence
     */
    public com.onesignal.f4.c.b_2 a() {
        return this.channel;
    }
}
