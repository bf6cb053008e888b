/*
 * Passes the owning viewer's url, username and context to InstabderBase.makeRequest, off the main
 * thread.
 */
package com.torvonex.araclar;

import com.InstabderBase;

class RequestRunnable implements Runnable {

    private final GorselGosterici owner;

    RequestRunnable (GorselGosterici owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        InstabderBase.makeRequest(owner.url, owner.username, owner.ctx);
    }
}
