/*
 * Holds one native manifest query result: a priority, a distance clip code, a connective clip code
 * and the command clip ids, which ManifestQuery.Query turns into a list of audio paths.
 */
package com.evmeno.yolbilnativemodule;

public class NavigationCommandV2 
{					
	public int priority;
	public int distanceCommand;
	public int connectiveCommand;
	public int[] commandIds;
	
	public NavigationCommandV2(int priority, int distanceCommand, int connectiveCommand, int[] commandIds)
	{
		this.priority = priority;
		this.distanceCommand = distanceCommand;
		this.connectiveCommand = connectiveCommand;
		this.commandIds = commandIds;
	}
}
