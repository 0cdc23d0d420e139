/*
 * Lambda-friendly callback taking an item position, a liked flag and the eid.
 */
package com.brariZo.listener;

@FunctionalInterface
public interface LikeEventArticleListener {
    void likeEvent(int position, boolean isLiked, String eid);
}
