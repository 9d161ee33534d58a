/*
 * Background work that advances the stored daily verse index by one, wrapping at the end of
 * DailyVerseList. Then, when notificationsPref is on or unset, it loads that verse through
 * DailyVerseProvider and posts it with NotificationHelper before reporting success.
 */
package com.fenvania.bibleenpt.worker;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import dailyverse.DailyVerseProvider;

import util.DailyVerseList;
import util.NotificationHelper;

/**
 * Moves the verse of the day to the next one and, unless turned off in the settings, notifies it.
 */
public class DailyVersesWorker extends Worker {

    public DailyVersesWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // With no stored index the default 1 gives 2; with ten references, index 9 wraps to (9 +
        // 1) % 10 = 0.
        int next = (prefs.getInt("dailyVerse", 1) + 1) % DailyVerseList.references.length;
        // commit writes before returning, so the new index is stored before DailyVerseProvider
        // reads it just below.
        prefs.edit().putInt("dailyVerse", next).commit();
        if (prefs.getBoolean("notificationsPref", true)) {
            DailyVerseProvider verse = DailyVerseProvider.get(context);
            new NotificationHelper(context).notifyVerse(verse.getReference(), verse.getText());
        }
        return Result.success();
    }
}
