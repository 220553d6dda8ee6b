/*
 * Shows a drop-down filter popup with four groups of mutually exclusive choices (activity type,
 * repetitions, discipline and time range) and keeps the user's picks in staging fields until OK is
 * pressed. showPopup loads the staged values from a fresh ActivityFilter according to the
 * FilterType, locks either the discipline group or the time group, and then redraws every group.
 * Each row click clears its group's highlight with a restore method, sets the staged value, and
 * re-highlights the chosen row with the matching update method. OK copies the staged values into
 * the filter and passes the filter to the listener, while Cancel only dismisses the popup. Dialogs
 * edit the custom count and the two ends of the date range.
 */
package eu.jalvirix.hiengage.beretta.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.RepetitionType;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.models.TimeType;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.util.Calendar;

public class CustomPopupView {

    /**
     * Views bound from popup_view by ButterKnife in the constructor. Each group pairs text views
     * with check icons, and the selected row shows bold text and a visible check.
     */
    @BindView(R.id.competitionTypeParent) RelativeLayout competitionTypeParent;
    @BindView(R.id.competitionTextView) TextView competitionTextView;
    @BindView(R.id.trainingTextView) TextView trainingTextView;
    @BindView(R.id.allActivityTextView) TextView allActivityTextView;
    @BindView(R.id.competitionCheck) ImageView competitionCheck;
    @BindView(R.id.trainingCheck) ImageView trainingCheck;
    @BindView(R.id.allActivityCheck) ImageView allActivityCheck;

    @BindView(R.id.disciplineParent) RelativeLayout disciplineParent;
    @BindView(R.id.trapCheck) ImageView trapCheck;
    @BindView(R.id.skeetCheck) ImageView skeetCheck;
    @BindView(R.id.universalTrapCheck) ImageView universalTrapCheck;
    @BindView(R.id.allDisciplineCheck) ImageView allDisciplineCheck;
    @BindView(R.id.trapTextView) TextView trapTextView;
    @BindView(R.id.skeetTextView) TextView skeetTextView;
    @BindView(R.id.universalTrapTextView) TextView universalTrapTextView;
    @BindView(R.id.allDisciplineTextView) TextView allDisciplineTextView;
    @BindView(R.id.trapParent) LinearLayout trapParent;
    @BindView(R.id.universalTrapParent) LinearLayout universalTrapParent;
    @BindView(R.id.skeetParent) LinearLayout skeetParent;
    @BindView(R.id.allDisciplineParent) LinearLayout allDisciplineParent;

    @BindView(R.id.noRepetitionsTextView) TextView noRepetitionsTextView;
    @BindView(R.id.onlyRepetitionsTextView) TextView onlyRepetitionsTextView;
    @BindView(R.id.allRepetitionsTextView) TextView allRepetitionsTextView;
    @BindView(R.id.noRepetitionsCheck) ImageView noRepetitionsCheck;
    @BindView(R.id.onlyRepetitionsCheck) ImageView onlyRepetitionsCheck;
    @BindView(R.id.allRepetitionsCheck) ImageView allRepetitionsCheck;

    @BindView(R.id.allParent) LinearLayout allParent;
    @BindView(R.id.last1000Parent) LinearLayout last1000Parent;
    @BindView(R.id.last5000Parent) LinearLayout last5000Parent;
    @BindView(R.id.dateParent) RelativeLayout dateParent;
    @BindView(R.id.lastParent) RelativeLayout lastParent;
    @BindView(R.id.dateToParent) LinearLayout toParent;
    @BindView(R.id.dateFromParent) LinearLayout fromParent;
    @BindView(R.id.lastNParent) LinearLayout lastNParent;
    @BindView(R.id.lastNTextView) TextView lastNTextView;
    @BindView(R.id.last1000TextView) TextView last1000TextView;
    @BindView(R.id.last5000TextView) TextView last5000TextView;
    @BindView(R.id.cancelButton) TextView cancelButton;
    @BindView(R.id.dateTextView) TextView dateTextView;
    @BindView(R.id.allTextView) TextView allTextView;
    @BindView(R.id.okButton) TextView okButton;
    @BindView(R.id.toDateTextView) TextView toDateTextView;
    @BindView(R.id.fromDateTextView) TextView fromDateTextView;
    @BindView(R.id.toTextView) TextView toTextView;
    @BindView(R.id.fromTextView) TextView fromTextView;
    @BindView(R.id.dateCheck) ImageView dateCheck;
    @BindView(R.id.lastNCheck) ImageView lastNCheck;
    @BindView(R.id.last1000Check) ImageView last1000Check;
    @BindView(R.id.last5000Check) ImageView last5000Check;
    @BindView(R.id.allCheck) ImageView allCheck;
    @BindView(R.id.editNumPiattelli) ImageView editNumPiattelli;
    @BindView(R.id.editDateTo) ImageView editDateTo;
    @BindView(R.id.editDateFrom) ImageView editDateFrom;

    /**
     * Filter the staged values are read from when the popup opens and written to on OK. It is
     * replaced on every showPopup call.
     */
    private ActivityFilter filter;
    private Context context;
    private PopupWindow popup;
    /**
     * Staged selections, changed by row clicks and dialogs. They reach the filter through its
     * setters only in onClickOk.
     */
    private CompetitionType currentCompetitionType;
    private SpecialtyType currentSpecialtyType;
    private RepetitionType currentRepetitionType;
    private TimeType currentTimeType;
    /**
     * Mode of the current showing. It decides which groups are locked and which staged values
     * onClickOk writes back.
     */
    private FilterType filterType;
    /**
     * May be null; the button handlers then skip the callbacks.
     */
    private OnPopupClickListener onPopupClickListener;


    /**
     * Inflates the layout once and binds the views, so the same popup and views are reused across
     * every showing.
     */
    public CustomPopupView(Context context) {
        this.context = context;
        filter = new ActivityFilter(context);
        popup = new PopupWindow();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.popup_view,null, false);
        // Binding must come before any call that touches the @BindView fields, including the lock,
        // restore and update methods.
        ButterKnife.bind(this,customView);
        // Focusable and not outside-touchable, and sized to wrap its content.
        popup.setOutsideTouchable(false);
        popup.setFocusable(true);
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setContentView(customView);
    }

    public void setOnPopupClickListener(OnPopupClickListener onPopupClickListener) {
        this.onPopupClickListener = onPopupClickListener;
    }

    /**
     * Each showing reloads the staged values, so choices left by a cancelled showing are replaced.
     * The one exception is the specialty in SPECIALTY mode, which is kept.
     */
    public void showPopup(View parent, FilterType filterType) {
        AnalyticsManager.getInstance(context).trackScreenEvent(AnalyticsManager.ScreenName.FILTER_POPUP);
        this.filterType = filterType;
        // A new ActivityFilter replaces the previous instance before any value is read from it.
        filter = new ActivityFilter(context);
        switch(filterType) {
            // Discipline is forced to DEFAULT and locked, and the time group is editable.
            case DASHBOARD:
                currentCompetitionType = filter.getCompetitionType();
                currentRepetitionType = filter.getRepetitionType();
                currentTimeType = filter.getTimeType();
                currentSpecialtyType = SpecialtyType.DEFAULT;
                lockDiscipline(true);
                lockTime(false);
                break;
            // Locks the time group and resets its staged type to DEFAULT. The discipline group
            // stays editable and starts from the filter's stored specialty.
            case SERIES:
                TimeType timeType = filter.getTimeType();
                timeType.setType(TimeType.Type.DEFAULT); // reset some type of time filter already applied
                currentCompetitionType = filter.getCompetitionType();
                currentRepetitionType = filter.getRepetitionType();
                currentTimeType = timeType;
                currentSpecialtyType = filter.getSpecialtyType();
                lockDiscipline(false);
                lockTime(true);
                break;
            // Keeps the specialty that setCurrentSpecialtyType or an earlier showing left, and
            // falls back to DEFAULT only when it is null. Callers therefore set it before calling
            // showPopup.
            case SPECIALTY:
                currentCompetitionType = filter.getCompetitionType();
                currentRepetitionType = filter.getRepetitionType();
                currentTimeType = filter.getTimeType();
                if (currentSpecialtyType == null)
                    currentSpecialtyType = SpecialtyType.DEFAULT;
                lockDiscipline(true);
                lockTime(false);
                break;
        }

        // The restore calls clear every highlight first, and the update calls then mark one row
        // per group. Restore must come before update, or an old highlight would stay next to the
        // new one.
        restoreActivityState();
        restoreRepetitionState();
        restoreTimeState();
        restoreSpecialtyState();

        updateActivityFilterView();
        updateRepetitionFilterView();
        updateTimeFilterView();
        updateSpecialtyFilterView();

        // If the popup is already visible, the redraw above updates it in place instead of
        // anchoring a second drop-down.
        if (!popup.isShowing())
            popup.showAsDropDown(parent);
    }

    /**
     * Prompts for a custom count, prefilled with the filter's current custom value and with the
     * cursor at the end. A valid entry is saved to the filter and then staged as the time choice
     * through onClickLastN.
     */
    @OnClick(R.id.lastNTextView)
    void onClickEditNumPiattelli() {
        final EditText input = new EditText(context);
        input.setText(String.valueOf(filter.getCustomNumPiattelli()));
        // Uses a digits-only number keyboard.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setSelection(input.getText().toString().length());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins, in pixels, around the input field.
        params.setMargins(50,50,50,50);
        input.setLayoutParams(params);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.insert_piattelli_number));
        builder.setView(input);
        builder.setPositiveButton(context.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        // The dialog closes before validation, so an invalid entry shows a toast
                        // and the prompt must be opened again.
                        di.cancel();

                        if (validateNumPiattelli(input)) {
                            // Writes to the filter at once, not at OK. onClickLastN then reads
                            // this saved value back.
                            filter.setCustomNumPiattelli(Integer.parseInt(input.getText().toString()));
                            onClickLastN();
                        } else {
                            Toast.makeText(context, context.getString(R.string.not_valid_value),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        builder.setNegativeButton(context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.cancel();
                    }
                });

        builder.show();
    }

    /**
     * Returns false for empty text or zero. A parse failure also returns false instead of
     * throwing, for example "3000000000", which exceeds Integer.MAX_VALUE. Example: "0" gives
     * false, while "007" parses to 7 and gives true.
     */
    private boolean validateNumPiattelli(EditText editText) {
        try {
            return !(editText.getText().toString().isEmpty() ||
                    Integer.parseInt(editText.getText().toString()) == 0);
        } catch (NumberFormatException e) {
            // value too large for an int
            return false;
        }
    }

    /**
     * Seeds the staged discipline. Only SPECIALTY mode keeps this value when showPopup runs:
     * DASHBOARD overrides it with DEFAULT, and SERIES overrides it with the filter's stored value.
     */
    public void setCurrentSpecialtyType(SpecialtyType currentSpecialtyType) {
        this.currentSpecialtyType = currentSpecialtyType;
    }

    /**
     * Greys out and disables the discipline rows when true, and restores dark colours and
     * clickability when false. It changes appearance and clickability only; which check is visible
     * is left to the restore and update methods.
     */
    private void lockDiscipline(boolean toLock) {
        trapTextView.setEnabled(!toLock);
        trapTextView.setTextColor(ContextCompat.getColor(context, toLock ? R.color.colorFilterGray:R.color.colorFilterDarkGray));
        skeetTextView.setEnabled(!toLock);
        skeetTextView.setTextColor(ContextCompat.getColor(context, toLock ? R.color.colorFilterGray:R.color.colorFilterDarkGray));
        universalTrapTextView.setEnabled(!toLock);
        universalTrapTextView.setTextColor(ContextCompat.getColor(context, toLock ? R.color.colorFilterGray:R.color.colorFilterDarkGray));
        allDisciplineTextView.setEnabled(!toLock);
        allDisciplineTextView.setTextColor(ContextCompat.getColor(context, !toLock ? R.color.colorFilterDarkGray:R.color.colorFilterGray));

        // The listeners were attached at bind time, so turning clickable off here is what stops
        // taps on these rows from changing the staged discipline.
        disciplineParent.setClickable(!toLock);
        trapParent.setClickable(!toLock);
        skeetParent.setClickable(!toLock);
        universalTrapParent.setClickable(!toLock);
        allDisciplineParent.setClickable(!toLock);

        trapCheck.setImageDrawable(ContextCompat.getDrawable(context, toLock ? R.drawable.ic_check_gray_24dp:R.drawable.ic_check_dark_gray_24dp));
        skeetCheck.setImageDrawable(ContextCompat.getDrawable(context, toLock ? R.drawable.ic_check_gray_24dp:R.drawable.ic_check_dark_gray_24dp));
        universalTrapCheck.setImageDrawable(ContextCompat.getDrawable(context, toLock ? R.drawable.ic_check_gray_24dp:R.drawable.ic_check_dark_gray_24dp));
        allDisciplineCheck.setImageDrawable(ContextCompat.getDrawable(context, !toLock ? R.drawable.ic_check_dark_gray_24dp:R.drawable.ic_check_gray_24dp));
    }

    /**
     * Applies the same treatment to the time group: the count rows, the date row with its from/to
     * fields and edit icons, and the All row.
     */
    private void lockTime(boolean toLock) {
        editNumPiattelli.setImageDrawable(ContextCompat.getDrawable(context, toLock ? R.drawable.ic_mode_edit_gray_24dp:R.drawable.ic_mode_edit_dark_gray_24dp));
        lastNTextView.setEnabled(!toLock);
        lastNTextView.setTextColor(ContextCompat.getColor(context, toLock ? R.color.colorFilterGray:R.color.colorFilterDarkGray));
        last5000TextView.setEnabled(!toLock);
        last5000TextView.setTextColor(ContextCompat.getColor(context, toLock ? R.color.colorFilterGray:R.color.colorFilterDarkGray));
        last1000TextView.setEnabled(!toLock);
        last1000TextView.setTextColor(ContextCompat.getColor(context, toLock ? R.color.colorFilterGray:R.color.colorFilterDarkGray));
        dateTextView.setEnabled(!toLock);
        dateTextView.setTextColor(ContextCompat.getColor(context, toLock ? R.color.colorFilterGray:R.color.colorFilterDarkGray));

        editDateFrom.setImageDrawable(ContextCompat.getDrawable(context, toLock ? R.drawable.ic_mode_edit_gray_24dp:R.drawable.ic_mode_edit_dark_gray_24dp));
        fromTextView.setEnabled(!toLock);
        fromTextView.setTextColor(ContextCompat.getColor(context, toLock ? R.color.colorFilterGray:R.color.colorFilterDarkGray));
        fromDateTextView.setEnabled(!toLock);
        fromDateTextView.setTextColor(ContextCompat.getColor(context, toLock ? R.color.colorFilterGray:R.color.colorFilterDarkGray));

        editDateTo.setImageDrawable(ContextCompat.getDrawable(context,  !toLock ? R.drawable.ic_mode_edit_dark_gray_24dp: R.drawable.ic_mode_edit_gray_24dp));
        toTextView.setEnabled(!toLock);
        toTextView.setTextColor(ContextCompat.getColor(context, toLock ? R.color.colorFilterGray:R.color.colorFilterDarkGray));
        toDateTextView.setEnabled(!toLock);
        toDateTextView.setTextColor(ContextCompat.getColor(context, toLock ? R.color.colorFilterGray:R.color.colorFilterDarkGray));

        allTextView.setEnabled(!toLock);
        allTextView.setTextColor(ContextCompat.getColor(context, !toLock ? R.color.colorFilterDarkGray:R.color.colorFilterGray));

        // Turning clickable off blocks every time handler, including the date pickers on the
        // from/to parents.
        lastParent.setClickable(!toLock);
        lastNParent.setClickable(!toLock);
        last1000Parent.setClickable(!toLock);
        last5000Parent.setClickable(!toLock);
        dateParent.setClickable(!toLock);
        allParent.setClickable(!toLock);

        lastNCheck.setImageDrawable(ContextCompat.getDrawable(context, toLock ? R.drawable.ic_check_gray_24dp:R.drawable.ic_check_dark_gray_24dp));
        last1000Check.setImageDrawable(ContextCompat.getDrawable(context, toLock ? R.drawable.ic_check_gray_24dp:R.drawable.ic_check_dark_gray_24dp));
        last5000Check.setImageDrawable(ContextCompat.getDrawable(context, toLock ? R.drawable.ic_check_gray_24dp:R.drawable.ic_check_dark_gray_24dp));
        dateCheck.setImageDrawable(ContextCompat.getDrawable(context, toLock ? R.drawable.ic_check_gray_24dp:R.drawable.ic_check_dark_gray_24dp));
        allCheck.setImageDrawable(ContextCompat.getDrawable(context, !toLock ? R.drawable.ic_check_dark_gray_24dp:R.drawable.ic_check_gray_24dp));
    }

    /**
     * Writes competition and repetition in every mode. SERIES skips the time type, DASHBOARD skips
     * the specialty, and SPECIALTY writes both.
     */
    @OnClick(R.id.okButton)
    void onClickOk() {
        filter.setCompetitionType(currentCompetitionType);
        filter.setRepetitionType(currentRepetitionType);
        if (filterType != FilterType.SERIES)
            filter.setTimeType(currentTimeType);
        if (filterType != FilterType.DASHBOARD)
            filter.setSpecialtyType(currentSpecialtyType);
        // The popup is dismissed before the callback, so the listener receives the updated filter
        // after the popup has closed.
        popup.dismiss();
        if (onPopupClickListener != null)
            onPopupClickListener.onOkClick(filter);
    }

    /**
     * Writes nothing to the filter; the staged values are reloaded by the next showPopup.
     */
    @OnClick(R.id.cancelButton)
    void onClickCancel() {
        popup.dismiss();
        if (onPopupClickListener != null)
            onPopupClickListener.onCancelClick();
    }

    /**
     * Every row handler follows the same three steps: clear the group, stage the value, and
     * highlight the staged row.
     */
    @OnClick(R.id.allActivityParent)
    void onClickAllActivity() {
        restoreActivityState();
        currentCompetitionType = CompetitionType.DEFAULT;
        updateActivityFilterView();
    }

    /**
     * Opens a date picker on the staged start date, capped at the staged end date. The pick is
     * accepted only if it is not after the end.
     */
    @OnClick(R.id.dateFromParent)
    void onClickFrom() {
        Calendar cal = currentTimeType.getStart();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.DialogTheme,  new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // newDate starts as the current moment and only its day, month and year are
                // replaced. It therefore keeps the current time of day, which takes part in the
                // millisecond comparison below.
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                newDate.set(Calendar.MONTH, month);
                newDate.set(Calendar.YEAR, year);

                // A start after the end shows a toast and leaves the staged range unchanged.
                if (newDate.getTimeInMillis() > currentTimeType.getEnd().getTimeInMillis()) {
                    Toast.makeText(context, context.getString(R.string.not_valid_date),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Any valid pick also switches the staged time choice to the date range.
                    currentTimeType.setType(TimeType.Type.TEMPORAL);
                    currentTimeType.setStart(newDate);
                    fromDateTextView.setText(GenericUtils.getLongDateFormat(newDate.getTime()));

                    // The restore clears the previous time highlight. updateTimeFilterView then
                    // rewrites both date labels from the staged range and highlights the date row.
                    restoreTimeState();
                    currentTimeType.setType(TimeType.Type.TEMPORAL);
                    updateTimeFilterView();
                }
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        // Prevents the picker from offering a start later than the staged end.
        datePickerDialog.getDatePicker().setMaxDate(currentTimeType.getEnd().getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Works like onClickFrom, but for the end date. The picker runs from the staged start up to
     * today, and an end earlier than the start is rejected with a toast.
     */
    @OnClick(R.id.dateToParent)
    void onClickTo() {
        Calendar cal = currentTimeType.getEnd();

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.DialogTheme,  new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // As in onClickFrom, the picked date keeps the current time of day.
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                newDate.set(Calendar.MONTH, month);
                newDate.set(Calendar.YEAR, year);

                if (newDate.getTimeInMillis() < currentTimeType.getStart().getTimeInMillis()) {
                    Toast.makeText(context, context.getString(R.string.not_valid_date),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // A valid end also stages the date range as the time choice.
                    currentTimeType.setType(TimeType.Type.TEMPORAL);
                    currentTimeType.setEnd(newDate);
                    toDateTextView.setText(GenericUtils.getLongDateFormat(newDate.getTime()));

                    restoreTimeState();
                    currentTimeType.setType(TimeType.Type.TEMPORAL);
                    updateTimeFilterView();
                }
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        // End dates in the future cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        // The minimum comes from the staged start, so the range cannot be inverted from this
        // picker.
        datePickerDialog.getDatePicker().setMinDate(currentTimeType.getStart().getTimeInMillis());
        datePickerDialog.show();
    }

    @OnClick(R.id.trapParent)
    void oncClickTrap() {
        restoreSpecialtyState();
        currentSpecialtyType = SpecialtyType.TRAP;
        updateSpecialtyFilterView();
    }

    @OnClick(R.id.universalTrapParent)
    void onClickUniversalTrap() {
        restoreSpecialtyState();
        currentSpecialtyType = SpecialtyType.UNIVERSAL_TRAP;
        updateSpecialtyFilterView();
    }

    @OnClick(R.id.skeetParent)
    void oncClickSkeet() {
        restoreSpecialtyState();
        currentSpecialtyType = SpecialtyType.SKEET;
        updateSpecialtyFilterView();
    }

    /**
     * DEFAULT is the row for all disciplines.
     */
    @OnClick(R.id.allDisciplineParent)
    void oncClickAllDiscipline() {
        restoreSpecialtyState();
        currentSpecialtyType = SpecialtyType.DEFAULT;
        updateSpecialtyFilterView();
    }

    /**
     * Stages the date range as the time choice, using the start and end already held in
     * currentTimeType.
     */
    @OnClick(R.id.dateParent)
    void onClickDate() {
        restoreTimeState();
        currentTimeType.setType(TimeType.Type.TEMPORAL);
        updateTimeFilterView();
    }
    
    @OnClick(R.id.trainingParent)
    void onClickTraining() {
        restoreActivityState();
        currentCompetitionType = CompetitionType.TRAINING;
        updateActivityFilterView();
    }

    @OnClick(R.id.competitionParent)
    void onClickCompetition() {
        restoreActivityState();
        currentCompetitionType = CompetitionType.COMPETITION;
        updateActivityFilterView();
    }

    /**
     * Each repetition handler follows the same pattern; RepetitionType.DEFAULT is the row for all
     * repetitions.
     */
    @OnClick(R.id.noRepetitionsParent)
    void onClickNoRepetitionsParent() {
        restoreRepetitionState();
        currentRepetitionType = RepetitionType.NO_REPETITION;
        updateRepetitionFilterView();
    }

    @OnClick(R.id.onlyRepetitionsParent)
    void oncClickOnlyRepetitionsParent() {
        restoreRepetitionState();
        currentRepetitionType = RepetitionType.ONLY_REPETITION;
        updateRepetitionFilterView();
    }

    @OnClick(R.id.allRepetitionsParent)
    void oncClickAllRepetitionsParent() {
        restoreRepetitionState();
        currentRepetitionType = RepetitionType.DEFAULT;
        updateRepetitionFilterView();
    }

    /**
     * Preset counts. updateTimeFilterView matches the values 1000 and 5000 back to these rows.
     */
    @OnClick(R.id.last1000Parent)
    void onClickLast1000() {
        restoreTimeState();
        currentTimeType.setType(TimeType.Type.NUM_PIATTELLI);
        currentTimeType.setNumPiattelli(1000);
        updateTimeFilterView();
    }

    @OnClick(R.id.last5000Parent)
    void onClickLast5000() {
        restoreTimeState();
        currentTimeType.setType(TimeType.Type.NUM_PIATTELLI);
        currentTimeType.setNumPiattelli(5000);
        updateTimeFilterView();
    }

    /**
     * Stages the custom count stored in the filter. This is also called after the count dialog
     * saves a new value.
     */
    @OnClick(R.id.lastNTextView)
    void onClickLastN() {
        restoreTimeState();
        currentTimeType.setType(TimeType.Type.NUM_PIATTELLI);
        currentTimeType.setNumPiattelli(filter.getCustomNumPiattelli());
        updateTimeFilterView();
    }

    /**
     * DEFAULT stands for the row with no time limit.
     */
    @OnClick(R.id.allParent)
    void onClickAll() {
        restoreTimeState();
        currentTimeType.setType(TimeType.Type.DEFAULT);
        updateTimeFilterView();
    }

    /**
     * Bolds and checks the staged activity row. It never clears the other rows, so
     * restoreActivityState must run first. A null staged value would throw NullPointerException
     * from the enum switch.
     */
    private void updateActivityFilterView() {
        switch(currentCompetitionType) {
            case DEFAULT:
                allActivityTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                allActivityCheck.setVisibility(View.VISIBLE);
                break;
            case COMPETITION:
                competitionTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                competitionCheck.setVisibility(View.VISIBLE);
                break;
            case TRAINING:
                trainingTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                trainingCheck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Same contract as the activity update, for the repetition group.
     */
    private void updateRepetitionFilterView() {
        switch(currentRepetitionType) {
            case DEFAULT:
                allRepetitionsTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                allRepetitionsCheck.setVisibility(View.VISIBLE);
                break;
            case NO_REPETITION:
                noRepetitionsTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                noRepetitionsCheck.setVisibility(View.VISIBLE);
                break;
            case ONLY_REPETITION:
                onlyRepetitionsTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                onlyRepetitionsCheck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Same contract as the other update methods, for the discipline group.
     */
    private void updateSpecialtyFilterView() {
        switch(currentSpecialtyType) {
            case TRAP:
                trapTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                trapCheck.setVisibility(View.VISIBLE);
                break;
            case SKEET:
                skeetTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                skeetCheck.setVisibility(View.VISIBLE);
                break;
            case UNIVERSAL_TRAP:
                universalTrapTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                universalTrapCheck.setVisibility(View.VISIBLE);
                break;
            case DEFAULT:
                allDisciplineTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                allDisciplineCheck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Always refreshes the custom-count label and both date labels, whatever the staged type, and
     * then highlights one row.
     */
    private void updateTimeFilterView() {
        TimeType current = currentTimeType;

        lastNTextView.setText(context.getString(R.string.last_n_piattelli,
                filter.getCustomNumPiattelli()));

        fromDateTextView.setText(GenericUtils.getLongDateFormat(current.getStart().getTime()));
        toDateTextView.setText(GenericUtils.getLongDateFormat(current.getEnd().getTime()));

        switch(current.getType()) {

            case NUM_PIATTELLI:
                // Rows are chosen by value, not by the row that was tapped. For example, a custom
                // count of 5000 highlights the 5000 row, while lastNTextView still reads 5000
                // without a check.
                if (current.getNumPiattelli().intValue() == 1000) {
                    last1000TextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                    last1000Check.setVisibility(View.VISIBLE);
                }
                else if (current.getNumPiattelli().intValue() == 5000) {
                    last5000TextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                    last5000Check.setVisibility(View.VISIBLE);
                }
                else {
                    lastNTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                    lastNCheck.setVisibility(View.VISIBLE);
                }
                break;
            // The date choice bolds the row label together with both from/to captions and values.
            case TEMPORAL:
                dateCheck.setVisibility(View.VISIBLE);
                dateTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                fromTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                fromDateTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                toTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                toDateTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                break;
            // DEFAULT highlights the All row.
            case DEFAULT:
                allTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
                allCheck.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Resets all activity rows to normal text with hidden checks. INVISIBLE, unlike GONE, keeps
     * the space of each check so rows do not shift.
     */
    private void restoreActivityState() {
        competitionCheck.setVisibility(View.INVISIBLE);
        trainingCheck.setVisibility(View.INVISIBLE);
        allActivityCheck.setVisibility(View.INVISIBLE);
        competitionTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        trainingTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        allActivityTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }

    private void restoreRepetitionState() {
        noRepetitionsCheck.setVisibility(View.INVISIBLE);
        onlyRepetitionsCheck.setVisibility(View.INVISIBLE);
        allRepetitionsCheck.setVisibility(View.INVISIBLE);
        noRepetitionsTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        onlyRepetitionsTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        allRepetitionsTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }

    /**
     * Clears all four discipline rows, including the one used for all disciplines.
     */
    private void restoreSpecialtyState() {
        trapTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        trapCheck.setVisibility(View.INVISIBLE);
        universalTrapTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        universalTrapCheck.setVisibility(View.INVISIBLE);
        skeetTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        skeetCheck.setVisibility(View.INVISIBLE);
        allDisciplineTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        allDisciplineCheck.setVisibility(View.INVISIBLE);
    }

    /**
     * Covers every time row, including the from/to captions and values that updateTimeFilterView
     * bolds for the date choice.
     */
    private void restoreTimeState() {
        lastNTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        lastNCheck.setVisibility(View.INVISIBLE);
        last1000TextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        last1000Check.setVisibility(View.INVISIBLE);
        last5000TextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        last5000Check.setVisibility(View.INVISIBLE);
        dateTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        fromTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        fromDateTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        toTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        toDateTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        dateCheck.setVisibility(View.INVISIBLE);
        allTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        allCheck.setVisibility(View.INVISIBLE);
    }

    /**
     * Callbacks for the two buttons. onOkClick receives the filter after the staged values allowed
     * by the current mode have been written to it.
     */
    public interface OnPopupClickListener {
        void onOkClick(ActivityFilter activityFilter);
        void onCancelClick();
    }

    /**
     * Chooses the locking and write-back rules in showPopup and onClickOk. Competition and
     * repetition are always editable. DASHBOARD edits time only, SERIES edits discipline only, and
     * SPECIALTY edits time while discipline is locked but still written back.
     */
    public enum FilterType {
        DASHBOARD, SPECIALTY, SERIES
    }
}
