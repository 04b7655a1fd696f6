/*
 * Declares a single callback, shakeTo, through which an implementer receives an integer id.
 */
package com.jalvinor.interfaceProjo;

public interface ShakeInterface {
	
	public void shakeTo(int id);
}
