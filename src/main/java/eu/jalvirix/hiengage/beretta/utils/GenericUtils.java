/*
 * Static helpers for the app's screens: they format dates, numbers and magnitudes, check form
 * input and phone numbers, look up shooting results in pull maps, add spans to TextViews and
 * launch web, share and email intents. Some helpers read shared static state. The one- and
 * two-digit decimal formatters use a comma only after initializeDecimalFormatter runs,
 * df_thousand_dot gets its dot grouping from initializeThousandDotFormatter, and the three account
 * maps stay empty until initializeAccountMaps fills them from string arrays. The mode-message
 * table and the magnitude-suffix table are filled once at class load and are only read afterwards.
 * The two comparators and DateValueFormatter order and label daily statistics by their formatted
 * date.
 */
package eu.jalvirix.hiengage.beretta.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.customtabs.CustomTabActivityHelper;
import eu.jalvirix.hiengage.beretta.customtabs.WebViewActivity;
import eu.jalvirix.hiengage.beretta.customtabs.WebViewFallback;
import eu.jalvirix.hiengage.beretta.models.Attempt;
import eu.jalvirix.hiengage.beretta.models.Clay;
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.Pull;
import eu.jalvirix.hiengage.beretta.models.ShootingSerieShot;
import eu.jalvirix.hiengage.beretta.models.TimeType;
import eu.jalvirix.hiengage.beretta.network.ActivityResponseModel;
import eu.jalvirix.hiengage.beretta.network.EquipmentConfigurationResponseModel;
import eu.jalvirix.hiengage.beretta.network.SpecialtyResponseModel;
import eu.jalvirix.hiengage.beretta.network.TrainedListResponseModel;
import eu.jalvirix.hiengage.beretta.network.TrainerListResponseModel;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.TreeMap;

public class GenericUtils {

    /**
     * These format instances are shared and mutable, so a caller that changes the time zone or
     * symbols of one of these fields changes it for every other caller.
     */
    public static SimpleDateFormat server_complete_date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
    public static SimpleDateFormat server_date_format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static SimpleDateFormat kpi_date_format = new SimpleDateFormat("MM/yyyy");
    public static SimpleDateFormat verbose_date_format = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault());
    public static SimpleDateFormat standard_date_format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    public static SimpleDateFormat hour_format = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static DecimalFormat df_one_digit_old = new DecimalFormat("#.#");
    /**
     * "0.0" and "0.00" always print that many decimals, so 3 becomes "3.0" and "3.00".
     */
    public static DecimalFormat df_one_digit = new DecimalFormat("0.0");
    public static DecimalFormat df_two_digit = new DecimalFormat("0.00");
    /**
     * "#" prints no decimals and uses DecimalFormat's default half-even rounding, so 2.5 becomes
     * "2" and 3.5 becomes "4".
     */
    public static DecimalFormat df_zero_digit = new DecimalFormat("#");
    /**
     * Starts with the default-locale pattern. initializeThousandDotFormatter switches its grouping
     * separator to a dot, after which 1234567 prints as "1.234.567".
     */
    public static DecimalFormat df_thousand_dot = new DecimalFormat();


    /**
     * Uses the locale-dependent FULL style, so the weekday and month are spelled out in the device
     * language instead of following a fixed pattern.
     */
    public static String getVerboseDateFormat(Date date) {
        java.text.DateFormat dateFormat = DateFormat.getDateInstance(java.text.DateFormat.FULL, Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Returns false when either date is null. Otherwise it compares year and day of year in the
     * default time zone, so 23:59 and 00:01 of the same calendar day match, while the same time on
     * consecutive days does not.
     */
    public static boolean equalsDateByDayMonthYear(Date date1, Date date2) {
        if (date1 == null || date2 == null)
            return false;
        else {
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            calendar1.setTime(date1);
            calendar2.setTime(date2);
            return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR));
        }
    }

    public static String getLongDateFormat(Date date) {
        java.text.DateFormat dateFormat = DateFormat.getDateInstance(java.text.DateFormat.LONG, Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Uses the SHORT style, so field order and separators follow the device locale rather than the
     * fixed dd-MM-yyyy of standard_date_format.
     */
    public static String getStandardDateFormat(Date date) {
        java.text.DateFormat dateFormat = DateFormat.getDateInstance(java.text.DateFormat.SHORT, Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Uses the SHORT time style, so 12- or 24-hour output depends on the locale.
     */
    public static String getHourFormat(Date date) {
        java.text.DateFormat dateFormat = DateFormat.getTimeInstance(java.text.DateFormat.SHORT, Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Any value other than DEFAULT and TRAINING, including null, falls through to the competition
     * label.
     */
    public static String getCompetitionFilterString(Context context, CompetitionType competitionType) {
        if (competitionType == CompetitionType.DEFAULT)
            return context.getString(R.string.all_activity);
        else if (competitionType == CompetitionType.TRAINING)
            return context.getString(R.string.training);
        else
            return context.getString(R.string.competition);
    }

    /**
     * DEFAULT gives the all_piattelli label, NUM_PIATTELLI inserts the count into its resource,
     * and any other type inserts the formatted start and end dates. A null timeType throws.
     */
    public static String getTimeFilterString(Context context, TimeType timeType) {
        if (timeType.getType() == TimeType.Type.DEFAULT)
            return context.getString(R.string.all_piattelli);
        else if (timeType.getType() == TimeType.Type.NUM_PIATTELLI)
            return context.getString(R.string.last_n_piattelli, timeType.getNumPiattelli());
        else
            return context.getString(R.string.last_date_piattelli, timeType.getFormattedStartDate(), timeType.getFormattedEndDate());
    }

    /**
     * Three ranges: any id below 800 gives the rain icon, exactly 800 gives the sun icon and
     * anything above 800 gives the clouds icon.
     */
    public static Drawable getWeatherImage(Context context, int weatherId) {
        if (weatherId < 800)
            return ContextCompat.getDrawable(context, R.drawable.ic_rain);
        else if (weatherId == 800)
            return ContextCompat.getDrawable(context, R.drawable.ic_sun);
        else
            return ContextCompat.getDrawable(context, R.drawable.ic_clouds);
    }

    /**
     * Scales by the display density, so 16 dip on a density of 2.0 returns 32.0 pixels.
     */
    public static float getPixelFromDip(Context context, int dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * Appends every map value to the given list, which is changed in place and returned, then
     * sorts the whole list ascending with DateComparator. A null map returns the list untouched
     * and unsorted.
     */
    public static ArrayList<SpecialtyResponseModel.DailyStat> convertHashMapInList(ArrayList<SpecialtyResponseModel.DailyStat> specialtyByDateList, HashMap<String, SpecialtyResponseModel.DailyStat> specialtyByDateHashMap) {
        if (specialtyByDateHashMap == null)
            return specialtyByDateList;
        for (String k : specialtyByDateHashMap.keySet()) {
            specialtyByDateList.add(specialtyByDateHashMap.get(k));
        }
        Collections.sort(specialtyByDateList, new DateComparator());
        return specialtyByDateList;
    }

    /**
     * Unknown or null codes give an empty string instead of throwing. The odd and even final-10
     * codes share one text.
     */
    public static String getModeMessageFromCode(Context context, String modeMessageCode) {
        Integer resourceId = modeMessage.get(modeMessageCode);
        if (resourceId == null)
            return "";
        return context.getString(resourceId);
    }

    /**
     * Linear scan that returns the first shot whose number matches, or null when none does.
     */
    public static ShootingSerieShot seriesContainsShot(List<ShootingSerieShot> shots, int shot_number) {
        for (ShootingSerieShot shot : shots)
            if (shot.getShotNumber() == shot_number)
                return shot;
        return null;
    }

    /**
     * A trap series reads only clay 1 of the pull.
     */
    public static Clay getTrapSeriesClay(Map<Integer, Pull> pullMap, int pull_num) {
        return getClayFromPulls(pullMap, pull_num, 1);
    }

    /**
     * Reads only the pull's last attempt. A missing pull, a pull with no attempts or a missing
     * clay number all yield null.
     */
    public static Clay getClayFromPulls(Map<Integer, Pull> pullMap, int pull_num, int clay_num) {
        Pull pull = pullMap.get(pull_num);
        if (pull != null) {
            Attempt attempt = pull.getLastAttempt();
            if (attempt != null)
                return attempt.getClaysMap().get(clay_num);
        }
        return null;
    }

    /**
     * Maps each power of a thousand to its suffix. formatThousandsOfMagnitude calls floorEntry on
     * it to pick the largest threshold that is not above the value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Only the two- and one-digit formatters get the comma, so df_zero_digit and df_thousand_dot
     * are unaffected. Until this runs, they use the default locale's separator.
     */
    public static void initializeDecimalFormatter() {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.getDefault());
        otherSymbols.setDecimalSeparator(',');
        df_two_digit.setDecimalFormatSymbols(otherSymbols);
        df_one_digit.setDecimalFormatSymbols(otherSymbols);
    }

    /**
     * Builds a fresh default-locale symbol set, so the comma set by initializeDecimalFormatter
     * does not carry over to this formatter.
     */
    public static void initializeThousandDotFormatter() {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setGroupingSeparator('.');
        df_thousand_dot.setDecimalFormatSymbols(otherSymbols);
        df_thousand_dot.setGroupingSize(3);
    }

    /**
     * Output depends on whether initializeDecimalFormatter has run: 3.14159f gives "3,14"
     * afterwards.
     */
    public static String getTwoDecimalsValue(float value) {
        return df_two_digit.format(value);
    }

    public static String getOneDecimalsValue(float value) {
        return df_one_digit.format(value);
    }

    public static String getZeroDecimalsValue(float value) {
        return df_zero_digit.format(value);
    }

    /**
     * A literal "-" passes through. Null or unparsable text such as "abc" also returns "-",
     * because parseFloat throws and the catch maps any exception to it. "2.5" gives "2.50", or
     * "2,50" after initializeDecimalFormatter.
     */
    public static String getTwoDecimalsValue(String s) {
        float value;
        try {
            if(s != null && s.equals("-"))
                return s;
            value = Float.parseFloat(s);
        } catch(Exception e){
            return "-";
        }
        return df_two_digit.format(value);
    }

    /**
     * Handles "-" the same way as the string overload of getTwoDecimalsValue, but prints the value
     * without decimals, so "7.6" gives "8".
     */
    public static String getIntegerValue(String s) {
        float value;
        try {
            if(s != null && s.equals("-"))
                return s;
            value = Float.parseFloat(s);
        } catch(Exception e){
            return "-";
        }
        return df_zero_digit.format(value);
    }

    /**
     * True while the active network is connected or still connecting; false when there is no
     * active network.
     */
    public static boolean isOnline(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * The empty check runs before the pattern match; a null email throws.
     */
    public static boolean isValidEmailAddress(String email) {
        return !email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Accepts lengths from 4 to 20 inclusive, so "abc" fails and "abcd" passes; the characters
     * themselves are not checked.
     */
    public static boolean isValidPassword(String password) {
        return !password.isEmpty() && password.length() >= 4 && password.length() <= 20;
    }

    /**
     * Returns the number in E.164 form ("+" followed by digits) when it is valid and null
     * otherwise. countryCode is the default region used for numbers written without
     * "+".
     */
    public static String toE164OrNull(String countryCode, String number) {
        // Empty input returns null without reaching the parser; a null number throws here instead.
        if(number.isEmpty())
            return null;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(number, countryCode);
            if (phoneUtil.isValidNumber(phoneNumber))
                return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
            else
                return null;
        } catch (NumberParseException e) {
            // A parse failure is logged and reported as null, the same result as a number that
            // parses but is not valid.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Labels are matched against resource strings in the current locale, so the label must be the
     * exact localized text. Simplified mode leaves only type and result editable.
     */
    public static boolean isTrapSectionEditable(Context mContext, String label, boolean simplifiedMode) {
        ArrayList<String> editable_sections;
        if (!simplifiedMode)
            editable_sections = new ArrayList<String>() {{
                add(mContext.getString(R.string.type));
                add(mContext.getString(R.string.shoot1));
                add(mContext.getString(R.string.shoot2));
                add(mContext.getString(R.string.result));
            }};
        else
            editable_sections = new ArrayList<String>() {{
                add(mContext.getString(R.string.type));
                add(mContext.getString(R.string.result));
            }};
        return editable_sections.contains(label);
    }

    /**
     * Uses the same localized matching as isTrapSectionEditable; in simplified mode only the
     * result label is editable.
     */
    public static boolean isSkeetSectionEditable(Context mContext, String label, boolean simplifiedMode) {
        ArrayList<String> editable_sections;
        if (!simplifiedMode)
            editable_sections = new ArrayList<String>() {{
                add(mContext.getString(R.string.single));
                add(mContext.getString(R.string.double1));
                add(mContext.getString(R.string.double2));
                add(mContext.getString(R.string.result));
            }};
        else
            editable_sections = new ArrayList<String>() {{
                add(mContext.getString(R.string.result));
            }};
        return editable_sections.contains(label);
    }

    /**
     * Null and "" both return false; whitespace-only strings count as non-empty.
     */
    public static boolean stringIsNotEmpty(String str) {
        return (str != null && !str.equals("") && !str.matches(""));
    }

    /**
     * Filled by initializeAccountMaps. LinkedHashMap keeps the order of the resource arrays, so
     * positions from getMapItemPosition follow that order.
     */
    public static LinkedHashMap<String, String> sexMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, String> favHandMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, String> sizeMap = new LinkedHashMap<>();

    /**
     * Clears each map before refilling it, so a repeated call replaces the entries instead of
     * appending them.
     */
    public static void initializeAccountMaps(Context mContext) {
        sexMap.clear();
        sizeMap.clear();
        favHandMap.clear();
        sexMap.putAll(getKeyValueFromStringArray(mContext, R.array.sex_array));
        sizeMap.putAll(getKeyValueFromStringArray(mContext, R.array.size_array));
        favHandMap.putAll(getKeyValueFromStringArray(mContext, R.array.favorite_hand_array));
    }

    /**
     * Each array entry must read "key|value". The token before the first bar becomes the key and
     * the next token becomes the value; extra tokens are ignored, and an entry with no second
     * token throws NoSuchElementException. A repeated key keeps its first position but takes the
     * later value.
     */
    public static LinkedHashMap<String, String> getKeyValueFromStringArray(Context mContext, int id) {
        String[] arr = mContext.getResources().getStringArray(id);
        String key, value;
        StringTokenizer st;
        LinkedHashMap<String, String> tempMap = new LinkedHashMap<>();
        for (String s : arr) {
            st = new StringTokenizer(s, "|");
            key = st.nextToken();
            value = st.nextToken();
            tempMap.put(key, value);
        }
        return tempMap;
    }

    /**
     * Returns the zero-based index of the key in insertion order, so "b" in a map keyed a, b, c
     * gives 1; returns null when the key is absent.
     */
    public static Integer getMapItemPosition(LinkedHashMap<String, String> linkedHashMap, String item) {
        int position = 0;
        for (String key : linkedHashMap.keySet()) {
            if (key.equals(item))
                return position;
            position++;
        }
        return null;
    }

    /**
     * Shows the label only for a non-empty list; INVISIBLE keeps the label's layout space.
     */
    public static void updateSpinnerLabel(TextView label, int spinnerListSize) {
        boolean lb = (spinnerListSize != 0);
        label.setVisibility(lb ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * An empty list, or a goal that is null, empty or "-", returns null without scanning.
     * Otherwise the result is the index of the first name equal to the goal, or null.
     */
    public static Integer getSpinnerPositionByString(List<EquipmentConfigurationResponseModel.ConfInfo> spinnerList, String goal) {
        if (spinnerList.size() == 0 || (goal == null || goal.equals("") || goal.equals("-")))
            return null;
        int position = 0;
        for (EquipmentConfigurationResponseModel.ConfInfo item : spinnerList) {
            if (item.getName().equals(goal))
                return position;
            position++;
        }
        return null;
    }


    /**
     * Linear scan with a null-safe comparison. When several keys share the value, the first in the
     * map's iteration order wins.
     */
    public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * The result is inverted: true means the field is empty, and errorMsg is shown on the layout.
     * A non-empty field clears any previous error.
     */
    public static boolean checkForEmptyEditText(EditText editText, TextInputLayout inputLayout, String errorMsg) {
        if (editText.getText() == null || !stringIsNotEmpty(editText.getText().toString())) {
            inputLayout.setError(errorMsg);
            return true;
        }
        inputLayout.setError(null);
        return false;
    }

    /**
     * Position 0 counts as no selection, as does a null or empty selected item. In that case the
     * spinner is tinted red and the error text is shown; otherwise the spinner is tinted black and
     * the error text is removed from the layout.
     */
    public static boolean isEmptySpinner(Spinner spinner, TextView errorText) {
        if (spinner.getSelectedItem() == null || spinner.getSelectedItem().toString().equals("") || spinner.getSelectedItemPosition() == 0) {
            errorText.setVisibility(View.VISIBLE);
            ViewCompat.setBackgroundTintList(spinner, ColorStateList.valueOf(ContextCompat.getColor(spinner.getContext(), R.color.colorRed)));
            return true;
        }
        errorText.setVisibility(View.GONE);
        ViewCompat.setBackgroundTintList(spinner, ColorStateList.valueOf(ContextCompat.getColor(spinner.getContext(), R.color.colorBlack)));
        return false;
    }

    /**
     * Text scales uniformly between the two sizes in 1 sp steps.
     */
    public static void setAutoSizeConfiguration(TextView textView, int minSize, int maxSize) {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, minSize, maxSize, 1, TypedValue.COMPLEX_UNIT_SP);
        LogUtils.LOGD("AUTOSIZE", "CONF");
    }

    /**
     * Starts WebViewActivity with the URL and title under the literal keys "extra.url" and
     * "extra.title".
     */
    public static void launchWebsiteUsingWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extra.url", url);
        intent.putExtra("extra.title", title);
        context.startActivity(intent);
    }

    /**
     * Builds a custom tab themed with the app's primary colours and slide animations.
     * CustomTabActivityHelper receives both the Uri and the url string, together with a
     * WebViewFallback.
     */
    public static void launchWebsite(Context context, Uri uri, String url) {
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        intentBuilder.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        intentBuilder.setShowTitle(true);

        intentBuilder.setStartAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        intentBuilder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        CustomTabsIntent customTabsIntent = intentBuilder.build();
        CustomTabActivityHelper.openCustomTab(context, customTabsIntent, uri, url, new WebViewFallback());
    }

    /**
     * Picks the display text in this order: the full name when both parts are non-empty, else the
     * email, else the mobile number, which may itself be null or empty.
     */
    public static String retrieveShooterInfo(TrainedListResponseModel.TrainedShooter shooter) {
        if (GenericUtils.stringIsNotEmpty(shooter.getName()) && GenericUtils.stringIsNotEmpty(shooter.getSurname()))
            return shooter.getName() + " " + shooter.getSurname();
        else if (GenericUtils.stringIsNotEmpty(shooter.getEmail()))
            return shooter.getEmail();
        else
            return shooter.getMobilePhoneNumber();
    }

    /**
     * Uses the same fallback order as retrieveShooterInfo.
     */
    public static String retrieveTrainerInfo(TrainerListResponseModel.Trainer trainer) {
        if (GenericUtils.stringIsNotEmpty(trainer.getName()) && GenericUtils.stringIsNotEmpty(trainer.getSurname()))
            return trainer.getName() + " " + trainer.getSurname();
        else if (GenericUtils.stringIsNotEmpty(trainer.getEmail()))
            return trainer.getEmail();
        else
            return trainer.getMobilePhoneNumber();
    }

    /**
     * Treats the name of the top back-stack entry as a fragment tag, so it finds only fragments
     * added with a tag equal to their back-stack name. An empty back stack returns null.
     */
    public static Fragment getCurrentFragment(AppCompatActivity appCompatActivity) {
        FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0)
            return fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(count - 1).getName());
        else
            return null;
    }

    /**
     * Sorts ascending by formatted date.
     */
    public static class DateComparator implements Comparator<SpecialtyResponseModel.DailyStat> {
        @Override
        public int compare(SpecialtyResponseModel.DailyStat lhs, SpecialtyResponseModel.DailyStat rhs) {
            return lhs.getFormattedDate().compareTo(rhs.getFormattedDate());
        }
    }

    public static class DayComparator implements Comparator<ActivityResponseModel.Day> {
        @Override
        public int compare(ActivityResponseModel.Day lhs, ActivityResponseModel.Day rhs) {
            return lhs.getFormattedDate().compareTo(rhs.getFormattedDate());
        }
    }


    /**
     * links and clickableSpans are paired by index, so clickableSpans needs at least as many
     * entries as links. Only the first occurrence of each link text gets a span, and each link
     * must occur in the text, because indexOf returns -1 otherwise and the span range would be out
     * of bounds.
     */
    public static void makeLinks(TextView textView, String[] links, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(textView.getText());
        for (int i = 0; i < links.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = links[i];
            int startIndexOfLink = textView.getText().toString().indexOf(link);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Follows the same first-occurrence rule and must-be-present precondition as makeLinks; the
     * colour resource is resolved once per span.
     */
    public static void makeTextColored(TextView textView, String[] colored_texts, @ColorRes int colorResource) {
        Context context = textView.getContext();
        SpannableString spannableString = new SpannableString(textView.getText());
        for (String colored_text : colored_texts) {
            int startIndexOfLink = textView.getText().toString().indexOf(colored_text);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorResource)), startIndexOfLink, startIndexOfLink + colored_text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    public static void makeUnderline(TextView textView) {
        SpannableString spannableString = new SpannableString(textView.getText());
        // A single span with flag 0 covers the whole current text.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * The dialog is configured but not shown. Because it cannot be cancelled, the caller must
     * dismiss it.
     */
    public static ProgressDialog setupProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.waiting));
        return progressDialog;
    }

    /**
     * Exposes the file through the FileProvider authority packageName + ".provider". That
     * authority must be declared and must cover the file's directory, or getUriForFile throws
     * IllegalArgumentException. The read-permission flag lets the chosen mail app open the content
     * URI, and text becomes the chooser title.
     */
    public static void emailIntent(Context context, String filename, String to, String subject, String body, String text) {
        File file = new File(filename);
        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        email.putExtra(Intent.EXTRA_STREAM, uri);
        email.putExtra(Intent.EXTRA_TEXT, body);
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(email, text));
    }

    /**
     * Uses the same provider authority as emailIntent, with a fixed chooser title.
     */
    public static void shareImage(Context context, String filename) {
        File file = new File(filename);
        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(share, "Share Image"));
    }

    /**
     * Creates the camera folder in the external cache if needed. The file itself is not created;
     * only its content URI is returned.
     */
    public static Uri getCacheImagePath(Context mContext, String fileName) {
        File path = new File(mContext.getExternalCacheDir(), "camera");
        if (!path.exists())
            path.mkdirs();
        File imagePath = new File(path, fileName);
        return FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", imagePath);
    }

    public static String formatThousandsOfMagnitude(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatThousandsOfMagnitude(Long.MIN_VALUE + 1);
        // Negative values format their absolute value behind a minus sign, so -1500 gives "-1k",
        // and Long.MIN_VALUE ends as "-9E".
        if (value < 0) return "-" + formatThousandsOfMagnitude(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case
        // floorEntry cannot return null here, because any value of at least 1000 reaches the "k"
        // entry. For example, 1_234_567 hits the 1_000_000 entry and returns "1M", and 999_999
        // returns "999k" because the quotient is truncated, not rounded.
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();
        long truncated = value / (divideBy);
        return truncated + suffix;
    }

    /**
     * Filled at class load through an anonymous subclass; getModeMessageFromCode only reads it.
     */
    private static LinkedHashMap<String, Integer> modeMessage = new LinkedHashMap<String, Integer>() {{
        put("SK_code_1", R.string.sk_code_1);
        put("SK_code_4", R.string.sk_code_4);
        put("SK_code_14_playoff", R.string.sk_code_14_playoff);
        put("SK_code_14_final_10_odd", R.string.sk_code_14_final_10);
        put("SK_code_14_final_10_even", R.string.sk_code_14_final_10);
        put("SK_code_14_final_playoff", R.string.sk_code_14_final_playoff);
        put("SK_code_14_final_20", R.string.sk_code_14_final_20);
        put("SK_code_25", R.string.sk_code_25);
    }};

    /**
     * Returns the given percentage of a total, so 25 percent of 200 gives 50.0.
     */
    public static float getNumberPercentage(float percentage, float total_value) {
        return (percentage / 100) * total_value;
    }

    /**
     * Casts before dividing so integer division does not truncate: 3 of 4 gives 75.0. A total of 0
     * yields NaN for a value of 0 and Infinity for a positive value, under float rules.
     */
    public static float getPercentage(int value, int totalValue) {
        return ((float) value / totalValue) * 100.0f;
    }

    /**
     * Chart axis formatter that treats each axis value as an index into daily_stats and labels it
     * with that entry's day and month.
     */
    public static class DateValueFormatter implements IAxisValueFormatter {

        private ArrayList<SpecialtyResponseModel.DailyStat> daily_stats;
        /**
         * "dd/M" gives a two-digit day and an unpadded month, such as 05/3.
         */
        private SimpleDateFormat dayAndMonthFormatter = new SimpleDateFormat("dd/M", Locale.getDefault());

        public DateValueFormatter(ArrayList<SpecialtyResponseModel.DailyStat> daily_stats) {
            this.daily_stats = daily_stats;
            dayAndMonthFormatter.setTimeZone(TimeZone.getDefault());
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The cast truncates toward zero, so 2.7 uses entry 2.
            int intValue = (int) value;
            try {
                // -1 and indices past the end give an empty label. Other negative indices throw
                // inside get, and the catch also returns "".
                if (intValue == -1 || intValue >= daily_stats.size())
                    return "";
                else {
                    SpecialtyResponseModel.DailyStat curDate = daily_stats.get(intValue);
                    return dayAndMonthFormatter.format(curDate.getFormattedDate().getTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
