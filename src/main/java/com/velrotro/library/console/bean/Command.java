package com.velrotro.library.console.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One command of the protocol resource: its type ("send" or "receive"), name and units.
 */
public class Command {
	public String type;
	public String name;
	private final List<Unit> unitList = new ArrayList<Unit>();

	public List<Unit> getUnitList() {
		return unitList;
	}

	public Unit findTargetUnit(String key) {
		for (Unit unit : unitList) {
			if (unit.key.equalsIgnoreCase(key)) {
				return unit;
			}
		}
		return null;
	}
}
