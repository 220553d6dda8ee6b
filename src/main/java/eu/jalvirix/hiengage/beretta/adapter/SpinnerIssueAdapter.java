package eu.jalvirix.hiengage.beretta.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import eu.jalvirix.hiengage.beretta.R;

import java.util.ArrayList;
import java.util.List;

/**
 * getDropDownView reads the rows through getItem, so every constructor and later changes to the
 * adapter's list are shown.
 */
public class SpinnerIssueAdapter<T> extends ArrayAdapter {
    private boolean isHeaderEnabled = true;
    private boolean isFooterEnabled = true;
    private List<T> items;

    public SpinnerIssueAdapter(@NonNull Context context, @LayoutRes int resource) {
        super(context, resource);
    }

    public SpinnerIssueAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public SpinnerIssueAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public SpinnerIssueAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull Object[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public SpinnerIssueAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List objects) {
        super(context, resource, objects);
        this.items = new ArrayList<>(objects);
    }

    public SpinnerIssueAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull Object[] objects) {
        super(context, resource, objects);
    }


    /**
     * Set whether or not the last item in the array will be considered a footer.
     *
     * @param footerEnabled Boolean indicating whether a footer will be displayed.
     */
    public void setFooterEnabled(boolean footerEnabled) {
        isFooterEnabled = footerEnabled;
    }

    /**
     * Set whether or not the first item in the array will be considered a header.
     *
     * @param headerEnabled Boolean indicating whether a header will be displayed.
     */
    public void setHeaderEnabled(boolean headerEnabled) {
        isHeaderEnabled = headerEnabled;
    }

    /**
     * Get the drop down view.
     *
     * @param position    The index of the item in the array.
     * @param convertView Reusable view.
     * @param parent      View parent.
     * @return View.
     */
    @Override

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Each drop-down row is inflated anew from spinner_dropdown_item and convertView is
        // ignored, so no header or footer styling carries over between rows.
        View item = null;
        if (position == 0 && isHeaderEnabled) {
            item = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dropdown_item, parent, false);
            TextView textView = (TextView) item.findViewById(R.id.text1);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorHint));
            textView.setTypeface(((TextView) item).getTypeface(), Typeface.NORMAL);
            // Header and footer text is trimmed and shown without a number.
            textView.setText(getItem(position).toString().trim());

        } else if (isFooterEnabled && position == getCount() - 1) {
            item = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dropdown_item, parent, false);
            TextView textView = (TextView) item.findViewById(R.id.text1);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
            textView.setTypeface(((TextView) item).getTypeface(), Typeface.BOLD);
            textView.setText(getItem(position).toString().trim());
        } else {
            item = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dropdown_item, parent, false);
            TextView textView = (TextView) item.findViewById(R.id.text1);
            textView.setTypeface(((TextView) item).getTypeface(), Typeface.NORMAL);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
            // Middle rows are numbered by position, so "  abc " at position 3 shows as "3) abc".
            // With the header on, numbering starts at 1.
            textView.setText(position + ") " + getItem(position).toString().trim());
        }

        final View finalItem = item;
        final TextView finalTextView = (TextView) finalItem.findViewById(R.id.text1);

        // Allow long entries to wrap onto multiple lines
        finalTextView.post(new Runnable() {
            @Override
            public void run() {
                finalTextView.setSingleLine(false);
            }
        });


        return item;
    }

    /**
     * Get the view.
     *
     * @param position    The index of the item in the array.
     * @param convertView Reusable view.
     * @param parent      View parent.
     * @return View.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The closed spinner uses the default ArrayAdapter text, without the number prefix or
        // trimming of the drop-down rows.
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView)
            if (position == 0 && isHeaderEnabled) {
                ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.colorHint));
            }
        return view;
    }
}
