/*
 * Forwards a click on the fourth favorite slot to FavoritesPopup.onFavoriteApp4Click, casting the
 * stored Object target on each click.
 */
package com.brariZo.favourites;

import android.view.View;

final class FavoriteAppClickListener4 implements View.OnClickListener {
   private final Object target;

   private final void callTarget(View view) {
      ((FavoritesPopup)this.target).onFavoriteApp4Click(view);
   }

   public FavoriteAppClickListener4(Object target) {
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      this.callTarget(view);
   }
}
