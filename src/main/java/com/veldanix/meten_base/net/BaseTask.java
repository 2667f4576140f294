/*
 * A handle a caller uses to cancel a running request.
 */
package com.veldanix.meten_base.net;

public interface BaseTask {
    void cancel();
}
