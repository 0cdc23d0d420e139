/*
 * Single-method callback, usable as a lambda, signalling that news details were cached.
 */
package com.brariZo.listener;

@FunctionalInterface
public interface CacheNewsDetailListener {
    void cachedNewsDetails();
}
