/*
 * An empty interface that declares no methods, so implementing it requires nothing.
 */
package com.quarorex.beststitcher.requests.api;

public interface ApiService {
}
