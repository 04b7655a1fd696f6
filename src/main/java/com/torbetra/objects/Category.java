/*
 * Serializable holder for a category's id, name and image strings and its sub-categories, whose
 * SubCategory type is also Serializable.
 */
package com.torbetra.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {

	public String CategoryID = "";
	public String CategoryName = "";
	public String CategoryImage = "";

	public ArrayList<SubCategory> subCategotyList = new ArrayList<SubCategory>();

	public Category() {
		super();
	}

	public Category(String categoryID, String categoryName,
			String categoryImage, ArrayList<SubCategory> subCategotyList) {
		super();
		CategoryID = categoryID;
		CategoryName = categoryName;
		CategoryImage = categoryImage;
		// Keeps the caller's list itself rather than a copy, so later changes to that list show
		// here.
		this.subCategotyList = subCategotyList;
	}

}
