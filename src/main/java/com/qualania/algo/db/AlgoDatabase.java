package com.qualania.algo.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.qualania.algo.db.log.LogDao;
import com.qualania.algo.db.log.LogEntity;

/**
 * The app's Room database: one table, {@code log}, read and written through {@link LogDao}.
 * Room builds it from {@link AlgoDatabase_Impl}.
 */
@Database(entities = {LogEntity.class}, version = 1, exportSchema = false)
public abstract class AlgoDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "algo.db";

    private static volatile AlgoDatabase instance;

    public abstract LogDao logDao();

    public static AlgoDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AlgoDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AlgoDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return instance;
    }
}
