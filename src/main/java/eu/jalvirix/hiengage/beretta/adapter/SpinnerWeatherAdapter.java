/*
 * Supplies spinner rows for weather codes: the first code is a hint in the hint colour showing its
 * raw name, and each later code is shown in black with a localized label looked up by name through
 * WeatherType. The closed view and the drop-down rows apply the same rule to the view that
 * ArrayAdapter builds.
 */
package eu.jalvirix.hiengage.beretta.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.models.WeatherType;
import eu.jalvirix.hiengage.beretta.network.SerieConfigurationModel;

import java.util.List;

public class SpinnerWeatherAdapter extends ArrayAdapter<SerieConfigurationModel.WeatherCode> {

    /**
     * Same list passed to the superclass, so indexes line up with the rows the adapter counts.
     */
    List<SerieConfigurationModel.WeatherCode> codes;
    Context context;

    public SpinnerWeatherAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<SerieConfigurationModel.WeatherCode> objects) {
        super(context, resource, objects);
        this.context = context;
        this.codes = objects;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView textView = (TextView) view;
        if (position == 0) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorHint));
            textView.setText(codes.get(position).getName());
        } else {
            // Black is set explicitly because a reused convertView may still carry the hint colour
            // from row 0.
            textView.setTextColor(Color.BLACK);
            textView.setText(getText(codes.get(position)));
        }
        return view;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView) {
            if(position == 0) {
                ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.colorHint));
                ((TextView) view).setText(codes.get(position).getName());
            } else {
                ((TextView) view).setTextColor(Color.BLACK);
                ((TextView) view).setText(getText(codes.get(position)));
            }
        }
        return view;
    }

    /**
     * The lookup uses the context stored at construction, not the parent view's context.
     */
    private String getText(SerieConfigurationModel.WeatherCode code) {
        return WeatherType.getDisplayName(context, code.getName());
    }
}
