/*
 * Resolves the PrinterRepository from the Koin container of the given ComponentCallbacks each time
 * invoke runs, passing the parameters function along. NewPrinterActivity wraps it in LazyKt.lazy,
 * so the lookup happens once, on first use.
 */
package xp.print.printservice.ui.printerconfig;

import repository.PrinterRepository;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import android.content.ComponentCallbacks;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

public final class RepositoryLazy extends Lambda implements Function0 {
	final ComponentCallbacks callbacks;
	final String qualifierName;
    final Function0 parameters;

	public RepositoryLazy(ComponentCallbacks callbacks, String qualifierName, Qualifier qualifier, Function0 parameters) {
		super(0);
		this.callbacks = callbacks;
		this.qualifierName = qualifierName;
		this.parameters = parameters;
	}

	@Override
	public final Object invoke() {
		return ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(PrinterRepository.class), null, this.parameters);
	}
}
