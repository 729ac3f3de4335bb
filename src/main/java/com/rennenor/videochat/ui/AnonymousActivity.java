package com.rennenor.videochat.ui;

/**
 * Marker interface for activities.
 */
public interface AnonymousActivity {}
