/*
 * Shared selection state for settings screens that show a checkable list of filter items.
 * categoryFilterArrayList and settingsSelectionList are parallel, index i of one describing the
 * same item as index i of the other, so both must be filled to matching sizes before these methods
 * run. setSavedSelection marks the saved IDs (or the "all" category if none match),
 * initPrevSelectedFilterList then snapshots that state, and isPrevSelectionChanged compares
 * against the snapshot; getSelectedItems turns the current picks into a ";"-separated ID string.
 */
package com.brariZo.account;

import com.brariZo.R;
import com.brariZo.common.BaseActivity;
import com.brariZo.model.SettingsSelection;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSMEUtils;
import com.dorretro.model.FilterDataItem;

import java.util.ArrayList;
import java.util.List;

public class SettingsBaseActivity extends BaseActivity {
    protected static final String TAG = SettingsBaseActivity.class.getSimpleName();
    /**
     * Snapshot taken by initPrevSelectedFilterList; it is appended to, not replaced, so
     * setSavedSelection clears it first.
     */
    private List<Boolean> initialSelectionList = new ArrayList<>();
    private List<FilterDataItem> categoryFilterArrayList = new ArrayList<>();
    private List<SettingsSelection> settingsSelectionList = new ArrayList<>();

    public void clearAllSelection() {
        for (int i = 0; i < this.settingsSelectionList.size(); i++) {
            this.settingsSelectionList.get(i).setItemSelected(false);
        }
    }

    public List<FilterDataItem> getCategoryFilterArrayList() {
        return this.categoryFilterArrayList;
    }

    /**
     * Example: if rows with IDs 3 and 7 are selected, the loop builds "3;7;" and
     * removeLastCharacter is asked to drop the trailing ';'.
     */
    public String getSelectedItems() {
        String selectedItems = "";
        for (int i = 0; i < this.settingsSelectionList.size(); i++) {
            if (this.settingsSelectionList.get(i).getItemSelected()) {
                selectedItems = selectedItems + this.categoryFilterArrayList.get(i).getItemId() + ";";
            }
        }
        return MHSMEUtils.removeLastCharacter(selectedItems, ';');
    }

    public List<SettingsSelection> getSettingsSelectionList() {
        return this.settingsSelectionList;
    }

    public void initPrevSelectedFilterList() {
        for (int i = 0; i < this.settingsSelectionList.size(); i++) {
            this.initialSelectionList.add(this.settingsSelectionList.get(i).getItemSelected());
        }
    }

    /**
     * Selects every row whose ID equals itemId and returns false once any row matched; otherwise
     * returns the flag passed in, so a false result carries through later calls.
     */
    public boolean isNotSelected(boolean isNotsSlected, String itemId) {
        for (int i = 0; i < this.settingsSelectionList.size(); i++) {
            if (this.categoryFilterArrayList.get(i).getItemId().equals(itemId)) {
                this.settingsSelectionList.get(i).setItemSelected(true);
                isNotsSlected = false;
            }
        }
        return isNotsSlected;
    }

    public boolean isPrevSelectionChanged() {
        int i = 0;
        // If the snapshot is shorter than the selection list, for example because
        // initPrevSelectedFilterList was never called, the lookup throws, is logged, and the
        // method reports no change.
        try {
            while (i < this.settingsSelectionList.size()) {
                if (this.settingsSelectionList.get(i).getItemSelected() != this.initialSelectionList.get(i)) {
                    return true;
                }
                i++;
            }
        } catch (Exception e) {
            MHSMELog.error(TAG, e.getMessage(), e);
        }
        return false;
    }

    public void noSelectionCheck() {
        boolean noItemSelected = true;
        for (int i = 0; i < this.settingsSelectionList.size(); i++) {
            if (this.settingsSelectionList.get(i).getItemSelected()) {
                noItemSelected = false;
                break;
            }
        }
        if (noItemSelected) {
            setDefaultFilterValue();
        }
    }

    /**
     * The title match is exact and case-sensitive, unlike the one in setDefaultFilterValue.
     */
    public void removeItemFromFilter(String title) {
        for (int i = 0; i < this.settingsSelectionList.size(); i++) {
            if (this.categoryFilterArrayList.get(i).getTitle().equals(title)) {
                this.settingsSelectionList.get(i).setItemSelected(false);
            }
        }
    }

    public void setCategoryFilterArrayList(List<FilterDataItem> categoryFilterArrayList) {
        this.categoryFilterArrayList = categoryFilterArrayList;
    }

    /**
     * Selects each row whose title equals the category_all string, ignoring case; no row is
     * deselected.
     */
    public void setDefaultFilterValue() {
        String title = getResources().getString(R.string.category_all);
        for (int i = 0; i < this.categoryFilterArrayList.size(); i++) {
            if (this.categoryFilterArrayList.get(i).getTitle().equalsIgnoreCase(title)) {
                this.settingsSelectionList.get(i).setItemSelected(true);
            }
        }
    }

    /**
     * Example: data "3;7" splits into "3" and "7"; if either matches a row the flag turns false
     * and only matching rows are selected, while null data or no match selects the "all" row.
     * Existing selections are not cleared here.
     */
    public void setSavedSelection(String data) {
        this.initialSelectionList.clear();
        boolean isDefaultSelected = true;
        if (data != null) {
            for (String id : data.split(";")) {
                isDefaultSelected = isNotSelected(isDefaultSelected, id);
            }
        }
        if (isDefaultSelected) {
            setDefaultFilterValue();
        }
    }
}
