/*
 * Serializable product record whose fields are public strings apart from a picture list and a
 * check flag; the no-argument constructor leaves description and colour id null while the other
 * strings start empty.
 */
package com.torbetra.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class Saree implements Serializable {

	public String ProductID = "";
	public String ProductName = "";
	public String ProductCode = "";
	public String s_small_image = "";
	public ArrayList<String> ProductPictures = new ArrayList<String>();
	public String ProductOfferText = "";
	public String ProductIsNew = "";
	public String ProductPrice = "";
	public String ProductCategoryID = "";
	public String ProductDescription;
	public String ProductColorID;
	public boolean isChecked = false;

	public Saree() {
		super();
	}

	public Saree(String productID, String productName, String productCode,
			String s_small_image, ArrayList<String> productPictures,
			String productOfferText, String productIsNew, String productPrice,
			String productCategoryID, String productDescription, String productColorID) {
		super();
		ProductID = productID;
		ProductName = productName;
		ProductCode = productCode;
		this.s_small_image = s_small_image;
		// Stores the caller's list itself, so the caller and this object share one picture list.
		ProductPictures = productPictures;
		ProductOfferText = productOfferText;
		ProductIsNew = productIsNew;
		ProductPrice = productPrice;
		ProductCategoryID = productCategoryID;
		ProductDescription = productDescription;
		ProductColorID = productColorID;
		// The check flag always starts false here, whatever state the caller has.
		isChecked = false;
	}

}
