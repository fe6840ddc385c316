package tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * One TextToSpeech shared by the lists. speakWithCallback starts it once and hands the init
 * status to the callback; later calls get the status of that start.
 */
public class TtsEngine {
    private static TtsEngine instance;
    private TextToSpeech tts;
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
        if (tts != null && status == TextToSpeech.SUCCESS) {
            callback.onInit(status);
            return;
        }
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int initStatus) {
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
