package com.velsazo.hystation.util;

import android.content.Context;

import com.google.gson.Gson;
import com.velsazo.hystation.ui.entity.QualityConfig;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Face quality thresholds: assets/quality_config.json holds one object per grade
 * (0 normal, 1 loose, 2 strict); readQualityFile picks the grade's object.
 */
public class QualityConfigManager {
    private static final String FILE_NAME = "quality_config.json";
    private static final QualityConfigManager INSTANCE = new QualityConfigManager();
    private QualityConfig config;

    private QualityConfigManager() {
    }

    public static QualityConfigManager getInstance() {
        return INSTANCE;
    }

    /** Loads the thresholds of grade; on a missing file or grade the config becomes null. */
    public void readQualityFile(Context context, int grade) {
        config = null;
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE_NAME), "UTF-8")) {
            QualityConfig[] grades = new Gson().fromJson(reader, QualityConfig[].class);
            if (grades != null && grade >= 0 && grade < grades.length) {
                config = grades[grade];
            }
        } catch (Exception e) {
            LogUtil.e("readQualityFile: " + e);
        }
    }

    public QualityConfig getConfig() {
        return config;
    }
}
