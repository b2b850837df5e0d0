package com.prirefen.mousse.data;

/**
 * A massage program of the catalogue, one row of MassageProgram_table. programId is numeric text.
 */
public class MassageProgram {
	private int id;
	private String name;
	private String description;
	private String imageUrl;
	private String userId;
	private String programId;
	private String binUrl;
	private int speed;
	private int pressure;
	private String massageid;
	public int isDownload;
	private int power;
	private int commandId;
	private int width;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getBinUrl() {
		return binUrl;
	}

	public void setBinUrl(String binUrl) {
		this.binUrl = binUrl;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setPressure(int pressure) {
		this.pressure = pressure;
	}

	public String getMassageid() {
		return massageid;
	}

	public void setMassageid(String massageid) {
		this.massageid = massageid;
	}

	public int getIsDownload() {
		return isDownload;
	}

	public void setIsDownload(int isDownload) {
		this.isDownload = isDownload;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getCommandId() {
		return commandId;
	}

	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
