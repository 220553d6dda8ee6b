/*
 * Shows a list of ShootingEquipment rows in a RecyclerView, each with brand and model, badges for
 * its default specialties and a star. A tap on a row opens EquipmentDetailActivity for a result. A
 * long press or a star tap records the row's item as the clicked equipment, and the star tap also
 * opens the row's context menu of specialties. The delete area asks for confirmation and then
 * hands the id and position to the activity. The adapter shares the caller's list and a Context
 * captured in onCreateViewHolder, so binding and the context menu rely on a holder having been
 * created first.
 */
package eu.jalvirix.hiengage.beretta.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.EquipmentDetailActivity;
import eu.jalvirix.hiengage.beretta.activities.EquipmentListActivity;
import eu.jalvirix.hiengage.beretta.models.DefaultSpecialty;
import eu.jalvirix.hiengage.beretta.models.EquipmentType;
import eu.jalvirix.hiengage.beretta.models.ShootingEquipment;
import eu.jalvirix.hiengage.beretta.models.ShotGun;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;

import java.util.List;

public class EquipmentAdapter extends RecyclerView.Adapter<EquipmentAdapter.ViewHolder> {

  /**
   * Holds the caller's list by reference, so every add, remove and clear below changes that same
   * list.
   */
  private final List<ShootingEquipment> data;
  /**
   * Package-private and possibly null; ViewHolder.onClick checks it before use.
   */
  OnItemClickListener mItemClickListener;
  private EquipmentListActivity activity;
  /**
   * Null until the first onCreateViewHolder call. onBindViewHolder and onCreateContextMenu read it
   * for drawables, strings and the inflater.
   */
  private Context context;

  /**
   * The item the context menu applies to. The long press and the star tap set it, and
   * getClickedEquipment exposes it.
   */
  private ShootingEquipment clickedEquipment;
  /**
   * Used with contains in checkForDefault, so matching depends on DefaultSpecialty's equals rather
   * than on identity.
   */
  private DefaultSpecialty trap;
  private DefaultSpecialty skeet;

  // data is passed into the constructor
  public EquipmentAdapter(EquipmentListActivity activity, List<ShootingEquipment> data) {
    this.data = data;
    this.activity = activity;
    this.trap = new DefaultSpecialty(SpecialtyType.TRAP);
    this.skeet = new DefaultSpecialty(SpecialtyType.SKEET);
  }

  // allows clicks events to be caught
  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    this.mItemClickListener = itemClickListener;
  }

  // inflates the row layout from xml when needed
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Captures the parent's context for later binds and menus, replacing the one from any previous
    // call.
    context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.equipment_row, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onViewRecycled(ViewHolder holder) {
    // Drops any long-click listener left on the row before the holder is reused for another item.
    holder.itemView.setOnLongClickListener(null);
    super.onViewRecycled(holder);
  }

  // binds the data to the TextView in each row
  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {

    // Captured by every listener created below. Because they are rebuilt on each bind, a reused
    // holder always acts on its current item.
    ShootingEquipment shotGun = data.get(position);

    // A new detector per bind. Only single tap up and long press do anything, and every callback
    // returns false.
    GestureDetector viewHolderGestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {

      @Override
      public boolean onDown(MotionEvent motionEvent) {
        return false;
      }

      @Override
      public boolean onSingleTapUp(MotionEvent motionEvent) {
        // Opens the detail screen in edit mode for this item, passing the list's equipment type
        // name and the item id.
        Intent intent = new Intent(activity, EquipmentDetailActivity.class);
        intent.putExtra("EXTRA_IS_ADDING_EQUIPMENT", false);
        intent.putExtra("EXTRA_EQUIPMENT_TYPE", activity.getType().getName());
        intent.putExtra("EXTRA_SHOOTING_EQUIPMENT_ID", shotGun.getId());
        // The result comes back to the activity under EQUIPMENT_DETAIL_REQUEST_CODE, which its
        // result handler switches on.
        activity.startActivityForResult(intent, EquipmentListActivity.EQUIPMENT_DETAIL_REQUEST_CODE);
        return false;
      }

      @Override
      public void onShowPress(MotionEvent motionEvent) {

      }

      @Override
      public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
      }

      @Override
      public void onLongPress(MotionEvent motionEvent) {
        // Records the row's item, as the star tap does, so it is set when a specialty is chosen
        // from the menu.
        setClickedEquipment(shotGun);
      }

      @Override
      public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
      }
    });

    // Resets the badges and star first because holders are reused. Without this, a row that showed
    // a trap badge would keep it for an item with no defaults.
    holder.skeetDefault.setVisibility(View.GONE);
    holder.trapDefault.setVisibility(View.GONE);
    holder.universalTrapDefault.setVisibility(View.GONE);
    holder.starImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_border));
    // Each TRAP, UNIVERSAL_TRAP or SKEET entry shows its badge and the filled star; other entries
    // change nothing. For example, a setup of {TRAP, SKEET} shows two badges and the filled star,
    // while an empty setup leaves all three hidden and the border star.
    for (DefaultSpecialty s : shotGun.getSetup()) {
      switch (s.getEnum()) {
        case TRAP:
          holder.trapDefault.setVisibility(View.VISIBLE);
          holder.starImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_big2));
          break;
        case UNIVERSAL_TRAP:
          holder.universalTrapDefault.setVisibility(View.VISIBLE);
          holder.starImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_big2));
          break;
        case SKEET:
          holder.skeetDefault.setVisibility(View.VISIBLE);
          holder.starImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_big2));
          break;
        default:
      }
    }

    // String concatenation turns a null brand or model into the text "null".
    holder.equipmentTextView.setText(shotGun.getBrand() + " " + shotGun.getModel());

    // Sets the clicked item before opening the menu, so the menu built in onCreateContextMenu
    // refers to this row.
    holder.startContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        setClickedEquipment(shotGun);
        activity.openContextMenu(holder.equipmentContainer);
      }
    });

    holder.equipmentContainer.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Marks the row selected while a finger is down and clears it on up or cancel, so the row
        // does not stay highlighted when the gesture is abandoned.
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            holder.itemView.setSelected(true);
            break;
          case MotionEvent.ACTION_UP:
            holder.itemView.setSelected(false);
            break;
          case MotionEvent.ACTION_CANCEL:
            holder.itemView.setSelected(false);
            break;
          default:
        }

        // Every event goes to the detector so it can recognise taps and long presses, and its
        // result becomes this listener's consumed flag.
        return viewHolderGestureDetector.onTouchEvent(event);
      }
    });

    holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Reads the position at click time rather than bind time, because earlier removals shift
        // rows. It may be RecyclerView.NO_POSITION while updates are pending.
        showDeleteAlert(shotGun.getId(), holder.getAdapterPosition());
      }
    });
  }

  /**
   * Starts from the generic message and replaces it for the known types. Any other type keeps the
   * generic text.
   */
  private String getDeleteStringFromType(EquipmentType type) {

    String title;
    title = activity.getString(R.string.delete_equipment_request);
    switch (type) {
      case AMMO:
        title = activity.getString(R.string.delete_ammo);
        break;
      case GLASSES:
        title = activity.getString(R.string.delete_glasses);
        break;
      case SHOES:
        title = activity.getString(R.string.delete_shoes);
        break;
      case GILET:
        title = activity.getString(R.string.delete_gilet);
        break;
      case RIFLE:
        title = activity.getString(R.string.delete_rifle);
        break;
      case EAR:
        title = activity.getString(R.string.delete_ear);
        break;
      case WEARABLE:
        title = activity.getString(R.string.delete_wearable);
        break;
      default:
    }
    return title;
  }

  /**
   * Only the SKEET and TRAP entries of the selected item are checked. For each one it holds, that
   * entry is added to the first other item in the list, and only that row is refreshed. Example:
   * with data [A, B, C], position 0 and A holding {TRAP}, i = 0 is skipped as A itself, B gains
   * TRAP and trapSet becomes true, and C is left as it was.
   */
  public void checkForDefault(int position) {

    ShootingEquipment selectedEquipment = data.get(position);

    boolean skeetSet = false;
    boolean trapSet = false;

    for (int i = 0; i < data.size(); i++) {

      ShootingEquipment otherEquipment = data.get(i);

      // The flags limit each specialty to one addition, and the identity check keeps the selected
      // item from being changed.
      if (selectedEquipment.getSetup().contains(skeet) && selectedEquipment != otherEquipment && !skeetSet) {
        otherEquipment.getSetup().add(skeet);
        notifyItemChanged(i);
        skeetSet = true;
      }

      if (selectedEquipment.getSetup().contains(trap) && selectedEquipment != otherEquipment && !trapSet) {
        otherEquipment.getSetup().add(trap);
        notifyItemChanged(i);
        trapSet = true;
      }
    }
  }

  public ShootingEquipment getClickedEquipment() {
    return clickedEquipment;
  }

  public void setClickedEquipment(ShootingEquipment clickedEquipment) {
    this.clickedEquipment = clickedEquipment;
  }

  // stores and recycles views as they are scrolled off screen
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

    public TextView equipmentTextView;
    public RelativeLayout equipmentContainer;
    public RelativeLayout deleteContainer;
    public TextView trapDefault;
    public TextView skeetDefault;
    public TextView universalTrapDefault;
    public RelativeLayout startContainer;
    public ImageView starImageView;

    public ViewHolder(View itemView) {
      super(itemView);
      equipmentTextView = (TextView) itemView.findViewById(R.id.titleTextView);
      equipmentContainer = (RelativeLayout) itemView.findViewById(R.id.equipmentContainer);
      deleteContainer = (RelativeLayout) itemView.findViewById(R.id.deleteContainer);
      trapDefault = (TextView) itemView.findViewById(R.id.defaultTrapTextView);
      skeetDefault = (TextView) itemView.findViewById(R.id.defaultSkeetTextView);
      universalTrapDefault = (TextView) itemView.findViewById(R.id.defaultUniversalTrapTextView);
      startContainer = (RelativeLayout) itemView.findViewById(R.id.starContainer);
      starImageView = (ImageView) itemView.findViewById(R.id.starImageView);
      // Registering a context menu listener makes the container long-clickable, so a long press
      // opens the menu built below.
      equipmentContainer.setOnCreateContextMenuListener(this);
      // A tap on the row itself is forwarded to mItemClickListener with the holder's current
      // adapter position.
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // Exceptions thrown by the listener are printed and swallowed, so a failing handler does not
      // crash the click.
      try {
        if (mItemClickListener != null)
          mItemClickListener.onItemClick(view, getAdapterPosition());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

      // Uses the adapter-wide context from onCreateViewHolder, not the view's own context.
      LayoutInflater inflater = (LayoutInflater)
          context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      ViewGroup header = (ViewGroup) inflater.inflate(R.layout.header_set_default_equipment, null);
      menu.setHeaderView(header);
      // Item ids 1, 2 and 3 mean trap, universal trap and skeet, in that order. Whatever handles
      // the selection must use the same ids.
      menu.add(0, 1, 0, context.getString(R.string.trap));
      menu.add(0, 2, 0, context.getString(R.string.universal_trap));
      menu.add(0, 3, 0, context.getString(R.string.skeet));
    }
  }

  /**
   * Notifies a single removal so the rest of the list animates up. An out-of-range position throws
   * from List.remove.
   */
  public void remove(int position) {
    data.remove(position);
    notifyItemRemoved(position);
  }

  /**
   * Inserts at position, which must be between 0 and size inclusive. Later rows shift down by one.
   */
  public void add(ShotGun df, int position) {
    data.add(position, df);
    notifyItemInserted(position);
  }

  /**
   * Sends no notification; updateData notifies after refilling.
   */
  private void clear() {
    data.clear();
  }

  /**
   * Ignores a null or empty list instead of failing.
   */
  private void addAll(List<ShootingEquipment> list) {
    if (list != null && list.size() != 0) {
      data.addAll(list);
    }
  }

  /**
   * Clears the old data, adds the new data and refreshes the list
   *
   * @param reportsList new items
   */
  public void updateData(List<ShootingEquipment> reportsList) {
    // Passing null or an empty list leaves the adapter empty after the refresh.
    clear();
    addAll(reportsList);
    notifyDataSetChanged();
  }

  /**
   * Adds the new data at the end and refreshes the list
   *
   * @param reportsList items to append
   */
  public void appendData(List<ShootingEquipment> reportsList) {
    addAll(reportsList);
    notifyDataSetChanged();
  }

  /**
   * Removes an item and refreshes the list
   *
   * @param position item position
   */
  public void deleteItemByPosition(int position) {
    // Unlike remove, this redraws the whole list rather than animating one row away.
    data.remove(position);
    notifyDataSetChanged();
  }

  // total number of rows
  @Override
  public int getItemCount() {
    return data.size();
  }

  // allows clicks events to be caught
  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }

  // convenience method for getting data at click position
  public ShootingEquipment getItemAtPosition(int position) {
    return data.get(position);
  }

  /**
   * The adapter does not remove the row itself. It passes the id and the position captured at tap
   * time to the activity's deleteEquipment, and the log shows the item count at the moment of
   * confirmation.
   */
  private void showDeleteAlert(final Long equipmentId, final int position) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        .setTitle(activity.getString(R.string.delete_equipment_title))
        .setMessage(getDeleteStringFromType(activity.getType()))
        .setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            activity.deleteEquipment(equipmentId, position);
            Log.d("DELETE", "POSITION: " + position + "items: " + getItemCount());
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Cancelling only closes the dialog, so the data and the list stay unchanged.
            dialog.dismiss();
          }
        });
    builder.show();
  }
}
