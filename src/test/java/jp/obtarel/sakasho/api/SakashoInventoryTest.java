/*
 * Checks the item-set, inventory, serial-code and lot facades through the request lines the server
 * receives, including how keys are encoded and how criteria become query values. A last test shows
 * which out-of-range digits, empty keys and missing ids each facade refuses, and with which code.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Item sets, inventories, serial codes and the lots. */
public class SakashoInventoryTest extends ContentCalls {

    @Test
    public void itemSetItemsAndAssuredItems() throws Exception {
        // The space in "set 1" is form-encoded and both display digits go as query values; 8 is
        // accepted here, while 9 is refused in the last test.
        sent("GET /v3/item_set/set+1/items?item_probability_display_digit=2&group_key_probability_display_digit=8",
                r -> SakashoItemSet.getItemSetRecord("set 1", 2, 8, r, r));
        sent("GET /v3/item_set/set+1/assured_items?item_probability_display_digit=0&group_key_probability_display_digit=3",
                r -> SakashoItemSet.getItemSetRecordOnlyAssuredItems("set 1", 0, 3, r, r));
    }

    @Test
    public void inventoriesByCriteriaRecordsAndReceive() throws Exception {
        // A fresh criteria sends only_unreceived=false and no type.
        sent("GET /v1/inventories?page=1&ipp=20&only_unreceived=false",
                r -> SakashoInventory.getInventories(1, 20, new SakashoInventoryCriteria(), r, r));
        // With only-unreceived set, the flag drops out of the query, and GIVEN_AS_ACHIEVEMENT is
        // expected as type=109.
        sent("GET /v1/inventories?page=2&ipp=5&type=109",
                r -> SakashoInventory.getInventories(2, 5, new SakashoInventoryCriteria().setOnlyUnreceived(true)
                        .setType(SakashoInventory.InventoryType.GIVEN_AS_ACHIEVEMENT), r, r));
        // With setTypes called after setType(105), only 100 and 111 are sent, comma-joined.
        sent("GET /v1/inventories?page=2&ipp=5&type=100,111",
                r -> SakashoInventory.getInventories(2, 5, new SakashoInventoryCriteria().setOnlyUnreceived(true).setType(105)
                        .setTypes(new int[] { 100, 111 }), r, r));
        // A long id past the int range, 9000000000, reaches the path intact.
        sent("GET /v1/inventories/9000000000,2", r -> SakashoInventory.getInventoryRecords(new long[] { 9000000000L, 2 }, r, r));
        sent("PUT /v1/inventories/4", r -> SakashoInventory.receiveVirtualCurrencyFromInventory(new long[] { 4 }, r, r));
    }

    @Test
    public void serialCodeIsUsed() throws Exception {
        // The slash is percent-encoded and the space form-encoded, keeping the code one segment.
        sent("POST /v1/serial_codes/AB%2FCD+12", r -> SakashoSerialCode.useSerialCode("AB/CD 12", r, r));
    }

    @Test
    public void normalStepUpAndMultiVcStepUpLots() throws Exception {
        sent("GET /v1/normal_lot_product/normal_lot_items/12?quantity=3", r -> SakashoNormalLotProduct.getNormalLotItems(12, 3, r, r));

        sent("GET /v1/step_up_lot", r -> SakashoStepUpLot.getStepUpLotRecords(r, r));
        sent("GET /v3/step_up_lot/lot+1/detail?item_probability_display_digit=8&group_key_probability_display_digit=0",
                r -> SakashoStepUpLot.getStepUpLotDetail("lot 1", 8, 0, r, r));
        // Lot key and group key each take one segment, encoded the same way.
        sent("PUT /v1/step_up_lot/lot+1/g%2F2", r -> SakashoStepUpLot.purchase("lot 1", "g/2", r, r));

        sent("GET /v1/multi_vc_step_up_lot", r -> SakashoMultiVcStepUpLot.getMultiVcStepUpLotRecords(r, r));
        sent("GET /v1/multi_vc_step_up_lot/g+1/detail?item_probability_display_digit=2&group_key_probability_display_digit=4",
                r -> SakashoMultiVcStepUpLot.getMultiVcStepUpLotDetail("g 1", 2, 4, r, r));
        sent("GET /v1/multi_vc_step_up_lot/g+1/assured_items_detail?item_probability_display_digit=1&group_key_probability_display_digit=1",
                r -> SakashoMultiVcStepUpLot.getMultiVcStepUpLotDetailOnlyAssuredItems("g 1", 1, 1, r, r));
        // The third argument, 3, becomes its own last segment.
        sent("PUT /v1/multi_vc_step_up_lot/g+1/item%2F1/3", r -> SakashoMultiVcStepUpLot.purchase("g 1", "item/1", 3, r, r));
    }

    @Test
    public void digitsOutOfRangeAndMissingIdsAreRefused() throws Exception {
        // 9 and -1 fall outside the digits accepted by getItemSetRecord; these and the empty or
        // missing keys and ids get invalid_parameter.
        for (Call call : new Call[] {
                r -> SakashoItemSet.getItemSetRecord("set", 9, 0, r, r),
                r -> SakashoItemSet.getItemSetRecord("set", 0, -1, r, r),
                r -> SakashoItemSet.getItemSetRecordOnlyAssuredItems(null, 0, 0, r, r),
                r -> SakashoInventory.getInventoryRecords(new long[0], r, r),
                r -> SakashoInventory.receiveVirtualCurrencyFromInventory(null, r, r),
                r -> SakashoSerialCode.useSerialCode("", r, r),
                r -> SakashoMultiVcStepUpLot.purchase("g", null, 1, r, r) }) {
            assertEquals("invalid_parameter", refused(call));
        }
        // These get invalid_argument instead, including the same digit 9 passed to
        // getStepUpLotDetail.
        for (Call call : new Call[] {
                r -> SakashoInventory.getInventories(1, 20, null, r, r),
                r -> SakashoStepUpLot.getStepUpLotDetail("lot", 0, 9, r, r),
                r -> SakashoStepUpLot.getStepUpLotDetail("", 0, 0, r, r),
                r -> SakashoStepUpLot.purchase("lot", "", r, r) }) {
            assertEquals("invalid_argument", refused(call));
        }
    }
}
