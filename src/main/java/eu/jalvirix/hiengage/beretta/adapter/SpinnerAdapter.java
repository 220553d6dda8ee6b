package eu.jalvirix.hiengage.beretta.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import eu.jalvirix.hiengage.beretta.R;

import java.util.List;

/**
 * Spinner Adapter to optionally display a header and footer.
 *
 * @param <T> the type of the items in the array.
 */
public class SpinnerAdapter<T> extends ArrayAdapter {
    /**
     * Both are on by default. Item 0 is then drawn as a hint and the last item in bold.
     */
    private boolean isHeaderEnabled = true;
    private boolean isFooterEnabled = true;

    // SpinnerAdapter with super args
    public SpinnerAdapter(@NonNull Context context, @LayoutRes int resource) {
        super(context, resource);
    }

    public SpinnerAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public SpinnerAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public SpinnerAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull Object[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public SpinnerAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List objects) {
        super(context, resource, objects);
    }

    public SpinnerAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull Object[] objects) {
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
     * @param position The index of the item in the array.
     * @param convertView Reusable view.
     * @param parent View parent.
     * @return View.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        // The header is checked first. With a single item and both flags on, position 0 is styled
        // as the header, not the footer.
        if (position == 0 && isHeaderEnabled) {
            view = super.getDropDownView(position, convertView, parent);
            // Assumes the returned drop-down view is itself a TextView.
            TextView textView = (TextView) view;
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorHint));
            textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        } else if (isFooterEnabled && position == getCount() - 1) {
            view = super.getDropDownView(position, convertView, parent);
            TextView textView = (TextView) view;
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        } else {
            // Passing null instead of convertView inflates a fresh view, so hint colour or bold
            // styling from a header or footer row is never carried onto a middle row.
            view = super.getDropDownView(position, null, parent);
            TextView textView = (TextView) view;
            textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        }
        return view;
    }

    /**
     * Get the view.
     *
     * @param position The index of the item in the array.
     * @param convertView Reusable view.
     * @param parent View parent.
     * @return View.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // In the closed spinner, only the header gets the hint colour. Other positions keep the
        // layout's own styling.
        if (view instanceof TextView)
            if (position == 0 && isHeaderEnabled)
                ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.colorHint));
        return view;
    }
}
