/*
 * Holds one product line of a treatment as strings behind getters and setters with no checks: ids
 * for how it was administered, the quarter, the inventory item, its mapping and the treatment
 * reason, plus the quantity. Separate public name fields sit beside the ids.
 */
package com.jalravo.jalravo_touch.entity;

public class TreatmentProduct {

    private String AdministeredId;
    private String QuarterId;
    /**
     * Quantity is stored as text, so no numeric range or format is enforced here.
     */
    private String Quantity;
    private String InventoryItemId;

    public String getProductAdminId() {
		return AdministeredId;
	}

	public void setProductAdminId(String administered) {

		this.AdministeredId = administered;
	}

    public String getProductQuarterId() {
        return QuarterId;
    }

    public void setProductQuarterId(String quarter) {

        this.QuarterId = quarter;
    }

    public String getProductQuantity() {
        return Quantity;
    }

    public void setProductQuantity(String quantity) {

        this.Quantity = quantity;
    }

    public String getProductNameId() {
        return InventoryItemId;
    }

    public void setProductNameId(String inventoryItemId) {

        this.InventoryItemId = inventoryItemId;
    }

    private String InventoryItemMappingId;

    public String getProductNameMappingId() {
        return InventoryItemMappingId;
    }

    public void setProductNameMappingId(String inventoryItemMappingId) {

        this.InventoryItemMappingId = inventoryItemMappingId;
    }

    private String TreatmentReasonId;

    public String getProductReasonId() {
        return TreatmentReasonId;
    }

    public void setProductReasonId(String treatmentId) {

        this.TreatmentReasonId = treatmentId;
    }

    /**
     * These public fields are read and written directly, not through setters, and are independent
     * of the id fields, so changing an id does not update its matching name.
     */
    public String adminName,inventoryName,quarterNmae,unit,reasonName;


}
