package com.brariZo.util;

import android.content.DialogInterface;

final class MHSPopupFirstClickListener implements DialogInterface.OnClickListener {
   private final Object popup;

   /**
    * Forwards to the popup's lambda$1 handler; a non-MHSPopup argument fails with
    * ClassCastException only at click time.
    */
   private final void dispatchClick(DialogInterface dialog, int which) {
      ((MHSPopup)popup)._lambda$_com_brariZo_util_MHSPopup_lambda$1(dialog,  which);
   }

   public MHSPopupFirstClickListener(Object popup) {
      this.popup = popup;
   }

   @Override
   public final void onClick(DialogInterface dialog,int which) {
      dispatchClick(dialog,which);
   }
}
