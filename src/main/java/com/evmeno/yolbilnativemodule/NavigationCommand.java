/*
 * Pairs an integer distance with an integer command code, both package-private.
 */
package com.evmeno.yolbilnativemodule;

public class NavigationCommand {
public NavigationCommand(int distance, int command) {
		this.distance = distance;
		this.command = command;
	}
int distance;
int command;
}
