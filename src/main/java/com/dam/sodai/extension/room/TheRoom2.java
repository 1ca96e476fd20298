/*
 * Same singleton pattern as TheRoom1, but for Cart1 rows in a file of its own, cart1.db, so they
 * never share a table with Cart rows.
 */
package com.dam.sodai.extension.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dam.sodai.extension.models.Cart1;

@Database(entities = {Cart1.class}, version = 1, exportSchema = false)
public abstract class TheRoom2 extends RoomDatabase {
    private static TheRoom2 theRoom;

    public abstract CartDao1 cartDao1();

    // synchronized lazy creation: only the first call builds the database, using the application
    // context and allowing main-thread queries.
    public static synchronized TheRoom2 getInstance(Context context) {
        if (theRoom == null) {
            theRoom = Room.databaseBuilder(context.getApplicationContext(), TheRoom2.class, "cart1.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return theRoom;
    }
}
