/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.rennenor.videochat.stats.network;

public class NetworkConfigEvent {
}
