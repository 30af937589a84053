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

	public RepositoryLazy(ComponentCallbacks componentCallbacks, String qualifierName, Qualifier qualifier, Function0 function0) {
		super(0);
		this.callbacks = componentCallbacks;
		this.qualifierName = qualifierName;
		this.parameters = function0;
	}

	@Override
	public final Object invoke() {
		ComponentCallbacks componentCallbacks = this.callbacks;
		String qualifierName = this.qualifierName;
		Function0 parameters = this.parameters;
		return ComponentCallbackExtKt.getKoin(componentCallbacks).get(Reflection.getOrCreateKotlinClass(PrinterRepository.class), null, parameters);
	}
}
