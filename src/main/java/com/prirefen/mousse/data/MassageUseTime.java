package com.prirefen.mousse.data;

/**
 * Use time of one program on one day; data is the date "yyyy-MM-dd".
 */
public class MassageUseTime {
	private String massageId;
	private String name;
	private int useTime;
	private String data;

	public String getMassageId() {
		return massageId;
	}

	public void setMassageId(String massageId) {
		this.massageId = massageId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUseTime() {
		return useTime;
	}

	public void setUseTime(int useTime) {
		this.useTime = useTime;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
