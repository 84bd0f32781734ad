package com.lansavel.lansavel.db.Dao;

import android.content.Context;
import android.text.TextUtils;

import com.lansavel.lansavel.db.entity.UserEntity;

/**
 * Stored profiles of the account and its visitors. Callers identify a user by id, user id or
 * account id, depending on the screen, so a lookup matches any of the three.
 */
public class UserDao {
    private static final String BY_ANY_ID = "id=? OR userId=? OR accountId=?";
    private final Context context;

    public UserDao(Context context) {
        this.context = context;
    }

    /** The user stored under this id, user id or account id; null when none or the id is empty. */
    public UserEntity findById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return DbHelper.first(DbHelper.db(context).query(DbHelper.USER, null, BY_ANY_ID,
                new String[]{id, id, id}, null, null, "_id DESC", "1"), UserEntity.class);
    }

    /**
     * Updates the row of this user (keyed by the first non-empty of id, user id and account id), or
     * adds one. A user with none of them shares the one row that has none.
     */
    public void save(UserEntity user) {
        String key = !TextUtils.isEmpty(user.getId()) ? user.getId()
                : !TextUtils.isEmpty(user.getUserId()) ? user.getUserId() : user.getAccountId();
        if (TextUtils.isEmpty(key)) {
            DbHelper.upsert(DbHelper.db(context), DbHelper.USER, user, "id='' AND userId='' AND accountId=''");
        } else {
            DbHelper.upsert(DbHelper.db(context), DbHelper.USER, user, BY_ANY_ID, key, key, key);
        }
    }

    // The callers' other names for findById and save.
    public UserEntity findUser(String id) { return findById(id); }
    public UserEntity findUserById(String id) { return findById(id); }
    public UserEntity getUserById(String id) { return findById(id); }
    public UserEntity query(String id) { return findById(id); }
    public UserEntity queryUser(String id) { return findById(id); }
    public void saveOrUpdate(UserEntity user) { save(user); }
    public void saveUser(UserEntity user) { save(user); }
}
