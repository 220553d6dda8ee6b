/*
 * Supplies spinner rows for configuration entries, treating the first entry as a hint shown in the
 * hint colour with its raw name. Both the closed spinner view and each drop-down row take the view
 * built by ArrayAdapter, then overwrite its colour and text, so the superclass's toString-based
 * text is replaced. Rows after the first get their label from getText, chosen by the InfoType
 * given at construction.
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
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.network.SerieConfigurationModel;

import java.util.List;

public class SpinnerInfoAdapter extends ArrayAdapter<SerieConfigurationModel.Info> {

    /**
     * Same list handed to the superclass, so positions here match getCount and the rows
     * ArrayAdapter builds.
     */
    List<SerieConfigurationModel.Info> infos;
    Context context;
    InfoType infoType;

    public SpinnerInfoAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<SerieConfigurationModel.Info> objects, InfoType infoType) {
        super(context, resource, objects);
        this.context = context;
        this.infos = objects;
        this.infoType = infoType;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        View view =  super.getDropDownView(position, convertView, parent);
        TextView textView = (TextView) view;
        // The cast expects the layout resource to be a bare TextView; row 0 skips the type lookup
        // and shows the name exactly as stored.
        if (position == 0) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorHint));
            textView.setText(infos.get(position).getName());
        } else {
            textView.setTextColor(Color.BLACK);
            textView.setText(getText(infoType, infos.get(position)));
        }

        return view;
    }

    /**
     * Both branches set a colour because a recycled convertView may arrive still carrying the
     * other kind of row's colour.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView) {
            if(position == 0) {
                ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.colorHint));
                ((TextView) view).setText(infos.get(position).getName());
            } else {
                ((TextView) view).setTextColor(Color.BLACK);
                ((TextView) view).setText(getText(infoType, infos.get(position)));
            }
        }
        return view;
    }

    private String getText(InfoType infoType, SerieConfigurationModel.Info info) {
        switch (infoType) {
            case SPECIALTIES:
                return SpecialtyType.getDisplayName(context, info.getName());
            case COMPETITIONS:
                return CompetitionType.getDisplayName(context, info.getName());
            case FIELDS:
                return info.getName();
            case SCHEMES:
                // For a scheme whose id is 10, a space and the localized ut_only string are
                // appended after the name; any other id gives the name alone.
                return info.getName() + (info.getId() == 10 ? " " + context.getString(R.string.ut_only) : "");

        }
        return "";
    }

    public enum InfoType {
        SPECIALTIES, COMPETITIONS, FIELDS, SCHEMES
    }
}
