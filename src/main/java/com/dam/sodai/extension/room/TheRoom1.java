/*
 * Keeps one Room database, cart.db, for the Cart table, built lazily once per process; Room
 * generates the cartDao implementation.
 */
package com.dam.sodai.extension.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dam.sodai.extension.models.Cart;

@Database(entities = {Cart.class}, version = 1, exportSchema = false)
public abstract class TheRoom1 extends RoomDatabase {
    private static TheRoom1 theRoom;

    public abstract CartDao cartDao();

    // The first call builds it from the application context and later calls return the same
    // object; queries may run on the main thread.
    public static synchronized TheRoom1 getInstance(Context context) {
        if (theRoom == null) {
            theRoom = Room.databaseBuilder(context.getApplicationContext(), TheRoom1.class, "cart.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return theRoom;
    }
}
