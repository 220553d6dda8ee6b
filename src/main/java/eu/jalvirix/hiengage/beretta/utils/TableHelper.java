/*
 * Builds the statistics tables for shooting activities by filling an Android TableLayout with rows
 * created in code. Four public entry points cover trap and skeet platform summaries and trap and
 * skeet series tables. Each one clears the layout, adds a header row, then appends rows from
 * private builders. Every builder returns a TableRow that wraps one horizontal LinearLayout of
 * equal-weight cells, and later code depends on that nesting because it reaches cells by child
 * index. Series rows add long-press editing through MessageUtils dialogs that report to an
 * OnEditShotListener. They also add collapsible repetition rows whose expanded state lives in a
 * caller-owned map keyed by pull id.
 */
package eu.jalvirix.hiengage.beretta.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.AbstractDrawerActivity;
import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.Attempt;
import eu.jalvirix.hiengage.beretta.models.Clay;
import eu.jalvirix.hiengage.beretta.models.ModeDescriptionModel;
import eu.jalvirix.hiengage.beretta.models.Pull;
import eu.jalvirix.hiengage.beretta.models.PullType;
import eu.jalvirix.hiengage.beretta.models.Series;
import eu.jalvirix.hiengage.beretta.models.Shot;
import eu.jalvirix.hiengage.beretta.models.ShotResultType;
import eu.jalvirix.hiengage.beretta.models.ShotType;
import eu.jalvirix.hiengage.beretta.models.SkeetPASpecialty;
import eu.jalvirix.hiengage.beretta.models.SpecialtyModeDescriptionModel;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.models.StatusStat;
import eu.jalvirix.hiengage.beretta.models.TotStat;
import eu.jalvirix.hiengage.beretta.network.ActivityResponseModel;
import eu.jalvirix.hiengage.beretta.network.SkeetSerieResponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers and one constant, so callers never create an instance; all table state
 * lives in the TableLayout passed in and in the caller's expand-status map.
 */
public class TableHelper {

   /**
    * Diameter in dp of the result circles, read by every row builder that draws one.
    */
   private static final int CIRCLE_SIZE = 15;

   /**
    * Lays out the trap summary as a header, a total row, first-hit, second-hit and missed rows, a
    * second header as separator, then four rows for each of the right, center and left blocks,
    * giving 18 rows in all.
    */
   public static void setTrapTableData(TableLayout layout, ActivityResponseModel.SinglePlatform platform) {
      // Rows are built with the layout's own context so they pick up the same theme as the table
      // they are added to.
      Context context = layout.getContext();

      // The guard runs before removeAllViews, so a null platform, type list or total leaves
      // whatever rows the table already showed.
      if (platform == null || platform.getTypes() == null || platform.getTotal() == null) {
         return;
      }

      // Clear the rows already added (if any)
      layout.removeAllViews();

      // Set headers
      layout.addView(createTrapHeaderRow(context), 0);

      //TOT --> index 1
      String totalCount = platform.getTrap_statistics().getTotal().getCount();
      String totalAvafShot1 = platform.getTrap_statistics().getTotal().getAvg_first_shot();
      String totalAvgShot2 = platform.getTrap_statistics().getTotal().getAvg_second_shot();
      // Passes a text title and a null block, which makes createTrapTitleRow draw a text cell
      // instead of a direction icon; no percentage is passed because title rows leave that column
      // blank.
      layout.addView(createTrapTitleRow(context, context.getString(R.string.tot), null, totalCount, totalAvafShot1, totalAvgShot2), 1);

      // First shoot --> index 2
      String firstTryCount = platform.getTrap_statistics().getFirst_try().getCount();
      String firstTryPercentage = platform.getTrap_statistics().getFirst_try().getPercentage();
      String firstTryAvgShot1 = platform.getTrap_statistics().getFirst_try().getAvg_first_shot();
      String firstTryAvgShot2 = platform.getTrap_statistics().getFirst_try().getAvg_second_shot();
      // The fixed indices 1 to 5 are only valid because the layout was emptied first; addView with
      // an index equal to the current child count appends, so each call lands at the end.
      layout.addView(createTrapTableRow(context, ShotResultType.POSITIVE_FIRST_SHOT, firstTryCount, firstTryPercentage, firstTryAvgShot1, firstTryAvgShot2), 2);

      // Second shoot --> index 3
      String secondTryCount = platform.getTrap_statistics().getSecond_try().getCount();
      String secondTryPercentage = platform.getTrap_statistics().getSecond_try().getPercentage();
      String secondTryAvgShot1 = platform.getTrap_statistics().getSecond_try().getAvg_first_shot();
      String secondTrayAvgShot2 = platform.getTrap_statistics().getSecond_try().getAvg_second_shot();
      // The second-hit row exists only in trap tables; the skeet summary has no equivalent row,
      // which is why its builder draws a numbered yellow circle only here.
      layout.addView(createTrapTableRow(context, ShotResultType.POSITIVE_SECOND_SHOT, secondTryCount, secondTryPercentage, secondTryAvgShot1, secondTrayAvgShot2), 3);

      // Missed --> index 4
      String missedCount = platform.getTrap_statistics().getMissed().getCount();
      String missedPercentage = platform.getTrap_statistics().getMissed().getPercentage();
      String missedAvgShot1 = platform.getTrap_statistics().getMissed().getAvg_first_shot();
      String missedAvgShot2 = platform.getTrap_statistics().getMissed().getAvg_second_shot();
      // After this row and the separator at index 5, setBlockTable reads getChildCount itself, so
      // the right block fills indices 6 to 9, center 10 to 13 and left 14 to 17.
      layout.addView(createTrapTableRow(context, ShotResultType.NEGATIVE, missedCount, missedPercentage, missedAvgShot1, missedAvgShot2), 4);

      // Separator --> index 5
      layout.addView(createTrapHeaderRow(context), 5);

      // right targets --> from index 6
      setBlockTable(layout, ShotType.RIGHT, platform.getTrap_shots().getRight());

      // center targets --> from index 10
      setBlockTable(layout, ShotType.CENTER, platform.getTrap_shots().getCenter());

      // left targets --> from index 14
      setBlockTable(layout, ShotType.LEFT, platform.getTrap_shots().getLeft());
   }

   /**
    * Builds the skeet summary as a header, total, first-hit and missed rows and a repeated header,
    * then adds the high and low blocks chosen by modeId. A modeId that matches no branch, such as
    * 10, ends the table after the separator.
    */
   public static void setSkeetTableData(TableLayout layout, ActivityResponseModel.SinglePlatform platform, int modeId) {
      // The guard runs before the layout is cleared, so invalid input keeps the previous rows on
      // screen.
      if (platform == null || platform.getTypes() == null || platform.getTotal() == null) {
         return;
      }

      // Clear the rows already added (if any)
      layout.removeAllViews();

      // The context is read only after the null checks; the label strings below are resolved from
      // it once and reused as titles for every block.
      Context context = layout.getContext();
      // Set headers
      layout.addView(createSkeetHeaderRow(context), 0);

      // They are used for each block of the table
      String high = context.getString(R.string.high);
      String low = context.getString(R.string.low);

      // Equals 1 here because the cleared layout holds only the header, so the totals row goes
      // right after it.
      int index = layout.getChildCount();

      // Set totals
      layout.addView(createSkeetTitleRow(context, context.getString(R.string.tot), platform.getSkeet_statistics().getTotal().getCount(),
            platform.getSkeet_statistics().getTotal().getCall_time(), platform.getSkeet_statistics().getTotal().getSingle(),
            platform.getSkeet_statistics().getTotal().getDouble1(), platform.getSkeet_statistics().getTotal().getDouble2()), index);

      // First shoot
      index++;
      // Skeet summaries have no second-hit row, so the block is total, first hit and missed, and
      // the separator lands at index 4.
      layout.addView(createSkeetTableRow(context, ShotResultType.POSITIVE_FIRST_SHOT, platform.getSkeet_statistics().getFirst_try().getCount(),
            platform.getSkeet_statistics().getFirst_try().getPercentage(), platform.getSkeet_statistics().getFirst_try().getCall_time(),
            platform.getSkeet_statistics().getFirst_try().getSingle(), platform.getSkeet_statistics().getFirst_try().getDouble1(),
            platform.getSkeet_statistics().getFirst_try().getDouble2()), index);

      // Missed
      index++;
      // Uses the same cell order as createSkeetHeaderRow: circle, count, percentage, call time,
      // single, double 1, double 2.
      layout.addView(createSkeetTableRow(context, ShotResultType.NEGATIVE, platform.getSkeet_statistics().getMissed().getCount(),
            platform.getSkeet_statistics().getMissed().getPercentage(), platform.getSkeet_statistics().getMissed().getCall_time(),
            platform.getSkeet_statistics().getMissed().getSingle(), platform.getSkeet_statistics().getMissed().getDouble1(),
            platform.getSkeet_statistics().getMissed().getDouble2()), index);

      // Separator
      index++;
      // The header is repeated as a visual separator. Block helpers append with getChildCount, so
      // the first block starts at index 5 whatever modeId selects.
      layout.addView(createSkeetHeaderRow(context), index);

      // Set blocks based on modeId
      if (modeId < 4) {
         // Any modeId below 4, negative values included, shows high 1, a thick divider, then high
         // 2 and low 1. Each block adds three rows.
         addSkeetBlockTableRow(layout, high, platform.getSkeet_shots().getHigh1());
         addTypeDividerRow(layout);
         addSkeetBlockTableRow(layout, high, platform.getSkeet_shots().getHigh2());
         addSkeetBlockTableRow(layout, low, platform.getSkeet_shots().getLow1());

      } else if (modeId == 4 || modeId == 9) {
         // Modes 4 and 9 show only the first high and first low blocks, with a divider between
         // them.
         addSkeetBlockTableRow(layout, high, platform.getSkeet_shots().getHigh1());
         addTypeDividerRow(layout);
         addSkeetBlockTableRow(layout, low, platform.getSkeet_shots().getLow1());

      } else if (modeId == 5 || modeId == 6) {
         // Modes 5 and 6 mirror the first branch with low blocks first: low 1, divider, low 2,
         // high 1.
         addSkeetBlockTableRow(layout, low, platform.getSkeet_shots().getLow1());
         addTypeDividerRow(layout);
         addSkeetBlockTableRow(layout, low, platform.getSkeet_shots().getLow2());
         addSkeetBlockTableRow(layout, high, platform.getSkeet_shots().getHigh1());

      } else if (modeId == 7) {
         // Mode 7 shows low 1 then high 1 with no divider row between them.
         addSkeetBlockTableRow(layout, low, platform.getSkeet_shots().getLow1());
         addSkeetBlockTableRow(layout, high, platform.getSkeet_shots().getHigh1());

      } else if (modeId == 8) {
         // Mode 8 is the only branch that shows all four blocks: high 1 and low 1, a divider, then
         // low 2 and high 2.
         addSkeetBlockTableRow(layout, high, platform.getSkeet_shots().getHigh1());
         addSkeetBlockTableRow(layout, low, platform.getSkeet_shots().getLow1());
         addTypeDividerRow(layout);
         addSkeetBlockTableRow(layout, low, platform.getSkeet_shots().getLow2());
         addSkeetBlockTableRow(layout, high, platform.getSkeet_shots().getHigh2());
      }
   }

   /*
    * Set table data for each block (right, center, left)
    */
   private static void setBlockTable(TableLayout layout, ShotType type, ActivityResponseModel.TrapShotResult trapShotResult) {
      // Appends four rows at the current end of the table: the block total with its direction
      // icon, then first-hit, second-hit and missed rows.
      Context context = layout.getContext();
      // The start index comes from the current child count, so the three calls from
      // setTrapTableData stack their blocks one after another without fixed positions.
      int index = layout.getChildCount();

      // Title
      layout.addView(createTrapTitleRow(context, null, type, trapShotResult.getTotal().getCount(),
            trapShotResult.getTotal().getAvg_first_shot(), trapShotResult.getTotal().getAvg_second_shot()), index);

      // First shoot
      index++;
      layout.addView(createTrapTableRow(context, ShotResultType.POSITIVE_FIRST_SHOT, trapShotResult.getFirst_try().getCount(),
            trapShotResult.getFirst_try().getPercentage(), trapShotResult.getFirst_try().getAvg_first_shot(),
            trapShotResult.getFirst_try().getAvg_second_shot()), index);

      // Second shoot
      index++;
      layout.addView(createTrapTableRow(context, ShotResultType.POSITIVE_SECOND_SHOT, trapShotResult.getSecond_try().getCount(),
            trapShotResult.getSecond_try().getPercentage(), trapShotResult.getSecond_try().getAvg_first_shot(),
            trapShotResult.getSecond_try().getAvg_second_shot()), index);

      // Missed
      index++;
      layout.addView(createTrapTableRow(context, ShotResultType.NEGATIVE, trapShotResult.getMissed().getCount(),
            trapShotResult.getMissed().getPercentage(), trapShotResult.getMissed().getAvg_first_shot(),
            trapShotResult.getMissed().getAvg_second_shot()), index);
   }

   /*
    * Create row with cells as headers
    */
   private static TableRow createTrapHeaderRow(Context context) {
      // Builds the five-column trap header: an empty cell over the circle column, the clay label,
      // percent, shot 1 and shot 2. The order must match createTrapTitleRow and createTrapTableRow
      // so values stay under their headings.
      TableRow headerRow = new TableRow(context);
      headerRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT));
      headerRow.setGravity(Gravity.CENTER);

      LinearLayout linearLayout = new LinearLayout(context);
      linearLayout.setOrientation(LinearLayout.HORIZONTAL);

      // One LayoutParams instance with weight 1.0 is shared by every cell, so LinearLayout splits
      // the row width equally among the five columns.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

      TextView cellEmpty = new TextView(context);
      cellEmpty.setLayoutParams(layoutParams);
      cellEmpty.setGravity(Gravity.CENTER);
      cellEmpty.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cellEmpty.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      // AppCompatTextView is used for this cell because TextViewCompat auto-sizing applies to it
      // on older platform versions as well.
      AppCompatTextView cellPiattelli = new AppCompatTextView(context);
      cellPiattelli.setLayoutParams(layoutParams);
      cellPiattelli.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cellPiattelli.setHeight((int) GenericUtils.getPixelFromDip(context, 24));
      cellPiattelli.setText(context.getString(R.string.piattelli));
      cellPiattelli.setTextSize(11);
      cellPiattelli.setGravity(Gravity.CENTER);
      cellPiattelli.setMaxLines(1);
      // Auto-sizing picks from 7, 9 and 11 dip (step 2) so that the label fits on the single line
      // allowed by setMaxLines(1).
      TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(cellPiattelli, 7, 11, 2, TypedValue.COMPLEX_UNIT_DIP);

      TextView cellPercentage = new TextView(context);
      cellPercentage.setLayoutParams(layoutParams);
      cellPercentage.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cellPercentage.setHeight((int) GenericUtils.getPixelFromDip(context, 24));
      cellPercentage.setText("%");
      cellPercentage.setTextSize(11);
      cellPercentage.setGravity(Gravity.CENTER);

      TextView cellShoot1 = new TextView(context);
      cellShoot1.setLayoutParams(layoutParams);
      cellShoot1.setText(context.getString(R.string.header_shoot1));
      cellShoot1.setGravity(Gravity.CENTER);
      cellShoot1.setTextSize(11);
      cellShoot1.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cellShoot1.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cellShoot2 = new TextView(context);
      cellShoot2.setText(context.getString(R.string.header_shoot2));
      cellShoot2.setLayoutParams(layoutParams);
      cellShoot2.setGravity(Gravity.CENTER);
      cellShoot2.setTextSize(11);
      cellShoot2.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cellShoot2.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      linearLayout.addView(cellEmpty);
      linearLayout.addView(cellPiattelli);
      linearLayout.addView(cellPercentage);
      linearLayout.addView(cellShoot1);
      linearLayout.addView(cellShoot2);

      headerRow.addView(linearLayout);
      return headerRow;
   }

   /*
    * Create row with cells representing the totals for the given title or block as headers
    */
   private static TableRow createTrapTitleRow(Context context, String title, ShotType block, String pieces,
                                              String shot1, String shot2) {
      // Builds a five-cell header-styled row. With a non-null title the first cell is text;
      // otherwise the first cell shows the icon for block. The percentage column stays blank and
      // the two shot averages are shown as received.
      TableRow headerRow = new TableRow(context);
      headerRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT));
      headerRow.setGravity(Gravity.CENTER);

      LinearLayout linearLayout = new LinearLayout(context);
      linearLayout.setOrientation(LinearLayout.HORIZONTAL);

      // Height is MATCH_PARENT here, unlike the header's WRAP_CONTENT, so every cell stretches to
      // the row height and the bordered backgrounds line up.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

      if (title != null) {
         TextView cellTitle = new TextView(context);
         cellTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
         cellTitle.setText(title);
         cellTitle.setLayoutParams(layoutParams);
         cellTitle.setGravity(Gravity.CENTER);
         cellTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.table_header_border_background));
         cellTitle.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
         cellTitle.setHeight((int) GenericUtils.getPixelFromDip(context, 24));
         linearLayout.addView(cellTitle);
      } else {
         // A RelativeLayout wraps the icon so it can be centred inside a cell that stretches with
         // the row weight.
         RelativeLayout relativeLayout = new RelativeLayout(context);
         relativeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.table_header_border_background));
         relativeLayout.setLayoutParams(layoutParams);

         ImageView icon = new ImageView(context);
         // The icon is added before its params are read because addView gives it default
         // RelativeLayout.LayoutParams; read earlier, getLayoutParams would return null and the
         // cast and addRule would fail.
         relativeLayout.addView(icon);
         RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
         relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
         icon.setLayoutParams(relativeLayoutParams);

         relativeLayout.setLayoutParams(layoutParams);

         // When title is null, block must be non-null, because a switch on a null enum throws
         // NullPointerException.
         switch (block) {
            case LEFT:
               icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_left_shot_small));
               break;

            case CENTER:
               icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_center_shot_small));
               break;

            case RIGHT:
               icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_right_shot_small));
               break;

            // ShotType values other than the three directions leave the icon empty, so the cell
            // shows only its border.
            default:
               break;
         }

         linearLayout.addView(relativeLayout);
      }

      TextView clays = new TextView(context);
      clays.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
      clays.setLayoutParams(layoutParams);
      clays.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      clays.setHeight((int) GenericUtils.getPixelFromDip(context, 24));
      // The clay count goes through GenericUtils.getIntegerValue before display, unlike the shot
      // averages, which are shown as received.
      clays.setText(GenericUtils.getIntegerValue(pieces));
      clays.setGravity(Gravity.CENTER);
      clays.setBackground(ContextCompat.getDrawable(context, R.drawable.table_header_border_background));


      // Left without text so title rows keep the percentage column aligned with the data rows
      // below them.
      TextView percentage = new TextView(context);
      percentage.setLayoutParams(layoutParams);
      percentage.setGravity(Gravity.CENTER);
      percentage.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      percentage.setHeight((int) GenericUtils.getPixelFromDip(context, 24));
      percentage.setBackground(ContextCompat.getDrawable(context, R.drawable.table_header_border_background));

      TextView cell1 = new TextView(context);
      cell1.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
      cell1.setBackground(ContextCompat.getDrawable(context, R.drawable.table_header_border_background));
      cell1.setLayoutParams(layoutParams);
      // A null shot average gives an empty cell here, while the data rows in createTrapTableRow
      // show "-" for null.
      cell1.setText(shot1);
      cell1.setGravity(Gravity.CENTER);
      cell1.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell1.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cell2 = new TextView(context);
      cell2.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
      cell2.setText(shot2);
      cell2.setBackground(ContextCompat.getDrawable(context, R.drawable.table_header_border_background));
      cell2.setLayoutParams(layoutParams);
      cell2.setGravity(Gravity.CENTER);
      cell2.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell2.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      linearLayout.addView(clays);
      linearLayout.addView(percentage);
      linearLayout.addView(cell1);
      linearLayout.addView(cell2);

      headerRow.addView(linearLayout);
      return headerRow;
   }

   /*
    * Create row with cells showing the behavior of the shooter for the given result
    * (first shoot, second shoot or missed)
    */
   private static TableRow createTrapTableRow(Context context, ShotResultType clayResult, String pieces,
                                              String percentage, String shot1, String shot2) {
      // Converts CIRCLE_SIZE from dp to whole pixels with rounding. At density 2.75, 15 × 2.75 =
      // 41.25, plus 0.5 is 41.75, which truncates to 41 px.
      int size = (int) (CIRCLE_SIZE * (context.getResources().getDisplayMetrics().density) + 0.5f); // Set size to 15dp

      TableRow tableRow = new TableRow(context);
      tableRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT));
      tableRow.setGravity(Gravity.CENTER);

      LinearLayout linearLayout = new LinearLayout(context);
      linearLayout.setOrientation(LinearLayout.HORIZONTAL);

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

      RelativeLayout relativeLayout = new RelativeLayout(context);
      relativeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      relativeLayout.setLayoutParams(layoutParams);

      TextView circle = new TextView(context);

      // Picks the circle by result: a yellow circle with a white bold "2" for a second-shot hit,
      // green for a first-shot hit, red for a miss. Any other result type leaves an empty
      // transparent cell.
      if (clayResult == ShotResultType.POSITIVE_SECOND_SHOT) {

         circle.setText("2");
         circle.setTextSize(10);
         circle.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
         circle.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_circle));

      } else if (clayResult == ShotResultType.POSITIVE_FIRST_SHOT) {
         circle.setBackground(ContextCompat.getDrawable(context, R.drawable.green_circle));

      } else if (clayResult == ShotResultType.NEGATIVE) {
         circle.setBackground(ContextCompat.getDrawable(context, R.drawable.red_circle));
      }

      // The circle is added before setLayoutParams and addRule so its RelativeLayout params can be
      // replaced with the fixed pixel size and then given the centring rule.
      relativeLayout.addView(circle);
      circle.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
      RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) circle.getLayoutParams();
      relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      circle.setLayoutParams(relativeLayoutParams);
      circle.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
      circle.setGravity(Gravity.CENTER);
      circle.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      circle.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView pieceText = new TextView(context);
      pieceText.setLayoutParams(layoutParams);
      pieceText.setText(pieces);
      pieceText.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      pieceText.setTextColor(ContextCompat.getColor(context, R.color.colorTableGray));
      pieceText.setGravity(Gravity.CENTER);
      pieceText.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      pieceText.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      pieceText.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView percentageText = new TextView(context);
      percentageText.setLayoutParams(layoutParams);
      // Appends a percent sign only to real values: "42" becomes "42%", while null or "-" shows
      // "-" rather than "-%".
      percentageText.setText(percentage != null && !percentage.equals("-") ? percentage + "%" : "-");
      percentageText.setTextColor(ContextCompat.getColor(context, R.color.colorTableGray));
      percentageText.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      percentageText.setGravity(Gravity.CENTER);
      percentageText.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      percentageText.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      percentageText.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView shotText1 = new TextView(context);
      shotText1.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      shotText1.setLayoutParams(layoutParams);
      // Null shot averages show "-" so empty cells stay visibly distinct from zero values.
      shotText1.setText(shot1 != null ? shot1 : "-");
      shotText1.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      shotText1.setTextColor(ContextCompat.getColor(context, R.color.colorTableGray));
      shotText1.setGravity(Gravity.CENTER);
      shotText1.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      shotText1.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView shotText2 = new TextView(context);
      shotText2.setText(shot2 != null ? shot2 : "-");
      shotText2.setTextColor(ContextCompat.getColor(context, R.color.colorTableGray));
      shotText2.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      shotText2.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      shotText2.setLayoutParams(layoutParams);
      shotText2.setGravity(Gravity.CENTER);
      shotText2.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      shotText2.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      linearLayout.addView(relativeLayout);
      linearLayout.addView(pieceText);
      linearLayout.addView(percentageText);
      linearLayout.addView(shotText1);
      linearLayout.addView(shotText2);

      tableRow.addView(linearLayout);
      return tableRow;
   }

   /**
    * Appends a full-width black bar after the last row. Its height of 5 is passed straight to
    * LayoutParams, so it is 5 raw pixels rather than dp. setSkeetTableData uses it to split skeet
    * blocks.
    */
   private static void addTypeDividerRow(TableLayout layout) {
      Context context = layout.getContext();
      TableRow dividerRow = new TableRow(context);
      dividerRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT));
      dividerRow.setGravity(Gravity.CENTER);

      LinearLayout dividerLinearLayout = new LinearLayout(context);
      dividerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

      LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5, 1.0f);

      View divider = new View(context);
      divider.setLayoutParams(dividerLayoutParams);
      divider.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBlack));

      dividerLinearLayout.addView(divider);
      dividerRow.addView(dividerLinearLayout);
      layout.addView(dividerRow, layout.getChildCount());
   }

   /**
    * Built the same way as addTypeDividerRow: a 5-pixel black bar appended after the current last
    * row.
    */
   private static void addTotalDividerRow(TableLayout layout) {
      Context context = layout.getContext();
      TableRow dividerRow = new TableRow(context);
      dividerRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT));
      dividerRow.setGravity(Gravity.CENTER);

      LinearLayout dividerLinearLayout = new LinearLayout(context);
      dividerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

      LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5, 1.0f);

      View divider = new View(context);
      divider.setLayoutParams(dividerLayoutParams);
      divider.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBlack));

      dividerLinearLayout.addView(divider);
      dividerRow.addView(dividerLinearLayout);
      layout.addView(dividerRow, layout.getChildCount());
   }

   /*
    * Create row with cells as headers
    */
   private static TableRow createSkeetHeaderRow(Context context) {
      // Builds the seven-column skeet header: empty, clay label, percent, delay, single, double 1,
      // double 2. createSkeetTitleRow and createSkeetTableRow fill the same columns in the same
      // order.
      TableRow headerRow = new TableRow(context);
      headerRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT));
      headerRow.setGravity(Gravity.CENTER);

      LinearLayout linearLayout = new LinearLayout(context);
      linearLayout.setOrientation(LinearLayout.HORIZONTAL);

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

      TextView cellEmpty = new TextView(context);
      cellEmpty.setLayoutParams(layoutParams);
      cellEmpty.setGravity(Gravity.CENTER);
      cellEmpty.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cellEmpty.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cellPiattelli = new TextView(context);
      cellPiattelli.setLayoutParams(layoutParams);
      cellPiattelli.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cellPiattelli.setHeight((int) GenericUtils.getPixelFromDip(context, 24));
      // setTextSize(float) takes scaled pixels, so these 9 sp labels also follow the user's
      // font-size setting.
      cellPiattelli.setTextSize(9);
      cellPiattelli.setMaxLines(1);
      cellPiattelli.setText(context.getString(R.string.piattelli));
      cellPiattelli.setGravity(Gravity.CENTER);

      TextView cellPercentage = new TextView(context);
      cellPercentage.setLayoutParams(layoutParams);
      cellPercentage.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cellPercentage.setHeight((int) GenericUtils.getPixelFromDip(context, 24));
      cellPercentage.setTextSize(9);
      cellPercentage.setText("%");
      cellPercentage.setGravity(Gravity.CENTER);

      TextView cellDelay = new TextView(context);
      cellDelay.setLayoutParams(layoutParams);
      cellDelay.setText(context.getString(R.string.delay));
      cellDelay.setTextSize(9);
      cellDelay.setGravity(Gravity.CENTER);
      cellDelay.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cellDelay.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cellSingle = new TextView(context);
      cellSingle.setText(context.getString(R.string.single));
      cellSingle.setTextSize(9);
      cellSingle.setLayoutParams(layoutParams);
      cellSingle.setGravity(Gravity.CENTER);
      cellSingle.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cellSingle.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cellDouble1 = new TextView(context);
      cellDouble1.setText(context.getString(R.string.header_double1));
      cellDouble1.setTextSize(9);
      cellDouble1.setLayoutParams(layoutParams);
      cellDouble1.setGravity(Gravity.CENTER);
      cellDouble1.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cellDouble1.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cellDouble2 = new TextView(context);
      cellDouble2.setText(context.getString(R.string.header_double2));
      cellDouble2.setTextSize(9);
      cellDouble2.setLayoutParams(layoutParams);
      cellDouble2.setGravity(Gravity.CENTER);
      cellDouble2.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cellDouble2.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      linearLayout.addView(cellEmpty);
      linearLayout.addView(cellPiattelli);
      linearLayout.addView(cellPercentage);
      linearLayout.addView(cellDelay);
      linearLayout.addView(cellSingle);
      linearLayout.addView(cellDouble1);
      linearLayout.addView(cellDouble2);

      headerRow.addView(linearLayout);
      return headerRow;
   }

   /*
    * Add block of rows with the results of the given shot result
    */
   private static void addSkeetBlockTableRow(TableLayout layout, String title, ActivityResponseModel.SkeetShotResult shotResult) {
      // Add header row
      int index = layout.getChildCount();
      // Adds the block title row followed by first-hit and missed rows, for three rows in total.
      // Skeet blocks have no second-hit row.
      layout.addView(createSkeetTitleRow(layout.getContext(), title, shotResult.getTotal().getCount(),
            shotResult.getTotal().getCall_time(), shotResult.getTotal().getSingle(),
            shotResult.getTotal().getDouble1(), shotResult.getTotal().getDouble2()), index);
      // The first-hit row goes at index and the missed row at index + 1; both positions equal the
      // child count at the time of insertion, so both rows are appended in order.
      index++;

      // Add first shoot and missed rows
      layout.addView(createSkeetTableRow(layout.getContext(), ShotResultType.POSITIVE_FIRST_SHOT, shotResult.getFirst_try().getCount(),
            shotResult.getFirst_try().getPercentage(), shotResult.getFirst_try().getCall_time(),
            shotResult.getFirst_try().getSingle(), shotResult.getFirst_try().getDouble1(), shotResult.getFirst_try().getDouble2()), index);


      layout.addView(createSkeetTableRow(layout.getContext(), ShotResultType.NEGATIVE, shotResult.getMissed().getCount(),
            shotResult.getMissed().getPercentage(), shotResult.getMissed().getCall_time(),
            shotResult.getMissed().getSingle(), shotResult.getMissed().getDouble1(), shotResult.getMissed().getDouble2()), index + 1);
   }

   /*
    * Create row with cells showing the behavior of the shooter for the given result
    * (first shoot or missed)
    */
   static TableRow createSkeetTableRow(Context context, ShotResultType clayResult, String pieces, String percentage,
                                       String delay, String single, String double1, String double2) {
      // Package-private, so code elsewhere in this package can build skeet data rows too. Only
      // first-shot hits (green) and misses (red) get a circle; any other result leaves the first
      // cell empty.
      int size = (int) (CIRCLE_SIZE * (context.getResources().getDisplayMetrics().density) + 0.5f); // Set size to 15dp

      TableRow tableRow = new TableRow(context);
      tableRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT));
      tableRow.setGravity(Gravity.CENTER);

      LinearLayout linearLayout = new LinearLayout(context);
      linearLayout.setOrientation(LinearLayout.HORIZONTAL);

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

      RelativeLayout relativeLayout = new RelativeLayout(context);

      relativeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));

      relativeLayout.setLayoutParams(layoutParams);
      TextView circle = new TextView(context);
      if (clayResult == ShotResultType.POSITIVE_FIRST_SHOT) {
         circle.setBackground(ContextCompat.getDrawable(context, R.drawable.green_circle));
      } else if (clayResult == ShotResultType.NEGATIVE) {
         circle.setBackground(ContextCompat.getDrawable(context, R.drawable.red_circle));
      }
      relativeLayout.addView(circle);
      circle.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
      RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) circle.getLayoutParams();
      relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      circle.setLayoutParams(relativeLayoutParams);
      circle.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
      circle.setGravity(Gravity.CENTER);
      circle.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      circle.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cell0 = new TextView(context);
      cell0.setLayoutParams(layoutParams);
      cell0.setText(pieces);
      cell0.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cell0.setTextColor(ContextCompat.getColor(context, R.color.colorTableGray));
      cell0.setGravity(Gravity.CENTER);
      cell0.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      cell0.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell0.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cell1 = new TextView(context);
      cell1.setLayoutParams(layoutParams);
      // Same percentage rule as the trap rows: "-" or null stays "-", any other value gets a "%"
      // suffix.
      cell1.setText(percentage != null && !percentage.equals("-") ? percentage + "%" : "-");
      cell1.setGravity(Gravity.CENTER);
      cell1.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cell1.setTextColor(ContextCompat.getColor(context, R.color.colorTableGray));
      cell1.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      cell1.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell1.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cell2 = new TextView(context);
      cell2.setLayoutParams(layoutParams);
      // The call-time value is shown unchanged unless it is null or already "-", in which case the
      // placeholder is shown.
      cell2.setText(delay != null && !delay.equals("-") ? delay : "-");
      cell2.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cell2.setTextColor(ContextCompat.getColor(context, R.color.colorTableGray));
      cell2.setGravity(Gravity.CENTER);
      cell2.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      cell2.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell2.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cellSingle = new TextView(context);
      cellSingle.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      cellSingle.setLayoutParams(layoutParams);
      cellSingle.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cellSingle.setTextColor(ContextCompat.getColor(context, R.color.colorTableGray));
      cellSingle.setText(single != null ? single : "-");
      cellSingle.setGravity(Gravity.CENTER);
      cellSingle.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cellSingle.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cellDouble1 = new TextView(context);
      cellDouble1.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      cellDouble1.setLayoutParams(layoutParams);
      cellDouble1.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cellDouble1.setTextColor(ContextCompat.getColor(context, R.color.colorTableGray));
      cellDouble1.setText(double1 != null ? double1 : "-");
      cellDouble1.setGravity(Gravity.CENTER);
      cellDouble1.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cellDouble1.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cellDouble2 = new TextView(context);
      cellDouble2.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      cellDouble2.setLayoutParams(layoutParams);
      cellDouble2.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cellDouble2.setTextColor(ContextCompat.getColor(context, R.color.colorTableGray));
      cellDouble2.setText(double2 != null ? double2 : "-");
      cellDouble2.setGravity(Gravity.CENTER);
      cellDouble2.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cellDouble2.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      linearLayout.addView(relativeLayout);
      linearLayout.addView(cell0);
      linearLayout.addView(cell1);
      linearLayout.addView(cell2);
      linearLayout.addView(cellSingle);
      linearLayout.addView(cellDouble1);
      linearLayout.addView(cellDouble2);

      tableRow.addView(linearLayout);
      return tableRow;
   }

   /*
    * Create title row with the totals of a block as headers
    */
   private static TableRow createSkeetTitleRow(Context context, String title, String pieces, String delay,
                                               String single, String double1, String double2) {
      // Builds a skeet block title row. A non-null title adds a bold first cell. With a null title
      // the row has six cells instead of seven, and every value shifts one column left of its
      // header.
      TableRow headerRow = new TableRow(context);
      headerRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT));
      headerRow.setGravity(Gravity.CENTER);

      LinearLayout linearLayout = new LinearLayout(context);
      linearLayout.setOrientation(LinearLayout.HORIZONTAL);

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

      if (title != null) {
         TextView cellTitle = new TextView(context);
         // A null family with BOLD gives the default bold typeface, while the value cells use
         // sans-serif-medium.
         cellTitle.setTypeface(null, Typeface.BOLD);
         cellTitle.setText(title);
         cellTitle.setLayoutParams(layoutParams);
         cellTitle.setGravity(Gravity.CENTER);
         cellTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.table_header_border_background));
         cellTitle.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
         cellTitle.setHeight((int) GenericUtils.getPixelFromDip(context, 24));
         linearLayout.addView(cellTitle);
      }

      TextView clays = new TextView(context);
      clays.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
      clays.setLayoutParams(layoutParams);
      clays.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      clays.setHeight((int) GenericUtils.getPixelFromDip(context, 24));
      clays.setText(pieces);
      clays.setGravity(Gravity.CENTER);
      clays.setBackground(ContextCompat.getDrawable(context, R.drawable.table_header_border_background));

      // Blank so the title row keeps the percentage column empty and aligned with the rows below.
      TextView percentage = new TextView(context);
      percentage.setLayoutParams(layoutParams);
      percentage.setGravity(Gravity.CENTER);
      percentage.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      percentage.setHeight((int) GenericUtils.getPixelFromDip(context, 24));
      percentage.setBackground(ContextCompat.getDrawable(context, R.drawable.table_header_border_background));

      TextView cell1 = new TextView(context);
      cell1.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
      cell1.setBackground(ContextCompat.getDrawable(context, R.drawable.table_header_border_background));
      cell1.setLayoutParams(layoutParams);
      cell1.setText(delay);
      cell1.setGravity(Gravity.CENTER);
      cell1.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell1.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cell2 = new TextView(context);
      cell2.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
      cell2.setText(single);
      cell2.setBackground(ContextCompat.getDrawable(context, R.drawable.table_header_border_background));
      cell2.setLayoutParams(layoutParams);
      cell2.setGravity(Gravity.CENTER);
      cell2.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell2.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cell3 = new TextView(context);
      cell3.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
      cell3.setText(double1);
      cell3.setBackground(ContextCompat.getDrawable(context, R.drawable.table_header_border_background));
      cell3.setLayoutParams(layoutParams);
      cell3.setGravity(Gravity.CENTER);
      cell3.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell3.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cell4 = new TextView(context);
      cell4.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
      cell4.setText(double2);
      cell4.setBackground(ContextCompat.getDrawable(context, R.drawable.table_header_border_background));
      cell4.setLayoutParams(layoutParams);
      cell4.setGravity(Gravity.CENTER);
      cell4.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell4.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      linearLayout.addView(clays);
      linearLayout.addView(percentage);
      linearLayout.addView(cell1);
      linearLayout.addView(cell2);
      linearLayout.addView(cell3);
      linearLayout.addView(cell4);

      headerRow.addView(linearLayout);
      return headerRow;
   }

   /**
    * Builds one trap series row with six cells: sequence number, platform, direction icon, shot 1
    * time, shot 2 time and result circle. A null clay gives a placeholder row of dashes with a
    * gray circle. activity must be an AbstractDrawerActivity, since it is cast to one; its
    * isTrainedActivity flag turns off every long-press editor.
    */
   private static TableRow createTrapSeriesTableRow(Activity activity, boolean isHandMade, int seqNumber,
                                                    Clay clay, OnEditShotListener listener) {

      // Circle diameter in pixels, using the same dp-to-pixel rounding as the summary rows.
      int size = (int) (CIRCLE_SIZE * (activity.getResources().getDisplayMetrics().density) + 0.5f); // Set size to 15dp

      TableRow tableRow = new TableRow(activity);
      tableRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT));
      tableRow.setGravity(Gravity.CENTER);

      LinearLayout linearLayout = new LinearLayout(activity);
      linearLayout.setId(View.generateViewId());
      linearLayout.setOrientation(LinearLayout.HORIZONTAL);

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

      // show sequence number
      RelativeLayout relativeLayoutSecondColumn = new RelativeLayout(activity);
      // The sequence cell is nested as RelativeLayout, ConstraintLayout, TextView.
      // getFirstCellOfTableRow relies on exactly this nesting, and
      // linkRepetitionsRowsToValidPullRows adds its triangle into the ConstraintLayout.
      relativeLayoutSecondColumn.setLayoutParams(layoutParams);

      // add constraint layout to center the TextView in the cell
      ConstraintLayout constraintLayout = new ConstraintLayout(activity);
      relativeLayoutSecondColumn.addView(constraintLayout);
      constraintLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));
      constraintLayout.setId(View.generateViewId()); // set an id because it will be needed for setup the ConstraintSet
      ConstraintSet constraintSet = new ConstraintSet();
      // Cloning before the TextView is added copies the empty layout; the connections below are
      // then written back by applyTo.
      constraintSet.clone(constraintLayout);

      TextView txtSeqNumber = new TextView(activity);
      // The generated id is needed because ConstraintSet refers to views only by id.
      txtSeqNumber.setId(View.generateViewId());
      txtSeqNumber.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      txtSeqNumber.setTextColor(ContextCompat.getColor(activity, R.color.colorTableGray));
      txtSeqNumber.setText(String.valueOf(seqNumber));
      txtSeqNumber.setGravity(Gravity.CENTER);
      txtSeqNumber.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT));
      txtSeqNumber.setBackground(ContextCompat.getDrawable(activity, R.drawable.table_border_background));

      constraintLayout.addView(txtSeqNumber);

      // Set constraints to connect center TextView to ConstraintLayout
      constraintSet.connect(constraintLayout.getId(), ConstraintSet.TOP, txtSeqNumber.getId(), ConstraintSet.TOP);
      constraintSet.connect(constraintLayout.getId(), ConstraintSet.BOTTOM, txtSeqNumber.getId(), ConstraintSet.BOTTOM);
      constraintSet.connect(constraintLayout.getId(), ConstraintSet.LEFT, txtSeqNumber.getId(), ConstraintSet.LEFT);
      constraintSet.connect(constraintLayout.getId(), ConstraintSet.RIGHT, txtSeqNumber.getId(), ConstraintSet.RIGHT);

      constraintSet.applyTo(constraintLayout);

      linearLayout.addView(relativeLayoutSecondColumn);

      TextView cell0 = new TextView(activity);
      cell0.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cell0.setTextColor(ContextCompat.getColor(activity, R.color.colorTableGray));
      // Shows the attempt's platform number. A null clay, a null platform, or platform 0 all show
      // "-".
      cell0.setText(clay == null || clay.getAttempt().getPlatform() == null ||
            clay.getAttempt().getPlatform() == 0 ? "-" : String.valueOf(clay.getAttempt().getPlatform()));
      cell0.setGravity(Gravity.CENTER);
      cell0.setLayoutParams(layoutParams);
      cell0.setBackground(ContextCompat.getDrawable(activity, R.drawable.table_border));
      cell0.setWidth((int) GenericUtils.getPixelFromDip(activity, 24));
      cell0.setHeight((int) GenericUtils.getPixelFromDip(activity, 24));
      linearLayout.addView(cell0);

      // shoot direction
      RelativeLayout relativeLayout = new RelativeLayout(activity);
      // The selectable background marks the direction cell as tappable; both of its listeners
      // attach only when the clay has a direction.
      relativeLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.table_border_selectable));
      relativeLayout.setLayoutParams(layoutParams);

      TextView cell1 = new TextView(activity);

      relativeLayout.addView(cell1);
      RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) cell1.getLayoutParams();
      relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      cell1.setLayoutParams(relativeLayoutParams);

      // A tap opens the 3D trajectory even in trained activities, and listener must then be
      // non-null. A long press to change the direction is added only when the activity is not
      // trained.
      if (clay != null && clay.getDirection() != null) {
         if (!((AbstractDrawerActivity)activity).isTrainedActivity()) {
            setupShotTypeEditing(listener, relativeLayout, clay);
         }
         relativeLayout.setOnClickListener(v -> {
            listener.show3DTrajectory(clay);
         });
         // DEFAULT shows "-", any other direction value without an icon shows an empty cell, and
         // the three directions get their icon as the cell background.
         switch (clay.getDirection()) {
            case LEFT:
               cell1.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_left_shot_small));
               break;

            case CENTER:
               cell1.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_center_shot_small));
               break;

            case RIGHT:
               cell1.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_right_shot_small));
               break;

            case DEFAULT:
               cell1.setText("-");
               break;

            default:
               cell1.setText("");
               break;
         }
      }

      linearLayout.addView(relativeLayout);

      // first shoot time
      float shotTime1 = 0;
      // A shot time is read only when shot 1 exists; the value 0 then doubles as "missing" and is
      // rendered as "-".
      if (clay != null && clay.getShot(1) != null) {
         shotTime1 = clay.getShotTime(1);
      }
      TextView cell2 = new TextView(activity);
      cell2.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cell2.setTextColor(ContextCompat.getColor(activity, R.color.colorTableGray));
      // Red text flags a first shot whose reliability is not OK, while keeping its time visible.
      if (clay != null && clay.getShot(1) != null && clay.getShot(1).getReliability() != Shot.Reliability.OK) {
         cell2.setTextColor(ContextCompat.getColor(activity, R.color.colorRed));
      }
      cell2.setLayoutParams(layoutParams);
      // A non-zero time is shown with two decimals through GenericUtils.getTwoDecimalsValue; zero
      // shows "-".
      cell2.setText(shotTime1 == 0 ? "-" : GenericUtils.getTwoDecimalsValue(shotTime1));
      cell2.setGravity(Gravity.CENTER);
      cell2.setWidth((int) GenericUtils.getPixelFromDip(activity, 24));
      cell2.setHeight((int) GenericUtils.getPixelFromDip(activity, 24));
      // Editing depends on the text just rendered. Only a real time in a non-trained activity gets
      // the long-press editor and the selectable background; "-" cells get the plain border.
      if (clay != null && !cell2.getText().toString().equals("-") && !((AbstractDrawerActivity)activity).isTrainedActivity()) {
         setupShotTimeEditing(listener, cell2, clay, true);
         cell2.setBackground(ContextCompat.getDrawable(activity, R.drawable.table_border_selectable));
      } else {
         cell2.setBackground(ContextCompat.getDrawable(activity, R.drawable.table_border));
      }

      // second shoot time
      float shotTime2 = 0;

      if (clay != null) {
         shotTime2 = clay.getShotTime(2);
      }

      TextView cell3 = new TextView(activity);
      cell3.setTextColor(ContextCompat.getColor(activity, R.color.colorTableGray));
      if (clay != null && clay.getShot(2) != null && clay.getShot(2).getReliability() != Shot.Reliability.OK) {
         cell3.setTextColor(ContextCompat.getColor(activity, R.color.colorRed));
      }
      // Any returned second-shot time of exactly 0 renders as "-" and, through the check below,
      // gets no editor.
      cell3.setText(shotTime2 == 0 ? "-" : GenericUtils.getTwoDecimalsValue(shotTime2));
      cell3.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

      if (clay != null && !cell3.getText().toString().equals("-") && !((AbstractDrawerActivity)activity).isTrainedActivity()) {
         setupShotTimeEditing(listener, cell3, clay, false);
         cell3.setBackground(ContextCompat.getDrawable(activity, R.drawable.table_border_selectable));
      } else {
         cell3.setBackground(ContextCompat.getDrawable(activity, R.drawable.table_border));
      }

      cell3.setLayoutParams(layoutParams);
      cell3.setGravity(Gravity.CENTER);
      cell3.setWidth((int) GenericUtils.getPixelFromDip(activity, 24));
      cell3.setHeight((int) GenericUtils.getPixelFromDip(activity, 24));

      // clay result
      RelativeLayout relativeLayout2 = new RelativeLayout(activity);
      relativeLayout2.setBackground(ContextCompat.getDrawable(activity, R.drawable.table_border_selectable));
      relativeLayout2.setLayoutParams(layoutParams);

      TextView circle = new TextView(activity);

      circle.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
      RelativeLayout.LayoutParams relativeLayoutParams2 = (RelativeLayout.LayoutParams) circle.getLayoutParams();
      relativeLayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      circle.setLayoutParams(relativeLayoutParams2);
      circle.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
      circle.setGravity(Gravity.CENTER);
      circle.setWidth((int) GenericUtils.getPixelFromDip(activity, 24));
      circle.setHeight((int) GenericUtils.getPixelFromDip(activity, 24));

      // Two switches shape the result cell. The first picks a symbol and the long-press editor
      // from the attempt type; the second picks the circle background from the clay result. The
      // second can overwrite text set by the first.
      if (clay != null) {
         switch (clay.getAttempt().getAttemptType()) {
            case VALID:
               // A valid attempt in a pull that had repetitions shows the repetition symbol and
               // opens the repetition-status dialog, but only when the session enables frequent
               // repetitions. Otherwise it opens the plain status dialog.
               if (clay.getAttempt().getPull().hasRepetitions() &&
                     Session.getInstance(activity).isFrequentRepetitionsEnabled()) {
                  circle.setText(activity.getString(R.string.r_symb));
                  circle.setTextSize(10);
                  if (!((AbstractDrawerActivity)activity).isTrainedActivity()) {
                     setupRepetitionStatusEditing(listener, relativeLayout2, isHandMade, SpecialtyType.TRAP, clay);
                  }
               } else {
                  if (!((AbstractDrawerActivity)activity).isTrainedActivity()) {
                     setupStatusEditing(listener, relativeLayout2, isHandMade, SpecialtyType.TRAP, clay);
                  }
               }
               break;
            case REPETITION:
               circle.setText(activity.getString(R.string.r_symb));
               circle.setTextSize(10);
               if (!((AbstractDrawerActivity)activity).isTrainedActivity()) {
                  setupRepetitionStatusEditing(listener, relativeLayout2, isHandMade, SpecialtyType.TRAP, clay);
               }
               break;
            case NOTARGET:
               circle.setText(activity.getString(R.string.nt_symb));
               circle.setTextSize(10);
               circle.setTypeface(null, Typeface.BOLD);
               // A no-target mark is black when there is no previous attempt type or the previous
               // one was also no-target. Otherwise its text takes the colour of the previous
               // clay's result: green, yellow or red.
               if (clay.getAttempt().getPreviousAttemptType() == null ||
                     clay.getAttempt().getPreviousAttemptType().equals(Attempt.AttemptType.NOTARGET)) {
                  circle.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
               } else {
                  if (clay.getPreviousClay() != null) {
                     switch (clay.getPreviousClay().getClayResult()) {
                        case POSITIVE_FIRST_SHOT:
                           circle.setTextColor(ContextCompat.getColor(activity, R.color.colorGreen));
                           break;
                        case POSITIVE_SECOND_SHOT:
                           circle.setTextColor(ContextCompat.getColor(activity, R.color.colorYellow));
                           break;
                        case NEGATIVE:
                           circle.setTextColor(ContextCompat.getColor(activity, R.color.colorRed));
                           break;
                        default:
                           circle.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                     }
                  } else {
                     circle.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                  }
               }
               if (!((AbstractDrawerActivity)activity).isTrainedActivity()) {
                  setupRepetitionStatusEditing(listener, relativeLayout2, isHandMade, SpecialtyType.TRAP, clay);
               }
               break;
            default:
               break;
         }
         // No-target clays never get a coloured circle, so their symbol shows on the plain cell.
         // Misses are red only for valid and repetition attempts, and DEFAULT results show a gray
         // circle.
         switch (clay.getClayResult()) {
            case POSITIVE_FIRST_SHOT:
               if (clay.getAttempt().getAttemptType() != Attempt.AttemptType.NOTARGET) {
                  circle.setBackground(ContextCompat.getDrawable(activity, R.drawable.green_circle));
               }
               break;
            case POSITIVE_SECOND_SHOT:
               if (clay.getAttempt().getAttemptType() != Attempt.AttemptType.NOTARGET) {
                  circle.setBackground(ContextCompat.getDrawable(activity, R.drawable.yellow_circle));
                  if (clay.getAttempt().getAttemptType() == Attempt.AttemptType.VALID) {
                     // Example: a valid second-shot hit whose pull has repetitions, with the
                     // setting on and isLastAttempt true, keeps the repetition symbol from the
                     // first switch. If any one of those three conditions fails, the text becomes
                     // "2".
                     if (!clay.getAttempt().getPull().hasRepetitions() ||
                           !clay.isLastAttempt() || !Session.getInstance(activity).isFrequentRepetitionsEnabled()) {
                        circle.setText("2");
                        circle.setTextSize(10);
                        circle.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                     }
                  }
               }
               break;
            case NEGATIVE:
               if (clay.getAttempt().getAttemptType() == Attempt.AttemptType.VALID ||
                     clay.getAttempt().getAttemptType() == Attempt.AttemptType.REPETITION) {
                  circle.setBackground(ContextCompat.getDrawable(activity, R.drawable.red_circle));
               }
               break;
            case DEFAULT:
               circle.setBackground(ContextCompat.getDrawable(activity, R.drawable.gray_circle));
               break;
         }
      } else {
         // A null clay (an unshot pull position) gets a gray circle and no listeners, so the
         // placeholder row cannot be edited.
         circle.setBackground(ContextCompat.getDrawable(activity, R.drawable.gray_circle));
      }

      relativeLayout2.addView(circle);

      // The cells are added after all editing decisions, in the header order sequence, platform,
      // type, shoot 1, shoot 2, result.
      linearLayout.addView(cell2);
      linearLayout.addView(cell3);
      linearLayout.addView(relativeLayout2);

      tableRow.addView(linearLayout);
      return tableRow;
   }

   /**
    * Builds a six-cell totals row: two blank cells under sequence and platform, a result circle
    * under type, the two average shot times, and the count under result. DEFAULT marks the overall
    * total: no circle, bold times and plain borders.
    */
   private static TableRow createTrapSeriesResultRow(Context context, ShotResultType clayResult, float firstShoot, float secondShoot, int pieces) {
      int size = (int) (CIRCLE_SIZE * (context.getResources().getDisplayMetrics().density) + 0.5f); // Set size to 15dp

      TableRow tableRow = new TableRow(context);
      tableRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT));
      tableRow.setGravity(Gravity.CENTER);

      LinearLayout linearLayout = new LinearLayout(context);
      linearLayout.setOrientation(LinearLayout.HORIZONTAL);

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

      TextView cell1 = new TextView(context);
      cell1.setLayoutParams(layoutParams);
      cell1.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell1.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cell2 = new TextView(context);
      cell2.setLayoutParams(layoutParams);
      cell2.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell2.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      RelativeLayout relativeLayout = new RelativeLayout(context);
      relativeLayout.setLayoutParams(layoutParams);

      TextView circle = new TextView(context);

      // DEFAULT and any other value fall to the empty branch, so the overall total row has no
      // circle.
      switch (clayResult) {

         case POSITIVE_FIRST_SHOT:
            circle.setBackground(ContextCompat.getDrawable(context, R.drawable.green_circle));
            break;

         case POSITIVE_SECOND_SHOT:
            circle.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_circle));
            circle.setText("2");
            circle.setTextSize(10);
            circle.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
            break;

         case NEGATIVE:
            circle.setBackground(ContextCompat.getDrawable(context, R.drawable.red_circle));
            break;

         default:
            break;
      }
      relativeLayout.addView(circle);
      circle.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
      RelativeLayout.LayoutParams relativeLayoutParams2 = (RelativeLayout.LayoutParams) circle.getLayoutParams();
      relativeLayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      circle.setLayoutParams(relativeLayoutParams2);
      circle.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
      circle.setGravity(Gravity.CENTER);
      circle.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      circle.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cell3 = new TextView(context);
      cell3.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cell3.setLayoutParams(layoutParams);

      // An average of exactly 0 shows "-". That is what happens when a status had no entries,
      // since its sums stay 0.
      cell3.setText(firstShoot != 0 ? GenericUtils.getTwoDecimalsValue(firstShoot) : "-");
      cell3.setGravity(Gravity.CENTER);
      cell3.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell3.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      if (clayResult != ShotResultType.DEFAULT) {
         cell3.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border_background));
      } else {
         cell3.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
         cell3.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      }

      TextView cell4 = new TextView(context);
      cell4.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cell4.setLayoutParams(layoutParams);

      cell4.setText(secondShoot != 0 ? GenericUtils.getTwoDecimalsValue(secondShoot) : "-");
      cell4.setGravity(Gravity.CENTER);
      cell4.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell4.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      if (clayResult != ShotResultType.DEFAULT) {
         cell4.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border_background));
      } else {
         cell4.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
         cell4.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      }

      TextView cell5 = new TextView(context);
      cell5.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cell5.setLayoutParams(layoutParams);
      cell5.setGravity(Gravity.CENTER);
      cell5.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell5.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      // Both branches write the same count text and differ only in background.
      if (clayResult != ShotResultType.DEFAULT) {
         cell5.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border_background));
         cell5.setText(String.valueOf(pieces));
      } else {
         cell5.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
         cell5.setText(String.valueOf(pieces));
      }

      linearLayout.addView(cell1);
      linearLayout.addView(cell2);
      linearLayout.addView(relativeLayout);

      linearLayout.addView(cell3);
      linearLayout.addView(cell4);
      linearLayout.addView(cell5);

      tableRow.addView(linearLayout);
      return tableRow;

   }

   /**
    * Returns a 1 dp divider row; the caller adds it to the table. The first firstWeight parts are
    * blank and the line fills the remaining totalWeight - firstWeight parts. Example: 3 and 6 draw
    * the line over the right half only, while 0 and 1 give a full-width line.
    */
   private static TableRow addSeriesDividerRow(Context context, int color, int firstWeight, int totalWeight) {
      TableRow dividerRow = new TableRow(context);
      dividerRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT));
      dividerRow.setGravity(Gravity.CENTER);

      LinearLayout dividerLinearLayout = new LinearLayout(context);
      dividerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

      int heightDivider = (int) GenericUtils.getPixelFromDip(context, 1);

      // With firstWeight 0 no spacer is added, so the line's own weight is the only one and it
      // spans the full width.
      if (firstWeight != 0) {
         LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
               heightDivider, firstWeight);
         TextView cellEmpty = new TextView(context);
         cellEmpty.setLayoutParams(emptyLayoutParams);
         cellEmpty.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
         cellEmpty.setHeight((int) GenericUtils.getPixelFromDip(context, 24));
         dividerLinearLayout.addView(cellEmpty);
      }

      // The line's weight is the remainder. With 5 and 8 the line covers the last 3 of 8 column
      // widths, and with 4 and 8 the last half.
      LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            heightDivider, totalWeight - firstWeight);
      View divider = new View(context);
      divider.setLayoutParams(dividerLayoutParams);
      divider.setBackgroundColor(ContextCompat.getColor(context, color));

      dividerLinearLayout.addView(divider);
      dividerRow.addView(dividerLinearLayout);
      return dividerRow;
   }

   /**
    * Builds the trap series header with one equal-weight white 9 sp cell per title.
    * GenericUtils.isTrapSectionEditable decides per title whether the selectable background is
    * used, and trained activities never get it.
    */
   private static TableRow createTrapSeriesTitleRow(Activity activity, String[] titles, boolean isHandMade) {
      TableRow headerRow = new TableRow(activity);
      headerRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT));
      headerRow.setGravity(Gravity.CENTER);

      LinearLayout linearLayout = new LinearLayout(activity);
      linearLayout.setOrientation(LinearLayout.HORIZONTAL);

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);


      for (String title : titles) {
         TextView cellView = new TextView(activity);
         cellView.setTextSize(9);
         cellView.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
         cellView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
         cellView.setText(title);
         cellView.setLayoutParams(layoutParams);
         cellView.setGravity(Gravity.CENTER);
         if (GenericUtils.isTrapSectionEditable(activity, title, isHandMade) && !((AbstractDrawerActivity)activity).isTrainedActivity()) {
            cellView.setBackground(ContextCompat.getDrawable(activity, R.drawable.table_header_border_background_selectable));
         }
         else {
            cellView.setBackground(ContextCompat.getDrawable(activity, R.drawable.table_header_border_background));
         }
         cellView.setWidth((int) GenericUtils.getPixelFromDip(activity, 24));
         cellView.setHeight((int) GenericUtils.getPixelFromDip(activity, 24));
         linearLayout.addView(cellView);
      }
      headerRow.addView(linearLayout);
      return headerRow;
   }

   /**
    * Same as the trap header, except that the editable check goes through
    * GenericUtils.isSkeetSectionEditable.
    */
   private static TableRow createSkeetSeriesTitleRow(Activity activity, String[] titles, boolean isHandMade) {
      TableRow headerRow = new TableRow(activity);
      headerRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT));
      headerRow.setGravity(Gravity.CENTER);

      LinearLayout linearLayout = new LinearLayout(activity);
      linearLayout.setOrientation(LinearLayout.HORIZONTAL);

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);


      for (String title : titles) {
         TextView cellView = new TextView(activity);
         cellView.setTextSize(9);
         cellView.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
         cellView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
         cellView.setText(title);
         cellView.setLayoutParams(layoutParams);
         cellView.setGravity(Gravity.CENTER);
         if (GenericUtils.isSkeetSectionEditable(activity, title, isHandMade) && !((AbstractDrawerActivity)activity).isTrainedActivity()) {
            cellView.setBackground(ContextCompat.getDrawable(activity, R.drawable.table_header_border_background_selectable));
         }
         else {
            cellView.setBackground(ContextCompat.getDrawable(activity, R.drawable.table_header_border_background));
         }
         cellView.setWidth((int) GenericUtils.getPixelFromDip(activity, 24));
         cellView.setHeight((int) GenericUtils.getPixelFromDip(activity, 24));
         linearLayout.addView(cellView);
      }
      headerRow.addView(linearLayout);
      return headerRow;
   }

   /**
    * Returns exactly one row, since trap rows show only clay 1 of the pull's last attempt. A null
    * pull or a pull with no last attempt gives a placeholder row built with a null clay.
    * modeDescription is not read here.
    */
   private static List<TableRow> createTrapSeriesLastAttemptClaysTableRows(Activity activity, boolean isHandMade,
                                                                           ModeDescriptionModel modeDescription,
                                                                           Pull pull, int sequenceNumber,
                                                                           OnEditShotListener listener) {
      List<TableRow> tableRows = new LinkedList<>();

      if (pull != null && pull.getLastAttempt() != null) {
         tableRows.add(createTrapSeriesTableRow(activity, isHandMade, sequenceNumber, pull.getLastAttempt().getClaysMap().get(1), listener));
      } else {
         tableRows.add(createTrapSeriesTableRow(activity, isHandMade, sequenceNumber, null, listener));
      }

      return tableRows;
   }

   /**
    * For a pull with repetitions or no-targets, adds a yellow-tinted row for each attempt other
    * than the last, each followed by a full-width dark divider. All of them reuse the valid row's
    * sequence number. A null pull returns an empty list.
    */
   private static List<TableRow> createTrapSeriesRepetitionClaysTableRows(Activity activity, boolean isHandMade,
                                                                          ModeDescriptionModel modeDescription,
                                                                          Pull pull, int sequenceNumber,
                                                                          OnEditShotListener listener) {
      List<TableRow> tableRows = new LinkedList<>();

      if (pull == null) {
         return tableRows;
      }
      Attempt lastAttemptInPull = pull.getLastAttempt();

      if (pull.hasRepetitions() || pull.hasNoTargets()) {
         for (Attempt attempt : pull.getAttemptsMap().values()) {
            // The comparison is by reference, so only the exact Attempt object returned by
            // getLastAttempt is skipped.
            if (attempt != lastAttemptInPull) {
               TableRow repetitionClayTableRow =
                     createTrapSeriesTableRow(activity, isHandMade, sequenceNumber, attempt.getClaysMap().get(1), listener);
               repetitionClayTableRow.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorYellowRepetitions));
               tableRows.add(repetitionClayTableRow);
               tableRows.add(addSeriesDividerRow(activity, R.color.colorFilterDarkGray, 0, 1));
            }
         }
      }

      return tableRows;
   }

   /**
    * Rebuilds the trap series table: the header, then for pull positions 1 to the mode's size any
    * repetition rows, the valid row and a divider, then four totals rows when stats are given. It
    * returns, per pull position, the sequence-number views and the optional triangle so callers
    * can tie them to trajectories.
    */
   public static Map<Integer, TableTrajectoryHelper> setTrapSeriesTableData(Activity activity, boolean isHandMade,
                                                                 OnEditShotListener listener,
                                                                 TableLayout layout, Series series,
                                                                 TotStat totStats,
                                                                 ArrayList<StatusStat> statusStatList,
                                                                 Map<Integer, Boolean> expandStatusMap) {

      Map<Integer, TableTrajectoryHelper> tableTrajectoryMap = new HashMap<>();

      layout.removeAllViews();

      // Set headers
      layout.addView(createTrapSeriesTitleRow(activity,
            new String[]{activity.getString(R.string.sequence),
                  activity.getString(R.string.platform_num),
                  activity.getString(R.string.type),
                  activity.getString(R.string.shoot1),
                  activity.getString(R.string.shoot2),
                  activity.getString(R.string.result)
            }, isHandMade), 0);

      // add table rows
      SpecialtyModeDescriptionModel modeDescriptionModel =
            (SpecialtyModeDescriptionModel) RuntimeStorageManager.getInstance().getModesForModeId().get(series.getModeId());

      // When RuntimeStorageManager has no description for the series mode id, no pull rows are
      // built, and the returned map stays empty.
      if (modeDescriptionModel != null) {
         Map<Integer, ModeDescriptionModel> modeDescription = modeDescriptionModel.getModeDescription();
         Map<Integer, Pull> pulls = series.getPulls();

         int sequenceNumber = 1;
         // Positions are 1-based map keys. A position with no pull still gets a placeholder row,
         // so the table always shows the mode's full length.
         for (int pullPosition = 1; pullPosition <= modeDescription.size(); ++pullPosition) {
            TableTrajectoryHelper trajHelper = new TableTrajectoryHelper();

            ModeDescriptionModel modePosition = modeDescription.get(pullPosition);
            Pull pull = pulls.get(pullPosition);

            List<TableRow> lastAttemptRows = createTrapSeriesLastAttemptClaysTableRows(activity, isHandMade,
                  modePosition, pull, sequenceNumber, listener);
            List<TableRow> repetitionRows = createTrapSeriesRepetitionClaysTableRows(activity, isHandMade,
                  modePosition, pull, sequenceNumber, listener);

            // add repetition rows to the view hierarchy - collapsed unless they were expanded before
            if (repetitionRows.size() > 0 && !isHandMade) {
               // Repetition rows start collapsed unless expandStatusMap holds TRUE for this pull
               // id, which preserves the user's choice across rebuilds.
               boolean collapseRepetitionRowImmediately = true;
               if (expandStatusMap != null && pull != null && pull.getId() != null &&
                     expandStatusMap.get(pull.getId()) != null && expandStatusMap.get(pull.getId())) {
                  collapseRepetitionRowImmediately = false;
               }
               for (TableRow repetitionRow : repetitionRows) {
                  // Repetition rows are appended before the valid row, so they appear above it
                  // when expanded.
                  layout.addView(repetitionRow, layout.getChildCount());
                  // The inner LinearLayout is hidden, not the TableRow, because the toggle in
                  // linkRepetitionsRowsToValidPullRows checks and animates that child.
                  if (collapseRepetitionRowImmediately) {
                     ((LinearLayout) repetitionRow.getChildAt(0)).setVisibility(View.GONE);
                  }
               }
               // add expand listener to the constraint layout found in the first table cell
               ConstraintLayout bindingCell = TableHelper.getFirstCellOfTableRow(lastAttemptRows.get(0));
               // pull is non-null here because repetition rows exist only for a non-null pull. Its
               // id is unboxed into an int parameter, so it must not be null when repetition rows
               // exist.
               trajHelper.triangle = TableHelper.linkRepetitionsRowsToValidPullRows(activity, pull.getId(), collapseRepetitionRowImmediately, bindingCell,
                     repetitionRows, expandStatusMap);
            }

            // add valid pulls row to the view hierarchy
            for (TableRow validPullRow : lastAttemptRows) {
               // The trap builder returns one valid row, so this loop adds a single row per pull
               // position.
               layout.addView(validPullRow, layout.getChildCount());
            }

            layout.addView(TableHelper.addSeriesDividerRow(activity, R.color.colorFilterDarkGray, 0, 1));
            // For trap the increase is 1 per pull, so positions 1, 2, 3 show sequence numbers 1,
            // 2, 3 whatever the number of repetitions.
            sequenceNumber += lastAttemptRows.size(); // increase the sequence number with the number of table rows representing the valid pull - repetitions excluded
            // save a list of TextView containing sequence numbers
            List<TextView> listOfSeqNumViewByPull = new ArrayList<>();
            for (TableRow lastAttemptTableRow : lastAttemptRows) {
               // Child 0 of the binding ConstraintLayout is the sequence TextView; the triangle,
               // when present, was added later as child 1.
               listOfSeqNumViewByPull.add((TextView) TableHelper.getFirstCellOfTableRow(lastAttemptTableRow).getChildAt(0));
            }
            for (TableRow repetitionTableRow : repetitionRows) {
               // skip divider rows: only clay rows start with a RelativeLayout
               if (((LinearLayout) repetitionTableRow.getChildAt(0)).getChildAt(0) instanceof RelativeLayout) {
                  // Divider rows start with a plain View or blank TextView rather than a
                  // RelativeLayout, so this check limits the cast path to clay rows.
                  listOfSeqNumViewByPull.add((TextView) TableHelper.getFirstCellOfTableRow(repetitionTableRow).getChildAt(0));
               }
            }
            trajHelper.listOfSeqNumViewByPull = listOfSeqNumViewByPull;
            // Pull positions with or without repetitions all get an entry; triangle stays null
            // when no expander was built, including hand-made series.
            tableTrajectoryMap.put(pullPosition, trajHelper);
         }
      }

      //add total table rows
      //first_try - second_try - missed - totals
      if (statusStatList != null && totStats != null) {
         // Builds count-weighted averages per status. Example: first_try entries of count 3 at
         // 0.50 s and count 1 at 0.90 s give sums 1.50 + 0.90 = 2.40, so the average is 2.40 / 4 =
         // 0.60 s.
         int countFirst = 0;
         float sumFirst1 = 0;
         float sumFirst2 = 0;
         int countSecond = 0;
         float sumSecond1 = 0;
         float sumSecond2 = 0;
         int countMissed = 0;
         float sumMissed1 = 0;
         float sumMissed2 = 0;

         for (StatusStat statusStats : statusStatList) {
            // Statuses other than the three literals are ignored. getStatus must not return null,
            // since a switch on a null String throws NullPointerException.
            switch (statusStats.getStatus()) {
               case "first_try":
                  countFirst += statusStats.getCount();
                  sumFirst1 += statusStats.getFirstShotTime() * statusStats.getCount();
                  sumFirst2 += statusStats.getSecondShotTime() * statusStats.getCount();
                  break;

               case "second_try":
                  countSecond += statusStats.getCount();
                  sumSecond1 += statusStats.getFirstShotTime() * statusStats.getCount();
                  sumSecond2 += statusStats.getSecondShotTime() * statusStats.getCount();
                  break;

               case "missed":
                  countMissed += statusStats.getCount();
                  sumMissed1 += statusStats.getFirstShotTime() * statusStats.getCount();
                  sumMissed2 += statusStats.getSecondShotTime() * statusStats.getCount();
                  break;
            }
         }
         //add first row
         layout.addView(createTrapSeriesResultRow(activity,
               ShotResultType.fromString("first_try"), countFirst != 0 ? sumFirst1 / countFirst : sumFirst1,
               countFirst != 0 ? sumFirst2 / countFirst : sumFirst2, countFirst), layout.getChildCount());
         // The 3-of-6 divider draws only under the right half, the three columns holding shot
         // times and counts.
         layout.addView(addSeriesDividerRow(activity, R.color.colorFilterDarkGray, 3, 6));

         //add second row
         layout.addView(createTrapSeriesResultRow(activity,
               ShotResultType.fromString("second_try"), countSecond != 0 ? sumSecond1 / countSecond : sumSecond1,
               countSecond != 0 ? sumSecond2 / countSecond : sumSecond2, countSecond), layout.getChildCount());
         layout.addView(addSeriesDividerRow(activity, R.color.colorFilterDarkGray, 3, 6));

         //add third row
         layout.addView(createTrapSeriesResultRow(activity,
               ShotResultType.fromString("missed"), countMissed != 0 ? sumMissed1 / countMissed : sumMissed1,
               countMissed != 0 ? sumMissed2 / countMissed : sumMissed2, countMissed), layout.getChildCount());
         layout.addView(addSeriesDividerRow(activity, R.color.colorFilterDarkGray, 3, 6));

         //add last row
         layout.addView(createTrapSeriesResultRow(activity, ShotResultType.DEFAULT,
               totStats.getFirstShotTime(), totStats.getSecondShotTime(),
               totStats.getTotCount() - totStats.getNoTargetCount()), layout.getChildCount());
         // The overall row uses the totals' own average times and shows the total count minus
         // no-target pulls. Example: 25 pulls with 2 no-targets shows 23.
         layout.addView(addSeriesDividerRow(activity, R.color.colorFilterDarkGray, 3, 6));
      }

      return tableTrajectoryMap;
   }

   /**
    * Walks TableRow, LinearLayout, first RelativeLayout, then ConstraintLayout. Only series clay
    * rows have this shape; divider rows would fail the casts with ClassCastException.
    */
   public static ConstraintLayout getFirstCellOfTableRow(TableRow tableRow) {
      return (ConstraintLayout)((RelativeLayout) ((LinearLayout) tableRow.getChildAt(0)).getChildAt(0)).getChildAt(0);
   }

   /**
    * Builds an eight-cell skeet totals row: two blanks, a result circle, a bordered blank under
    * delay, the single, double 1 and double 2 averages, and the count. DEFAULT (the overall total)
    * has no circle, bold values and plain borders.
    */
   private static TableRow createSkeetSeriesResultRow(Context context, ShotResultType clayResult, String single,
                                                      String double1, String double2, String pieces) {
      int size = (int) (CIRCLE_SIZE * (context.getResources().getDisplayMetrics().density) + 0.5f); // Set size to 15dp

      TableRow tableRow = new TableRow(context);
      tableRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT));
      tableRow.setGravity(Gravity.CENTER);

      LinearLayout linearLayout = new LinearLayout(context);
      linearLayout.setOrientation(LinearLayout.HORIZONTAL);

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

      TextView cell0 = new TextView(context);
      cell0.setGravity(Gravity.CENTER);
      cell0.setLayoutParams(layoutParams);
      cell0.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell0.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cell1 = new TextView(context);
      cell1.setGravity(Gravity.CENTER);
      cell1.setLayoutParams(layoutParams);
      cell1.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell1.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      RelativeLayout relativeLayout = new RelativeLayout(context);
      relativeLayout.setLayoutParams(layoutParams);

      TextView circle = new TextView(context);

      switch (clayResult) {
         case POSITIVE_FIRST_SHOT:
            circle.setBackground(ContextCompat.getDrawable(context, R.drawable.green_circle));
            break;

         case NEGATIVE:
            circle.setBackground(ContextCompat.getDrawable(context, R.drawable.red_circle));
            break;

         default:
            break;
      }
      relativeLayout.addView(circle);
      circle.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
      RelativeLayout.LayoutParams relativeLayoutParams2 = (RelativeLayout.LayoutParams) circle.getLayoutParams();
      relativeLayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      circle.setLayoutParams(relativeLayoutParams2);
      circle.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
      circle.setGravity(Gravity.CENTER);
      circle.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      circle.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cell3 = new TextView(context);

      // The blank delay cell gets a border only on the first-hit and missed rows; the total row
      // leaves it borderless.
      if (clayResult != ShotResultType.DEFAULT) {
         cell3.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      }
      cell3.setGravity(Gravity.CENTER);
      cell3.setLayoutParams(layoutParams);
      cell3.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell3.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      TextView cell4 = new TextView(context);
      cell4.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cell4.setLayoutParams(layoutParams);
      // The server string is reformatted to two decimals unless it is null or "-".
      cell4.setText(single != null && !single.equals("-") ? GenericUtils.getTwoDecimalsValue(single) : "-");
      cell4.setGravity(Gravity.CENTER);
      cell4.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell4.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      if (clayResult != ShotResultType.DEFAULT) {
         cell4.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border_background));
      } else {
         cell4.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
         cell4.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
      }

      TextView cell5 = new TextView(context);
      cell5.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cell5.setLayoutParams(layoutParams);

      cell5.setText(double1 != null && !double1.equals("-") ? GenericUtils.getTwoDecimalsValue(double1) : "-");
      cell5.setGravity(Gravity.CENTER);
      cell5.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell5.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      if (clayResult != ShotResultType.DEFAULT) {
         cell5.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border_background));
      } else {
         cell5.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
         cell5.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
      }

      TextView cell6 = new TextView(context);
      cell6.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cell6.setLayoutParams(layoutParams);

      cell6.setText(double2 != null && !double2.equals("-") ? GenericUtils.getTwoDecimalsValue(double2) : "-");
      cell6.setGravity(Gravity.CENTER);
      cell6.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell6.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      if (clayResult != ShotResultType.DEFAULT) {
         cell6.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border_background));
      } else {
         cell6.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
         cell6.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
      }

      TextView cell7 = new TextView(context);
      cell7.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cell7.setLayoutParams(layoutParams);
      cell7.setGravity(Gravity.CENTER);
      cell7.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell7.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      if (clayResult != ShotResultType.DEFAULT) {
         cell7.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border_background));
         cell7.setText(pieces != null ? pieces : "-");
      } else {
         cell7.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
         cell7.setText(pieces != null ? pieces : "-");
      }

      linearLayout.addView(cell0);
      linearLayout.addView(cell1);
      linearLayout.addView(relativeLayout);
      linearLayout.addView(cell3);
      linearLayout.addView(cell4);
      linearLayout.addView(cell5);
      linearLayout.addView(cell6);
      linearLayout.addView(cell7);

      tableRow.addView(linearLayout);
      return tableRow;
   }

   /**
    * Builds one skeet series row with eight cells: sequence, platform, high or low, delay, single,
    * double 1, double 2 and result. context is cast to AbstractDrawerActivity for the trained
    * check, so it must be such an activity.
    */
   private static TableRow createSkeetSeriesTableRow(Context context, boolean isHandMade, PullType pullType,
                                                     boolean isFirst, int sequenceNumber,
                                                     Clay clay, OnEditShotListener listener) {
      int size = (int) (CIRCLE_SIZE * (context.getResources().getDisplayMetrics().density) + 0.5f); // Set size to 15dp

      TableRow tableRow = new TableRow(context);
      tableRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT));
      tableRow.setGravity(Gravity.CENTER);

      LinearLayout linearLayout = new LinearLayout(context);
      linearLayout.setOrientation(LinearLayout.HORIZONTAL);

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

      // show sequence number
      RelativeLayout relativeLayoutSecondColumn = new RelativeLayout(context);
      relativeLayoutSecondColumn.setLayoutParams(layoutParams);

      // add constraint layout to center the TextView in the cell
      ConstraintLayout constraintLayout = new ConstraintLayout(context);
      relativeLayoutSecondColumn.addView(constraintLayout);
      constraintLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));
      // The ConstraintSet below needs an id for the layout it connects.
      constraintLayout.setId(View.generateViewId()); // set an id because it will be needed for setup the ConstraintSet
      ConstraintSet constraintSet = new ConstraintSet();
      constraintSet.clone(constraintLayout);

      TextView txtSeqNumber = new TextView(context);
      txtSeqNumber.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      txtSeqNumber.setTextColor(ContextCompat.getColor(context, R.color.colorTableGray));
      txtSeqNumber.setGravity(Gravity.CENTER);
      txtSeqNumber.setLayoutParams(layoutParams);
      txtSeqNumber.setId(View.generateViewId());
      txtSeqNumber.setText(String.valueOf(sequenceNumber));
      txtSeqNumber.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border_background));

      constraintLayout.addView(txtSeqNumber);

      // Set constraints to connect center TextView to ConstraintLayout
      constraintSet.connect(constraintLayout.getId(), ConstraintSet.TOP, txtSeqNumber.getId(), ConstraintSet.TOP);
      constraintSet.connect(constraintLayout.getId(), ConstraintSet.BOTTOM, txtSeqNumber.getId(), ConstraintSet.BOTTOM);
      constraintSet.connect(constraintLayout.getId(), ConstraintSet.LEFT, txtSeqNumber.getId(), ConstraintSet.LEFT);
      constraintSet.connect(constraintLayout.getId(), ConstraintSet.RIGHT, txtSeqNumber.getId(), ConstraintSet.RIGHT);

      constraintSet.applyTo(constraintLayout);

      linearLayout.addView(relativeLayoutSecondColumn);

      //platform number
      TextView cell0 = new TextView(context);
      cell0.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cell0.setTextColor(ContextCompat.getColor(context, R.color.colorTableGray));
      // The raw platform number is passed as a string to SkeetPASpecialty.getSkeetPlatform for
      // display; null, 0 or a null clay show "-".
      cell0.setText(clay == null || clay.getAttempt().getPlatform() == null ||
            clay.getAttempt().getPlatform() == 0 ? "-" :
            SkeetPASpecialty.getSkeetPlatform(String.valueOf(clay.getAttempt().getPlatform())));
      cell0.setGravity(Gravity.CENTER);

      cell0.setLayoutParams(layoutParams);
      cell0.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      cell0.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell0.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      linearLayout.addView(cell0);

      TextView cell1 = new TextView(context);
      cell1.setLayoutParams(layoutParams);
      cell1.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
      cell1.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      cell1.setGravity(Gravity.CENTER);
      cell1.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell1.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      // Both high variants show the high label and both low variants the low label; a null clay or
      // direction falls back to DEFAULT and shows "-".
      ShotType shotType = clay != null && clay.getDirection() != null ? clay.getDirection() : ShotType.DEFAULT;
      switch (shotType) {

         case HIGH1:
         case HIGH2:
            cell1.setText(context.getString(R.string.high));
            break;

         case LOW1:
         case LOW2:
            cell1.setText(context.getString(R.string.low));
            break;

         default:
            cell1.setText("-");
            break;
      }
      linearLayout.addView(cell1);

      boolean isUnreliable = false;
      // The unreliable flag is set only when the clay has a shot, shot 1 exists with a
      // reliability, and getShot() reports a reliability other than OK. It turns the hit-time text
      // red.
      if (clay != null && clay.getShot() != null && clay.getShot(1) != null && clay.getShot(1).getReliability() != null) {
         if (clay.getShot().getReliability() != Shot.Reliability.OK) {
            isUnreliable = true;
         }
      }

      //delay time
      TextView cell2 = new TextView(context);
      cell2.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      cell2.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cell2.setGravity(Gravity.CENTER);
      cell2.setLayoutParams(layoutParams);
      // Shows the attempt's call time with two decimals; a null clay, a null time, or 0 show "-".
      cell2.setText(clay == null || clay.getAttempt().getCallTime() == null || clay.getAttempt().getCallTime() == 0 ? "-" :
            GenericUtils.getTwoDecimalsValue(clay.getAttempt().getCallTime().floatValue()));
      // Call times above 3 are coloured red. Example: 3.2 is red, while exactly 3.0 stays gray.
      if (clay != null && clay.getAttempt().getCallTime() != null && clay.getAttempt().getCallTime() > 3) {
         cell2.setTextColor(Color.RED);
      } else {
         cell2.setTextColor(ContextCompat.getColor(context, R.color.colorTableGray));
      }
      cell2.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell2.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      linearLayout.addView(cell2);

      //single
      float hitTime = clay == null || clay.getShot() == null || clay.getShot(1) == null ? 0 : clay.getShot(1).getHitTime();

      TextView cell3 = new TextView(context);
      cell3.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cell3.setTextColor(ContextCompat.getColor(context, R.color.colorTableGray));

      cell3.setGravity(Gravity.CENTER);
      cell3.setLayoutParams(layoutParams);
      cell3.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));

      cell3.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell3.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      //double 1
      TextView cell4 = new TextView(context);
      cell4.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cell4.setTextColor(ContextCompat.getColor(context, R.color.colorTableGray));

      cell4.setGravity(Gravity.CENTER);
      cell4.setLayoutParams(layoutParams);
      cell4.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      cell4.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell4.setHeight((int) GenericUtils.getPixelFromDip(context, 24));


      //double 2
      TextView cell5 = new TextView(context);
      cell5.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
      cell5.setTextColor(ContextCompat.getColor(context, R.color.colorTableGray));

      cell5.setGravity(Gravity.CENTER);
      cell5.setLayoutParams(layoutParams);
      cell5.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border));
      cell5.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      cell5.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      // The hit time goes into one column chosen by pull type and position. A single pull fills
      // single. In a double pull, the first clay fills double 1 and the second fills double 2.
      // Example: a second clay with 0.84 shows "-", "-", "0.84". Only a non-zero time gets the
      // editor.
      if (pullType == PullType.SINGLE) {
         if (isUnreliable) {
            cell3.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
         }
         if (hitTime != 0) {
            cell3.setText(GenericUtils.getTwoDecimalsValue(hitTime));
            setupShotTimeEditing(listener, cell3, clay, true);
            cell3.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border_selectable));
         } else {
            cell3.setText("-");
         }
         cell4.setText("-");
         cell5.setText("-");
      } else {
         cell3.setText("-");
         if (isFirst) {
            if (isUnreliable) {
               cell4.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            }
            if (hitTime != 0) {
               cell4.setText(GenericUtils.getTwoDecimalsValue(hitTime));
               setupShotTimeEditing(listener, cell4, clay, true);
               cell4.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border_selectable));
            } else {
               cell4.setText("-");
            }
            cell5.setText("-");
         } else {
            cell4.setText("-");
            if (isUnreliable) {
               cell5.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            }
            if (hitTime != 0) {
               cell5.setText(GenericUtils.getTwoDecimalsValue(hitTime));
               setupShotTimeEditing(listener, cell5, clay, true);
               cell5.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border_selectable));
            } else {
               cell5.setText("-");
            }
         }
      }
      linearLayout.addView(cell3);
      linearLayout.addView(cell4);
      linearLayout.addView(cell5);

      RelativeLayout relativeLayout = new RelativeLayout(context);
      relativeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border_selectable));
      relativeLayout.setLayoutParams(layoutParams);

      TextView circle = new TextView(context);

      circle.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
      RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) circle.getLayoutParams();
      relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      circle.setLayoutParams(relativeLayoutParams);
      circle.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
      circle.setGravity(Gravity.CENTER);
      circle.setWidth((int) GenericUtils.getPixelFromDip(context, 24));
      circle.setHeight((int) GenericUtils.getPixelFromDip(context, 24));

      // Follows the trap result logic without the yellow second-shot case. Repetition and
      // no-target attempts pass false for isHandMade to the dialog instead of the method's
      // parameter.
      if (clay != null) {
         switch (clay.getAttempt().getAttemptType()) {
            case VALID:
               if (clay.getAttempt().getPull().hasRepetitions() &&
                     Session.getInstance(context).isFrequentRepetitionsEnabled()) {
                  circle.setText(context.getString(R.string.r_symb));
                  circle.setTextSize(10);
                  if (!((AbstractDrawerActivity)context).isTrainedActivity()) {
                     setupRepetitionStatusEditing(listener, relativeLayout, isHandMade, SpecialtyType.SKEET, clay);
                  }
               } else {
                  if (!((AbstractDrawerActivity)context).isTrainedActivity()) {
                     setupStatusEditing(listener, relativeLayout, isHandMade, SpecialtyType.SKEET, clay);
                  }
               }
               break;
            case REPETITION:
               circle.setText(context.getString(R.string.r_symb));
               circle.setTextSize(10);
               if (!((AbstractDrawerActivity)context).isTrainedActivity()) {
                  setupRepetitionStatusEditing(listener, relativeLayout, false, SpecialtyType.SKEET, clay);
               }
               break;
            case NOTARGET:
               circle.setText(context.getString(R.string.nt_symb));
               circle.setTextSize(10);
               circle.setTypeface(null, Typeface.BOLD);
               // As in trap, a no-target's text colour follows the previous clay's result when the
               // previous attempt was not itself a no-target; otherwise it is black.
               if (clay.getAttempt().getPreviousAttemptType() == null ||
                     clay.getAttempt().getPreviousAttemptType().equals(Attempt.AttemptType.NOTARGET)) {
                  circle.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
               } else {
                  if (clay.getPreviousClay() != null) {
                     switch (clay.getPreviousClay().getClayResult()) {
                        case POSITIVE_FIRST_SHOT:
                           circle.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                           break;
                        case NEGATIVE:
                           circle.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                           break;
                        default:
                           circle.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                     }
                  } else {
                     circle.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                  }
               }
               if (!((AbstractDrawerActivity)context).isTrainedActivity()) {
                  setupRepetitionStatusEditing(listener, relativeLayout, false, SpecialtyType.SKEET, clay);
               }
               break;
            default:
               break;
         }
         // Only first-shot hits and qualifying misses get a coloured circle; DEFAULT is gray, and
         // no-target first hits show their symbol without a circle.
         switch (clay.getClayResult()) {
            case POSITIVE_FIRST_SHOT:
               if (clay.getAttempt().getAttemptType() != Attempt.AttemptType.NOTARGET) {
                  circle.setBackground(ContextCompat.getDrawable(context, R.drawable.green_circle));
               }
               break;

            case NEGATIVE:
               if (clay.getAttempt().getAttemptType() == Attempt.AttemptType.VALID ||
                     clay.getAttempt().getAttemptType() == Attempt.AttemptType.REPETITION) {
                  circle.setBackground(ContextCompat.getDrawable(context, R.drawable.red_circle));
               }
               break;

            case DEFAULT:
               circle.setBackground(ContextCompat.getDrawable(context, R.drawable.gray_circle));
               break;
         }
      } else {
         circle.setBackground(ContextCompat.getDrawable(context, R.drawable.gray_circle));
      }

      relativeLayout.addView(circle);
      linearLayout.addView(relativeLayout);

      tableRow.addView(linearLayout);
      return tableRow;
   }

   /**
    * Returns one row for a single pull and two for a double, with the second clay numbered
    * sequenceNumber + 1. Missing pulls give null-clay placeholders. modeDescription must be
    * non-null because its pull type is read in both branches.
    */
   private static List<TableRow> createSkeetSeriesLastAttemptClaysTableRows(Activity activity, boolean isHandMade,
                                                                            ModeDescriptionModel modeDescription,
                                                                            Pull pull, int sequenceNumber,
                                                                            OnEditShotListener listener) {
      List<TableRow> tableRows = new LinkedList<>();

      if (pull != null && pull.getLastAttempt() != null) {
         Attempt lastAttemptInPull = pull.getLastAttempt();
         Clay firstClayInAttempt = lastAttemptInPull.getClaysMap().get(1);
         tableRows.add(createSkeetSeriesTableRow(activity, isHandMade, modeDescription.getPullType(), true, sequenceNumber, firstClayInAttempt, listener));

         if (modeDescription.getPullType() == PullType.DOUBLE) {
            Clay secondClayInAttempt = lastAttemptInPull.getClaysMap().get(2);
            tableRows.add(createSkeetSeriesTableRow(activity, isHandMade, modeDescription.getPullType(), false, sequenceNumber + 1,  secondClayInAttempt, listener));
         }
      } else {
         tableRows.add(createSkeetSeriesTableRow(activity, isHandMade, modeDescription.getPullType(), true, sequenceNumber, null, listener));
         if (modeDescription.getPullType() == PullType.DOUBLE) {
            tableRows.add(createSkeetSeriesTableRow(activity, isHandMade, modeDescription.getPullType(), false, sequenceNumber + 1, null, listener));
         }
      }

      return tableRows;
   }

   /**
    * For each earlier attempt of a pull with repetitions or no-targets, adds a tinted row for clay
    * 1. A double pull then adds a light gray divider and a tinted row for clay 2. A dark divider
    * closes each attempt.
    */
   private static List<TableRow> createSkeetSeriesRepetitionClaysTableRows(Activity activity, boolean isHandMade,
                                                                           ModeDescriptionModel modeDescription,
                                                                           Pull pull, int sequenceNumber,
                                                                           OnEditShotListener listener) {
      List<TableRow> tableRows = new LinkedList<>();

      if (pull == null) {
         return tableRows;
      }

      Attempt lastAttemptInPull = pull.getLastAttempt();

      if (pull.hasRepetitions() || pull.hasNoTargets()) {
         for (Attempt attempt : pull.getAttemptsMap().values()) {
            if (attempt != lastAttemptInPull) {
               Clay firstClayInAttempt = attempt.getClaysMap().get(1);
               TableRow firstRepetitionClayTableRow =
                     createSkeetSeriesTableRow(activity, isHandMade, modeDescription.getPullType(), true,
                           sequenceNumber, firstClayInAttempt, listener);
               firstRepetitionClayTableRow.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorYellowRepetitions));
               tableRows.add(firstRepetitionClayTableRow);

               if (modeDescription.getPullType() == PullType.DOUBLE) {
                  tableRows.add(addSeriesDividerRow(activity, R.color.colorGray, 0, 1));

                  Clay secondClayInAttempt = attempt.getClaysMap().get(2);
                  TableRow secondRepetitionClayTableRow =
                        createSkeetSeriesTableRow(activity, isHandMade, modeDescription.getPullType(), false,
                              sequenceNumber + 1, secondClayInAttempt, listener);
                  secondRepetitionClayTableRow.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorYellowRepetitions));
                  tableRows.add(secondRepetitionClayTableRow);
               }

               tableRows.add(addSeriesDividerRow(activity, R.color.colorFilterDarkGray, 0, 1));
            }
         }
      }

      return tableRows;
   }

   /**
    * Places a square triangle in the top-left of the sequence cell. It sizes the triangle to 70%
    * of the cell height and returns it. A click on the cell toggles the stored expand flag and
    * expands or collapses each repetition row.
    */
   private static ImageView linkRepetitionsRowsToValidPullRows(Activity activity, int pullId, boolean isCollapsed,
                                                               ConstraintLayout bindingCell, List<TableRow> repetitionRows,
                                                               Map<Integer, Boolean> isExpandedMap) {
      ImageView triangle = new ImageView(activity);
      triangle.setId(View.generateViewId());
      triangle.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_triangle_selector));
      // A selected triangle marks the expanded state, matching the initial visibility chosen by
      // the caller.
      triangle.setSelected(!isCollapsed);
      bindingCell.addView(triangle);

      ConstraintSet constraintSet = new ConstraintSet();
      constraintSet.clone(bindingCell);
      constraintSet.connect(triangle.getId(), ConstraintSet.TOP, bindingCell.getId(), ConstraintSet.TOP, 0);
      constraintSet.connect(triangle.getId(), ConstraintSet.LEFT, bindingCell.getId(), ConstraintSet.LEFT, 0);
      // With height MATCH_CONSTRAINT the percent height applies, and the 1:1 ratio then derives
      // the width from it.
      constraintSet.constrainPercentHeight(triangle.getId(), 0.7f);
      constraintSet.constrainHeight(triangle.getId(), ConstraintSet.MATCH_CONSTRAINT);
      constraintSet.constrainWidth(triangle.getId(), ConstraintSet.MATCH_CONSTRAINT);
      constraintSet.setDimensionRatio(triangle.getId(), "1:1");
      constraintSet.applyTo(bindingCell);

      bindingCell.setOnClickListener(v -> {
         if (isExpandedMap != null) {
            // Flips the stored flag: a missing or FALSE entry becomes TRUE and TRUE becomes FALSE,
            // so the next rebuild restores what the user sees.
            isExpandedMap.put(pullId, !Boolean.TRUE.equals(isExpandedMap.get(pullId)));
         }
         // Each row is toggled from its own visibility and the triangle is updated per row, so its
         // final state follows the last row processed.
         for (TableRow repetitionRow : repetitionRows) {
            LinearLayout firstCell = (LinearLayout) repetitionRow.getChildAt(0);
            if (firstCell.getVisibility() == View.GONE) {
               AnimationUtils.expand(firstCell);
               triangle.setSelected(true);
            }
            else {
               AnimationUtils.collapse(firstCell);
               triangle.setSelected(false);
            }
         }
      });

      return triangle;
   }

   /**
    * Rebuilds the skeet series table: the header, then per pull position any collapsible
    * repetition rows, the one or two valid rows with dividers, then the totals rows present in
    * totStats. Unlike the trap version it returns nothing, and the triangle is not kept.
    */
   public static void setSkeetSeriesTableData(Activity activity, boolean isHandMade, OnEditShotListener listener,
                                TableLayout layout, Series series, SkeetSerieResponseModel.SkeetTotStat totStats,
                                Map<Integer, Boolean> expandStatusMap) {
      layout.removeAllViews();

      // Set headers
      layout.addView(createSkeetSeriesTitleRow(activity,
            new String[]{activity.getString(R.string.sequence),
                  activity.getString(R.string.platform_num),
                  activity.getString(R.string.type),
                  activity.getString(R.string.delay),
                  activity.getString(R.string.single),
                  activity.getString(R.string.double1),
                  activity.getString(R.string.double2),
                  activity.getString(R.string.result)
            }, isHandMade), 0);

      // add table rows
      SpecialtyModeDescriptionModel modeDescriptionModel =
            (SpecialtyModeDescriptionModel) RuntimeStorageManager.getInstance().getModesForModeId().get(series.getModeId());

      if (modeDescriptionModel != null) {
         Map<Integer, ModeDescriptionModel> modeDescription = modeDescriptionModel.getModeDescription();
         Map<Integer, Pull> pulls = series.getPulls();

         int sequenceNumber = 1;
         for (int pullPosition = 1; pullPosition <= modeDescription.size(); ++pullPosition) {
            ModeDescriptionModel modePosition = modeDescription.get(pullPosition);
            Pull pull = pulls.get(pullPosition);

            List<TableRow> lastAttemptRows = createSkeetSeriesLastAttemptClaysTableRows(activity, isHandMade,
                  modePosition, pull, sequenceNumber, listener);
            List<TableRow> repetitionRows = createSkeetSeriesRepetitionClaysTableRows(activity, isHandMade,
                  modePosition, pull, sequenceNumber, listener);

            // add repetition rows to the view hierarchy - collapsed unless they were expanded before
            if (repetitionRows.size() > 0 && !isHandMade) {
               boolean collapseRepetitionRowImmediately = true;
               // As in trap, repetition rows start hidden unless the map records TRUE for this
               // pull id.
               if (expandStatusMap != null && pull != null && pull.getId() != null &&
                     expandStatusMap.get(pull.getId()) != null && expandStatusMap.get(pull.getId())) {
                  collapseRepetitionRowImmediately = false;
               }
               for (TableRow repetitionRow : repetitionRows) {
                  layout.addView(repetitionRow, layout.getChildCount());
                  if (collapseRepetitionRowImmediately) {
                     ((LinearLayout) repetitionRow.getChildAt(0)).setVisibility(View.GONE);
                  }
               }
               // add expand listener to the constraint layout found in the first table cell
               ConstraintLayout bindingCell =
                     (ConstraintLayout) ((RelativeLayout)((LinearLayout) lastAttemptRows.get(0).getChildAt(0)).getChildAt(0)).getChildAt(0);
               linkRepetitionsRowsToValidPullRows(activity, pull.getId(), collapseRepetitionRowImmediately, bindingCell, repetitionRows, expandStatusMap);
            }

            // add valid pulls row to the view hierarchy
            for (Iterator<TableRow> iterator = lastAttemptRows.iterator(); iterator.hasNext();) {
               TableRow validPullRow = iterator.next();
               layout.addView(validPullRow, layout.getChildCount());
               // A light gray divider separates the two clays of a double, and a dark divider
               // closes the pull.
               if (iterator.hasNext()) {
                  layout.addView(TableHelper.addSeriesDividerRow(activity, R.color.colorGray, 0, 1));
               }
               else {
                  layout.addView(TableHelper.addSeriesDividerRow(activity, R.color.colorFilterDarkGray, 0, 1));
               }
            }
            // Advances by 1 for a single pull and 2 for a double. Example: single, single, double
            // gives sequence numbers 1, 2, then 3 and 4.
            sequenceNumber += lastAttemptRows.size();
         }
      }

      //add total table rows
      //first_try - missed - totals
      if (totStats != null) {

         // Each totals row is added only when its part of totStats is present, so missing
         // statistics leave out rows rather than showing placeholders.
         if (totStats.getFirst_try() != null) {
            //add first_try_row
            layout.addView(createSkeetSeriesResultRow(activity,
                  ShotResultType.POSITIVE_FIRST_SHOT, totStats.getFirst_try().getSingle(),
                  totStats.getFirst_try().getDouble1(), totStats.getFirst_try().getDouble2(), totStats.getFirst_try().getCount()),
                  layout.getChildCount());
            // The 5-of-8 divider draws only under the last three columns, which hold the double
            // times and count; the overall row below uses 4 of 8.
            layout.addView(addSeriesDividerRow(activity, R.color.colorFilterDarkGray, 5, 8));
         }

         if (totStats.getMissed() != null) {
            //add missed row
            layout.addView(createSkeetSeriesResultRow(activity,
                  ShotResultType.NEGATIVE, totStats.getMissed().getSingle(),
                  totStats.getMissed().getDouble1(), totStats.getMissed().getDouble2(), totStats.getMissed().getCount()),
                  layout.getChildCount());
            layout.addView(addSeriesDividerRow(activity, R.color.colorFilterDarkGray, 5, 8));
         }

         if (totStats.getTotal() != null) {
            //add last row
            layout.addView(createSkeetSeriesResultRow(activity, ShotResultType.DEFAULT,
                  totStats.getTotal().getSingle(), totStats.getTotal().getDouble1(), totStats.getTotal().getDouble2(),
                  totStats.getTotal().getCount()), layout.getChildCount());
            layout.addView(addSeriesDividerRow(activity, R.color.colorFilterDarkGray, 4, 8));
         }
      }
   }

   /**
    * Attaches a long-press handler that opens the shot status dialog for the clay. Returning true
    * consumes the event, so a tap listener on the same view does not also fire.
    */
   private static void setupStatusEditing(OnEditShotListener listener, RelativeLayout col, boolean isHandMade,
                                          SpecialtyType specialtyType, Clay clay) {
      // set listener to change the status
      col.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View v) {
            clay.getClayResult();
            MessageUtils.createShotStatusDialog(col.getContext(), isHandMade, specialtyType, clay, listener);
            return true;
         }
      });
   }

   /**
    * Same pattern, but opens the repetition status dialog, used for repetition, no-target and
    * repeated valid attempts.
    */
   private static void setupRepetitionStatusEditing(OnEditShotListener listener, RelativeLayout col, boolean isHandMade,
                                                    SpecialtyType specialtyType, Clay clay) {
      col.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View v) {
            clay.getClayResult();
            Attempt.AttemptType attemptType = clay.getAttempt().getAttemptType();
            MessageUtils.createRepetitionStatusDialog(col.getContext(), isHandMade, specialtyType, clay, listener);
            return true;
         }
      });
   }

   // set listener to change the shot direction
   private static void setupShotTypeEditing(OnEditShotListener listener, RelativeLayout col, Clay clay) {
      // Long press opens the direction dialog; on the trap direction cell this sits alongside the
      // tap listener that shows the 3D trajectory.
      col.setOnLongClickListener(v -> {
         ShotType shotType = clay.getDirection();
         MessageUtils.createShotTypeDialog(col.getContext(), clay, listener);
         return true;
      });
   }

   // set listener to change the shot time
   private static void setupShotTimeEditing(OnEditShotListener listener, TextView txtV, Clay clay, boolean isFirstShot) {
      // Long press opens the shot time dialog. isFirstShot tells the dialog which shot's time the
      // cell shows: true for first-shot and skeet hit-time cells, false for the trap second-shot
      // cell.
      txtV.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View v) {
            if (isFirstShot) {
               if (clay.getShot(1) != null) {
                  Shot.Reliability firstShotReliability = clay.getShot(1).getReliability();
               }
               else if (clay.getShot(2) != null) {
                  Shot.Reliability secondShotReliability = clay.getShot(2).getReliability();
               }
            }
            MessageUtils.createShotTimeDialog(txtV.getContext(), clay, isFirstShot, listener);
            return true;
         }
      });
   }

   /**
    * Callback implemented by the screen that shows the table. It is passed on to the MessageUtils
    * dialogs, and show3DTrajectory is called directly when a trap direction cell is tapped.
    */
   public interface OnEditShotListener {
      void onClayEdited(Clay clay);
      void onClayReset(Integer clayId, boolean status, boolean wasNoTarget, boolean direction, boolean hitTime);
      void show3DTrajectory(Clay clay);
   }

   /**
    * Per pull position results of setTrapSeriesTableData: the sequence-number views (valid row
    * first, then clay rows of repetitions) and the expander triangle, which is null when none was
    * created.
    */
   public static class TableTrajectoryHelper {
      public List<TextView> listOfSeqNumViewByPull;
      public ImageView triangle;
   }
}
