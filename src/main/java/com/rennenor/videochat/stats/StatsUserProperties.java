/*
 * Contract for attaching an id, flags, and named or incremented properties to the current
 * analytics user.
 */
package com.rennenor.videochat.stats;

public interface StatsUserProperties {
    void setUserId(Long userId);

    void setUserFlag(String flagName);
    void setUserProperty(String name, Object value);
    void incrementUserProperty(String name, int val);
}
