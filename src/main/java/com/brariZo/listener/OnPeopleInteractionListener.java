/*
 * Single-method click callback for a people item, given its position and the clicked View.
 */
package com.brariZo.listener;

import android.view.View;

@FunctionalInterface
public interface OnPeopleInteractionListener {
    void onPeopleItemClick(int position, View view);
}
