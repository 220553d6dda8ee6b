/*
 * Shows the shooting equipment of one type, taken from the launching intent, in a swipe-to-refresh
 * list, and lets the user add items, delete items and mark an item as the default for trap,
 * universal trap or skeet. onCreate binds the views, builds the adapter over the data list and
 * then starts a fetch through BerettaAPI. Each request turns the refresh spinner on. Its callback
 * turns the spinner off, then fills the list, shows a snackbar, or passes an auth error to Session
 * for logout. View changes made from callbacks go through runOnUiThread, and after a delete the
 * type's list is fetched again into RuntimeStorageManager, together with lens setups for glasses.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.adapter.EquipmentAdapter;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.DefaultSpecialty;
import eu.jalvirix.hiengage.beretta.models.EquipmentType;
import eu.jalvirix.hiengage.beretta.models.Glasses;
import eu.jalvirix.hiengage.beretta.models.ShootingEquipment;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.GenericResponseModel;
import eu.jalvirix.hiengage.beretta.utils.AnalyticsManager;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

public class EquipmentListActivity extends AbstractDrawerActivity
{
  // REQUEST CODE FOR EQUIPMENT DETAIL
  public static final int EQUIPMENT_DETAIL_REQUEST_CODE = 73;
  /**
   * Backing list handed to the adapter in setupRecyclerView; checkForEmptyDataset and the
   * reset*Default loops read this same list object.
   */
  private List<ShootingEquipment> data = new ArrayList<>();
  /**
   * One marker instance per specialty: updateDefaultUI adds these to an item's setup, and the
   * reset methods remove entries equal to them, so choosing a new default moves the marker from
   * the other items to the chosen one.
   */
  private DefaultSpecialty skeet = new DefaultSpecialty(SpecialtyType.SKEET);
  private DefaultSpecialty trap = new DefaultSpecialty(SpecialtyType.TRAP);
  private DefaultSpecialty universalTrap = new DefaultSpecialty(
      SpecialtyType.UNIVERSAL_TRAP);
  private EquipmentAdapter equipmentAdapter;
  private BerettaAPI berettaAPI;
  private RuntimeStorageManager runtimeStorageManager;

  /**
   * Intent extra holding the type name that EquipmentType.fromString parses; the same key carries
   * thisType.getName() to the detail screen.
   */
  public static final String EXTRA_EQUIPMENT_TYPE = "EXTRA_EQUIPMENT_TYPE";

  @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;
  @BindView(R.id.toolbarTitle) TextView toolbarTitle;
  @BindView(R.id.settingsParent) RelativeLayout settingsParent;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.empty_view) TextView emptyTextView;
  @BindView(R.id.contentCard) LinearLayout contentCard;
  @BindView(R.id.swiperefresh) SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Null when the intent has no recognized type; the swipe refresh, the add button and result
   * reloads then do nothing.
   */
  private EquipmentType thisType;

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_equipment_list);
    // Binding must come after setContentView, because it looks up the views of that layout by id.
    ButterKnife.bind(this);

    AnalyticsManager.getInstance(this)
          .trackScreenEvent(AnalyticsManager.ScreenName.EQUIPMENT_ITEM_LIST);

    berettaAPI = BerettaAPI.getInstance(this);
    // The adapter and the swipe listener must exist before getEquipments below, because the
    // request touches the spinner and the response callback pushes results into the adapter.
    setupRecyclerView(data);
    setupSwipeRefresh();
    runtimeStorageManager = RuntimeStorageManager.getInstance();
    Intent intent = getIntent();
    // With no intent or no recognized type, no request is made and the list stays empty.
    if (intent != null)
    {
      thisType =
          EquipmentType.fromString(intent.getStringExtra(EXTRA_EQUIPMENT_TYPE));
      if (thisType != null)
      {
        toolbarTitle.setText(EquipmentType.getDisplayName(this, thisType));
        getEquipments(thisType);
      }
      else
        toolbarTitle.setText(getString(R.string.equipment));
    }
  }

  /**
   * Returns the type parsed in onCreate, or null when the intent did not supply a recognized one.
   */
  public EquipmentType getType()
  {
    return thisType;
  }

  /**
   * Shared by getEquipments and therefore by the swipe refresh and result reloads; every branch
   * clears the spinner first, so a failed request does not leave it spinning.
   */
  private BerettaAPI.ResponseCallback<List<ShootingEquipment>> callback =
      new BerettaAPI.ResponseCallback<List<ShootingEquipment>>()
      {
        @Override
        public void onResponse(Call call, List<ShootingEquipment> response)
        {
          setRefreshing(false);
          if (response != null)
          {
            // A copy of the response is passed, so later changes to the API's list object don't
            // reach the adapter.
            setRecyclerViewData(new ArrayList<>(response));
          }
        }

        @Override
        public void onAuthError(Call call)
        {
          setRefreshing(false);
          // An authorization failure ends the session instead of showing a message.
          Session.getInstance(EquipmentListActivity.this)
              .requestLogout(EquipmentListActivity.this);
        }

        @Override public void onError(Call call)
        {
          setRefreshing(false);
          MessageUtils.showSnackBar(EquipmentListActivity.this,
              coordinatorLayout, getString(R.string.error_server),
              Snackbar.LENGTH_LONG);
        }

        @Override public void onNetworkError(Call call)
        {
          setRefreshing(false);
          MessageUtils.showSnackBar(EquipmentListActivity.this,
              coordinatorLayout, getString(R.string.error_internet),
              Snackbar.LENGTH_LONG);
        }
      };

  /**
   * Callbacks may arrive off the main thread, so the adapter update and then the empty check are
   * posted together through runOnUiThread.
   */
  private void setRecyclerViewData(final List<ShootingEquipment> equipments)
  {
    runOnUiThread(new Runnable()
    {
      @Override public void run()
      {
        equipmentAdapter.updateData(equipments);
        checkForEmptyDataset();
      }
    });
  }

  private void setupSwipeRefresh()
  {
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
    {
      @Override
      public void onRefresh()
      {
        // Reloads the type taken from the intent in onCreate. Without a type nothing is loaded.
        if (thisType != null)
          getEquipments(thisType);
        else
          swipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  public void getEquipments(EquipmentType type)
  {
    // The spinner is switched on before the request; each branch of the callback switches it off.
    setRefreshing(true);
    berettaAPI.getEquipmentsByType(type, callback);
  }

  /**
   * Posts the spinner change to the main thread, so network callbacks can call this directly.
   */
  private void setRefreshing(final boolean refresh)
  {
    runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        swipeRefreshLayout.setRefreshing(refresh);
      }
    });
  }

  @Override protected void onResume()
  {
    super.onResume();
    // The settingsParent view is hidden each time the screen resumes.
    settingsParent.setVisibility(View.INVISIBLE);
  }

  @Override protected void onPause()
  {
    super.onPause();
  }

  @Override protected void onStop()
  {
    super.onStop();
  }

  /**
   * Click handler for the fab view, attached by the generated binding class.
   */
  @OnClick(R.id.fab) void onClickAdd()
  {
    openAddEquipmentActivity();
  }

  /**
   * Does nothing without a type; otherwise it opens the detail screen in adding mode for this
   * type, and the result comes back through onActivityResult under EQUIPMENT_DETAIL_REQUEST_CODE.
   */
  private void openAddEquipmentActivity(){
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (thisType == null) return;
        Intent intent = new Intent(EquipmentListActivity.this,
            EquipmentDetailActivity.class);
        intent.putExtra("EXTRA_IS_ADDING_EQUIPMENT", true);
        intent.putExtra(EXTRA_EQUIPMENT_TYPE, thisType.getName());
        startActivityForResult(intent, EQUIPMENT_DETAIL_REQUEST_CODE);
      }
    }
    );
  }

  /**
   * Removes the first setup entry equal to the skeet marker from each item in data; breaking right
   * after the removal stops the inner loop from advancing over a collection it has just changed.
   */
  private void resetSkeetDefault()
  {
    for (ShootingEquipment equip : data)
    {
      for (DefaultSpecialty def : equip.getSetup())
      {
        if (def.equals(skeet))
        {
          equip.getSetup().remove(def);
          break;
        }
      }
    }
  }

  /**
   * Same as resetSkeetDefault, but removes the entry equal to the universal trap marker from each
   * item's setup.
   */
  private void resetUniversalTrapDefault()
  {
    for (ShootingEquipment equip : data)
    {
      for (DefaultSpecialty def : equip.getSetup())
      {
        if (def.equals(universalTrap))
        {
          equip.getSetup().remove(def);
          break;
        }
      }
    }
  }

  /**
   * Same as resetSkeetDefault, but removes the entry equal to the trap marker from each item's
   * setup.
   */
  private void resetTrapDefault()
  {
    for (ShootingEquipment equip : data)
    {
      for (DefaultSpecialty def : equip.getSetup())
      {
        if (def.equals(trap))
        {
          equip.getSetup().remove(def);
          break;
        }
      }
    }
  }

  /**
   * position is the adapter index given to deleteEquipment; the row removal and the empty check
   * both run on the main thread.
   */
  private void deleteAdapterEquipment(final int position)
  {
    runOnUiThread(new Runnable()
    {
      @Override public void run()
      {
        equipmentAdapter.remove(position);
        checkForEmptyDataset();
      }
    });

  }

  @Override public boolean onContextItemSelected(MenuItem item)
  {
    // The adapter records which item opened the context menu; when none is recorded, the selection
    // only goes to the superclass.
    ShootingEquipment equipment = equipmentAdapter.getClickedEquipment();
    if (equipment != null)
    {
      // Menu item ids map to specialties: 1 is trap, 2 universal trap, 3 skeet; any other id is
      // ignored here.
      switch (item.getItemId())
      {
        case 1:
          setDefaultEquipmentForSpecialty(equipment, thisType, SpecialtyType.TRAP);
          break;
        case 2:
          setDefaultEquipmentForSpecialty(equipment, thisType, SpecialtyType.UNIVERSAL_TRAP);
          break;
        case 3:
          setDefaultEquipmentForSpecialty(equipment, thisType, SpecialtyType.SKEET);
          break;

        default:
          break;
      }
    }
    return super.onContextItemSelected(item);
  }

  /**
   * For TRAP it strips the trap marker from every item, adds it to this equipment's setup and
   * redraws the whole list, since the marker may have left another row. Universal trap and skeet
   * follow the same steps with their own markers, and any other specialty changes nothing.
   */
  private void updateDefaultUI(final ShootingEquipment equipment, final SpecialtyType specialtyType)
  {
    runOnUiThread(new Runnable()
    {
      @Override public void run()
      {
        if (specialtyType == SpecialtyType.TRAP)
        {
          resetTrapDefault();
          equipment.getSetup().add(trap);
          LogUtils.LOGD("xlogger", "trap for" + equipment.getSetup().size());
          equipmentAdapter.notifyDataSetChanged();
        }
        else if (specialtyType == SpecialtyType.UNIVERSAL_TRAP)
        {
          resetUniversalTrapDefault();
          equipment.getSetup().add(universalTrap);
          LogUtils.LOGD("xlogger", "universal trap for" + equipment.getSetup().size());
          equipmentAdapter.notifyDataSetChanged();
        }
        else if (specialtyType == SpecialtyType.SKEET)
        {
          resetSkeetDefault();
          equipment.getSetup().add(skeet);
          LogUtils.LOGD("xlogger", "skeet for" + equipment.getSetup().size());
          equipmentAdapter.notifyDataSetChanged();
        }
      }
    });
  }

  private void setDefaultEquipmentForSpecialty(final ShootingEquipment equipment, EquipmentType equipmentType,
                                               final SpecialtyType specialtyType)
  {
    setRefreshing(true);
    // Sends the chosen item's id, the current list's type and the specialty; local setup lists
    // change only through updateDefaultUI.
    berettaAPI.setDefaulEquipmentForSpecialty(equipment.getId(), equipmentType, specialtyType, new BerettaAPI.ResponseCallback<GenericResponseModel>()
    {
      @Override public void onResponse(Call call, GenericResponseModel response)
      {
        setRefreshing(false);
        if (response == null)
        {
          updateDefaultUI(equipment, specialtyType);
        }
      }

      @Override public void onAuthError(Call call)
      {
        setRefreshing(false);
        Session.getInstance(EquipmentListActivity.this).requestLogout(EquipmentListActivity.this);
      }

      @Override public void onError(Call call)
      {
        setRefreshing(false);
        MessageUtils.showSnackBar(EquipmentListActivity.this,
            coordinatorLayout, getString(R.string.error_server),
            Snackbar.LENGTH_LONG);
      }

      @Override public void onNetworkError(Call call)
      {
        setRefreshing(false);
        MessageUtils.showSnackBar(EquipmentListActivity.this,
            coordinatorLayout, getString(R.string.error_internet),
            Snackbar.LENGTH_LONG);
      }
    });
  }

  /**
   * Builds a vertical list with a divider between rows; setHasFixedSize tells RecyclerView that
   * content changes do not change its own size.
   */
  private void setupRecyclerView(List<ShootingEquipment> equipments)
  {
    RecyclerView.LayoutManager layoutManager =
        new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    equipmentAdapter = new EquipmentAdapter(this, equipments);
    recyclerView.setAdapter(equipmentAdapter);
    recyclerView.setHasFixedSize(true);
    DividerItemDecoration mDividerItemDecoration =
        new DividerItemDecoration(recyclerView.getContext(),
            ((LinearLayoutManager) layoutManager).getOrientation());
    recyclerView.addItemDecoration(mDividerItemDecoration);
  }

  public void checkForEmptyDataset()
  {
    // Shows the empty message in place of the content card when data has no items.
    if (data.size() == 0)
    {
      contentCard.setVisibility(View.GONE);
      emptyTextView.setVisibility(View.VISIBLE);
    }
    else
    {
      contentCard.setVisibility(View.VISIBLE);
      emptyTextView.setVisibility(View.GONE);
    }
  }

  /**
   * Reloads the list when the detail screen reports a result.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode,
                                            Intent data)
  {
    // Here data is the result Intent, which shadows the list field. A reload happens only for the
    // detail request code, with RESULT_OK, a non-empty "result" string and a known type.
    switch (requestCode)
    {
      case EQUIPMENT_DETAIL_REQUEST_CODE:
        if (resultCode == Activity.RESULT_OK && data != null)
        {
          String check = data.getStringExtra("result");
          if (check != null && !check.isEmpty() && thisType != null)
          {
            getEquipments(thisType);
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Server error codes; EQUIP_IN_USE is compared with the error string of a failed delete.
   */
  private enum EquipError
  {
    EQUIP_IN_USE("equipment_in_use");

    String name;

    EquipError(String _name)
    {
      name = _name;
    }

    public String getName()
    {
      return name;
    }
  }


  /**
   * Removes the row at position only when the response carries an explicit true success flag, then
   * refetches the type into RuntimeStorageManager. Any other response shows a snackbar. For
   * example, success false with error equipment_in_use shows error_default_equip, while a null
   * response, a null flag or any other error shows error_server.
   */
  public void deleteEquipment(Long equipmentId, final int position) {
    setRefreshing(true);
    berettaAPI.deleteEquipment(equipmentId, thisType,
        new BerettaAPI.ResponseCallback<GenericResponseModel>() {
          @Override
          public void onResponse(Call call, GenericResponseModel response) {
            setRefreshing(false);
            // isSuccess returns a nullable flag, so it is null-checked before being unboxed in the
            // condition.
            if(response != null && response.isSuccess()!= null && response.isSuccess()) {
              deleteAdapterEquipment(position);
              // This refetch updates only the stored data; the visible list already changed
              // through the row removal.
              updateEquipmentByType(thisType);
            } else {
              if(response != null && response.getError() != null &&
                  response.getError().equals(EquipError.EQUIP_IN_USE.getName())){
                //segnalare equpiaggiamento in uso
                MessageUtils
                    .showSnackBar(EquipmentListActivity.this,
                        coordinatorLayout, getString(R.string.error_default_equip),
                        Snackbar.LENGTH_LONG);
              }else {
                //altri errori
                MessageUtils
                    .showSnackBar(EquipmentListActivity.this,
                        coordinatorLayout, getString(R.string.error_server),
                        Snackbar.LENGTH_LONG);
              }
            }
          }

          @Override
          public void onAuthError(Call call) {
            setRefreshing(false);
            Session.getInstance(EquipmentListActivity.this).requestLogout(
                EquipmentListActivity.this);
          }

          @Override
          public void onError(Call call) {
            setRefreshing(false);
            MessageUtils.showSnackBar(EquipmentListActivity.this,
                coordinatorLayout, getString(R.string.error_server),
                Snackbar.LENGTH_LONG);
          }

          @Override
          public void onNetworkError(Call call) {
            setRefreshing(false);
            MessageUtils.showSnackBar(EquipmentListActivity.this,
                coordinatorLayout, getString(R.string.error_internet),
                Snackbar.LENGTH_LONG);
          }
        });
  }

  /**
   * Refetches the type's list without touching the spinner or the screen, and stores a LinkedList
   * copy in RuntimeStorageManager; for glasses it then requests the detail of each stored item. A
   * null response or any error callback leaves the storage unchanged.
   */
  private void updateEquipmentByType(final EquipmentType equipmentType) {
    berettaAPI.getEquipmentsByType(equipmentType, new BerettaAPI.ResponseCallback<List<ShootingEquipment>>() {
      @Override
      public void onResponse(Call call, List<ShootingEquipment> response) {
        if (response == null) return;
        runtimeStorageManager.addEquipments(equipmentType, new LinkedList<>(response));
        if(equipmentType == EquipmentType.GLASSES) {
          List<ShootingEquipment> glasses = runtimeStorageManager.getEquipment(EquipmentType.GLASSES);
          for(ShootingEquipment glass: glasses) {
            getLensConfiguration(glass.getId());
          }
        }
      }

      @Override
      public void onAuthError(Call call) {
      }

      @Override
      public void onError(Call call) {

      }

      @Override
      public void onNetworkError(Call call) {

      }
    });
  }

  /**
   * Fetches one glasses item's detail, treats the response as Glasses, and stores its custom lens
   * setup in RuntimeStorageManager under equipId; null responses and failures are ignored.
   */
  private void getLensConfiguration(final Long equipId) {
    LogUtils.LOGD("LENS", "GETTING LENS CONF");
    BerettaAPI.getInstance(this).getEquipmentDetail(equipId, EquipmentType.GLASSES, new BerettaAPI.ResponseCallback<ShootingEquipment>() {
      @Override
      public void onResponse(Call call, ShootingEquipment response) {
        if (response == null) return;
        Glasses glasses = (Glasses) response;
        runtimeStorageManager.addLens(equipId,glasses.getEquipmentCustomLens());
      }

      @Override
      public void onAuthError(Call call) {

      }

      @Override
      public void onError(Call call) {

      }

      @Override
      public void onNetworkError(Call call) {

      }
    });
  }


}
