/*
 * Single-method item click callback with position, clicked View, an id and an interestOrLike flag.
 */
package com.brariZo.listener;

import android.view.View;

@FunctionalInterface
public interface OnItemInteractionListener {
    void onItemClick(int position, View view, String id, boolean interestOrLike);
}
