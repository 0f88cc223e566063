package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashSet;

import ru.almeto.modern.calculator.noads.R;

/**
 * Manages application preferences
 */
public class CalcPrefs {
    // current version of preference system
    private static final int CURRENT_VERSION = 2;

    // keys
    private static final String REWARDED_AD_SHOWN = "REWARDED_AD_SHOWN";
    /**
     * These key strings are what is stored on the device, so renaming one loses the value already
     * saved under it.
     */
    private static final String MAIN_COACH_MARK = "MAIN_COACH_MARK";
    private static final String THEME_COACH_MARK = "THEME_COACH_MARK";
    // calculator state keys
    private static final String EXPRESSION_KEY = "Expression";
    private static final String LAST_EXPRESSION_KEY = "LastExpression";
    private static final String BRACKETS_KEY = "Brackets";
    private static final String HISTORY_KEY = "HistoryValues";
    private static final String MEMORY_KEY = "Memory";
    private static final String MEMORY_STR_KEY = "MemoryString";
    private static final String MC_PREF_VERSION = "MC_PREF_VERSION";
    // marker for a legacy value that was not set
    private static final String NOT_SET = "__NotSet__";

    // new keys
    private static final String THEME = "THEME";
    private static final String FONT_FAMILY = "FONT_FAMILY";
    /**
     * The "_N" suffix keeps the int font size apart from any older value stored under a different
     * key.
     */
    private static final String FONT_SIZE = "FONT_SIZE_N";

    // class instance
    private static CalcPrefs INSTANCE;

    // preference instance
    private final SharedPreferences prefs;
    // default theme enum value
    private final int defaultTheme = 0;
    // default font family enum value
    private final int defaultFontFamily = 3;
    // default font size enum value
    private final int defaultFontSize = 2;
    // key for vibration setting
    private final String vibrateKey;
    // default value for vibration
    private final boolean defaultFlag = false;

    // set once the preferences upgrade has run
    private boolean upgraded = false;

    /**
     * Constructor
     *
     * @param context context of activity
     */
    private CalcPrefs(Context context) {
        // get default shared preferences of the application
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // init vibration key
        vibrateKey = context.getString(R.string.key_vibrate);
        // do preference upgrade
        upgradePreferences(context);
    }

    /**
     * Upgrades preferences to current version if required. Called from constructor.
     */
    private synchronized void upgradePreferences(Context context) {
        // check if already executed
        if (upgraded)
            return;
        // Any exception is only recorded. The version is then left unwritten, so the upgrade runs
        // again on the next launch, while upgraded still blocks a retry in this process.
        try {
            // get current preference version installed
            int version = prefs.getInt(MC_PREF_VERSION, 0);
            // need to upgrade to version 1?
            if (version < 1)
                // migrate old string keys of appearance settings to new int keys
                migrateLegacyKeys(context);
            // need to upgrade to version 2
            if (version < 2)
                // migrate old numeric memory value to its string form
                migrateMemoryValue();
            // get preferences editor
            SharedPreferences.Editor editor = prefs.edit();
            // save current version to preferences
            editor.putInt(MC_PREF_VERSION, CURRENT_VERSION);
            // commit changes
            editor.apply();
        } catch (Exception e) {
            // record problem to firebase crashlytics
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // set the flag indicating that upgrade of preferences was already executed
        upgraded = true;
    }

    /**
     * Upgrades from old keys to new ones if needed
     *
     * @param context Context of current activity
     */
    private void migrateLegacyKeys(Context context) {
        // try to retrieve old color value
        String sColor = prefs.getString(context.getResources().
                        getString(R.string.key_color), NOT_SET);
        // try to retrieve old font size value
        String sFontSize = prefs.getString(context.getResources().
                getString(R.string.key_font_size), NOT_SET);
        // try to retrieve old font type value
        String sFontType = prefs.getString(context.getResources().
                getString(R.string.key_font_type), NOT_SET);
        // The editor stays null until there is something to write, so apply() is called only when
        // a legacy key was found.
        SharedPreferences.Editor editor = null;
        // color exists
        if (sColor != null && !NOT_SET.equalsIgnoreCase(sColor)) {
            // get theme enum based on string value from preferences
            int theme = themeFromName(sColor, context);
            // instantiate editor
            editor = prefs.edit();
            // save theme enum
            editor.putInt(THEME, theme);
            // remove old value
            editor.remove(context.getResources().getString(R.string.key_color));
        } else if (prefs.contains(context.getResources().
                getString(R.string.key_color))) {
            // just delete old value
            editor = prefs.edit();
            // remove old value
            editor.remove(context.getResources().getString(R.string.key_color));
        }

        // font type exists?
        if (sFontType != null && !NOT_SET.equalsIgnoreCase(sFontType)) {
            // retrieve font family enum
            int fontFamily = fontFamilyFromName(sFontType, context);
            // The editor from the color step is reused so that one apply() commits every migrated
            // value.
            if (editor == null)
                // instantiate editor
                editor = prefs.edit();
            // save font family enum
            editor.putInt(FONT_FAMILY, fontFamily);
            // remove old value
            editor.remove(context.getResources().getString(R.string.key_font_type));
        } else if (prefs.contains(context.getResources().
                getString(R.string.key_font_type))) {
            // just remove old value
            if (editor == null) editor = prefs.edit();
            // remove old value
            editor.remove(context.getResources().getString(R.string.key_font_type));
        }

        // font size value exists?
        if (sFontSize != null && !NOT_SET.equalsIgnoreCase(sFontSize)) {
            // calculate font size enum
            int fontSize = fontSizeFromName(sFontSize, context);
            // The editor is reused here for the same reason, so the size change is committed with
            // the others.
            if (editor == null)
                // instantiate editor
                editor = prefs.edit();
            // save font size enum
            editor.putInt(FONT_SIZE, fontSize);
            // remove old value
            editor.remove(context.getResources().getString(R.string.key_font_size));
        } else if (prefs.contains(context.getResources().getString(R.string.key_font_size))) {
            // just delete old value
            if (editor == null) editor = prefs.edit();
            // remove old value
            editor.remove(context.getResources().getString(R.string.key_font_size));
        }

        // is there anything to commit?
        if (editor != null)
            // commit changes
            editor.apply();
    }

    /**
     * Retrieves font family enum based on its string value
     *
     * @param fontTypeName String value of font family
     * @param context Context of calling activity
     * @return Enum value of font family
     */
    private int fontFamilyFromName(String fontTypeName, Context context) {
        // The returned numbers are stored under FONT_FAMILY and read back by getFontFamily, so
        // each name must keep its number.
        Resources res = context.getResources();
        if (fontTypeName.equalsIgnoreCase(res.getString(R.string.vk_f_Arbutus)))
            return 1;
        if (fontTypeName.equalsIgnoreCase(res.getString(R.string.vk_f_CevicheOne)))
            return 2;
        if (fontTypeName.equalsIgnoreCase(res.getString(R.string.vk_f_Headlandone)))
            return 3;
        if (fontTypeName.equalsIgnoreCase(res.getString(R.string.vk_f_MontserratRegular)))
            return 4;
        if (fontTypeName.equalsIgnoreCase(res.getString(R.string.vk_f_OurFirstKiss)))
            return 5;
        if (fontTypeName.equalsIgnoreCase(res.getString(R.string.vk_f_Quando)))
            return 6;
        if (fontTypeName.equalsIgnoreCase(res.getString(R.string.vk_f_SnowburstOne)))
            return 7;
        // unknown name falls back to the Montserrat value
        return 4;
    }

    /**
     * Retrieves font size enum from its string value
     *
     * @param fontSizeName String representation of font size enum
     * @param context      Context of calling activity
     * @return Font size enum value (ordinal)
     */
    private int fontSizeFromName(String fontSizeName, Context context) {
        // Matching ignores case. Indices 0 to 4 run from extra small to extra large.
        Resources res = context.getResources();
        if (fontSizeName.equalsIgnoreCase(res.getString(R.string.f_ex_small)))
            return 0;
        if (fontSizeName.equalsIgnoreCase(res.getString(R.string.f_small)))
            return 1;
        if (fontSizeName.equalsIgnoreCase(res.getString(R.string.f_normal)))
            return 2;
        if (fontSizeName.equalsIgnoreCase(res.getString(R.string.f_large)))
            return 3;
        if (fontSizeName.equalsIgnoreCase(res.getString(R.string.f_ex_large)))
            return 4;

        // An unrecognised size name maps to the normal size, 2.
        return defaultFontSize;
    }

    /**
     * Retrieves theme enum based on its string value
     *
     * @param themeName Name of theme
     * @param context   Context of calling activity
     * @return Theme enum value
     */
    private int themeFromName(String themeName, Context context) {
        // The numbers are not in list order (azure is 21, rainbow is 9). They are persisted theme
        // values, so existing pairs must not be renumbered.
        Resources res = context.getResources();
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_gray)))
            return 0;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_blue)))
            return 1;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_green)))
            return 2;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_white)))
            return 3;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_black)))
            return 4;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_pink)))
            return 5;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_red)))
            return 6;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_yellow)))
            return 7;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_violet)))
            return 8;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_azure)))
            return 21;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_aquamarine)))
            return 22;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_indigo)))
            return 23;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_mojito)))
            return 24;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_olive)))
            return 25;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_rainbow)))
            return 9;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_checkers)))
            return 10;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_orange)))
            return 26;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_brown)))
            return 27;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_magnolia)))
            return 11;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_fleur_de_lis)))
            return 12;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_vintage)))
            return 13;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_resp_calm)))
            return 14;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_forest)))
            return 15;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_ice)))
            return 16;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_cappuccino)))
            return 17;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_strawberry)))
            return 18;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_neon_green)))
            return 19;
        if (themeName.equalsIgnoreCase(res.getString(R.string.vk_c_neon_blue)))
            return 20;
        // An unrecognised theme name maps to theme 0.
        return defaultTheme;
    }

    /**
     * Migrates the old numeric memory value to its string form
     */
    private void migrateMemoryValue() {
        // get preferences editor
        SharedPreferences.Editor editor = prefs.edit();
        // The old value holds the raw bits of a double. For example, 0L decodes to 0.0 and is
        // stored as "0". NaN or infinity makes BigDecimal.valueOf throw, and the exception is
        // swallowed, so no string is written. A stored value that is not a long also throws here.
        try {
            // get old memory value from preferences
            long bits = prefs.getLong("MemoryValue", 0l);
            // store value as string to preferences
            editor.putString(CalcPrefs.MEMORY_STR_KEY, BigDecimal.valueOf(Double.longBitsToDouble(bits)).toEngineeringString());
        } catch (Exception ignore) {
        }
        // The old key is removed even when the conversion above failed.
        try {
            // remove old key
            editor.remove("MemoryValue");
        } catch (Exception e) {
            // record problem to firebase crashlytics
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // commit changes
        editor.apply();
    }

    /**
     * Retrieves the singleton instance of CalcPrefs
     *
     * @return Instance of CalcPrefs
     */
    public static CalcPrefs getInstance() {
        // This is null until init(Context) has run.
        return INSTANCE;
    }

    /**
     * Forms preference key based on given parameters and the current screen size
     * and rotation
     *
     * @param context Context of calling activity
     * @param type    First part of the key
     * @param id      Second part of the key
     * @param scale   Numeric part of the key
     * @return Preference key
     */
    private String buildKey(Context context, String type, String id,
                            float scale) {
        // get window manager instance
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // get current screen orientation from window manager
        @SuppressWarnings("deprecation")
        int orientation = wm.getDefaultDisplay().getRotation();
        // get screen size class
        Point ss = new Point();
        // get current screen size from window manager
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();
        // The key includes the screen size and rotation, so each layout keeps its own value. For
        // example, type "b", id "1", scale 0.5 on a 1080x1920 screen at rotation 0 gives
        // "b_1_0.5_1080_1920_0_T_BTN_FONT_SIZE".
        display.getSize(ss);
        // generate key based on data provided
        return type + "_" + id + "_" + scale + "_" + ss.x + "_" + ss.y + "_"
                + orientation + "_T_BTN_FONT_SIZE";
    }

    /**
     * Initializes an instance of CalcPrefs to be used throughout the application
     *
     * @param context Context of current activity
     */
    public static synchronized void init(Context context) {
        // already initialized?
        if ( INSTANCE != null ) {
            // Later calls are ignored, so only the first context is used to build the instance.
            return;
        }
        // init instance of CalcPrefs
        INSTANCE = new CalcPrefs(context);
    }

    /**
     * Stores date when rewarded ads were shown for the last time
     *
     * @param timeInMillis Time of rewarded ad being shown
     */
    private void setRewardedAdShown(long timeInMillis) {
        // get preferences editor
        SharedPreferences.Editor editor = prefs.edit();
        // save date to preferences
        editor.putLong(CalcPrefs.REWARDED_AD_SHOWN, timeInMillis);
        // time to apply changes
        editor.apply();
    }

    /**
     * Removes values of calculator history from preferences
     */
    public void clearHistory() {
        // get preferences editor
        SharedPreferences.Editor editor = prefs.edit();
        // remove history values from editor
        editor.remove(CalcPrefs.HISTORY_KEY);
        // time to apply changes
        editor.apply();
    }

    /**
     * Retrieves a floating point value from preferences.
     *
     * @param context Calling context
     * @param type    String type of value being retrieved
     * @param id      Identifier to distinguish between different types of values
     * @param scale   Numeric part of the key
     * @return Float value from preference
     */
    public float getSavedFloat(Context context, String type, String id, float scale) {
        // build preference key based on data provided
        String key = buildKey(context, type, id, scale);
        // return retrieved saved value
        return prefs.getFloat(key, -1f /* default */);
    }

    /**
     * Retrieves calculator state stored in preferences
     *
     * @return calculator state
     */
    public CalcState loadState() {
        // Missing strings come back as null, and missing history comes back as an empty set. The
        // cast assumes the stored set is a HashSet. A set returned by getStringSet should not be
        // modified in place.
        return new CalcState(
                prefs.getString(CalcPrefs.EXPRESSION_KEY, null),
                prefs.getString(CalcPrefs.BRACKETS_KEY, null),
                (HashSet<String>) prefs.getStringSet(CalcPrefs.HISTORY_KEY, new HashSet<>()),
                prefs.getString(CalcPrefs.LAST_EXPRESSION_KEY, null),
                prefs.getBoolean(CalcPrefs.MEMORY_KEY, false),
                prefs.getString(CalcPrefs.MEMORY_STR_KEY, null));
    }

    /**
     * Retrieves font size constant from preferences
     *
     * @return Numeric value for font size
     */
    public int getFontSize() {
        // Get the font size
        return prefs.getInt(CalcPrefs.FONT_SIZE, defaultFontSize);
    }

    /**
     * Retrieves font family enum from preferences
     *
     * @return Font family enum value
     */
    public int getFontFamily() {
        // get the font family
        return prefs.getInt(CalcPrefs.FONT_FAMILY, defaultFontFamily);
    }

    /**
     * Retrieves theme enum from preferences
     *
     * @return Theme enum value
     */
    public int getTheme() {
        // Get the theme
        return prefs.getInt(THEME, defaultTheme);
    }

    /**
     * Checks whether a rewarded ad was shown less than three days ago
     *
     * @return True if the reward is still active
     */
    public boolean isRewardedAdActive() {
        // get date from preferences
        long date = prefs.getLong(CalcPrefs.REWARDED_AD_SHOWN, 0);
        // get current date
        long current = Calendar.getInstance().getTimeInMillis();
        // current date is lower than date from preferences?
        if (current < date) {
            // wipe date from preferences
            setRewardedAdShown(0);
            // A stored time in the future means the clock moved back, so the reward is cleared.
            // Otherwise whole elapsed days are counted with integer division: 71 hours counts as 2
            // days and is still active, while 72 hours counts as 3 and is not.
            return false;
        } else
            // check if less than three days have passed
            return (current - date) / (1000 * 60 * 60 * 24) < 3;
    }

    /**
     * Checks preferences if the main coach mark was already shown
     *
     * @return False for the first launch, true otherwise
     */
    public boolean isMainCoachMarkShown() {
        // get value from preferences
        return prefs.getBoolean(CalcPrefs.MAIN_COACH_MARK, false);
    }

    /**
     * Checks preferences if the theme coach mark was already shown
     *
     * @return False for the first launch, true otherwise
     */
    public boolean isThemeCoachMarkShown() {
        // This stays false until something writes THEME_COACH_MARK as true.
        return prefs.getBoolean(THEME_COACH_MARK, false);
    }

    /**
     * Checks preferences if vibration is enabled for KeyBoard
     *
     * @return True if enabled, false otherwise
     */
    public boolean isVibrateEnabled() {
        // The key comes from a string resource so that it matches the key used by the settings
        // screen.
        return prefs.getBoolean(vibrateKey, defaultFlag);
    }

    /**
     * Stores floating point value identified by given type and id to preferences
     *
     * @param context Calling context
     * @param type    String type of value
     * @param id      String id of value
     * @param scale   Numeric part of the key
     * @param value   Value to be stored
     */
    public void saveFloat(Context context, String type, String id, float scale,
                   float value) {
        // build preference key based on type and id given
        String key = buildKey(context, type, id, scale);
        // get preferences editor
        SharedPreferences.Editor editor = prefs.edit();
        // store value to editor using generated key
        editor.putFloat(key, value);
        // apply changes
        editor.apply();
    }

    /**
     * Stores current calculator state to preferences
     *
     * @param expression     String representation of calculator expression
     * @param brackets       String representation of brackets string
     * @param historyValues  Calculator history values represented as set of strings
     * @param lastExpression String representation of calculator last expression
     * @param memory         True if memory was set and clear not pressed
     * @param memoryStr      Memory string
     */
    public void saveState(String expression, String brackets, HashSet<String> historyValues,
                   String lastExpression, boolean memory, String memoryStr) {
        // get preferences editor
        SharedPreferences.Editor editor = prefs.edit();
        // put expression to editor
        editor.putString(CalcPrefs.EXPRESSION_KEY, expression);
        // put brackets string to editor
        editor.putString(CalcPrefs.BRACKETS_KEY, brackets);
        // put calculator history values to editor
        if (historyValues != null && historyValues.size() > 0) {
            // A non-empty set is stored as given.
            editor.putStringSet(CalcPrefs.HISTORY_KEY, historyValues);
        } else {
            // A null or empty history removes the key, so loadState falls back to an empty set.
            editor.remove(CalcPrefs.HISTORY_KEY);
        }
        // put calculator last expression to editor
        editor.putString(CalcPrefs.LAST_EXPRESSION_KEY, lastExpression);
        // put memory flag to editor
        editor.putBoolean(CalcPrefs.MEMORY_KEY, memory);
        // put memory value as a string to editor
        editor.putString(CalcPrefs.MEMORY_STR_KEY, memoryStr);
        // apply changes
        editor.apply();
    }

    /**
     * Stores application "appearance" related preferences
     *
     * @param theme      enum of theme to be stored
     * @param fontSize   enum of font size to be stored
     * @param fontFamily enum of font family to be stored
     */
    public void saveAppearance(int theme, int fontSize, int fontFamily) {
        // get preferences editor
        SharedPreferences.Editor editor = prefs.edit();
        // put theme to editor by enum value
        editor.putInt(THEME, theme);
        // put font family to editor by enum value
        editor.putInt(FONT_FAMILY, fontFamily);
        // put font size to editor by enum value
        editor.putInt(FONT_SIZE, fontSize);
        // apply changes
        editor.apply();
    }

    /**
     * Container for variables describing calculator state
     */
    public static class CalcState {
        /**
         * The fields are package-private and are filled only by the constructor.
         */
        String expression;
        String brackets;
        HashSet<String> history;
        String lastExpression;
        boolean memory;
        String memoryString;

        public CalcState(String expression, String brackets, HashSet<String> history,
                         String lastExpression, boolean memory, String memoryString) {
            this.expression = expression;
            this.brackets = brackets;
            this.history = history;
            this.lastExpression = lastExpression;
            this.memory = memory;
            this.memoryString = memoryString;
        }

        public String getBrackets() {
            return brackets;
        }

        public String getExpression() {
            return expression;
        }

        public HashSet<String> getHistory() {
            return history;
        }

        public String getLastExpression() {
            return lastExpression;
        }

        public String getMemoryString() {
            return memoryString;
        }

        public boolean isMemory() {
            return memory;
        }
    }
}
