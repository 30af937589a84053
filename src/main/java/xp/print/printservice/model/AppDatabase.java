/*
 * Room database for the app, exposing the DAO for stored printer attributes.
 */
package xp.print.printservice.model;

import androidx.room.RoomDatabase;

import app.printer.data.PrinterAttrDao;

public abstract class AppDatabase extends RoomDatabase {

	public abstract PrinterAttrDao printerDao();
}
