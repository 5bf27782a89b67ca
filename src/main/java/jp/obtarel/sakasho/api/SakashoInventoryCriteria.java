package jp.obtarel.sakasho.api;

/**
 * A class to specify criteria of inventory search.
 */
public class SakashoInventoryCriteria {
    /**
     * The defaults are: all items, not only unreceived ones, with type ALL (-1) and types null.
     */
    public boolean onlyUnreceived = false;
    public int type = SakashoInventory.InventoryType.ALL;
    /**
     * The types array stays null unless set, and setTypes stores the caller's array by reference.
     */
    public int[] types;
    /**
     * Getter
     * @return onlyUnreceived
     */
    public boolean getOnlyUnreceived() {
        return onlyUnreceived;
    }
    /**
     * Setter. Specify whether get unreceived items only.
     * @param onlyUnreceived onlyUnreceived
     * @return this instance
     */
    public SakashoInventoryCriteria setOnlyUnreceived(boolean onlyUnreceived) {
        this.onlyUnreceived = onlyUnreceived;
        return this;
    }
    /**
     * Getter
     * @return type
     */
    public int getType() {
        return type;
    }
    /**
     * Setter. Specify the inventory type to get.
     * @param type inventory type
     * @return this instance
     */
    public SakashoInventoryCriteria setType(int type) {
        this.type = type;
        return this;
    }
    /**
     * Getter
     * @return types
     */
    public int[] getTypes() {
        return types;
    }
    /**
     * Setter. Specify the inventory types to search.
     * @param types inventory types
     * @return this instance
     */
    public SakashoInventoryCriteria setTypes(int[] types) {
        this.types = types;
        return this;
    }
}
