/*
 * Keeps one process-wide Room database, stored under the name BelriVelAndroid, and exposes its
 * recipe DAO. getInstance builds it through buildDatabase on the first call and returns that same
 * object to every later caller.
 */
package cn.belrivel.db.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cn.belrivel.db.dao.LocalRecipeDao;

/**
 * Room数据库类，必须抽象
 */
public abstract class RoomDatabase extends androidx.room.RoomDatabase {

    /**
     * 数据库名
     */
    public static final String DATABASE_NAME = "BelriVelAndroid";

    /**
     * 单例
     */
    private static volatile RoomDatabase sInstance;

    /**
     * 获取实例
     */
    public static RoomDatabase getInstance(Context context) {
        // Double-checked locking: the outer check skips the lock once the instance exists. The
        // inner check stops a second thread that waited on the lock from building again. The
        // volatile field makes the finished instance visible to all threads.
        if (sInstance == null) {
            synchronized (RoomDatabase.class) {
                if (sInstance == null) {
                    // The application context is used, so the singleton never holds on to an
                    // Activity.
                    sInstance = buildDatabase(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * 构建数据库
     */
    private static RoomDatabase buildDatabase(Context context) {
        return Room.databaseBuilder(context, RoomDatabase.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .addCallback(new Callback() {

                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        super.onOpen(db);
                    }
                })
                .build();
    }



    /**
     * 返回Dao
     */
    public abstract LocalRecipeDao localRecipeDao();


}
