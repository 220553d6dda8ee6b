/*
 * Binds a list of shooting days to a sticky-header list in which each day is one section with a
 * header row and each of its series is an item row. updateData replaces the backing list and tells
 * the adapter that all sections changed; the library then reads the section and item counts and
 * calls the bind methods. Item binding builds a Series from the row model and fills the row:
 * chart, grid, weather, counts and labels. It also sets a click that asks the activity to load
 * that series' details. The context field is captured when item holders are created, and item
 * binding and the margin helpers read it.
 */
package eu.jalvirix.hiengage.beretta.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.DailyViewActivity;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.factories.SerieFactory;
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.SerieCategoryType;
import eu.jalvirix.hiengage.beretta.models.Series;
import eu.jalvirix.hiengage.beretta.models.ShootingDay;
import eu.jalvirix.hiengage.beretta.models.ShootingDaySerie;
import eu.jalvirix.hiengage.beretta.models.SpecialtyModeDescriptionModel;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.models.TotStat;
import eu.jalvirix.hiengage.beretta.utils.ChartUtils;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;
import eu.jalvirix.hiengage.beretta.utils.TemperatureConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

public class SeriesStickyAdapter extends SectioningAdapter {
    /**
     * Backing list with one ShootingDay per section, in display order. The reference is final;
     * only updateData changes its contents.
     */
    private final List<ShootingDay> data = new ArrayList<>();
    /**
     * Taken from the parent in onCreateItemViewHolder and reused by item binding and the chart
     * margin helpers. Header binding does not need it.
     */
    private Context context;
    private DailyViewActivity activity;

    /**
     * The activity is used for the Session lookup in item binding and as the target of each row's
     * click callback.
     */
    public SeriesStickyAdapter(DailyViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        // Item binding and the margin helpers read this field, so it is refreshed on every holder
        // creation.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.daily_row, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_daily_view, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, final int sectionIndex, final int itemIndex, int itemType) {
        ItemViewHolder ivh = (ItemViewHolder) viewHolder;


        final ShootingDaySerie serieModel = data.get(sectionIndex).getShootingDaySerie().get(itemIndex);
        Series s = SerieFactory.createSeries(serieModel);
        // The code treats getItemCount() minus two positions per section as the total series count
        // N, then counts down across the whole list. Example: sections of 3 and 2 series give N=5.
        // Section 0 rows become 5, 4, 3, and section 1 rows become 5-0-3=2 and 5-1-3=1. The first
        // row shown gets the highest number.
        final int sessionNumber = getItemCount() - ((getNumberOfSections() * 2)) - itemIndex - getPreviousItemsNumber(sectionIndex);
        SpecialtyType st = serieModel.getShootingSerieSpecialty().getType();


        // Holders are recycled, so the chart is emptied before the margins, setup and bar data for
        // this row are applied.
        ivh.barChart.clear();
        ivh.barChart.notifyDataSetChanged();

        ChartUtils.setupSerieRowBarChart(ivh.barChart, st);
        // Skeet rows get their own negative margins. Every other specialty gets the trap margins.
        if (st == SpecialtyType.SKEET) {
            setSkeetParameters(ivh.barChart);
        } else {

            setTrapParameters(ivh.barChart);
        }

        // The grid is emptied on every bind, but only trap and universal trap refill it. Other
        // specialties leave it empty so a recycled row shows no stale cells.
        ivh.gridLayout.removeAllViews();

        if (s.getSpecialty() == SpecialtyType.TRAP || s.getSpecialty() == SpecialtyType.UNIVERSAL_TRAP) {
            ChartUtils.initializeGridLayout(context, ivh.gridLayout, s.getModeId());
        }

        ivh.gridImageView.setImageDrawable(ChartUtils.getImageFromSpecialtyMode(context, s.getSpecialty(), s.getModeId()));
        // setBarData looks the same row model up again by section and item index, and draws
        // repetition markers into repContainer.
        setBarData(ivh.barChart, sectionIndex, itemIndex, st, ivh.repContainer);

        Calendar c = serieModel.getCalendarCreatedAt();

        ivh.hourTextView.setText(context.getString(R.string.hours, GenericUtils.getHourFormat(c.getTime())));
        ivh.seriesIdTextView.setText(context.getString(R.string.id, String.valueOf(serieModel.getId())));

        // Each branch below sets every weather view, visible or gone and text or " - ". This way a
        // recycled row never keeps values from a previous series. Weather data with no OpenWeather
        // id hides the icon and divider, but temperature and humidity can still show.
        if(serieModel.getShootingSerieMeteo() != null){
            if(serieModel.getShootingSerieMeteo().getOpenWeatherId() != null){
                ivh.weatherImageView.setVisibility(View.VISIBLE);
                ivh.weatherDivider.setVisibility(View.VISIBLE);
                ivh.weatherImageView.setImageDrawable(GenericUtils.getWeatherImage(context, serieModel.getShootingSerieMeteo().getOpenWeatherId()));
            }else{
                ivh.weatherImageView.setVisibility(View.GONE);
                ivh.weatherDivider.setVisibility(View.GONE);
            }
            if(serieModel.getShootingSerieMeteo().getTemperature() != null) {
                // The stored temperature is converted to the user's display unit, formatted with
                // df_zero_digit, and paired with the matching unit symbol.
                ivh.temperatureTextView.setText(context.getString(R.string.temperature,
                        GenericUtils.df_zero_digit.format(TemperatureConverter.getInstance().convertTemperatureForUI(serieModel.getShootingSerieMeteo().getTemperature().floatValue())),
                        TemperatureConverter.getInstance().getTemperatureSymbol(context)));
            }else{
                ivh.temperatureTextView.setText(" - ");
            }
            if(serieModel.getShootingSerieMeteo().getHumidity() != null){
                ivh.humidityTextView.setText(context.getString(R.string.percentage,
                        GenericUtils.df_zero_digit.format(serieModel.getShootingSerieMeteo().getHumidity()),
                        context.getString(R.string.percent)));
            }else{
                ivh.humidityTextView.setText(" - ");
            }

        }else{
            ivh.weatherImageView.setVisibility(View.GONE);
            ivh.weatherDivider.setVisibility(View.GONE);
            ivh.temperatureTextView.setText(" - ");
            ivh.humidityTextView.setText(" - ");

        }

        // Series with no category are labelled as IOT_MADE, with the computed session number in
        // both cases.
        if(serieModel.getShootingSerieCategory() != null){
            ivh.seriesNumtextView.setText(SerieCategoryType.getDisplayName(context, serieModel.getShootingSerieCategory().getCategoryTypeEnum(), String.valueOf(sessionNumber)));
        }else{
            ivh.seriesNumtextView.setText(SerieCategoryType.getDisplayName(context, SerieCategoryType.IOT_MADE, String.valueOf(sessionNumber)));
        }
        ivh.specialtytextView.setText(SpecialtyType.getDisplayName(context, serieModel.getShootingSerieSpecialty().getType()));

        TotStat totStat = serieModel.getTot_stat();
        // With no total statistics, the average shows " - " and the whole repetitions area is
        // hidden.
        if(serieModel.getTot_stat()!=null) {
            ivh.averagetextView.setText(String.valueOf(totStat.getValidCount()));
            int frequentRepetitionCount;
            // When the session setting is off, frequent repetitions add nothing to the displayed
            // repetition totals.
            if (!Session.getInstance(activity).isFrequentRepetitionsEnabled()) {
                // if the option is disabled always show this value to 0
                frequentRepetitionCount = 0;
            } else {
                frequentRepetitionCount = s.getFrequentRepetitionsCount();
            }

            // if there are neither repetitions nor no-target shots hide the section
            if (totStat.getRepetitionsCount() > 0 || totStat.getNoTargetCount() > 0) {
                ivh.repetitionsLayout.setVisibility(View.VISIBLE);
                int totalClaysCount = totStat.getTotCount();
                ivh.totValueTextView.setText(String.format(context.getString(R.string.equals_integer), totalClaysCount));
                ivh.repetitionsValueTextView.setText(String.format(context.getString(R.string.equals_integer), totStat.getRepetitionsCount()+frequentRepetitionCount));
                ivh.ntValueTextView.setText(String.format(context.getString(R.string.equals_integer), totStat.getNoTargetCount()));

                // The badge appears only when the summed repetitions are above zero, for example
                // when the summary is open only because of no-target shots.
                if(totStat.getRepetitionsCount()+frequentRepetitionCount  > 0){
                    ivh.seriesRepetitionsTextView.setVisibility(View.VISIBLE);
                    ivh.seriesRepetitionsValueTextView.setVisibility(View.VISIBLE);
                    ivh.seriesRepetitionsValueTextView.setText(String.valueOf(totStat.getRepetitionsCount()+frequentRepetitionCount));
                } else {
                    ivh.seriesRepetitionsTextView.setVisibility(View.GONE);
                    ivh.seriesRepetitionsValueTextView.setVisibility(View.GONE);
                }

            }else{
                ivh.repetitionsLayout.setVisibility(View.GONE);
                ivh.seriesRepetitionsTextView.setVisibility(View.GONE);
                ivh.seriesRepetitionsValueTextView.setVisibility(View.GONE);

            }
        } else {
            ivh.averagetextView.setText(" - ");
            ivh.repetitionsLayout.setVisibility(View.GONE);
            ivh.seriesRepetitionsTextView.setVisibility(View.GONE);
            ivh.seriesRepetitionsValueTextView.setVisibility(View.GONE);
        }
        ivh.specialtytextView.setText(SpecialtyType.getDisplayName(context, serieModel.getShootingSerieSpecialty().getType()));

        // Skeet rows describe their mode through the runtime mode table. Other specialties show
        // the Series scheme string, or an empty text when it is null.
        if (serieModel.getShootingSerieSpecialty() == null) {
            ivh.seriesTypetextView.setText("");
        } else {
            if (serieModel.getShootingSerieSpecialty().getType() == SpecialtyType.SKEET) {
                // The lookup is keyed by the row's specialty mode id. An unknown id leaves the
                // type text empty.
                SpecialtyModeDescriptionModel modeDescription = RuntimeStorageManager.getInstance().getModesForModeId().get(serieModel.getShootingSpecialtyModeId());
                if (modeDescription == null) {
                    ivh.seriesTypetextView.setText("");
                } else {
                    String modeCode = modeDescription.getModeCode();
                    ivh.seriesTypetextView.setText(GenericUtils.getModeMessageFromCode(context, modeCode));
                }
            } else {
                if (s.getScheme() != null) {
                    String result = s.getScheme();
                    ivh.seriesTypetextView.setText(result);
                } else {
                    ivh.seriesTypetextView.setText("");
                }
            }
        }

        // The field label is hidden unless both the field and its number are present.
        if (serieModel.getShootingSerieField() != null && serieModel.getShootingSerieField().getFieldNumber() != null) {
            ivh.fieldNumbertextView.setVisibility(View.VISIBLE);
            ivh.fieldNumbertextView.setText(context.getString(R.string.field, String.valueOf(serieModel.getShootingSerieField().getFieldNumber())));
        } else {
            ivh.fieldNumbertextView.setVisibility(View.GONE);
        }
        ivh.seriesCompetitiontextView.setText(CompetitionType.getDisplayName(context, serieModel.getShootingSerieCompetition().getType()));

        // The listener captures this row's model, session number and specialty, so a tap requests
        // the detail of exactly the series bound here.
        ivh.buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getSerieDetailFromServer(serieModel.getId(), sessionNumber, st);
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder,
                                       int section, int position) {
        // Header text prefers the official zone, shown as "Name - City" when the city is
        // non-empty. It falls back to the user zone name, and stays empty when neither zone is
        // set.
        final ShootingDay shootingDay =  data.get(section);
        final HeaderViewHolder ivh = (HeaderViewHolder) viewHolder;

        String text = "";
        if (shootingDay.getShootingDayZone() != null) {
            text = shootingDay.getShootingDayZone().getName();

            if (shootingDay.getShootingDayZone().getCity() != null && !shootingDay.getShootingDayZone().getCity().equals("")) {
                text = text + " - " + shootingDay.getShootingDayZone().getCity();
            }

        } else if (shootingDay.getShootingDayUserZone() != null) {
            text = shootingDay.getShootingDayUserZone().getName();
        }
        ivh.tavTextView.setText(text);
    }

    /**
     * Pulls the skeet chart outward by 10dp on each side and up by 30dp, converted to pixels with
     * the captured context. The cast assumes the chart sits in a RelativeLayout.
     */
    private void setSkeetParameters(BarChart barChart) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) barChart.getLayoutParams();
        int sideMargin = (int) GenericUtils.getPixelFromDip(context, -10);

        params.setMargins(sideMargin, (int) GenericUtils.getPixelFromDip(context, -30), sideMargin, 0);
    }

    /**
     * Trap-family charts get one -15dp value on the left, top and right, with no bottom offset.
     * These params are changed in place, so each bind overwrites whatever margins a recycled chart
     * had.
     */
    private void setTrapParameters(BarChart barChart) {
            RelativeLayout.LayoutParams paramsTrap = (RelativeLayout.LayoutParams) barChart.getLayoutParams();
            int topMargin = (int) GenericUtils.getPixelFromDip(context, -15);
            paramsTrap.setMargins(topMargin, topMargin, topMargin, 0);
    }

    /**
     * Every section shows a sticky header and none has a footer. Header binding relies on this to
     * map each header to one ShootingDay.
     */
    @Override
    public boolean doesSectionHaveHeader(int section) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int section) {
        return false;
    }

    @Override
    public int getNumberOfSections() {
        return data.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // A section has one item per series of its shooting day.
        return data.get(sectionIndex).getShootingDaySerie().size();
    }

    /**
     * Holds the single text view that shows the zone name for a section header.
     */
    public static class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        TextView tavTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tavTextView = (TextView) itemView.findViewById(R.id.tavTextView);
        }
    }

    /**
     * Looks up every row view once at creation so binding only assigns values. Some fields are
     * public and the repetition summary views are package-private.
     */
    public static class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
        public RelativeLayout button;
        public RelativeLayout buttonLayout;
        public TextView seriesNumtextView;
        public TextView averagetextView;
        public TextView specialtytextView;
        public TextView fieldNumbertextView;
        public TextView seriesCompetitiontextView;
        public TextView seriesTypetextView;
        public BarChart barChart;
        public TextView toggleTextView;
        public ImageView gridImageView;
        public LinearLayout gridLayout;
        public ImageView weatherImageView;
        public View weatherDivider;
        public TextView temperatureTextView;
        public TextView humidityTextView;
        public TextView hourTextView;
        public TextView seriesIdTextView;
        public LinearLayout repContainer;
        TextView seriesRepetitionsTextView;
        TextView seriesRepetitionsValueTextView;
        LinearLayout repetitionsLayout;
        TextView totValueTextView;
        TextView repetitionsValueTextView;
        TextView ntValueTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            button = (RelativeLayout) itemView.findViewById(R.id.button);
            buttonLayout = (RelativeLayout) itemView.findViewById(R.id.buttonLayout);
            seriesNumtextView = (TextView) itemView.findViewById(R.id.seriesNumTextView);
            averagetextView = (TextView) itemView.findViewById(R.id.seriesAvgTextView);
            specialtytextView = (TextView) itemView.findViewById(R.id.disciplineTextView);
            fieldNumbertextView = (TextView) itemView.findViewById(R.id.fieldNumTextView);
            seriesCompetitiontextView = (TextView) itemView.findViewById(R.id.seriesModeTextView);
            seriesTypetextView = (TextView) itemView.findViewById(R.id.seriesTypeTextView);
            barChart = (BarChart) itemView.findViewById(R.id.barChart);
            toggleTextView = (TextView) itemView.findViewById(R.id.tableTextView);
            gridImageView = (ImageView) itemView.findViewById(R.id.gridImageView);
            gridLayout = (LinearLayout) itemView.findViewById(R.id.gridLayout);
            weatherImageView = itemView.findViewById(R.id.weatherImageView);
            temperatureTextView = itemView.findViewById(R.id.temperatureTextView);
            humidityTextView = itemView.findViewById(R.id.humidityTextView);
            hourTextView = itemView.findViewById(R.id.hourTextView);
            weatherDivider = itemView.findViewById(R.id.weatherDivider);
            seriesIdTextView = itemView.findViewById(R.id.seriesIdTextView);
            repContainer = itemView.findViewById(R.id.repContainer);
            seriesRepetitionsTextView = itemView.findViewById(R.id.repetitionsBadgeTextView);
            seriesRepetitionsValueTextView = itemView.findViewById(R.id.repetitionsBadgeValueTextView);
            repetitionsLayout = itemView.findViewById(R.id.repetitionsSummaryLayout);
            totValueTextView = (TextView)itemView.findViewById(R.id.totValueTextView);
            repetitionsValueTextView = (TextView)itemView.findViewById(R.id.repetitionsValueTextView);
            ntValueTextView = (TextView)itemView.findViewById(R.id.ntValueTextView);

        }
    }

    private void clear() {
        data.clear();
    }

    private void addAll(List<ShootingDay> list) {
        // Null or empty input leaves the list empty, because updateData has already cleared it.
        if (list == null || list.size() == 0) return;
        data.addAll(list);
    }

    /**
     * Replaces all data in three steps: clear, append, then notify every section. Passing null or
     * an empty list shows an empty list.
     */
    public void updateData(List<ShootingDay> shootingDays) {
        this.clear();
        this.addAll(shootingDays);
        notifyAllSectionsDataSetChanged();
    }

    /**
     * Sums the item counts of all sections before the given one, for example 5 for section 2 when
     * sections hold 3, 2 and 4 series. It runs on every item bind, so its cost grows with the
     * section index.
     */
    private int getPreviousItemsNumber(int section) {
        int items = 0;
        for (int i = 0; i < section; i++) {
            items += this.getNumberOfItemsInSection(i);
        }
        return items;
    }

    /**
     * Configure BarChart View Component for a Serie
     * @param barChart
     * @param sessionIndex
     * @param seriesIndex
     * @param specialtyType
     * @param repContainer
     */
    private void setBarData(BarChart barChart, int sessionIndex, int seriesIndex, SpecialtyType specialtyType, LinearLayout repContainer) {
        // Trap and universal trap use the trap bar builder and skeet uses the skeet one. Any other
        // specialty leaves the chart as cleared by the caller.
        ShootingDaySerie shootingDaySerie = data.get(sessionIndex).getShootingDaySerie().get(seriesIndex);
        Series serie = SerieFactory.createSeries(shootingDaySerie);

        if (specialtyType == SpecialtyType.TRAP || specialtyType == SpecialtyType.UNIVERSAL_TRAP) {
            ChartUtils.setTrapRowBarData(barChart, serie, repContainer);
        } else if (specialtyType == SpecialtyType.SKEET) {
            ChartUtils.setSkeetRowBarData(barChart, serie, repContainer);
        }
    }
}
