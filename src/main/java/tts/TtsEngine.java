package tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * One TextToSpeech shared by the lists. speakWithCallback starts it and hands the init status to
 * the callback; once started, later calls reuse it, else they shut it down and start it again.
 */
public class TtsEngine {
    private static TtsEngine instance;
    private TextToSpeech tts;
    /**
     * -1 matches no init status, so a call made before the first init finishes shuts down that
     * pending engine and starts another.
     */
    private int status = -1;
    private int queueMode;

    public static synchronized TtsEngine getInstance() {
        if (instance == null) {
            instance = new TtsEngine();
        }
        return instance;
    }

    /**
     * mode is the queue mode of the following speak calls (0 flush, 1 add).
     */
    public void speakWithCallback(Context context, int mode, final TextToSpeech.OnInitListener callback) {
        queueMode = mode;
        // The callback runs at once only when the current engine reported SUCCESS.
        if (tts != null && status == TextToSpeech.SUCCESS) {
            callback.onInit(status);
            return;
        }
        if (tts != null) {
            tts.shutdown();
        }
        // It takes the application context, because the engine outlives the screen that asked for
        // it.
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int initStatus) {
                // A failed status is kept, so the next call replaces this engine.
                status = initStatus;
                if (initStatus == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.CHINA);
                }
                callback.onInit(initStatus);
            }
        });
    }

    public void speak(String text) {
        if (tts != null) {
            // Nothing is spoken until an engine exists; queueMode comes from the last
            // speakWithCallback call.
            tts.speak(text, queueMode, null, "tts");
        }
    }

    public void setSpeed(float speed) {
        if (tts != null) {
            tts.setSpeechRate(speed);
        }
    }

    public boolean isSpeaking() {
        return tts != null && tts.isSpeaking();
    }
}
