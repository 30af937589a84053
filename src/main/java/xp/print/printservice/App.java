/*
 * Android application entry point. On start it publishes the application context statically,
 * routes RxJava's undeliverable errors to a logger, starts Koin with the app's modules, and points
 * the log directory at external app storage.
 */
package xp.print.printservice;

import util.Logger;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import di.AppModulesKt;

import kotlin.Unit;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.context.DefaultContextExtKt;

import android.app.Application;
import android.content.Context;

import java.io.File;

public final class App extends Application {
	public static final Companion companion = new Companion(null);
	/**
	 * Stays unset until onCreate stores it. It is read through the companion, which throws if it
	 * is still unset.
	 */
	public static  Context appContext;

		public static final class Companion {
			private Companion() {
			}

			public Companion(DefaultConstructorMarker marker) {
				this();
			}

			public final  Context getAppContext() {
				Context context = App.appContext;
				if (context == null) {
					Intrinsics.throwUninitializedPropertyAccessException("appcontext");
				}

				return context;
			}

			public final void setAppContext( Context context) {
				Intrinsics.checkNotNullParameter(context, "<set-?>");
				App.appContext = context;
			}
		}

	/**
	 * Adapts the Kotlin function to RxJava's error handler, passing each error on unchanged.
	 */
	private static final void invokeErrorHandler(Function1 handler, Object error) {
		Intrinsics.checkNotNullParameter(handler, "$tmp0");
		handler.invoke(error);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first, so anything started later in onCreate can already read the context.
		companion.setAppContext(this);
		// Errors RxJava cannot deliver, such as a second terminal signal, go to ErrorLogger.
		RxJavaPlugins.setErrorHandler(error -> invokeErrorHandler(ErrorLogger.INSTANCE, error));
		DefaultContextExtKt.startKoin(app -> { KoinExtKt.androidContext(app, this); app.modules(AppModulesKt.getAppModules()); return Unit.INSTANCE; });
		File file = this.getExternalFilesDir("xLog");
		// getExternalFilesDir returns null when shared storage is unavailable, so startup fails
		// here in that case.
		Intrinsics.checkNotNull(file);
		Logger.setLogDir(file.getAbsolutePath() + File.separator);
	}
}
