/*
 * Shows a platform's results for one specialty as a total card plus ten schema cards, filled from
 * a server request that carries the current filter. onCreate reads the specialty and platform from
 * the intent, wraps each card in a Schema object and starts the first request. Pull-to-refresh and
 * confirming the filter popup both hide all cards and repeat the request. One shared callback
 * stops the spinner, then either fills the cards on the UI thread or reports the failure. When the
 * intent also carries a trained user's id and email, the id goes into every request and the email
 * is added to the title.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.Schema;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.network.ActivityResponseModel;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.SchemaResponseModel;
import eu.jalvirix.hiengage.beretta.ui.CustomPopupView;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import okhttp3.Call;

/**
 * Activity that shows the total and per-schema results of a specialty platform.
 * */
public class SchemaDetailActivity extends AbstractDrawerActivity implements CustomPopupView.OnPopupClickListener {


    /**
     * Intent extra keys read in onCreate to pick the specialty and platform; the two trained-user
     * extras use their own literal keys.
     */
    public final static String KEY_SPECIALTY_TYPE = "key_specialty_type";
    public final static String KEY_SPECIALTY_ID = "key_specialty_id";
    public final static String KEY_PLATFORM_NUM = "key_platform_num";

    /**
     * Both stay null unless the starting intent provides them, and trainedId is passed as is to
     * every request.
     */
    private String trainedId = null;
    private String trainedEmail = null;

    private SpecialtyType specialtyType;
    private int specialtyId;
    private int platformNumber;

    private BerettaAPI berettaAPI;
    private CustomPopupView cpv;

    /**
     * Current request filter. The popup's OK replaces it, a successful response saves it, and each
     * failure path resets it.
     */
    private ActivityFilter filter;

    @BindView(R.id.settingsParent) RelativeLayout settingsParent;
    @BindView(R.id.settingsButton) ImageView settingButton;
    @BindView(R.id.totCard) CardView totCard;
    @BindView(R.id.schema1Card) CardView schema1Card;
    @BindView(R.id.schema2Card) CardView schema2Card;
    @BindView(R.id.schema3Card) CardView schema3Card;
    @BindView(R.id.schema4Card) CardView schema4Card;
    @BindView(R.id.schema5Card) CardView schema5Card;
    @BindView(R.id.schema6Card) CardView schema6Card;
    @BindView(R.id.schema7Card) CardView schema7Card;
    @BindView(R.id.schema8Card) CardView schema8Card;
    @BindView(R.id.schema9Card) CardView schema9Card;
    @BindView(R.id.schema10Card) CardView schema10Card;

    @BindView(R.id.toolbarTitle) TextView toolbarTitle;
    @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.swiperefresh) SwipeRefreshLayout swipeRefreshLayout;

    /**
     * One Schema per card, created in setupSchemas; tot shows the platform-wide figures and
     * schemaN the schema of the same number.
     */
    private Schema tot, schema1, schema2, schema3, schema4, schema5, schema6, schema7, schema8,schema9, schema10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schema_detail);
        // Binding must come after setContentView, because the bound views come from that layout,
        // and before any use of toolbarTitle or the cards below.
        ButterKnife.bind(this);
        trainedId = getIntent().getStringExtra("EXTRA_TRAINED_ID_KEY");
        trainedEmail = getIntent().getStringExtra("EXTRA_TRAINED_EMAIL_KEY");
        filter = new ActivityFilter(this);
        cpv = new CustomPopupView(this);
        cpv.setOnPopupClickListener(this);
        toolbarTitle.setText(getString(R.string.schemas));

        // Both extras are required here. With both present, the title becomes the schemas string,
        // then " - ", then the email. With only one present, trainedActivity is not set and the
        // title is unchanged, although a non-null trainedId is still sent with each request.
        if (trainedId != null && trainedEmail != null) {
            trainedActivity = true;
            toolbarTitle.setText(toolbarTitle.getText().toString().concat(" - " + trainedEmail));
        }

        specialtyType = SpecialtyType.fromString(getIntent().getStringExtra(KEY_SPECIALTY_TYPE));
        // If the extras are missing, specialty id falls back to 1 and platform number to 0.
        specialtyId = getIntent().getIntExtra(KEY_SPECIALTY_ID, 1);
        platformNumber = getIntent().getIntExtra(KEY_PLATFORM_NUM, 0);
        berettaAPI = BerettaAPI.getInstance(this);
        // setupSchemas must run before the first request, because the callback writes into these
        // Schema objects.
        setupSchemas();
        setupSwipeRefresh();
        trackAnalyticsScreenEvent(specialtyType);

        getSchemaData(specialtyId,platformNumber);
    }


    private void trackAnalyticsScreenEvent(SpecialtyType specialtyType) {
        // Only TRAP and UNIVERSAL_TRAP log a screen event; any other specialty type logs nothing.
        if(specialtyType== SpecialtyType.TRAP) {
            AnalyticsManager.getInstance(SchemaDetailActivity.this).trackScreenEvent(AnalyticsManager.ScreenName.TRAP_SCHEMES);
        } else if (specialtyType == SpecialtyType.UNIVERSAL_TRAP) {
            AnalyticsManager.getInstance(SchemaDetailActivity.this).trackScreenEvent(AnalyticsManager.ScreenName.UNIVERSAL_TRAP_SCHEMES);
        }
    }


    @OnClick(R.id.settingsButton)
    void onClickSettings() {
        // The popup gets the current specialty before it opens, anchored to the settings button.
        // OK leads to onOkClick with the chosen filter.
        cpv.setCurrentSpecialtyType(specialtyType);
        cpv.showPopup(settingButton, CustomPopupView.FilterType.SPECIALTY);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cards are hidden first. setSchemaData skips null data, so a card missing from
                // the new response is not updated and keeps the GONE state instead of old figures.
                resetCardVisibility();
                getSchemaData(specialtyId, platformNumber);
            }
        });
    }


    private void setResponseData(SchemaResponseModel responseData) {
        // Posted to the UI thread because the response callback may run off it; all eleven cards
        // are filled in one pass.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Platform-wide data goes to the total card. Schemas 1 to 10 of the response go to
                // the cards of the same number, each titled from its string resource.
                setSchemaData(tot, getString(R.string.total), responseData.getResponse().getSpecialty().getPlatform());
                setSchemaData(schema1, getString(R.string.schema1), responseData.getResponse().getSpecialty().getSchemas().getSchema1());
                setSchemaData(schema2, getString(R.string.schema2), responseData.getResponse().getSpecialty().getSchemas().getSchema2());
                setSchemaData(schema3, getString(R.string.schema3), responseData.getResponse().getSpecialty().getSchemas().getSchema3());
                setSchemaData(schema4, getString(R.string.schema4), responseData.getResponse().getSpecialty().getSchemas().getSchema4());
                setSchemaData(schema5, getString(R.string.schema5), responseData.getResponse().getSpecialty().getSchemas().getSchema5());
                setSchemaData(schema6, getString(R.string.schema6), responseData.getResponse().getSpecialty().getSchemas().getSchema6());
                setSchemaData(schema7, getString(R.string.schema7), responseData.getResponse().getSpecialty().getSchemas().getSchema7());
                setSchemaData(schema8, getString(R.string.schema8), responseData.getResponse().getSpecialty().getSchemas().getSchema8());
                setSchemaData(schema9, getString(R.string.schema9), responseData.getResponse().getSpecialty().getSchemas().getSchema9());
                setSchemaData(schema10, getString(R.string.schema10), responseData.getResponse().getSpecialty().getSchemas().getSchema10());
            }
        });
    }


    private void resetCardVisibility() {
        totCard.setVisibility(CardView.GONE);
        schema1Card.setVisibility(CardView.GONE);
        schema2Card.setVisibility(CardView.GONE);
        schema3Card.setVisibility(CardView.GONE);
        schema4Card.setVisibility(CardView.GONE);
        schema5Card.setVisibility(CardView.GONE);
        schema6Card.setVisibility(CardView.GONE);
        schema7Card.setVisibility(CardView.GONE);
        schema8Card.setVisibility(CardView.GONE);
        schema9Card.setVisibility(CardView.GONE);
        schema10Card.setVisibility(CardView.GONE);
    }



    private void setupSchemas() {
        // Each Schema is paired with its own card: tot with totCard, and schemaN with schemaNCard.
        tot = new Schema();
        tot.initialize(totCard);
        schema1 = new Schema();
        schema1.initialize(schema1Card);
        schema2 = new Schema();
        schema2.initialize(schema2Card);
        schema3 = new Schema();
        schema3.initialize(schema3Card);
        schema4 = new Schema();
        schema4.initialize(schema4Card);
        schema5 = new Schema();
        schema5.initialize(schema5Card);
        schema6 = new Schema();
        schema6.initialize(schema6Card);
        schema7 = new Schema();
        schema7.initialize(schema7Card);
        schema8 = new Schema();
        schema8.initialize(schema8Card);
        schema9 = new Schema();
        schema9.initialize(schema9Card);
        schema10 = new Schema();
        schema10.initialize(schema10Card);
    }


    private void getSchemaData(int specialtyId, int platformNumber) {
        // The spinner starts before the request, and every callback path stops it. The current
        // filter and a possibly null trainedId go with the request.
        setRefreshing(true);
        berettaAPI.getPlatformSchemaData(trainedId, filter, specialtyId, platformNumber, callback);
    }


    private void setSchemaData(Schema schema, String title, ActivityResponseModel.SinglePlatform data) {
        // Null data means the response has no entry for this card, so the card is left as it was.
        // Otherwise title, table and filter are set, in that order.
        if (data != null) {
            schema.setTitle(title);
            schema.setTableData(data);
            schema.setFilterData(filter);
        }
    }


    private void setRefreshing(final boolean refreshing) {
        // Goes through runOnUiThread so it can be called both from UI handlers and from the
        // response callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(refreshing);
            }
        });
    }


    @Override
    public void onOkClick(ActivityFilter requestFilter) {
        // The popup's filter replaces the current one at once, but it is saved only if the
        // following request succeeds; on failure the callback resets it.
        this.filter = requestFilter;
        resetCardVisibility();
        getSchemaData(specialtyId, platformNumber);
    }


    @Override
    public void onCancelClick() {
    }


    /**
     * Created with the activity instance, so it exists before onCreate sends the first request.
     * All four paths stop the refresh spinner.
     */
    private BerettaAPI.ResponseCallback<SchemaResponseModel> callback = new BerettaAPI.ResponseCallback<SchemaResponseModel>() {
        @Override
        public void onResponse(Call call, SchemaResponseModel response) {
            setRefreshing(false);
            // A null response stops the spinner but leaves the cards and the filter untouched and
            // shows no message.
            if (response != null) {
                filter.save();
                setResponseData(response);
            }
        }

        @Override
        public void onAuthError(Call call) {
            // An auth failure resets the filter and asks the session to log out from this
            // activity.
            filter.reset();
            setRefreshing(false);
            Session.getInstance(SchemaDetailActivity.this).requestLogout(SchemaDetailActivity.this);
        }

        @Override
        public void onError(Call call) {
            // Server and network failures differ only in the snackbar text shown on the
            // coordinator layout.
            filter.reset();
            setRefreshing(false);
            MessageUtils.showSnackBar(SchemaDetailActivity.this, coordinatorLayout, getString(R.string.error_server), Snackbar.LENGTH_LONG);
        }

        @Override
        public void onNetworkError(Call call) {
            filter.reset();
            setRefreshing(false);
            MessageUtils.showSnackBar(SchemaDetailActivity.this, coordinatorLayout, getString(R.string.error_internet), Snackbar.LENGTH_LONG);
        }
    };
}
