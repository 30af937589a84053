/*
 * Presents an array of enum constants as an indexed list whose size is the array length; get
 * passes the index and length to b_2.d.a before reading the array. Membership and position work
 * through ordinals: a constant counts as present only if the entry d_2.h gives for the array and
 * its ordinal is that same constant. Non-enum arguments, null among them, give false or -1 before
 * any lookup.
 */
package collections;

import T0.Intrinsics;

import java.io.Serializable;

import I0.b_2;
import I0.d_2;

final class EnumEntriesList<T extends Enum<T>> extends b_2 implements EntryList, Serializable {
    private final T[] entries;

    public EnumEntriesList(T[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        this.entries = entries;
    }

    @Override
    public int a() {
        return this.entries.length;
    }

    public boolean containsElement(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // The check is identity, not equals, so a constant of another enum type that shares the
        // ordinal is rejected.
        return ((Enum) d_2.h(this.entries, element.ordinal())) == element;
    }

    @Override
    public T get(int index) {
        b_2.d.a(index, this.entries.length);
        return this.entries[index];
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        return containsElement((Enum) obj);
    }

    // An entry's index is its ordinal, provided the entry at that ordinal is the same constant.
    public int indexOfEntry(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        int iOrdinal = element.ordinal();
        if (((Enum) d_2.h(this.entries, iOrdinal)) != element) {
            return -1;
        }
        return iOrdinal;
    }

    public int lastIndexOfEntry(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // The ordinal lookup yields one position at most, so the last index equals indexOf's
        // result.
        return indexOf(element);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        return indexOfEntry((Enum) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        return lastIndexOfEntry((Enum) obj);
    }
}
