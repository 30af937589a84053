/*
 * Turns strings into numbers where possible. isInt and isFloat decide the type, parseNumber
 * converts the string, and coerceNumber applies the same conversion to a value of any type,
 * leaving other values unchanged.
 */
package reflect.names;

import kotlin.jvm.internal.Intrinsics;

import a1.f_2;

public abstract class NumberParseKt {
	public static final Object parseNumber(String receiver) {
		Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
		Object object = receiver;
		// isInt is tried first, so text accepted by both tests becomes an Integer. Text accepted
		// by neither comes back as the same String.
		if (NumberParseKt.isInt(receiver)) {
			object = Integer.parseInt(receiver);
		} else if (NumberParseKt.isFloat(receiver)) {
			object = Float.valueOf(Float.parseFloat(receiver));
		}
		return object;
	}

	public static final Object coerceNumber(Object object) {
		Intrinsics.checkParameterIsNotNull(object, "$receiver");
		// Values that are not Strings skip parsing and are returned as they came.
		String string = object instanceof String ? (String)object : null;
		if (string != null) {
			Object number = NumberParseKt.parseNumber(string);
			if (number != null) {
				object = number;
			}
		}
		return object;
	}

	public static final boolean isFloat(String object) {
		Intrinsics.checkParameterIsNotNull(object, "$receiver");
		boolean result = f_2.b(object) != null;
		return result;
	}

	public static final boolean isInt(String object) {
		Intrinsics.checkParameterIsNotNull(object, "$receiver");
		boolean result = f_2.c(object) != null;
		return result;
	}
}
