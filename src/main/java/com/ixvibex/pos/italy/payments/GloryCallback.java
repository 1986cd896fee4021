package com.ixvibex.pos.italy.payments;

/**
 * Gets the reply to a change request, or null when the machine did not answer.
 */
public interface GloryCallback {
    void manageGloryReply(GloryChangeRequestResponse response);
}
