/*
 * Keeps one process-wide KoinApplication that is created on the first start call and reused after
 * that. Both start functions go through loadModules, which creates the instance and adds modules
 * while holding this object's lock. getKoinInstance throws until some start call has run.
 */
package koin

import org.koin.core.KoinApplication
import org.koin.core.module.Module

object KoinStandalone {
    private var koinInstance: KoinApplication? = null

    private fun loadModules(modules: List<Module>): KoinApplication {
        return synchronized(this) {
            if (koinInstance == null) {
                koinInstance = KoinApplication.init()
            }
            // Later start calls add their modules to the existing instance instead of replacing
            // it.
            koinInstance?.modules(modules)
            getKoinInstance()
        }
    }

    fun getKoinInstance(): KoinApplication = koinInstance
            ?: throw IllegalStateException("StandAloneContext Koin instance is null")

    /**
     * Starts Koin with the given modules
     */
    fun startKoinFromList(appModules: List<Module>) = startKoin(*appModules.toTypedArray())

    /**
     * Starts Koin with the given modules
     */
    fun startKoin(vararg appModules: Module) = loadModules(appModules.toList())
}
