/*
 * Second step of the diagnostic flow: the user picks the date and hour at which the problem
 * happened, and the Issue received from the previous step is passed on to step 3. A single
 * Calendar, date, is shared by both picker listeners, the two text fields, state saving and the
 * next button. It starts at the current moment or at the value restored from saved state. Every
 * edit is applied to it before onClickNext copies it into the issue.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.models.Issue;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DiagnosticActivityStep2 extends AbstractDrawerActivity {

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.settingsParent)
    RelativeLayout settingsParent;
    @BindView(R.id.dateLayout)
    TextInputLayout dateInput;
    @BindView(R.id.dateEditText)
    EditText dateEditText;
    @BindView(R.id.hourLayout)
    TextInputLayout hourInput;
    @BindView(R.id.hourEditText)
    EditText hourEditText;

    /**
     * Bundle key for the chosen moment, stored as epoch milliseconds. onSaveInstanceState writes
     * it and onCreate reads it back, so a rotation keeps the picked date and hour.
     */
    private static final String STATE_DATE_MILLIS = "state_date_millis";

    Issue issue;
    /**
     * The only place the chosen date and time are held. The pickers write into it, and the text
     * fields only show formatted copies of it.
     */
    Calendar date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostic_step2);
        ButterKnife.bind(this);
        // The Issue built by the previous step, read under the shared EXTRA_ISSUE_KEY. It is
        // filled in further here and handed on.
        issue = getIntent().getParcelableExtra(DiagnosticActivity.EXTRA_ISSUE_KEY);
        toolbarTitle.setText(getString(R.string.diagnostic_step_2));
        // Starts at the current moment in the device time zone, so a user who never opens either
        // picker submits "now".
        date = new GregorianCalendar(TimeZone.getDefault());
        // The restore must come before setupEditTexts, so that the fields and the picker start
        // values show the restored moment rather than now.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_DATE_MILLIS)) {
            date.setTimeInMillis(savedInstanceState.getLong(STATE_DATE_MILLIS));
        }
        setupEditTexts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // INVISIBLE hides the settings view but keeps its space in the layout, unlike GONE. This
        // runs on every resume, not just the first.
        settingsParent.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(STATE_DATE_MILLIS, date.getTimeInMillis());
    }

    @OnClick(R.id.fab)
    void onClickNext() {
        Intent diagnosticActivityStep3 = new Intent(DiagnosticActivityStep2.this, DiagnosticActivityStep3.class);
        // The Calendar is turned into a Date only at this point, so every pick made before the tap
        // is included.
        issue.setIssue_date(date.getTime());
        diagnosticActivityStep3.putExtra(DiagnosticActivity.EXTRA_ISSUE_KEY, issue);
        startActivity(diagnosticActivityStep3);
    }

    private void setupEditTexts() {
        // Both fields are filled from date before any picker is used, showing either now or the
        // restored moment.
        dateEditText.setText(GenericUtils.getStandardDateFormat(date.getTime()));
        hourEditText.setText(GenericUtils.getHourFormat(date.getTime()));
        final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored
                // unchanged; for example, March arrives as 2. Hour and minute keep whatever date
                // already held.
                date.set(Calendar.YEAR, year);
                date.set(Calendar.MONTH, monthOfYear);
                date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                dateEditText.setText(GenericUtils.getStandardDateFormat(date.getTime()));
            }
        };
        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap, so it always opens on the date currently held
                // in date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(DiagnosticActivityStep2.this, R.style.DialogTheme, dateListener,
                        date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH),
                        date.get(Calendar.DAY_OF_MONTH));
                // dates in the future can't be picked
                datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                datePickerDialog.show();
            }
        });
        // Unlike the date dialog, the time dialog is created only once, during setup. Its start
        // hour and minute therefore come from date at that moment (now or the restored value). The
        // true argument selects 24-hour display.
        final TimePickerDialog mTimePicker = new TimePickerDialog(this, R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                date.set(Calendar.MINUTE, minute);
                date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                // Seconds are reset, so a picked time is an exact minute. The date listener leaves
                // all time fields alone.
                date.set(Calendar.SECOND, 0);
                hourEditText.setText(GenericUtils.getHourFormat(date.getTime()));
            }
        }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true);
        hourEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTimePicker.show();
            }
        });
    }
}
