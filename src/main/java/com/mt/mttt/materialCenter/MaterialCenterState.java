package com.mt.mttt.materialCenter;

import com.mt.mttt.material.database.MaterialThemeEntity;

import java.util.List;

/**
 * Process-wide holder of the theme list, the top list and the keyword, which holds the list's
 * update time. The lists are stored and returned as given, so callers share them. The keyword
 * starts empty and the lists start null.
 */
public class MaterialCenterState {
    private List<MaterialThemeEntity> themes;
    private List<MaterialThemeEntity> topThemes;
    private String keyword = "";
    private static volatile MaterialCenterState instance = null;

    /**
     * Double-checked lazy creation. The volatile field lets other threads see a fully built
     * instance.
     */
    public static MaterialCenterState getInstance() {
        if (instance == null) {
            synchronized (ThemeRepository.class) {
                if (instance == null) {
                    instance = new MaterialCenterState();
                }
            }
        }
        return instance;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    public void setThemes(List<MaterialThemeEntity> themes){
        this.themes = themes;
    }

    public String getKeyword(){
        return this.keyword;
    }

    public void setTopThemes(List<MaterialThemeEntity> topThemes){
        this.topThemes = topThemes;
    }

    public List<MaterialThemeEntity> getThemes() {
        return this.themes;
    }

    public List<MaterialThemeEntity> getTopThemes(){
        return this.topThemes;
    }
}
