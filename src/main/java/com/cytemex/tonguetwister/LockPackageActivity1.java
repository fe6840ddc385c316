/*
 * Shows three searchable, sortable lists of riddle items in tabs. Tapping a row opens a detail
 * screen, and swiped rows offer starring and text-to-speech. onCreate builds the views and
 * settings through initViews, then starts a LoadWordsTask whose onResult fills the adapters.
 * Sorting and starring start the same task again with the current sortMode and searchKeyword, and
 * the loading view stays up until onResult hides it. Search filters the lists kept from the last
 * result in memory, without a reload. Ads run as a chain: a banner is retried once, then replaced
 * by a fallback banner, and a full-screen video that fails to load falls back to an interstitial
 * shown once rendered.
 */
package com.cytemex.tonguetwister;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.AdSdkManager;
import ad.DislikeDialog;

import app.common.AppHelper;
import app.common.AppUtils;
import app.common.SearchUtils;
import app.common.SettingsStore;
import app.common.StoragePathUtil;

import app.core.AppInfo;
import app.core.FallbackBannerAd;
import model.RiddleItem;

import media.MediaPlayerHolder;

import riddle.RiddleAdapter;
import riddle.TwisterAdapter;
import riddle.WisecrackAdapter;

import loader.LoadWordsTask;

import trial.TrialStateHelper;

import tts.TtsEngine;

/**
 * The activity itself receives LoadWordsTask results and all interstitial and media callbacks, so
 * those listener methods below run on this instance; most of the ad callbacks have empty bodies.
 */
@SuppressLint("NewApi")
public class LockPackageActivity1 extends AppCompatActivity implements LoadWordsTask.ResultListener, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    /**
     * Each line holds a pair of lists from onResult: the first is what the tab shows after a load,
     * the second is what the search listener filters from and restores when the query is empty.
     * All stay null until the first result arrives, which is why the search listener checks each
     * for null.
     */
    private List<RiddleItem> laterWords, allLaterWords;
    private List<RiddleItem> tongueTwisters, allTongueTwisters;
    private List<RiddleItem> favorites, allFavorites;

    /**
     * Filled by initScreenMetrics; screenWidthDp is the width requested for every banner.
     */
    float screenDensity;
    int screenWidthPx, screenWidthDp;
    /**
     * Created in initScreenMetrics and used for every banner and full-screen video request, so
     * those loads must run after that call.
     */
    TTAdNative adNative;
    /**
     * The banner currently bound to the container; it is destroyed in onDestroy.
     */
    private TTNativeExpressAd bannerAd;
    private RelativeLayout adContainer;
    private RecyclerView laterWordsList;
    private RecyclerView tongueTwisterList;
    private RecyclerView favoritesList;
    private TextView laterWordsTab;
    private TextView tongueTwisterTab;
    private TextView favoritesTab;
    /**
     * Each adapter starts empty in initViews and gets its items from onResult or from the search
     * listener.
     */
    private RiddleAdapter laterWordsAdapter;
    private TwisterAdapter tongueTwisterAdapter;
    private WisecrackAdapter favoritesAdapter;
    private ItemClickManager laterWordsClickHelper;
    private ItemClickManager tongueTwisterClickHelper;
    private ItemClickManager favoritesClickHelper;
    private SearchEditText searchInput;
    private ImageView sortButton;
    private ImageView settingsButton;
    private LinearLayout loadingView;
    private UnifiedInterstitialAD interstitialAd;
    /**
     * Replaced on each full-screen video request, so each request gets a loader whose handled flag
     * starts cleared.
     */
    private FullScreenVideoLoader fullScreenVideoLoader;
    /**
     * Set by the loader when a video arrives and cleared as soon as it is shown.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Time of the last back press that showed the exit toast; zero until the first press.
     */
    private long lastBackPressTime;
    private String lastQuery = "";
    /**
     * Sort code passed to every LoadWordsTask, 0 to 3 as set by the sort menu, and restored from
     * settings in initViews.
     */
    private int sortMode = 0;
    /**
     * Null until initViews creates it; onCreate and every listener read it, so initViews has to
     * run first.
     */
    private SettingsStore settings = null;
    /**
     * Trimmed text of the last search; reloads pass it to LoadWordsTask so they carry the current
     * query.
     */
    private String searchKeyword = "";
    /**
     * Set when a star toggle adds or removes an item, and cleared in onResult after the matching
     * message is shown, so one message follows each toggle's reload.
     */
    private boolean favoriteAdded = false;
    private boolean favoriteRemoved = false;
    /**
     * Rebuilt each time the sort button is tapped; the menu's click listener dismisses it.
     */
    private PopupWindow sortPopup;
    /**
     * Counts banner failures since the last success: 0 lets onError retry once, and anything
     * higher switches to the fallback banner.
     */
    private int retryCount = 0;
    /**
     * Wall-clock time of the last successful banner load.
     */
    private long lastAdLoadTime = 0;
    /**
     * Becomes true the first time a download-type banner reports progress.
     */
    private boolean adDownloading = false;
    /**
     * Storage location and item name used by the export in onRequestPermissionsResult once request
     * code 1020 is granted.
     */
    private String pendingExportPath;
    private String pendingExportName;
    /**
     * Created on the second consecutive banner error and destroyed in onDestroy.
     */
    private FallbackBannerAd fallbackBannerAd;

    /**
     * Shared by the four sort-menu entries. Each entry id stores its sort code both in settings
     * and in sortMode and closes the popup, then reloadWords fetches the lists in the new order. A
     * click from any other id skips the switch but still reloads.
     */
    private class SortMenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sort_asc:
                    sortPopup.dismiss();
                    settings.setSort(0);
                    sortMode = 0;
                    break;
                case R.id.sort_desc:
                    sortPopup.dismiss();
                    settings.setSort(1);
                    sortMode = 1;
                    break;
                case R.id.sort_updated:
                    sortPopup.dismiss();
                    settings.setSort(2);
                    sortMode = 2;
                    break;
                case R.id.sort_added:
                    sortPopup.dismiss();
                    settings.setSort(3);
                    sortMode = 3;
                    break;
            }
            // Runs after the switch for every click, so the lists are requested again with the
            // sortMode just saved.
            reloadWords();
        }
    }

    /**
     * Hooks a loaded express banner into the container. A successful render replaces whatever the
     * container holds, the SDK's dislike callback is attached, and download-type banners also get
     * a download listener.
     */
    private void bindBannerAd(final TTNativeExpressAd nativeExpressAd) {
        nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing first keeps one banner view in the container even if a render succeeds
                // again or a fallback view was added earlier.
                adContainer.removeAllViews();
                //Add the ad view to the view container
                adContainer.addView(view);
            }
        });
        // Passing false selects the SDK's own dislike flow, whose selection clears the banner and
        // schedules a new request.
        setupDislike(nativeExpressAd, false);
        // Only ads whose interaction type is a download need progress callbacks; other types stop
        // here.
        if (nativeExpressAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        nativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Records that a download has started; later progress callbacks leave the flag as
                // it is.
                if (!adDownloading) {
                    adDownloading = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    /**
     * Created when a dislike is selected and used to post refreshRunnable; onDestroy removes the
     * pending post from it and drops it.
     */
    Handler refreshHandler = null;
    /**
     * Requests a fresh banner at the current width and 60 dp height, the same size as the first
     * request.
     */
    Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            loadBannerAd(getBannerCodeId(), screenWidthDp, 60);
        }
    };

    /**
     * With supportCustom true, a DislikeDialog built from the ad's filter words replaces the SDK
     * dialog, and choosing a word clears the container. If the ad offers no filter words, nothing
     * is attached. With false the SDK's dialog is used, and a selection clears the banner and
     * requests a new one later.
     */
    private void setupDislike(TTNativeExpressAd nativeExpressAd, boolean supportCustom) {
        if (supportCustom) {
            DislikeInfo dislikeInfo = nativeExpressAd.getDislikeInfo();
            // Skipping the custom dialog when the word list is null or empty avoids a dialog with
            // nothing to choose.
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(this, dislikeInfo);
            dislikeDialog.setOnFilterSelectedListener(new DislikeDialog.OnFilterSelectedListener() {
                @Override
                public void onFilterSelected(FilterWord filterWord) {
                    adContainer.removeAllViews();
                }
            });
            dislikeDialog.setOnPersonalizationPromptListener(new DislikeDialog.OnPersonalizationPromptListener() {
                @Override
                public void onPersonalizationPrompt(PersonalizationPrompt prompt) {
                }
            });
            nativeExpressAd.setDislikeDialog(dislikeDialog);
        } else {
            nativeExpressAd.setDislikeCallback(LockPackageActivity1.this, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    adContainer.removeAllViews();
                    // The delay is 30 * 1000 = 30,000 ms, after which refreshRunnable asks for a
                    // new banner.
                    refreshHandler = new Handler();
                    refreshHandler.postDelayed(refreshRunnable, 30 * 1000);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }
            });
        }
    }

    /**
     * Code id used by every banner request, including retries and the timed refresh.
     */
    private String getBannerCodeId() {
        return "YOUR_PANGLE_BANNER_CODE_ID";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shici);
        // initViews must run before anything reads settings, sortMode or the adapters, because it
        // creates all of them and selects the starting tab.
        initViews();
        // Looked up after initViews, so the lists and adapters its listener updates already exist.
        searchInput = findViewById(R.id.mSearchView);
        searchInput.setOnSearchClickListener(new SearchEditText.SearchTextListener() {
            @Override
            public void onSearch(String searchContent) {
                // The query is read from the field itself and trimmed, then stored so later
                // reloads use it.
                searchKeyword = searchInput.getText().toString().trim();
                Log.i("demouser01", "search, mContent is " + searchKeyword);
                List<RiddleItem> filteredLaterWords = new ArrayList<RiddleItem>();
                List<RiddleItem> filteredTongueTwisters = new ArrayList<RiddleItem>();
                List<RiddleItem> filteredFavorites = new ArrayList<RiddleItem>();
                // A non-empty query filters each loaded list into a fresh list, using the search
                // scope from settings, and each tab title shows its match count. For example, 120
                // items with 7 matches would title that tab with 7.
                if (!TextUtils.isEmpty(searchKeyword)) {
                    if (allLaterWords != null) {
                        SearchUtils.filterItems(allLaterWords, filteredLaterWords, searchKeyword, settings.getSearchScope());
                        laterWordsTab.setText("歇后语(" + filteredLaterWords.size() + ")");
                        laterWordsAdapter.setItems(filteredLaterWords);
                    }
                    if (allTongueTwisters != null) {
                        SearchUtils.filterItems(allTongueTwisters, filteredTongueTwisters, searchKeyword, settings.getSearchScope());
                        tongueTwisterTab.setText("绕口令(" + filteredTongueTwisters.size() + ")");
                        tongueTwisterAdapter.setItems(filteredTongueTwisters);
                    }
                    if (allFavorites != null) {
                        SearchUtils.filterItems(allFavorites, filteredFavorites, searchKeyword, settings.getSearchScope());
                        favoritesTab.setText("收藏(" + filteredFavorites.size() + ")");
                        favoritesAdapter.setItems(filteredFavorites);
                    }
                } else {
                    // An empty query puts the loaded lists back and restores their counts, with no
                    // new load.
                    if (allLaterWords != null) {
                        laterWordsTab.setText("歇后语(" + allLaterWords.size() + ")");
                        laterWordsAdapter.setItems(allLaterWords);
                    }
                    if (allTongueTwisters != null) {
                        tongueTwisterTab.setText("绕口令(" + allTongueTwisters.size() + ")");
                        tongueTwisterAdapter.setItems(allTongueTwisters);
                    }
                    if (allFavorites != null) {
                        favoritesTab.setText("收藏(" + allFavorites.size() + ")");
                        favoritesAdapter.setItems(allFavorites);
                    }
                }
            }
        });

        //加载数据
        new LoadWordsTask(this, this, 0, false, null, sortMode, null)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The loading view stays visible until onResult hides it.
        loadingView.setVisibility(View.VISIBLE);
        // Runs after initViews, which already started the trial when the install date was missing.
        // Trial start and date saving therefore happen together on the first launch and are
        // skipped afterwards.
        if (settings.isInstallDateMissing()) {
            AppHelper.saveInstallDate(settings);
        }


        adContainer = findViewById(R.id.main_ad_content);
        // Must come before any ad request, because it creates adNative and computes screenWidthDp.
        initScreenMetrics();

        //开始加载广告
        if (TrialStateHelper.isTrialActive(settings)) {
            // While the trial is active, the counter is bumped and onCreate returns without a
            // banner as long as it is 5 or less. A stored 3 becomes 4 and no banner loads; once
            // the stored value is 6 or more, the flow falls through to the banner request.
            int count = settings.getCount();
            if (count <= 5) {
                count += 1;
                settings.setCount(count);
                return;
            }
        } else {
            // Outside the trial, a full-screen video is requested when AppHelper.isLuckyDay
            // returns true, and the banner request below still runs.
            if (AppHelper.isLuckyDay(settings)) {
                String codeId = "YOUR_PANGLE_FULLSCREEN_CODE_ID";
                loadFullScreenVideoAd(codeId, 300, 450);
            }
            int count = settings.getCount();
            // Here the counter is raised only from 0 or below to 1; higher values are left alone.
            if (count <= 0) {
                count += 1;
                settings.setCount(count);
            }
        }
        // Reached outside the trial, or during it once the counter is above 5.
        loadBannerAd(getBannerCodeId(), screenWidthDp, 60);
    }

    /**
     * Type 3 is the reload used after sorting and starring and carries sortMode and searchKeyword,
     * unlike the first load in onCreate, which passes type 0 and no query.
     */
    public void reloadWords() {
        loadingView.setVisibility(View.VISIBLE);
        new LoadWordsTask(this, this, 3, false, null, sortMode, searchKeyword)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void hideKeyboard(IBinder binder) {
        // A null window token leaves nothing to hide from, so the call is skipped.
        if (binder != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the start of a touch is checked, and the event is passed on in every case, so the
        // touched view still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (clearFocusIfTouchedOutside(v, event)) {
                // v is non-null here, because clearFocusIfTouchedOutside returns true only for a
                // non-null EditText.
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    //根据触屏位置与当前聚焦view的位置比较，判断用户点击的是否是输入框以外的区域
    // true表示脱离焦点范围，false相反
    private boolean clearFocusIfTouchedOutside(View view, MotionEvent ev) {
        // Focus on anything other than an EditText, or no focus at all, returns false, so the
        // keyboard is left alone.
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(location);
            // Bounds come from the view's window position plus its size. The comparisons are
            // strict, so with left 40 and width 600 a touch at x 40 or x 640 counts as outside.
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();

            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                //点击位置如果是输入框区域，保留点击EditText的事件
                return false;
            } else {
                // Clearing focus before returning true lets the caller hide the keyboard for the
                // view that just lost focus.
                view.clearFocus();
                return true;
            }
        }
        return false;
    }

    private void initScreenMetrics() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidthPx = dm.widthPixels;
        screenDensity = dm.density;
        // The dp width is the pixel width divided by density, truncated: 1080 px at density 2.75
        // gives 392.7, stored as 392.
        screenWidthDp = (int) (screenWidthPx / screenDensity);
        // adNative is built here, so every ad load depends on this call having run.
        adNative = AdSdkManager.getInstance().createAdNative(this);
    }

    private void initViews() {
        // The settings store is created first, because the sort order, trial state, install date
        // and starting tab all come from it.
        settings = new SettingsStore(this, "raokouling");
        // Restores the last chosen order before the first load in onCreate uses it.
        sortMode = settings.getSort();
        Log.i("demouser01", "initView2 is ");
        // Starts the trial when no install date is stored; onCreate then saves the date, so this
        // check fails on later launches.
        if (settings.isInstallDateMissing()) {
            TrialStateHelper.startTrial(settings);
        }
        loadingView = findViewById(R.id.loadingDiv);
        sortButton = findViewById(R.id.sort_button);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortMenu(sortButton);
            }
        });
        settingsButton = findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid repeat tap is ignored, so one settings screen opens per tap.
                if (AppHelper.isDoubleClick()) {
                    return;
                }
                Intent settingsIntent = new Intent(LockPackageActivity1.this, SettingsActivity.class);
                startActivity(settingsIntent);
            }
        });
        laterWordsTab = findViewById(R.id.laterWordsTab);
        tongueTwisterTab = findViewById(R.id.tongueTwisterTab);
        favoritesTab = findViewById(R.id.favoritesTab);

        laterWordsList = findViewById(R.id.laterWordsList);
        laterWordsList.setLayoutManager(new LinearLayoutManager(this));
        // Each list gets its own ItemClickManager. It is added below as the list's touch listener
        // and reports taps, swipe-button taps and row moves.
        laterWordsClickHelper = new ItemClickManager(this, laterWordsList);
        laterWordsClickHelper.setOnItemClickListener(new ItemClickManager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (AppHelper.isDoubleClick()) {
                    return;
                }
                // position indexes the adapter's current items, which are the filtered list after
                // a search.
                RiddleItem item = laterWordsAdapter.getItem(position);
                startActivity(ShiciActivity.newIntent(LockPackageActivity1.this,
                        item.getRiddle(), item.getAnswer(), item.getType()));
            }

            @Override
            public void onItemMoved(int position1, int position2) {
            }
        }).setSwipeButtonIds(R.id.l_favorite_button, R.id.l_read_button)
                .setActionButtonIds(R.id.l_row_foreground, R.id.l_row_background, new ItemClickManager.OnItemActionListener() {
                    @Override
                    public void onItemAction(int actionId, int position) {
                        switch (actionId) {
                            case R.id.l_read_button:
                                if (AppHelper.isDoubleClick()) {
                                    return;
                                }
                                final RiddleItem speekItem = laterWordsAdapter.getItem(position);
                                // One reading at a time: while the engine is speaking, a toast is
                                // shown and the request is dropped.
                                if (!TtsEngine.getInstance().isSpeaking()) {
                                    // The engine is prepared in the chosen speech mode and calls
                                    // back with a status; speakItem speaks only when that status
                                    // is 0.
                                    TtsEngine.getInstance().speakWithCallback(
                                            LockPackageActivity1.this, settings.getSpeechMode(),
                                            status -> speakItem(speekItem, status));
                                } else {
                                    Toast.makeText(LockPackageActivity1.this, "正在朗读中，请耐心等待...", Toast.LENGTH_LONG).show();
                                }
                                break;
                            case R.id.l_favorite_button:
                                if (AppHelper.isDoubleClick()) {
                                    return;
                                }
                                RiddleItem favoriteItem = laterWordsAdapter.getItem(position);
                                try {
                                    // The star list holds riddle texts. An unstarred riddle is
                                    // appended and a starred one removed, and the list is written
                                    // back before the reload so the task sees the new state.
                                    List<String> favoriteWords = settings.getStarData();
                                    if (!SearchUtils.isStarred(settings, favoriteItem.getRiddle())) {
                                        favoriteWords.add(favoriteItem.getRiddle());
                                        favoriteAdded = true;
                                    } else {
                                        favoriteWords.remove(favoriteItem.getRiddle());
                                        favoriteRemoved = true;
                                    }
                                    settings.setStarData(favoriteWords);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // Reloads all lists with type 3 so the favorites tab and counts
                                // reflect the change; onResult then shows the added or removed
                                // message and resets the flag.
                                new LoadWordsTask(LockPackageActivity1.this, LockPackageActivity1.this,
                                        3, favoriteAdded, null,
                                        sortMode, searchKeyword)
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                // Shown after the task starts; onResult hides it when the lists
                                // arrive.
                                loadingView.setVisibility(View.VISIBLE);
                                break;
                        }
                    }

                    // Speaks at normal speed according to the read scope: 0 reads riddle and
                    // answer joined by a full stop, 1 only the riddle, and 2 only the answer. Any
                    // other scope value, or a non-zero status, reads nothing.
                    private void speakItem(RiddleItem speekItem, int status) {
                        if (status == 0) {
                            String riddle = speekItem.getRiddle().trim();
                            String answer = speekItem.getAnswer().trim();
                            TtsEngine.getInstance().setSpeed(1f);
                            if (settings.getReadScope() == 0) {
                                TtsEngine.getInstance().speak(riddle + "。" + answer);
                            } else if (settings.getReadScope() == 1) {
                                TtsEngine.getInstance().speak(riddle);
                            } else if (settings.getReadScope() == 2) {
                                TtsEngine.getInstance().speak(answer);
                            }
                        }
                    }
                });
        // Without adding the manager as a touch listener, no taps or swipe buttons would be
        // reported.
        laterWordsList.addOnItemTouchListener(laterWordsClickHelper);
        // Starts empty; onResult and the search listener replace its items.
        laterWordsAdapter = new RiddleAdapter(this, new ArrayList<RiddleItem>());
        laterWordsList.setAdapter(laterWordsAdapter);

        tongueTwisterList = findViewById(R.id.tongueTwisterList);
        tongueTwisterList.setLayoutManager(new LinearLayoutManager(this));
        tongueTwisterClickHelper = new ItemClickManager(this, tongueTwisterList);
        // Same wiring as the first list but with the t_ ids. Here the favorite case comes before
        // the read case, with the same behaviour.
        tongueTwisterClickHelper.setOnItemClickListener(new ItemClickManager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (AppHelper.isDoubleClick()) {
                    return;
                }
                RiddleItem item = tongueTwisterAdapter.getItem(position);
                startActivity(ShiciActivity.newIntent(LockPackageActivity1.this,
                        item.getRiddle(), item.getAnswer(), item.getType()));
            }

            @Override
            public void onItemMoved(int position1, int position2) {
            }
        }).setSwipeButtonIds(R.id.t_favorite_button, R.id.t_read_button)
                .setActionButtonIds(R.id.t_row_foreground, R.id.t_row_background, new ItemClickManager.OnItemActionListener() {
                    @Override
                    public void onItemAction(int actionId, int position) {
                        switch (actionId) {
                            case R.id.t_favorite_button:
                                if (AppHelper.isDoubleClick()) {
                                    return;
                                }
                                RiddleItem favoriteItem = tongueTwisterAdapter.getItem(position);
                                try {
                                    List<String> favoriteWords = settings.getStarData();
                                    if (!SearchUtils.isStarred(settings, favoriteItem.getRiddle())) {
                                        favoriteWords.add(favoriteItem.getRiddle());
                                        favoriteAdded = true;
                                    } else {
                                        favoriteWords.remove(favoriteItem.getRiddle());
                                        favoriteRemoved = true;
                                    }
                                    settings.setStarData(favoriteWords);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                new LoadWordsTask(LockPackageActivity1.this, LockPackageActivity1.this,
                                        3, favoriteAdded, null,
                                        sortMode, searchKeyword)
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                loadingView.setVisibility(View.VISIBLE);
                                break;
                            case R.id.t_read_button:
                                if (AppHelper.isDoubleClick()) {
                                    return;
                                }
                                final RiddleItem speekItem = tongueTwisterAdapter.getItem(position);
                                if (!TtsEngine.getInstance().isSpeaking()) {
                                    TtsEngine.getInstance().speakWithCallback(
                                            LockPackageActivity1.this, settings.getSpeechMode(),
                                            status -> speakItem(speekItem, status));
                                } else {
                                    Toast.makeText(LockPackageActivity1.this, "正在朗读中，请耐心等待...", Toast.LENGTH_LONG).show();
                                }
                                break;
                        }
                    }

                    // Same as the first list's speakItem; the read scope is read from settings
                    // when the callback fires, so a change made meanwhile applies.
                    private void speakItem(RiddleItem speekItem, int status) {
                        if (status == 0) {
                            String riddle = speekItem.getRiddle().trim();
                            String answer = speekItem.getAnswer().trim();
                            TtsEngine.getInstance().setSpeed(1f);
                            if (settings.getReadScope() == 0) {
                                TtsEngine.getInstance().speak(riddle + "。" + answer);
                            } else if (settings.getReadScope() == 1) {
                                TtsEngine.getInstance().speak(riddle);
                            } else if (settings.getReadScope() == 2) {
                                TtsEngine.getInstance().speak(answer);
                            }
                        }
                    }
                });
        tongueTwisterList.addOnItemTouchListener(tongueTwisterClickHelper);
        tongueTwisterAdapter = new TwisterAdapter(this, new ArrayList<RiddleItem>());
        tongueTwisterList.setAdapter(tongueTwisterAdapter);

        favoritesList = findViewById(R.id.favoritesList);
        favoritesList.setLayoutManager(new LinearLayoutManager(this));
        favoritesClickHelper = new ItemClickManager(this, favoritesList);
        // Same wiring again, with the f_ ids on the favorites list.
        favoritesClickHelper.setOnItemClickListener(new ItemClickManager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (AppHelper.isDoubleClick()) {
                    return;
                }
                RiddleItem item = favoritesAdapter.getItem(position);
                startActivity(ShiciActivity.newIntent(LockPackageActivity1.this,
                        item.getRiddle(), item.getAnswer(), item.getType()));
            }

            @Override
            public void onItemMoved(int position1, int position2) {

            }
        }).setSwipeButtonIds(R.id.f_favorite_button, R.id.f_read_button).setActionButtonIds(R.id.f_row_foreground, R.id.f_row_background, new ItemClickManager.OnItemActionListener() {
            @Override
            public void onItemAction(int actionId, int position) {
                switch (actionId) {
                    case R.id.f_favorite_button:
                        if (AppHelper.isDoubleClick()) {
                            return;
                        }
                        // On this list the favorite button opens the detail screen first, then
                        // runs the same star toggle and type 3 reload as the other two lists.
                        RiddleItem readItem = favoritesAdapter.getItem(position);
                        startActivity(ShiciActivity.newIntent(LockPackageActivity1.this,
                                readItem.getRiddle(), readItem.getAnswer(), readItem.getType()));
                        try {
                            List<String> favoriteWords = settings.getStarData();
                            if (!SearchUtils.isStarred(settings, readItem.getRiddle())) {
                                favoriteWords.add(readItem.getRiddle());
                                favoriteAdded = true;
                            } else {
                                favoriteWords.remove(readItem.getRiddle());
                                favoriteRemoved = true;
                            }
                            settings.setStarData(favoriteWords);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        new LoadWordsTask(LockPackageActivity1.this, LockPackageActivity1.this,
                                3, favoriteAdded, null,
                                sortMode, searchKeyword)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        loadingView.setVisibility(View.VISIBLE);
                        break;
                    // Reading works the same as in the other two lists, including the busy toast.
                    case R.id.f_read_button:
                        if (AppHelper.isDoubleClick()) {
                            return;
                        }
                        final RiddleItem speekItem = favoritesAdapter.getItem(position);
                        if (!TtsEngine.getInstance().isSpeaking()) {
                            TtsEngine.getInstance().speakWithCallback(
                                    LockPackageActivity1.this, settings.getSpeechMode(),
                                    status -> speakItem(speekItem, status));
                        } else {
                            Toast.makeText(LockPackageActivity1.this, "正在朗读中，请耐心等待...", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }

            private void speakItem(RiddleItem speekItem, int status) {
                if (status == 0) {
                    String riddle = speekItem.getRiddle().trim();
                    String answer = speekItem.getAnswer().trim();
                    TtsEngine.getInstance().setSpeed(1f);
                    if (settings.getReadScope() == 0) {
                        TtsEngine.getInstance().speak(riddle + "。" + answer);
                    } else if (settings.getReadScope() == 1) {
                        TtsEngine.getInstance().speak(riddle);
                    } else if (settings.getReadScope() == 2) {
                        TtsEngine.getInstance().speak(answer);
                    }
                }
            }
        });
        favoritesList.addOnItemTouchListener(favoritesClickHelper);
        favoritesAdapter = new WisecrackAdapter(this, new ArrayList<RiddleItem>());
        favoritesList.setAdapter(favoritesAdapter);

        // Each tab click shows its own list, hides the other two, and colours its title red while
        // the other two titles get the plain text colour.
        laterWordsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laterWordsList.setVisibility(View.VISIBLE);
                tongueTwisterList.setVisibility(View.GONE);
                favoritesList.setVisibility(View.GONE);
                laterWordsTab.setTextColor(Color.parseColor("#ff0000"));
                tongueTwisterTab.setTextColor(Color.parseColor("#333333"));
                favoritesTab.setTextColor(Color.parseColor("#333333"));
            }
        });
        tongueTwisterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laterWordsList.setVisibility(View.GONE);
                tongueTwisterList.setVisibility(View.VISIBLE);
                favoritesList.setVisibility(View.GONE);
                laterWordsTab.setTextColor(Color.parseColor("#333333"));
                tongueTwisterTab.setTextColor(Color.parseColor("#ff0000"));
                favoritesTab.setTextColor(Color.parseColor("#333333"));
            }
        });
        favoritesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laterWordsList.setVisibility(View.GONE);
                tongueTwisterList.setVisibility(View.GONE);
                favoritesList.setVisibility(View.VISIBLE);
                laterWordsTab.setTextColor(Color.parseColor("#333333"));
                tongueTwisterTab.setTextColor(Color.parseColor("#333333"));
                favoritesTab.setTextColor(Color.parseColor("#ff0000"));
            }
        });
        // The stored tab index picks the starting tab: 0 and 1 select the first two tabs, and any
        // other value selects favorites. performClick runs the listeners above, so visibility and
        // colours are set too.
        int tag = settings.getTag();
        if (tag == 0) {
            laterWordsTab.performClick();
        } else if (tag == 1) {
            tongueTwisterTab.performClick();
        } else {
            favoritesTab.performClick();
        }
    }

    /**
     * Requests one express banner sized width by height in dp. On error it clears the container
     * and retries once, and a second consecutive error loads the fallback banner into the same
     * container. A success resets the retry count, then binds and renders the new banner.
     */
    private void loadBannerAd(String codeId, int width, int height) {
        //清理广告容器中已存在的广告view
        adContainer.removeAllViews();
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setAdCount(1).setExpressViewAcceptedSize(width, height).build();
        //请求广告，对请求回调的广告作渲染处理
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                //request ad failed
                adContainer.removeAllViews();
                // Trace: a first error with retryCount 0 raises it to 1 and retries; a second
                // error sees 1 and goes to the fallback. retryCount returns to 0 only on a
                // successful load.
                if (retryCount <= 0) {
                    retryCount++;
                    loadBannerAd(getBannerCodeId(), screenWidthDp, 60);
                } else {
                    //加载备用广告
                    fallbackBannerAd = new FallbackBannerAd(LockPackageActivity1.this, "YOUR_GDT_BANNER_POS_ID", adContainer);
                    fallbackBannerAd.load();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result counts as neither success nor error, so retryCount is left
                // unchanged and no banner is shown.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                retryCount = 0;
                // The banner it replaces, as after a dislike, is destroyed first.
                if (bannerAd != null) {
                    bannerAd.destroy();
                }
                bannerAd = ads.get(0);
                // Asks the SDK to rotate the banner every 30,000 ms.
                bannerAd.setSlideIntervalTime(30 * 1000);
                // Listeners are bound before render, so onRenderSuccess can add the view to the
                // container.
                bindBannerAd(bannerAd);
                lastAdLoadTime = System.currentTimeMillis();
                if (bannerAd != null) {
                    bannerAd.render();
                }
            }
        });
    }

    /**
     * Logs each download state of the full-screen video's app download under the DML tag and
     * changes no state.
     */
    private class DownloadLogListener implements TTAppDownloadListener {

        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);

        }
    }

    /**
     * Receives full-screen video load results. A load error falls back to the interstitial chain,
     * and both the loaded and cached callbacks go to handleVideoAdLoaded, which stores, wires and
     * at once shows the ad.
     */
    private class FullScreenVideoLoader implements TTAdNative.FullScreenVideoAdListener {
        private final Activity activity;
        /**
         * Per-loader guard; loadFullScreenVideoAd makes a new loader for each request, so it
         * starts false.
         */
        private boolean adHandled;

        public FullScreenVideoLoader(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(int code, String message) {
            // Logs the code and message separately before switching to the interstitial.
            AppHelper.logEvent("tt, inter, code is " + code);
            AppHelper.logEvent("tt, inter, message is " + message);
            loadInterstitialAd();
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            AppHelper.logEvent("tt, inter, onFullScreenVideoAdLoad ad is " + ad.getFullVideoAdType());
            handleVideoAdLoaded(ad);
        }

        @Override
        public void onFullScreenVideoCached() {
        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            AppHelper.logEvent("tt, inter, onFullScreenVideoCached ad is " + ad.getFullVideoAdType());
            handleVideoAdLoaded(ad);
        }

        /**
         * Only the first of the two callbacks is handled, so the video is shown once even though
         * showVideoAd clears the field right after showing.
         */
        public void handleVideoAdLoaded(TTFullScreenVideoAd ad) {
            // Either the guard or an ad still stored on the activity stops a second handling.
            if (adHandled || fullScreenVideoAd != null) {
                return;
            }
            adHandled = true;
            // Stored on the activity so showVideoAd can read it and then clear it.
            LockPackageActivity1.this.fullScreenVideoAd = ad;
            //设置全屏视频广告交互回调
            LockPackageActivity1.this.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenAdInteractionListener(activity));
            LockPackageActivity1.this.fullScreenVideoAd.setDownloadListener(new DownloadLogListener());
            showVideoAd(TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        }

        //展示广告，并传入广告展示的场景
        public void showVideoAd(TTAdConstant.RitScenes scene, String sceneDescription) {
            // Nothing to show if the ad was already shown and cleared.
            if (fullScreenVideoAd == null) {
                return;
            }
            fullScreenVideoAd.showFullScreenVideoAd(activity, scene, sceneDescription);
            // Clearing the reference after showing makes any later call a no-op.
            fullScreenVideoAd = null;
        }
    }

    /**
     * Interaction listener for the shown video. It keeps the context only through a weak
     * reference, and its callbacks do nothing.
     */
    private class FullScreenAdInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        private final WeakReference<Context> mContext;

        public FullScreenAdInteractionListener(Context context) {
            mContext = new WeakReference<Context>(context);
        }


        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdVideoBarClick() {
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onSkippedVideo() {
        }
    }

    /**
     * Requests one preloaded full-screen video with deep links allowed. A fresh loader is made for
     * each request and passed as the result listener.
     */
    private void loadFullScreenVideoAd(String codeId, int width, int height) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) // 全屏视频广告位id
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        //请求广告
        fullScreenVideoLoader = new FullScreenVideoLoader(this);
        adNative.loadFullScreenVideoAd(adSlot, fullScreenVideoLoader);
    }

    /**
     * Video interstitials autoplay muted under every network condition and play with sound on the
     * detail page. This reads interstitialAd, so it must run after createInterstitialAd.
     */
    private void configureVideoOption() {
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                .setDetailPageMuted(false)
                .build();
        interstitialAd.setVideoOption(videoOption);
    }

    /**
     * Only a loaded ad that still reports itself valid is shown.
     */
    private void showInterstitialIfReady() {
        if (interstitialAd != null && interstitialAd.isValid()) {
            interstitialAd.show();
        }
    }

    /**
     * Any previous interstitial is closed and destroyed before the field is replaced. The activity
     * is set as both the ad listener and the media listener.
     */
    private UnifiedInterstitialAD createInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
        }
        String posId = getInterstitialCodeId();
        interstitialAd = new UnifiedInterstitialAD(LockPackageActivity1.this, posId, this);
        interstitialAd.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
            }
        });
        interstitialAd.setMediaListener(this);
        return interstitialAd;
    }

    protected String getInterstitialCodeId() {
        return "YOUR_GDT_INTERSTITIAL_POS_ID";
    }

    /**
     * Order matters: create the ad, set its video options, then load; the activity's
     * onRenderSuccess shows it.
     */
    protected void loadInterstitialAd() {
        interstitialAd = createInterstitialAd();
        configureVideoOption();
        interstitialAd.loadAD();
    }

    @Override
    public void onADReceive() {
    }

    @Override
    public void onRenderSuccess() {
        // Showing waits for render success rather than onADReceive, so the ad is displayed once it
        // can be drawn.
        showInterstitialIfReady();
    }

    @Override
    public void onRenderFail() {
    }

    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoReady(long l) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError(AdError adError) {
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onVideoPageOpen() {
    }

    @Override
    public void onVideoPageClose() {
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADClosed() {
    }

    @Override
    public void onNoAD(AdError error) {
    }

    /**
     * Destroys both banners and the interstitial and cancels the pending re-request after a
     * dislike, so no load runs against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (fallbackBannerAd != null) {
            fallbackBannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
            refreshHandler = null;
        }
    }

    /**
     * Builds a fresh popup on each tap with the four sort options, gives each option its own
     * SortMenuClickListener, and anchors the popup below the sort button.
     */
    private void showSortMenu(View v) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.sort_menu, null);
        sortPopup = new PopupWindow(this);
        sortPopup.setContentView(layout);
        sortPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        sortPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable, with a background drawable set, so the popup takes touches and closes on a
        // touch outside it.
        sortPopup.setFocusable(true);
        sortPopup.setBackgroundDrawable(new BitmapDrawable());

        TextView ascView = layout.findViewById(R.id.sort_asc);
        ascView.setOnClickListener(new SortMenuClickListener());
        TextView descView = layout.findViewById(R.id.sort_desc);
        descView.setOnClickListener(new SortMenuClickListener());
        TextView updatedView = layout.findViewById(R.id.sort_updated);
        updatedView.setOnClickListener(new SortMenuClickListener());
        TextView addedView = layout.findViewById(R.id.sort_added);
        addedView.setOnClickListener(new SortMenuClickListener());

        // Removes the indicator drawable from the three options that do not match sortMode, so
        // only the current order keeps it; with sortMode 2, only the updated option keeps its
        // mark. A value outside 0 to 3 leaves all four marked.
        switch (sortMode) {
            case 0:
                descView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                updatedView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                addedView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            case 1:
                ascView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                updatedView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                addedView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            case 2:
                ascView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                descView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                addedView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            case 3:
                ascView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                descView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                updatedView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;

        }
        // Any exception from showing is caught and dropped, leaving no menu on screen.
        try {
            sortPopup.showAsDropDown(v);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1020 is handled here; every code then reaches the superclass call
        // below.
        switch (requestCode) {
            case 1020:
                if (AppUtils.allPermissionsGranted(grantResults)) {
                    // The storage root is looked up under the storage key of the info built from
                    // pendingExportPath, then the item named by pendingExportName is exported
                    // there.
                    HashMap<String, Object> storageInfo = StoragePathUtil.getStorageInfo(LockPackageActivity1.this, pendingExportPath, false);
                    String path = (String) storageInfo.get("storage");
                    File storage = new File(path);
                    AppUtils.exportApk(LockPackageActivity1.this, this.pendingExportName, storage);
                } else {
                    // A denied permission shows the no-write-permission message instead of
                    // exporting.
                    AppUtils.showConfirmDialog(LockPackageActivity1.this.getString(R.string.no_write_permission), LockPackageActivity1.this);
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. A press at 10,000 ms stores that time; a second
        // at 11,500 ms exits, since 12,000 is later. One at 12,500 ms shows the toast again and
        // restarts the window.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), "再按一次退出" + AppInfo.getName(), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onResult(int type, List<List<RiddleItem>> list) {
        // The task returns six lists: indices 0 to 2 are shown in the three tabs, and 3 to 5 are
        // kept for the search listener.
        laterWords = list.get(0);
        tongueTwisters = list.get(1);
        favorites = list.get(2);

        allLaterWords = list.get(3);
        allTongueTwisters = list.get(4);
        allFavorites = list.get(5);

        laterWordsTab.setText("歇后语(" + laterWords.size() + ")");
        tongueTwisterTab.setText("绕口令(" + tongueTwisters.size() + ")");
        favoritesTab.setText("收藏(" + favorites.size() + ")");
        Log.i("demouser01", "loadAppFinish, list length is " + list.size());
        Log.i("demouser01", "loadAppFinish, mList1 length is " + laterWords.size());
        Log.i("demouser01", "loadAppFinish, mList2 length is " + tongueTwisters.size());
        // Each flag yields one added or removed message and is reset, so the next reload shows
        // none.
        if (favoriteAdded) {
            favoriteAdded = false;
            AppUtils.showFavoriteResult(this, true);
        }
        if (favoriteRemoved) {
            favoriteRemoved = false;
            AppUtils.showFavoriteResult(this, false);
        }
        // Items are set after the tab counts are written and before the loading view is hidden.
        laterWordsAdapter.setItems(laterWords);
        tongueTwisterAdapter.setItems(tongueTwisters);
        favoritesAdapter.setItems(favorites);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared media player whenever the screen stops being visible.
        MediaPlayerHolder.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
