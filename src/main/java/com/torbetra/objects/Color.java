/*
 * Serializable holder for a colour's id, code and name, plus a selection flag that defaults to
 * false.
 */
package com.torbetra.objects;

import java.io.Serializable;

public class Color implements Serializable {

	public String ColorID = "";
	public String ColorCode = "";
	public String ColorName = "";
	public boolean isSelected = false;

	public Color() {
		super();
	}

	/**
	 * Argument order is id, name, code, which differs from the order the fields are declared in.
	 */
	public Color(String colorID, String colorName, String colorCode,
			boolean isSelected) {
		super();
		ColorID = colorID;
		ColorCode = colorCode;
		ColorName = colorName;
		this.isSelected = isSelected;
	}

}
