/*
 * Defines how a bean instance is produced from a definition key. The helper wraps the container's
 * definition call so that any failure comes back as a DefinitionException with a trimmed stack
 * trace.
 */
package definition

import container.Container
import exception.DefinitionException
import parameter.DefinitionKey

/**
 *
 * factory for a given bean definition
 */
internal interface DefinitionFactory {
    /**
     * create a bean instance
     */
    fun createDefinition(parameters: () -> DefinitionKey): Instance

    /**
     * @return [Container]
     */
    fun getContainer(): Container

    internal abstract class DefinitionFactoryHelper{
        companion object{
            /**
             * exception handler for a definition creation
             */
            fun createDefinition(factory: DefinitionFactory, parameters: () -> DefinitionKey): Any {
                // The key lambda runs inside the try, so errors thrown while building the key are
                // wrapped too.
                return try {
                    // create definition
                    factory.getContainer().definition.invoke(parameters()) as Any
                } catch (e: Throwable) {
                    val stackTrace = e.stackTrace
                    // Keeps frames up to, but not including, the first frame from a sun.reflect
                    // class; if there is no such frame, the whole trace is kept.
                    val filter = stackTrace.takeWhile { !it.className.startsWith("sun.reflect") }
                    val reason = filter.joinToString(separator = "\n\t\t")
                    throw DefinitionException("Can't create definition for '${factory.getContainer()}' due to error :\n\t\t" + e.message + "\n\t\t" + reason)
                }
            }
        }
    }
}
