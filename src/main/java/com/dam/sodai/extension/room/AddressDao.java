/*
 * Room DAO for the MyAddress table: insert, delete by key, delete all, update every text column of
 * one row by key, and read all rows.
 */
package com.dam.sodai.extension.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.dam.sodai.extension.models.MyAddress;

import java.util.List;

@Dao
public interface AddressDao {

    @Insert
    void insertMyAddress(MyAddress myAddress);

    /**
     * Removes the row with that key; an id with no row deletes nothing and raises no error.
     */
    @Query("DELETE FROM MyAddress  WHERE id =:id")
    void delete(int id);

    @Query("DELETE FROM MyAddress")
    void deleteAll();

    /**
     * Overwrites all nine text columns of the row with that key; the key itself stays, and an id
     * with no row updates nothing.
     */
    @Query("UPDATE MyAddress SET title = :title, division_name = :division_name, district_name = :district_name, subdistrict_name = :subdistrict_name, division_id = :division_id, district_id = :district_id, subdistrict_id = :subdistrict_id, addresses = :addresses, full_addresses = :full_addresses WHERE id = :id")
    void updateData(int id, String title, String division_name, String district_name, String subdistrict_name, String division_id, String district_id, String subdistrict_id, String addresses, String full_addresses);

    /**
     * Rows come back in whatever order SQLite returns, since the query has no ORDER BY.
     */
    @Query("SELECT * FROM MyAddress")
    List<MyAddress> getAllMyAddresses();
}
