package eu.jalvirix.hiengage.beretta;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import eu.jalvirix.hiengage.beretta.activities.DashActivity;
import eu.jalvirix.hiengage.beretta.activities.ShotAnalysisActivity;
import eu.jalvirix.hiengage.beretta.activities.SkeetPADetailActivity;
import eu.jalvirix.hiengage.beretta.activities.TrapPADetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The performance assistants (trap, universal trap, skeet) and the shot analysis, from the dashboard's cards. */
public class PerformanceTest extends AppTestSupport {

    private Activity open(int card) {
        return click(signIn("anna@example.com", "secret1"), card);
    }

    /** Moves a picker of the showing dialog as a swipe does, firing its listener. */
    private void pick(int pickerId, int value) {
        NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(pickerId);
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
        host.settle();
    }

    private static int plotted() {
        LineChart chart = ShadowDialog.getLatestDialog().findViewById(R.id.chart);
        return chart.getData() == null ? 0 : chart.getData().getDataSetCount();
    }

    @Test
    public void trapAssistantShowsFiguresBestScoresAndTopMissed() {
        Activity pa = open(R.id.trapPAFragmentContainer);
        assertEquals(TrapPADetailActivity.class, pa.getClass());
        String shown = host.describe();
        // Two trap series of anna: 75 clays, 67 hit (89%) and 8 missed, counted under the bar; left 22 of 25.
        assertTrue(shown, shown.contains("75\n  75\n  89%\n  11%\n  89%\n  67\n  8\n  11%"));
        assertTrue(shown, shown.contains("Left\n  22\n  25\n  88%"));
        assertTrue(shown, shown.contains("Top missed") && shown.contains("30°\n  2.5\n  72"));
        // The table by configuration (direction and angle by height): hit % of each, 75 clays in all.
        assertTrue(shown, shown.contains("Hit %") && shown.contains("100%\n  83%\n  80%") && shown.endsWith("75\n"));
    }

    @Test
    public void trapAssistantsMissedTabCountsTheMissesOfCellsWithoutHits() {
        Activity pa = open(R.id.trapPAFragmentContainer);
        ((com.google.android.material.tabs.TabLayout) pa.findViewById(R.id.tabLayout)).getTabAt(4).select();
        host.settle();
        // Cells without hits show "-" on the hit tabs; on the missed tab they show their misses.
        String shown = host.describe();
        assertTrue(shown, shown.contains("Missed") && shown.contains("\n  1\n"));
        assertFalse(shown, shown.contains("\n  -\n"));
    }

    @Test
    public void shotConfigurationDialogPlotsTheTrajectoryAndOpensItsAnalysis() {
        Activity pa = open(R.id.trapPAFragmentContainer);
        click(pa, R.id.topMissedDegreeTextViewOther);
        assertEquals(1, plotted());
        pick(R.id.schemePicker, 2);
        pick(R.id.directionPicker, 2);
        NumberPicker scheme = ShadowDialog.getLatestDialog().findViewById(R.id.schemePicker);
        assertEquals("Schema 3", scheme.getDisplayedValues()[scheme.getValue()]);
        // Schema 3, barrel 1, right machine: the stand-in's 30°, 2.5 m high, 72 m long.
        assertTrue(host.describe(), host.describe().contains("30°\n  angle\n  2.5\n  height\n  72"));
        assertEquals(1, plotted());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Activity analysis = host.settle();
        assertEquals(ShotAnalysisActivity.class, analysis.getClass());
    }

    @Test
    public void schemesBriefingMarksTheTopMissedConfigurations() {
        Activity pa = open(R.id.trapPAFragmentContainer);
        ((CompoundButton) pa.findViewById(R.id.showTopLostSwitch)).setChecked(true);
        click(pa, R.id.schemeBriefing);
        assertEquals(3, plotted());
        pick(R.id.schemePicker, 2);
        boolean marked = false;
        for (int platform = 1; platform <= 5 && !marked; platform++) {
            pick(R.id.platformPicker, platform);
            marked = host.describe().contains("Most missed");
        }
        assertTrue(host.describe(), marked);
    }

    @Test
    public void universalTrapAssistantBriefsFiveMachines() {
        Activity pa = open(R.id.universalTrapPAFragmentContainer);
        assertTrue(host.describe(), host.describe().contains("Universal trench") && host.describe().contains("25\n  25\n  88%"));
        click(pa, R.id.schemeBriefing);
        assertEquals(5, plotted());
        ShadowDialog.getLatestDialog().dismiss();
        click(pa, R.id.topMissedDegreeTextViewOther); // scheme and one of the five machines
        pick(R.id.machinePicker, 4);
        assertEquals(1, plotted());
    }

    @Test
    public void skeetAssistantShowsBestScoresPerStation() {
        Activity pa = open(R.id.skeetFragmentContainer);
        assertEquals(SkeetPADetailActivity.class, pa.getClass());
        String shown = host.describe();
        assertTrue(shown, shown.contains("50\n  50\n  88%"));
        // Station 1: 83% overall, its single high clay always hit; its double most missed.
        assertTrue(shown, shown.contains("Best score\n  1\n  83%\n  H\n  100%\n  H\n  L\n  75%"));
        assertTrue(shown, shown.contains("Top missed\n  1\n  H\n  L"));
        // Station 8 under its own label (the app's platform 9): high 1 of 2, low 2 of 2.
        assertTrue(shown, shown.contains("\n  8\n  75%\n  H\n  50%\n  L\n  100%"));
    }

    @Test
    public void shotAnalysisShowsTheConfigurationsSchemesAndTrajectories() {
        Activity pa = open(R.id.trapPAFragmentContainer);
        Activity analysis = click(pa, R.id.topMissedRow0);
        assertEquals(ShotAnalysisActivity.class, analysis.getClass());
        String shown = host.describe();
        assertTrue(shown, shown.contains("Targets by scheme\n  Schema 1") && shown.contains("30°\n  2.5\n  72"));
        // A scheme's name lists the ranges where it was shot.
        RecyclerView schemes = analysis.findViewById(R.id.plateSchemesRecyclerView);
        schemes.getChildAt(2).findViewById(R.id.schemaTextView).performClick();
        host.settle();
        assertTrue(host.describe(), host.describe().contains("dialog:\n  Trap\n  Schema 3\n  Lake Range"));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(((LineChart) analysis.findViewById(R.id.trajectoryChart1)).getData().getDataSetCount() > 0);
        // Another configuration from the shot box reloads the analysis for it.
        click(analysis, R.id.shotInfoView);
        pick(R.id.directionPicker, 1);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        host.settle();
        assertTrue(host.describe(), !host.describe().contains("30°\n  2.5\n  72"));
        assertEquals(pa, host.back());
    }

    @Test
    public void aFilterWithoutSeriesShowsTheNoDataOverlay() {
        Activity pa = open(R.id.universalTrapPAFragmentContainer);
        assertEquals(android.view.View.GONE, pa.findViewById(R.id.NoDataOverlay).getVisibility());
        click(pa, R.id.settingsParent);
        android.view.View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.competitionParent).performClick(); // anna's universal trap was training only
        host.settle(); // ButterKnife takes one click per frame
        popup.findViewById(R.id.okButton).performClick();
        host.settle();
        assertEquals(android.view.View.VISIBLE, pa.findViewById(R.id.NoDataOverlay).getVisibility());
    }

    @Test
    public void withoutSeriesTheAssistantCardStaysClosed() {
        Activity dash = signIn("coach@example.com", "coach123");
        assertEquals(DashActivity.class, click(dash, R.id.trapPAFragmentContainer).getClass());
    }
}
