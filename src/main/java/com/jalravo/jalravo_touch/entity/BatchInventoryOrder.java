package com.jalravo.jalravo_touch.entity;

import java.util.List;

/**
 * One inventory order in a batch. Supplier is a nested object and purchases are a nested list.
 * Every other value, including dates and the invoice number, is a plain string that this class
 * does not check.
 */
public class BatchInventoryOrder {
	
	private String OrderId;
	/**
	 * The setter keeps the given InventorySupplier reference, so later changes to that object show
	 * through getSupplier.
	 */
	private InventorySupplier Supplier;
	private String PurchasedDate;
	private String DueDate;
	private String InvoiceNo;
	private String Status;
	private String Type;
	private String CreatedOn;
	private String ModifiedOn;
	private String CreatedBy;
	private String ModifiedBy;
	/**
	 * OrderMappingId is a separate field from OrderId, and setting one never changes the other.
	 */
	private String OrderMappingId;
	/**
	 * Stored and returned by reference. It is null until set, which callers must handle apart from
	 * an empty list.
	 */
	private List<InventoryPurchaseModel> InventoryPurchaseModelList;
	
	/**
	 * TransectionStatus and ErrorMessage sit on the order itself, so each order in a batch carries
	 * its own status and message.
	 */
	private String TransectionStatus;
	private String ErrorMessage;
	
	/**
	 * @return the orderId
	 */
	public String getOrderId() {
		return OrderId;
	}
	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	/**
	 * @return the supplier
	 */
	public InventorySupplier getSupplier() {
		return Supplier;
	}
	/**
	 * @param supplier the supplier to set
	 */
	public void setSupplier(InventorySupplier supplier) {
		Supplier = supplier;
	}
	/**
	 * @return the purchasedDate
	 */
	public String getPurchasedDate() {
		return PurchasedDate;
	}
	/**
	 * @param purchasedDate the purchasedDate to set
	 */
	public void setPurchasedDate(String purchasedDate) {
		PurchasedDate = purchasedDate;
	}
	/**
	 * @return the dueDate
	 */
	public String getDueDate() {
		return DueDate;
	}
	/**
	 * @param dueDate the dueDate to set
	 */
	public void setDueDate(String dueDate) {
		DueDate = dueDate;
	}
	/**
	 * @return the invoiceNo
	 */
	public String getInvoiceNo() {
		return InvoiceNo;
	}
	/**
	 * @param invoiceNo the invoiceNo to set
	 */
	public void setInvoiceNo(String invoiceNo) {
		InvoiceNo = invoiceNo;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return Status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		Status = status;
	}
	
	/**
	 * @return the type
	 */
	public String getType() {
		return Type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		Type = type;
	}
	
	/**
	 * @return the createdOn
	 */
	public String getCreatedOn() {
		return CreatedOn;
	}
	/**
	 * @param createdOn the createdOn to set
	 */
	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}
	/**
	 * @return the modifiedOn
	 */
	public String getModifiedOn() {
		return ModifiedOn;
	}
	/**
	 * @param modifiedOn the modifiedOn to set
	 */
	public void setModifiedOn(String modifiedOn) {
		ModifiedOn = modifiedOn;
	}
	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return CreatedBy;
	}
	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}
	/**
	 * @return the modifiedBy
	 */
	public String getModifiedBy() {
		return ModifiedBy;
	}
	/**
	 * @param modifiedBy the modifiedBy to set
	 */
	public void setModifiedBy(String modifiedBy) {
		ModifiedBy = modifiedBy;
	}
	
	public String getOrderMappingId() {
		return OrderMappingId;
	}
	public void setOrderMappingId(String orderMappingId) {
		OrderMappingId = orderMappingId;
	}
	public List<InventoryPurchaseModel> getInventoryPurchaseModelList() {
		return InventoryPurchaseModelList;
	}
	public void setInventoryPurchaseModelList(
			List<InventoryPurchaseModel> inventoryPurchaseModelList) {
		InventoryPurchaseModelList = inventoryPurchaseModelList;
	}
	public String getTransectionStatus() {
		return TransectionStatus;
	}
	public void setTransectionStatus(String transectionStatus) {
		TransectionStatus = transectionStatus;
	}
	public String getErrorMessage() {
		return ErrorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

}
