/*
 * Wraps the OrmLite DAOs from DBHelper in a process-wide singleton that runs single operations on
 * users and call records. getInstance builds an instance that takes the helper and all three DAOs;
 * each operation runs its query or update and then, in finally, calls closeDb, which releases the
 * helper and clears the singleton, so the next getInstance opens a fresh one. Failures are logged
 * or printed and become false, null, an empty list or no effect instead of being thrown. User rows
 * are matched by their id column; call history is mostly kept in RecordCall, with two searches
 * reading CallBean.
 */
package com.lorriza.docchat.zs.db;

import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.bean.RecordCall;
import com.lorriza.docchat.zs.bean.msgReadStatus;
import com.lorriza.docchat.zs.common.MyApplication;
import com.lorriza.docchat.zs.utils.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBInstance {
    private static final String TAG = "DBInstance";
    /**
     * Set by getInstance and cleared by closeDb at the end of most operations.
     */
    private static DBInstance INSTANCE;

    private Dao<User, Integer> mUser;
    private DBHelper mDBHelper;
    private Dao<CallBean, Integer> mCallBean;
    private Dao<RecordCall, Integer> mRecordCall;

    /**
     * Takes one reference on the shared helper through OpenHelperManager, which closeDb later
     * gives back. If a DAO cannot be built the error is printed and that field and the ones after
     * it stay null.
     */
    private DBInstance() {
        try {
            mDBHelper = OpenHelperManager.getHelper(MyApplication.mApplication, DBHelper.class);
            mUser = mDBHelper.getUserDao();
            mCallBean = mDBHelper.getCallBean();
            mRecordCall = mDBHelper.getRecordCallBean();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Locks the class so two threads cannot build two instances at once; once closeDb has cleared
     * INSTANCE, the next call constructs and opens again.
     */
    public static DBInstance getInstance() {
        synchronized (DBInstance.class) {
            if (INSTANCE == null)
                INSTANCE = new DBInstance();
            return INSTANCE;
        }
    }

    /**
     * Returns true only when the insert reports exactly one row written.
     */
    public synchronized boolean createUser(User user) {
        boolean ok = true;
        try {
            // 防止用户残留
            DeleteBuilder<User, Integer> builder = mUser.deleteBuilder();
            // Clears any stored row with the same id first, so the insert does not sit beside a
            // leftover copy of this user.
            builder.where().eq("id", user.getId());
            builder.delete();
            if (mUser.create(user) != 1) {
                ok = false;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        } finally {
            closeDb();
        }
        return ok;
    }

    /**
     * Returns the first row whose isLogin is true, or null when none matches or the query fails;
     * with several logged-in rows the query sets no order for which one comes first.
     */
    public synchronized User getCurrentLoginAccount() {
        User accountEntity = null;
        try {
            QueryBuilder<User, Integer> builder = mUser.queryBuilder();
            builder.where().eq("isLogin", true);
            accountEntity = builder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.e(TAG, "getCurrentLoginAccount:" + e.getMessage());
        } finally {
            closeDb();
        }
        return accountEntity;
    }

    // 根据用户id查找用户
    public synchronized User getUserById(String userId) {
        User accountEntity = null;
        try {
            QueryBuilder<User, Integer> builder = mUser.queryBuilder();
            builder.where().eq("id", userId);
            accountEntity = builder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.e(TAG, "getUserById:" + e.getMessage());
        } finally {
            closeDb();
        }
        return accountEntity;
    }

    // 用户登出
    public synchronized boolean userLogout(String userId) {
        // True when at least one row changed; an unknown id leaves it false.
        boolean ok = false;
        try {
            UpdateBuilder<User, Integer> builder = mUser.updateBuilder();
            builder.updateColumnValue("isLogin", false);
            builder.where().eq("id", userId);
            if (builder.update() > 0)
                ok = true;
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return ok;
    }

    // 删除用户
    public synchronized boolean deleteUser(String userId) {
        boolean ok = false;
        try {
            DeleteBuilder<User, Integer> builder = mUser.deleteBuilder();
            builder.where().eq("id", userId);
            if (builder.delete() > 0)
                ok = true;
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return ok;
    }

    // 更新用户
    public synchronized boolean updateUser(User user) {
        boolean ok = false;
        try {
            // OrmLite finds the row through the id field of user, so the object must carry the
            // stored id; an id with no row gives false.
            if (mUser.update(user) > 0)
                ok = true;
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return ok;
    }

    /**
     * Writes object as a String into the column the caller names, for the row whose id is userId.
     */
    public synchronized boolean updateColumnValue(String userId, String column, String object) {
        boolean ok = false;
        try {
            UpdateBuilder<User, Integer> builder = mUser.updateBuilder();
            builder.updateColumnValue(column, object);
            builder.where().eq("id", userId);
            if (builder.update() > 0)
                ok = true;
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return ok;
    }

    public synchronized boolean setHasPayPwd(String userId, boolean hasPayPwd) {
        boolean ok = false;
        try {
            UpdateBuilder<User, Integer> builder = mUser.updateBuilder();
            builder.updateColumnValue("hasPayPwd", hasPayPwd);
            builder.where().eq("id", userId);
            if (builder.update() > 0)
                ok = true;
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return ok;
    }

    /**
     * The column written here is canSearched.
     */
    public synchronized boolean setCanBeSearch(String userId, boolean canbesearch) {
        boolean ok = false;
        try {
            UpdateBuilder<User, Integer> builder = mUser.updateBuilder();
            builder.updateColumnValue("canSearched", canbesearch);
            builder.where().eq("id", userId);
            if (builder.update() > 0)
                ok = true;
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return ok;
    }

    public synchronized boolean setHasPwd(String userId, boolean hasPwd) {
        boolean ok = false;
        try {
            UpdateBuilder<User, Integer> builder = mUser.updateBuilder();
            builder.updateColumnValue("hasPwd", hasPwd);
            builder.where().eq("id", userId);
            if (builder.update() > 0)
                ok = true;
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return ok;
    }

    public synchronized boolean setHasNewMessage(String userId, boolean hasNewMessage) {
        boolean ok = false;
        try {
            UpdateBuilder<User, Integer> builder = mUser.updateBuilder();
            builder.updateColumnValue("hasNewMessage", hasNewMessage);
            builder.where().eq("id", userId);
            if (builder.update() > 0)
                ok = true;
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return ok;
    }

    /**
     * Stores msgreadstatus whole in the msgReadStatus column, which the upgrade path adds as BLOB.
     */
    public synchronized boolean setMsgReadStatus(String userId, msgReadStatus msgreadstatus) {
        boolean ok = false;
        try {
            UpdateBuilder<User, Integer> builder = mUser.updateBuilder();
            builder.updateColumnValue("msgReadStatus", msgreadstatus);
            builder.where().eq("id", userId);
            if (builder.update() > 0)
                ok = true;
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return ok;
    }

    /**
     * Takes column/value pairs: ("sex", "1", "profile", "hi") sets sex to "1" and profile to "hi"
     * in one UPDATE for that user.
     */
    public synchronized boolean updateColumnValues(String userId, String... strings) {
        boolean ok = false;
        // An empty or odd-length list returns false before the try, so nothing is updated and
        // closeDb is not reached on this path.
        if (strings.length == 0 || strings.length % 2 != 0)
            return ok;
        try {
            UpdateBuilder<User, Integer> builder = mUser.updateBuilder();
            for (int i = 0; i < strings.length; i += 2) {
                builder.updateColumnValue(strings[i], strings[i + 1]);
            }
            builder.where().eq("id", userId);
            if (builder.update() > 0)
                ok = true;
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return ok;
    }

    /**
     * Updates a RecordCall row found by its id field; returns true when a row changed.
     */
    public synchronized boolean updateCallBean(RecordCall callBean) {
        boolean ok = false;
        try {
            if (mRecordCall.update(callBean) > 0)
                ok = true;
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return ok;
    }

    /**
     * Insert errors are only printed, so the caller gets no sign of failure.
     */
    public synchronized void addCallBean(RecordCall callBean) {
        try {
            mRecordCall.create(callBean);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }

    public synchronized void addAllCallBean(List<RecordCall> callBeans) {
        // Also takes the class lock that getInstance uses, so no new instance can be built while
        // the batch runs.
        synchronized (DBInstance.class) {
            // A null list returns without touching the database or calling closeDb.
            if (callBeans != null) {
                try {
                    try {
                        // Rows are created one by one with no transaction: an exception stops at
                        // the failing row and the rows before it stay inserted.
                        for (int i = 0; i < callBeans.size(); i++) {
                            mRecordCall.create(callBeans.get(i));
                        }
                        Log.e("NIRVANA", "addAllCallBean-SUCC" + callBeans.size());
                    } catch (SQLException e) {
                        Log.e("NIRVANA", "SQLException" + e.getMessage());
                        e.printStackTrace();
                    }
                } finally {
                    closeDb();
                }
            }
        }
    }

    public synchronized List<RecordCall> getSubCallBean() {
        synchronized (DBInstance.class) {
            // Starts as an empty list so a failed query still returns a non-null value.
            List<RecordCall> callBeans = new ArrayList<>();
            try {
                // Newest first, by createdAt descending.
                callBeans = mRecordCall.queryBuilder().orderBy("createdAt", false).query();
                Log.d("cunchu","list"+callBeans.size()+callBeans.toString());
            } catch (SQLException e) {
                e.printStackTrace();
                Log.e("NIRVANA", "getSubCallBean===" + e.getMessage());
            } finally {
                closeDb();
            }
            return callBeans;
        }
    }

    /**
     * Unlike getSubCallBean, returns null when the query fails, and applies no ordering.
     */
    public synchronized List<RecordCall> getAllCallBean() {
        List<RecordCall> callBeans = null;
        try {
            callBeans = mRecordCall.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }

        return callBeans;
    }

    /**
     * isCallee picks the column: true deletes rows whose callerId equals callId, false those whose
     * calleeId does.
     */
    public synchronized void deleteCallBeanId(String callId, boolean isCallee) {
        try {
            DeleteBuilder<RecordCall, Integer> deleteBuilder = mRecordCall.deleteBuilder();
            Where<RecordCall, Integer> where = deleteBuilder.where();
            where.eq(isCallee ? "callerId" : "calleeId", callId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }

    public synchronized void deleteCallBean(RecordCall callBean) {
        try {
            mRecordCall.delete(callBean);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }

    /**
     * Searches CallBean, not RecordCall: callId "138" becomes the pattern "%138%", matching rows
     * whose calleePhoneNum or nativeNum contains it, newest first with duplicate rows removed by
     * DISTINCT. An empty callId gives "%%", which matches every non-null value.
     */
    public synchronized List<CallBean> queryCallBeanDist(String callId) {
        List<CallBean> callBeans = new ArrayList<>();
        try {
            callBeans = mCallBean.queryBuilder().orderBy("createdAt", false).distinct().where()
                    .like("calleePhoneNum", "%"+callId+"%").or().like("nativeNum", "%"+callId+"%").query();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("NIRVANA", "getSubCallBean===" + e.getMessage());
        } finally {
            closeDb();
        }
        return callBeans;
    }


    /**
     * With no wildcards LIKE works as a whole-value match, case-insensitive for ASCII in SQLite:
     * rows whose from is freePhone, or whose cusType is 1.
     */
    public synchronized List<CallBean> queryCallBeanDistByName() {
        List<CallBean> callBeans = new ArrayList<>();
        try {
            callBeans = mCallBean.queryBuilder().orderBy("createdAt", false).distinct().where()
                    .like("from", "freePhone").or().like("cusType",1).query();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("NIRVANA", "getSubCallBean===" + e.getMessage());
        } finally {
            closeDb();
        }
        return callBeans;
    }

    /**
     * The builder has no where clause, so every RecordCall row is deleted.
     */
    public synchronized void deleteOldCallBeans() {
        try {
            DeleteBuilder<RecordCall, Integer> deleteBuilder = mRecordCall.deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }

    /**
     * Deletes only rows whose createdAt equals the given value exactly.
     */
    public synchronized void deleteCallBean(long createAt) {
        try {
            DeleteBuilder<RecordCall, Integer> deleteBuilder = mRecordCall.deleteBuilder();
            deleteBuilder.where().eq("createdAt", createAt);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }

    public synchronized void deleteCallBean(String callId) {
        try {
            DeleteBuilder<RecordCall, Integer> deleteBuilder = mRecordCall.deleteBuilder();
            // Matches on the idCallee column.
            deleteBuilder.where().eq("idCallee", callId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }

    /**
     * Gives back the helper reference taken in the constructor and clears INSTANCE. The check on
     * mDBHelper stops a second call on the same object from releasing twice; the DAO fields are
     * left as they are.
     */
    private synchronized void closeDb() {
        if (mDBHelper != null) {
            OpenHelperManager.releaseHelper();
            mDBHelper = null;
        }
        INSTANCE = null;
    }
}
