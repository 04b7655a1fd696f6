/*
 * Declares a single callback, Icon, through which an implementer receives an icon status string.
 */
package com.jalvinor.interfaceProjo;

public interface IconVisibility {
	public void Icon(String iconStatus);
}
