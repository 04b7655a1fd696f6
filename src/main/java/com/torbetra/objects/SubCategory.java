/*
 * Serializable pair of id and name for a sub-category, as held in a Category's list; both default
 * to empty strings.
 */
package com.torbetra.objects;

import java.io.Serializable;

public class SubCategory implements Serializable {

	public String CategoryID = "";
	public String CategoryName = "";

	public SubCategory() {
		super();
	}

	public SubCategory(String categoryID, String categoryName) {
		super();
		CategoryID = categoryID;
		CategoryName = categoryName;
	}

}
