/*
 * Collects a day, a month from a spinner and a year, validates them, and hands a formatted date
 * string to the callback. show builds the dialog and wires the spinner and the buttons. The month
 * listener records the chosen position and label. The OK handler then checks, in order, that the
 * fields are filled, the day fits the month, the year has four digits and a real month is chosen,
 * and it toasts on the first check that fails. The style passed to show picks both the month
 * labels and the output format. Cancel reports a null date with status false but leaves the dialog
 * open.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.jaredrummler.materialspinner.MaterialSpinner;

import strings.StringResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FormValidator;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.VhsDateFormatter;

public class DateDialog {
    private Activity activity;
    private Dialog dialog;
    private DateCallback callback;
    private String selectedMonth;
    /**
     * Stays -1 until the spinner reports a selection. At -1 the day-range check is skipped, but
     * the year branch then fails, so the user sees the "valid year" toast.
     */
    private int selectedIndex = -1;


    private String dayText;
    private String yearText;
    private String monthName;
    private int day;
    private int year;
    private ArrayList<Integer> dayOptions;


    public enum DateStyle {VHS, LIGHT}

    public DateDialog(Activity activity, Context context) {
        this.activity = activity;
    }

    // Number of days for each month; February depends on the entered year.
    private ArrayList<Integer> buildDayOptions(EditText year) {
        // The list is indexed by spinner position 0 to 11, so position 1 gets the February length
        // for the entered year. The caller has already parsed this same year text successfully.
        return new ArrayList<>(Arrays.asList(31, VhsDateFormatter.daysInFebruary(Integer.parseInt(year.getText().toString())),
                31, 30, 31, 30, 31, 31, 30, 31, 30, 31));
    }

    /**
     * Example for VHS: monthName "Feb", dayText "14" and yearText "1994" give "Feb.14 1994".
     */
    private String formatDate(DateStyle style) {
        if (style == DateStyle.VHS) {
            return monthName + "." + dayText + " " + yearText;
        }
        return formatDateShort();
    }

    // Uses the last two digits of the year, separated by a space.
    private String formatDateShort() {
        // The lookbehind split yields one string per character, so "1994" becomes
        // ["1","9","9","4"]. With day "14" and month "2", the result is "14  2   ’9 4". This is
        // reached only after isFourDigits accepts the year.
        String[] letters = String.valueOf(yearText).split("(?<=.)");
        return dayText + "  " + monthName + "   \u2019" + letters[2] + " " + letters[3];
    }

    private void onMonthSelected(MaterialSpinner spinner, int position, long id, String monthNameSelected) {
        selectedIndex = position;
        selectedMonth = monthNameSelected;
    }

    private void onOkClicked(EditText day, EditText year, DateStyle style, View v) {
        if (selectedMonth != null && !selectedMonth.isEmpty() && FormValidator.areFieldsFilled(day, year, selectedMonth)) {
            this.day = Integer.parseInt(day.getText().toString());
            this.year = Integer.parseInt(year.getText().toString());

            dayOptions = buildDayOptions(year);

            // Example: position 1 with year 2023 checks the day against daysInFebruary(2023). An
            // unselected month (-1) skips the check entirely.
            boolean allowedDay = selectedIndex == -1 || VhsDateFormatter.isInRange(this.day, dayOptions.get(selectedIndex));
            if (allowedDay) {
                dayText = day.getText().toString();
                if (selectedIndex != -1 && VhsDateFormatter.isFourDigits(this.year)) {
                    yearText = year.getText().toString();
                    // "Month" and "-" act as placeholder labels, and show() starts selectedMonth
                    // at "-". That label passes the earlier non-empty test, so this check is what
                    // rejects it.
                    if (!(selectedMonth.equals("Month") || selectedMonth.equals("-"))) {
                        monthName = selectedMonth;
                        callback.onDateSelected(formatDate(style), true, style);
                        dialog.dismiss();
                    } else {
                        ToastUtils.showShort(StringResolver.getString(R.string.select_month));
                    }
                } else {
                    ToastUtils.showShort(StringResolver.getString(R.string.select_valid_year));
                }
            } else {
                ToastUtils.showShort(StringResolver.getString(R.string.select_valid_day));
            }
        } else {
            ToastUtils.showShort(StringResolver.getString(R.string.fill_fields));
        }
    }

    private void onCancelClicked(DateStyle style, View v) {
        callback.onDateSelected(null, false, style);
    }


    public interface DateCallback {
        void onDateSelected(String date, boolean status, DateStyle dateStyle);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show(DateStyle lightMonths) {
        // Resets the label to the placeholder so that a new show() does not reuse a month label
        // from an earlier session.
        selectedMonth = "-";
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.date_dialog);

        ((TextView) dialog.findViewById(R.id.dev)).setText(StringResolver.getString(R.string.shader_settings));
        EditText day = dialog.findViewById(R.id.day);
        EditText year = dialog.findViewById(R.id.year);
        MaterialSpinner month = dialog.findViewById(R.id.month);

        // VHS shows abbreviated names and LIGHT shows numbers. The chosen label is copied verbatim
        // into the output string.
        List<String> months = (lightMonths == DateStyle.VHS) ? Arrays.asList("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec")
                : Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12");

        dayOptions = new ArrayList<>();
        month.setItems(months);

        // The cast picks the generic String form of the listener, so the item arrives as the month
        // label.
        month.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>) (view1, position, id, item) -> onMonthSelected(view1, position, id, item));

        Button ok = dialog.findViewById(R.id.ok);
        Button close = dialog.findViewById(R.id.close);


        ok.setOnClickListener(v -> onOkClicked(day, year, lightMonths, v));


        close.setOnClickListener(v -> onCancelClicked(lightMonths, v));

        dialog.show();
    }


    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void setCallback(DateCallback listener) {
        this.callback = listener;
    }
}
