/*
 * Keeps the app's persistent settings and flags in one private SharedPreferences file called
 * "mt_share_info", behind a lazily created process-wide singleton. Callers get the object through
 * getInstance() and then use typed getter and setter pairs, each bound to one fixed key. Every
 * write is saved at once with commit(). Every read supplies its own default, which is returned
 * until that key has been written. The key strings are the stored identity of each value, so
 * changing a spelling such as "qulitity_style" or "db_sucess" makes any value saved under the old
 * key unreachable.
 */
package com.mt.mttt.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mt.mttt.app.BaseApplication;

public class AppPreferences {
    /**
     * Volatile so the double-checked locking in getInstance() cannot hand another thread a
     * reference to an instance that is not fully built.
     */
    static volatile AppPreferences instance = null;
    private SharedPreferences preferences;

    /**
     * Opens the preferences file right away, so the first accessor call does not have to.
     */
    private AppPreferences() {
        getPreferences();
    }

    /**
     * Double-checked locking. The unsynchronized check keeps later calls lock-free. The second
     * check inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences();
                }

            }
        }
        return instance;
    }

    /**
     * Looks up the application singleton on first use, so BaseApplication.getInstance() must
     * already be set before any accessor runs.
     */
    private SharedPreferences getPreferences() {
        if(preferences == null){
            preferences =  BaseApplication.getInstance().getSharedPreferences("mt_share_info",
                    Context.MODE_PRIVATE);
        }
        return preferences;
    }
    // 是否需要安装推荐的app
    public void setNeedInstallRecommendApk(Boolean isNeedInstall) {
        // The parameter is a boxed Boolean and putBoolean takes a primitive, so passing null fails
        // on unboxing. This key is only written here, never read.
        getPreferences().edit().putBoolean("IS_NEED_INSTALL_RECOMMEND_APK", isNeedInstall).commit();
    }

    // 应用上次运行的时间
    public void setRunAppTime(Long curRunTime) {
        getPreferences().edit().putLong("RUN_APP_TIME", curRunTime).commit();
    }

    public long getRunAppTime() {
        // Returns 0 until a time has been stored, so callers can treat 0 as "never ran".
        return getPreferences().getLong("RUN_APP_TIME", 0);
    }

    public void setNetworkNeedShowPraise(boolean isNeedShow){
        getPreferences().edit().putBoolean("IS_NETWORK_NEED_SHOW_PRAISE", isNeedShow).commit();
    }
    public boolean isNetworkNeedShowPraise(){
        // Defaults to true, so the praise prompt counts as wanted until something explicitly turns
        // it off.
        return getPreferences().getBoolean("IS_NETWORK_NEED_SHOW_PRAISE", true);
    }

    public boolean isFirstRun(){
        return getPreferences().getBoolean("isFirstRun", true);
    }

    /**
     * Always returns true, even if commit() reports that the write failed. The same holds for
     * every boolean setter below.
     */
    public boolean setFirstRun(boolean isFirstRun){
        getPreferences().edit().putBoolean("isFirstRun", isFirstRun).commit();
        return true;
    }

    //app当前的版本号
    public float getVersionCode(){
        // Stored as a float with a default of 1, so callers comparing it with an integer version
        // code must allow for the float conversion.
        return getPreferences().getFloat("versioncode", 1);
    }
    public boolean setVersionCode(float versioncode){
        getPreferences().edit().putFloat("versioncode", versioncode).commit();
        return true;
    }

    //记录照片的质量
    public int getQualityStyle(){
        return getPreferences().getInt("qulitity_style", 1);
    }
    public boolean setQualityStyle(int qualityStyle){
        getPreferences().edit().putInt("qulitity_style", qualityStyle).commit();
        return true;
    }

    //记录数据库是否成功
    public int getDbSuccess(){
        // Default is 2, unlike most integer keys here, which default to 0 or 1.
        return getPreferences().getInt("db_sucess", 2);
    }
    public boolean setDbSuccess(int key){
        getPreferences().edit().putInt("db_sucess", key).commit();
        return true;
    }

    //记录素材更新的时间
    public long getMaterialUpdateTime(){
        return getPreferences().getLong("material_update_time", 0);
    }
    public boolean setMaterialUpdateTime(long time){
        getPreferences().edit().putLong("material_update_time", time).commit();
        return true;
    }

    //保存本地主题的显示风格
    public int getLocalThemeShow(){
        return getPreferences().getInt("local_theme_show", 0);
    }
    public boolean setLocalThemeShow(int show){
        Logger.log("SharePreferenceManager", ">>>isShow = " + show);
        getPreferences().edit().putInt("local_theme_show", show).commit();
        return true;
    }

    //拼图的风格记录
    public int getPuzzleShade(){
        return getPreferences().getInt("puzzle_shade", 0);
    }
    public boolean setPuzzleShade(int style){
        getPreferences().edit().putInt("puzzle_shade", style).commit();
        return true;
    }
    //缩略图的背景的风格
    public int getPuzzleWhite(){
        return getPreferences().getInt("puzzle_white", 0);
    }
    public boolean setPuzzleWhite(int style){
        getPreferences().edit().putInt("puzzle_white", style).commit();
        return true;
    }

    public int getVoiceStyle(){
        return getPreferences().getInt("voice_style", 0);
    }
    public boolean setVoiceStyle(int style){
        getPreferences().edit().putInt("voice_style", style).commit();
        return true;
    }

    //更新时间
    public String getUpdateTime(){
        // Returns null, not an empty string, when no time has been saved.
        return getPreferences().getString("update_time", null);
    }
    public boolean setUpdateTime(String time){
        getPreferences().edit().putString("update_time", time).commit();
        return true;
    }

    /**
     * Writes "hasnewversion". No getter for this key appears here.
     */
    public boolean setHasNewVersion(boolean key){
        getPreferences().edit().putBoolean("hasnewversion", key).commit();
        return true;
    }

    public boolean hasNewMaterial(){
        return getPreferences().getBoolean("has_new_material", false);
    }
    public boolean setHasNewMaterial(boolean key){
        getPreferences().edit().putBoolean("has_new_material", key).commit();
        return true;
    }

    //记录App的最大版本号
    public int getMaxVersionCode(){
        return getPreferences().getInt("maxversioncode", 0);
    }
    public boolean setMaxVersionCode(int versioncode){
        getPreferences().edit().putInt("maxversioncode", versioncode).commit();
        return true;
    }

    public boolean isShowNew(){
        return getPreferences().getBoolean("showNew", false);
    }
    public boolean setShowNew(boolean key){
        getPreferences().edit().putBoolean("showNew", key).commit();
        return true;
    }

    //记录保存的根目录
    public String getRootPath(){
        return getPreferences().getString("root_path", null);
    }
    public boolean setRootPath(String savePath){
        getPreferences().edit().putString("root_path", savePath).commit();
        return true;
    }

    //记录保存路径
    public String getSavePath(){
        return getPreferences().getString("save_path", null);
    }
    public boolean setSavePath(String savePath){
        getPreferences().edit().putString("save_path", savePath).commit();
        return true;
    }

    /**
     * Defaults to false, so the material update flag counts as not yet done on a fresh install.
     */
    public boolean isMaterialUpdateV260(){
        return getPreferences().getBoolean("material_update_v260", false);
    }
    public void setMaterialUpdateV260(boolean update){
        getPreferences().edit().putBoolean("material_update_v260", update).commit();
    }

    //是否自动保存key
    public boolean isAutoSaveKey(){
        // Auto-save is on by default.
        return getPreferences().getBoolean("AUTO_SAVE_KEY", true);
    }
    public void setAutoSaveKey(boolean isAuto){
        getPreferences().edit().putBoolean("AUTO_SAVE_KEY", isAuto).commit();
    }

    /**
     * 分享成功
     */
    public void setShareSnsSuccess(Boolean shareFlag) {
        getPreferences().edit().putBoolean("IS_SHARE_SNS_SUCESS", shareFlag).commit();
    }

    /**
     * Returns a boxed Boolean, but getBoolean never returns null, so unboxing the result is always
     * possible.
     */
    public Boolean isShareSnsSuccess() {
        return getPreferences().getBoolean("IS_SHARE_SNS_SUCESS", false);
    }

    /**
     * 是否需要显示评论对话框
     */
    public void setNeedShowPraiseDialog(Boolean flag) {
        getPreferences().edit().putBoolean("IS_NEED_SHOW_PRAISE_DIALOG", flag).commit();
    }

    public Boolean isNeedShowPraiseDialog(){
        return getPreferences().getBoolean("IS_NEED_SHOW_PRAISE_DIALOG", true);
    }

    /*
    * 桌面快捷方式是否已创建
    * */
    public Boolean isKoudaiShortCutCreated(){
        // Only read here. No setter for "IS_KOUDAI_SHORT_CUT_CREATE" appears in this class.
        return getPreferences().getBoolean("IS_KOUDAI_SHORT_CUT_CREATE", false);
    }

    public void setShowGuideFragmentPage(Boolean flag){
        getPreferences().edit().putBoolean("IS_SHOW_GUIDEFRAGMENT_PAGE", flag).commit();
    }

    public void setCheckRecommendBox(boolean isCheck){
        getPreferences().edit().putBoolean("CHECK_RECOMMOND_BOX", isCheck).commit();
    }
    public boolean isCheckRecommendBox(){
        return getPreferences().getBoolean("CHECK_RECOMMOND_BOX", false);
    }

    public void setOpenRecommendBox(boolean isOpen){
        getPreferences().edit().putBoolean("OPEN_RECOMMOND_BOX", isOpen).commit();
    }
    public boolean isOpenRecommendBox(){
        return getPreferences().getBoolean("OPEN_RECOMMOND_BOX", false);
    }
}
