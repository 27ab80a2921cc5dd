/*
 * Turn and lane instructions for navigation, with NO_COMMAND meaning none.
 */
package com.evmeno.yolbilnativemodule;

public enum NavigationCommandEnum {
	NO_COMMAND,
	RIGHT,
	LEFT,
	TIGHT_RIGHT,
	TIGHT_LEFT,
	U_TURN,
	STAY_RIGHT,
	STAY_LEFT ,
	BEAR_RIGHT ,
	BEAR_LEFT
}
