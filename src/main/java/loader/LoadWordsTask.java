package loader;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import app.common.AppHelper;
import app.common.SettingsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.RiddleItem;

/**
 * Loads both asset lists in the background and returns six lists: filtered wisecracks, filtered
 * twisters, filtered starred, then all wisecracks, all twisters, all starred.
 */
public class LoadWordsTask extends AsyncTask<Context, Void, List<List<RiddleItem>>> {

    private ResultListener listener;
    private Context context;
    private int type = 0;
    private boolean flagged;
    private ResolveInfo resolveInfo;
    private PackageManager packageManager;
    public List<Map<String, Object>> records = new ArrayList<>();
    private int sortOrder;
    private String keyword;
    private SettingsStore prefs;
    public LoadWordsTask(ResultListener listener, Context context, int type, boolean flagged,
                        ResolveInfo resolveInfo, int sortOrder,String keyword) {
        this.listener = listener;
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.type = type;
        this.flagged = flagged;
        this.resolveInfo = resolveInfo;
        this.sortOrder = sortOrder;
        this.keyword = keyword;
    }

    @Override
    protected List<List<RiddleItem>> doInBackground(Context... contexts) {
        // Both assets are read on each run; a parse failure is only logged and leaves that kind's
        // lists empty or partly filled.
        String riddles=AppHelper.readAssetText(context,"wisecracks.json");
        String twisters=AppHelper.readAssetText(context,"tonguetwisters2.json");
        prefs=new SettingsStore(context,"raokouling");
        List<List<RiddleItem>> riddlelist=new ArrayList<>();
        // starItems follow the keyword filter, starItemsAll hold every starred entry
        List<RiddleItem> starItems=new ArrayList<>();
        List<RiddleItem> starItemsAll=new ArrayList<>();
        List<RiddleItem> riddleItems=new ArrayList<>();
        List<RiddleItem> riddleItemsAll=new ArrayList<>();
        List<String> starData=prefs.getStarData();
        try {
            JSONArray ja =new JSONArray(riddles);
            Log.i("loader02","ja.length() is "+ja.length());
            // Each wisecrack goes into riddleItems only if it passes the keyword filter, but always
            // into riddleItemsAll.
            for (int i=0;i<ja.length();i++){
                JSONObject jo =ja.getJSONObject(i);
                String title = jo.getString("riddle");
                String content=jo.getString("answer");
                // An empty keyword disables filtering; otherwise search scope 0 matches title or
                // content, 1 title only, 2 content only, and any other scope matches nothing.
                if(TextUtils.isEmpty(keyword)){
                    riddleItems.add(new RiddleItem(title,content,0));
                    if(starData.contains(title)){
                        starItems.add(new RiddleItem(title,content,0));
                    }
                }else{
                    if(prefs.getSearchScope()==0){
                        if(title.contains(keyword)||content.contains(keyword)){
                            riddleItems.add(new RiddleItem(title,content,0));
                            if(starData.contains(title)){
                                starItems.add(new RiddleItem(title,content,0));
                            }
                        }
                    }else if(prefs.getSearchScope()==1){
                        if(title.contains(keyword)){
                            riddleItems.add(new RiddleItem(title,content,0));
                            if(starData.contains(title)){
                                starItems.add(new RiddleItem(title,content,0));
                            }
                        }
                    }else if(prefs.getSearchScope()==2){
                        if(content.contains(keyword)){
                            riddleItems.add(new RiddleItem(title,content,0));
                            if(starData.contains(title)){
                                starItems.add(new RiddleItem(title,content,0));
                            }
                        }
                    }
                }
                // Unfiltered copies are built alongside so the full lists stay available whatever
                // the keyword.
                riddleItemsAll.add(new RiddleItem(title,content,0));
                if(starData.contains(title)){
                    starItemsAll.add(new RiddleItem(title,content,0));
                }
            }
        }catch (JSONException e){
            Log.i("loader02",Log.getStackTraceString(e));
        }
        // Order 0 reverses the file order for wisecracks, while for twisters order 0 sorts by
        // pinyin; order 1 leaves wisecracks in file order.
        if(sortOrder==0){//倒序
            Collections.reverse(riddleItems);
            Collections.reverse(riddleItemsAll);
        }else if(sortOrder==2){//长度，短到长
            // Ordering by title length is stable, so titles of equal length keep their earlier
            // order, e.g. lengths 3,1,3 become 1,3,3.
            Collections.sort(riddleItems, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {//升序
                    Integer i1=new Integer(lhs.getTitle().length());
                    return i1.compareTo(new Integer(rhs.getTitle().length()));
                }
            });
            Collections.sort(riddleItemsAll, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {//升序
                    Integer i1=new Integer(lhs.getTitle().length());
                    return i1.compareTo(new Integer(rhs.getTitle().length()));
                }
            });
        }else if(sortOrder==3){//长度，长到短
            Collections.sort(riddleItems, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {
                    Integer i1=new Integer(lhs.getTitle().length());
                    return new Integer(rhs.getTitle().length()).compareTo(i1);
                }
            });
            Collections.sort(riddleItemsAll, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {
                    Integer i1=new Integer(lhs.getTitle().length());
                    return new Integer(rhs.getTitle().length()).compareTo(i1);
                }
            });
        }



        // Twisters are tagged with type 1 and wisecracks with type 0 in the shared RiddleItem
        // lists.
        List<RiddleItem> twisterItems=new ArrayList<>();
        List<RiddleItem> twisterItemsAll=new ArrayList<>();
        try {
            JSONArray ja2 =new JSONArray(twisters);
            Log.i("loader02","ja2.length() is "+ja2.length());
            for (int i=0;i<ja2.length();i++){
                JSONObject jo2 =ja2.getJSONObject(i);
                String title = jo2.getString("title");
                Log.i("loader02","title is "+title);
                String content=jo2.getString("content");
                if(TextUtils.isEmpty(keyword)){
                    twisterItems.add(new RiddleItem(title,content,1));
                    if(starData.contains(title)){
                        starItems.add(new RiddleItem(title,content,1));
                    }
                }else{
                    if(prefs.getSearchScope()==0){
                        if(title.contains(keyword)||content.contains(keyword)){
                            twisterItems.add(new RiddleItem(title,content,1));
                            if(starData.contains(title)){
                                starItems.add(new RiddleItem(title,content,1));
                            }
                        }
                    }else if(prefs.getSearchScope()==1){
                        if(title.contains(keyword)){
                            twisterItems.add(new RiddleItem(title,content,1));
                            if(starData.contains(title)){
                                starItems.add(new RiddleItem(title,content,1));
                            }
                        }
                    }else if(prefs.getSearchScope()==2){
                        if(content.contains(keyword)){
                            twisterItems.add(new RiddleItem(title,content,1));
                            if(starData.contains(title)){
                                starItems.add(new RiddleItem(title,content,1));
                            }
                        }
                    }
                }
                twisterItemsAll.add(new RiddleItem(title,content,1));
                if(starData.contains(title)){
                    starItemsAll.add(new RiddleItem(title,content,1));
                }
            }
        }catch (JSONException e){
            Log.i("loader02",Log.getStackTraceString(e));
        }
        // The starred lists are sorted only here, after both kinds were added, so starred
        // wisecracks and twisters interleave; with an unknown order they stay wisecracks first.
        if(sortOrder==0){//正序
            Collections.sort(twisterItems, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {
                    return AppHelper.comparePinyin(lhs.getTitle(),rhs.getTitle());
                }
            });
            Collections.sort(twisterItemsAll, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {
                    return AppHelper.comparePinyin(lhs.getTitle(),rhs.getTitle());
                }
            });
            Collections.sort(starItems, new Comparator<RiddleItem>() {
            @Override
            public int compare(RiddleItem lhs, RiddleItem rhs) {
                return AppHelper.comparePinyin(lhs.getTitle(),rhs.getTitle());
            }
            });
            Collections.sort(starItemsAll, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {
                    return AppHelper.comparePinyin(lhs.getTitle(),rhs.getTitle());
                }
            });
        }else if(sortOrder==1){//逆序
            Collections.sort(twisterItems, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {
                    // Negating the comparison gives the reverse pinyin order.
                    return -AppHelper.comparePinyin(lhs.getTitle(),rhs.getTitle());
                }
            });
            Collections.sort(twisterItemsAll, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {
                    return -AppHelper.comparePinyin(lhs.getTitle(),rhs.getTitle());
                }
            });
            Collections.sort(starItems, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {
                    return -AppHelper.comparePinyin(lhs.getTitle(),rhs.getTitle());
                }
            });
            Collections.sort(starItemsAll, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {
                    return -AppHelper.comparePinyin(lhs.getTitle(),rhs.getTitle());
                }
            });
        }else if(sortOrder==2){//长度，短到长
            Collections.sort(twisterItems, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {//升序
                    Integer i1=new Integer(lhs.getTitle().length());
                    return i1.compareTo(new Integer(rhs.getTitle().length()));
                }
            });
            Collections.sort(twisterItemsAll, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {//升序
                    Integer i1=new Integer(lhs.getTitle().length());
                    return i1.compareTo(new Integer(rhs.getTitle().length()));
                }
            });
            Collections.sort(starItems, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {//升序
                    Integer i1=new Integer(lhs.getTitle().length());
                    return i1.compareTo(new Integer(rhs.getTitle().length()));
                }
            });
            Collections.sort(starItemsAll, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {//升序
                    Integer i1=new Integer(lhs.getTitle().length());
                    return i1.compareTo(new Integer(rhs.getTitle().length()));
                }
            });
        }else if(sortOrder==3) {//长度，长到短
            Collections.sort(twisterItems, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {
                    Integer i1=new Integer(lhs.getTitle().length());
                    return new Integer(rhs.getTitle().length()).compareTo(i1);
                }
            });
            Collections.sort(twisterItemsAll, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {
                    Integer i1=new Integer(lhs.getTitle().length());
                    return new Integer(rhs.getTitle().length()).compareTo(i1);
                }
            });
            Collections.sort(starItems, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {
                    Integer i1=new Integer(lhs.getTitle().length());
                    return new Integer(rhs.getTitle().length()).compareTo(i1);
                }
            });
            Collections.sort(starItemsAll, new Comparator<RiddleItem>() {
                @Override
                public int compare(RiddleItem lhs, RiddleItem rhs) {
                    Integer i1=new Integer(lhs.getTitle().length());
                    return new Integer(rhs.getTitle().length()).compareTo(i1);
                }
            });
        }
        // Callers index the result by position, so this order of six adds must stay fixed.
        riddlelist.add(riddleItems);
        riddlelist.add(twisterItems);
        riddlelist.add(starItems);


        riddlelist.add(riddleItemsAll);
        riddlelist.add(twisterItemsAll);
        riddlelist.add(starItemsAll);
        return riddlelist;
    }
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onPostExecute(List<List<RiddleItem>> riddleItems) {
        // Runs on the main thread; with no listener the result is dropped.
        if (listener != null) {
            listener.onResult(type, riddleItems);
        }
    }

    public interface ResultListener {
        void onResult(int type, List<List<RiddleItem>> mData);
    }
}
