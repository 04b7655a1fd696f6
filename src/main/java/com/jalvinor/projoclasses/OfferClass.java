/*
 * Holds one product offer record as public string fields, each paired with a getter and setter
 * that read or assign it directly, with no checks or conversion. Because the fields are public,
 * callers can skip the accessors; both paths touch the same value.
 */
package com.jalvinor.projoclasses;

public class OfferClass {
	public String ProductID;
	public String ProductCode;
	public String ProductName;
	public String ProductCategoryID;
	public String ProductDescription;
	public String ProductColorID;
	/**
	 * Flags, counts and the price are strings too, so any numeric or yes/no use needs the caller
	 * to parse them; a null or non-numeric value is stored as given.
	 */
	public String ProductIsNew;
	public String ProductCount;
	public String ProductOfferText;
	public String ProductPrice;

	/**
	 * Accessors follow no fixed field order; each pair maps to the field of the same name.
	 */
	public String getProductCount() {
		return ProductCount;
	}
	public void setProductCount(String productCount) {
		ProductCount = productCount;
	}
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		ProductID = productID;
	}
	public String getProductCode() {
		return ProductCode;
	}
	public void setProductCode(String productCode) {
		ProductCode = productCode;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getProductCategoryID() {
		return ProductCategoryID;
	}
	public void setProductCategoryID(String productCategoryID) {
		ProductCategoryID = productCategoryID;
	}
	public String getProductDescription() {
		return ProductDescription;
	}
	public void setProductDescription(String productDescription) {
		ProductDescription = productDescription;
	}
	public String getProductColorID() {
		return ProductColorID;
	}
	public void setProductColorID(String productColorID) {
		ProductColorID = productColorID;
	}
	public String getProductIsNew() {
		return ProductIsNew;
	}
	public void setProductIsNew(String productIsNew) {
		ProductIsNew = productIsNew;
	}
	public String getProductOfferText() {
		return ProductOfferText;
	}
	public void setProductOfferText(String productOfferText) {
		ProductOfferText = productOfferText;
	}
	public String getProductPrice() {
		return ProductPrice;
	}
	public void setProductPrice(String productPrice) {
		ProductPrice = productPrice;
	}
}
