/*
 * Lets the user turn on a feature that needs a card, a name, a surname and a category. The fields
 * are pre-filled from Session. The spinner is filled from RuntimeStorageManager, with an empty
 * first entry. A click validates the input and sends a one-item feature list through
 * BerettaAPI.setFeaturesStatus on a background thread. On success the values are saved to Session
 * and the screen closes. On failure an auth error logs the user out, and any other error shows a
 * snackbar. The subscription is kept so onDestroy can cancel it.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.SpinnerAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.GetFeaturesStatusResponseModel;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.GestgareUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GestgareSettings extends AbstractDrawerActivity {

    /**
     * Application context, used for every Session lookup, so Session calls do not depend on this
     * activity instance.
     */
    Context context;
    TextView toolbarTitle;

    Button activateDeactivateButton;
    Spinner categorySpinner;

    RelativeLayout settingsParent;
    EditText editTextCard;
    EditText editTextName;
    EditText editTextSurname;
    TextView privacyPolicyTextView;
    TextView categoryMissingError;
    TextInputLayout textInputLayoutCard;
    TextInputLayout textInputLayoutName;
    TextInputLayout textInputLayoutSurname;
    SwipeRefreshLayout swipeRefreshLayout;
    CoordinatorLayout coordinatorLayout;
    /**
     * Backs the spinner; index 0 is an empty placeholder, so the value read at the selected
     * position is "" when no real category is chosen.
     */
    ArrayList<String> categoriesSourceList = new ArrayList<>();

    SpinnerAdapter<String> spinnerAdapter;
    /**
     * Holds the most recent request; each valid click replaces it, and only the latest one is
     * disposed in onDestroy.
     */
    Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gestgare_settings);
        context = getApplicationContext();
        // Order matters: the view references must exist before setUIContent and setUIListeners
        // dereference them.
        setUIReferences();
        setUIContent();
        setUIListeners();
        // Pull-to-refresh is turned off; the indicator appears only through showRefreshSpinner
        // while a request runs.
        swipeRefreshLayout.setEnabled(false);
    }

    private void setUIReferences() {
        toolbarTitle = findViewById(R.id.toolbarTitle);
        settingsParent = findViewById(R.id.settingsParent);
        activateDeactivateButton = findViewById(R.id.activateDeactivateButton);
        editTextCard = findViewById(R.id.cardEditText);
        editTextName = findViewById(R.id.nameEditText);
        editTextSurname = findViewById(R.id.surnameEditText);
        textInputLayoutCard = findViewById(R.id.cardEditTextLayout);
        textInputLayoutName = findViewById(R.id.nameEditTextLayout);
        textInputLayoutSurname = findViewById(R.id.surnameEditTextLayout);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        privacyPolicyTextView = findViewById(R.id.textViewPrivacyPolicy);
        categorySpinner = findViewById(R.id.categorySpinner);
        categoryMissingError = findViewById(R.id.categoryErrorLabel);
    }

    private void setUIContent() {
        toolbarTitle.setText(getString(R.string.gestgaresettings_sectiontitle));
        editTextCard.setText(Session.getInstance(context).getGestgareCard());
        editTextName.setText(Session.getInstance(context).getGestgareName());
        editTextSurname.setText(Session.getInstance(context).getGestgareSurname());
        setupCategorySpinner();
    }

    private void setupCategorySpinner() {
        spinnerAdapter = new SpinnerAdapter<>(this, R.layout.spinner_item, categoriesSourceList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter.setFooterEnabled(false);

        categoriesSourceList.clear();
        // The blank first entry lets "nothing chosen" be caught by the category.isEmpty check in
        // the click handler.
        categoriesSourceList.add("");
        categoriesSourceList.addAll(RuntimeStorageManager.getInstance().getCategories());
        categorySpinner.setAdapter(spinnerAdapter);
        spinnerAdapter.notifyDataSetChanged();

        // set selection based on user settings
        for (int index = 0; index < categoriesSourceList.size(); index++) {
            // The first entry equal to the saved category is selected. For example, categories [A,
            // B] with B saved give the list ["", A, B], so index 2 is selected. If nothing
            // matches, the spinner keeps its default position.
            if (categoriesSourceList.get(index).equals(Session.getInstance(context).getGestgareCategory())) {
                categorySpinner.setSelection(index);
                break;
            }
        }
    }

    private void showRefreshSpinner() {
        // Posted through runOnUiThread so it can be called from any thread; disabling the button
        // blocks a second submit while a request is pending.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                activateDeactivateButton.setEnabled(false);
            }
        });
    }

    private void hideRefreshSpinner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-enables the button whether the request succeeded or failed.
                swipeRefreshLayout.setRefreshing(false);
                activateDeactivateButton.setEnabled(true);
            }
        });
    }

    private void setUIListeners() {

        View.OnClickListener enableDisableGestgareFeatureClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Input is trimmed, so a value made only of spaces counts as empty.
                final String card = editTextCard.getText().toString().trim();
                final String name = editTextName.getText().toString().trim();
                final String surname = editTextSurname.getText().toString().trim();
                // The category is read from the backing list by selected position, so position 0
                // yields the empty placeholder.
                final String category = categoriesSourceList.get(categorySpinner.getSelectedItemPosition());

                // The checks run in order and only the first missing value is flagged per click.
                // For example, an empty card and an empty name put an error on the card field
                // only.
                if (card.isEmpty()) {
                    textInputLayoutCard.setError(getString(R.string.required_field));
                } else if (name.isEmpty()) {
                    textInputLayoutName.setError(getString(R.string.required_field));
                } else if (surname.isEmpty()) {
                    textInputLayoutSurname.setError(getString(R.string.required_field));
                } else if (category.isEmpty()) {
                    GenericUtils.isEmptySpinner(categorySpinner, categoryMissingError);
                } else {
                    showRefreshSpinner();

                    // The API takes a list; here it carries the single feature built from the four
                    // validated values.
                    List<GetFeaturesStatusResponseModel.Feature> fsmList = new ArrayList<>();
                    final GetFeaturesStatusResponseModel.Feature gestgareFeatureForEnabling =
                            GestgareUtils.createGestGareFeatureForEnabling(name, surname, card, category);
                    fsmList.add(gestgareFeatureForEnabling);

                    // subscribeOn runs the call on a new thread; observeOn delivers the callbacks
                    // on the main thread, where views and Session can be touched.
                    disposable = BerettaAPI.getInstance(getApplicationContext())
                              .setFeaturesStatus(fsmList)
                              .subscribeOn(Schedulers.newThread())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribeWith(new DisposableCompletableObserver() {
                                  @Override
                                  public void onComplete() {
                                      // The values are written to Session only after the server
                                      // confirms, so a failed request leaves the stored settings
                                      // unchanged.
                                      Session.getInstance(context).setImportGestGareSessionsIsEnabled(true);
                                      Session.getInstance(context).setGestgareCard(card);
                                      Session.getInstance(context).setGestGareName(name);
                                      Session.getInstance(context).setGestGareCategory(category);
                                      Session.getInstance(context).setGestGareSurname(surname);
                                      hideRefreshSpinner();
                                      finish();
                                  }

                                  @Override
                                  public void onError(Throwable e) {
                                      hideRefreshSpinner();
                                      // Errors are matched by type: an auth failure forces logout,
                                      // a network failure shows the internet message, and anything
                                      // else shows the server message.
                                      if (e instanceof AuthException) {
                                          Session.getInstance(context).requestLogout(GestgareSettings.this);
                                      } else if (e instanceof NetworkException) {
                                          MessageUtils.showSnackBar(GestgareSettings.this, coordinatorLayout, GestgareSettings.this.getString(R.string.error_internet), Snackbar.LENGTH_LONG);
                                      } else {
                                          MessageUtils.showSnackBar(GestgareSettings.this, coordinatorLayout, GestgareSettings.this.getString(R.string.error_server), Snackbar.LENGTH_LONG);
                                      }
                                  }
                              });
                }
            }
        };

        activateDeactivateButton.setOnClickListener(enableDisableGestgareFeatureClickListener);

        privacyPolicyTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                GenericUtils.launchWebsite(GestgareSettings.this, BerettaAPI.getInstance(getApplicationContext()).getLocalizedPrivacyUrl(), GestgareSettings.this.getString(R.string.privacy));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        settingsParent.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null until the first valid submit; disposing it stops the callbacks from
        // touching the destroyed activity.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
