/*
 * Declares the same Room queries as the Cart DAO but against the Cart1 table: replacing insert,
 * listings newest id first, lookup by shop and product, deletes, and a quantity update.
 */
package com.dam.sodai.extension.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dam.sodai.extension.models.Cart1;

import java.util.List;

@Dao
public interface CartDao1 {

    @Insert(onConflict= OnConflictStrategy.REPLACE)
    void insertCart(Cart1 cart);

    @Query("SELECT * FROM Cart1 ORDER BY id DESC")
    List<Cart1> getAllCart();

    @Query("SELECT * FROM Cart1 WHERE shopId=:store ORDER BY id DESC")
    List<Cart1> getAllCart(String store);

    @Query("SELECT * FROM Cart1 WHERE shopId=:store AND productId=:product_id")
    List<Cart1> getCart(String store, String product_id);

    @Query("DELETE FROM Cart1  WHERE productId =:id")
    void delete(int id);

    @Query("DELETE FROM Cart1")
    void deleteAll();

    /**
     * Filters on productId alone, so the quantity changes for that product's rows in every shop.
     */
    @Query("UPDATE Cart1 SET quantity = :quantity WHERE productId= :productId")
    void updateData(String productId,String quantity);

}
