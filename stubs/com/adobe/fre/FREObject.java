// Stand-in for the Adobe AIR runtime: a value that ActionScript passes to a native function.
package com.adobe.fre;

public class FREObject {
	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	public String getAsString() {
		return value == null ? null : value.toString();
	}

	/** Like AIR's, it throws when the value is no int. */
	public int getAsInt() {
		if (!(value instanceof Integer)) {
			throw new IllegalStateException("FRETypeMismatchException: " + value + " is no int");
		}
		return (Integer) value;
	}
}
