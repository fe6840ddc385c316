/*
 * Static app settings: a display name, a year and three retry and timeout numbers, each with its
 * own getter, plus isEnabled.
 */
package app.core;

public class AppInfo {
    private static String name="歇后语绕口令";
    private static int retryLimit=9;
    private static int maxRetries=16;
    private static int timeoutSeconds=18;

    private static int year=2024;

    /**
     * Hard-coded, with no branch that could make it return false.
     */
    public static boolean isEnabled(){
        return true;
    }

    public static String getName() {
        return name;
    }

    public static int getYear() {
        return year;
    }

    public static int getRetryLimit() {
        return retryLimit;
    }

    public static int getMaxRetries() {
        return maxRetries;
    }

    public static int getTimeoutSeconds() {
        return timeoutSeconds;
    }
}
