/*
 * Holds the process-wide RxJava schedulers. The single, computation, io and new-thread instances
 * are each passed once to the matching RxJavaPlugins init method during static initialization. The
 * computation, io and single accessors return their field through the matching RxJavaPlugins
 * on-hook on every call. Each scheduler instance sits in its own holder class, so it is created
 * only when that holder is first loaded, which happens when the callable's call() reads it.
 */
package app.scheduler;

import A0.ComputationScheduler;
import A0.ExecutorScheduler;
import A0.IoScheduler;
import A0.NewThreadScheduler;
import A0.SingleScheduler;
import A0.o_2;

import E0.RxJavaPlugins;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import k0.Scheduler;

public abstract class Schedulers {
    /**
     * Static fields are initialized in declaration order when Schedulers is first used.
     */
    static final Scheduler singleScheduler = RxJavaPlugins.initSingleScheduler(new SingleCallable());
    static final Scheduler computationScheduler = RxJavaPlugins.initComputationScheduler(new ComputationCallable());
    static final Scheduler ioScheduler = RxJavaPlugins.initIoScheduler(new IoCallable());
    static final Scheduler d = o_2.f();
    static final Scheduler newThreadScheduler = RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());

    static final class ComputationCallable implements Callable {
        @Override
        public Scheduler call() {
            return ComputationHolder.instance;
        }
    }

    abstract static class ComputationHolder {
        static final Scheduler instance = new ComputationScheduler();

        ComputationHolder() {
        }
    }

    static final class IoCallable implements Callable {
        @Override
        public Scheduler call() {
            return IoHolder.instance;
        }
    }

    abstract static class IoHolder {
        static final Scheduler instance = new IoScheduler();

        IoHolder() {
        }
    }

    static final class NewThreadCallable implements Callable {
        @Override
        public Scheduler call() {
            return NewThreadHolder.instance;
        }
    }

    abstract static class NewThreadHolder {
        static final Scheduler instance = new NewThreadScheduler();

        NewThreadHolder() {
        }
    }

    static final class SingleCallable implements Callable {
        @Override
        public Scheduler call() {
            return SingleHolder.instance;
        }
    }

    abstract static class SingleHolder {
        static final Scheduler instance = new SingleScheduler();

        SingleHolder() {
        }
    }

    public static Scheduler computation() {
        return RxJavaPlugins.onComputationScheduler(computationScheduler);
    }

    /**
     * Wraps the executor in a new scheduler on every call. Nothing is cached.
     */
    public static Scheduler from(Executor executor) {
        return new ExecutorScheduler(executor, false);
    }

    public static Scheduler io() {
        return RxJavaPlugins.onIoScheduler(ioScheduler);
    }

    public static Scheduler single() {
        return RxJavaPlugins.onSingleScheduler(singleScheduler);
    }
}
