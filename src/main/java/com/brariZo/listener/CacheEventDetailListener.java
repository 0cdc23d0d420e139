/*
 * Single-method callback, usable as a lambda, signalling that event details were cached.
 */
package com.brariZo.listener;

@FunctionalInterface
public interface CacheEventDetailListener {
    void cachedEventDetails();
}
