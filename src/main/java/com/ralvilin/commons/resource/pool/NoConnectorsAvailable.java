/*
 * Checked exception that RoundRobinConnectorPool.get throws when a full pass finds no Connected
 * connector.
 */
package com.ralvilin.commons.resource.pool;

public class NoConnectorsAvailable extends Exception {
}
