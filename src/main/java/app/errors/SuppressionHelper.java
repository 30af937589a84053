/*
 * Attaches one throwable to another as suppressed by calling Throwable.addSuppressed through
 * reflection. The Method is found once, in a nested holder that loads on first use. If no such
 * method exists, the call does nothing. Anything thrown while invoking is rethrown as is, checked
 * or not. getStrategy returns a new V0.b_2 on each call.
 */
package app.errors;

import T0.i_2;

import I0.d_2;

import java.lang.reflect.Method;

public abstract class SuppressionHelper {
    public V0.c_2 getStrategy() {
        return new V0.b_2();
    }

    public void addSuppressedSafely(Throwable cause, Throwable exception) {
        i_2.f(cause, "cause");
        i_2.f(exception, "exception");

        try {
            Object[] args = new Object[] { exception };
            Method m = SuppressionMethods.addSuppressedMethod;
            // A null method means the lookup found none, so the call is skipped.
            if (m != null)
                m.invoke(cause, args);
        } catch (Throwable t) {
            // If addSuppressed itself throws, reflection wraps that exception in
            // InvocationTargetException, and the wrapper is what gets rethrown here.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler infer an unchecked T at the call site, so no throws
        // clause is needed. The return type lets callers write throw in front of the call.
        throw (T) thrown;
    }

    // Throwable.addSuppressed / getSuppressed looked up by reflection
    private static final class SuppressionMethods {
        public static final SuppressionMethods INSTANCE = new SuppressionMethods();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            // getMethods lists public methods only, including inherited ones.
            Method[] methods = Throwable.class.getMethods();
            i_2.c(methods);
            Method method = null;
            for (Method m : methods) {
                if (i_2.a(m.getName(), "addSuppressed")) {
                    Class<?>[] params = m.getParameterTypes();
                    i_2.e(params, "getParameterTypes(...)");
                    if (i_2.a(d_2.k(params), Throwable.class)) {
                        method = m;
                        break;
                    }
                }
            }
            addSuppressedMethod = method;
            Method getMethod = null;
            for (Method m : methods) {
                // Matched by name alone; its parameters are not checked.
                if (i_2.a(m.getName(), "getSuppressed")) {
                    getMethod = m;
                    break;
                }
            }
            getSuppressedMethod = getMethod;
        }
    }
}
