/*
 * Displays a title and body text passed in the launching intent, in a custom font over a random
 * background, with optional pinyin above each line. The activity can read the text aloud, copy it,
 * save a composed image of the page, magnify text under a finger, and show a banner ad. onCreate
 * reads the extras, starts text-to-speech, binds the views, then calls showPoem, which fills the
 * views and rebuilds the three speech strings that onClick reads later. Views must be bound before
 * showPoem runs, and initScreenAndAds must run before loadBannerAd. Ad loading retries once, then
 * loads a fallback banner. The ad objects, the refresh handler and the speech engine are released
 * in onDestroy.
 */
package com.cytemex.tonguetwister;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.FileProvider;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Magnifier;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cytemex.tonguetwister.freefont.core.view.STextView;

import ad.AdSdkManager;
import ad.DislikeDialog;

import app.common.AppHelper;
import app.common.ClipboardUtils;
import app.common.SettingsStore;

import net.sourceforge.pinyin4j.PinyinHelper;

import app.core.AppInfo;
import app.core.MessageDialog;
import app.core.FallbackBannerAd;
import app.core.Poem;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import com.google.gson.Gson;

import layers.LayersData;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import trial.TrialStateHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as its own click listener; onClick chooses the action from the clicked view's id, and the
 * speech, copy and save actions use state that showPoem builds.
 */
public class ShiciActivity extends Activity implements View.OnClickListener {

    /**
     * Title text from the "riddle" intent extra; showPoem uses it as the poem title.
     */
    private String riddle;
    /**
     * Body text from the "answer" intent extra; showPoem uses it as the poem's only content entry.
     */
    private String answer;
    private View headerView;
    private View contentPanel;
    private ImageView backgroundImage;
    private TextView contentView;
    private TextView authorView;
    private TextView dynastyView;
    private STextView animatedTextView;
    private TextView noteView;
    private Button premiumButton;
    private RelativeLayout adContainer;
    private boolean controlsVisible = true;
    /**
     * From the "type" extra, default 0. A value of 0 sets the author to "--", trims the last
     * pinyin character of each line, adds a magnifier to the note view and uses a "--" separator
     * when copying.
     */
    private int type;
    private SettingsStore prefs;
    private Poem poem;
    /**
     * 0 shows the content lines, with optional pinyin. Any other value shows the poem's notes, and
     * the pinyin button only shows a toast.
     */
    private int displayMode = 0;
    /**
     * Only when true, and the built text is at most 270 characters, does showPoem use the animated
     * text view instead of the note view.
     */
    private boolean showInTextView = false;
    private boolean pinyinEnabled = false;
    /**
     * Request code that onActivityResult matches before it decodes a picked image into the
     * background.
     */
    private static int PICK_IMAGE_REQUEST = 110;
    /**
     * The title followed by every content line, rebuilt on each showPoem call and spoken when the
     * read scope is 0.
     */
    private String fullSpeech = "";
    /**
     * Only the title; spoken when the read scope is 1.
     */
    private String titleSpeech = "";
    /**
     * Only the content lines, joined with no separator; spoken when the read scope is 2.
     */
    private String lineSpeech = "";
    private StringBuilder textBuffer = new StringBuilder();
    /**
     * Stays null when engine initialisation fails, so the speak action checks for null before use.
     */
    private TextToSpeech tts = null;
    // 播放时用的参数
    HashMap<String, String> ttsParams = new HashMap<String, String>();
    private FallbackBannerAd fallbackAd;
    TTAdNative adNative;
    int screenWidth;
    float density;
    int screenWidthDp;
    /**
     * Count of failed banner loads since the last success. At 0 a failure retries once; above 0 a
     * failure loads the fallback banner.
     */
    private int retryCount = 0;
    private long lastAdLoadTime = 0;

    private boolean adDownloading = false;


    /**
     * Drops the final character. The text must be non-empty, or substring throws
     * StringIndexOutOfBoundsException.
     */
    private String trimLastChar(String text) {
        return text.substring(0, text.length() - 1);
    }

    /**
     * Computed once when the class loads, from the external storage root plus a "tonguetwister"
     * folder with a trailing separator, so file names can be appended directly.
     */
    public static final String SAVE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tonguetwister"
            + File.separator;

    /**
     * Sends the text through a chooser with ACTION_SEND, declared with a CSV MIME type.
     */
    final void shareText(String txt) {
        // 分享文本
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, txt);
        shareIntent.setType("text/csv");
        startActivity(Intent.createChooser(shareIntent, ""));
    }

    /**
     * Builds the launch intent. The keys "riddle", "answer" and "type" must match the ones
     * onCreate reads.
     */
    public static Intent newIntent(Context context, String riddle, String answer, int type) {
        Intent intent = new Intent(context, ShiciActivity.class);
        intent.putExtra("riddle", riddle);
        intent.putExtra("answer", answer);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Converts Chinese characters to lowercase pinyin with tone marks and no separator between
     * syllables, and keeps characters that have no pinyin. Tone marks need the Unicode ü setting;
     * the other ü settings make the library throw the format exception, which is caught here and
     * gives an empty result.
     */
    private String convertText(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        String result = "";
        try {
            result = PinyinHelper.toHanYuPinyinString(text, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        return result;
    }

    private String getAdCodeId() {
        return "";
    }

    /**
     * Draws the view at its current size into a new bitmap, then stretches it to the requested
     * size. scaleBitmap recycles the intermediate bitmap.
     */
    private Bitmap captureScaledView(View target, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        target.draw(canvas);
        return scaleBitmap(bitmap, width, height);
    }

    public static Bitmap sharedBitmap;

    /**
     * Composes a page image taller than the screen. The bitmap is as wide as the header row, and
     * its height is the text's on-screen top plus the full laid-out text height. For example, text
     * starting at y 400 with 1500 px of layout gives a 1900 px tall image. The StaticLayout is
     * built again from the text, so all lines are drawn even when the view only shows part of
     * them.
     */
    private Bitmap renderPoemBitmap(TextView contentText) {
        int[] location = new int[2];
        contentText.getLocationOnScreen(location);
        int locX = location[0];
        int locY = location[1];
        int textWidth = contentText.getWidth();

        int headerWidth = headerView.getWidth();

        contentPanel.getLocationOnScreen(location);
        int panelX = location[0];
        int panelY = location[1];

        TextPaint textPaint = contentText.getPaint();
        float lineSpacing = 1.2f;
        StaticLayout textLayout = new StaticLayout(
                contentText.getText(),
                textPaint,
                textWidth,
                Layout.Alignment.ALIGN_CENTER,
                lineSpacing,
                0.0f,
                false
        );

        int textHeight = textLayout.getHeight();
        // The height counts from the top of the screen to the end of the text, so the header and
        // panel area above the text fit in the image.
        int totalHeight = locY + textHeight;

        Bitmap bitmap;
        // If creating the ARGB_8888 bitmap throws an Exception, it is created again as RGB_565,
        // which uses half the bytes per pixel and has no alpha.
        try {
            bitmap = Bitmap.createBitmap(headerWidth, totalHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = Bitmap.createBitmap(headerWidth, totalHeight, Bitmap.Config.RGB_565);
        }

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
        drawPaint.setDither(true);
        drawPaint.setFilterBitmap(true);

        // 背景图片
        int bgWidth = backgroundImage.getWidth();
        // The background is stretched vertically to the full image height, so the image does not
        // stop at the screen's bottom edge.
        Bitmap bgBitmap = captureScaledView(backgroundImage, bgWidth, totalHeight);
        canvas.drawBitmap(bgBitmap, 0, 0, drawPaint);

        // 填充内容面板
        canvas.translate(panelX, panelY);
        contentPanel.draw(canvas);

        // 填充文本
        canvas.translate(locX - panelX, locY - panelY);
        textLayout.draw(canvas);

        canvas.save();
        return bitmap;
    }

    /**
     * Rebuilds the title, author, dynasty and body views and the speech strings from the intent
     * text and the current pinyin and display settings. It runs again each time pinyin is toggled,
     * so every field it appends to is reset first. When pinyin is on, the pinyin line goes above
     * each original line. The body goes either to the animated view, which starts its default
     * animation, or to the scrolling note view.
     */
    private void showPoem() {
        fullSpeech = "";
        titleSpeech = "";
        lineSpeech = "";
        String path = "fonts/new.ttf";
        AssetManager assets = getAssets();
        // The same asset font is applied to all five text views, and it is loaded again on each
        // call.
        Typeface typeface = Typeface.createFromAsset(assets, path);
        contentView.setTypeface(typeface);
        authorView.setTypeface(typeface);
        dynastyView.setTypeface(typeface);
        animatedTextView.setTypeface(typeface);
        noteView.setTypeface(typeface);

        // A new Poem is built from the intent extras on each call. Only type 0 sets an author, so
        // other types show whatever default author Poem has.
        poem = new Poem();
        poem.setTitle(riddle);
        if (type == 0) {
            poem.setAuthor("--");
        }
        List<String> contentList = new ArrayList<>();
        contentList.add(answer);
        poem.setContents(contentList);

        StringBuilder titleBuilder = new StringBuilder();
        // The title's pinyin has its last character trimmed, then goes on its own line above the
        // title.
        if (pinyinEnabled) {
            String titleText = poem.getTitle() + "";
            String titlePinyin = convertText(titleText);
            String fixedText = trimLastChar(titlePinyin);
            titleBuilder.append(fixedText).append("\n");
        }

        titleBuilder.append(poem.getTitle());
        fullSpeech = fullSpeech + poem.getTitle() + "";
        titleSpeech = titleSpeech + poem.getTitle();

        contentView.setText(titleBuilder);
        authorView.setText(poem.getAuthor());
        dynastyView.setText(poem.getDynasty());

        List<String> notes = poem.getNotes();
        StringBuilder contentBuilder = new StringBuilder();
        // Content mode: joins all content entries with newlines and removes commas, then splits
        // the result into lines again so each line can have its own pinyin line.
        if (displayMode == 0) {
            StringBuilder mergedContent = new StringBuilder();
            List<String> paragraphs = poem.getContents();
            for (String line : paragraphs) {
                String formattedLine = line + "\n";
                mergedContent.append(formattedLine);
            }
            String content = mergedContent.toString();
            if (content.contains(",")) {
                content = content.replaceAll(",", "");
            }
            if (content.contains("")) {
                content = content.replaceAll("", "");
            }
            if (content.contains("")) {
                content = content.replaceAll("", "");
            }
            String[] lines = content.split("\n");
            for (String line : lines) {
                if (pinyinEnabled) {
                    String linePinyin;
                    // Only type 0 trims the last pinyin character; other types keep the full
                    // conversion.
                    if (type == 0) {
                        linePinyin = convertText(line);
                        linePinyin = trimLastChar(linePinyin);
                    } else {
                        linePinyin = convertText(line);
                    }
                    contentBuilder.append(linePinyin).append("\n");
                }
                contentBuilder.append(line).append("\n");
                // Lines are joined with no separator, so the speech strings have no pauses or
                // breaks between lines.
                fullSpeech = fullSpeech + line;
                lineSpeech = lineSpeech + line;
            }
        } else {
            // Notes mode: each note becomes one line. The speech strings keep only the title here,
            // and an empty or null notes list leaves the body empty.
            if (notes != null && notes.size() > 0) {
                for (String note : notes) {
                    String formattedNote = note + "\n";
                    contentBuilder.append(formattedNote);
                }
            }
        }

        // Long text, over 270 characters, always goes to the scrolling note view, even when
        // showInTextView is on.
        if (showInTextView && contentBuilder.length() <= 270) {
            animatedTextView.setVisibility(View.VISIBLE);
            animatedTextView.setText(contentBuilder.toString());
            noteView.setVisibility(View.GONE);
            try {
                InputStream inputStream = assets.open("layers/gson.txt");
                InputStreamReader streamReader = new InputStreamReader(inputStream);
                Gson gson = new Gson();
                LayersData layerData = gson.fromJson(streamReader, LayersData.class);
                layerData.index = 0;
                int selectedIndex = noteView.getCurrentTextColor();
                layerData.layers.get(0).getClass();
                String colorValue = String.valueOf(selectedIndex);
                // 图层数据不会被应用，总是回退到默认动画
                throw null;
            } catch (Exception e) {
                e.printStackTrace();
                // Every exception in the block above lands here and starts the animated view's
                // default animation.
                animatedTextView.getTAnimation().start();
            }
        } else {
            animatedTextView.setVisibility(View.GONE);
            noteView.setVisibility(View.VISIBLE);
            noteView.setText(contentBuilder.toString());
        }
    }

    /**
     * The banner currently shown. A new load destroys the previous one, and onDestroy destroys the
     * last.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Created only when the user dismisses an ad through the dislike callback. onDestroy removes
     * its pending refresh.
     */
    Handler refreshHandler = null;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Full screen with layout that may go under the system bars, so the page, and the screen
        // positions renderPoemBitmap reads, start at the top of the display.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );
        setContentView(R.layout.acitivity_poem);
        riddle = getIntent().getStringExtra("riddle");
        answer = getIntent().getStringExtra("answer");
        type = getIntent().getIntExtra("type", 0);
        // Preferences store that holds the copy scope, read scope and launch count.
        prefs = new SettingsStore(this, "raokouling");

        ttsParams.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
        // Engine setup is asynchronous, so tts may not be ready when the user first taps speak.
        // Speaking before onInit completes may produce nothing.
        tts = new TextToSpeech(ShiciActivity.this, new TextToSpeech.OnInitListener() {
            /**
             * 文字转语音的回调
             */
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.SUCCESS) {
                    AppHelper.logEvent(
                            "onInit: TextToSpeech initialization failed");
                    // A null engine turns the speak button into a no-op.
                    tts = null;
                } else {
                    /**
                     * 检查是否安装了语音引擎
                     */
                    int engCount = tts.getEngines().size();
                    // With no engine installed this returns before a language is set.
                    if (engCount <= 0) {
                        Toast.makeText(ShiciActivity.this, "Please install the voice engine", Toast.LENGTH_SHORT).show();
                        AppHelper.logEvent("");
                        return;
                    }
                    /**
                     * 支持中文朗读
                     */
                    int languageResult = tts.setLanguage(Locale.CHINA);
                    if (languageResult == TextToSpeech.LANG_MISSING_DATA || languageResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(ShiciActivity.this, "Chinese is not supported", Toast.LENGTH_SHORT).show();
                        AppHelper.logEvent("");
                        // Falls back to US English when Chinese data is missing or unsupported.
                        tts.setLanguage(Locale.US);
                    } else {
                        AppHelper.logEvent("");
                    }
                    if (tts != null) {
                        try {
                            // An empty utterance is queued once after setup. Any exception from it
                            // is ignored.
                            tts.speak("", TextToSpeech.QUEUE_FLUSH, ttsParams);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });


        // Views must be bound first, because showPoem writes to every one of them.
        bindViews();
        showPoem();

        adContainer =  this.findViewById(R.id.ad_container);

        // Must run before loadBannerAd, which uses screenWidthDp and adNative.
        initScreenAndAds();

        // While the trial is active, the first launches with a stored count of 5 or less only
        // increase the count and skip the banner. For example, a count of 3 becomes 4 with no ad,
        // and a count of 6 loads the ad. With no trial, the count only rises from 0 to 1, and the
        // banner always loads.
        if (TrialStateHelper.isTrialActive(prefs)) {
            int count = prefs.getCount();
            if (count <= 5) {
                prefs.setCount(count + 1);
                return;
            }
        } else {
            int count = prefs.getCount();
            if (count <= 0) {
                prefs.setCount(count + 1);
            }
        }

        loadBannerAd(getAdCodeId(), screenWidthDp, 60);

    }

    /**
     * Saving path for API 29 and above. A row is inserted in the shared image table under
     * DCIM/tonguetwister, and the PNG is written through the returned URI. Any exception while
     * opening or writing the stream is caught and shown as a toast.
     */
    private void saveBitmapToMediaStore(Bitmap bitmap) {
        //先获取图片存储的目录路径信息
        Uri tableUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String fileName = buildFileName(".png");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/tonguetwister");
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
        Uri interUri = getContentResolver().insert(tableUri, values);
        try {
            //打开输出流，将图片的信息写入到contentResolver中
            OutputStream outputStream = this.getContentResolver().openOutputStream(interUri);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            // A file path is built for the dialog and the later share, from the storage root and
            // the same relative folder.
            String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    "DCIM/tonguetwister/" + fileName;
            showSavedImageDialog(true, savePath);
        } catch (Exception e) {
            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }


    /**
     * Looks up all views that showPoem and onClick use, hides the ad_off button when isAdFree is
     * true, attaches magnifiers, and picks a background.
     */
    private void bindViews() {
        getIntent().getStringExtra("shici");
        headerView = findViewById(R.id.row1);
        contentPanel = findViewById(R.id.btn_view);

        contentView = findViewById(R.id.content);
        authorView = findViewById(R.id.author);
        dynastyView = findViewById(R.id.dynasty);
        animatedTextView = findViewById(R.id.anime_text);
        animatedTextView.setMovementMethod(new ScrollingMovementMethod());
        noteView = findViewById(R.id.note);
        noteView.setMovementMethod(new ScrollingMovementMethod());

        backgroundImage = findViewById(R.id.bg);
        if (isAdFree()) {
            premiumButton = findViewById(R.id.ad_off);
            premiumButton.setVisibility(View.GONE);
        }

        // The title view always gets a magnifier; the note view gets one only for type 0.
        setupMagnifier(contentView);
        if (type == 0) {
            setupMagnifier(noteView);
        }

        int[] bgImages = {R.drawable.bj, R.drawable.bj1, R.drawable.bj2};
        Random rand = new Random();
        // Values 0 to 8 modulo 3 give each of the three backgrounds three of the nine outcomes, so
        // the choice is uniform.
        int selectedIndex = rand.nextInt(9) % 3;
        backgroundImage.setImageResource(bgImages[selectedIndex]);
    }

    /**
     * Converts raw screen coordinates to coordinates relative to the view, which is what
     * Magnifier.show expects. It shows the magnifier on press and move and hides it on release or
     * cancel. Every action returns true, so the view's own onTouchEvent, including its scrolling
     * movement method, does not get these touches.
     */
    private static boolean handleMagnifierTouch(Magnifier magnifier, View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                final int viewX = location[0];
                final int viewY = location[1];
                float magnifierXOffset = event.getRawX() - viewX;
                float magnifierYOffset = event.getRawY() - viewY;
                magnifier.show(magnifierXOffset, magnifierYOffset);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                magnifier.dismiss();
                return true;

            default:
                return true;
        }
    }

    /**
     * Caches the screen width in pixels and in dp for the banner request. For example, 1080 px at
     * density 2.75 gives 392 dp after truncation.
     */
    private void initScreenAndAds() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        density = dm.density;
        screenWidthDp = (int) (screenWidth / density);
        adNative = AdSdkManager.getInstance().createAdNative(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_IMAGE_REQUEST) {
            Uri uri = data.getData();
            ContentResolver contentResolver = getContentResolver();
            try {
                InputStream stream = contentResolver.openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                backgroundImage.setImageBitmap(bitmap);
            } catch (FileNotFoundException e) {

            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (expressAd != null) {
            expressAd.destroy();
        }
        if (fallbackAd != null) {
            fallbackAd.destroy();
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshAdTask);
            refreshHandler = null;
        }
        if (tts != null) {
            try {
                tts.stop();
                tts.shutdown();
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (tts != null) {
            try {
                tts.stop();
            } catch (Exception e) {

            }
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.copy:
                String shareText;
                String show;
                if (prefs.getDupScope() == 0) {
                    String separator = type == 0 ? "\n--\n" : "\n\n";
                    // Reads the note view even when the animated view is the one shown.
                    shareText = contentView.getText().toString().trim() + separator + noteView.getText().toString().trim();
                    show = "";
                } else {
                    if (prefs.getDupScope() == 1) {
                        shareText = contentView.getText().toString().trim();
                        show = "";
                    } else if (prefs.getDupScope() == 2) {
                        shareText = noteView.getText().toString().trim();
                        show = "";
                    } else {
                        shareText = "";
                        show = "";
                    }
                }
                ClipboardUtils.copyToClipboard(this, shareText);
                showShareDialog(true, shareText, show);
                break;
            case R.id.pinyin:
                if (displayMode == 0) {
                    // showPoem resets the speech strings, so they keep matching the page after the
                    // toggle.
                    pinyinEnabled = !pinyinEnabled;
                    view.setBackgroundResource(pinyinEnabled ? R.drawable.py_on : R.drawable.py_off);
                    showPoem();
                } else {
                    Toast.makeText(this, "\u6ce8\u89e3\u4e0d\u652f\u6301\u6ce8\u97f3", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ad_off:
                if (tts == null) {
                    // 语音引擎初始化失败
                    break;
                }
                // QUEUE_FLUSH drops any utterance in progress. A read scope other than 0, 1 or 2
                // speaks nothing.
                if (prefs.getReadScope() == 0) {
                    tts.speak(fullSpeech, TextToSpeech.QUEUE_FLUSH, ttsParams);
                } else if (prefs.getReadScope() == 1) {
                    tts.speak(titleSpeech, TextToSpeech.QUEUE_FLUSH, ttsParams);
                } else if (prefs.getReadScope() == 2) {
                    tts.speak(lineSpeech, TextToSpeech.QUEUE_FLUSH, ttsParams);
                }
                break;
            case R.id.scrshot:
                new MessageDialog(ShiciActivity.this).create().setCancelable(true).setCanceledOnTouchOutside(false).setClauseLinksVisible(false).setTitle("").setMessage("\u786e\u5b9a\u8981\u5c06\u672c\u9875\u9762\u4ee5\u56fe\u7247\u7684\u5f62\u5f0f\u8fdb\u884c\u5b58\u50a8\u5417\uff1f\n\u5b58\u50a8\u8def\u5f84\u4e3a\n"
                        + Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM/tonguetwister/"
                ).setPositiveButton("", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Renders whichever body view is visible and keeps the result in the
                        // static sharedBitmap. Before API 29 it writes a file directly; from 29 it
                        // uses MediaStore.
                        sharedBitmap = renderPoemBitmap(animatedTextView.getVisibility() == View.VISIBLE ? animatedTextView : noteView);
                        if (Build.VERSION.SDK_INT < 29) {
                            saveBitmapToFile(sharedBitmap);
                        } else {
                            saveBitmapToMediaStore(sharedBitmap);
                        }
                    }
                }).setNegativeButton("", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.closeAll:
                controlsVisible = !controlsVisible;
                Button toggle = (Button) view;
                // When showing the buttons, ad_off is shown only if isAdFree is false. When
                // hiding, all four are hidden.
                if (controlsVisible) {
                    toggle.setText("");
                    findViewById(R.id.pinyin).setVisibility(View.VISIBLE);
                    if (!isAdFree()) {
                        findViewById(R.id.ad_off).setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.scrshot).setVisibility(View.VISIBLE);
                    findViewById(R.id.copy).setVisibility(View.VISIBLE);
                } else {
                    toggle.setText("");
                    findViewById(R.id.pinyin).setVisibility(View.GONE);
                    findViewById(R.id.ad_off).setVisibility(View.GONE);
                    findViewById(R.id.scrshot).setVisibility(View.GONE);
                    findViewById(R.id.copy).setVisibility(View.GONE);
                }
                break;
        }

    }


    /**
     * Formats the current time with the pattern and appends the given extension; a null extension
     * appends nothing.
     */
    private String buildFileName(String der) {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("");
        String name = format.format(now.getTime());
        if (der == null) {
            der = "";
        }
        return name + der;
    }

    /**
     * Saving path for APIs below 29. It creates the folder and file if needed, writes a
     * full-quality PNG through a buffered stream, then shows the saved-path dialog. An IOException
     * from opening or writing shows a toast instead.
     */
    public void saveBitmapToFile(Bitmap bitmap) {
        String fileName = buildFileName(".png");
        String savePath = SAVE_DIR + fileName;
        File folder = new File(SAVE_DIR);
        if (!folder.isDirectory()) {
            if (!folder.mkdirs()) {
                folder.mkdirs();
            }
        }
        File imgFile = new File(savePath);
        if (!imgFile.exists()) {
            try {
                imgFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream outputStream;
        BufferedOutputStream buffer;
        try {
            outputStream = new FileOutputStream(imgFile);
            buffer = new BufferedOutputStream(outputStream);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);
            buffer.flush();
            buffer.close();
            showSavedImageDialog(true, savePath);
        } catch (IOException ex) {
            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept. For example, 1080×1920 to
     * 1080×3000 gives factors 1.0 and 1.5625. The source is recycled, so callers must not use it
     * afterwards. A null source returns null.
     */
    public static Bitmap scaleBitmap(Bitmap source, int targetWidth, int targetHeight) {
        if (source == null) {
            return null;
        }
        int srcHeight = source.getHeight();
        int srcWidth = source.getWidth();
        float widthRatio = (float) targetWidth / srcWidth;
        float heightRatio = (float) targetHeight / srcHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(widthRatio, heightRatio);
        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, srcWidth, srcHeight, matrix, false);
        if (!source.isRecycled()) {
            source.recycle();
        }
        return scaled;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupMagnifier(View view) {
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel < 28) {
            return;
        }
        if (apiLevel >= 29) {
            final Magnifier.Builder builder = new Magnifier.Builder(view);
            builder.setOverlay(getDrawable(R.drawable.fangdajing));
            builder.setInitialZoom(2.0f);
            builder.setCornerRadius(100);
            builder.setClippingEnabled(false);
            builder.setSize(180, 180);
            final Magnifier magnifier = builder.build();
            magnifier.setZoom(2.0f);
            view.setOnTouchListener((v, event) -> handleMagnifierTouch(magnifier, v, event));
        }
    }

    /**
     * Both the app flag and an active trial must hold.
     */
    private boolean isAdFree() {
        return AppInfo.isEnabled() && TrialStateHelper.isTrialActive(prefs);
    }

    /**
     * Posts the dialog to a Handler on the current thread's looper, so it shows after the click
     * handling returns. The given text is the message, and the negative button shares it as text.
     * show controls whether back can cancel the dialog.
     */
    private void showShareDialog(final boolean show, final String path, final String msg) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                new MessageDialog(ShiciActivity.this).create().setCancelable(show).setCanceledOnTouchOutside(false).setClauseLinksVisible(false).setTitle("" + msg + "").setMessage(path).setPositiveButton("", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setNegativeButton("", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            shareText(path);
                        } catch (Exception e) {

                        }
                    }
                }).show();
            }
        });
    }

    /**
     * Clears the container and asks for one express banner of the given width in dp and 60 high. A
     * first error retries once. A later error, while retryCount is still above zero, loads the
     * fallback banner into the same container. The ad view is added only when rendering succeeds.
     */
    private void loadBannerAd(String codeId, int width, int height) {
        adContainer.removeAllViews();
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setAdCount(1).setExpressViewAcceptedSize(width, height).build();
        adNative.loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                adContainer.removeAllViews();
                if (retryCount > 0) {
                    fallbackAd = new FallbackBannerAd(ShiciActivity.this, "", adContainer);
                    fallbackAd.load();
                } else {
                    retryCount++;
                    loadBannerAd(getAdCodeId(), screenWidthDp, 60);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // A success resets the retry budget, so the next error retries once again.
                retryCount = 0;
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);
                // Sets the banner to rotate its content every 30 seconds.
                expressAd.setSlideIntervalTime(30 * 1000);
                setupExpressAd(expressAd);
                lastAdLoadTime = System.currentTimeMillis();
                if (expressAd != null) {
                    expressAd.render();
                }
            }
        });
    }

    /**
     * Wires render, dislike and, for download-type ads only, download callbacks. A successful
     * render replaces the container's content with the ad view.
     */
    private void setupExpressAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) { }

            @Override
            public void onAdShow(View view, int type) { }

            @Override
            public void onRenderFail(View view, String msg, int code) {  }
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                adContainer.removeAllViews();
                adContainer.addView(view);
            }
        });
        setupDislike(ad, false);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() { }
            @Override
            public void onDownloadActive(long total, long cur, String fileName, String appName) {
                // Marks that a download has made progress at least once; nothing else here reads
                // the flag.
                if (!adDownloading) {
                    adDownloading = true;
                }
            }
            @Override
            public void onDownloadPaused(long total, long cur, String fileName, String appName) { }

            @Override
            public void onDownloadFailed(long total, long cur, String fileName, String appName) { }

            @Override
            public void onDownloadFinished(long total, String fileName, String appName) { }
            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * With true, a custom dislike dialog is attached only when the ad has filter words, and
     * picking one removes the ad. With false, the ad SDK's callback removes the ad and schedules a
     * reload 30 seconds later. The pending reload is removed in onDestroy.
     */
    private void setupDislike(TTNativeExpressAd ad, boolean showDislikeDialog) {
        if (showDislikeDialog) {
            // 构建并设置不喜欢对话框
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            DislikeDialog dislikeDialog = new DislikeDialog(this, dislikeInfo);
            dislikeDialog.setOnFilterSelectedListener(new DislikeDialog.OnFilterSelectedListener() {
                @Override
                public void onFilterSelected(FilterWord filterWord) {
                    // 用户选择不喜欢原因后，移除广告展示
                    adContainer.removeAllViews();
                }
            });
            dislikeDialog.setOnPersonalizationPromptListener(new DislikeDialog.OnPersonalizationPromptListener() {
                @Override
                public void onPersonalizationPrompt(PersonalizationPrompt prompt) { }
            });
            ad.setDislikeDialog(dislikeDialog);
        } else {
            ad.setDislikeCallback(ShiciActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    adContainer.removeAllViews();
                    refreshHandler = new Handler();
                    refreshHandler.postDelayed(refreshAdTask, 30 * 1000);
                }
                @Override
                public void onCancel() { }
                @Override
                public void onShow() { }
            });
        }
    }
    /**
     * Reloads the banner with the same size as the first request. It runs only from the delayed
     * post after a dislike.
     */
    Runnable refreshAdTask = new Runnable() {
        @Override
        public void run() {
            loadBannerAd(getAdCodeId(), screenWidthDp, 60);
        }
    };



    private void showSavedImageDialog(final boolean show, final String path) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                new MessageDialog(ShiciActivity.this).create().setCancelable(show).setCanceledOnTouchOutside(false).setClauseLinksVisible(false).setTitle("").setMessage("\u56fe\u7247\u5df2\u6210\u529f\u4fdd\u5b58\u5728\n" + path).setPositiveButton("", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setNegativeButton("", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (Build.VERSION.SDK_INT >= 24) {
                                File imgFile = new File(path);
                                String newPath = getPackageName() + ".fileprovider";
                                Uri imgShareUri = FileProvider.getUriForFile(ShiciActivity.this, newPath, imgFile);
                                ShiciActivity.this.grantUriPermission("com.tencent.mm", imgShareUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent wtShareIntent = new Intent(Intent.ACTION_SEND);
                                wtShareIntent.setType("image/*");
                                wtShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                wtShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                wtShareIntent.putExtra(Intent.EXTRA_STREAM, imgShareUri);
                                ShiciActivity.this.startActivity(Intent.createChooser(wtShareIntent, ""));
                            } else {
                                Uri uri = Uri.fromFile(new File(path));
                                Intent wtShareIntent = new Intent(Intent.ACTION_SEND);
                                wtShareIntent.setType("image/*");
                                wtShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                wtShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                wtShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                ShiciActivity.this.startActivity(Intent.createChooser(wtShareIntent, ""));
                            }
                        } catch (Exception e) {
                            // Any failure while building or sending the share intent is only
                            // logged.
                            Log.i("", "share Exception:" + Log.getStackTraceString(e));
                        }
                    }

                }).show();
            }
        });
    }
}
