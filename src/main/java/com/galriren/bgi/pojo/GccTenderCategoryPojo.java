package com.galriren.bgi.pojo;

/**
 * One sector chip of the GCC tender screen: its id and name, the tender count shown beside it
 * ("" when none) and whether it is the selected sector.
 */
public class GccTenderCategoryPojo {

    String catId, catName, catTotalTenderCount;
    boolean catSelected;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatTotalTenderCount() {
        return catTotalTenderCount;
    }

    public void setCatTotalTenderCount(String catTotalTenderCount) {
        this.catTotalTenderCount = catTotalTenderCount;
    }

    public boolean isCatSelected() {
        return catSelected;
    }

    public void setCatSelected(boolean catSelected) {
        this.catSelected = catSelected;
    }
}
