/*
 * Shows a list of Zone items as rows with a name and a delete control, backed directly by the list
 * passed in by the owning TavListActivity. A tap on the name area goes through a GestureDetector:
 * it first asks the activity to open an edit dialog for that zone, then forwards the tap to the
 * optional item-click listener. A tap on the delete control opens a confirmation dialog whose
 * delete button hands the zone id and row position to activity.deleteTav; the dialog changes no
 * data itself. The context field is captured in onCreateViewHolder and used later by binding and
 * the dialog, so both rely on at least one holder having been created.
 */
package eu.jalvirix.hiengage.beretta.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.TavListActivity;
import eu.jalvirix.hiengage.beretta.network.SerieConfigurationModel.Zone;

import java.util.List;

public class TavAdapter extends RecyclerView.Adapter<TavAdapter.ViewHolder> {

    /**
     * The caller's list is stored as is, so changes made through this adapter and changes made by
     * the caller act on the same list; notify calls are only sent for changes that go through the
     * adapter's methods.
     */
    private final List<Zone> data;
    /**
     * Set from the parent on every onCreateViewHolder and null before the first one;
     * onBindViewHolder and showDeleteAlert both read it.
     */
    private Context context;
    /**
     * Optional and may stay null; ViewHolder.onClick checks for null before calling it.
     */
    OnItemClickListener mItemClickListener;
    private TavListActivity activity;

    // Define the mListener interface
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    // Define the method that allows the parent activity or fragment to define the listener
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public TavAdapter(TavListActivity activity, List<Zone> data) {
        this.data = data;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new ViewHolder(layoutInflater.inflate(R.layout.tav_row, parent, false));
    }

    @Override
    public void onViewRecycled(final ViewHolder holder) {
        // Drops any long-click listener left on the row before the holder is reused; the touch and
        // delete listeners set in onBindViewHolder are simply replaced at the next bind.
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the holder's current adapter position rather than the position argument.
        Zone item = data.get(holder.getAdapterPosition());
        // Captured by the gesture and delete callbacks, so a tap opens the edit dialog with the
        // name as it was at bind time.
        final String tav = item.getName();

        // A fresh detector is built on every bind. onDown returns true so the detector keeps
        // receiving the rest of the gesture; only onSingleTapUp acts, while scroll and fling are
        // just reported as handled.
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The position is read at tap time, so it reflects inserts and removals made after
                // the bind. The edit dialog is requested before the listener is notified.
                activity.createEditDialog(tav, holder.getAdapterPosition());
                // Routes the tap through the same path as a click on the whole row, reaching
                // mItemClickListener with the current adapter position.
                holder.onClick(holder.itemView);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {}

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return true;
            }
        });

        holder.tavTextView.setText(tav);
        // Marks the row selected while a finger is down and clears it on up or cancel; any other
        // action leaves the selected state unchanged. Every event is then passed to the detector,
        // whose return value decides whether it is consumed.
        holder.tavContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        holder.itemView.setSelected(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        holder.itemView.setSelected(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        holder.itemView.setSelected(false);
                        break;
                }

                return gestureDetector.onTouchEvent(event);
            }
        });

        holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id comes from the item bound at bind time, while the position is read when
                // the delete control is clicked.
                showDeleteAlert(item.getId(), holder.getAdapterPosition());
            }
        });

    }

    /**
     * Removes one row with an item-removal animation; a position outside 0..size-1 throws from
     * List.remove.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The position may range from 0 to size inclusive, and inserting at size appends; anything
     * else throws from List.add.
     */
    public void add(Zone tav, int position) {
        data.add(position, tav);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Neither clear nor addAll sends a notification; the public callers do that after changing the
     * list.
     */
    private void clear() {
        data.clear();
    }

    private void addAll(List<Zone> list) {
        // A null or empty list leaves the data untouched.
        if (list == null || list.size() == 0) {
            return;
        }
        data.addAll(list);
    }

    /**
     * Replaces the whole content; a null or empty list leaves the adapter empty, and every row is
     * refreshed.
     */
    public void updateData(List<Zone> list) {
        clear();
        addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A null or empty list adds nothing, yet all rows are still refreshed.
     */
    public void appendData(List<Zone> list) {
        addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Performs the same removal as remove, but refreshes every row instead of animating a single
     * one.
     */
    public void deleteItemByPosition(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Throws for a position outside 0..size-1.
     */
    public Zone getItemAtPosition(int pos) {
        return data.get(pos);
    }

    /**
     * Title and message are read through the context captured in onCreateViewHolder. The position
     * is the one captured when the delete control was clicked, and it is passed unchanged to the
     * activity when the user confirms.
     */
    private void showDeleteAlert(final Long tavId, final int position) {
        new AlertDialog.Builder(activity)
                .setTitle(context.getString(R.string.delete_tav_title))
                .setMessage(context.getString(R.string.delete_tav_body))
                .setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.deleteTav(tavId, position);
                        Log.d("DELETE", "POSITION: " + position + "items: " + getItemCount());
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tavTextView;
        public RelativeLayout deleteContainer;
        public RelativeLayout tavContainer;

        /**
         * Looks up the row views once per holder; a click on the whole row is forwarded to
         * mItemClickListener by onClick below.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tavTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            deleteContainer = (RelativeLayout) itemView.findViewById(R.id.deleteContainer);
            tavContainer = (RelativeLayout) itemView.findViewById(R.id.tavContainer);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Any exception thrown by the listener is caught and printed, so it does not propagate
            // out of the click handling.
            try {
                if(mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
