/*
 * An empty interface: it declares no constants or methods to implement.
 */
package com.callatra.sdk.lib.core;

public interface SkylineSDKCode {
}
