/*
 * Wraps an enum's constants array in an EnumEntriesList after rejecting a null array.
 */
package collections;

import T0.Intrinsics;

public abstract class EnumEntries {
    public static final <T extends Enum<T>> EntryList of(T[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        return new EnumEntriesList(entries);
    }
}
