package trial;

import java.util.Calendar;

import app.common.SettingsStore;

/**
 * The trial runs for TRIAL_DAYS days from the install date that the first launch stores; until
 * that date is stored, the first launch is inside it.
 */
public class TrialStateHelper {
    private static final int TRIAL_DAYS = 7;

    /**
     * Called on the first launch: the trial's launch count starts from 0.
     */
    public static void startTrial(SettingsStore settings) {
        settings.setCount(0);
    }

    public static boolean isTrialActive(SettingsStore settings) {
        // With no stored date yet, the first launch counts as inside the trial.
        if (settings.isInstallDateMissing()) {
            return true;
        }
        Calendar end = Calendar.getInstance();
        // clear() drops the time of day, so the end falls at midnight.
        end.clear();
        end.set(settings.getInstallYear(), settings.getInstallMonth(), settings.getInstallDay());
        end.add(Calendar.DAY_OF_MONTH, TRIAL_DAYS);
        // Example: install on day 1 of a month keeps the trial active until 00:00 on day 8.
        return Calendar.getInstance().before(end);
    }
}
