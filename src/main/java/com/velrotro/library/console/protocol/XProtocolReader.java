/*
 * Parses an XML protocol description in the constructor into a list of commands, each holding its
 * units. Both are created through the given classes, so subclasses can be filled the same way.
 */
package com.velrotro.library.console.protocol;

import android.util.Xml;

import com.velrotro.library.console.bean.Command;
import com.velrotro.library.console.bean.Unit;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a protocol resource: &lt;command type name&gt; elements holding &lt;unit key index size
 * value&gt; elements.
 */
public class XProtocolReader {
	private final List<Command> commandList = new ArrayList<Command>();

	public XProtocolReader(InputStream in, Class<? extends Command> commandClass, Class<? extends Unit> unitClass) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			Command command = null;
			// Only start tags matter. A unit attaches to the most recent command, and units that
			// come before any command are skipped.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("command".equals(parser.getName())) {
					// newInstance needs an accessible no-argument constructor on the given class;
					// without one the whole parse fails.
					command = commandClass.newInstance();
					command.type = parser.getAttributeValue(null, "type");
					command.name = parser.getAttributeValue(null, "name");
					commandList.add(command);
				} else if ("unit".equals(parser.getName()) && command != null) {
					Unit unit = unitClass.newInstance();
					unit.key = parser.getAttributeValue(null, "key");
					// index and size must be present and be decimal integers. A missing or
					// malformed value throws, and the catch below turns that into an
					// IllegalArgumentException for the whole resource.
					unit.index = Integer.valueOf(parser.getAttributeValue(null, "index"));
					unit.size = Integer.valueOf(parser.getAttributeValue(null, "size"));
					unit.value = parser.getAttributeValue(null, "value");
					command.getUnitList().add(unit);
				}
			}
			in.close();
		} catch (Exception e) {
			throw new IllegalArgumentException("bad protocol resource", e);
		}
	}

	public List<Command> getCommandList() {
		return commandList;
	}
}
