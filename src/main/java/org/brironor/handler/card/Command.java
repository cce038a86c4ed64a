/*
 * A parcelable tree of string parameters: params maps names to values and children holds nested
 * commands, both created on the first putParam or addChild. writeToParcel writes the parameter
 * count and key/value string pairs (or -2 when params is null), then the child count (or -1 when
 * there are none) followed by each child's count and pairs; readFromParcel reads that layout back.
 * Only one level of children is written, so a child's own children are not carried. Typed getters
 * parse the string values through GameUtils.
 */
package org.brironor.handler.card;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.brironor.data.AttrNames;
import org.brironor.utils.GameUtils;

public class Command implements Parcelable {
	private Map<String, String> params;
	private Vector<Command> children;

	/**
	 * Parcelable requires this static field; Android uses it to recreate Command objects from a
	 * Parcel.
	 */
	public static final android.os.Parcelable.Creator CREATOR = new CommandCreator();

	public Command() {
	}

	public Command(Parcel source) {
		this.readFromParcel(source);
	}

	public int describeContents() {
		return 0;
	}

	private void readFromParcel(Parcel source) {
		int size = source.readInt();
		int i = 0;
		// -2 marks a command whose params were null; reading it creates an empty map, so getParams
		// is non-null after a round trip.
		if (size != -2) {
			for (int next = 0; next < size; next = i + 1) {
				i = next;
				// Each pair is key then value, in the order writeCommand emits them.
				this.putParam(source.readString(), source.readString());
			}
		} else if (this.params == null) {
			this.params = new ConcurrentHashMap<String, String>();
		}

		size = source.readInt();
		if (size != -1) {
			i = 0;
			while (true) {
				if (i >= size) {
					return;
				}

				int current = i;
				// A child carries only its parameter block, so it is rebuilt from its count and
				// pairs with no child count of its own; a child written with -2 reads as zero
				// pairs and keeps null params.
				int paramCount = source.readInt();
				Command child = new Command();
				for (int j = 0; j < paramCount; ++j) {
					child.putParam(source.readString(), source.readString());
				}

				this.addChild(child);
				i = current + 1;
			}
		}
	}

	@SuppressWarnings("rawtypes")
	private static void writeCommand( Parcel dest, Command c) {
		if( c.params != null ) {
			dest.writeInt(c.params.size());
			Iterator localIterator = c.params.keySet().iterator();
			while (localIterator.hasNext()) {
				String key = (String) localIterator.next();
				dest.writeString(key);
				dest.writeString(c.params.get(key));
			}
		} else {
			dest.writeInt(-2);
		}
	}

	/**
	 * A command with params {a=1} and no children writes 1, "a", "1", -1.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		if (this != null) {
			Command.writeCommand(dest, this);
			// A null or empty children list is written as -1, so the reader leaves children null.
			if ((this.children != null) && (this.children.size() > 0)) {
				dest.writeInt(this.children.size());
				Iterator localIterator = this.children.iterator();
				while (localIterator.hasNext()) {
					Command localCommand = (Command) localIterator.next();
					writeCommand(dest, localCommand);
				}
			} else {
				dest.writeInt(-1);
			}
		}
	}

	public final String getParamByCode(int paramId) {
		return this.params == null ? null : AttrNames.getInstance().getAttribute(this.params, paramId);
	}

	public final String getParam(String paramName) {
		return this.params == null ? null : this.params.get(paramName);
	}

	public final Map<String, String> getParams() {
		return this.params;
	}

	/**
	 * ConcurrentHashMap rejects null keys and values, so a null key or value here throws
	 * NullPointerException.
	 */
	public final void putParam(String key, String value) {
		if (this.params == null) {
			this.params = new ConcurrentHashMap<String, String>();
		}
		this.params.put(key, value);
	}

	public final void addChild(Command child) {
		if (this.children == null) {
			this.children = new Vector<Command>();
		}
		this.children.add(child);
	}

	public final int getIntParamByCode(int paramId) {
		// Passes 0 as the default to GameUtils.parseIntOrDefault.
		return GameUtils.parseIntOrDefault(getParamByCode(paramId), 0);
	}

	public final long getLongParam(String paramName) {
		return GameUtils.parseLongOrDefault(getParam(paramName));
	}

	public final Vector<Command> getChildren() {
		return this.children;
	}

	public final int getIntParam(String paramName) {
		return GameUtils.parseIntOrDefault(getParam(paramName),
				0);
	}

	public final boolean hasChildren() {
		// True once addChild has run at least once.
		return this.children != null;
	}

	public final long getTimeParam() {
		// Reads the value for attribute code 90 as a long.
		return GameUtils.parseLongOrDefault(this.getParamByCode(90));
	}

	public String toString() {
		return super.toString();
	}

}
