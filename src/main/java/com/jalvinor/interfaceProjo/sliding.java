/*
 * Declares a single callback, slideTo, through which an implementer receives an integer id.
 */
package com.jalvinor.interfaceProjo;

public interface sliding {
	public void slideTo(int id);
}
