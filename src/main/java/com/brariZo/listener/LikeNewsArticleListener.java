/*
 * Lambda-friendly callback taking an item position, a liked flag and the nid.
 */
package com.brariZo.listener;

@FunctionalInterface
public interface LikeNewsArticleListener {
    void likeNews(int position, boolean isLiked, String nid);
}
