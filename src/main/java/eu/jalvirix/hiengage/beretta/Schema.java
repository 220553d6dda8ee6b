package eu.jalvirix.hiengage.beretta;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.mikephil.charting.charts.HorizontalBarChart;

import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.network.ActivityResponseModel;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.ChartUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.TableHelper;

/**
 * One card of the schemes screen: the total or one trap scheme, with its hit percentages as a
 * horizontal bar (first shot, second shot, missed), its statistics table and the filter it was
 * loaded with. The card stays hidden until it gets data, so a scheme missing from the reply is
 * not shown. Uses the same view ids as the platform cards (TrapPlatform).
 */
public class Schema {

    private CardView card;
    private TextView titleTextView;
    private HorizontalBarChart horizontalBarChart;
    private TableLayout tableLayout;
    private TextView modeTextView;
    private TextView shotNumberTextView;

    /**
     * Nothing is usable until initialize has been called with the card.
     */
    public Schema() {
    }

    public void initialize(CardView card) {
        this.card = card;
        titleTextView = card.findViewById(R.id.pedanaTitleTextView);
        horizontalBarChart = card.findViewById(R.id.horizontalBarChart);
        tableLayout = card.findViewById(R.id.tableLayout);
        modeTextView = card.findViewById(R.id.modeTextView);
        shotNumberTextView = card.findViewById(R.id.shotNumberTextView);

        ChartUtils.setupHorizontalBarChart(horizontalBarChart);
        ChartUtils.setHorizontalBarData(card.getContext(), horizontalBarChart, SpecialtyType.TRAP, 0.0f, 0.0f, 0.0f);

        card.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    /**
     * Fills the bar and the table and shows the card. Missing percentages are drawn as 0.
     */
    public void setTableData(ActivityResponseModel.SinglePlatform singlePlatform) {
        float firstTry = 0f;
        float secondTry = 0f;
        float missed = 0f;
        if (singlePlatform.getTotal() != null) {
            if (singlePlatform.getTotal().getFirst_try() != null && singlePlatform.getTotal().getFirst_try().getPercentage() != null)
                firstTry = singlePlatform.getTotal().getFirst_try().getPercentage();
            if (singlePlatform.getTotal().getSecond_try() != null && singlePlatform.getTotal().getSecond_try().getPercentage() != null)
                secondTry = singlePlatform.getTotal().getSecond_try().getPercentage();
            if (singlePlatform.getTotal().getMissed() != null && singlePlatform.getTotal().getMissed().getPercentage() != null)
                missed = singlePlatform.getTotal().getMissed().getPercentage();
        }

        horizontalBarChart.clear();
        horizontalBarChart.notifyDataSetChanged();
        ChartUtils.setHorizontalBarData(card.getContext(), horizontalBarChart, SpecialtyType.TRAP, firstTry, secondTry, missed);

        TableHelper.setTrapTableData(tableLayout, singlePlatform);

        card.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the competition type and the time span of the filter the data was loaded with.
     */
    public void setFilterData(ActivityFilter filter) {
        modeTextView.setText(GenericUtils.getCompetitionFilterString(card.getContext(), filter.getCompetitionType()));
        shotNumberTextView.setText(GenericUtils.getTimeFilterString(card.getContext(), filter.getTimeType()));
    }
}
