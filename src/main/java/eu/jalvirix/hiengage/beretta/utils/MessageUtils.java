/*
 * Builds and shows the app's dialogs, snackbars and toasts. These cover confirm dialogs, editors
 * for a shot's status, direction and timing, account dialogs, and pickers that fetch and plot clay
 * trajectories. Every method is static and keeps no state between calls. Editors taking a
 * ShootingSerieShot write each radio choice straight into it, while those taking a Clay compare
 * the final choice with the clay on OK and report only real changes through
 * TableHelper.OnEditShotListener. Validating dialogs are shown first, then their positive button
 * handler is replaced so they stay open until checks pass. Trajectory pickers map picker indices
 * to server keys and load data through RxJava, one pending request per dialog.
 */
package eu.jalvirix.hiengage.beretta.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.AccountActivity;
import eu.jalvirix.hiengage.beretta.adapter.SchemaLocationAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.Attempt;
import eu.jalvirix.hiengage.beretta.models.Clay;
import eu.jalvirix.hiengage.beretta.models.ShootingSerieShot;
import eu.jalvirix.hiengage.beretta.models.Shot;
import eu.jalvirix.hiengage.beretta.models.ShotInfo;
import eu.jalvirix.hiengage.beretta.models.ShotResultType;
import eu.jalvirix.hiengage.beretta.models.ShotTimeStatusType;
import eu.jalvirix.hiengage.beretta.models.ShotType;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.SchemaLocationsResponseModel;
import eu.jalvirix.hiengage.beretta.network.ShootingConfigurationsResponseModel;
import eu.jalvirix.hiengage.beretta.network.TopMissedResponseModel;
import eu.jalvirix.hiengage.beretta.network.trajectories.Configuration;
import eu.jalvirix.hiengage.beretta.network.trajectories.Trajectories;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryConfiguration;
import eu.jalvirix.hiengage.beretta.utils.chart.trajectory.PerspectiveTrajectorySeenFromBehindChart;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Utility class to handle some snackbar and toast messages
 */
public class MessageUtils {

    /**
     * Create a simple alert dialog.
     *
     * @param context The {@code Context} in which the dialog should run. In particular, it uses the window
     *                manager and theme from this context to present the dialog.
     * @param title   The title of the alert dialog.
     * @param message The message of the alert dialog.
     * @return A dialog built with an {@link AlertDialog.Builder} used to the {@code title} and a {@code message} passed. A n OK button is
     * also shown to close the dialog.
     */
    public static AlertDialog createSimpleDialog(Context context, String title, String message) {

        // The builder takes its theme from the given context. The dialog is only created here, and
        // the caller has to call show() on the returned instance.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        //OK
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            // OK only closes the dialog and reports nothing back. The caller learns nothing about
            // which way the dialog was closed, so this suits purely informative messages.
            dialog.dismiss();
        });

        builder.setTitle(title);
        builder.setMessage(message);

        return builder.create();

    }

    /**
     * Create an alert dialog.
     *
     * @param context  The {@code Context} in which the dialog should run. In particular, it uses the window
     *                 manager and theme from this context to present the dialog.
     * @param title    The title of the alert dialog.
     * @param message  The message of the alert dialog.
     * @param okButton The listener used when the {@code OK} button of the alert dialog is pressed by the user.
     * @return A dialog built with an {@link AlertDialog.Builder} used to the {@code title} and a {@code message} passed. A n OK button is
     * also shown to close the dialog.
     */

    public static AlertDialog createDialog(Context context, String title, String message, DialogInterface.OnClickListener okButton) {

        // Unlike createSimpleDialog, the effect of OK is whatever okButton does. There is no
        // negative button, so apart from OK the dialog can only be left with back or an outside
        // tap.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        //OK
        builder.setPositiveButton(R.string.ok, okButton);

        builder.setTitle(title);
        builder.setMessage(message);

        return builder.create();

    }

    /**
     * Create a complete alert dialog.
     *
     * @param context  The {@code Context} in which the dialog should run. In particular, it uses the window
     *                 manager and theme from this context to present the dialog.
     * @param title    The title of the alert dialog.
     * @param message  The message of the alert dialog.
     * @param okButton The listener used when the {@code OK} button of the alert dialog is pressed by the user.
     * @param noButton The listener used when the {@code No} button of the alert dialog is pressed by the user.
     * @return A dialog built with an {@link AlertDialog.Builder} used to the {@code title} and a {@code message} passed. The behaviour
     * of the OK and NO button depends by the listeners the values of which depend by the clients.
     */
    public static AlertDialog createCompleteDialog(Context context,
                                                   String title,
                                                   String message,
                                                   DialogInterface.OnClickListener okButton,
                                                   DialogInterface.OnClickListener noButton) {

        // OK runs okButton. Cancel runs noButton, or only closes the dialog when noButton is null,
        // so callers can pass null when cancelling needs no extra work.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        //OK
        builder.setPositiveButton(R.string.ok, okButton);

        //CANCEL
        builder.setNegativeButton(R.string.cancel, noButton != null ? noButton : (dialog, which) -> dialog.dismiss());

        builder.setTitle(title);
        builder.setMessage(message);

        AlertDialog alertDialog = builder.create();
        // Outside taps no longer cancel the dialog. The user has to pick one of the two buttons or
        // press back, so an accidental tap beside the dialog cannot skip the choice.
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;

    }

    /**
     * Create an alert dialog with a custom view.
     *
     * @param context    The {@code Context} in which the dialog should run. In particular, it uses the window
     *                   manager and theme from this context to present the dialog.
     * @param customView The layout view to show as dialog content.
     * @param okButton   The text for the positive button of the alert dialog.
     * @param title      The title of the alert dialog.
     * @return A dialog built with an {@link AlertDialog.Builder} used to the {@code customView} passed. A n OK button is also shown to
     * close the dialog.
     */
    public static AlertDialog createCustomDialog(Context context, View customView, String okButton, String title) {

        // The positive button gets an empty listener so that the button exists and carries the
        // okButton text. Callers that need validation replace its click listener after show(), as
        // createFeetInchesPicker does.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        //OK
        builder.setPositiveButton(okButton, (dialog, which) -> {

        });

        //CANCEL
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });

        //TITLE
        builder.setTitle(title);

        // customView must not already have a parent, because the dialog attaches it to its own
        // content area and a view can belong to only one parent.
        builder.setView(customView);

        return builder.create();

    }


    /**
     * Create a save and exit dialog
     *
     * @param context   The {@code Context} in which the dialog should run. In particular, it uses the window
     *                  manager and theme from this context to present the dialog.
     * @param okButton  The listener used when the {@code OK} button of the alert dialog is pressed by the user.
     * @param backClick the listener used when the {@code NO} button of the alert dialog is pressed by the user.
     * @return The Alert Dialog
     */
    public static AlertDialog createSaveToExitDialog(Context context,
                                                     DialogInterface.OnClickListener okButton,
                                                     DialogInterface.OnClickListener backClick) {

        // Title and message come from fixed string resources, so callers supply only the two
        // actions. Save runs okButton.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(context.getString(R.string.save), okButton);

        // Exit runs backClick, or only closes the dialog when backClick is null.
        builder.setNegativeButton(context.getString(R.string.exit), backClick != null ? backClick : (dialog, which) -> dialog.dismiss());

        builder.setTitle(context.getString(R.string.save_changes_title));
        builder.setMessage(context.getString(R.string.save_changes_body));

        return builder.create();

    }

    /**
     * Create a snackbar and show it on the UI thread of the activity.
     *
     * @param activity     Activity where the snackbar
     * @param parent       The view in which to find a suitable parent.
     * @param messsage     The text to show. Can be formatted text.
     * @param duration     The timeout represented with the {@code SnackBar} constants.
     */
    public static void showSnackBar(Activity activity, View parent, String messsage, int duration) {
        // runOnUiThread lets callers post from any thread. On the UI thread the runnable runs at
        // once; on another thread it is queued to the activity's main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Snackbar.make walks up from parent to find a CoordinatorLayout or the window
                // content view to host the bar. duration is one of the Snackbar LENGTH constants.
                Snackbar.make(parent, messsage, duration).show();
            }
        });

    }

    /**
     * Create a snackbar with retry action and show it on the UI thread of the activity.
     *
     * @param activity           Activity where the snackbar
     * @param parent             The CoordinatorLayout in which to find a suitable parent.
     * @param messsage           The text to show. Can be formatted text.
     * @param retryClickListener The listener used when the {@code RETRY} button is pressed by the user.
     */

    public static void showSnackBarWithRetry(Activity activity, CoordinatorLayout parent, String messsage, View.OnClickListener retryClickListener) {

        // LENGTH_INDEFINITE gives the bar no timeout, so it stays until the user taps Retry or
        // another snackbar replaces it. That keeps the retry action reachable for as long as the
        // failure matters.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The action text uses the colorLogo colour resolved against the activity. The
                // Retry label is read from resources when the runnable runs on the UI thread, and
                // tapping it calls retryClickListener.
                Snackbar.make(parent, messsage, Snackbar.LENGTH_INDEFINITE).
                        setActionTextColor(ContextCompat.getColor(activity, R.color.colorLogo)).
                        setAction(activity.getString(R.string.retry), retryClickListener).show();
            }
        });


    }

    /**
     * Create a toast message and show it on the UI thread of the activity. Nothing is shown if the activity or
     * the message is null.
     *
     * @param activity    The activity where to show the toast.
     * @param message     The text to show.
     */
    public static void ToastMessage(Activity activity, String message) {

        if (activity == null || message == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int duration;
                // The message length picks the duration. A 36-character message gets LENGTH_LONG,
                // and one of 35 characters or fewer gets LENGTH_SHORT, so longer texts stay on
                // screen long enough to read.
                if (message.length() > 35) {
                    duration = Toast.LENGTH_LONG;
                } else {
                    duration = Toast.LENGTH_SHORT;
                }
                Toast.makeText(activity, message, duration).show();
            }
        });


    }


    /**
     * Create edit shot status dialog.
     *
     * @param context                   The {@code Context} in which the dialog should run. In particular, it uses the window
     *                                  manager and theme from this context to present the dialog.
     *
     * @param hideRestore               Check if hide restore button.
     * @param type                      Specialty of shooting.
     * @param okClickListener           The listener used when the OK button is pressed by the user.
     */
    public static void createShotStatusDialog(Context context,
                                              boolean hideRestore,
                                              SpecialtyType type,
                                              ShootingSerieShot shot,
                                              DialogInterface.OnClickListener okClickListener,
                                              View.OnClickListener restoreClickListener) {

        // The layout is inflated with a null root. Layout params on the XML root are therefore
        // ignored, and the view receives its params when the AlertDialog adds it as content.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_status, null);

        RadioButton radio0 = (RadioButton) dialogView.findViewById(R.id.radio0);
        RadioButton radio1 = (RadioButton) dialogView.findViewById(R.id.radio1);
        RadioButton radio2 = (RadioButton) dialogView.findViewById(R.id.radio2);

        TextView restoreButton = (TextView) dialogView.findViewById(R.id.restoreButton);

        // GONE removes the restore link from the layout so it takes no space. setClickable(false)
        // keeps it from receiving clicks as well.
        if (hideRestore) {

            restoreButton.setVisibility(View.GONE);
            restoreButton.setClickable(false);

        }

        // For SKEET the view with id yellowContainer is hidden. Every other specialty keeps it
        // visible.
        if (type == SpecialtyType.SKEET) {
            RelativeLayout yellowContainer = (RelativeLayout) dialogView.findViewById(R.id.yellowContainer);
            yellowContainer.setVisibility(View.GONE);
        }

        // The starting radio is checked before any listener is attached, so setting the initial
        // state writes nothing back into shot. A status outside the three handled values leaves
        // every radio unchecked.
        switch (shot.getStatusEnum()) {

            case POSITIVE_FIRST_SHOT:
                radio0.setChecked(true);
                break;

            case POSITIVE_SECOND_SHOT:
                radio1.setChecked(true);
                break;

            case NEGATIVE:
                radio2.setChecked(true);
                break;

        }

        // Each listener acts only when its radio becomes checked. It unchecks the other two and
        // stores the matching ShotResultType name in shot at once, before OK or Cancel is pressed.
        // Unchecking a sibling fires that sibling's listener with false, which does nothing, so
        // the listeners cannot loop.
        radio0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if( isChecked){

                    radio2.setChecked(false);
                    radio1.setChecked(false);

                    shot.setStatus(ShotResultType.POSITIVE_FIRST_SHOT.getName());

                }

            }
        });

        // Same pattern for the second-shot choice: selecting radio1 clears the other two and
        // writes POSITIVE_SECOND_SHOT into shot immediately.
        radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if( isChecked){

                    radio2.setChecked(false);
                    radio0.setChecked(false);

                    shot.setStatus(ShotResultType.POSITIVE_SECOND_SHOT.getName());

                }

            }
        });

        // Selecting radio2 stores NEGATIVE. Cancel below only dismisses, so a value written by any
        // radio stays in shot after the dialog closes.
        radio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if( isChecked){

                    radio0.setChecked(false);
                    radio1.setChecked(false);

                    shot.setStatus(ShotResultType.NEGATIVE.getName());

                }

            }
        });

        // okClickListener receives only the dialog and the button index. Callers therefore read
        // the chosen status back from the same shot object they passed in.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Add the buttons
        builder.setPositiveButton(R.string.ok, okClickListener);
        // Cancel closes the dialog and tells the caller nothing.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // User cancelled the dialog
                dialog.dismiss();

            }
        });

        // Add the dialog title
        String dialogTitle = context.getString(R.string.edit_shot_status_repetitions, String.valueOf(shot.getShotNumber()), String.valueOf(shot.getId()));
        // A custom title view replaces the builder's standard title. This lets the text be
        // centred, bold, black and 18 scaled pixels, which is the title style every editor dialog
        // here repeats.
        TextView customTitleView = new TextView(context);
        customTitleView.setText(dialogTitle);
        // margin is the value getPixelFromDip returns for 15, truncated to int, and the horizontal
        // padding is twice that. If it returned 45.0, the title would get 90 on the left and right
        // and 45 on top and bottom.
        int margin = (int) GenericUtils.getPixelFromDip(context, 15);
        customTitleView.setPadding(margin * 2, margin, margin * 2, margin);
        customTitleView.setTypeface(null, Typeface.BOLD);
        customTitleView.setTextColor(Color.BLACK);
        customTitleView.setTextSize(18);
        customTitleView.setGravity(Gravity.CENTER);

        builder.setCustomTitle(customTitleView);

        builder.setView(dialogView);

        // The dialog is created before the restore listener is attached, because that listener
        // captures the dialog in order to dismiss it.
        AlertDialog dialog = builder.create();

        // Restore runs the caller's listener first and dismisses the dialog afterwards. The
        // listener therefore still sees the dialog open, and a null listener just closes it.
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (restoreClickListener != null) {

                    restoreClickListener.onClick(v);

                }

                if (dialog != null)
                    dialog.dismiss();

            }
        });

        // Show the AlertDialog
        dialog.show();

    }

    /**
     * Create edit shot status dialog.
     *
     * @param context                   The {@code Context} in which the dialog should run. In particular, it uses the window
     *                                  manager and theme from this context to present the dialog.
     * @param hideRestore               Check if hide restore button.
     * @param type                      Specialty of shooting.
     * @param clayScoreboardItem        The clay of the shooting to be edited.
     * @param onEditShotListener        The listener notified when the clay is edited or reset.
     */
    static void createShotStatusDialog(Context context,
                                       boolean hideRestore,
                                       SpecialtyType type,
                                       Clay clayScoreboardItem,
                                       TableHelper.OnEditShotListener onEditShotListener) {

        // Shares the dialog_edit_status layout with the ShootingSerieShot version, but nothing is
        // written while radios change. The OK handler below compares the final choice with the
        // clay and edits the clay only there.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_status, null);

        RadioButton radio0 = (RadioButton) dialogView.findViewById(R.id.radio0);
        RadioButton radio1 = (RadioButton) dialogView.findViewById(R.id.radio1);
        RadioButton radio2 = (RadioButton) dialogView.findViewById(R.id.radio2);

        TextView restoreButton = (TextView) dialogView.findViewById(R.id.restoreButton);

        if (hideRestore) {

            restoreButton.setVisibility(View.GONE);
            restoreButton.setClickable(false);
        }

        if (type == SpecialtyType.SKEET) {
            RelativeLayout yellowContainer = (RelativeLayout) dialogView.findViewById(R.id.yellowContainer);
            yellowContainer.setVisibility(View.GONE);
        }

        // The starting state comes from getClayResult, and no listener is attached yet. An
        // unhandled result leaves every radio unchecked, and OK then changes nothing because no
        // branch below matches.
        switch (clayScoreboardItem.getClayResult()) {

            case POSITIVE_FIRST_SHOT:
                radio0.setChecked(true);
                break;

            case POSITIVE_SECOND_SHOT:
                radio1.setChecked(true);
                break;

            case NEGATIVE:
                radio2.setChecked(true);
                break;

        }

        // These three listeners only keep a single radio checked. They touch no model state, so
        // cancelling leaves the clay exactly as it was.
        radio0.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                radio2.setChecked(false);
                radio1.setChecked(false);

            }

        });

        radio1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                radio2.setChecked(false);
                radio0.setChecked(false);

            }

        });

        radio2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                radio0.setChecked(false);
                radio1.setChecked(false);

            }

        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Add the buttons
        builder.setPositiveButton(R.string.ok, (dialog, id) -> {

            // User ok the dialog
            dialog.dismiss();
            // shouldUpdate records whether the chosen outcome differs from the clay's current
            // result. Picking the outcome the clay already has leaves both the clay and the
            // listener untouched.
            boolean shouldUpdate = false;

            // Each branch writes both shots and skips any shot that getShot returns null for.
            // Example: a clay at POSITIVE_FIRST_SHOT edited to radio1 gets shot 1 MISSED and shot
            // 2 OK, and onClayEdited then fires once.
            if (radio0.isChecked() && !clayScoreboardItem.getClayResult().equals(ShotResultType.POSITIVE_FIRST_SHOT)) {
                shouldUpdate = true;

                // A first-shot hit is written as shot 1 OK plus shot 2 MISSED. The clay result is
                // then whatever the Clay derives from those two shot results.
                if (clayScoreboardItem.getShot(1) != null)
                    clayScoreboardItem.getShot(1).setResult(Shot.Result.OK);

                if (clayScoreboardItem.getShot(2) != null)
                    clayScoreboardItem.getShot(2).setResult(Shot.Result.MISSED);


            } else if (radio1.isChecked() && !clayScoreboardItem.getClayResult().equals(ShotResultType.POSITIVE_SECOND_SHOT)) {
                shouldUpdate = true;

                if (clayScoreboardItem.getShot(1) != null)
                    clayScoreboardItem.getShot(1).setResult(Shot.Result.MISSED);

                if (clayScoreboardItem.getShot(2) != null)
                    clayScoreboardItem.getShot(2).setResult(Shot.Result.OK);

            } else if (radio2.isChecked() && !clayScoreboardItem.getClayResult().equals(ShotResultType.NEGATIVE)) {
                // A miss marks both existing shots MISSED.
                shouldUpdate = true;

                if (clayScoreboardItem.getShot(1) != null)
                    clayScoreboardItem.getShot(1).setResult(Shot.Result.MISSED);

                if (clayScoreboardItem.getShot(2) != null)
                    clayScoreboardItem.getShot(2).setResult(Shot.Result.MISSED);

            }

            // The listener is told only after the clay has been changed in place, and only when
            // something differed. A null listener makes the edit silent, though the clay object is
            // still modified.
            if (shouldUpdate && onEditShotListener != null)
                onEditShotListener.onClayEdited(clayScoreboardItem);

        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // User cancelled the dialog
                dialog.dismiss();

            }
        });

        // Add the dialog title
        String dialogTitle = context.getString(R.string.edit_shot_status_repetitions, String.valueOf(clayScoreboardItem.getTargetNumber()), String.valueOf(clayScoreboardItem.getId()));
        // The title uses the clay's target number and id as the two format arguments of
        // edit_shot_status_repetitions. The styling is the same as in the other editors.
        TextView customTitleView = new TextView(context);
        customTitleView.setText(dialogTitle);
        int margin = (int) GenericUtils.getPixelFromDip(context, 15);
        customTitleView.setPadding(margin * 2, margin, margin * 2, margin);
        customTitleView.setTypeface(null, Typeface.BOLD);
        customTitleView.setTextColor(Color.BLACK);
        customTitleView.setTextSize(18);
        customTitleView.setGravity(Gravity.CENTER);

        builder.setCustomTitle(customTitleView);

        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        // Restore dismisses first, then asks the listener to reset this clay by id. Among the four
        // booleans, the status dialogs set only the first, the clay type dialog only the second,
        // and the clay time dialog the third or fourth.
        restoreButton.setOnClickListener(v -> {
            dialog.dismiss();

            if (onEditShotListener != null)
                onEditShotListener.onClayReset(clayScoreboardItem.getId(), true, false, false, false);

        });

        // Show the AlertDialog
        dialog.show();

    }

    /**
     * Create shot status dialog.
     *
     * @param context                   The {@code Context} in which the dialog should run. In particular, it uses the window
     *                                  manager and theme from this context to present the dialog.
     * @param hideRestore               Check if hide restore button.
     * @param type                      Specialty of shooting.
     * @param clay        The clay of the shooting to be edited.
     * @param onEditShotListener       The listener notified when the clay is edited or reset.
     */
    static void createRepetitionStatusDialog(Context context,
                                             boolean hideRestore,
                                             SpecialtyType type,
                                             Clay clay,
                                             TableHelper.OnEditShotListener onEditShotListener) {

        // Uses the repetition layout, which adds radioNT. The code maps radioNT to
        // Attempt.AttemptType.NOTARGET, and the layout also holds a message view about
        // repetitions.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_repetition_status, null);

        LinearLayout ntContainer = (LinearLayout) dialogView.findViewById(R.id.ntParent);
        TextView repetitionsMessage = (TextView) dialogView.findViewById(R.id.repetitionsMessage);

        RadioButton radio0 = (RadioButton) dialogView.findViewById(R.id.radio0);
        RadioButton radio1 = (RadioButton) dialogView.findViewById(R.id.radio1);
        RadioButton radio2 = (RadioButton) dialogView.findViewById(R.id.radio2);
        RadioButton radioNT = (RadioButton) dialogView.findViewById(R.id.radioNT);

        TextView restoreButton = (TextView) dialogView.findViewById(R.id.restoreButton);

        if (hideRestore) {

            restoreButton.setVisibility(View.GONE);
            restoreButton.setClickable(false);
        }

        if (type == SpecialtyType.SKEET) {
            RelativeLayout yellowContainer = (RelativeLayout) dialogView.findViewById(R.id.yellowContainer);
            yellowContainer.setVisibility(View.GONE);
        }

        // On a clay's last attempt, the NT row and the repetitions message are both hidden. The
        // dialog then offers only the result radios.
        if (clay.isLastAttempt()) {

            ntContainer.setVisibility(View.GONE);
            repetitionsMessage.setVisibility(View.GONE);

        }

        // An attempt already typed NOTARGET starts with radioNT checked, whatever its clay result.
        // Otherwise the clay result picks the starting radio, as in the other status dialogs.
        if (clay.getAttempt().getAttemptType() == Attempt.AttemptType.NOTARGET) {

            radioNT.setChecked(true);

        } else {

            switch (clay.getClayResult()) {

                case POSITIVE_FIRST_SHOT:
                    radio0.setChecked(true);
                    break;

                case POSITIVE_SECOND_SHOT:
                    radio1.setChecked(true);
                    break;

                case NEGATIVE:
                    radio2.setChecked(true);
                    break;

            }

        }

        // Four listeners keep a single choice: whichever radio becomes checked clears the other
        // three. None of them changes the clay.
        radio0.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                radioNT.setChecked(false);
                radio2.setChecked(false);
                radio1.setChecked(false);

            }

        });

        radio1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                radioNT.setChecked(false);
                radio2.setChecked(false);
                radio0.setChecked(false);

            }

        });

        radio2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                radioNT.setChecked(false);
                radio0.setChecked(false);
                radio1.setChecked(false);

            }

        });

        radioNT.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                radio0.setChecked(false);
                radio1.setChecked(false);
                radio2.setChecked(false);

            }

        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Add the buttons
        builder.setPositiveButton(R.string.ok, (dialog, id) -> {

            // User ok the dialog
            dialog.dismiss();

            // An edit counts when the attempt type moves to or from NOTARGET, or when the chosen
            // result differs from the clay's current one.
            boolean shouldUpdate = false;

            // radioNT is checked first. Choosing it on an attempt not yet NOTARGET changes only
            // the attempt type and leaves the shot results as they were.
            if (radioNT.isChecked() && !clay.getAttempt().getAttemptType().equals(Attempt.AttemptType.NOTARGET)) {

                clay.getAttempt().setAttemptType(Attempt.AttemptType.NOTARGET);
                shouldUpdate = true;

            } else if (radio0.isChecked() && (clay.getAttempt().getAttemptType().equals(Attempt.AttemptType.NOTARGET) || !clay.getClayResult().equals(ShotResultType.POSITIVE_FIRST_SHOT))) {

                // Leaving NT or changing the result also resets the attempt type: VALID on the
                // last attempt, REPETITION otherwise. Example: a NOTARGET attempt that is not the
                // last, edited to radio0, becomes REPETITION with shot 1 OK and shot 2 MISSED.
                // This happens even if its stored result was already a first-shot hit.
                if (clay.isLastAttempt()) {

                    clay.getAttempt().setAttemptType(Attempt.AttemptType.VALID);

                } else {

                    clay.getAttempt().setAttemptType(Attempt.AttemptType.REPETITION);

                }

                shouldUpdate = true;

                if (clay.getShot(1) != null)
                    clay.getShot(1).setResult(Shot.Result.OK);

                if (clay.getShot(2) != null)
                    clay.getShot(2).setResult(Shot.Result.MISSED);


            } else if (radio1.isChecked() && (clay.getAttempt().getAttemptType().equals(Attempt.AttemptType.NOTARGET) || !clay.getClayResult().equals(ShotResultType.POSITIVE_SECOND_SHOT))) {

                // Same attempt-type rule for a second-shot hit. The existing shots are then set to
                // MISSED and OK.
                if (clay.isLastAttempt()) {

                    clay.getAttempt().setAttemptType(Attempt.AttemptType.VALID);

                } else {

                    clay.getAttempt().setAttemptType(Attempt.AttemptType.REPETITION);

                }

                shouldUpdate = true;

                if (clay.getShot(1) != null)
                    clay.getShot(1).setResult(Shot.Result.MISSED);

                if (clay.getShot(2) != null)
                    clay.getShot(2).setResult(Shot.Result.OK);

            } else if (radio2.isChecked() && (clay.getAttempt().getAttemptType().equals(Attempt.AttemptType.NOTARGET) || !clay.getClayResult().equals(ShotResultType.NEGATIVE))) {

                // Same attempt-type rule for a miss, with both existing shots set to MISSED.
                if (clay.isLastAttempt()) {

                    clay.getAttempt().setAttemptType(Attempt.AttemptType.VALID);

                } else {

                    clay.getAttempt().setAttemptType(Attempt.AttemptType.REPETITION);

                }

                shouldUpdate = true;

                if (clay.getShot(1) != null)
                    clay.getShot(1).setResult(Shot.Result.MISSED);

                if (clay.getShot(2) != null)
                    clay.getShot(2).setResult(Shot.Result.MISSED);

            }

            // As in the clay status dialog, only real changes reach onClayEdited. Attempt type and
            // shot results have already been written into clay by then.
            if (shouldUpdate && onEditShotListener != null)
                onEditShotListener.onClayEdited(clay);

        });
        builder.setNegativeButton(R.string.cancel, (dialog, id) -> {

            // User cancelled the dialog
            dialog.dismiss();

        });

        // Add the dialog title
        String dialogTitle = context.getString(R.string.edit_shot_status_repetitions, String.valueOf(clay.getTargetNumber()), String.valueOf(clay.getId()));
        TextView customTitleView = new TextView(context);
        customTitleView.setText(dialogTitle);
        int margin = (int) GenericUtils.getPixelFromDip(context, 15);
        customTitleView.setPadding(margin * 2, margin, margin * 2, margin);
        customTitleView.setTypeface(null, Typeface.BOLD);
        customTitleView.setTextColor(Color.BLACK);
        customTitleView.setTextSize(18);
        customTitleView.setGravity(Gravity.CENTER);

        builder.setCustomTitle(customTitleView);

        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        // Restore dismisses and requests a reset with the same flags as the plain clay status
        // dialog, the first boolean set and the rest false.
        restoreButton.setOnClickListener(v -> {

            dialog.dismiss();

            if (onEditShotListener != null)
                onEditShotListener.onClayReset(clay.getId(), true, false, false, false);

        });

        // Show the AlertDialog
        dialog.show();

    }


    /**
     * Create dialog to select height by feet and inches.
     *
     * @param context     The {@code Context} in which the dialog should run. In particular, it uses the window
     *                    manager and theme from this context to present the dialog.
     * @param currentFeet Current height expressed in feet.
     * @param currentInch Current height expressed in inches of the {@code currentFeet} current value.
     * @param callback    The callback called when the user confirms the selected values.
     */

    public static void createFeetInchesPicker(Context context,
                                              int currentFeet,
                                              int currentInch,
                                              final AccountActivity.OnHeightSelectedCallback callback) {

        // Feet run from 1 to 8 and inches from 0 to 11, so the pair covers heights up to 8 ft 11
        // in. currentFeet and currentInch are expected inside those ranges.
        View layout = LayoutInflater.from(context).inflate(R.layout.feet_inches_picker, null);

        final NumberPicker feetPicker = (NumberPicker) layout.findViewById(R.id.feetPicker);
        final NumberPicker inchesPicker = (NumberPicker) layout.findViewById(R.id.inchesPicker);


        feetPicker.setMinValue(1);
        feetPicker.setMaxValue(8);
        feetPicker.setValue(currentFeet);
        // Wrapping is off, so scrolling stops at the ends instead of jumping from 8 back to 1, or
        // from 11 back to 0 on the inches picker.
        feetPicker.setWrapSelectorWheel(false);

        inchesPicker.setMinValue(0);
        inchesPicker.setMaxValue(11);
        inchesPicker.setValue(currentInch);

        inchesPicker.setWrapSelectorWheel(false);

        // The dialog comes from createCustomDialog with an empty title. It must be shown before
        // getButton returns its positive button.
        final AlertDialog alertDialog = createCustomDialog(context, layout, context.getString(R.string.ok), "");
        alertDialog.show();

        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // Setting the button's own click listener replaces the dialog's default button handling,
        // so the dialog closes only through the explicit dismiss below. Example: feet 5 and inches
        // 9 reach the callback as (5, 9) before the dialog closes.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callback != null) {
                    callback.onHeightSelected(feetPicker.getValue(), inchesPicker.getValue());
                }

                alertDialog.dismiss();

            }
        });

    }

    /**
     * Create dialog to change the his password.
     *
     * @param context         The {@code Context} in which the dialog should run. In particular, it uses the window
     *                        manager and theme from this context to present the dialog.
     * @param onClickListener The callback executed when the user taps to the OK button of the alert dialog.
     */
    public static void createChangePasswordDialog(Context context, final AccountActivity.OnPasswordChangeClick onClickListener) {

        // Three password fields come with their TextInputLayouts and a progress bar. The layouts
        // and the progress bar are passed to the callback, so it can show server errors and
        // progress inside the same dialog.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_change_password, null);

        final EditText oldPassEditText = (EditText) layout.findViewById(R.id.oldPassEditText);
        final EditText pass1EditText = (EditText) layout.findViewById(R.id.pass1EditText);
        final EditText pass2EditText = (EditText) layout.findViewById(R.id.pass2EditText);

        final TextInputLayout oldPassLayout = (TextInputLayout) layout.findViewById(R.id.oldPassayout);
        final TextInputLayout pass1Layout = (TextInputLayout) layout.findViewById(R.id.pass1Layout);
        final TextInputLayout pass2Layout = (TextInputLayout) layout.findViewById(R.id.pass2Layout);

        final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);

        // Any typing in the old password clears its error, so a stale message does not stay next
        // to text that has since been edited.
        oldPassEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                //Remove the error while the user is typing a new password
                oldPassLayout.setError(null);

            }

        });

        // Editing either new password clears both new-password errors. A mismatch error is always
        // set on both fields together, so clearing only one would leave half of it visible.
        pass1EditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                //Remove the error while the user is typing a new password
                pass1Layout.setError(null);
                pass2Layout.setError(null);

            }

        });

        pass2EditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                //Remove the error while the user is typing a new password
                pass1Layout.setError(null);
                pass2Layout.setError(null);

            }

        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Placeholder listener; the real handler is set on the button after show(), so validation
        // failures can keep the dialog open.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                //Custom listener

            }

        });

        // CANCEL
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();

            }

        });

        builder.setTitle(context.getString(R.string.title_new_password));
        builder.setView(layout);

        final AlertDialog alertDialog = builder.create();

        // show() must come before getButton, which returns null for an AlertDialog that has not
        // yet been shown.
        alertDialog.show();

        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in field order and stop at the first failure: old password, first new
                // password, second new password, then equality. Each tap marks at most one field,
                // except a mismatch, which marks both new fields.
                if (!GenericUtils.isValidPassword(oldPassEditText.getText().toString())) {

                    oldPassLayout.setError(context.getString(R.string.error_invalid_password));
                    return;

                }

                if (!GenericUtils.isValidPassword(pass1EditText.getText().toString())) {

                    pass1Layout.setError(context.getString(R.string.error_invalid_password));
                    return;

                }

                if (!GenericUtils.isValidPassword(pass2EditText.getText().toString())) {

                    pass2Layout.setError(context.getString(R.string.error_invalid_password));
                    return;

                }

                // Equality is checked only after both new passwords pass isValidPassword. The
                // comparison is on the exact text, so a trailing space makes the two differ.
                if (!pass1EditText.getText().toString().equals(pass2EditText.getText().toString())) {

                    pass1Layout.setError(context.getString(R.string.error_password_mismatch));
                    pass2Layout.setError(context.getString(R.string.error_password_mismatch));
                    return;

                }

                //Remove the errors before submitting
                pass1Layout.setError(null);
                pass2Layout.setError(null);

                // The dialog is not dismissed here. The callback receives it along with the old
                // and new password and decides when to close it. Without a callback the tap only
                // validates.
                if (onClickListener != null)
                    onClickListener.onPasswordChangeClick(oldPassEditText.getText().toString(), pass1EditText.getText().toString(), alertDialog, progressBar, oldPassLayout, pass1Layout, pass2Layout);

            }
        });

    }

    /**
     * Create dialog to add an email to the account.
     *
     * @param context         The {@code Context} in which the dialog should run. In particular, it uses the window
     *                        manager and theme from this context to present the dialog.
     * @param onClickListener The callback executed when the OK button of the alert dialog is pressed by the user.
     */
    public static void createAssociateEmailDialog(Context context, final AccountActivity.OnAssociateEmailClick onClickListener) {

        // Same show-then-override pattern as the password dialog, with a single email field and a
        // progress bar for the callback to drive.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_associate_email, null);

        final EditText emailEditText = (EditText) layout.findViewById(R.id.emailEditText);
        final TextInputLayout emailLayout = (TextInputLayout) layout.findViewById(R.id.emailLayout);
        final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Override listener afterwards
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.setTitle(R.string.add_email);
        builder.setView(layout);

        final AlertDialog alertDialog = builder.create();
        // Outside taps are ignored, so a tap beside the dialog does not discard the address being
        // typed.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An invalid address sets the error and shakes the field, then returns with the
                // dialog still open so the user can correct it.
                if (!GenericUtils.isValidEmailAddress(emailEditText.getText().toString())) {

                    emailLayout.setError(context.getString(R.string.error_invalid_email));

                    //Trigger some animation to highlight the error
                    AnimationUtils.shakeView(emailLayout); //Animate the view of the layout

                    return;

                }

                //Remove the error of the email field
                emailLayout.setError(null);

                // The callback gets the layout, the address, the progress bar and the dialog, and
                // is in charge of closing it. Without a callback a valid address only clears the
                // error.
                if (onClickListener != null)
                    onClickListener.OnAssociateEmail(emailLayout, emailEditText.getText().toString(), progressBar, alertDialog);

            }
        });

    }

    /**
     * Get the local language by comparing the system one against those supported by the {@link CountryCodePicker}.
     *
     * @return The local language by comparing the system one against those supported by the {@link CountryCodePicker}.
     */
    private static CountryCodePicker.Language getLocalLanguage() {

        // Linear scan over every CountryCodePicker language, returning the first whose code equals
        // the device locale's language code. Example: a device set to Italian has language code
        // "it" and gets the library's matching constant if one exists.
        for (CountryCodePicker.Language language : CountryCodePicker.Language.values()) {

            if (language.getCode().equals(Locale.getDefault().getLanguage())) {

                return language;

            }

        }

        // A device language the library does not offer falls back to ENGLISH.
        return CountryCodePicker.Language.ENGLISH;

    }

    /**
     * Create dialog to add a number to the account.
     *
     * @param context         The {@code Context} in which the dialog should run. In particular, it uses the window
     *                        manager and theme from this context to present the dialog.
     * @param onClickListener The callback executed when the OK button of the alert dialog is pressed by the user.
     */
    public static void createAssociateNumberDialog(Context context, final AccountActivity.OnAssociateNumberClick onClickListener) {

        // Phone variant of the associate dialogs. A country picker and number field are validated
        // into one E.164 string before the callback runs.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_associate_number, null);

        final EditText phoneEditText = (EditText) layout.findViewById(R.id.phoneEditText);
        final TextInputLayout phoneTextInputLayout = (TextInputLayout) layout.findViewById(R.id.textInputPhoneEditText);
        final CountryCodePicker ccp = (CountryCodePicker) layout.findViewById(R.id.ccp);

        // The default country comes from the device locale's country code and is applied with
        // resetToDefaultCountry. The picker's labels follow getLocalLanguage, and the short name
        // code is hidden.
        ccp.setDefaultCountryUsingNameCode(Locale.getDefault().getCountry());
        ccp.resetToDefaultCountry();
        ccp.changeDefaultLanguage(getLocalLanguage());
        ccp.showNameCode(false);

        // The validation-code views are not configured here. They are handed to the callback
        // together with the other views, so it can drive a follow-up step inside this dialog.
        final RelativeLayout validationContainer = (RelativeLayout) layout.findViewById(R.id.validationTextContainer);
        final TextInputLayout validationTextInputLayout = (TextInputLayout) layout.findViewById(R.id.validationTextInputLayout);
        final EditText validationCodeEditText = (EditText) layout.findViewById(R.id.validationCodeEditText);

        final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setPositiveButton(R.string.ok, (dialog, id) -> {
            // User ok the dialog, but we override the listener afterwards
        });

        builder.setNegativeButton(R.string.cancel, (dialog, id) -> {
            // User cancelled the dialog
            dialog.dismiss();
        });

        builder.setTitle(R.string.add_phone);
        builder.setView(layout);

        final AlertDialog alertDialog = builder.create();
        // Outside taps are ignored so a half-typed number is not lost, and the dialog is shown
        // before its positive button is fetched.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        okButton.setOnClickListener(v -> {

            // The chosen country's ISO name code and the typed text go to toE164OrNull. A null
            // result is treated as an invalid number.
            final String selectedCountry_ISO = ccp.getSelectedCountryNameCode();

            final String numberToInsert = phoneEditText.getText().toString();

            final String validE164number = GenericUtils.toE164OrNull(selectedCountry_ISO, numberToInsert);

            // The raw input, and after validation the E.164 form, are written to the debug log
            // under the tag NUMBER.
            LogUtils.LOGD("NUMBER", "Inserito " + numberToInsert);

            if (validE164number == null) {

                phoneTextInputLayout.setError(context.getString(R.string.error_invalid_phone));

                //Trigger some animation to highlight the error
                AnimationUtils.shakeView(phoneTextInputLayout); //Animate the view of the layout

                return;

            }

            LogUtils.LOGD("NUMBER", validE164number);

            //Remove the error of the phone field
            phoneTextInputLayout.setError(null);

            // Only the normalised E.164 string reaches the callback, together with the picker,
            // layouts, validation views and progress bar. The dialog stays open until the callback
            // closes it.
            if (onClickListener != null)
                onClickListener.OnAssociateNumber(validE164number, ccp, phoneTextInputLayout, validationContainer, validationCodeEditText, validationTextInputLayout, progressBar, alertDialog);

        });

    }

    /**
     * Create dialog to edit shot type.
     *
     * @param context                   The {@code Context} in which the dialog should run. In particular, it uses the window
     *                             manager and theme from this context to present the dialog.
     *
     * @param hideRestore          Not used.
     *
     * @param okClickListener           The listener used when the OK button is pressed by the user.
     */
    public static void createShotTypeDialog(Context context,
                                            boolean hideRestore,
                                            ShootingSerieShot shot,
                                            DialogInterface.OnClickListener okClickListener,
                                            View.OnClickListener restoreClickListener) {

        // Direction editor for a ShootingSerieShot. Like the status version, it writes into shot
        // as radios change and leaves reading the result to okClickListener.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_type, null);

        RadioButton radio0 = (RadioButton) dialogView.findViewById(R.id.radio0);
        RadioButton radio1 = (RadioButton) dialogView.findViewById(R.id.radio1);
        RadioButton radio2 = (RadioButton) dialogView.findViewById(R.id.radio2);
        TextView restoreButton = (TextView) dialogView.findViewById(R.id.restoreButton);

        // radio0 is RIGHT, radio1 CENTER and radio2 LEFT, the same order the clay version uses.
        // The starting radio is set before the listeners exist, so it writes nothing.
        switch (shot.getShotType().getShotTypeEnum()) {

            case RIGHT:
                radio0.setChecked(true);
                break;

            case CENTER:
                radio1.setChecked(true);
                break;

            case LEFT:
                radio2.setChecked(true);
                break;

        }


        // Selecting a radio updates both the shot type's name and the shot's direction, so the two
        // stay in agreement. Cancel does not undo either change.
        radio0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if( isChecked){

                    radio1.setChecked(false);
                    radio2.setChecked(false);

                    shot.getShotType().setName(ShotType.RIGHT.getName());
                    shot.setDirection(ShotType.RIGHT);

                }

            }
        });

        radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if( isChecked){

                    radio0.setChecked(false);
                    radio2.setChecked(false);

                    shot.getShotType().setName(ShotType.CENTER.getName());
                    shot.setDirection(ShotType.CENTER);

                }

            }
        });

        radio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if( isChecked){

                    radio1.setChecked(false);
                    radio0.setChecked(false);

                    shot.getShotType().setName(ShotType.LEFT.getName());
                    shot.setDirection(ShotType.LEFT);

                }

            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Add the buttons
        builder.setPositiveButton(R.string.ok, okClickListener);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // User cancelled the dialog
                dialog.dismiss();

            }
        });

        // Add the dialog title
        String dialogTitle = context.getString(R.string.edit_shot_type_repetitions, String.valueOf(shot.getShotNumber()), String.valueOf(shot.getId()));
        // The title is built from edit_shot_type_repetitions with the shot number and id, and
        // styled like the other editor titles.
        TextView customTitleView = new TextView(context);
        customTitleView.setText(dialogTitle);
        int margin = (int) GenericUtils.getPixelFromDip(context, 15);
        customTitleView.setPadding(margin * 2, margin, margin * 2, margin);
        customTitleView.setTypeface(null, Typeface.BOLD);
        customTitleView.setTextColor(Color.BLACK);
        customTitleView.setTextSize(18);
        customTitleView.setGravity(Gravity.CENTER);

        builder.setCustomTitle(customTitleView);

        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        // Restore calls the caller's listener, if any, and then closes the dialog.
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (restoreClickListener != null) {

                    restoreClickListener.onClick(v);

                }

                if (dialog != null)
                    dialog.dismiss();

            }
        });
        // Show the AlertDialog
        dialog.show();


    }

    /**
     * Create dialog to edit shot type.
     *
     * @param context                   The {@code Context} in which the dialog should run. In particular, it uses the window
     *                             manager and theme from this context to present the dialog.
     * @param clayScoreboardItem        The clay of the shooting to be edited.
     * @param onEditShotListener        The listener notified when the clay is edited or reset.
     */
    static void createShotTypeDialog(Context context,
                                     Clay clayScoreboardItem,
                                     TableHelper.OnEditShotListener onEditShotListener) {

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_type, null);

        RadioButton radio0 = (RadioButton) dialogView.findViewById(R.id.radio0);
        RadioButton radio1 = (RadioButton) dialogView.findViewById(R.id.radio1);
        RadioButton radio2 = (RadioButton) dialogView.findViewById(R.id.radio2);
        TextView restoreButton = (TextView) dialogView.findViewById(R.id.restoreButton);

        // Starts from the clay's direction. A direction other than the three handled values leaves
        // no radio checked, and OK then changes nothing.
        switch (clayScoreboardItem.getDirection()) {

            case RIGHT:
                radio0.setChecked(true);
                break;

            case CENTER:
                radio1.setChecked(true);
                break;

            case LEFT:
                radio2.setChecked(true);
                break;

        }

        radio0.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                radio1.setChecked(false);
                radio2.setChecked(false);

            }

        });

        radio1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                radio0.setChecked(false);
                radio2.setChecked(false);

            }

        });

        radio2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                radio1.setChecked(false);
                radio0.setChecked(false);

            }

        });


        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Add the buttons
        builder.setPositiveButton(R.string.ok, (dialog, id) -> {

            // User ok the dialog
            dialog.dismiss();
            // Only a direction different from the clay's current one counts as an edit.
            // setDirection changes the clay in place before the listener hears about it.
            boolean shouldUpdate = false;

            if (radio0.isChecked() && !clayScoreboardItem.getDirection().equals(ShotType.RIGHT)) {
                shouldUpdate = true;
                clayScoreboardItem.setDirection(ShotType.RIGHT);


            } else if (radio1.isChecked() && !clayScoreboardItem.getDirection().equals(ShotType.CENTER)) {
                shouldUpdate = true;
                clayScoreboardItem.setDirection(ShotType.CENTER);

            } else if (radio2.isChecked() && !clayScoreboardItem.getDirection().equals(ShotType.LEFT)) {
                shouldUpdate = true;
                clayScoreboardItem.setDirection(ShotType.LEFT);

            }

            if (shouldUpdate && onEditShotListener != null) {
                onEditShotListener.onClayEdited(clayScoreboardItem);

            }

        });
        builder.setNegativeButton(R.string.cancel, (dialog, id) -> {

            // User cancelled the dialog
            dialog.dismiss();

        });

        // Add the dialog title
        String dialogTitle = context.getString(R.string.edit_shot_type_repetitions, String.valueOf(clayScoreboardItem.getAttempt().getPull().getId()), String.valueOf(clayScoreboardItem.getId()));
        // For the clay, the title's first argument is the id of the attempt's pull rather than a
        // target number. The second argument is the clay id.
        TextView customTitleView = new TextView(context);
        customTitleView.setText(dialogTitle);
        int margin = (int) GenericUtils.getPixelFromDip(context, 15);
        customTitleView.setPadding(margin * 2, margin, margin * 2, margin);
        customTitleView.setTypeface(null, Typeface.BOLD);
        customTitleView.setTextColor(Color.BLACK);
        customTitleView.setTextSize(18);
        customTitleView.setGravity(Gravity.CENTER);

        builder.setCustomTitle(customTitleView);

        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        // Restore dismisses and sets only the second of the four reset flags. That is the position
        // no other dialog here uses.
        restoreButton.setOnClickListener(v -> {

            dialog.dismiss();

            if (onEditShotListener != null)
                onEditShotListener.onClayReset(clayScoreboardItem.getId(), false, true, false, false);

        });

        // Show the AlertDialog
        dialog.show();


    }

    /**
     * Create edit shot time dialog.
     *
     * @param context                   The {@code Context} in which the dialog should run. In particular, it uses the window
     *                             manager and theme from this context to present the dialog.
     *
     * @param isFirstShot          Whether the first or the second shot is edited.
     *
     * @param okClickListener           The listener used when the OK button is pressed by the user.
     */
    public static void createShotTimeDialog(Context context,
                                            ShootingSerieShot shot,
                                            boolean isFirstShot,
                                            DialogInterface.OnClickListener okClickListener,
                                            View.OnClickListener restoreClickListener) {

        // Timing editor for one shot of a ShootingSerieShot. isFirstShot chooses which of its two
        // time statuses is read and written.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_time, null);

        RadioButton radio0 = (RadioButton) dialogView.findViewById(R.id.radio0);
        RadioButton radio1 = (RadioButton) dialogView.findViewById(R.id.radio1);
        TextView restoreButton = (TextView) dialogView.findViewById(R.id.restoreButton);

        // Any status other than OK counts as KO, so the second radio starts checked for KO and for
        // every other non-OK value.
        boolean isKo = isFirstShot ? (shot.getFirstShotStatusEnum() != ShotTimeStatusType.OK) : (shot.getSecondShotStatusEnum() != ShotTimeStatusType.OK);

        radio0.setChecked(!isKo);
        radio1.setChecked(isKo);

        // The choice is stored as the ordinal of ShotTimeStatusType into the first or second shot
        // status. Reordering that enum would change the stored numbers.
        radio0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if( isChecked){

                    radio1.setChecked(false);

                    if(isFirstShot)
                        shot.setFirstShotStatus(ShotTimeStatusType.OK.ordinal());

                    else
                        shot.setSecondShotStatus(ShotTimeStatusType.OK.ordinal());

                }

            }
        });

        radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if( isChecked){

                    radio0.setChecked(false);

                    if(isFirstShot)
                        shot.setFirstShotStatus(ShotTimeStatusType.KO.ordinal());

                    else
                        shot.setSecondShotStatus(ShotTimeStatusType.KO.ordinal());

                }

            }
        });

        // index is the 1-based shot number and becomes the first title argument, ahead of the shot
        // number and id.
        String index = isFirstShot ? "1" : "2";

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Add the buttons
        builder.setPositiveButton(R.string.ok, okClickListener);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // User cancelled the dialog
                dialog.dismiss();

            }
        });

        // Add the dialog title
        String dialogTitle = context.getString(R.string.edit_shot_time_repetitions, index, String.valueOf(shot.getShotNumber()), String.valueOf(shot.getId()));
        TextView customTitleView = new TextView(context);
        customTitleView.setText(dialogTitle);
        int margin = (int) GenericUtils.getPixelFromDip(context, 15);
        customTitleView.setPadding(margin * 2, margin, margin * 2, margin);
        customTitleView.setTypeface(null, Typeface.BOLD);
        customTitleView.setTextColor(Color.BLACK);
        customTitleView.setTextSize(18);
        customTitleView.setGravity(Gravity.CENTER);

        builder.setCustomTitle(customTitleView);

        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (restoreClickListener != null) {

                    restoreClickListener.onClick(v);

                }

                if (dialog != null)
                    dialog.dismiss();

            }
        });

        // Show the AlertDialog
        dialog.show();


    }


    /**
     * Create edit shot time dialog.
     *
     * @param context                   The {@code Context} in which the dialog should run. In particular, it uses the window
     *                             manager and theme from this context to present the dialog.
     * @param clayScoreboardItem        The clay of the shooting to be edited.
     * @param isFirstShot               isFirst shot of the clay.
     * @param onEditShotListener       The listener notified when the clay is edited or reset.
     */
    static void createShotTimeDialog(Context context,
                                     Clay clayScoreboardItem,
                                     boolean isFirstShot,
                                     TableHelper.OnEditShotListener onEditShotListener) {

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_time, null);

        RadioButton radio0 = (RadioButton) dialogView.findViewById(R.id.radio0);
        RadioButton radio1 = (RadioButton) dialogView.findViewById(R.id.radio1);
        TextView restoreButton = (TextView) dialogView.findViewById(R.id.restoreButton);

        // shotNumber, 1 or 2, selects which of the clay's shots is edited and is also shown in the
        // title.
        int shotNumber = isFirstShot ? 1 : 2;

        // A missing shot reads as reliable, so radio0 starts checked. OK then changes nothing,
        // because the handler skips a null shot.
        boolean isKo = clayScoreboardItem.getShot(shotNumber) != null ? (clayScoreboardItem.getShot(shotNumber).getReliability() != Shot.Reliability.OK) : false;

        radio0.setChecked(!isKo);
        radio1.setChecked(isKo);

        radio0.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                radio1.setChecked(false);

            }

        });

        radio1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                radio0.setChecked(false);

            }

        });


        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Add the buttons
        builder.setPositiveButton(R.string.ok, (dialog, id) -> {

            // User ok the dialog
            dialog.dismiss();
            boolean shouldUpdate = false;

            // Reliability is compared with the current value, so confirming the state already
            // shown leaves both the clay and the listener untouched. Example: a KO shot switched
            // to radio0 becomes OK and triggers onClayEdited.
            Shot shot = clayScoreboardItem.getShot(shotNumber);

            if(shot != null) {

                if (radio0.isChecked() && !clayScoreboardItem.getShot(shotNumber).getReliability().equals(Shot.Reliability.OK)) {

                    shouldUpdate = true;

                    clayScoreboardItem.getShot(shotNumber).setReliability(Shot.Reliability.OK);


                } else if (radio1.isChecked() && !clayScoreboardItem.getShot(shotNumber).getReliability().equals(Shot.Reliability.KO)) {

                    shouldUpdate = true;

                    clayScoreboardItem.getShot(shotNumber).setReliability(Shot.Reliability.KO);


                }

            }

            if (shouldUpdate && onEditShotListener != null)
                onEditShotListener.onClayEdited(clayScoreboardItem);

        });
        builder.setNegativeButton(R.string.cancel, (dialog, id) -> {

            // User cancelled the dialog
            dialog.dismiss();

        });

        // Add the dialog title
        String dialogTitle = context.getString(R.string.edit_shot_time_repetitions, String.valueOf(shotNumber), String.valueOf(clayScoreboardItem.getTargetNumber()), String.valueOf(clayScoreboardItem.getId()));
        TextView customTitleView = new TextView(context);
        customTitleView.setText(dialogTitle);
        int margin = (int) GenericUtils.getPixelFromDip(context, 15);
        customTitleView.setPadding(margin * 2, margin, margin * 2, margin);
        customTitleView.setTypeface(null, Typeface.BOLD);
        customTitleView.setTextColor(Color.BLACK);
        customTitleView.setTextSize(18);
        customTitleView.setGravity(Gravity.CENTER);

        builder.setCustomTitle(customTitleView);

        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        restoreButton.setOnClickListener(v -> {

            dialog.dismiss();

            // Restore sets the third flag for the first shot or the fourth for the second, so
            // exactly one of those two is true.
            if (onEditShotListener != null)
                onEditShotListener.onClayReset(clayScoreboardItem.getId(), false, false, isFirstShot, !isFirstShot);

        });

        // Show the AlertDialog
        dialog.show();


    }


    /**
     * Shows a read-only list of schema locations under a specialty title and a schema title. It
     * has a Close button and reports no result.
     */
    public static void createSchemaLocationDialog(Context context, String specialtyTitle, String schemaTitle, LinkedList<SchemaLocationsResponseModel.TavInfo> locations) {

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_show_schema_location, null);

        RecyclerView schemaLocationsRecyclerView = layout.findViewById(R.id.schemaLocationsRecyclerView);
        TextView specialtyTitleTextView = layout.findViewById(R.id.specialtyTitleTextView);
        TextView schemaTitleTextView = layout.findViewById(R.id.schemaTitleTextView);

        specialtyTitleTextView.setText(specialtyTitle);
        schemaTitleTextView.setText(schemaTitle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(layout.getContext(), RecyclerView.VERTICAL, false);

        schemaLocationsRecyclerView.setLayoutManager(layoutManager);

        // The adapter starts on an empty list and is only then attached. The real locations arrive
        // through updateData once the RecyclerView is fully wired.
        LinkedList<SchemaLocationsResponseModel.TavInfo> schemaLocations = new LinkedList<>();
        SchemaLocationAdapter adapter = new SchemaLocationAdapter(schemaLocations);
        // Dividers between rows use the schema_location_divider drawable instead of the default
        // list divider, oriented to match the vertical layout manager.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(schemaLocationsRecyclerView.getContext(), layoutManager.getOrientation());
        Drawable drawable = ContextCompat.getDrawable(schemaLocationsRecyclerView.getContext(),
                R.drawable.schema_location_divider);
        itemDecoration.setDrawable(drawable);

        schemaLocationsRecyclerView.addItemDecoration(itemDecoration);
        schemaLocationsRecyclerView.setAdapter(adapter);

        // setHasFixedSize tells the RecyclerView that its own size does not depend on adapter
        // content, so item updates do not force a relayout of the list itself.
        schemaLocationsRecyclerView.setHasFixedSize(true);

        // What the list shows is whatever updateData does with locations. The caller's list is
        // passed straight to it.
        adapter.updateData(locations);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setPositiveButton(R.string.button_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setView(layout);

        final AlertDialog alertDialog = builder.create();

        alertDialog.show();

    }

    /**
     * Chooses the picker dialog by specialtyReal. TRAP gets schema, barrel and machine pickers,
     * UNIVERSAL_TRAP gets schema and machine pickers, and any other specialty opens nothing.
     */
    public static void createSelectShotConfigurationDialog(Context context,
                                                           int insignia,
                                                           int barrel,
                                                           int specialty, //not used in the method
                                                           SchemaLocationsResponseModel schemas,
                                                           ShootingConfigurationsResponseModel configurations,
                                                           int specialtyReal,
                                                           OnSelectShotConfigurationClick onSelectShotConfigurationClick) {

        // fromInteger is evaluated in both conditions, and the two branches are exclusive, so at
        // most one dialog opens per call.
        if (SpecialtyType.fromInteger(specialtyReal) == SpecialtyType.TRAP) {
            MessageUtils.createSelectShotConfigurationDialogTrap(context, insignia, barrel, specialty, schemas, configurations, onSelectShotConfigurationClick);

        } else if (SpecialtyType.fromInteger(specialtyReal) == SpecialtyType.UNIVERSAL_TRAP) {
            MessageUtils.createSelectShotConfigurationDialogUnivTrench(context, insignia, barrel, specialty, schemas, configurations, onSelectShotConfigurationClick);
        }

    }

    /**
     * Lets the user choose a schema, barrel and machine. It shows the matching shooting
     * configuration's data and trajectory, and returns the choice as a ShotInfo through the
     * callback.
     */
    private static void createSelectShotConfigurationDialogTrap(Context context,
                                                                int insignia,
                                                                int barrel,
                                                                int specialty, //not used in the method
                                                                SchemaLocationsResponseModel schemas,
                                                                ShootingConfigurationsResponseModel configurations,
                                                                OnSelectShotConfigurationClick onSelectShotConfigurationClick) {

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_select_shot_configuration_trap, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setPositiveButton(R.string.select_dialog_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.cancel_dialog_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.setView(layout);

        // The dialog is created before its views are looked up. It is shown further down, before
        // the update lambda first reads its positive button.
        final AlertDialog alertDialog = builder.create();

        // The local names differ from the view ids: schemePicker is the target picker,
        // directionPicker the machine picker and platformPicker the barrel picker.
        final NumberPicker targetPicker = (NumberPicker) layout.findViewById(R.id.schemePicker);
        final NumberPicker machinePicker = (NumberPicker) layout.findViewById(R.id.directionPicker);
        final NumberPicker barrelPicker = (NumberPicker) layout.findViewById(R.id.platformPicker);

        //Custom info view
        final View shotInfoView = layout.findViewById(R.id.shotInfoView);

        final ImageView shotInfoTypeImageView = layout.findViewById(R.id.shotInfoTypeImageView);
        final TextView shotInfoDegreeTextView = layout.findViewById(R.id.shotInfoDegreeTextView);
        final TextView shotInfoHeightTextView = layout.findViewById(R.id.shotInfoHeightTextView);
        final TextView shotInfoLengthTextView = layout.findViewById(R.id.shotInfoLengthTextView);

        //Trajectory chart
        final LineChart chart = layout.findViewById(R.id.chart);
        // The overlay covers the chart while a trajectory request is pending, and both outcomes of
        // the request hide it again.
        final View loadingChartOverlay = (View) layout.findViewById(R.id.loadingChartOverlay);

        //<schema,schemaKey>
        HashMap<Integer, String> schemaMap = new HashMap<>();

        //Map each shooting configuration for the right key that identify it without using for for each item
        HashMap<ShootingConfigurationsResponseModel.ShootingConfigurationKey, ShootingConfigurationsResponseModel.ShootingConfiguration> configurationsMap = new HashMap<>();

        // Configurations are indexed by key, so each picker change costs one lookup. A lookup
        // finds an entry only when a freshly built key equals the stored one, and a duplicate key
        // keeps the last configuration.
        for (ShootingConfigurationsResponseModel.ShootingConfiguration configuration : configurations.getResponse().getConfigurations()) {

            configurationsMap.put(configuration.getShootingConfigurationKey(), configuration);

        }

        // schemaMap pairs each schema number with its display key. A repeated schema number keeps
        // the last key.
        for (SchemaLocationsResponseModel.SchemaLocation location : schemas.getResponse().getSchemaLocations()) {

            schemaMap.put(location.getSchema(), location.getSchemaKey());

        }

        //Get an array of the number of the target to show in the numberpicker
        Integer[] arrayTargets = schemaMap.keySet().toArray(new Integer[0]);

        // Sorting fixes the link between picker index and schema number. Example: schemas 3→C,
        // 1→A, 2→B give arrayTargets [1, 2, 3] and labels [A, B, C], so picker index 2 means
        // schema 3.
        Arrays.sort(arrayTargets);

        String[] values = new String[arrayTargets.length];

        for (int i = 0; i < values.length; i++) {

            values[i] = schemaMap.get(arrayTargets[i]);

        }

        //NOTE: These values are handled by the server, so they should not be translated
        HashMap<Integer, String> machineKeys = new HashMap<Integer, String>();
        // Index i in machineKeys and machineValues describes the same machine. The key string goes
        // into the configuration key and must match the server's text, while the label is only
        // displayed.
        machineKeys.put(0, "left");
        machineKeys.put(1, "center");
        machineKeys.put(2, "right");

        //NOTE: These values are localized string resources shown to the user. These values are not sent to server
        String[] machineValues = new String[3];
        machineValues[0] = context.getString(R.string.left_picker);
        machineValues[1] = context.getString(R.string.center_picker);
        machineValues[2] = context.getString(R.string.right_picker);

        //The machine picker
        machinePicker.setMinValue(0);
        // With three labels the machine picker runs from 0 to 2, matching the three entries of
        // machineKeys.
        machinePicker.setMaxValue(machineValues.length - 1);
        machinePicker.setDisplayedValues(machineValues);
        machinePicker.setWrapSelectorWheel(false);

        //The target picker
        targetPicker.setMinValue(0);
        // At least one schema location is required. Otherwise the maximum would be -1 and
        // arrayTargets[0] would fail on the first update.
        targetPicker.setMaxValue(values.length - 1);
        targetPicker.setDisplayedValues(values);
        targetPicker.setWrapSelectorWheel(false);
        targetPicker.setWrapSelectorWheel(false);

        // Barrel values 1 to 5 are used directly as the key's second part, with no index mapping.
        barrelPicker.setMinValue(1);
        barrelPicker.setMaxValue(5);
        barrelPicker.setWrapSelectorWheel(false);

        // One chart handler per dialog draws each loaded trajectory onto the chart view found
        // above.
        final PerspectiveTrajectorySeenFromBehindChart chartHandler = new PerspectiveTrajectorySeenFromBehindChart(chart);

        alertDialog.setTitle(context.getString(R.string.select_target));

        // The dialog is shown here so that getButton inside updateShotInfoView returns the
        // positive button instead of null.
        alertDialog.show();

        final SerialDisposable trajectoryRequest = new SerialDisposable();

        EditShotConfigurationDialogUtils updateShotInfoView = (targetPickerValue, barrelPickerValue, machinePickerValue) -> {

            // Translates the picker index into a schema number, builds the key from schema, barrel
            // and machine string, and looks up the configuration. Example: indexes (2, 4, 0) with
            // arrayTargets [1, 2, 3] give the key (3, 4, "left").
            final int rightSchemaNumber = arrayTargets[targetPickerValue];

            ShootingConfigurationsResponseModel.ShootingConfigurationKey configurationKey = new ShootingConfigurationsResponseModel.ShootingConfigurationKey(rightSchemaNumber, barrelPickerValue, machineKeys.get(machinePickerValue));

            ShootingConfigurationsResponseModel.ShootingConfiguration shootingConfiguration = configurationsMap.get(configurationKey);

            if (shootingConfiguration != null) {

                // The ShotInfo position is fixed at 0 in this dialog. The other fields are copied
                // from the configuration, with the shot type read as its name.
                int position = 0;
                String shotType = shootingConfiguration.getShotType().getShotType().getName();
                String degree = shootingConfiguration.getDegree();
                String height = shootingConfiguration.getHeight();
                String length = shootingConfiguration.getLength();

                ShotInfo currentShotInfo = new ShotInfo(position, shotType, degree, height, length);
                PerformanceAssistantUtils.setupShotInfoView(context, currentShotInfo, shotInfoView, shotInfoTypeImageView, shotInfoDegreeTextView, shotInfoHeightTextView, shotInfoLengthTextView);

                loadingChartOverlay.setVisibility(View.VISIBLE); //Show the loading dialog

                // The trajectory limit is stored in the session as a string and must parse as a
                // float. Otherwise parseFloat throws before any request is made.
                float trajectoryLimit = Float.parseFloat(Session.getInstance(context).getTrajectoryLimit());

                // Every picker change issues a new request. The overlay stays visible until that
                // request reports back, and both the success path and the error path hide it on
                // the main thread. Starting a new request disposes the one still pending.
                trajectoryRequest.set(BerettaAPI.getInstance(context).getTrajectoryForConfiguration(shootingConfiguration.getId(), trajectoryLimit)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(trajectoryRespnse -> {

                            // Runs on the main thread because of observeOn, so the chart and
                            // overlay can be changed directly.
                            chartHandler.plotTrajectoryLineChart(trajectoryRespnse.getResponse().getTrajectory());

                            loadingChartOverlay.setVisibility(View.INVISIBLE); //Hide the loading dialog


                        }, e -> {

                            //Reset the chart
                            chart.setData(new LineData());
                            // An error sets empty data on the chart and redraws it, so the
                            // previous configuration's curve does not stay on screen.
                            chart.invalidate();

                            loadingChartOverlay.setVisibility(View.INVISIBLE); //Hide the loading dialog


                        }));

                // Select is enabled only while the current picker combination maps to a
                // configuration.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);

            } else {

                //Hide the view that shows the info when the configuration is not supported
                shotInfoView.setVisibility(View.INVISIBLE);
                // With no matching configuration, the info view is hidden and Select is disabled,
                // which blocks choosing a combination the server does not offer.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

            }

        };

        // The first update uses the pickers' starting values, so the info view, chart and Select
        // state match the initial selection before any scrolling.
        int currentTargetPickerValue = targetPicker.getValue();
        int currentBarrelPickerValue = barrelPicker.getValue();
        int currentMachinePickerValue = machinePicker.getValue();

        //Update the default visualization of the shot view
        updateShotInfoView.updateShotInfoView(currentTargetPickerValue, currentBarrelPickerValue, currentMachinePickerValue);

        //Update the shot view based on the new barrel shot
        barrelPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // Each listener passes the new value for its own picker and reads the current
                // values of the other two. Every change therefore rebuilds the key from all three
                // pickers.
                updateShotInfoView.updateShotInfoView(targetPicker.getValue(), newVal, machinePicker.getValue());

            }
        });

        //Update the shot view based on the new target
        targetPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                updateShotInfoView.updateShotInfoView(newVal, barrelPicker.getValue(), machinePicker.getValue());

            }
            });

        //Update the shot view based on the new machine shot
        machinePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                updateShotInfoView.updateShotInfoView(targetPicker.getValue(), barrelPicker.getValue(), newVal);

            }
        });

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // Select builds the key again from the live picker values instead of reusing the last
        // lookup. It then dismisses the dialog and hands the ShotInfo and the dismissed dialog to
        // the callback.
        positiveButton.setOnClickListener(view -> {

            int rightSchemaNumber = arrayTargets[targetPicker.getValue()];

            if (onSelectShotConfigurationClick != null) {

                ShootingConfigurationsResponseModel.ShootingConfigurationKey configurationKey = new ShootingConfigurationsResponseModel.ShootingConfigurationKey(rightSchemaNumber, barrelPicker.getValue(), machineKeys.get(machinePicker.getValue()));

                ShootingConfigurationsResponseModel.ShootingConfiguration shootingConfiguration = configurationsMap.get(configurationKey);

                // A null configuration leaves the dialog open and calls nothing. The button is
                // also disabled for that case by updateShotInfoView.
                if (shootingConfiguration != null) {

                    int position = 0;
                    String shotType = shootingConfiguration.getShotType().getShotType().getName();
                    String degree = shootingConfiguration.getDegree();
                    String height = shootingConfiguration.getHeight();
                    String length = shootingConfiguration.getLength();

                    ShotInfo currentShotInfo = new ShotInfo(position, shotType, degree, height, length);

                    alertDialog.dismiss();

                    onSelectShotConfigurationClick.onSelectShotConfigurationClick(currentShotInfo, alertDialog);

                }

            }

        });

    }

    /**
     * Universal-trap version of the picker. One machine picker supplies both the direction string
     * and the number in the key's second slot, and there is no barrel picker.
     */
    private static void createSelectShotConfigurationDialogUnivTrench(Context context,
                                                                      int insignia,
                                                                      int barrel,
                                                                      int specialty, //not used in the method
                                                                      SchemaLocationsResponseModel schemas,
                                                                      ShootingConfigurationsResponseModel configurations,
                                                                      OnSelectShotConfigurationClick onSelectShotConfigurationClick) {

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_select_shot_configuration_univ_trench, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Both buttons only dismiss. The positive button's click handling is replaced after show()
        // further down.
        builder.setPositiveButton(R.string.select_dialog_button, (dialog, which) -> dialog.dismiss());

        builder.setNegativeButton(R.string.cancel_dialog_button, (dialog, id) -> dialog.dismiss());

        builder.setView(layout);

        final AlertDialog alertDialog = builder.create();

        final NumberPicker targetPicker = layout.findViewById(R.id.schemePicker);
        // Here the machine picker has the id machinePicker, while schemePicker is still the target
        // picker.
        final NumberPicker machinePicker = layout.findViewById(R.id.machinePicker);

        //Custom info view
        final View shotInfoView = layout.findViewById(R.id.shotInfoView);

        final ImageView shotInfoTypeImageView = layout.findViewById(R.id.shotInfoTypeImageView);
        final TextView shotInfoDegreeTextView = layout.findViewById(R.id.shotInfoDegreeTextView);
        final TextView shotInfoHeightTextView = layout.findViewById(R.id.shotInfoHeightTextView);
        final TextView shotInfoLengthTextView = layout.findViewById(R.id.shotInfoLengthTextView);

        //Trajectory chart
        final LineChart chart = layout.findViewById(R.id.chart);
        final View loadingChartOverlay = layout.findViewById(R.id.loadingChartOverlay);

        //<schema,schemaKey>
        HashMap<Integer, String> schemaMap = new HashMap<>();

        //Map each shooting configuration for the right key that identify it without using for for each item
        HashMap<ShootingConfigurationsResponseModel.ShootingConfigurationKey, ShootingConfigurationsResponseModel.ShootingConfiguration> configurationsMap = new HashMap<>();

        for (ShootingConfigurationsResponseModel.ShootingConfiguration configuration : configurations.getResponse().getConfigurations()) {

            configurationsMap.put(configuration.getShootingConfigurationKey(), configuration);

        }

        for (SchemaLocationsResponseModel.SchemaLocation location : schemas.getResponse().getSchemaLocations()) {

            schemaMap.put(location.getSchema(), location.getSchemaKey());

        }

        //Get an array of the number of the target to show in the numberpicker
        Integer[] arrayTargets = schemaMap.keySet().toArray(new Integer[0]);

        Arrays.sort(arrayTargets);

        String[] values = new String[arrayTargets.length];

        for (int i = 0; i < values.length; i++) {

            values[i] = schemaMap.get(arrayTargets[i]);

        }

        //The target picker
        targetPicker.setMinValue(0);
        targetPicker.setMaxValue(values.length - 1);
        targetPicker.setDisplayedValues(values);
        targetPicker.setWrapSelectorWheel(false);


        //NOTE: These values are handled by the server, so they should not be translated
        HashMap<Integer, String> machineDirectionKeys = new HashMap<Integer, String>();
        // machineDirectionKeys and machineSpecialtyKeys are read with the same machine index.
        // Example: index 0 gives (2, "right"), index 2 gives (3, "center") and index 4 gives (4,
        // "left"), each combined with the chosen schema number into the key.
        machineDirectionKeys.put(0, "right");
        machineDirectionKeys.put(1, "right");
        machineDirectionKeys.put(2, "center");
        machineDirectionKeys.put(3, "left");
        machineDirectionKeys.put(4, "left");

        // The numbers here take the key's second slot, which the trap dialog fills with the
        // barrel.
        HashMap<Integer, Integer> machineSpecialtyKeys = new HashMap<Integer, Integer>();
        machineSpecialtyKeys.put(0, 2);
        machineSpecialtyKeys.put(1, 3);
        machineSpecialtyKeys.put(2, 3);
        machineSpecialtyKeys.put(3, 3);
        machineSpecialtyKeys.put(4, 4);

        // machines_values supplies the displayed labels. It should hold five entries, because
        // indexes above 4 have no entry in either map and their lookups return null.
        String[] machineValues = context.getResources().getStringArray(R.array.machines_values);

        //The machine picker
        machinePicker.setMinValue(0);
        machinePicker.setMaxValue(machineValues.length - 1);
        machinePicker.setDisplayedValues(machineValues);
        machinePicker.setWrapSelectorWheel(false);

        final PerspectiveTrajectorySeenFromBehindChart chartHandler = new PerspectiveTrajectorySeenFromBehindChart(chart);

        alertDialog.setTitle(context.getString(R.string.select_target));

        alertDialog.show();

        final SerialDisposable trajectoryRequest = new SerialDisposable();

        // Same lookup and request flow as the trap dialog, except that the second argument is the
        // number taken from machineSpecialtyKeys rather than a barrel.
        EditShotConfigurationDialogUtils updateShotInfoView = (targetPickerValue, machineSpecialtyValue, machinePickerValue) -> {

            final int rightSchemaNumber = arrayTargets[targetPickerValue];

            ShootingConfigurationsResponseModel.ShootingConfigurationKey key = new ShootingConfigurationsResponseModel.ShootingConfigurationKey(rightSchemaNumber, machineSpecialtyValue, machineDirectionKeys.get(machinePickerValue));

            ShootingConfigurationsResponseModel.ShootingConfiguration shootingConfiguration = configurationsMap.get(key);

            if (shootingConfiguration != null) {

                int position = 0;
                String shotType = shootingConfiguration.getShotType().getShotType().getName();
                String degree = shootingConfiguration.getDegree();
                String height = shootingConfiguration.getHeight();
                String length = shootingConfiguration.getLength();

                ShotInfo currentShotInfo = new ShotInfo(position, shotType, degree, height, length);
                PerformanceAssistantUtils.setupShotInfoView(context, currentShotInfo, shotInfoView, shotInfoTypeImageView, shotInfoDegreeTextView, shotInfoHeightTextView, shotInfoLengthTextView);

                loadingChartOverlay.setVisibility(View.VISIBLE); //Show the loading dialog

                float trajectoryLimit = Float.parseFloat(Session.getInstance(context).getTrajectoryLimit());

                // set() disposes the subscription still pending from an earlier selection, so a
                // late response for an old machine or schema cannot redraw the chart.
                trajectoryRequest.set(BerettaAPI.getInstance(context).getTrajectoryForConfiguration(shootingConfiguration.getId(), trajectoryLimit)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(trajectoryRespnse -> {

                            chartHandler.plotTrajectoryLineChart(trajectoryRespnse.getResponse().getTrajectory());

                            loadingChartOverlay.setVisibility(View.INVISIBLE); //Hide the loading dialog


                        }, e -> {

                            //Reset the chart
                            chart.setData(new LineData());
                            chart.invalidate();

                            loadingChartOverlay.setVisibility(View.INVISIBLE); //Hide the loading dialog


                        }));

                // Select is enabled only while the schema and machine pair maps to a
                // configuration.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);

            } else {

                //Hide the view that shows the info when the configuration is not supported
                shotInfoView.setVisibility(View.INVISIBLE);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

            }

        };

        // The initial call and both listeners convert the machine index through
        // machineSpecialtyKeys, so the key's second slot always follows the machine picker. The
        // machine listener reads machinePicker.getValue(), which already holds newVal when the
        // callback runs.
        int currentTargetPickerValue = targetPicker.getValue();
        Integer currentMachineSpecialtyValue = machineSpecialtyKeys.get(machinePicker.getValue());

        //Update the default visualization of the shot view
        updateShotInfoView.updateShotInfoView(currentTargetPickerValue, currentMachineSpecialtyValue, machinePicker.getValue());


        //Update the shot view based on the new target
        targetPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateShotInfoView.updateShotInfoView(newVal, machineSpecialtyKeys.get(machinePicker.getValue()), machinePicker.getValue()));

        //Update the shot view based on the new machine shot
        machinePicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateShotInfoView.updateShotInfoView(targetPicker.getValue(), machineSpecialtyKeys.get(machinePicker.getValue()), machinePicker.getValue()));

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        positiveButton.setOnClickListener(view -> {

            // Select rebuilds the key from both machine maps and the live schema index, then
            // dismisses the dialog and passes the ShotInfo and dialog to the callback.
            int rightSchemaNumber = arrayTargets[targetPicker.getValue()];

            if (onSelectShotConfigurationClick != null) {

                ShootingConfigurationsResponseModel.ShootingConfigurationKey key = new ShootingConfigurationsResponseModel.ShootingConfigurationKey(rightSchemaNumber, machineSpecialtyKeys.get(machinePicker.getValue()), machineDirectionKeys.get(machinePicker.getValue()));

                ShootingConfigurationsResponseModel.ShootingConfiguration shootingConfiguration = configurationsMap.get(key);

                if (shootingConfiguration != null) {

                    int position = 0;
                    String shotType = shootingConfiguration.getShotType().getShotType().getName();
                    String degree = shootingConfiguration.getDegree();
                    String height = shootingConfiguration.getHeight();
                    String length = shootingConfiguration.getLength();

                    ShotInfo currentShotInfo = new ShotInfo(position, shotType, degree, height, length);

                    alertDialog.dismiss();

                    onSelectShotConfigurationClick.onSelectShotConfigurationClick(currentShotInfo, alertDialog);

                }

            }

        });

    }

    /**
     * Opens the schemes briefing for TRAP or UNIVERSAL_TRAP, and nothing for any other specialty.
     * topMissed is used to flag configurations that match one of its entries.
     */
    public static void createSchemasBriefingDialog(Context context, int specialty, SchemaLocationsResponseModel schemas, List<TopMissedResponseModel> topMissed) {

        if (SpecialtyType.fromInteger(specialty) == SpecialtyType.TRAP) {
            MessageUtils.createSchemasBriefingDialogTrap(context, specialty, schemas, topMissed);

        } else if (SpecialtyType.fromInteger(specialty) == SpecialtyType.UNIVERSAL_TRAP) {
            MessageUtils.createSchemasBriefingDialogUnivTrench(context, specialty, schemas, topMissed);
        }

    }

    /**
     * Shows every trajectory for the chosen schema, barrel and limit, together with up to three
     * info cards. Configurations found in topMissed are marked with a red border and a message.
     */
    private static void createSchemasBriefingDialogTrap(Context context, int specialty, SchemaLocationsResponseModel schemas, List<TopMissedResponseModel> topMissed) {

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_schemes_briefing_trap, null);

        // The dialog has no buttons. It closes with back or an outside tap, both of which
        // AlertDialog allows by default.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout);

        final AlertDialog alertDialog = builder.create();

        final NumberPicker targetPicker = (NumberPicker) layout.findViewById(R.id.schemePicker);
        final NumberPicker barrelPicker = (NumberPicker) layout.findViewById(R.id.platformPicker);
        final NumberPicker percentagePicker = (NumberPicker) layout.findViewById(R.id.percentagePicker);

        //Custom info container
        final View shotInfoContainer = layout.findViewById(R.id.shotInfoContainer);

        //Custom info view 1
        final View shotInfoViewContainer = layout.findViewById(R.id.shotInfoViewContainer1);
        // Cards 1, 2 and 3 are found by ids ending in 1, 2 and 3. Each card has a container that
        // carries the border, an info view and a top-lost message.
        final View shotInfoView = layout.findViewById(R.id.shotInfoView1);


        final ImageView shotInfoTypeImageView = layout.findViewById(R.id.shotInfoTypeImageView1);
        final TextView shotInfoDegreeTextView = layout.findViewById(R.id.shotInfoDegreeTextView1);
        final TextView shotInfoHeightTextView = layout.findViewById(R.id.shotInfoHeightTextView1);
        final TextView shotInfoLengthTextView = layout.findViewById(R.id.shotInfoLengthTextView1);
        final TextView topLostMessage = layout.findViewById(R.id.topLostMessage1);

        //Custom info view 2
        final View shotInfoViewContainer2 = layout.findViewById(R.id.shotInfoViewContainer2);
        final View shotInfoView2 = layout.findViewById(R.id.shotInfoView2);

        final ImageView shotInfoTypeImageView2 = layout.findViewById(R.id.shotInfoTypeImageView2);
        final TextView shotInfoDegreeTextView2 = layout.findViewById(R.id.shotInfoDegreeTextView2);
        final TextView shotInfoHeightTextView2 = layout.findViewById(R.id.shotInfoHeightTextView2);
        final TextView shotInfoLengthTextView2 = layout.findViewById(R.id.shotInfoLengthTextView2);
        final TextView topLostMessage2 = layout.findViewById(R.id.topLostMessage2);


        //Custom info view 3
        final View shotInfoViewContainer3 = layout.findViewById(R.id.shotInfoViewContainer3);
        final View shotInfoView3 = layout.findViewById(R.id.shotInfoView3);

        final ImageView shotInfoTypeImageView3 = layout.findViewById(R.id.shotInfoTypeImageView3);
        final TextView shotInfoDegreeTextView3 = layout.findViewById(R.id.shotInfoDegreeTextView3);
        final TextView shotInfoHeightTextView3 = layout.findViewById(R.id.shotInfoHeightTextView3);
        final TextView shotInfoLengthTextView3 = layout.findViewById(R.id.shotInfoLengthTextView3);
        final TextView topLostMessage3 = layout.findViewById(R.id.topLostMessage3);

        //Trajectory chart
        final LineChart chart = (LineChart) layout.findViewById(R.id.chart);
        final View loadingChartOverlay = (View) layout.findViewById(R.id.loadingChartOverlay);

        //<schema,schemaKey>
        HashMap<Integer, String> schemaMap = new HashMap<>();

        // Schema numbers and keys are collected and sorted exactly as in the configuration
        // pickers, so picker index i means arrayTargets[i].
        for (SchemaLocationsResponseModel.SchemaLocation location : schemas.getResponse().getSchemaLocations()) {

            schemaMap.put(location.getSchema(), location.getSchemaKey());

        }

        //Get an array of the number of the target to show in the numberpicker
        Integer[] arrayTargets = schemaMap.keySet().toArray(new Integer[0]);

        Arrays.sort(arrayTargets);

        String[] values = new String[arrayTargets.length];

        //Use the schema keys as displayed values for the target picker
        for (int i = 0; i < values.length; i++) {

            values[i] = schemaMap.get(arrayTargets[i]);

        }


        //The target picker
        targetPicker.setMinValue(0);
        targetPicker.setMaxValue(values.length - 1);
        targetPicker.setDisplayedValues(values);
        targetPicker.setWrapSelectorWheel(false);

        //The barrel picker
        barrelPicker.setMinValue(1);
        barrelPicker.setMaxValue(5);
        barrelPicker.setWrapSelectorWheel(false);

        //NOTE: These values are shown in the percentage picker
        String[] percentageValues = context.getResources().getStringArray(R.array.trajectory_limits);

        //NOTE: These values are sent to the server
        String[] percentageValuesForServer = context.getResources().getStringArray(R.array.trajectory_limit_values);

        // trajectory_limits and trajectory_limit_values are parallel arrays: index i is displayed
        // from the first and sent from the second, so both must have the same length.
        int percentageValuesLength = percentageValues.length;

        // The default index is where the session's stored limit appears among the server values.
        // With no match the picker starts at 0, and with duplicates the last match wins.
        String defaultLimitPercentageForServer = Session.getInstance(context).getTrajectoryLimit();

        //The percentage value that should be set by default on the percentage picker
        int defaultPercentageValue = 0;

        for (int i = 0; i < percentageValuesLength; i++) {

            if (defaultLimitPercentageForServer.equals(percentageValuesForServer[i])) {

                defaultPercentageValue = i;

            }

        }

        //The percentage picker
        percentagePicker.setMinValue(0);
        percentagePicker.setMaxValue(percentageValuesLength - 1);
        percentagePicker.setDisplayedValues(percentageValues);
        percentagePicker.setWrapSelectorWheel(false);
        // setValue comes after the range and labels are set, so the stored index falls inside 0 to
        // length - 1.
        percentagePicker.setValue(defaultPercentageValue);

        final PerspectiveTrajectorySeenFromBehindChart chartHandler = new PerspectiveTrajectorySeenFromBehindChart(chart);

        alertDialog.setTitle(R.string.schemes_briefing);

        alertDialog.show();

        // Each update replaces the previous briefing request through this holder, which disposes
        // the one it held.
        final SerialDisposable trajectoryRequest = new SerialDisposable();

        // The schema comes from the targetPickerValue argument, while barrel and percentage are
        // read from their pickers. Inside a listener those pickers already hold the new value.
        EditShotConfigurationDialogUtils updateShotInfoView = (targetPickerValue, barrelPickerValue, machinePickerValue) -> {

            final int rightSchemaNumber = arrayTargets[targetPickerValue];

            // The percentage index selects the matching server value, parsed as a float. A
            // non-numeric entry in trajectory_limit_values would throw here.
            final float percentage = Float.parseFloat(percentageValuesForServer[percentagePicker.getValue()]);

            loadingChartOverlay.setVisibility(View.VISIBLE); //Show the loading dialog

            // Unlike the configuration dialogs, one request returns every configuration for the
            // schema and barrel at once, sent with specialty and the limit.
            trajectoryRequest.set(BerettaAPI.getInstance(context).getTrajectoryForSchemesBriefing(specialty, rightSchemaNumber, barrelPicker.getValue(), percentage)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(trajectoryResponse -> {

                        List<TrajectoryConfiguration> trajectoryConfigurations = trajectoryResponse.getResponse().getConfigurations();
                        Configuration configurationTrajectory = null;
                        List<Trajectories> trajectories = new ArrayList<>();

                        // Each trajectory is flagged with isLost before being collected, so the
                        // flag travels with it into plotTrajectories. The same flag drives the
                        // card borders below.
                        for (TrajectoryConfiguration trajectoryConfiguration : trajectoryConfigurations) {

                            final boolean isLost = isTopLost(trajectoryConfiguration.getConfiguration(), topMissed);
                            trajectoryConfiguration.getTrajectory().isLost = isLost;

                            trajectories.add(trajectoryConfiguration.getTrajectory());

                        }

                        shotInfoContainer.setVisibility(View.VISIBLE);

                        // Cards are filled only when exactly three configurations come back, in
                        // reverse order: element 2 goes to card 1 and element 0 to card 3. Any
                        // other count hides the cards but still plots every trajectory.
                        if (trajectoryConfigurations.size() == 3) {

                            if (trajectoryConfigurations.get(2) != null) {

                                shotInfoView.setVisibility(View.VISIBLE);
                                configurationTrajectory = trajectoryConfigurations.get(2).getConfiguration();
                                PerformanceAssistantUtils.setupShotInfoView(context, new ShotInfo(
                                        0, configurationTrajectory.direction, configurationTrajectory.degrees, configurationTrajectory.height, configurationTrajectory.length), shotInfoView, shotInfoTypeImageView, shotInfoDegreeTextView, shotInfoHeightTextView, shotInfoLengthTextView);

                                // A lost configuration gets the red border and a visible message.
                                // Otherwise the card gets the blue border and the message is set
                                // INVISIBLE, which keeps the card's height unchanged.
                                if (trajectoryConfigurations.get(2).getTrajectory().isLost) {
                                    topLostMessage.setVisibility(View.VISIBLE);
                                    shotInfoViewContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_red_border));

                                } else {
                                    topLostMessage.setVisibility(View.INVISIBLE);
                                    shotInfoViewContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_blue_border));

                                }

                            } else {
                                // A null element hides only this card's info view, and the other
                                // cards are still filled.
                                shotInfoView.setVisibility(View.INVISIBLE);

                            }

                            if (trajectoryConfigurations.get(1) != null) {

                                shotInfoView2.setVisibility(View.VISIBLE);

                                configurationTrajectory = trajectoryConfigurations.get(1).getConfiguration();
                                PerformanceAssistantUtils.setupShotInfoView(context, new ShotInfo(
                                        0, configurationTrajectory.direction, configurationTrajectory.degrees, configurationTrajectory.height, configurationTrajectory.length), shotInfoView2, shotInfoTypeImageView2, shotInfoDegreeTextView2, shotInfoHeightTextView2, shotInfoLengthTextView2);

                                if (trajectoryConfigurations.get(1).getTrajectory().isLost) {
                                    topLostMessage2.setVisibility(View.VISIBLE);
                                    shotInfoViewContainer2.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_red_border));

                                } else {
                                    topLostMessage2.setVisibility(View.INVISIBLE);
                                    shotInfoViewContainer2.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_blue_border));

                                }

                            } else {
                                shotInfoView2.setVisibility(View.INVISIBLE);

                            }

                            if (trajectoryConfigurations.get(0) != null) {

                                shotInfoView3.setVisibility(View.VISIBLE);

                                configurationTrajectory = trajectoryConfigurations.get(0).getConfiguration();
                                PerformanceAssistantUtils.setupShotInfoView(context, new ShotInfo(
                                        0, configurationTrajectory.direction, configurationTrajectory.degrees, configurationTrajectory.height, configurationTrajectory.length), shotInfoView3, shotInfoTypeImageView3, shotInfoDegreeTextView3, shotInfoHeightTextView3, shotInfoLengthTextView3);

                                if (trajectoryConfigurations.get(0).getTrajectory().isLost) {
                                    topLostMessage3.setVisibility(View.VISIBLE);
                                    shotInfoViewContainer3.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_red_border));

                                } else {
                                    topLostMessage3.setVisibility(View.INVISIBLE);
                                    shotInfoViewContainer3.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_blue_border));

                                }

                            } else {
                                shotInfoView3.setVisibility(View.INVISIBLE);

                            }


                        } else {

                            //Hide the shot info view
                            shotInfoContainer.setVisibility(View.INVISIBLE);

                        }

                        // Every returned trajectory is plotted, however many came back, and only
                        // then is the overlay hidden.
                        chartHandler.plotTrajectories(trajectories);

                        loadingChartOverlay.setVisibility(View.INVISIBLE); //Hide the loading dialog

                    }, e -> {

                        //Reset the chart
                        chart.setData(new LineData());
                        // On failure the chart is emptied and redrawn, and the cards are hidden,
                        // before the overlay is removed.
                        chart.invalidate();
                        shotInfoContainer.setVisibility(View.INVISIBLE);
                        loadingChartOverlay.setVisibility(View.INVISIBLE); //Hide the loading dialog

                    }));

        };

        // The starting picker values trigger the first request right after the dialog is shown.
        int currentTargetPickerValue = targetPicker.getValue();
        int currentBarrelPickerValue = barrelPicker.getValue();
        int currentPercentagePickerValue = percentagePicker.getValue();

        //Update the default visualization of the shot view
        updateShotInfoView.updateShotInfoView(currentTargetPickerValue, currentBarrelPickerValue, currentPercentagePickerValue);

        //Update the shot view based on the new barrel shot
        barrelPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateShotInfoView.updateShotInfoView(targetPicker.getValue(), newVal, percentagePicker.getValue()));

        //Update the shot view based on the new target
        targetPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateShotInfoView.updateShotInfoView(newVal, barrelPicker.getValue(), percentagePicker.getValue()));

        // Changing the limit issues a new request with the current schema and barrel.
        percentagePicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateShotInfoView.updateShotInfoView(targetPicker.getValue(), barrelPicker.getValue(), newVal));

    }

    /**
     * Universal-trap briefing: a schema picker and a limit picker, no barrel picker, and five info
     * cards.
     */
    private static void createSchemasBriefingDialogUnivTrench(Context context, int specialty, SchemaLocationsResponseModel schemas, List<TopMissedResponseModel> topMissed) {

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_schemes_briefing_univ_trench, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout);

        final AlertDialog alertDialog = builder.create();

        // Only two pickers are found here. The schema and limit fully determine each request.
        final NumberPicker targetPicker = layout.findViewById(R.id.schemePicker);
        final NumberPicker percentagePicker = layout.findViewById(R.id.percentagePicker);

        //Custom info container
        final View shotInfoContainer = layout.findViewById(R.id.shotInfoContainer);

        //Custom info view 1
        final View shotInfoViewContainer = layout.findViewById(R.id.shotInfoViewContainer1);
        final View shotInfoView = layout.findViewById(R.id.shotInfoView1);


        final ImageView shotInfoTypeImageView = layout.findViewById(R.id.shotInfoTypeImageView1);
        final TextView shotInfoDegreeTextView = layout.findViewById(R.id.shotInfoDegreeTextView1);
        final TextView shotInfoHeightTextView = layout.findViewById(R.id.shotInfoHeightTextView1);
        final TextView shotInfoLengthTextView = layout.findViewById(R.id.shotInfoLengthTextView1);
        final TextView topLostMessage = layout.findViewById(R.id.topLostMessage1);

        //Custom info view 2
        final View shotInfoViewContainer2 = layout.findViewById(R.id.shotInfoViewContainer2);
        final View shotInfoView2 = layout.findViewById(R.id.shotInfoView2);

        final ImageView shotInfoTypeImageView2 = layout.findViewById(R.id.shotInfoTypeImageView2);
        final TextView shotInfoDegreeTextView2 = layout.findViewById(R.id.shotInfoDegreeTextView2);
        final TextView shotInfoHeightTextView2 = layout.findViewById(R.id.shotInfoHeightTextView2);
        final TextView shotInfoLengthTextView2 = layout.findViewById(R.id.shotInfoLengthTextView2);
        final TextView topLostMessage2 = layout.findViewById(R.id.topLostMessage2);


        //Custom info view 3
        final View shotInfoViewContainer3 = layout.findViewById(R.id.shotInfoViewContainer3);
        final View shotInfoView3 = layout.findViewById(R.id.shotInfoView3);

        final ImageView shotInfoTypeImageView3 = layout.findViewById(R.id.shotInfoTypeImageView3);
        final TextView shotInfoDegreeTextView3 = layout.findViewById(R.id.shotInfoDegreeTextView3);
        final TextView shotInfoHeightTextView3 = layout.findViewById(R.id.shotInfoHeightTextView3);
        final TextView shotInfoLengthTextView3 = layout.findViewById(R.id.shotInfoLengthTextView3);
        final TextView topLostMessage3 = layout.findViewById(R.id.topLostMessage3);

        //Custom info view 4
        final View shotInfoViewContainer4 = layout.findViewById(R.id.shotInfoViewContainer4);
        final View shotInfoView4 = layout.findViewById(R.id.shotInfoView4);

        final ImageView shotInfoTypeImageView4 = layout.findViewById(R.id.shotInfoTypeImageView4);
        final TextView shotInfoDegreeTextView4 = layout.findViewById(R.id.shotInfoDegreeTextView4);
        final TextView shotInfoHeightTextView4 = layout.findViewById(R.id.shotInfoHeightTextView4);
        final TextView shotInfoLengthTextView4 = layout.findViewById(R.id.shotInfoLengthTextView4);
        final TextView topLostMessage4 = layout.findViewById(R.id.topLostMessage4);


        //Custom info view 5
        final View shotInfoViewContainer5 = layout.findViewById(R.id.shotInfoViewContainer5);
        final View shotInfoView5 = layout.findViewById(R.id.shotInfoView5);

        final ImageView shotInfoTypeImageView5 = layout.findViewById(R.id.shotInfoTypeImageView5);
        final TextView shotInfoDegreeTextView5 = layout.findViewById(R.id.shotInfoDegreeTextView5);
        final TextView shotInfoHeightTextView5 = layout.findViewById(R.id.shotInfoHeightTextView5);
        final TextView shotInfoLengthTextView5 = layout.findViewById(R.id.shotInfoLengthTextView5);
        final TextView topLostMessage5 = layout.findViewById(R.id.topLostMessage5);

        //Trajectory chart
        final LineChart chart = layout.findViewById(R.id.chart);
        final View loadingChartOverlay = layout.findViewById(R.id.loadingChartOverlay);

        //<schema,schemaKey>
        HashMap<Integer, String> schemaMap = new HashMap<>();

        for (SchemaLocationsResponseModel.SchemaLocation location : schemas.getResponse().getSchemaLocations()) {

            schemaMap.put(location.getSchema(), location.getSchemaKey());

        }

        //Get an array of the number of the target to show in the numberpicker
        Integer[] arrayTargets = schemaMap.keySet().toArray(new Integer[0]);

        Arrays.sort(arrayTargets);

        String[] values = new String[arrayTargets.length];

        //Use the schema keys as displayed values for the target picker
        for (int i = 0; i < values.length; i++) {

            values[i] = schemaMap.get(arrayTargets[i]);

        }

        //NOTE: These values are shown in the percentage picker
        String[] percentageValues = context.getResources().getStringArray(R.array.trajectory_limits);

        //NOTE: These values are sent to the server
        String[] percentageValuesForServer = context.getResources().getStringArray(R.array.trajectory_limit_values);

        int percentageValuesLength = percentageValues.length;

        String defaultLimitPercentageForServer = Session.getInstance(context).getTrajectoryLimit();

        //The percentage value that should be set by default on the percentage picker
        int defaultPercentageValue = 0;

        for (int i = 0; i < percentageValuesLength; i++) {

            if (defaultLimitPercentageForServer.equals(percentageValuesForServer[i])) {

                defaultPercentageValue = i;

            }

        }

        //The percentage picker
        percentagePicker.setMinValue(0);
        percentagePicker.setMaxValue(percentageValuesLength - 1);
        percentagePicker.setDisplayedValues(percentageValues);
        percentagePicker.setWrapSelectorWheel(false);
        percentagePicker.setValue(defaultPercentageValue);


        //The target picker
        targetPicker.setMinValue(0);
        targetPicker.setMaxValue(values.length - 1);
        targetPicker.setDisplayedValues(values);
        targetPicker.setWrapSelectorWheel(false);

        final PerspectiveTrajectorySeenFromBehindChart chartHandler = new PerspectiveTrajectorySeenFromBehindChart(chart);

        alertDialog.setTitle(R.string.schemes_briefing);

        alertDialog.show();

        final SerialDisposable trajectoryRequest = new SerialDisposable();

        // The schema comes from targetPickerValue and the limit from the percentage picker's
        // current value.
        EditShotConfigurationDialogUtils updateShotInfoView = (targetPickerValue, machinePickerValue, percentagePickerValue) -> {

            final int rightSchemaNumber = arrayTargets[targetPickerValue];

            final float percentage = Float.parseFloat(percentageValuesForServer[percentagePicker.getValue()]);

            loadingChartOverlay.setVisibility(View.VISIBLE); //Show the loading dialog

            // The barrel is sent as 0, because this layout has no barrel picker.
            trajectoryRequest.set(BerettaAPI.getInstance(context).getTrajectoryForSchemesBriefing(specialty, rightSchemaNumber, 0, percentage)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(trajectoryResponse -> {

                        List<TrajectoryConfiguration> trajectoryConfigurations = trajectoryResponse.getResponse().getConfigurations();
                        Configuration configurationTrajectory = null;
                        List<Trajectories> trajectories = new ArrayList<>();

                        for (TrajectoryConfiguration trajectoryConfiguration : trajectoryConfigurations) {

                            final boolean isLost = isTopLost(trajectoryConfiguration.getConfiguration(), topMissed);
                            trajectoryConfiguration.getTrajectory().isLost = isLost;

                            trajectories.add(trajectoryConfiguration.getTrajectory());

                        }

                        shotInfoContainer.setVisibility(View.VISIBLE);

                        // Five cards are filled only for exactly five configurations, again in
                        // reverse: element 4 goes to card 1 and element 0 to card 5. Any other
                        // count hides them all.
                        if (trajectoryConfigurations.size() == 5) {


                            if (trajectoryConfigurations.get(4) != null) {

                                shotInfoView.setVisibility(View.VISIBLE);
                                configurationTrajectory = trajectoryConfigurations.get(4).getConfiguration();
                                PerformanceAssistantUtils.setupShotInfoView(context, new ShotInfo(
                                        0, configurationTrajectory.direction, configurationTrajectory.degrees, configurationTrajectory.height, configurationTrajectory.length), shotInfoView, shotInfoTypeImageView, shotInfoDegreeTextView, shotInfoHeightTextView, shotInfoLengthTextView);

                                if (trajectoryConfigurations.get(4).getTrajectory().isLost) {
                                    topLostMessage.setVisibility(View.VISIBLE);
                                    shotInfoViewContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_red_border));

                                } else {
                                    topLostMessage.setVisibility(View.INVISIBLE);
                                    shotInfoViewContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_blue_border));

                                }

                            } else {

                                shotInfoView.setVisibility(View.INVISIBLE);

                            }

                            // Element 3 fills card 2, with the same red-or-blue border rule.
                            if (trajectoryConfigurations.get(3) != null) {

                                shotInfoView2.setVisibility(View.VISIBLE);

                                configurationTrajectory = trajectoryConfigurations.get(3).getConfiguration();
                                PerformanceAssistantUtils.setupShotInfoView(context, new ShotInfo(
                                        0, configurationTrajectory.direction, configurationTrajectory.degrees, configurationTrajectory.height, configurationTrajectory.length), shotInfoView2, shotInfoTypeImageView2, shotInfoDegreeTextView2, shotInfoHeightTextView2, shotInfoLengthTextView2);

                                if (trajectoryConfigurations.get(3).getTrajectory().isLost) {
                                    topLostMessage2.setVisibility(View.VISIBLE);
                                    shotInfoViewContainer2.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_red_border));

                                } else {
                                    topLostMessage2.setVisibility(View.INVISIBLE);
                                    shotInfoViewContainer2.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_blue_border));

                                }

                            } else {

                                shotInfoView2.setVisibility(View.INVISIBLE);

                            }


                            if (trajectoryConfigurations.get(2) != null) {

                                shotInfoView3.setVisibility(View.VISIBLE);

                                configurationTrajectory = trajectoryConfigurations.get(2).getConfiguration();
                                PerformanceAssistantUtils.setupShotInfoView(context, new ShotInfo(
                                        0, configurationTrajectory.direction, configurationTrajectory.degrees, configurationTrajectory.height, configurationTrajectory.length), shotInfoView3, shotInfoTypeImageView3, shotInfoDegreeTextView3, shotInfoHeightTextView3, shotInfoLengthTextView3);

                                if (trajectoryConfigurations.get(2).getTrajectory().isLost) {
                                    topLostMessage3.setVisibility(View.VISIBLE);
                                    shotInfoViewContainer3.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_red_border));

                                } else {
                                    topLostMessage3.setVisibility(View.INVISIBLE);
                                    shotInfoViewContainer3.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_blue_border));

                                }

                            } else {

                                shotInfoView3.setVisibility(View.INVISIBLE);

                            }


                            if (trajectoryConfigurations.get(1) != null) {

                                shotInfoView4.setVisibility(View.VISIBLE);

                                configurationTrajectory = trajectoryConfigurations.get(1).getConfiguration();
                                PerformanceAssistantUtils.setupShotInfoView(context, new ShotInfo(
                                        0, configurationTrajectory.direction, configurationTrajectory.degrees, configurationTrajectory.height, configurationTrajectory.length), shotInfoView4, shotInfoTypeImageView4, shotInfoDegreeTextView4, shotInfoHeightTextView4, shotInfoLengthTextView4);

                                if (trajectoryConfigurations.get(1).getTrajectory().isLost) {
                                    topLostMessage4.setVisibility(View.VISIBLE);
                                    shotInfoViewContainer4.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_red_border));

                                } else {
                                    topLostMessage4.setVisibility(View.INVISIBLE);
                                    shotInfoViewContainer4.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_blue_border));

                                }

                            } else {
                                shotInfoView4.setVisibility(View.INVISIBLE);

                            }


                            // Element 0 fills the last card.
                            if (trajectoryConfigurations.get(0) != null) {

                                shotInfoView5.setVisibility(View.VISIBLE);

                                configurationTrajectory = trajectoryConfigurations.get(0).getConfiguration();

                                PerformanceAssistantUtils.setupShotInfoView(context, new ShotInfo(
                                        0, configurationTrajectory.direction, configurationTrajectory.degrees, configurationTrajectory.height, configurationTrajectory.length), shotInfoView5, shotInfoTypeImageView5, shotInfoDegreeTextView5, shotInfoHeightTextView5, shotInfoLengthTextView5);

                                if (trajectoryConfigurations.get(0).getTrajectory().isLost) {
                                    topLostMessage5.setVisibility(View.VISIBLE);
                                    shotInfoViewContainer5.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_red_border));

                                } else {
                                    topLostMessage5.setVisibility(View.INVISIBLE);
                                    shotInfoViewContainer5.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_blue_border));

                                }

                            } else {

                                shotInfoView5.setVisibility(View.INVISIBLE);

                            }
                        } else {

                            //Hide the shot info view
                            shotInfoContainer.setVisibility(View.INVISIBLE);

                        }

                        chartHandler.plotTrajectories(trajectories);

                        loadingChartOverlay.setVisibility(View.INVISIBLE); //Hide the loading dialog

                    }, e -> {

                        //Reset the chart
                        chart.setData(new LineData());
                        chart.invalidate();
                        shotInfoContainer.setVisibility(View.INVISIBLE);
                        loadingChartOverlay.setVisibility(View.INVISIBLE); //Hide the loading dialog

                    }));

        };

        int currentTargetPickerValue = targetPicker.getValue();
        // The middle argument stays 0 here and in both listeners, since this dialog has neither a
        // machine picker nor a barrel picker.
        int currentMachinePickerValue = 0;
        int currentPercentagePickerValue = percentagePicker.getValue();

        //Update the default visualization of the shot view
        updateShotInfoView.updateShotInfoView(currentTargetPickerValue, currentMachinePickerValue, currentPercentagePickerValue);

        //Update the shot view based on the new target
        targetPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateShotInfoView.updateShotInfoView(newVal, 0, percentagePicker.getValue()));

        // Changing the limit requests again for the currently selected schema.
        percentagePicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateShotInfoView.updateShotInfoView(targetPicker.getValue(), 0, newVal));

    }

    /**
     * Checks whether a configuration equals any topMissed entry on four fields: degrees, direction
     * against the entry's type, height and length. topMissed must not be null, since it is
     * iterated directly.
     */
    private static boolean isTopLost(Configuration configuration, List<TopMissedResponseModel> topMissedResponseModels) {

        for (TopMissedResponseModel topMissedResponseModel : topMissedResponseModels) {

            // Every field must be non-null on the configuration and equal to the entry's value, so
            // a null field never matches. The first matching entry returns true at once.
            if (configuration.degrees != null && configuration.degrees.equals(topMissedResponseModel.getDegree()) &&
                    configuration.direction != null && configuration.direction.equals(topMissedResponseModel.getType()) &&
                    configuration.height != null && configuration.height.equals(topMissedResponseModel.getHeight()) &&
                    configuration.length != null && configuration.length.equals(topMissedResponseModel.getLength())) {
                return true;

            }

        }

        // An empty topMissed list, or one with no full match, leaves the configuration unflagged.
        return false;

    }

    /**
     * Callback for the configuration pickers. It is called only when the Select button finds a
     * configuration.
     */
    public interface OnSelectShotConfigurationClick {

        /**
         * Receives the chosen ShotInfo, whose position is 0, and the dialog, which has already
         * been dismissed when this is called.
         */
        void onSelectShotConfigurationClick(ShotInfo shotInfo, AlertDialog alertDialog);
    }

    /**
     * Functional interface implemented as a lambda by the four picker dialogs. The three integers
     * depend on the dialog: schema index, barrel or key number, and machine index in the
     * configuration pickers, or schema index, barrel or 0, and percentage index in the briefings.
     */
    public interface EditShotConfigurationDialogUtils {

        /**
         * Called once at setup and again from each picker's value-change listener. Every call
         * rebuilds the info views and chart request from scratch.
         */
        void updateShotInfoView(Integer targetPickerValue, Integer barrelPickerValue, Integer machinePickerValue);

    }

}
