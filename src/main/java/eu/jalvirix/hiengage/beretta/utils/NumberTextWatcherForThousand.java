/*
 * Formats an EditText's number as the user types, putting the default locale's grouping separator
 * between every three integer digits and keeping one decimal separator. onTextChanged fixes the
 * last typed character, and afterTextChanged strips and reinserts grouping through
 * getDecimalFormat. Both detach the watcher before calling setText and reattach it afterwards, so
 * their own edits don't trigger them again. getDisplayValue and getNumericValue convert between
 * plain Java number strings and locale-formatted text.
 */
package eu.jalvirix.hiengage.beretta.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.StringTokenizer;

public class NumberTextWatcherForThousand implements TextWatcher {

    private EditText editText;
    /**
     * Both separators are read once from the default locale when the class loads, so a later
     * locale change is not picked up.
     */
    private static final char GROUPING_SEPARATOR = DecimalFormatSymbols.getInstance().getGroupingSeparator();
    private static final char DECIMAL_SEPARATOR = DecimalFormatSymbols.getInstance().getDecimalSeparator();

    public NumberTextWatcherForThousand(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            return;
        }

        editText.removeTextChangedListener(this);
        // Where the decimal separator is a comma, a '.' typed at the end is swapped for ','.
        if (String.valueOf(DECIMAL_SEPARATOR).equals(",") && s.toString().endsWith("."))
        {
            String value = editText.getText().toString().substring(0, editText.getText().toString().length() - 1) + ",";
            editText.setText(value);
        }

        // Drops the last character when it and the one before are both separators, so two
        // separators can never stand side by side.
        if(s.length() > 1 && (s.toString().endsWith(String.valueOf(DECIMAL_SEPARATOR)) || s.toString().endsWith(String.valueOf(GROUPING_SEPARATOR))) &&
                (s.charAt(s.length() -2) == DECIMAL_SEPARATOR || s.charAt(s.length() -2) == GROUPING_SEPARATOR)){
            String value =  editText.getText().toString().substring(0, editText.getText().toString().length() - 1);
            editText.setText(value);
        }

        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            editText.removeTextChangedListener(this);
            String value = editText.getText().toString();

            if(value != null && !value.equals("")) {
                // Text that starts with a decimal separator is replaced whole by "0" plus the
                // separator; with ',' as decimal, "," becomes "0,".
                if (value.startsWith(String.valueOf(DECIMAL_SEPARATOR))) {
                    editText.setText("0" + DECIMAL_SEPARATOR);
                }
                String str = editText.getText().toString().replace(String.valueOf(GROUPING_SEPARATOR), "");
                if (!value.equals(""))
                    editText.setText(getDecimalFormat(str));
                // Moves the cursor to the end, since setText resets its position.
                editText.setSelection(editText.getText().toString().length());
            }
            editText.addTextChangedListener(this);
        } catch (Exception e) {
                e.printStackTrace();
            // Reattaching in the catch keeps the watcher active even when formatting throws.
            editText.addTextChangedListener(this);
        }
    }

    /**
     * Example with ',' as decimal and '.' as grouping: "1234567,89" splits into "1234567" and
     * "89", and the loop walks the integer part right to left, adding '.' before every fourth
     * digit, giving "1.234.567,89". "1234," yields a single token, so the check below keeps the
     * trailing separator: "1.234,". Only two tokens are read, so "1,2,3" gives "1,2". An empty
     * value makes charAt throw.
     */
    public static String getDecimalFormat(String value) {
        String str2 = "";

        StringTokenizer tokenizer = new StringTokenizer(value, String.valueOf(DECIMAL_SEPARATOR));
        String str1 = value;
        if (tokenizer.countTokens() > 1) {
            str1 = tokenizer.nextToken();
            str2 = tokenizer.nextToken();
        }
        String str3 = "";
        int i = str1.length() - 1;
        int j = 0;
        if(str1.charAt(str1.length() - 1) == DECIMAL_SEPARATOR){
            i--;
            str3 = DECIMAL_SEPARATOR+"";
        }

        while (i >= 0) {
            if (j == 3) {
                j = 0;
                str3 = GROUPING_SEPARATOR + str3;
            }
            j++;
            str3 =str1.charAt(i) + str3 ;
            i--;
        }
        if (str2.length() > 0)
            str3 = str3 + DECIMAL_SEPARATOR + str2;
        return str3;
    }

    /**
     * Parses with Double.valueOf, which reads '.' as the decimal point, then formats for the
     * default locale; "1234.5" becomes "1.234,5" where '.' groups and ',' marks decimals.
     * Unparseable input returns "".
     */
    public static String getDisplayValue(String value) {
        String returnValue = "";
        try {
            NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
            double d = Double.valueOf(value);
            returnValue = format.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Reverses getDisplayValue: in such a locale "1.234" parses to 1234.0 and comes back as
     * "1234", while "1.234,5" gives "1234.5". A ParseException returns "".
     */
    public static String getNumericValue(String value){
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        try {
            double number = format.parse(value).doubleValue();
            // Casting to long and comparing picks out whole numbers, so they print without ".0".
            long _long = (long) number;
            if (_long == number) return String.valueOf("" + _long);
            else return String.valueOf("" + number);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

}
