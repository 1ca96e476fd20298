/*
 * Backs the address DAO with a Room database: one insertion adapter and three reusable statements
 * are built once in the constructor and shared by every call. Each write (insert, delete by id,
 * delete all, update by id) runs inside its own transaction that is marked successful only after
 * the statement finishes, so a throwing statement leaves the table unchanged. Shared statements
 * are acquired, bound, executed and then released in a finally block after the transaction ends.
 * The single read query maps each row of MyAddress back into a MyAddress object by column name.
 */
package com.dam.sodai.extension.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dam.sodai.extension.models.MyAddress;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressDao_Impl implements AddressDao {
    // Database that every statement and transaction here runs through, and the owner of the shared
    // statements built below.
    private final RoomDatabase __db;

    // Compiles the INSERT once and binds a MyAddress's fields to it on each insert.
    private final EntityInsertionAdapter<MyAddress> __insertionAdapterOfMyAddress;

    // Reused compiled DELETE by id; acquire hands it to one call and release must follow,
    // otherwise later calls fall back to compiling a new statement.
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfUpdateData;

    public AddressDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMyAddress = new EntityInsertionAdapter<MyAddress>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes an insert that collides on a unique key fail with an
                // exception and roll back rather than replace the row. nullif(?, 0) sends NULL
                // instead of an id of 0, so a new address whose id was never set does not go in
                // with a literal 0 key; any other id, say 7, is inserted as 7.
                return "INSERT OR ABORT INTO `MyAddress` (`id`,`title`,`division_name`,`district_name`,`subdistrict_name`,`division_id`,`district_id`,`subdistrict_id`,`addresses`,`full_addresses`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MyAddress value) {
                // Placeholder positions 1 to 10 follow the column list in createQuery, so adding
                // or reordering a column means changing both. Each string goes through bindNull
                // when it is null, storing SQL NULL rather than passing null to bindString.
                stmt.bindLong(1, value.getId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getDivision_name() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDivision_name());
                }
                if (value.getDistrict_name() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDistrict_name());
                }
                if (value.getSubdistrict_name() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSubdistrict_name());
                }
                if (value.getDivision_id() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDivision_id());
                }
                if (value.getDistrict_id() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDistrict_id());
                }
                if (value.getSubdistrict_id() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSubdistrict_id());
                }
                if (value.getAddresses() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAddresses());
                }
                if (value.getFull_addresses() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFull_addresses());
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single placeholder is bound to the id passed to delete.
                final String _query = "DELETE FROM MyAddress  WHERE id =?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM MyAddress";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Nine SET placeholders come first and the id is the tenth, so updateData binds id
                // last even though it is its first parameter.
                final String _query = "UPDATE MyAddress SET title = ?, division_name = ?, district_name = ?, subdistrict_name = ?, division_id = ?, district_id = ?, subdistrict_id = ?, addresses = ?, full_addresses = ? WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertMyAddress(MyAddress myAddress) {
        // Guards against running this blocking call while a suspending Room transaction is open.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfMyAddress.insert(myAddress);
            // Marking success before endTransaction commits the insert; if insert throws, this
            // line is skipped and endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(int id) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction starts; release comes after
        // endTransaction in the finally, so it happens whether or not the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        _stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
            // The affected-row count is discarded, so deleting an id that is not present is
            // silent.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // With no WHERE clause this removes every saved address; on an empty table it changes
            // nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void updateData(int id, String title, String division_name, String district_name,
            String subdistrict_name, String division_id, String district_id, String subdistrict_id,
            String addresses, String full_addresses) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateData.acquire();
        // _argIndex walks 1 to 9 for the SET values, and each null is bound as SQL NULL, so
        // passing null clears that column instead of leaving it as it was.
        int _argIndex = 1;
        if (title == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, title);
        }
        _argIndex = 2;
        if (division_name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, division_name);
        }
        _argIndex = 3;
        if (district_name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, district_name);
        }
        _argIndex = 4;
        if (subdistrict_name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, subdistrict_name);
        }
        _argIndex = 5;
        if (division_id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, division_id);
        }
        _argIndex = 6;
        if (district_id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, district_id);
        }
        _argIndex = 7;
        if (subdistrict_id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, subdistrict_id);
        }
        _argIndex = 8;
        if (addresses == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, addresses);
        }
        _argIndex = 9;
        if (full_addresses == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, full_addresses);
        }
        _argIndex = 10;
        // id fills placeholder 10, the WHERE clause; if no row has this id, nothing is updated and
        // no row is inserted.
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateData.release(_stmt);
        }
    }

    @Override
    public List<MyAddress> getAllMyAddresses() {
        final String _sql = "SELECT * FROM MyAddress";
        // Zero bound arguments; the query object is released in the finally after the cursor
        // closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws if the result lacks a column, before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDivisionName = CursorUtil.getColumnIndexOrThrow(_cursor, "division_name");
            final int _cursorIndexOfDistrictName = CursorUtil.getColumnIndexOrThrow(_cursor, "district_name");
            final int _cursorIndexOfSubdistrictName = CursorUtil.getColumnIndexOrThrow(_cursor, "subdistrict_name");
            final int _cursorIndexOfDivisionId = CursorUtil.getColumnIndexOrThrow(_cursor, "division_id");
            final int _cursorIndexOfDistrictId = CursorUtil.getColumnIndexOrThrow(_cursor, "district_id");
            final int _cursorIndexOfSubdistrictId = CursorUtil.getColumnIndexOrThrow(_cursor, "subdistrict_id");
            final int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "addresses");
            final int _cursorIndexOfFullAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "full_addresses");
            // Presized to the row count; an empty table yields an empty list, not null.
            final List<MyAddress> _result = new ArrayList<MyAddress>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpDivision_name;
                _tmpDivision_name = _cursor.getString(_cursorIndexOfDivisionName);
                final String _tmpDistrict_name;
                _tmpDistrict_name = _cursor.getString(_cursorIndexOfDistrictName);
                final String _tmpSubdistrict_name;
                _tmpSubdistrict_name = _cursor.getString(_cursorIndexOfSubdistrictName);
                final String _tmpDivision_id;
                _tmpDivision_id = _cursor.getString(_cursorIndexOfDivisionId);
                final String _tmpDistrict_id;
                _tmpDistrict_id = _cursor.getString(_cursorIndexOfDistrictId);
                final String _tmpSubdistrict_id;
                _tmpSubdistrict_id = _cursor.getString(_cursorIndexOfSubdistrictId);
                final String _tmpAddresses;
                _tmpAddresses = _cursor.getString(_cursorIndexOfAddresses);
                final String _tmpFull_addresses;
                _tmpFull_addresses = _cursor.getString(_cursorIndexOfFullAddresses);
                // MyAddress's constructor takes no id, so the id is read separately and applied
                // with setId after the object is built.
                final MyAddress _item = new MyAddress(_tmpTitle,_tmpDivision_name,_tmpDistrict_name,_tmpSubdistrict_name,_tmpDivision_id,_tmpDistrict_id,_tmpSubdistrict_id,_tmpAddresses,_tmpFull_addresses);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
