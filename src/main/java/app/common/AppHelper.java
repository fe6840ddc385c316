/*
 * Static helpers used across the app: pinyin-aware string ordering, JSON conversion of a string
 * list, asset reading, screen metrics, a click debounce and date checks. The JSON pair backs
 * SettingsStore's starred list, and the date helpers read and write counters through a
 * SettingsStore passed in. The last accepted click time and the policy flag are process-wide and
 * held only in memory.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytemex.tonguetwister.PolicyActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class AppHelper
{
    private static long lastClickTime = 0;
    public static boolean policyFlag = false;

    /**
     * The first position where the characters differ decides, by comparing their first pinyin
     * readings; if either lookup gives null, their UTF-16 values are subtracted instead, and if
     * both readings match the scan goes on. If nothing decides, the shorter string sorts first,
     * e.g. "ab" vs "abc" gives -1.
     */
    public static int comparePinyin(String text1, String text2) {
        int len = text1.length() <= text2.length() ? text1.length() : text2.length();
        int i = 0;
        for (i = 0; i < len; i++) {
            char s = text1.charAt(i);
            char t = text2.charAt(i);
            // not within BMP?
            if (Character.isSupplementaryCodePoint(s) || Character.isSupplementaryCodePoint(t)) {
                // skip to the next Unicode code point
                i++;
            }

            if (s != t) {
                if (Character.isSupplementaryCodePoint(s) || Character.isSupplementaryCodePoint(t))
                    // incommensurable; arrange by UTF-16 order
                    return s - t;
                String ss = PinyinHelper.toHanyuPinyinStringArray(s) == null ? null : PinyinHelper.toHanyuPinyinStringArray(s)[0];
                String tt = PinyinHelper.toHanyuPinyinStringArray(t) == null ? null : PinyinHelper.toHanyuPinyinStringArray(t)[0];
                if (ss == null || tt == null)
                    return s - t;
                if (!ss.equals(tt))
                    return ss.compareTo(tt);
            }
        }
        return text1.length() - text2.length();
    }

    /**
     * Empty input yields null, not an empty list.
     */
    public static List<String> parseStarList(String json) {
        if(json.isEmpty())return null;
        return new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
    }

    public static String toJson(List<String> values) {
        // Null becomes an empty string, which SettingsStore.getStarData reads back as an empty
        // list.
        if(values == null)return "";
        return new Gson().toJson(values);
    }

    public static String readAssetText(Context mContext, String fileName){
        StringBuilder sb = new StringBuilder();
        AssetManager am = mContext.getAssets();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(fileName),"utf-8"))) {
            String line = "";
            // readLine drops line terminators and lines are joined directly, so the text has no
            // line breaks; after an IOException the text read so far is returned.
            while ((line = br.readLine()) != null){
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static int getScreenHeightDp(Context context){
        DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
        // The cast truncates: 1080 px at density 2.75 gives 392 dp.
        return (int)(displayMetrics.heightPixels/displayMetrics.density);
    }
    public static int getScreenHeightPx(Context context){
        DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }
    public static int getScreenWidthDp(Context context){
        DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
        return (int)(displayMetrics.widthPixels/displayMetrics.density);
    }
    public static int getScreenWidthPx(Context context){
        DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int getBannerHeightDp(Context context){
        DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
        // Treats 126 as pixels and converts it to dp, e.g. 63 at density 2.0.
        return (int)(126/displayMetrics.density);
    }
    public static int getDefaultBannerHeight(Context context){
        return 126;
    }

    public static void openPrivacyPolicy(Context context){
        Intent intent = new Intent(context, PolicyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Calls under 800 ms after the last accepted click return true and leave lastClickTime
     * unchanged. Example: clicks at 1000 and 1500 ms give true, then 1900 ms gives false and
     * becomes the new reference.
     */
    public static boolean isDoubleClick() {
        // 两次点击间隔少于800毫秒视为重复点击
        int MIN_CLICK_DELAY_TIME = 800;
        long curClickTime = System.currentTimeMillis();
        long delta = curClickTime - lastClickTime;
        if (0< delta && delta < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    /**
     * Each matching check stores CpCount+1 and returns true if the count read before it is even.
     * On a listed date the local count is bumped so the hour check sees it: at 00:30 on such a
     * date with count 1, the date check stores 2 and fails, the hour check stores 3 and succeeds.
     */
    public static boolean isLuckyDay(SettingsStore settings){
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);//月份是从0-11，即是日历中1-12
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        int wight = 2;       //控制权重

        int count = settings.getCpCount();

        //特殊日期
        if(month == 0 && day == 1 || month == 0 && day == 28 || month == 4 && day == 31
                || month == 5 && (day == 1 || day == 17 || day == 18) || month == 7 && day == 8
                || month == 9 && (day == 24 || day == 31) || month == 10 && (day == 1 || day == 10 || day == 11)
                || month == 11 && day == 12){
            settings.setCpCount(count+1);
            if(count % wight == 0)return true;
            count = count + 1;
        }
        //凌晨0-1点
        if((hour == 0||hour == 1))
        {
            settings.setCpCount(count+1);
            if(count % wight == 0)return true;
        }

        return false;
    }

    public static void logEvent(String event){
        return;
    }

    public static void saveInstallDate(SettingsStore settings) {
        Calendar calendar = Calendar.getInstance();//获得当前日期对象
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);//月份是从0-11，即是日历中1-12
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        settings.setInstallYear(year);
        settings.setInstallMonth(month);
        settings.setInstallDay(day);
    }

    public static void setPolicyFlag(boolean b) {
        AppHelper.policyFlag = b;
    }
}
