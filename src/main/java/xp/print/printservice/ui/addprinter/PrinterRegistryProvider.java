package xp.print.printservice.ui.addprinter;

import S0.a_2;

import T0.j_2;
import T0.p_2;

import android.content.ComponentCallbacks;

import k1.d_2;

import p1.b_2;

import registry.PrinterRegistry;

/**
 * Looks up a PrinterRegistry from the given component callbacks, using the stored name and
 * parameters.
 */
public final class PrinterRegistryProvider extends j_2 implements a_2 {
    final ComponentCallbacks callbacks;
    final String name;
    final a_2 parameters;

    public PrinterRegistryProvider(ComponentCallbacks componentCallbacks, String str, b_2 qualifier, a_2 function0) {
        super(0);
        this.callbacks = componentCallbacks;
        this.name = str;
        this.parameters = function0;
    }

    @Override
    public final Object a() {
        ComponentCallbacks componentCallbacks = this.callbacks;
        String name2 = this.name;
        a_2 parameters = this.parameters;
        // Each call to a() runs a new lookup, so a caller that needs a single instance must keep
        // the result.
        return f1.a_2.a(componentCallbacks).a().m(new d_2(
                        name2,
                        p_2.a(PrinterRegistry.class),
                        null,
                        parameters));
    }
}
