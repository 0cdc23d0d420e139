/*
 * Location row callbacks: one gets the location text, one the details, each with the position.
 */
package com.brariZo.listener;

public interface LocationItemClickListener {
    void onLocationClick(int position, String location);

    void onMoreClick(int position, String details);
}
