/*
 * Typed wrapper over one named private SharedPreferences file, with a getter and setter per key. A
 * single editor made in the constructor serves all setters, and each setter commits at once, so
 * the value is written before the setter returns. The starred list is stored as a JSON string
 * through AppHelper.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class SettingsStore
{
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    private Context context;

    public SettingsStore(Context context, String name) {
        this.context = context;
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Reused by every setter; since each setter commits right after its put, the editor holds
        // no pending changes between calls.
        edit = sp.edit(); //获取编辑器
    }

    public void setStarData(List<String> values) {
        String value = AppHelper.toJson(values);
        edit.putString("star_data", value);
        edit.commit();
    }

    public void setTag(int value) {
        edit.putInt("tag", value);
        edit.commit();
    }

    public int getCount() {
        // A default of -1 means never set, as for the install date and rsplashcount keys; the
        // other int keys default to 0.
        return sp.getInt("count", -1);
    }

    public int getCpCount() {
        return sp.getInt("CpCount", 0);
    }

    public int getDupScope() {
        return sp.getInt("dup_scope", 0);
    }

    public int getInstallDay() {
        return sp.getInt("InstallDay", -1);
    }

    public int getInstallMonth() {
        return sp.getInt("InstallMonth", -1);
    }

    public int getInstallYear() {
        return sp.getInt("InstallYear", -1);
    }

    public int getReadScope() {
        return sp.getInt("read_scope", 0);
    }

    public int getRsplashCount() {
        return sp.getInt("rsplashcount", -1);
    }

    public int getSearchScope() {
        return sp.getInt("search_scope", 0);
    }

    public int getSort() {
        return sp.getInt("sort", 0);
    }

    public int getSpeechMode() {
        return sp.getInt("speechmode", 0);
    }

    public List<String> getStarData()
    {
        // A missing key, an empty string (what setStarData(null) stores) and an empty JSON array
        // all yield a new empty ArrayList.
        String json = sp.getString("star_data", "");
        if (json == null || json.isEmpty() || json.equals("[]")) {
            return new ArrayList<String>();
        }
        return AppHelper.parseStarList(json);
    }

    public int getTag() {
        return sp.getInt("tag", 0);
    }

    public boolean isAgreePrivacy() {
        return sp.getBoolean("isAgreePrivacy", false);
    }

    public boolean isInstallDateMissing() {
        // True if any one of the three parts still has its -1 default; AppHelper.saveInstallDate
        // writes all three.
        return -1 == getInstallYear() || -1 == getInstallMonth() || -1 == getInstallDay();
    }

    public void setCount(int value) {
        edit.putInt("count", value);
        edit.commit();
    }

    public void setCpCount(int value) {
        edit.putInt("CpCount", value);
        edit.commit();
    }

    public void setDupScope(int value) {
        edit.putInt("dup_scope", value);
        edit.commit();
    }

    public void setInstallDay(int value) {
        edit.putInt("InstallDay", value);
        edit.commit();
    }

    public void setInstallMonth(int value) {
        edit.putInt("InstallMonth", value);
        edit.commit();
    }

    public void setInstallYear(int value) {
        edit.putInt("InstallYear", value);
        edit.commit();
    }

    public void setAgreePrivacy(boolean b) {
        edit.putBoolean("isAgreePrivacy",b);
        edit.commit();
    }

    public void setReadScope(int value) {
        edit.putInt("read_scope", value);
        edit.commit();
    }

    public void setRsplashCount(int rscount) {
        edit.putInt("rsplashcount", rscount);
        edit.commit();
    }

    public void setSearchScope(int value) {
        edit.putInt("search_scope", value);
        edit.commit();
    }

    public void setSort(int value) {
        edit.putInt("sort", value);
        edit.commit();
    }
}
