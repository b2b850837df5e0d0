package com.prirefen.mousse.data;

import java.io.Serializable;

/**
 * A timing plan, one row of Plan_table. repeat holds weekdays "1,3,6" (1 = Sunday), time "HH:mm".
 * planId is the server's id; before the server gives one it is stored as the text "null".
 */
public class Plan implements Serializable {
	private int id;
	private String massageName;
	private String time;
	private String massageProgramId;
	private String repeat;
	private int status;
	private String userId;
	private String planId;
	public int isOpen;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMassageName() {
		return massageName;
	}

	public void setMassageName(String massageName) {
		this.massageName = massageName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMassageProgramId() {
		return massageProgramId;
	}

	public void setMassageProgramId(String massageProgramId) {
		this.massageProgramId = massageProgramId;
	}

	public String getRepeat() {
		return repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}
}
