/*
 * Two no-argument callbacks for a confirmation popup, one to save, one to cancel.
 */
package com.brariZo.listener;

public interface ConfirmPopupListener {

    void save();

    void cancel();

}
