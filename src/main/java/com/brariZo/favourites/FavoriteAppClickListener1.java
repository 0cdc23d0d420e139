/*
 * Forwards a click on the first favorite slot to FavoritesPopup.onFavoriteApp1Click, casting the
 * stored Object target on each click.
 */
package com.brariZo.favourites;

import android.view.View;

final class FavoriteAppClickListener1 implements View.OnClickListener {
   private final Object target;

   private final void callTarget(View view) {
      ((FavoritesPopup)this.target).onFavoriteApp1Click(view);
   }

   public FavoriteAppClickListener1(Object target) {
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      this.callTarget(view);
   }
}
