/*
 * Converts Kotlin KClass objects to their Java class names, failing fast instead of returning
 * null. Both functions reject a null receiver and go through the KClass's Java class.
 */
package reflect.names;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.JvmClassMappingKt;

import kotlin.reflect.KClass;

public abstract class ClassNamesKt {
	public static final String canonicalName(KClass receiver) {
		Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
		// getCanonicalName returns null for local and anonymous classes; the check below then
		// throws rather than passing null on.
		String canonicalName = JvmClassMappingKt.getJavaClass(receiver).getCanonicalName();
		Intrinsics.checkExpressionValueIsNotNull(canonicalName, "java.canonicalName");
		return canonicalName;
	}

	public static final String simpleName(KClass receiver) {
		Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
		String simpleName = JvmClassMappingKt.getJavaClass(receiver).getSimpleName();
		Intrinsics.checkExpressionValueIsNotNull(simpleName, "java.simpleName");
		return simpleName;
	}
}
