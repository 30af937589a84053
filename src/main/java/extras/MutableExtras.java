/*
 * An Extras that copies another Extras's map entries at construction and then takes puts that
 * replace any existing value under a key.
 */
package extras;

import T0.Intrinsics;

public final class MutableExtras extends Extras {
    public MutableExtras(Extras initialExtras) {
        super();
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        map().putAll(initialExtras.map());
    }

    public final void put(Extras.Key key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        map().put(key, value);
    }
}
