/*
 * A function object that logs a Throwable's message under the tag RxJavaPlugins. App installs it
 * as RxJava's global error handler.
 */
package xp.print.printservice;

import kotlin.Unit;

import util.Logger;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class ErrorLogger extends Lambda implements Function1 {
	public static final  ErrorLogger INSTANCE = new  ErrorLogger();

	public final void logError(Throwable throwable) {
		// Only the message is logged, written as the text null when there is none; no stack trace
		// is written.
		Logger.error("RxJavaPlugins", String.valueOf(throwable.getMessage()));
	}

	@Override
	public Object invoke(Object error) {
		this.logError((Throwable)error);
		return Unit.INSTANCE;
	}

	ErrorLogger() {
		super(1);
	}
}
