/*
 * Holds summary statistics for one specialty: plate counts, a category with its rates, realization
 * and missed counts, plus optional historical and daily lists. Beyond storing data, it fills
 * Android views directly. It formats the counts, turns the category name into a localized label
 * and shows or hides the rate block. Two inner classes carry best-score and most-missed figures.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.util.List;

public class PASpecialtyModel {
    private Integer totPlates;
    private Integer filterPlates;

    private String category;
    private Integer categoryRate;
    private Integer shootingDataRate;
    private Integer realizationRate;
    private Integer missed;
    private Integer realization;

    private List<RealizationRateHistoricalModel> realizationRateHistorical;
    private List<DailyStatsModel> dailyStats;

    /**
     * Note the argument order: realizationRate comes before realization, and missed is last. The
     * two lists stay null until their setters run.
     */
    public PASpecialtyModel(Integer totPlates, Integer filterPlates, String category, Integer categoryRate, Integer shootingDataRate, Integer realizationRate, Integer realization, Integer missed) {
        this.totPlates = totPlates;
        this.filterPlates = filterPlates;
        this.category = category;
        this.categoryRate = categoryRate;
        this.shootingDataRate = shootingDataRate;
        this.realizationRate = realizationRate;
        this.realization = realization;
        this.missed = missed;
    }
    public Integer getTotPlates() {
        return totPlates;
    }

    public Integer getFilterPlates() {
        return filterPlates;
    }


    public String getCategory() {
        return category;
    }

    public Integer getCategoryRate() {
        return categoryRate;
    }

    public Integer getShootingDataRate() {
        return shootingDataRate;
    }

    public Integer getRealizationRate() {
        return realizationRate;
    }

    public Integer getRealization() {
        return realization;
    }

    public Integer getMissed() {
        return missed;
    }

    public List<RealizationRateHistoricalModel> getRealizationRateHistorical() {
        return realizationRateHistorical;
    }

    public List<DailyStatsModel> getDailyStats() {
        return dailyStats;
    }

    public void setRealizationRateHistorical(List<RealizationRateHistoricalModel> realizationRateHistorical){
        this.realizationRateHistorical = realizationRateHistorical;
    }

    public void setDailyStats(List<DailyStatsModel> dailyStats){
        this.dailyStats = dailyStats;
    }

    /**
     * Formats both counts with GenericUtils.df_thousand_dot before showing them. The first view
     * gets the filtered count and the second the total.
     */
    public void setOverviewData(TextView filterPlates, TextView totPlates){
        filterPlates.setText(GenericUtils.df_thousand_dot.format(getFilterPlates()));
        totPlates.setText(GenericUtils.df_thousand_dot.format(getTotPlates()));
    }

    /**
     * Lower-cases the category and maps prima, seconda and terza to localized labels; empty or any
     * other text gives category_nd. For example, "Terza" gives category_third. A null category
     * throws NullPointerException.
     */
    public void setupVirtualCategory(Context context, TextView category){
        String categoryText = "";
        switch (getCategory().toLowerCase()){
            case "prima":
                categoryText = context.getString(R.string.category_first);
                break;
            case "seconda":
                categoryText = context.getString(R.string.category_second);
                break;
            case "terza":
                categoryText = context.getString(R.string.category_third);
                break;
            case "":
            default:
                categoryText = context.getString(R.string.category_nd);
                break;

        }
        category.setText(categoryText);
    }

    /**
     * Uses shootingDataRate, not categoryRate. A positive value shows the layout with text such as
     * 42%. Zero or less hides it with INVISIBLE, which keeps its space, and a null rate throws on
     * unboxing.
     */
    public void setupTopCategory(RelativeLayout categoryLayout, TextView categoryRate){
        Integer dataRate = getShootingDataRate();
        if (dataRate > 0) {
            categoryLayout.setVisibility(View.VISIBLE);
            categoryRate.setText(dataRate + "%");
        }else{
            categoryLayout.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Non-static inner class, so creating one needs an enclosing PASpecialtyModel instance.
     */
    public class BestScoreModel {
        private Integer total;
        private Integer plates;
        private Integer percent;

        public BestScoreModel(Integer total, Integer plates, Integer percent) {
            this.total = total;
            this.plates = plates;
            this.percent = percent;
        }

        public Integer getTotal() {
            return total;
        }

        public Integer getPlates() {
            return plates;
        }

        public Integer getPercent() {
            return percent;
        }
    }

    public class TopMissedModel {
        private Integer count;
        private String type;

        /**
         * Package-private constructor. Like BestScoreModel, this class also needs an outer
         * instance.
         */
        TopMissedModel(Integer count, String type) {
            this.count = count;
            this.type = type;
        }

        public Integer getCount() {
            return count;
        }

        public String getType() {
            return type;
        }
    }

}
