/*
 * Holds the data for one pie slice: its share, color string and name, plus usage numbers.
 */
package com.prirefen.mousse.view;

public class EachPie {
	public int usePercent;
	public int useTime;
	public float angel;
	public String color;
	public String name;

	/**
	 * angel holds a percentage, and multiplying by 3.6 gives degrees, so 25 returns 90 and 100
	 * returns a full 360.
	 */
	public float getAngel() {
		return (float) (angel * 3.6);
	}

	public void setAngel(double angel) {
		this.angel = (float) angel;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUsePercent() {
		return usePercent;
	}

	public void setUsePercent(int usePercent) {
		this.usePercent = usePercent;
	}

	public int getUseTime() {
		return useTime;
	}

	public void setUseTime(int useTime) {
		this.useTime = useTime;
	}

}
