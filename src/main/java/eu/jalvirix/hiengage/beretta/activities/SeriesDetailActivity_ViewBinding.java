/*
 * Looks up the views of the series detail screen by resource id, stores each one in a field of
 * SeriesDetailActivity, and routes taps on twelve of them to handler methods on that activity. The
 * constructor does all the binding in one pass under a single root view. The twelve clickable
 * views are also kept in this object's own fields, because unbind() nulls the activity's fields
 * before it detaches their listeners. A binding serves one cycle: after construction, unbind() may
 * be called once, and a second call throws.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import eu.jalvirix.hiengage.beretta.R;

public class SeriesDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set by the constructor and set back to null by unbind(), so a
   * null value means the bindings were already cleared.
   */
  private SeriesDetailActivity target;

  /**
   * Each of these private references holds a clickable view. unbind() uses them to remove the
   * listener after the matching activity field has already been set to null.
   */
  private View shareParentView;

  private View deleteParentView;

  private View helpTrajectoryButtonView;

  private View btn3DView;

  private View helpButton3DView;

  private View helpButtonView;

  private View convertSkeetModeView;

  private View convertNTView;

  private View restoreRepetitionsView;

  private View restoreDataView;

  private View repetitionsHelpButtonView;

  /**
   * This is the only reference to the download button, because the activity has no field for it.
   * Without it, the listener could not be detached later.
   */
  private View downloadCompleteSequenceBtnView;

  /**
   * Uses the window's decor view as the lookup root, so any view in the activity's window can be
   * found. The layout must already be inflated into the window, otherwise the first required
   * lookup fails.
   */
  @UiThread
  public SeriesDetailActivity_ViewBinding(SeriesDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeriesDetailActivity_ViewBinding(final SeriesDetailActivity target, View source) {
    // The target is stored before any lookup. If a lookup throws partway through, the fields
    // assigned before it stay set on the activity.
    this.target = target;

    // Reused by every clickable binding. Each one needs the plain View to install its listener,
    // separately from the cast copy stored on the activity.
    View view;
    // Each description string names the field, and the method where there is one. A missing id or
    // a wrong widget type then fails with a message that says which binding broke.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.settingsParent = Utils.findRequiredViewAsType(source, R.id.settingsParent, "field 'settingsParent'", RelativeLayout.class);
    // For clickable views, the lookup and the cast are two separate steps. The uncast View is what
    // gets the listener and what is saved for unbind().
    view = Utils.findRequiredView(source, R.id.shareParent, "field 'shareParent' and method 'onClickShare'");
    target.shareParent = Utils.castView(view, R.id.shareParent, "field 'shareParent'", RelativeLayout.class);
    shareParentView = view;
    // The debouncing listener ignores a click that arrives before its reset has been posted back
    // to the main thread. A fast double tap therefore calls onClickShare() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view p0 is not passed on, because every handler bound here takes no
        // arguments.
        target.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteParent, "field 'deleteParent' and method 'onClickDelete'");
    target.deleteParent = Utils.castView(view, R.id.deleteParent, "field 'deleteParent'", RelativeLayout.class);
    deleteParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    // A view with no click handler is fetched and cast in one call, and no reference to it is kept
    // in this object.
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.gridLayout, "field 'gridLayout'", LinearLayout.class);
    target.gridImageView = Utils.findRequiredViewAsType(source, R.id.gridImageView, "field 'gridImageView'", ImageView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    target.shotNumberContainer = Utils.findRequiredViewAsType(source, R.id.shotNumberContainer, "field 'shotNumberContainer'", LinearLayout.class);
    target.repContainer = Utils.findRequiredViewAsType(source, R.id.repContainer, "field 'repContainer'", LinearLayout.class);
    target.trajectoryContainer = Utils.findRequiredViewAsType(source, R.id.trajectoryContainer, "field 'trajectoryContainer'", LinearLayout.class);
    target.trajectoryMessage = Utils.findRequiredViewAsType(source, R.id.trajectoryMessage, "field 'trajectoryMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.helpTrajectoryButton, "field 'helpTrajectoryButton' and method 'onClickTrajectoriesHelp'");
    target.helpTrajectoryButton = Utils.castView(view, R.id.helpTrajectoryButton, "field 'helpTrajectoryButton'", ImageView.class);
    helpTrajectoryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTrajectoriesHelp();
      }
    });
    // Bound as a plain View with no cast, so any widget type in the layout is accepted for this
    // id.
    target.shotInfoView = Utils.findRequiredView(source, R.id.shotInfoView, "field 'shotInfoView'");
    target.shotInfoTypeImageView = Utils.findRequiredViewAsType(source, R.id.shotInfoTypeImageView, "field 'shotInfoTypeImageView'", ImageView.class);
    target.shotInfoDegreeTextView = Utils.findRequiredViewAsType(source, R.id.shotInfoDegreeTextView, "field 'shotInfoDegreeTextView'", TextView.class);
    target.shotInfoHeightTextView = Utils.findRequiredViewAsType(source, R.id.shotInfoHeightTextView, "field 'shotInfoHeightTextView'", TextView.class);
    target.shotInfoLengthTextView = Utils.findRequiredViewAsType(source, R.id.shotInfoLengthTextView, "field 'shotInfoLengthTextView'", TextView.class);
    target.shooterIcon = Utils.findRequiredViewAsType(source, R.id.shooterIcon, "field 'shooterIcon'", ImageView.class);
    // The handler is tied to this view only by the listener below. The field name and the method
    // name do not need to match.
    view = Utils.findRequiredView(source, R.id.btn3D, "field 'btn3D' and method 'onClickOpen3DTrajectoriesHelp'");
    target.btn3D = Utils.castView(view, R.id.btn3D, "field 'btn3D'", RelativeLayout.class);
    btn3DView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOpen3DTrajectoriesHelp();
      }
    });
    target.trajectoryButtonLock = Utils.findRequiredViewAsType(source, R.id.trajectory_button_lock, "field 'trajectoryButtonLock'", RelativeLayout.class);
    target.trajectoryProLabel = Utils.findRequiredViewAsType(source, R.id.trajectory_pro_label, "field 'trajectoryProLabel'", ImageView.class);
    target.trajectoryBetaLabel = Utils.findRequiredViewAsType(source, R.id.trajectory_beta_label, "field 'trajectoryBetaLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.helpButton3D, "field 'helpButton3D' and method 'onClickHelp3DTrajectoriesHelp'");
    target.helpButton3D = Utils.castView(view, R.id.helpButton3D, "field 'helpButton3D'", ImageView.class);
    helpButton3DView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelp3DTrajectoriesHelp();
      }
    });
    // The trajectory chart and the bar chart above are third-party chart widgets. The cast fails
    // unless the layout declares exactly these chart classes, or subclasses of them.
    target.trajectoryChart = Utils.findRequiredViewAsType(source, R.id.trajectoryChart, "field 'trajectoryChart'", LineChart.class);
    target.info3DContainer = Utils.findRequiredViewAsType(source, R.id.info3DContainer, "field 'info3DContainer'", ConstraintLayout.class);
    target.platform1Btn = Utils.findRequiredViewAsType(source, R.id.platform1Btn, "field 'platform1Btn'", TextView.class);
    target.platform2Btn = Utils.findRequiredViewAsType(source, R.id.platform2Btn, "field 'platform2Btn'", TextView.class);
    target.platform3Btn = Utils.findRequiredViewAsType(source, R.id.platform3Btn, "field 'platform3Btn'", TextView.class);
    target.platform4Btn = Utils.findRequiredViewAsType(source, R.id.platform4Btn, "field 'platform4Btn'", TextView.class);
    target.platform5Btn = Utils.findRequiredViewAsType(source, R.id.platform5Btn, "field 'platform5Btn'", TextView.class);
    target.pullSeqContainer = Utils.findRequiredViewAsType(source, R.id.pullSeqContainer, "field 'pullSeqContainer'", LinearLayout.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'tableLayout'", TableLayout.class);
    target.seriesNumTextView = Utils.findRequiredViewAsType(source, R.id.seriesNumTextView, "field 'seriesNumTextView'", TextView.class);
    target.seriesIdTextView = Utils.findRequiredViewAsType(source, R.id.seriesIdTextView, "field 'seriesIdTextView'", TextView.class);
    target.disciplineTextView = Utils.findRequiredViewAsType(source, R.id.disciplineTextView, "field 'disciplineTextView'", TextView.class);
    target.seriesAvgTextView = Utils.findRequiredViewAsType(source, R.id.seriesAvgTextView, "field 'seriesAvgTextView'", TextView.class);
    target.repetitionsBadgeTextView = Utils.findRequiredViewAsType(source, R.id.repetitionsBadgeTextView, "field 'repetitionsBadgeTextView'", TextView.class);
    target.repetitionsBadgeValueTextView = Utils.findRequiredViewAsType(source, R.id.repetitionsBadgeValueTextView, "field 'repetitionsBadgeValueTextView'", TextView.class);
    target.repetitionsSummaryLayout = Utils.findRequiredViewAsType(source, R.id.repetitionsSummaryLayout, "field 'repetitionsSummaryLayout'", LinearLayout.class);
    target.totValueTextView = Utils.findRequiredViewAsType(source, R.id.totValueTextView, "field 'totValueTextView'", TextView.class);
    target.repetitionsValueTextView = Utils.findRequiredViewAsType(source, R.id.repetitionsValueTextView, "field 'repetitionsValueTextView'", TextView.class);
    target.ntValueTextView = Utils.findRequiredViewAsType(source, R.id.ntValueTextView, "field 'ntValueTextView'", TextView.class);
    target.seriesTypeTextView = Utils.findRequiredViewAsType(source, R.id.seriesTypeTextView, "field 'seriesTypeTextView'", TextView.class);
    // The image button is only bound as a field here. No handler is attached to it, so any click
    // behaviour must be set up by the activity itself.
    target.changeSeriesTypeImageButton = Utils.findRequiredViewAsType(source, R.id.changeSeriesTypeImageButton, "field 'changeSeriesTypeImageButton'", ImageButton.class);
    target.seriesModeTextView = Utils.findRequiredViewAsType(source, R.id.seriesModeTextView, "field 'seriesModeTextView'", TextView.class);
    target.fieldNumTextView = Utils.findRequiredViewAsType(source, R.id.fieldNumTextView, "field 'fieldNumTextView'", TextView.class);
    target.hourTextView = Utils.findRequiredViewAsType(source, R.id.hourTextView, "field 'hourTextView'", TextView.class);
    target.dateSeriesTextView = Utils.findRequiredViewAsType(source, R.id.dateSeriesTextView, "field 'dateSeriesTextView'", TextView.class);
    target.weatherImageView = Utils.findRequiredViewAsType(source, R.id.weatherImageView, "field 'weatherImageView'", ImageView.class);
    target.temperatureTextView = Utils.findRequiredViewAsType(source, R.id.temperatureTextView, "field 'temperatureTextView'", TextView.class);
    target.temperatureImageView = Utils.findRequiredViewAsType(source, R.id.temperatureImageView, "field 'temperatureImageView'", ImageView.class);
    target.humidityImageView = Utils.findRequiredViewAsType(source, R.id.humidityImageView, "field 'humidityImageView'", ImageView.class);
    // Both dividers are bound as plain Views, like shotInfoView, so their widget type is not
    // checked.
    target.weatherDivider = Utils.findRequiredView(source, R.id.weatherDivider, "field 'weatherDivider'");
    target.humidityDivider = Utils.findRequiredView(source, R.id.humidityDivider, "field 'humidityDivider'");
    // The resource id and the field name are spelled differently. The description string follows
    // the field, so a failed lookup reports humidtyTextView.
    target.humidtyTextView = Utils.findRequiredViewAsType(source, R.id.humidityTextView, "field 'humidtyTextView'", TextView.class);
    target.equipmentCard = Utils.findRequiredViewAsType(source, R.id.equipmentCard, "field 'equipmentCard'", CardView.class);
    // The field name does not follow the resource id card_view. Renaming either side means
    // updating this lookup.
    target.mainCard = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mainCard'", CardView.class);
    target.spinnerShotGun = Utils.findRequiredViewAsType(source, R.id.spinnerShotGun, "field 'spinnerShotGun'", Spinner.class);
    target.spinnerAmmo = Utils.findRequiredViewAsType(source, R.id.spinnerAmmo, "field 'spinnerAmmo'", Spinner.class);
    target.spinnerGlasses = Utils.findRequiredViewAsType(source, R.id.spinnerGlasses, "field 'spinnerGlasses'", Spinner.class);
    target.lensContainer = Utils.findRequiredViewAsType(source, R.id.lensContainer, "field 'lensContainer'", LinearLayout.class);
    target.spinnerLens = Utils.findRequiredViewAsType(source, R.id.spinnerLens, "field 'spinnerLens'", Spinner.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.helpButton, "field 'helpButton' and method 'onHelpClicked'");
    target.helpButton = Utils.castView(view, R.id.helpButton, "field 'helpButton'", ImageView.class);
    helpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClicked();
      }
    });
    target.screenShotContainer = Utils.findRequiredViewAsType(source, R.id.screenShotContainer, "field 'screenShotContainer'", LinearLayout.class);
    target.bottomButtonsContainer = Utils.findRequiredViewAsType(source, R.id.bottomButtonsContainer, "field 'bottomButtonsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.convertSkeetMode, "field 'convertSkeetMode' and method 'onSwitchSkeetMode'");
    target.convertSkeetMode = Utils.castView(view, R.id.convertSkeetMode, "field 'convertSkeetMode'", TextView.class);
    convertSkeetModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchSkeetMode();
      }
    });
    // The activity field is convertNTTextView, but the listener reference is saved as
    // convertNTView, which is the name unbind() uses.
    view = Utils.findRequiredView(source, R.id.convertNTTextView, "field 'convertNTTextView' and method 'onConvertNTClicked'");
    target.convertNTTextView = Utils.castView(view, R.id.convertNTTextView, "field 'convertNTTextView'", TextView.class);
    convertNTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConvertNTClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.restoreRepetitionsTextView, "field 'restoreRepetitionsTextView' and method 'onRestoreRepetitionsClicked'");
    target.restoreRepetitionsTextView = Utils.castView(view, R.id.restoreRepetitionsTextView, "field 'restoreRepetitionsTextView'", TextView.class);
    restoreRepetitionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestoreRepetitionsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.restoreDataTextView, "field 'restoreDataTextView' and method 'onRestoreDataClicked'");
    target.restoreDataTextView = Utils.castView(view, R.id.restoreDataTextView, "field 'restoreDataTextView'", TextView.class);
    restoreDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestoreDataClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.repetitionsHelpButton, "field 'repetitionsHelpButton' and method 'onRepetitionsHelpClicked'");
    target.repetitionsHelpButton = Utils.castView(view, R.id.repetitionsHelpButton, "field 'repetitionsHelpButton'", ImageView.class);
    repetitionsHelpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepetitionsHelpClicked();
      }
    });
    // This view has a handler but no activity field. That is why the description mentions only the
    // method, and why unbind() sets no field on the activity for it.
    view = Utils.findRequiredView(source, R.id.downloadCompleteSequenceBtn, "method 'onDownloadCompleteSequenceBtn'");
    downloadCompleteSequenceBtnView = view;
    // The last listener is installed here. By this point every required view has been found, so a
    // fully constructed binding always has all twelve listener references set.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadCompleteSequenceBtn();
      }
    });
  }

  /**
   * Overrides must call this implementation, otherwise the field clearing and listener removal
   * below are skipped.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the field can be cleared before any other work. Any later access
    // then sees null.
    SeriesDetailActivity target = this.target;
    // A second unbind() ends here with an exception instead of dereferencing the already-cleared
    // view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field on the activity is set to null, so after unbind() the activity holds no
    // references to these views. Code that reads them later gets null.
    target.coordinatorLayout = null;
    target.swipeRefreshLayout = null;
    target.toolbarTitle = null;
    target.settingsParent = null;
    target.shareParent = null;
    target.deleteParent = null;
    target.gridLayout = null;
    target.gridImageView = null;
    target.barChart = null;
    target.shotNumberContainer = null;
    target.repContainer = null;
    target.trajectoryContainer = null;
    target.trajectoryMessage = null;
    target.helpTrajectoryButton = null;
    target.shotInfoView = null;
    target.shotInfoTypeImageView = null;
    target.shotInfoDegreeTextView = null;
    target.shotInfoHeightTextView = null;
    target.shotInfoLengthTextView = null;
    target.shooterIcon = null;
    target.btn3D = null;
    target.trajectoryButtonLock = null;
    target.trajectoryProLabel = null;
    target.trajectoryBetaLabel = null;
    target.helpButton3D = null;
    target.trajectoryChart = null;
    target.info3DContainer = null;
    target.platform1Btn = null;
    target.platform2Btn = null;
    target.platform3Btn = null;
    target.platform4Btn = null;
    target.platform5Btn = null;
    target.pullSeqContainer = null;
    target.tableLayout = null;
    target.seriesNumTextView = null;
    target.seriesIdTextView = null;
    target.disciplineTextView = null;
    target.seriesAvgTextView = null;
    target.repetitionsBadgeTextView = null;
    target.repetitionsBadgeValueTextView = null;
    target.repetitionsSummaryLayout = null;
    target.totValueTextView = null;
    target.repetitionsValueTextView = null;
    target.ntValueTextView = null;
    target.seriesTypeTextView = null;
    target.changeSeriesTypeImageButton = null;
    target.seriesModeTextView = null;
    target.fieldNumTextView = null;
    target.hourTextView = null;
    target.dateSeriesTextView = null;
    target.weatherImageView = null;
    target.temperatureTextView = null;
    target.temperatureImageView = null;
    target.humidityImageView = null;
    target.weatherDivider = null;
    target.humidityDivider = null;
    target.humidtyTextView = null;
    target.equipmentCard = null;
    target.mainCard = null;
    target.spinnerShotGun = null;
    target.spinnerAmmo = null;
    target.spinnerGlasses = null;
    target.lensContainer = null;
    target.spinnerLens = null;
    target.mainLayout = null;
    target.helpButton = null;
    target.screenShotContainer = null;
    target.bottomButtonsContainer = null;
    target.convertSkeetMode = null;
    target.convertNTTextView = null;
    target.restoreRepetitionsTextView = null;
    target.restoreDataTextView = null;
    target.repetitionsHelpButton = null;

    // Each anonymous listener captures the target activity, so the listener is removed before the
    // reference is dropped. Otherwise the view would keep the activity reachable through its click
    // listener.
    shareParentView.setOnClickListener(null);
    shareParentView = null;
    deleteParentView.setOnClickListener(null);
    deleteParentView = null;
    helpTrajectoryButtonView.setOnClickListener(null);
    helpTrajectoryButtonView = null;
    btn3DView.setOnClickListener(null);
    btn3DView = null;
    helpButton3DView.setOnClickListener(null);
    helpButton3DView = null;
    helpButtonView.setOnClickListener(null);
    helpButtonView = null;
    convertSkeetModeView.setOnClickListener(null);
    convertSkeetModeView = null;
    convertNTView.setOnClickListener(null);
    convertNTView = null;
    restoreRepetitionsView.setOnClickListener(null);
    restoreRepetitionsView = null;
    restoreDataView.setOnClickListener(null);
    restoreDataView = null;
    repetitionsHelpButtonView.setOnClickListener(null);
    repetitionsHelpButtonView = null;
    // The download button is cleared here even though it has no activity field. Its listener also
    // captures the target, and this saved reference is the only handle to it.
    downloadCompleteSequenceBtnView.setOnClickListener(null);
    downloadCompleteSequenceBtnView = null;
  }
}
