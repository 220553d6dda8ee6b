/*
 * Drives the account screen: it loads the user's profile, categories, cards and tags from the
 * backend, fills the form, and on save sends back a copy of the loaded profile in which only the
 * fields the user changed are replaced. A snapshot of the form values is taken right after each
 * load. It is compared with the live form on each edit to show or hide the save button, and the
 * same comparison guards back and drawer navigation with a save-or-discard dialog. When GestGare
 * session import is enabled, empty name, surname, fitav code or category fields raise warning
 * dialogs, each shown once until the field is filled again. Side actions cover profile image
 * upload or removal, password change, e-mail and number association, and discount code activation.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tooltip.Tooltip;
import com.yalantis.ucrop.util.FileUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.CardAdapter;
import eu.jalvirix.hiengage.beretta.adapter.SpinnerAdapter;
import eu.jalvirix.hiengage.beretta.adapter.TagAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.Card;
import eu.jalvirix.hiengage.beretta.models.Shooter;
import eu.jalvirix.hiengage.beretta.models.UserHeight;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.AccountInfoModel;
import eu.jalvirix.hiengage.beretta.network.BasicResponseModel;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.GetCategoriesResponseModel;
import eu.jalvirix.hiengage.beretta.network.StatusCodeManager;
import eu.jalvirix.hiengage.beretta.ui.OnTouchOutsideViewListener;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;
import eu.jalvirix.hiengage.beretta.utils.UnitConverter;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

/**
 * Extends the drawer activity; its navigation and back handling wrap the parent's with an
 * unsaved-changes check.
 */
public class AccountActivity extends AbstractDrawerActivity {

    /**
     * Request code shared by the camera and gallery launches; onActivityResult matches it to pick
     * up the chosen image.
     */
    public static final int REQUEST_IMAGE = 100;
    /**
     * Floating button that saves the form; it is shown only while the form differs from the loaded
     * snapshot, and touches on it are excluded from outside-touch detection.
     */
    @BindView(R.id.fab)
    FloatingActionButton confirmButton;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.birthPlaceEditText)
    EditText birthPlaceEditText;
    @BindView(R.id.addressEditText)
    EditText addressEditText;
    @BindView(R.id.capEditText)
    EditText capEditText;
    @BindView(R.id.cityEditText)
    EditText cityEditText;
    @BindView(R.id.nationEditText)
    EditText nationEditText;
    @BindView(R.id.nameEditText)
    EditText nameEditText;
    @BindView(R.id.surnameEditText)
    EditText surnameEditText;
    @BindView(R.id.phoneEditText)
    EditText phoneEditText;
    @BindView(R.id.emailEditText)
    EditText emailEditText;
    @BindView(R.id.emailLayout)
    TextInputLayout textInputEmail;
    @BindView(R.id.phoneLayout)
    TextInputLayout textInputPhone;
    @BindView(R.id.licenseNumberEditText)
    EditText licenseNumberEditText;
    @BindView(R.id.provinceEditText)
    EditText provinceEditText;
    @BindView(R.id.birthEditText)
    EditText birthEditText;
    @BindView(R.id.birthLayout)
    TextInputLayout birthInput;
    @BindView(R.id.licenseExpirationEditText)
    EditText licenseExpirationEditText;
    @BindView(R.id.fitavEditText)
    EditText fitavEditText;
    @BindView(R.id.resetPasswordButton)
    Button resetPasswordButton;
    @BindView(R.id.associateEmail)
    RelativeLayout associateEmail;
    @BindView(R.id.associateNumber)
    RelativeLayout associateNumber;
    @BindView(R.id.discountCodeEditText)
    EditText discountCodeHintEditText;
    @BindView(R.id.discountCodeButtonLayout)
    RelativeLayout discountCodeButtonLayout;
    @BindView(R.id.discountCodeLayout)
    RelativeLayout discountCodeLayout;
    @BindView(R.id.settingsParent)
    RelativeLayout settingsParent;
    @BindView(R.id.logoutParent)
    RelativeLayout logoutParent;
    @BindView(R.id.sexSpinner)
    Spinner sexSpinner;
    @BindView(R.id.handSpinner)
    Spinner handSpinner;
    @BindView(R.id.sizeSpinner)
    Spinner sizeSpinner;
    @BindView(R.id.categorySpinner)
    Spinner categorySpinner;
    @BindView(R.id.weightEditText)
    EditText weightEditText;
    @BindView(R.id.heightEditText)
    EditText heightEditText;
    @BindView(R.id.weightLayout)
    TextInputLayout weightLayout;
    @BindView(R.id.heightLayout)
    TextInputLayout heightLayout;
    @BindView(R.id.shoesEditText)
    EditText shoesEditText;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.cardRecyclerView)
    RecyclerView cardRecyclerView;
    @BindView(R.id.tagRecyclerView)
    RecyclerView tagRecyclerView;
    @BindView(R.id.cardCardView)
    CardView cardCardView;
    @BindView(R.id.cardHelpButton)
    ImageView cardHelpButton;
    @BindView(R.id.cardEmptyContainer)
    RelativeLayout cardEmptyView;
    @BindView(R.id.profile_image)
    CircleImageView circleImageView;
    @BindView(R.id.sexLabel)
    TextView sexLabel;
    @BindView(R.id.handLabel)
    TextView handLabel;
    @BindView(R.id.sizeLabel)
    TextView sizeLabel;
    @BindView(R.id.categoryLabel)
    TextView categoryLabel;
    /**
     * Shooter from the last load; createEditedShooter copies it and the missing-field dialogs
     * restore values from it, so it must be loaded before those run.
     */
    Shooter userBackEnd;
    /**
     * Outside-touch listeners keyed by view; setOnTouchOutsideViewListener keeps only the first
     * listener for each view.
     */
    private HashMap<View, OnTouchOutsideViewListener> listeners = new HashMap<>();
    /**
     * Holds only the most recent Rx subscription; each new request assigns over it, so onPause can
     * cancel only the latest one.
     */
    private Disposable disposable;
    /**
     * Set when onPause cancels a load that was still in flight, so onResume starts it again.
     */
    private boolean reloadOnResume;
    /**
     * Raw map from view to value (String text for edit texts, Integer position for spinners)
     * captured after a load. It stays null until the first load finishes, which keeps the save
     * button hidden and leaves navigation unguarded.
     */
    private HashMap originalValuesUI;
    Session session;
    BerettaAPI berettaAPI;
    /**
     * List given to CardAdapter at setup; checkForEmptyCardsList reads its size to choose between
     * the list and the empty placeholder.
     */
    private LinkedList<Card> cards = new LinkedList<>();
    private LinkedList<Card> tags = new LinkedList<>();
    /**
     * Set by the date picker, or nulled on Clear or when the backend has no date;
     * createEditedShooter sends its time when the birth text changed.
     */
    private Calendar myBirthDayCal;
    private Calendar licenseExpirationCal;
    private UnitConverter unitConverter;
    private CardAdapter cardAdapter;
    private TagAdapter tagAdapter;
    /**
     * Backs the category spinner adapter directly: index 0 holds the placeholder category string
     * and the real names follow, so spinner position i maps to element i.
     */
    private ArrayList<String> categoriesSourceList = new ArrayList<>();

    /**
     * Each flag stops its missing-field dialog from repeating; it is set when the dialog shows and
     * cleared when the field is filled again.
     */
    private boolean gestGareMissingNameDialogAlreadyShown = false;
    private boolean gestGareMissingSurnameDialogAlreadyShown = false;
    private boolean gestGareMissingFitavDialogAlreadyShown = false;
    private boolean gestGareMissingCategoryDialogAlreadyShown = false;

    boolean associatingNumber = false;

    //activity lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: ButterKnife.bind must precede any view access, unitConverter must be set
        // before setupHeightView and the unit hints in setupEditTexts, and berettaAPI before the
        // spinners (which may fetch categories) and the initial load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        toolbarTitle.setText(getString(R.string.account));
        AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.ACCOUNT);
        unitConverter = UnitConverter.getInstance();
        //this avoids top scrolling after screen load
        tagRecyclerView.setNestedScrollingEnabled(false);
        cardRecyclerView.setNestedScrollingEnabled(false);
        berettaAPI = BerettaAPI.getInstance(this);
        setupSwipeRefresh();
        setupHeightView();
        setupCardRecyclerView(cards);
        setupTagRecyclerView(tags);
        session = Session.getInstance(this);
        setupEditTexts();
        ImagePickerActivity.clearCache(this);
        setupSpinners();
        // Starts the combined account and categories load that fills the form and takes the
        // change-detection snapshot.
        getDataFromBackend();
    }

    @OnClick(R.id.cardHelpButton)
    void onClickCardHelp() {
        // Tooltip anchored above the help icon, dismissed by tapping it or by cancelling outside
        // it.
        new Tooltip.Builder(cardHelpButton)
                .setText(getString(R.string.no_cards_explanation))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(10f)
                .setGravity(Gravity.TOP)
                .setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .show();

    }

    @OnClick(R.id.profile_image)
    void onClickProfileImage() {
        // Camera and storage permission must both be granted before the picker opens; if either is
        // denied the tap does nothing.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            showImagePickerOptions();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the system request without showing any rationale to the user.
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    @Override
    protected void onPause() {
        // Cancelling an in-flight request stops its callbacks from touching views while paused;
        // since the cancelled result is lost, the flag makes onResume start the load again.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            reloadOnResume = true;
        }
        super.onPause();
    }

    /**
     * Builds the card list once, with a vertical layout and row dividers; later data arrives only
     * through cardAdapter.updateData.
     */
    private void setupCardRecyclerView(LinkedList<Card> cards) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cardRecyclerView.setLayoutManager(layoutManager);
        cardAdapter = new CardAdapter(cards);
        cardRecyclerView.setAdapter(cardAdapter);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        cardRecyclerView.setHasFixedSize(true);
        // row layout divider
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(cardRecyclerView.getContext(),
                ((LinearLayoutManager) layoutManager).getOrientation());
        cardRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Same setup as the card list, for tags.
     */
    private void setupTagRecyclerView(LinkedList<Card> tags) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tagRecyclerView.setLayoutManager(layoutManager);
        tagAdapter = new TagAdapter(tags);
        tagRecyclerView.setAdapter(tagAdapter);
        tagRecyclerView.setHasFixedSize(true);
        // row layout divider
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(tagRecyclerView.getContext(),
                ((LinearLayoutManager) layoutManager).getOrientation());
        tagRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Hands the new list to the adapter on the UI thread, then refreshes the empty state; that
     * check reads the cards field, not the list passed in here.
     */
    private void setCardRecyclerViewData(LinkedList<Card> cards) {
        runOnUiThread(() -> {
            this.cardAdapter.updateData(cards);
            checkForEmptyCardsList();
        });
    }

    /**
     * Tags have no empty-state view, so only the adapter is updated.
     */
    private void setTagRecyclerViewData(LinkedList<Card> tags) {
        runOnUiThread(() ->
                this.tagAdapter.updateData(tags)
        );
    }

    //spinner per la selezione del sesso
    private void setupSexSpinner() {
        // Entries follow the iteration order of sexMap.values(). showUserInfoOnUI selects a
        // position from GenericUtils.getMapItemPosition, and createEditedShooter maps the shown
        // text back with getKeyByValue, so all three depend on that same map.
        ArrayList<String> spinnerArray = new ArrayList<>(GenericUtils.sexMap.values());
        SpinnerAdapter sexSpinnerArrayAdapter = new SpinnerAdapter(this,
                R.layout.spinner_item, spinnerArray);
        sexSpinnerArrayAdapter.setFooterEnabled(false);
        sexSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sexSpinner.setAdapter(sexSpinnerArrayAdapter);
        sexSpinner.setSelected(false);
        // Starts on position 0 without animation; the snapshot later records whatever position
        // showUserInfoOnUI sets after a load.
        sexSpinner.setSelection(0, false);

        sexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each selection updates the label for position i and recomputes whether the form
                // differs from the snapshot.
                GenericUtils.updateSpinnerLabel(sexLabel, i);
                checkInfoChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setupHandSpinner() {
        // Same setup as the sex spinner, driven by favHandMap.
        ArrayList<String> spinnerArray = new ArrayList<>(GenericUtils.favHandMap.values());
        SpinnerAdapter handSpinnerArrayAdapter = new SpinnerAdapter(this,
                R.layout.spinner_item, spinnerArray);
        handSpinnerArrayAdapter.setFooterEnabled(false);
        handSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        handSpinner.setAdapter(handSpinnerArrayAdapter);
        handSpinner.setSelected(false);
        handSpinner.setSelection(0, false);

        handSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                GenericUtils.updateSpinnerLabel(handLabel, i);
                checkInfoChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setupSizeSpinner() {
        ArrayList<String> spinnerArray = new ArrayList<>(GenericUtils.sizeMap.values());

        SpinnerAdapter handSpinnerArrayAdapter = new SpinnerAdapter(this,
                R.layout.spinner_item, spinnerArray);
        handSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        handSpinnerArrayAdapter.setFooterEnabled(false);
        sizeSpinner.setAdapter(handSpinnerArrayAdapter);
        sizeSpinner.setSelected(false);
        sizeSpinner.setSelection(0, false);

        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                GenericUtils.updateSpinnerLabel(sizeLabel, i);
                checkInfoChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Two paths. If RuntimeStorageManager already holds categories, it fills the shared list and
     * wires the spinner. Otherwise it fetches them, sorts them, stores their names and calls
     * itself again so the first path runs.
     */
    private void setupCategorySpinner() {
        List<String> spinnerArray = RuntimeStorageManager.getInstance().getCategories();

        // The adapter wraps categoriesSourceList itself, so the clear and refill below change what
        // it shows without creating a new list.
        SpinnerAdapter handSpinnerArrayAdapter = new SpinnerAdapter(this,
                R.layout.spinner_item, categoriesSourceList);
        handSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        handSpinnerArrayAdapter.setFooterEnabled(false);

        // The placeholder goes first so that position 0 means no category; selectSpinnerCategory
        // and the missing-category checks rely on that.
        categoriesSourceList.clear();
        categoriesSourceList.add(getString(R.string.category));

        if (spinnerArray != null) {
            categoriesSourceList.addAll(spinnerArray);
            categorySpinner.setAdapter(handSpinnerArrayAdapter);
            categorySpinner.setSelected(false);
            categorySpinner.setSelection(0, false);
            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    checkInfoChanged();
                    // Leaving position 0 re-arms the missing-category dialog; returning to 0 lets
                    // showMissingDialogs decide whether to warn.
                    if (categorySpinner.getSelectedItemPosition() != 0) {
                        gestGareMissingCategoryDialogAlreadyShown = false;
                    } else {
                        showMissingDialogs();
                    }

                    GenericUtils.updateSpinnerLabel(categoryLabel, i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {

            // Stored in disposable so onPause can cancel it while it is still the latest request;
            // the load started afterwards in onCreate assigns over it.
            disposable = berettaAPI.getCategories()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getCategoriesResponseModel -> {

                        // A cached response still fills the spinner; the snackbar only warns with
                        // the internet error message.
                        if (getCategoriesResponseModel.cached) {
                            MessageUtils.showSnackBar(AccountActivity.this, coordinatorLayout,
                                    getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                        }

                        ArrayList<String> categories = new ArrayList<>();

                        // Sorted in place by the category model's own ordering before the names
                        // are copied, so the spinner and the stored list share that order.
                        Collections.sort(getCategoriesResponseModel.response.categories);
                        for (GetCategoriesResponseModel.Response.CategoryResponseModel category : getCategoriesResponseModel.response.categories) {
                            categories.add(category.name);
                        }
                        RuntimeStorageManager.getInstance().setCategories(categories);
                        // Runs again so that, with getCategories now returning the stored names,
                        // the first branch wires the spinner.
                        setupCategorySpinner();

                    }, e -> {
                        // On failure the spinner gets no adapter here and only a server-error
                        // snackbar is shown.
                        setRefreshing(false);
                        MessageUtils.showSnackBar(AccountActivity.this, coordinatorLayout,
                                getString(R.string.error_server), Snackbar.LENGTH_LONG);
                    });
        }
    }

    private void setupSpinners() {
        setupSexSpinner();
        setupHandSpinner();
        setupSizeSpinner();
        setupCategorySpinner();
    }

    /**
     * Asks the backend to drop the profile image. On success it zeroes the session's header update
     * time and reloads everything, so the image view is refreshed from the new account data rather
     * than cleared locally.
     */
    private void removeUserImage() {
        berettaAPI.removeUserProfileImage(new BerettaAPI.ResponseCallback<Boolean>() {
            @Override
            public void onResponse(Call call, Boolean model) {
                setRefreshing(false);
                session.setLastHeaderUpdateMillis(0);
                getDataFromBackend();

            }

            @Override
            public void onAuthError(Call call) {
                setRefreshing(false);
                // An auth error ends the session through Session.requestLogout instead of showing
                // a message; the other callbacks in this class do the same.
                session.requestLogout(AccountActivity.this);
            }

            @Override
            public void onError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(AccountActivity.this, coordinatorLayout,
                        getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(AccountActivity.this, coordinatorLayout,
                        getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * Registers change tracking, outside-touch focus clearing and keyboard handling on each listed
     * free-text field. The two date fields are not listed; they get click handlers that open
     * pickers below.
     */
    private void setupEditTexts() {
        EditText[] editTexts = {
                nameEditText,
                surnameEditText,
                fitavEditText,
                nationEditText,
                cityEditText,
                addressEditText,
                birthPlaceEditText,
                shoesEditText,
                weightEditText,
                heightEditText,
                provinceEditText,
                capEditText,
                licenseNumberEditText};
        for (EditText editText : editTexts) {
            confEditText(editText);
        }

        // Hints carry the unit symbol that UnitConverter chooses for this context.
        heightLayout.setHint(getString(R.string.hint_height, unitConverter.getUserHeightSymbol(this)));
        weightLayout.setHint(getString(R.string.hint_weight, unitConverter.getUserWeightSymbol(this)));
        // Builds a local-time calendar for the picked day at 08:00:00.000, so the stored instant
        // depends only on the chosen date; month is the picker's zero-based value, which matches
        // Calendar.MONTH.
        final DatePickerDialog.OnDateSetListener myDateListener = (view, year, month, day) -> {
            myBirthDayCal = new GregorianCalendar(TimeZone.getDefault());
            myBirthDayCal.set(Calendar.YEAR, year);
            myBirthDayCal.set(Calendar.MONTH, month);
            myBirthDayCal.set(Calendar.DAY_OF_MONTH, day);
            myBirthDayCal.set(Calendar.HOUR_OF_DAY, 8);
            myBirthDayCal.set(Calendar.MINUTE, 0);
            myBirthDayCal.set(Calendar.SECOND, 0);
            myBirthDayCal.set(Calendar.MILLISECOND, 0);

            birthEditText.setText(GenericUtils.getStandardDateFormat(myBirthDayCal.getTime()));
            checkInfoChanged();
        };

        // Same as the birth listener, but writes the license expiration calendar and field.
        final DatePickerDialog.OnDateSetListener myLicenseDateListener = (view, year, month, day) -> {
            licenseExpirationCal = new GregorianCalendar(TimeZone.getDefault());
            licenseExpirationCal.set(Calendar.YEAR, year);
            licenseExpirationCal.set(Calendar.MONTH, month);
            licenseExpirationCal.set(Calendar.DAY_OF_MONTH, day);
            licenseExpirationCal.set(Calendar.HOUR_OF_DAY, 8);
            licenseExpirationCal.set(Calendar.MINUTE, 0);
            licenseExpirationCal.set(Calendar.SECOND, 0);
            licenseExpirationCal.set(Calendar.MILLISECOND, 0);

            licenseExpirationEditText.setText(GenericUtils.getStandardDateFormat(licenseExpirationCal.getTime()));
            checkInfoChanged();
        };

        licenseExpirationEditText.setOnClickListener(view -> {
            // The picker opens on the current selection, or on today when none is set.
            Calendar calendar = licenseExpirationCal;
            if (calendar == null) {
                calendar = new GregorianCalendar(TimeZone.getDefault());
            }
            DatePickerDialog datePicker = new DatePickerDialog(AccountActivity.this,
                    R.style.DialogTheme,
                    myLicenseDateListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            // The neutral Clear button nulls the calendar and empties the text;
            // createEditedShooter then sends a null date if the text differs from the snapshot.
            datePicker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear), (dialogInterface, i) -> {
                licenseExpirationCal = null;
                licenseExpirationEditText.setText("");
                checkInfoChanged();
            });
            datePicker.show();
        });

        birthEditText.setOnClickListener(view -> {
            Calendar calendar1 = myBirthDayCal;
            if (calendar1 == null) {
                calendar1 = new GregorianCalendar(TimeZone.getDefault());
            }
            DatePickerDialog datePicker = new DatePickerDialog(AccountActivity.this,
                    R.style.DialogTheme,
                    myDateListener,
                    calendar1.get(Calendar.YEAR),
                    calendar1.get(Calendar.MONTH),
                    calendar1.get(Calendar.DAY_OF_MONTH));
            // The birth date cannot be later than the current moment; the license picker sets no
            // limit.
            datePicker.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            datePicker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear), (dialogInterface, i) -> {
                myBirthDayCal = null;
                birthEditText.setText("");
                checkInfoChanged();
            });
            datePicker.show();
        });
    }

    /**
     * Order matters: the form is filled, then snapshotted, then compared, so a fresh load leaves
     * the save button hidden. This runs on the main thread, so the runOnUiThread body in
     * showUserInfoOnUI executes at once, before the snapshot is taken.
     */
    private void manageAccountInfoModel(AccountInfoModel data) {
        userBackEnd = data.getResponse().getUser();
        showDiscountCode(data.getResponse().getDiscountCode());
        showUserInfoOnUI(userBackEnd);
        saveOriginalUIValues();
        checkInfoChanged();
        // A null list leaves the previous cards or tags in place; otherwise a copy is passed on to
        // the adapter.
        if (data.getResponse().getCards() != null) {
            setCardRecyclerViewData(new LinkedList<>(data.getResponse().getCards()));
        }
        if (data.getResponse().getTags() != null) {
            setTagRecyclerViewData(new LinkedList<>(data.getResponse().getTags()));
        }
    }

    /**
     * Linear search of the shared list by exact text; null or an unknown name selects the
     * placeholder. Example: with the list [placeholder, A, B] and realCategory B, position 2 is
     * selected.
     */
    private void selectSpinnerCategory(String realCategory) {
        if (realCategory == null) {
            categorySpinner.setSelection(0);
            return;
        }

        for (int i = 0; i < categoriesSourceList.size(); i++) {
            if (categoriesSourceList.get(i).equals(realCategory)) {
                categorySpinner.setSelection(i);
                return;
            }
        }
        //not found
        categorySpinner.setSelection(0);
    }

    /**
     * Runs the account and categories requests in parallel and zips them, so the form updates only
     * when both succeed. If either fails, the single error handler logs out on AuthException, or
     * shows the internet or server message.
     */
    private void getDataFromBackend() {
        setRefreshing(true);
        Observable<AccountInfoModel> getAccountObservable = berettaAPI.getAccountDataRxJava()
                .subscribeOn(Schedulers.newThread())
                .toObservable();
        Observable<GetCategoriesResponseModel> getCategoriesObservable = berettaAPI.getCategories()
                .subscribeOn(Schedulers.newThread())
                .toObservable();

        disposable = Observable.zip(
                getAccountObservable.subscribeOn(Schedulers.io()),
                getCategoriesObservable.subscribeOn(Schedulers.io()),
                (accountInfoModel, getCategoriesResponseModel) -> {
                    // A raw map keyed by two string names carries both results to the main-thread
                    // subscriber, which casts them back.
                    HashMap result = new HashMap();
                    result.put("accountInfoModel", accountInfoModel);
                    result.put("getCategoriesResponseModel", getCategoriesResponseModel);

                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(zippedResult -> {
                            AccountInfoModel accountInfoModel = (AccountInfoModel) zippedResult.get("accountInfoModel");
                            GetCategoriesResponseModel getCategoriesResponseModel = (GetCategoriesResponseModel) zippedResult.get("getCategoriesResponseModel");

                            // Only the cached flag of the categories response is read here; the
                            // spinner's content comes from setupCategorySpinner.
                            manageAccountInfoModel(accountInfoModel);
                            setRefreshing(false);

                            // If either response came from cache, the internet warning appears
                            // after the form is filled.
                            if (accountInfoModel.isCached() ||
                                    getCategoriesResponseModel.cached) {
                                MessageUtils.showSnackBar(AccountActivity.this, coordinatorLayout,
                                        getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                            }
                        }
                        , e -> {
                            setRefreshing(false);
                            if (e instanceof AuthException) {
                                session.requestLogout(AccountActivity.this);
                            } else if (e instanceof NetworkException) {
                                MessageUtils.showSnackBar(AccountActivity.this, coordinatorLayout,
                                        getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                            } else {
                                MessageUtils.showSnackBar(AccountActivity.this, coordinatorLayout,
                                        getString(R.string.error_server), Snackbar.LENGTH_LONG);
                            }
                        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This screen shows the logout entry and hides the settings entry.
        settingsParent.setVisibility(View.GONE);
        logoutParent.setVisibility(View.VISIBLE);
        // The flag is cleared before reloading, so a later pause sets it again only if that new
        // request is still running.
        if (reloadOnResume) {
            reloadOnResume = false;
            getDataFromBackend();
        }
    }

    /**
     * Loads the remote image center-cropped to fit the circle, showing the default drawable while
     * loading and on error; with no image or an empty URL it shows the default directly.
     */
    final void updateUserProfileImage(Shooter user) {
        if (user.getProfileImage() != null && GenericUtils.stringIsNotEmpty(user.getProfileImage().getUrl())) {
            Picasso.get().load(user.getProfileImage().getUrl())
                    .placeholder(R.drawable.user_profile)
                    .error(R.drawable.user_profile)
                    .centerCrop()
                    .fit()
                    .into(circleImageView);
        } else {
            circleImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.user_profile));
        }
    }

    /**
     * A non-null code replaces the activation button with a read-only field holding the code; null
     * shows the button instead.
     */
    private void showDiscountCode(String discountCode) {
        if (discountCode != null) {
            discountCodeButtonLayout.setVisibility(View.GONE);
            discountCodeLayout.setVisibility(View.VISIBLE);
            discountCodeHintEditText.setText(discountCode);
            disableInput(discountCodeHintEditText);
        } else {
            discountCodeButtonLayout.setVisibility(View.VISIBLE);
            discountCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * TYPE_NULL keeps the soft keyboard from opening, and the key listener returns true for every
     * key so no hardware key reaches the field.
     */
    void disableInput(EditText editText) {
        editText.setInputType(InputType.TYPE_NULL);
        editText.setTextIsSelectable(false);
        editText.setOnKeyListener((v, keyCode, event) -> true);
    }

    /**
     * Copies each backend field into the form, passing weight and height through UnitConverter for
     * the user's units. Dates show the shooter's preformatted strings, and a missing date also
     * nulls its calendar. Email and phone are shown read-only when present; when empty, the field
     * is hidden and the matching associate action is offered instead.
     */
    private void showUserInfoOnUI(final Shooter userBackEnd) {
        runOnUiThread(() -> {
            nameEditText.setText(userBackEnd.getName());
            surnameEditText.setText(userBackEnd.getSurname());
            addressEditText.setText(userBackEnd.getAddress());
            cityEditText.setText(userBackEnd.getCity());
            nationEditText.setText(userBackEnd.getNation());
            licenseNumberEditText.setText(userBackEnd.getLicenseNumber());
            capEditText.setText(userBackEnd.getCap());
            provinceEditText.setText(userBackEnd.getProvince());
            birthPlaceEditText.setText(userBackEnd.getBirthPlace());
            shoesEditText.setText(userBackEnd.getShoesNumber());
            weightEditText.setText(unitConverter.convertUserWeightForUI(userBackEnd.getWeight()));
            heightEditText.setText(unitConverter.convertUserHeightForUI(userBackEnd.getHeight()));
            fitavEditText.setText(userBackEnd.getFitavCode());

            // visualizzazione della data di nascita ottenuta dal backend sulla view birthEditText
            if (userBackEnd.getBirthDate() != null) {
                birthEditText.setText(userBackEnd.getBirthDateString());
            } else {
                birthEditText.setText("");
                myBirthDayCal = null;
            }

            if (userBackEnd.getLicenseExpirationDate() != null) {
                licenseExpirationEditText.setText(userBackEnd.getLicenseExpirationDateString());
            } else {
                licenseExpirationEditText.setText("");
                licenseExpirationCal = null;
            }

            //visualizzazione dell'email se presente oppure del tasto di associazione email
            if (userBackEnd.getEmail() != null && !userBackEnd.getEmail().isEmpty()) {
                textInputEmail.setVisibility(View.VISIBLE);
                emailEditText.setText(userBackEnd.getEmail());
                associateEmail.setVisibility(View.GONE);
            } else {
                textInputEmail.setVisibility(View.GONE);
                associateEmail.setVisibility(View.VISIBLE);
            }

            //visualizzazione del phone se presente oppure del tasto di associazione numero
            if (userBackEnd.getMobilePhoneNumber() != null && !userBackEnd.getMobilePhoneNumber().isEmpty()) {
                textInputPhone.setVisibility(View.VISIBLE);
                phoneEditText.setText(userBackEnd.getMobilePhoneNumber());
                associateNumber.setVisibility(View.GONE);
            } else {
                textInputPhone.setVisibility(View.GONE);
                associateNumber.setVisibility(View.VISIBLE);
            }

            // The category is chosen by name because its position depends on the loaded list.
            selectSpinnerCategory(userBackEnd.getRealCategory());

            updateUserProfileImage(userBackEnd);

            // selezione dell'item corretto nei dropDown se presente
            Integer sexPosition = GenericUtils.getMapItemPosition(GenericUtils.sexMap, userBackEnd.getSex());
            // A null position, for a value not found in the map, leaves the spinner where it was.
            if (sexPosition != null) {
                sexSpinner.setSelection(sexPosition);
            }
            Integer handPosition = GenericUtils.getMapItemPosition(GenericUtils.favHandMap, userBackEnd.getFavoriteHand());
            if (handPosition != null) {
                handSpinner.setSelection(handPosition);
            }
            Integer sizePosition = GenericUtils.getMapItemPosition(GenericUtils.sizeMap, userBackEnd.getSize());
            if (sizePosition != null) {
                sizeSpinner.setSelection(sizePosition);
            }
        });
    }

    /**
     * Replaces the baseline used by checkInfoChanged, the navigation guards and
     * createEditedShooter.
     */
    final void saveOriginalUIValues() {
        originalValuesUI = createHashmapWithUIContent();
    }

    /**
     * Keys are the view objects and values are plain Strings or Integer positions, so
     * HashMap.equals compares two snapshots field by field. Email, phone and both date fields are
     * included, so clearing a date also counts as a change.
     */
    private HashMap createHashmapWithUIContent() {
        HashMap originalValuesUI = new HashMap();
        EditText[] editTexts = new EditText[]{
                nameEditText,
                surnameEditText,
                addressEditText,
                cityEditText,
                phoneEditText,
                nationEditText,
                emailEditText,
                licenseNumberEditText,
                licenseExpirationEditText,
                capEditText,
                provinceEditText,
                birthPlaceEditText,
                birthEditText,
                shoesEditText,
                weightEditText,
                heightEditText,
                fitavEditText};
        for (EditText editText : editTexts) {
            String stringValueForThisField = editText.getText().toString();
            originalValuesUI.put(editText, stringValueForThisField);
        }

        Spinner[] spinners = new Spinner[]{
                sexSpinner,
                handSpinner,
                sizeSpinner,
                categorySpinner};
        for (Spinner spinner : spinners) {
            int stringValueForThisField = spinner.getSelectedItemPosition();
            originalValuesUI.put(spinner, stringValueForThisField);
        }
        return originalValuesUI;
    }

    /**
     * Pull-to-refresh reloads from the backend; the refill overwrites the form's text with backend
     * values and takes a new snapshot.
     */
    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(
                this::getDataFromBackend
        );
    }

    /**
     * Posts to the UI thread, so network callbacks can call it from whatever thread they run on.
     */
    final void setRefreshing(boolean refreshing) {
        runOnUiThread(() -> swipeRefreshLayout.setRefreshing(refreshing));
    }

    @OnClick(R.id.resetPasswordButton)
    void onClickResetPassword() {
        createChangePasswordDialog2();
    }

    @OnClick(R.id.associateNumber)
    void onClickAssociateNumber() {
        createAssociateNumberDialog();
    }

    @OnClick(R.id.associateEmail)
    void onClickAssociateEmail() {
        createAssociateEmailDialog();

    }

    @OnClick(R.id.logoutParent)
    void onClickLogout() {
        requestLogout();
    }

    /**
     * After confirmation, opens the splash screen with the logout extra and with flags that clear
     * the current task, so no screen is left on the back stack.
     */
    void requestLogout() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.logout_alert_title)
                .setMessage(R.string.logout_alert_text)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(AccountActivity.this, SplashActivity.class);
                    intent.putExtra("ARG_LOGOUT_REQUEST", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Requests a discount code and, on success, shows it read-only in place of the activation
     * button; on error the button stays.
     */
    @OnClick(R.id.discountCodeButtonLayout)
    void onClickActivateDiscountCode() {
        //makes the call
        setRefreshing(true);
        disposable = berettaAPI.enableDiscount()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    showDiscountCode(code.response.discountCode);
                    setRefreshing(false);
                }, e -> {
                    setRefreshing(false);
                    MessageUtils.showSnackBar(AccountActivity.this, coordinatorLayout,
                            getString(R.string.error_server), Snackbar.LENGTH_LONG);
                });

    }

    @OnClick(R.id.copyDiscountCode)
    void onClickCopyDiscount() {
        // Copies the shown code as plain text with an empty label and confirms with a snackbar
        // that includes the code.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", discountCodeHintEditText.getText().toString());
        clipboard.setPrimaryClip(clip);
        MessageUtils.showSnackBar(AccountActivity.this, coordinatorLayout,
                getString(R.string.copied_to_clipboard, discountCodeHintEditText.getText().toString()), Snackbar.LENGTH_LONG);
    }

    /**
     * Only the first listener registered for a view is kept; later calls for the same view are
     * ignored.
     */
    public void setOnTouchOutsideViewListener(View view, OnTouchOutsideViewListener listener) {
        if (!listeners.containsKey(view)) listeners.put(view, listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked once per gesture, on touch-down, before normal dispatch. Each listed field whose
        // listener fires loses focus, which hides the keyboard and runs the missing-field checks.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            checkForOutsideClick(nameEditText, ev);
            checkForOutsideClick(surnameEditText, ev);
            checkForOutsideClick(fitavEditText, ev);
            checkForOutsideClick(addressEditText, ev);
            checkForOutsideClick(cityEditText, ev);
            checkForOutsideClick(nationEditText, ev);
            checkForOutsideClick(capEditText, ev);
            checkForOutsideClick(shoesEditText, ev);
            checkForOutsideClick(provinceEditText, ev);
            checkForOutsideClick(weightEditText, ev);
            checkForOutsideClick(heightEditText, ev);
            checkForOutsideClick(licenseNumberEditText, ev);
        }

        // Always forwards the event, so outside-touch handling never blocks the touch itself.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fires the view's listener when the touch lies outside its on-screen rectangle. Example: a
     * tap at raw (100, 900) on a field spanning (0,200)-(1080,350) is outside, so the field's
     * focus is cleared. A tap inside the visible confirm button is exempt, so saving does not
     * first trigger focus-loss handling.
     */
    private void checkForOutsideClick(View view, MotionEvent ev) {
        boolean isConfirmButton = false;

        //a touch on the visible confirm button does not count as an outside touch
        if (confirmButton.getVisibility() == View.VISIBLE) {
            final Rect viewRect = new Rect();
            confirmButton.getGlobalVisibleRect(viewRect);
            if (viewRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                isConfirmButton = true;
            }
        }

        // A hidden or null view never fires.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            final Rect viewRect = new Rect();
            view.getGlobalVisibleRect(viewRect);
            if (!viewRect.contains((int) ev.getRawX(), (int) ev.getRawY()) && !isConfirmButton) {
                final OnTouchOutsideViewListener listener = listeners.get(view);
                if (listener != null) listener.onTouchOutside(view, ev);
            }
        }
    }

    /*MODIFICA DATI ACCOUNT -------------------------------------------------------------------------------------------*/
    private void confEditText(final EditText editText) {
        //necessario per rilevare le modifiche apportate alla view
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change recomputes the save button. Filling name, surname or fitav
                // code again re-arms that field's missing dialog, so emptying it later warns once
                // more.
                checkInfoChanged();


                if (editText == nameEditText && !editText.getText().toString().isEmpty()) {
                    gestGareMissingNameDialogAlreadyShown = false;
                }
                if (editText == surnameEditText && !editText.getText().toString().isEmpty()) {
                    gestGareMissingSurnameDialogAlreadyShown = false;
                }
                if (editText == fitavEditText && !editText.getText().toString().isEmpty()) {
                    gestGareMissingFitavDialogAlreadyShown = false;
                }
            }
        });

        //rimuove il focus quando si tocca fuori dal campo
        setOnTouchOutsideViewListener(editText, (view, event) -> editText.clearFocus());

        // Losing focus hides the keyboard and checks for missing required fields.
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                closeSoftKeyboard(editText);
                showMissingDialogs();
            }
        });
        // Enter or IME Done drops focus and runs the missing-field checks; returning false leaves
        // the event to default handling.
        editText.setOnEditorActionListener((view, actionid, event) -> {
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionid == EditorInfo.IME_ACTION_DONE)) {
                editText.clearFocus();
                showMissingDialogs();
            }

            return false;
        });
    }

    /**
     * Acts only when GestGare session import is enabled. Each empty required field shows its
     * dialog at most once until refilled. Unlike onClickConfirm, a single call can open several
     * dialogs, one per empty field.
     */
    private void showMissingDialogs() {
        if (Session.getInstance(getApplicationContext()).getImportGestGareSessionsIsEnabled()) {
            if (nameEditText.getText().toString().isEmpty() && !gestGareMissingNameDialogAlreadyShown) {
                gestGareMissingNameDialogAlreadyShown = true;
                showMissingNameDialog();
            }
            if (surnameEditText.getText().toString().isEmpty() && !gestGareMissingSurnameDialogAlreadyShown) {
                gestGareMissingSurnameDialogAlreadyShown = true;
                showMissingSurnameDialog();
            }

            if (fitavEditText.getText().toString().isEmpty() && !gestGareMissingFitavDialogAlreadyShown) {
                gestGareMissingFitavDialogAlreadyShown = true;
                showMissingFitavDialog();
            }

            if (categorySpinner.getSelectedItemPosition() == 0 && !gestGareMissingCategoryDialogAlreadyShown) {
                gestGareMissingCategoryDialogAlreadyShown = true;
                showMissingCategory();
            }
        }
    }

    /**
     * The first listener does nothing. The second puts the backend name back into the field, and
     * if that name is non-empty, afterTextChanged re-arms the flag.
     */
    private void showMissingNameDialog() {
        MessageUtils.createCompleteDialog(this,
                "",
                getString(R.string.alert_edit_user_missing_name_cause_gestgare_disabling),
                (dialog, which) -> {
                    // do nothing
                },
                (dialog, which) -> nameEditText.setText(userBackEnd.getName()))
                .show();
    }

    /**
     * The first listener keeps the flag set; the second restores the backend surname into the
     * field.
     */
    private void showMissingSurnameDialog() {
        MessageUtils.createCompleteDialog(this,
                "",
                getString(R.string.alert_edit_user_missing_surname_cause_gestgare_disabling),
                (dialog, which) -> {
                    gestGareMissingSurnameDialogAlreadyShown = true;
                },
                (dialog, which) -> surnameEditText.setText(userBackEnd.getSurname()))
                .show();
    }

    private void showMissingFitavDialog() {
        MessageUtils.createCompleteDialog(this,
                "",
                getString(R.string.alert_edit_user_missing_fitav_cause_gestgare_disabling),
                (dialog, which) -> {
                    gestGareMissingFitavDialogAlreadyShown = true;
                },
                (dialog, which) -> fitavEditText.setText(userBackEnd.getFitavCode()))
                .show();
    }

    /**
     * Warns only when the loaded user had a non-empty category and the spinner is on the
     * placeholder; otherwise it just shows the save button.
     */
    private void showMissingCategory() {
        // Il dialog appare solo se la categoria era inizializzata
        if (Session.getInstance(getApplicationContext()).getImportGestGareSessionsIsEnabled() &&
                userBackEnd.getRealCategory() != null && !userBackEnd.getRealCategory().isEmpty()
                && categorySpinner.getSelectedItemPosition() == 0) {
            MessageUtils.createCompleteDialog(this,
                    "",
                    getString(R.string.alert_edit_user_missing_category_cause_gestgare_disabling),
                    (dialog, which) -> {
                        gestGareMissingCategoryDialogAlreadyShown = true;
                    },
                    (dialog, which) -> selectSpinnerCategory(userBackEnd.getRealCategory()))
                    .show();
        } else {
            confirmButton.show();
        }
    }

    /**
     * Save button visibility mirrors whether the live form differs from the snapshot; with no
     * snapshot yet, before the first load, the button stays hidden.
     */
    private void checkInfoChanged() {
        boolean infoChanged = false;

        HashMap contentOfUINow = createHashmapWithUIContent();
        if (originalValuesUI != null && !originalValuesUI.equals(contentOfUINow)) {
            infoChanged = true;
        }
        if (infoChanged) {
            confirmButton.show();
        } else {
            confirmButton.hide();
        }
    }

    /*-------------------------------------------------------------------------------------------------------------*/


     /*Gestione del'immagine utente*/

    private void editUserProfileImage(@Nullable String path) {
        // Uploads the picked image. On success it shows the local file right away instead of
        // reloading, and falls back to a full reload only if that file cannot be displayed.
        setRefreshing(true);
        berettaAPI.editUserProfileImage(path, new BerettaAPI.ResponseCallback<Boolean>() {
            @Override
            public void onResponse(Call call, final Boolean success) {
                setRefreshing(false);
                session.setLastHeaderUpdateMillis(0);
                runOnUiThread(() -> {
                    Picasso.get().load(new java.io.File(path))
                            .placeholder(R.drawable.user_profile)
                            .error(R.drawable.user_profile)
                            .fit()
                            .into(circleImageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(Exception e) {
                                    // Resets the header time again and reloads, so the image comes
                                    // from the backend URL.
                                    session.setLastHeaderUpdateMillis(0);
                                    getDataFromBackend();
                                }
                            });
                });
            }

            @Override
            public void onAuthError(Call call) {
                setRefreshing(false);
                session.requestLogout(AccountActivity.this);
            }

            @Override
            public void onError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(AccountActivity.this, coordinatorLayout,
                        getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(AccountActivity.this, coordinatorLayout,
                        getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        });
    }

    //      CHANGE PASSWORD     -------------------------------------------------------------------------

    private void closeSoftKeyboard(View view) {
        // Hides the soft keyboard for the window that holds the view.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void createChangePasswordDialog2() {
        // MessageUtils builds the dialog; the callback receives the entered passwords and the
        // dialog's widgets, so changePassword can show progress and close it.
        MessageUtils.createChangePasswordDialog(this, (oldPass, newPass, dialog, progressBar, passInputLayout, newPassInputLayout, confirmPassInputLayout) -> changePassword(oldPass, newPass, dialog, progressBar, passInputLayout, newPassInputLayout, confirmPassInputLayout));
    }


    private void changePassword(String oldPass, String newPass, AlertDialog dialog, ProgressBar progressBar, TextInputLayout passInputLayout, TextInputLayout newPassInputLayout, TextInputLayout confirmPassInputLayout) {


        // Swaps the inputs for the progress bar and hides both dialog buttons while the request
        // runs.
        enableDialogProgressBar(progressBar, dialog, passInputLayout, newPassInputLayout, confirmPassInputLayout, true);

        berettaAPI.changeUserPassword(oldPass, newPass, new BerettaAPI.ResponseCallback<Boolean>() {
            @Override
            public void onResponse(Call call, Boolean success) {

                // Every outcome dismisses the dialog, so the buttons hidden earlier are not shown
                // again. A false result shows the error toast instead of the success one.
                enableDialogProgressBar(progressBar, dialog, passInputLayout, newPassInputLayout, confirmPassInputLayout, false);
                if (success) {
                    // Analytics records the edit only when the backend reports success.
                    AnalyticsManager.getInstance(AccountActivity.this).trackAccountEditedEvent();

                    if (dialog != null) dialog.dismiss();
                    MessageUtils.ToastMessage(AccountActivity.this, getString(R.string.change_password_ok));
                } else {
                    if (dialog != null) dialog.dismiss();
                    MessageUtils.ToastMessage(AccountActivity.this, getString(R.string.change_password_error));
                }
            }

            @Override
            public void onAuthError(Call call) {
                enableDialogProgressBar(progressBar, dialog, passInputLayout, newPassInputLayout, confirmPassInputLayout, false);
                if (dialog != null) dialog.dismiss();
                session.requestLogout(AccountActivity.this);
            }

            @Override
            public void onError(Call call) {
                enableDialogProgressBar(progressBar, dialog, passInputLayout, newPassInputLayout, confirmPassInputLayout, false);
                if (dialog != null) dialog.dismiss();
                MessageUtils.showSnackBar(AccountActivity.this, coordinatorLayout,
                        getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                enableDialogProgressBar(progressBar, dialog, passInputLayout, newPassInputLayout, confirmPassInputLayout, false);
                if (dialog != null) dialog.dismiss();
                MessageUtils.showSnackBar(AccountActivity.this, coordinatorLayout,
                        getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        });
    }

    // ASSOCIATE  E-MAIL / NUMBER   -----------------------------------

    private void createAssociateEmailDialog() {
        // The callback shows the dialog's progress bar and sends the entered address;
        // EmailUpdateObserver receives the result together with the dialog widgets.
        MessageUtils.createAssociateEmailDialog(this,
                (emailLayout, email, associateProgressBar, alertDialog) -> {
                    associateProgressBar.setVisibility(View.VISIBLE);
                    berettaAPI.associateEmailOrNumber(email)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new EmailUpdateObserver(this, associateProgressBar, alertDialog, emailLayout));


                });
    }

    private void createAssociateNumberDialog() {
        // The flag is cleared each time the dialog opens and set while a number is being sent.
        this.associatingNumber = false;
        MessageUtils.createAssociateNumberDialog(this, new AssociateNumberClickListener(this));
    }

    /**
     * A true value shows the progress bar, hides the three inputs and makes both dialog buttons
     * invisible; false restores only the inputs and hides the bar.
     */
    private void enableDialogProgressBar(ProgressBar progressBar, AlertDialog dialog, TextInputLayout passInputLayout, TextInputLayout newPassInputLayout, TextInputLayout confirmPassInputLayout, boolean value) {
        runOnUiThread(() -> {
            progressBar.setVisibility(value ? View.VISIBLE : View.GONE);
            passInputLayout.setVisibility(value ? View.GONE : View.VISIBLE);
            newPassInputLayout.setVisibility(value ? View.GONE : View.VISIBLE);
            confirmPassInputLayout.setVisibility(value ? View.GONE : View.VISIBLE);

            if (value && dialog != null) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.INVISIBLE);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);
            }
        });
    }

    /*-------------------------------------------------------------------------------------------------------------*/

    private void checkForEmptyCardsList() {
        // Chooses between the list and the placeholder by the size of the cards field.
        if (this.cards.size() == 0) {
            cardRecyclerView.setVisibility(View.GONE);
            cardEmptyView.setVisibility(View.VISIBLE);
        } else {
            cardRecyclerView.setVisibility(View.VISIBLE);
            cardEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after unitConverter is set. In imperial mode the field cannot be typed into: a tap
     * opens a feet-and-inches picker, and the field holds UserHeight's formatted string, which
     * createEditedShooter converts back. In metric mode the field takes digits only.
     */
    private void setupHeightView() {
        if (unitConverter.isImperial()) {
            heightEditText.setFocusable(false);
            heightEditText.setInputType(InputType.TYPE_CLASS_TEXT);

            heightEditText.setOnClickListener(v -> {
                // Defaults to 1 ft 0 in when the field is empty or its text does not parse as a
                // UserHeight.
                int feet = 1;
                int inches = 0;
                if (!heightEditText.getText().toString().isEmpty()) {
                    try {
                        UserHeight actualUserHeight = new UserHeight(heightEditText.getText().toString());
                        feet = actualUserHeight.getFeet();
                        inches = actualUserHeight.getInches();
                    } catch (Exception ex) {
                        //expected behaviour, no height serialized.
                    }
                }
                MessageUtils.createFeetInchesPicker(this, feet, inches, (feetValue, inchesValue) -> {
                    UserHeight userHeight = new UserHeight(feetValue, inchesValue);
                    heightEditText.setText(userHeight.getFeetAndInchesString());
                    checkInfoChanged();
                });
            });
        } else {
            //metric system used.
            heightEditText.setFocusable(true);
            heightEditText.setOnClickListener(null);
            heightEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image request code with RESULT_OK counts. The picker returns the image Uri in
        // the "path" extra, which is resolved to a file path for upload; any exception there is
        // printed and the image is left unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getParcelableExtra("path");
            }
            try {
                if (uri != null) {
                    editUserProfileImage(FileUtils.getPath(this, uri));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Camera and gallery both report back through onActivityResult with REQUEST_IMAGE; removal
     * calls the backend directly.
     */
    private void showImagePickerOptions() {
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                ImagePickerActivity.launchCameraIntent(AccountActivity.this, REQUEST_IMAGE);
            }

            @Override
            public void onChooseGallerySelected() {
                ImagePickerActivity.launchGalleryIntent(AccountActivity.this, REQUEST_IMAGE);
            }

            @Override
            public void onRemoveImageSelected() {
                removeUserImage();
            }
        });
    }

    /**
     * Opens privacy settings with the boolean extra set, leaving this screen on the back stack.
     */
    @OnClick(R.id.startPrivacySettings)
    void onClickStartPrivacySettings() {
        Intent intent = new Intent(this, PrivacySettingsActivity.class);
        intent.putExtra("ARG_LOGOUT_REQUEST", true);
        startActivity(intent);
    }

    @OnClick(R.id.fab)
    void onClickConfirm() {
        // With GestGare import enabled, each tap shows at most the first pending warning among
        // name, surname and fitav code, and saves once none is pending. Example: with the name
        // empty and its flag unset, the name dialog opens; a second tap finds the flag set, moves
        // on to surname and, with nothing else pending, saves.
        if (Session.getInstance(getApplicationContext()).getImportGestGareSessionsIsEnabled()) {
            if (nameEditText.getText().toString().isEmpty() && !gestGareMissingNameDialogAlreadyShown) {
                gestGareMissingNameDialogAlreadyShown = true;
                showMissingNameDialog();
            } else if (surnameEditText.getText().toString().isEmpty() && !gestGareMissingSurnameDialogAlreadyShown) {
                gestGareMissingSurnameDialogAlreadyShown = true;
                showMissingSurnameDialog();
            } else if (fitavEditText.getText().toString().isEmpty() && !gestGareMissingFitavDialogAlreadyShown) {
                gestGareMissingFitavDialogAlreadyShown = true;
                showMissingFitavDialog();
            } else {
                updateAccount();
            }
        } else {
            updateAccount();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Unsaved changes are detected with the same snapshot comparison as checkInfoChanged.
        boolean unsavedChanges = false;
        HashMap contentOfUINow = createHashmapWithUIContent();
        if (originalValuesUI != null && !originalValuesUI.equals(contentOfUINow)) {
            unsavedChanges = true;
        }

        // Choosing this screen again, or having nothing to save, navigates at once. Otherwise the
        // dialog either saves first and navigates only after the save succeeds, or navigates and
        // discards the edits; returning false leaves the item unselected meanwhile.
        if (item.getItemId() == R.id.nav_account || unsavedChanges == false) {
            return super.onNavigationItemSelected(item);
        } else {
            MessageUtils.createSaveToExitDialog(this,
                    (dialog, which) -> {
                        super.closeDrawer();
                        updateAccountBeforeChangingActivity(item);
                    },
                    (dialog, which) ->
                            super.onNavigationItemSelected(item))
                    .show();
            return false;
        }
    }

    /**
     * With no changes the screen closes at once. With changes and GestGare import enabled, pending
     * missing-field warnings come first, one per press, and only then the save-or-discard dialog.
     * Saving from that dialog keeps the screen open, since updateAccount reloads rather than
     * finishing.
     */
    @Override
    public void onBackPressed() {
        boolean unsavedChanges = false;
        HashMap contentOfUINow = createHashmapWithUIContent();
        if (originalValuesUI != null && !originalValuesUI.equals(contentOfUINow)) {
            unsavedChanges = true;
        }
        if (unsavedChanges == false) {
            super.onBackPressed();
        } else {
            if (Session.getInstance(getApplicationContext()).getImportGestGareSessionsIsEnabled()) {
                if (nameEditText.getText().toString().isEmpty() && !gestGareMissingNameDialogAlreadyShown) {
                    gestGareMissingNameDialogAlreadyShown = true;
                    showMissingNameDialog();
                } else if (surnameEditText.getText().toString().isEmpty() && !gestGareMissingSurnameDialogAlreadyShown) {
                    gestGareMissingSurnameDialogAlreadyShown = true;
                    showMissingSurnameDialog();
                } else if (fitavEditText.getText().toString().isEmpty() && !gestGareMissingFitavDialogAlreadyShown) {
                    gestGareMissingFitavDialogAlreadyShown = true;
                    showMissingFitavDialog();
                } else {
                    MessageUtils.createSaveToExitDialog(this,
                            (dialog, which) -> {
                                updateAccount();
                            },
                            (dialog, which) ->
                                    super.onBackPressed())
                            .show();
                }
            } else {
                //mostra il dialogo
                MessageUtils.createSaveToExitDialog(this,
                        (dialog, which) -> {
                            updateAccount();
                        },
                        (dialog, which) ->
                                super.onBackPressed())
                        .show();
            }

        }
    }

    //-------------------------------------------------------------------------------------ACTIVITY--------------------------------------------------------------------------------------------------------------------------------------

    public interface OnPasswordChangeClick {
        /**
         * Gives the handler the typed passwords and the dialog widgets it must toggle and dismiss.
         */
        void onPasswordChangeClick(String oldPass, String newPass, AlertDialog alertDialog, ProgressBar progressBar, TextInputLayout passLayout, TextInputLayout newPassLayout, TextInputLayout confirmPassLayout);
    }

    public interface OnAssociateEmailClick {
        void OnAssociateEmail(TextInputLayout emailLayout, String email, ProgressBar associateProgressBar, AlertDialog alertDialog);
    }

    /**
     * Two-step number association: the first call sends the number along with the widgets for both
     * steps; the second sends the validation code.
     */
    public interface OnAssociateNumberClick {
        void OnAssociateNumber(String number, CountryCodePicker ccp, TextInputLayout phoneLayout, RelativeLayout progressBar, EditText vcInput, TextInputLayout vcLayout, ProgressBar vcProgressBar, AlertDialog alertDialog);

        void OnValidationCode(String vcToSend, TextInputLayout vcLayout, ProgressBar progressBar, AlertDialog dialog);
    }

    public interface OnHeightSelectedCallback {
        /**
         * Receives the feet and inches picked for an imperial height.
         */
        void onHeightSelected(int feet, int inches);
    }

    /**
     * Builds the payload from a copy of the loaded shooter. A field whose text still equals the
     * snapshot keeps the backend value, so an untouched weight or height is not reconverted from
     * its display text. A changed field takes the text, converted to backend units for weight and
     * height.
     */
    private Shooter createEditedShooter() {
        Shooter newInfoShooter = new Shooter(userBackEnd);
        newInfoShooter.setName(nameEditText.getText().toString().equals(originalValuesUI.get(nameEditText)) ?
                newInfoShooter.getName() : nameEditText.getText().toString());
        newInfoShooter.setSurname(surnameEditText.getText().toString().equals(originalValuesUI.get(surnameEditText)) ?
                newInfoShooter.getSurname() : surnameEditText.getText().toString());
        newInfoShooter.setAddress(addressEditText.getText().toString().equals(originalValuesUI.get(addressEditText)) ?
                newInfoShooter.getAddress() : addressEditText.getText().toString());
        newInfoShooter.setCity(cityEditText.getText().toString().equals(originalValuesUI.get(cityEditText)) ?
                newInfoShooter.getCity() : cityEditText.getText().toString());
        newInfoShooter.setNation(nationEditText.getText().toString().equals(originalValuesUI.get(nationEditText)) ?
                newInfoShooter.getNation() : nationEditText.getText().toString());
        newInfoShooter.setLicenseNumber(licenseNumberEditText.getText().toString().equals(originalValuesUI.get(licenseNumberEditText)) ?
                newInfoShooter.getLicenseNumber() : licenseNumberEditText.getText().toString());
        newInfoShooter.setCap(capEditText.getText().toString().equals(originalValuesUI.get(capEditText)) ?
                newInfoShooter.getCap() : capEditText.getText().toString());
        newInfoShooter.setProvince(provinceEditText.getText().toString().equals(originalValuesUI.get(provinceEditText)) ?
                newInfoShooter.getProvince() : provinceEditText.getText().toString());
        newInfoShooter.setBirthPlace(birthPlaceEditText.getText().toString().equals(originalValuesUI.get(birthPlaceEditText)) ?
                newInfoShooter.getBirthPlace() : birthPlaceEditText.getText().toString());
        newInfoShooter.setShoesNumber(shoesEditText.getText().toString().equals(originalValuesUI.get(shoesEditText)) ?
                newInfoShooter.getShoesNumber() : shoesEditText.getText().toString());
        newInfoShooter.setWeight(weightEditText.getText().toString().equals(originalValuesUI.get(weightEditText)) ?
                newInfoShooter.getWeight() : unitConverter.convertUserWeightForBackend(weightEditText.getText().toString()));
        newInfoShooter.setHeight(heightEditText.getText().toString().equals(originalValuesUI.get(heightEditText)) ?
                newInfoShooter.getHeight() : unitConverter.convertUserHeightForBackend(heightEditText.getText().toString()));
        newInfoShooter.setFitavCode(fitavEditText.getText().toString().equals(originalValuesUI.get(fitavEditText)) ?
                newInfoShooter.getFitavCode() : fitavEditText.getText().toString());

        // Dates follow the same rule; a changed date sends null if cleared, otherwise the picker
        // calendar's time.
        if (birthEditText.getText().toString().equals(originalValuesUI.get(birthEditText))) {
            newInfoShooter.setBirthDate(newInfoShooter.getBirthDate());
        } else {
            if (myBirthDayCal == null || birthEditText.getText().toString().equals("")) {
                newInfoShooter.setBirthDate(null);
            } else {
                newInfoShooter.setBirthDate(myBirthDayCal.getTime());
            }
        }

        if (licenseExpirationEditText.getText().toString().equals(originalValuesUI.get(licenseExpirationEditText))) {
            newInfoShooter.setLicenseExpirationDate(newInfoShooter.getLicenseExpirationDate());
        } else {
            if (licenseExpirationCal == null || licenseExpirationEditText.getText().toString().equals("")) {
                newInfoShooter.setLicenseExpirationDate(null);
            } else {
                newInfoShooter.setLicenseExpirationDate(licenseExpirationCal.getTime());
            }
        }

        // The category compares positions; a changed position sends the shared list's name at that
        // index.
        newInfoShooter.setRealCategory(Integer.valueOf(categorySpinner.getSelectedItemPosition()).equals(originalValuesUI.get(categorySpinner)) ?
                newInfoShooter.getRealCategory() : categoriesSourceList.get(categorySpinner.getSelectedItemPosition()));

        //hand spinner
        if (!Integer.valueOf(handSpinner.getSelectedItemPosition()).equals(originalValuesUI.get(handSpinner))) {
            // Hand, sex and size change only when their position moved. The shown text is mapped
            // back to its key, and a missing key or the key "H" is sent as an empty string.
            String favHand = GenericUtils.getKeyByValue(GenericUtils.favHandMap, handSpinner.getSelectedItem().toString());
            if (GenericUtils.getKeyByValue(GenericUtils.favHandMap, handSpinner.getSelectedItem().toString()) == null
                    || favHand.equals("H")) {
                newInfoShooter.setFavoriteHand("");
            } else {
                newInfoShooter.setFavoriteHand(favHand);
            }
        }

        //sex spinner
        if (!Integer.valueOf(sexSpinner.getSelectedItemPosition()).equals(originalValuesUI.get(sexSpinner))) {
            String sex = GenericUtils.getKeyByValue(GenericUtils.sexMap, sexSpinner.getSelectedItem().toString());
            if (sex == null || sex.equals("H")) {
                newInfoShooter.setSex("");
            } else {
                newInfoShooter.setSex(sex);
            }
        }

        //size spinner
        if (!Integer.valueOf(sizeSpinner.getSelectedItemPosition()).equals(originalValuesUI.get(sizeSpinner))) {
            String size = GenericUtils.getKeyByValue(GenericUtils.sizeMap, sizeSpinner.getSelectedItem().toString());
            if (size == null || size.equals("H")) {
                newInfoShooter.setSize("");
            } else {
                newInfoShooter.setSize(size);
            }
        }

        return newInfoShooter;
    }

    /**
     * Hides the save button and keyboard, sends the edited shooter and, on success, reloads so
     * that the form and snapshot match the backend. On failure the edits stay in the form, and the
     * button stays hidden until the next edit recomputes it.
     */
    public void updateAccount() {
        setRefreshing(true);
        confirmButton.hide();


        // Drops focus from the field being edited after hiding the keyboard; losing focus also
        // runs the missing-field checks.
        View view = getCurrentFocus();

        //chiude la tastiera dallo schermo
        if (view != null) {
            closeSoftKeyboard(view);
            view.clearFocus();
        }

        Shooter newInfoShooter = createEditedShooter();
        berettaAPI.editUserData(newInfoShooter, new BerettaAPI.ResponseCallback<Shooter>() {
            @Override
            public void onResponse(Call call, Shooter model) {
                setRefreshing(false);

                getDataFromBackend();
            }

            @Override
            public void onAuthError(Call call) {
                setRefreshing(false);
                session.requestLogout(AccountActivity.this);
            }

            @Override
            public void onError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(AccountActivity.this, coordinatorLayout,
                        getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(AccountActivity.this, coordinatorLayout,
                        getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * Same save as updateAccount, but on success it calls the parent's navigation directly,
     * skipping this class's unsaved-changes check; on failure the user stays on this screen.
     */
    public void updateAccountBeforeChangingActivity(MenuItem item) {
        setRefreshing(true);
        confirmButton.hide();


        View view = getCurrentFocus();

        //chiude la tastiera dallo schermo
        if (view != null) {
            closeSoftKeyboard(view);
            view.clearFocus();
        }

        Shooter newInfoShooter = createEditedShooter();

        berettaAPI.editUserData(newInfoShooter, new BerettaAPI.ResponseCallback<Shooter>() {
            @Override
            public void onResponse(Call call, Shooter model) {
                setRefreshing(false);
                confirmButton.hide();
                AccountActivity.super.onNavigationItemSelected(item);
            }

            @Override
            public void onAuthError(Call call) {
                setRefreshing(false);
                session.requestLogout(AccountActivity.this);
            }

            @Override
            public void onError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(AccountActivity.this, coordinatorLayout,
                        getString(R.string.error_server), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onNetworkError(Call call) {
                setRefreshing(false);
                MessageUtils.showSnackBar(AccountActivity.this, coordinatorLayout,
                        getString(R.string.error_internet), Snackbar.LENGTH_LONG);
            }
        });
    }

}
