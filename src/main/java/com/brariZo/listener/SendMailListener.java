/*
 * Single-method callback, usable as a lambda, taking a mail string and event id.
 */
package com.brariZo.listener;

@FunctionalInterface
public interface SendMailListener {
    void sendMail(String mail, String eventId);
}
