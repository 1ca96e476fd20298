/*
 * Keeps one Room database file, my_address.db, for the MyAddress table, and hands out a new
 * AddressDao on each addressDao call.
 */
package com.dam.sodai.extension.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dam.sodai.extension.models.MyAddress;

@Database(entities = {MyAddress.class}, version = 1, exportSchema = false)
public abstract class TheRoom extends RoomDatabase {
    // Built on the first getInstance call and then shared by every caller for the life of the
    // process.
    private static TheRoom theRoom;

    /**
     * Not abstract: the DAO comes from the given AddressDao_Impl, so Room does not write it again.
     */
    public AddressDao addressDao() {
        return new AddressDao_Impl(this);
    }

    // synchronized so two threads cannot both build the database; the application context keeps
    // the singleton from holding an activity, and main-thread queries are allowed.
    public static synchronized TheRoom getInstance(Context context) {
        if (theRoom == null) {
            theRoom = Room.databaseBuilder(context.getApplicationContext(), TheRoom.class, "my_address.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return theRoom;
    }
}
