/*
 * Holds one selection flag for a settings entry, which stays false until setItemSelected changes
 * it.
 */
package com.brariZo.model;

public class SettingsSelection {
    private boolean isItemSelected = false;

    public boolean getItemSelected()
    {
        return  isItemSelected;
    }

    public void setItemSelected(boolean isItemSelected)
    {
        this.isItemSelected= isItemSelected;
    }

}
