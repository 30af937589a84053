/*
 * Builds one Koin module. The Room database named "printer_db", its printer DAO and the
 * PrinterManager are singletons. PrinterRegistry and PrinterRepository are made fresh for each
 * lookup, yet they share that one manager and DAO.
 */
package di

import androidx.room.Room
import app.printer.PrinterManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import registry.PrinterRegistry
import repository.PrinterRepository
import xp.print.printservice.model.AppDatabase

/**
 * The definitions the program looks up through Koin; App starts Koin with them.
 */
val appModules: List<Module> = listOf(module {
    single { Room.databaseBuilder(androidContext(), AppDatabase::class.java, "printer_db").build() }
    single { get<AppDatabase>().printerDao() }
    single { PrinterManager(get()) }
    factory { PrinterRegistry(get(), get()) }
    factory { PrinterRepository(get(), get()) }
})
