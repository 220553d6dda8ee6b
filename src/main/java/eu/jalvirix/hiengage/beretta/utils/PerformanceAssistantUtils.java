/*
 * Fills performance-assistant widgets from a PerformanceAssistantResponseModel or a ShotInfo. It
 * covers the visibility of a percentage block, a localized category label, thousand-separated
 * plate counts, and a shot's arrow, angle, height and length. Every method is static and writes
 * straight into the views it is given, so callers run them on Android's UI thread.
 */
package eu.jalvirix.hiengage.beretta.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.models.ShotInfo;
import eu.jalvirix.hiengage.beretta.network.PerformanceAssistantResponseModel;

import java.util.Locale;

public class PerformanceAssistantUtils {

    public static void setupTopCategory(PerformanceAssistantResponseModel performanceData, RelativeLayout categoriesLayout, TextView value){
        // The Integer is unboxed in the comparison, so a null rate throws NullPointerException.
        Integer percentage = performanceData.getShootingDataRate();
        if( percentage > 0 ){
            categoriesLayout.setVisibility(View.VISIBLE);

            value.setText(percentage + "%");
        }else{
            // INVISIBLE rather than GONE keeps the block's space in the layout when the rate is
            // zero or below.
            categoriesLayout.setVisibility(View.INVISIBLE);
        }
    }

    public static void setupVirtualCategory(Context context, PerformanceAssistantResponseModel performanceData, TextView value){
        String currentCategory = context.getString(R.string.category_nd);

        // The category is lowercased before matching, so letter case in the response doesn't
        // matter. Any unmatched value keeps the category_nd default set above, the same string the
        // "" case picks.
        switch (performanceData.getCategory().toLowerCase()){
            case "terza":
                currentCategory = context.getString(R.string.category_third);
                break;
            case "seconda":
                currentCategory = context.getString(R.string.category_second);
                break;
            case "prima":
                currentCategory = context.getString(R.string.category_first);
                break;
            case "":
                currentCategory = context.getString(R.string.category_nd);
                break;
        }
        value.setText(currentCategory);
    }

    /**
     * Maps "right", "left" and "center" to the black arrow drawables. Any other type leaves the
     * image unchanged.
     */
    public static void setBlackArrow(Context context, String type, ImageView imageView){
        switch (type){
            case "right":
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_up_right_black));
                break;
            case "left":
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_up_left_black));
                break;
            case "center":
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_up_black));
                break;
        }
    }

    /**
     * Uses the same mapping as setBlackArrow with the blue drawables; setupShotInfoView relies on
     * it, including the center arrow when there is no shot.
     */
    public static void setBlueArrow(Context context,String type, ImageView imageView){
        switch (type){
            case "right":
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_up_right_blue));
                break;
            case "left":
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_up_left_blue));
                break;
            case "center":
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_up_blue));
                break;
        }
    }

    /**
     * Both plate counts go through GenericUtils.df_thousand_dot, so they share one thousands
     * format.
     */
    public static void setOverviewData(PerformanceAssistantResponseModel performanceData, TextView valueFilter, TextView valueTot){
        valueFilter.setText(GenericUtils.df_thousand_dot.format(performanceData.getFilterPlates()));
        valueTot.setText(GenericUtils.df_thousand_dot.format(performanceData.getTotPlates()));
    }

    public static void setupShotInfoView(Context context, ShotInfo shotInfo, View view, ImageView imageView, TextView textViewDegree, TextView textViewHeight, TextView textViewLength){
        // Both views are made visible on every call, so a view hidden earlier shows again even
        // with no shot.
        view.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        int degree, length;
        // With no shot, the arrow points straight up and the three texts show "--".
        if (shotInfo == null) {
            setBlueArrow(context, "center", imageView);
            textViewDegree.setText("--");
            textViewHeight.setText("--");
            textViewLength.setText("--");
        } else {
            setBlueArrow(context, shotInfo.getType(), imageView);
            // The degree is rounded and shown without its sign: -12.6 rounds to -13 and displays
            // "13°".
            degree = Math.round(shotInfo.getDegree());
            textViewDegree.setText(String.format(Locale.getDefault(), "%d°", Math.abs(degree)));
            // Height is shown exactly as returned, while degree and length are rounded to whole
            // numbers.
            textViewHeight.setText(String.valueOf(shotInfo.getHeight()));
            length = Math.round(shotInfo.getLength());
            textViewLength.setText(String.format(Locale.getDefault(), "%d", length));
        }
    }
}
