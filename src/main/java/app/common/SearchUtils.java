/*
 * Lookup helpers for a starred-content list held in SettingsStore and for keyword filtering of
 * RiddleItem lists.
 */
package app.common;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import model.RiddleItem;

public class SearchUtils
{
    public static List<ResolveInfo> firstResults = new ArrayList<>();
    public static List<ResolveInfo> secondResults = new ArrayList<>();
    public static List<ResolveInfo> thirdResults = new ArrayList<>();

    public static boolean isStarred(SettingsStore settingsStore, String content) throws PackageManager.NameNotFoundException
    {
        List<String> starRiddles = settingsStore.getStarData();
        // Exact, case-sensitive match against the stored list of starred strings.
        return starRiddles.contains(content);
    }

    // scope 0: title or content, 1: title only, 2: content only
    public static void filterItems(List<RiddleItem> dataList, List<RiddleItem>displayList, String keyword, int scope) {
        for (int i = 0; i < dataList.size(); i++) {
            RiddleItem item = dataList.get(i);
            if (scope == 0) {
                if (item.getTitle().contains(keyword) || item.getContent().contains(keyword)) {
                    displayList.add(item);
                }
            } else if (scope == 1) {
                if (item.getTitle().contains(keyword)) {
                    displayList.add(item);
                }
            } else if (scope == 2) {
                if (item.getContent().contains(keyword)) {
                    displayList.add(item);
                }
            }
        }
    }

}
