/*
 * Hosts the screen for viewing or creating one piece of shooting equipment. onCreate reads an
 * equipment type, an adding flag and an id from the launching intent. It records a detail or
 * creation screen event, sets the toolbar title and passes all three values to startFragment.
 * startFragment puts the matching detail fragment into the equipment container and on the back
 * stack. Back presses go first to the current fragment when it implements Backable, and
 * setAcvtivityResult stores an OK result that the caller receives only once the activity finishes.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.fragments.AmmoDetailFragment;
import eu.jalvirix.hiengage.beretta.fragments.GiletDetailFragment;
import eu.jalvirix.hiengage.beretta.fragments.GlassesDetailFragment;
import eu.jalvirix.hiengage.beretta.fragments.HeadPhoneDetailFragment;
import eu.jalvirix.hiengage.beretta.fragments.ShoesDetailFragment;
import eu.jalvirix.hiengage.beretta.fragments.ShotGunDetailFragment;
import eu.jalvirix.hiengage.beretta.fragments.WearableDetailFragment;
import eu.jalvirix.hiengage.beretta.models.EquipmentType;
import eu.jalvirix.hiengage.beretta.ui.OnFragmentInteractionListener;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;

public class EquipmentDetailActivity extends AbstractDrawerActivity implements OnFragmentInteractionListener {

    /**
     * Intent extra keys for the adding flag and the equipment id; the type itself is read in
     * onCreate under a literal key.
     */
    public final static String EXTRA_IS_ADDING_EQUIPMENT = "EXTRA_IS_ADDING_EQUIPMENT";
        public final static String EXTRA_SHOOTING_EQUIPMENT_ID = "EXTRA_SHOOTING_EQUIPMENT_ID";
    /**
     * These three views are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbarTitle) TextView toolbarTitle;
    @BindView(R.id.settingsParent) RelativeLayout settingsParent;
    private boolean isAddingEquipment = false;
    private EquipmentType thisType;
    /**
     * Holds -1 when the intent carried no id, because that is the default given to getLongExtra;
     * the primitive is boxed, so the field is not null once onCreate has set it.
     */
    private Long equipment_id;

    /**
     * Reads the equipment type, the adding flag and the equipment id from the intent and shows
     * the matching detail fragment.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_equipment_detail);
        // Binding must come after setContentView, because the views are looked up in the layout
        // just set.
        ButterKnife.bind(this);

        final Intent intent = getIntent();

        // With no intent, no fragment is added, the title keeps its layout text and no screen
        // event is sent.
        if (intent != null) {

            // The display name derived from this type serves both as the toolbar title and as the
            // first argument of the fragment.
            EquipmentType type = EquipmentType.fromString(
                    intent.getStringExtra(
                            "EXTRA_EQUIPMENT_TYPE"));

            // A missing flag means viewing an existing item; true selects the creation screen
            // event below.
            isAddingEquipment = intent.getBooleanExtra(EXTRA_IS_ADDING_EQUIPMENT, false);

            if (!isAddingEquipment) {
                AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.EQUIPMENT_ITEM_DETAIL);
            } else {
                AnalyticsManager.getInstance(this).trackScreenEvent(AnalyticsManager.ScreenName.EQUIPMENT_ITEM_CREATION);
            }

            equipment_id = intent.getLongExtra(EXTRA_SHOOTING_EQUIPMENT_ID, -1);
            thisType = type;
            toolbarTitle.setText(EquipmentType.getDisplayName(this, type));

            // The id is passed on even when adding, so a new item receives -1 unless the intent
            // gave an id.
            startFragment(thisType, isAddingEquipment, equipment_id);
            LogUtils.LOGD("xlogger", "id: " + equipment_id + " type: " + type.getName());

        }
    }

    /**
     * Start the fragment related to the selected equipment type
     *
     * @param type the {@link EquipmentType} the user want to see in detail
     */
    private void startFragment(EquipmentType type, boolean isAddingEquipment, Long equipment_id) {
        FragmentTransaction transaction;
        String displayName = EquipmentType.getDisplayName(this, type);
        // Each case builds its fragment from the same three values and adds it to
        // equipmentContainer, tagged with that fragment's NAME. The transaction is recorded on the
        // back stack under the same name, so a back press pops it first. It uses add rather than
        // replace, so any fragment already in the container stays beneath it; a type with no case
        // adds nothing.
        switch (type) {
            case RIFLE:
                ShotGunDetailFragment shotGunDetailFragment = ShotGunDetailFragment
                        .newInstance(displayName, isAddingEquipment, equipment_id);
                transaction = getSupportFragmentManager().beginTransaction()
                        .add(R.id.equipmentContainer, shotGunDetailFragment, ShotGunDetailFragment.NAME)
                        .addToBackStack(ShotGunDetailFragment.NAME);
                transaction.commit();

                break;
            case AMMO:
                AmmoDetailFragment ammoDetailFragment = AmmoDetailFragment
                        .newInstance(displayName, isAddingEquipment, equipment_id);
                transaction = getSupportFragmentManager().beginTransaction()
                        .add(R.id.equipmentContainer, ammoDetailFragment, AmmoDetailFragment.NAME)
                        .addToBackStack(AmmoDetailFragment.NAME);
                transaction.commit();

                break;
            case GILET:
                GiletDetailFragment giletDetailFragment = GiletDetailFragment
                        .newInstance(displayName, isAddingEquipment, equipment_id);
                transaction = getSupportFragmentManager().beginTransaction()
                        .add(R.id.equipmentContainer, giletDetailFragment, GiletDetailFragment.NAME)
                        .addToBackStack(GiletDetailFragment.NAME);
                transaction.commit();
                break;
            case SHOES:

                ShoesDetailFragment shoesDetailFragment = ShoesDetailFragment
                        .newInstance(displayName, isAddingEquipment, equipment_id);
                transaction = getSupportFragmentManager().beginTransaction()
                        .add(R.id.equipmentContainer, shoesDetailFragment, ShoesDetailFragment.NAME)
                        .addToBackStack(ShoesDetailFragment.NAME);
                transaction.commit();

                break;
            case WEARABLE:

                WearableDetailFragment wearableDetailFragment = WearableDetailFragment.newInstance(
                        displayName, isAddingEquipment, equipment_id);
                transaction = getSupportFragmentManager().beginTransaction()
                        .add(R.id.equipmentContainer, wearableDetailFragment, WearableDetailFragment.NAME)
                        .addToBackStack(WearableDetailFragment.NAME);
                transaction.commit();
                break;
            case EAR:
                HeadPhoneDetailFragment headPhoneDetailFragment = HeadPhoneDetailFragment
                        .newInstance(displayName, isAddingEquipment, equipment_id);
                transaction = getSupportFragmentManager().beginTransaction()
                        .add(R.id.equipmentContainer, headPhoneDetailFragment, HeadPhoneDetailFragment.NAME)
                        .addToBackStack(HeadPhoneDetailFragment.NAME);
                transaction.commit();

                break;
            case GLASSES:
                GlassesDetailFragment glassesDetailFragment = GlassesDetailFragment
                        .newInstance(displayName, isAddingEquipment, equipment_id);
                transaction = getSupportFragmentManager().beginTransaction()
                        .add(R.id.equipmentContainer, glassesDetailFragment, GlassesDetailFragment.NAME)
                        .addToBackStack(GlassesDetailFragment.NAME);
                transaction.commit();

                break;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // INVISIBLE hides the settings area but keeps its space in the layout, and repeating this
        // on every resume keeps it hidden after returning from another screen.
        settingsParent.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Required by OnFragmentInteractionListener; calls from fragments have no effect here.
     */
    @Override
    public void onFragmentInteraction() {

    }


    /**
     * Sets RESULT_OK with a result extra but does not finish; the caller sees it only when this
     * activity ends, for example through goBack.
     */
    public void setAcvtivityResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "result");
        setResult(Activity.RESULT_OK, returnIntent);

    }

    /**
     * Simple interface for handling back press, removing fragments from back stack and in general
     * an easy way to customise back press for each Fragment inside container
     */
    public interface Backable {
        /**
         * @return true if the backpress was handled, false to call super method
         */
        boolean onBackPressed();
    }



    @Override
    public void onBackPressed() {

        Fragment myFragment = GenericUtils.getCurrentFragment(this);
        // A Backable fragment gets the press first, and a return of true consumes it, leaving the
        // activity and the back stack untouched.
        if (myFragment instanceof Backable) {
            if (((Backable) myFragment).onBackPressed()) {
                return;
            }

            super.onBackPressed();

        }
        super.onBackPressed();
    }

    public void goBack() {
        // Ends the activity directly without asking any fragment, and delivers whatever result
        // setAcvtivityResult stored.
        finish();
    }
}
