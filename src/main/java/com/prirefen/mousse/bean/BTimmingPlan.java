package com.prirefen.mousse.bean;

/**
 * A timing plan as TimmingListAdapter shows it: time, plan name and its switch.
 */
public class BTimmingPlan {
	private String time;
	private String planName;
	private boolean open;

	public String getTime() {
		return time;
	}

	public String getPlanName() {
		return planName;
	}

	public boolean isOpen() {
		return open;
	}
}
