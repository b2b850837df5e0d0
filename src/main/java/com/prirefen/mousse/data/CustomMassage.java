package com.prirefen.mousse.data;

import java.io.Serializable;

/**
 * A DIY massage program, one row of CustomProgram_table. Each int setting is the index of the
 * chosen radio button on CustomMassageActivity.
 */
public class CustomMassage implements Serializable {
	private int id;
	private String name;
	private String userId;
	private int useTime;
	private int useAim;
	private int keyPart;
	private int massageType;
	private int massagePreference;
	private int speed;
	private int pressure;
	private int programId;
	private int power;
	private int width;
	private int status;

	public CustomMassage() {
	}

	public CustomMassage(String name, int useTime, int useAim, int keyPart, int massageType,
			int massagePreference, int speed, int pressure, int power, int width, int status) {
		this.name = name;
		this.useTime = useTime;
		this.useAim = useAim;
		this.keyPart = keyPart;
		this.massageType = massageType;
		this.massagePreference = massagePreference;
		this.speed = speed;
		this.pressure = pressure;
		this.power = power;
		this.width = width;
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getUseTime() {
		return useTime;
	}

	public void setUseTime(int useTime) {
		this.useTime = useTime;
	}

	public int getUseAim() {
		return useAim;
	}

	public void setUseAim(int useAim) {
		this.useAim = useAim;
	}

	public int getKeyPart() {
		return keyPart;
	}

	public void setKeyPart(int keyPart) {
		this.keyPart = keyPart;
	}

	public int getMassageType() {
		return massageType;
	}

	public void setMassageType(int massageType) {
		this.massageType = massageType;
	}

	public int getMassagePreference() {
		return massagePreference;
	}

	public void setMassagePreference(int massagePreference) {
		this.massagePreference = massagePreference;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getPressure() {
		return pressure;
	}

	public void setPressure(int pressure) {
		this.pressure = pressure;
	}

	public int getProgramId() {
		return programId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
