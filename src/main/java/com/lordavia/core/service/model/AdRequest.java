/*
 * Immutable options that only Builder.build() can create, since the constructor is private. A
 * timeout that was never set builds as 0, and each build() makes a new instance.
 */
package com.lordavia.core.service.model;

/**
 * Options of one ad request.
 */
public class AdRequest {
    private final long timeout;

    private AdRequest(long timeout) {
        this.timeout = timeout;
    }

    public static class Builder {
        private long timeout;

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(timeout);
        }
    }
}
