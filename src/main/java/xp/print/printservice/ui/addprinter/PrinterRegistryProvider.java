/*
 * Supplies a PrinterRegistry from the Koin container reached through an Android ComponentCallbacks
 * object. It takes the Function0 form that Kotlin's lazy() accepts.
 */
package xp.print.printservice.ui.addprinter;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import android.content.ComponentCallbacks;

import org.koin.android.ext.android.ComponentCallbackExtKt;

import org.koin.core.qualifier.Qualifier;

import registry.PrinterRegistry;

public final class PrinterRegistryProvider extends Lambda implements Function0 {
    /**
     * Any Android component can serve here, since getKoin finds the container through it.
     */
    final ComponentCallbacks callbacks;
    final String name;
    /**
     * Handed to Koin as the parameter definition for the registry lookup. It may be null, as
     * AddPrintersActivity passes.
     */
    final Function0 parameters;

    public PrinterRegistryProvider(ComponentCallbacks callbacks, String name, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
        this.name = name;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        // Each call to invoke() runs a new lookup, so a caller that needs a single instance must keep
        // the result.
        return ComponentCallbackExtKt.getKoin(this.callbacks).get(
                        Reflection.getOrCreateKotlinClass(PrinterRegistry.class),
                        null,
                        this.parameters);
    }
}
