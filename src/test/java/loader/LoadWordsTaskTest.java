/*
 * Runs LoadWordsTask for type 3 under Robolectric against the app's word data and checks the six
 * lists its listener receives. Judged by the expected strings, the first list holds type-0 items,
 * the second type-1 items and the third the starred titles. All three are sorted by the chosen
 * order and filtered by the keyword. The last three lists are the same lists unfiltered.
 * SettingsStore supplies the starred titles and the search scope, so each test sets them before
 * loading.
 */
package loader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.SearchUtils;
import app.common.SettingsStore;
import model.RiddleItem;

@RunWith(RobolectricTestRunner.class)
public class LoadWordsTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The task loads inside the same context, so the star data and search scope written here are
     * the values it uses.
     */
    private final SettingsStore settings = new SettingsStore(context, "raokouling");

    /**
     * Runs before every test, so the third list always holds exactly these three titles.
     */
    @Before
    public void starSomeTitles() {
        settings.setStarData(new ArrayList<>(Arrays.asList("八仙过海", "吃葡萄", "扁担长板凳宽")));
    }

    /**
     * Joins each title with its type digit, for example "吃葡萄1". trim drops the last space, and an
     * empty list gives "".
     */
    private static String titles(List<RiddleItem> items) {
        StringBuilder b = new StringBuilder();
        for (RiddleItem item : items) {
            b.append(item.getTitle()).append(item.getType()).append(' ');
        }
        return b.toString().trim();
    }

    /** Runs the task as the app does, returning the titles of the six lists its listener gets. */
    private List<String> load(int order, String keyword) {
        List<String> got = new ArrayList<>();
        LoadWordsTask task = new LoadWordsTask((type, lists) -> {
            // The task hands back the type it was built with.
            assertEquals(3, type);
            for (List<RiddleItem> list : lists) {
                got.add(titles(list));
            }
        }, context, 3, false, null, order, keyword);
        // Both steps run directly on the test thread, so the listener has filled got before load
        // returns.
        task.onPostExecute(task.doInBackground());
        return got;
    }

    @Test
    public void eachSortOrderOrdersTheThreeListsAndTheirFullCopies() {
        String[][] expected = {
                {"八仙过海0 芝麻开花0 泥菩萨过江0 竹篮打水0 哑巴吃黄连0 外甥打灯笼0",
                        "扁担长板凳宽1 吃葡萄1 红凤凰1 六十六岁的刘老六1 四和十1",
                        "八仙过海0 扁担长板凳宽1 吃葡萄1"},
                {"外甥打灯笼0 哑巴吃黄连0 竹篮打水0 泥菩萨过江0 芝麻开花0 八仙过海0",
                        "四和十1 六十六岁的刘老六1 红凤凰1 吃葡萄1 扁担长板凳宽1",
                        "吃葡萄1 扁担长板凳宽1 八仙过海0"},
                {"竹篮打水0 芝麻开花0 八仙过海0 外甥打灯笼0 哑巴吃黄连0 泥菩萨过江0",
                        "吃葡萄1 四和十1 红凤凰1 扁担长板凳宽1 六十六岁的刘老六1",
                        "吃葡萄1 八仙过海0 扁担长板凳宽1"},
                {"外甥打灯笼0 哑巴吃黄连0 泥菩萨过江0 竹篮打水0 芝麻开花0 八仙过海0",
                        "六十六岁的刘老六1 扁担长板凳宽1 吃葡萄1 四和十1 红凤凰1",
                        "扁担长板凳宽1 八仙过海0 吃葡萄1"}};
        // Orders 0 to 3 pick the rows of expected. With an empty keyword each full copy, at index
        // i + 3, must match its sorted list.
        for (int order = 0; order < 4; order++) {
            List<String> lists = load(order, "");
            for (int i = 0; i < 3; i++) {
                assertEquals("order " + order, expected[order][i], lists.get(i));
                assertEquals("order " + order, expected[order][i], lists.get(i + 3));
            }
        }
    }

    @Test
    public void aKeywordFiltersByTheStoredScopeAndKeepsTheFullLists() {
        // Each case gives the scope, the keyword and the three expected filtered lists. Scope 1
        // searches titles only, and no title contains "不", so all three lists are empty. Scope 2
        // searches content only, which leaves just 吃葡萄.
        Object[][] cases = {
                {0, "不", "哑巴吃黄连0", "吃葡萄1 扁担长板凳宽1", "吃葡萄1 扁担长板凳宽1"},
                {1, "不", "", "", ""},
                {2, "吃", "", "吃葡萄1", "吃葡萄1"}};
        for (Object[] c : cases) {
            settings.setSearchScope((Integer) c[0]);
            List<String> lists = load(1, (String) c[1]);
            // The starred list is filtered the same way as the two type lists.
            assertEquals(Arrays.asList(c).subList(2, 5), lists.subList(0, 3));
            // The full copies equal those from an unfiltered load, so the keyword never touches
            // them.
            assertEquals(load(1, "").subList(3, 6), lists.subList(3, 6));
        }
    }

    @Test
    public void filterItemsMatchesByScope() {
        // One item has "吃" only in its title and the other only in its content.
        RiddleItem inTitle = new RiddleItem("吃葡萄", "葡萄皮", 1);
        RiddleItem inContent = new RiddleItem("哑巴", "吃黄连", 0);
        List<RiddleItem> all = Arrays.asList(inTitle, inContent);
        // Scope 0 matches title or content, scope 1 title only, scope 2 content only, and scope 3
        // matches nothing.
        List<List<RiddleItem>> expected = Arrays.asList(all, Arrays.asList(inTitle),
                Arrays.asList(inContent), new ArrayList<>());
        for (int scope = 0; scope < 4; scope++) {
            // filterItems writes matches into this list, so a new one per scope keeps the cases
            // apart.
            List<RiddleItem> shown = new ArrayList<>();
            SearchUtils.filterItems(all, shown, "吃", scope);
            assertEquals("scope " + scope, expected.get(scope), shown);
        }
    }
}
