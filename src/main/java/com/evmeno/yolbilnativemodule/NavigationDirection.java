/*
 * Carries one step of a route preview: road name, distance, clock segment, road type and direction
 * command ids, with getters and setters.
 */
package com.evmeno.yolbilnativemodule;

public class NavigationDirection {
	private String roadName;
	private int distance;
	private int clockSegment;
	private int roadType;
	private int[] directionCommands;
	
	public NavigationDirection(String roadName, int distance, int clockSegment, int roadType, int[] directionCommands) {
		// Goes through setRoadName so the constructor also expands street abbreviations via
		// Network.bAcronym; a null name stays null.
		setRoadName(roadName);
		this.distance = distance;
		this.clockSegment = clockSegment;
		this.roadType = roadType;
		// The array is stored by reference, so later changes to the caller's array show up through
		// getDirectionCommands.
		this.directionCommands = directionCommands;
	}
	
	public String getRoadName() {
		return roadName;
	}
	public void setRoadName(String roadName) {
		this.roadName = Network.bAcronym(roadName);
	}
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public int getClockSegment() {
		return clockSegment;
	}
	public void setClockSegment(int clockSegment) {
		this.clockSegment = clockSegment;
	}
	public int getRoadType() {
		return roadType;
	}
	public void setRoadType(int roadType) {
		this.roadType = roadType;
	}
	public int[] getDirectionCommands() {
		return directionCommands;
	}
	public void setDirectionCommands(int[] directionCommands) {
		this.directionCommands = directionCommands;
	}
}
