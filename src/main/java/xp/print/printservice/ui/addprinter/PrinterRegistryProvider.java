package xp.print.printservice.ui.addprinter;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import android.content.ComponentCallbacks;

import org.koin.android.ext.android.ComponentCallbackExtKt;

import org.koin.core.qualifier.Qualifier;

import registry.PrinterRegistry;

/**
 * Looks up a PrinterRegistry from the given component callbacks, using the stored name and
 * parameters.
 */
public final class PrinterRegistryProvider extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final String name;
    final Function0 parameters;

    public PrinterRegistryProvider(ComponentCallbacks componentCallbacks, String str, Qualifier qualifier, Function0 function0) {
        super(0);
        this.callbacks = componentCallbacks;
        this.name = str;
        this.parameters = function0;
    }

    @Override
    public final Object invoke() {
        ComponentCallbacks componentCallbacks = this.callbacks;
        String name2 = this.name;
        Function0 parameters = this.parameters;
        // Each call to invoke() runs a new lookup, so a caller that needs a single instance must keep
        // the result.
        return ComponentCallbackExtKt.getKoin(componentCallbacks).get(
                        Reflection.getOrCreateKotlinClass(PrinterRegistry.class),
                        null,
                        parameters);
    }
}
