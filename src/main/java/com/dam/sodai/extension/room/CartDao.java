/*
 * Declares Room queries for the Cart table: an insert that replaces a conflicting row, listings of
 * all items or one shop's items with the highest id first, a lookup by shop and product, deletes,
 * and a quantity update.
 */
package com.dam.sodai.extension.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dam.sodai.extension.models.Cart;

import java.util.List;

@Dao
public interface CartDao {

    @Insert(onConflict= OnConflictStrategy.REPLACE)
    void insertCart(Cart cart);

    @Query("SELECT * FROM Cart ORDER BY id DESC")
    List<Cart> getAllCart();

    @Query("SELECT * FROM Cart WHERE shopId=:store ORDER BY id DESC")
    List<Cart> getAllCart(String store);

    @Query("SELECT * FROM Cart WHERE shopId=:store AND productId=:product_id")
    List<Cart> getCart(String store, String product_id);

    /**
     * Matches productId, not the row id, so every row for that product is removed.
     */
    @Query("DELETE FROM Cart  WHERE productId =:id")
    void delete(int id);

    @Query("DELETE FROM Cart")
    void deleteAll();

    @Query("UPDATE Cart SET quantity = :quantity WHERE productId= :productId")
    void updateData(String productId,String quantity);

}
