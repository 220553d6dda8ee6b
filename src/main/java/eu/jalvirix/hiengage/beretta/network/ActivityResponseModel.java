/*
 * Plain data holder read through getters: Response carries the active days and a Specialty holding
 * one DisciplineResponseModel per discipline, which nests Statuses, Platforms and, per platform,
 * SinglePlatform tables down to Status percentages and text statistics. Nothing is computed here
 * except Day's date parsing and equality and the Trend lookup, which turns the raw trend string
 * into an enum on each call. Object fields stay null until filled, so callers walk the chain with
 * null checks, while the primitive counts read 0 when unset.
 */
package eu.jalvirix.hiengage.beretta.network;

import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Body of the performance assistant overview (api/shooter/performanceAssistant): the days with
 * activity and one block per discipline. The nested classes are also the building blocks of the
 * specialty, platform and schema responses.
 */
public class ActivityResponseModel {
    public String error;
    public Response response;
    /**
     * Starts false; this class has no getter for it, so it is read and written as a public field.
     */
    public boolean cached = false;

    public String getError() {
        return error;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        /**
         * getDays returns this list itself, so a caller's changes to it show in this Response.
         */
        private ArrayList<Day> days;
        /**
         * A single Specialty object whose three fields each hold one discipline block or null.
         */
        private Specialty specialties;

        public ArrayList<Day> getDays() {
            return days;
        }

        public Specialty getSpecialties() {
            return specialties;
        }
    }

    /**
     * A day with at least one session. date uses the server day format (yyyy-MM-dd); standard and
     * imported tell which kinds of session the day holds. Two days are equal when their dates are.
     */
    public static class Day {
        /**
         * Private and readable only through getStringDate and getFormattedDate; equality and
         * hashing use this field alone.
         */
        private String date;
        /**
         * Public and mutable, yet left out of equals and hashCode, so changing them does not move
         * a Day within a hash set.
         */
        public boolean standard;
        public boolean imported;

        /**
         * Field-by-field copy; sharing the date String is harmless because Strings are immutable.
         * As the only declared constructor, it leaves Day without a no-arg constructor.
         */
        public Day(Day other) {
            this.date = other.date;
            this.standard = other.standard;
            this.imported = other.imported;
        }

        public String getStringDate() {
            return date;
        }

        /**
         * The date parsed with the server day format, or null when it does not parse.
         */
        public Date getFormattedDate() {
            // A null date is covered by the NullPointerException catch, so both a null and an
            // unparseable date return null instead of throwing.
            try {
                return GenericUtils.server_date_format.parse(date);
            } catch (ParseException | NullPointerException e) {
                return null;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Day)) return false;
            Day day = (Day) o;
            // Null-safe comparison: two Days with null dates are equal, a null and a non-null are
            // not, and two Days with the same date string are equal even if one is standard and
            // the other imported.
            return date != null ? date.equals(day.date) : day.date == null;
        }

        @Override
        public int hashCode() {
            // Hashes only the date, with 0 for null, matching equals so equal Days land in the
            // same bucket.
            return date != null ? date.hashCode() : 0;
        }
    }

    public static class Specialty {
        private DisciplineResponseModel trap;
        private DisciplineResponseModel skeet;
        /**
         * Each getter returns its field as it stands, null included, so a missing discipline must
         * be checked by the caller.
         */
        private DisciplineResponseModel universal_trap;

        public DisciplineResponseModel getTrap() {
            return trap;
        }

        public DisciplineResponseModel getSkeet() {
            return skeet;
        }

        public DisciplineResponseModel getUniversal_trap() {
            return universal_trap;
        }
    }

    /**
     * Trend of the results, as the server names it ("positive", "negative"); any other or missing
     * value is DEFAULT.
     */
    public enum Trend {
        DEFAULT,
        POSITIVE,
        NEGATIVE;

        /**
         * Walks the constants in declaration order and compares names ignoring case: "Positive"
         * gives POSITIVE and "default" gives DEFAULT, while null never matches because
         * equalsIgnoreCase(null) is false, so it falls through to DEFAULT.
         */
        public static Trend fromString(String trend) {
            for (Trend value : values()) {
                if (value.name().equalsIgnoreCase(trend)) {
                    return value;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * Statistics of one discipline: its id, the performance assistant block, the result
     * percentages, the average, the valid-shot percentage, the trend and the platforms.
     */
    public static class DisciplineResponseModel {
        /**
         * Boxed Integer and Float fields can be null, unlike the primitive count, which reads 0
         * when never set, so unboxing them needs a null check first.
         */
        private Integer specialty_id;
        private int count;
        private PerformanceAssistantResponseModel performanceAssistant;
        private Statuses statuses;
        private Float avg;
        private Float valid_shots_percentage;
        /**
         * Kept as the raw string; getTrendEnum converts it on every call rather than storing the
         * enum.
         */
        private String trend;
        private Platforms platforms;

        public Integer getSpecialty_id() {
            return specialty_id;
        }

        public int getCount() {
            return count;
        }

        public PerformanceAssistantResponseModel getPerformanceAssistant() {
            return performanceAssistant;
        }

        public Statuses getStatuses() {
            return statuses;
        }

        public Float getAvg() {
            return avg;
        }

        public Float getValid_shots_percentage() {
            return valid_shots_percentage;
        }

        public Platforms getPlatforms() {
            return platforms;
        }

        /**
         * Never returns null: a null or unknown trend becomes DEFAULT through fromString.
         */
        public Trend getTrendEnum() {
            return Trend.fromString(trend);
        }
    }

    /**
     * Platforms by position; trap and universal trench use the first five, skeet all nine.
     */
    public static class Platforms {
        /**
         * Positions are separate fields rather than a list, so iterating needs the nine getters in
         * order, and any unfilled position reads null.
         */
        private SinglePlatform first;
        private SinglePlatform second;
        private SinglePlatform third;
        private SinglePlatform fourth;
        private SinglePlatform fifth;
        private SinglePlatform sixth;
        private SinglePlatform seventh;
        private SinglePlatform eighth;
        private SinglePlatform ninth;

        public SinglePlatform getFirst() {
            return first;
        }

        public SinglePlatform getSecond() {
            return second;
        }

        public SinglePlatform getThird() {
            return third;
        }

        public SinglePlatform getFourth() {
            return fourth;
        }

        public SinglePlatform getFifth() {
            return fifth;
        }

        public SinglePlatform getSixth() {
            return sixth;
        }

        public SinglePlatform getSeventh() {
            return seventh;
        }

        public SinglePlatform getEighth() {
            return eighth;
        }

        public SinglePlatform getNinth() {
            return ninth;
        }
    }

    /**
     * One platform: the clay count, the result percentages overall and per clay type, and the
     * detail tables (trap_* for trap disciplines, skeet_* for skeet).
     */
    public static class SinglePlatform {
        /**
         * Primitive, so it reads 0 when unset, which looks the same as a platform with no clays.
         */
        private int count;
        private Statuses total;
        private Types types;
        /**
         * Trap and skeet table pairs share one class, so a caller picks trap_* or skeet_* by
         * discipline and must null-check whichever it reads.
         */
        private TrapShotResult trap_statistics;
        private TrapShots trap_shots;
        private SkeetShotResult skeet_statistics;
        private SkeetShots skeet_shots;

        public int getCount() {
            return count;
        }

        public Statuses getTotal() {
            return total;
        }

        public Types getTypes() {
            return types;
        }

        public TrapShotResult getTrap_statistics() {
            return trap_statistics;
        }

        public TrapShots getTrap_shots() {
            return trap_shots;
        }

        public SkeetShotResult getSkeet_statistics() {
            return skeet_statistics;
        }

        public SkeetShots getSkeet_shots() {
            return skeet_shots;
        }
    }

    /**
     * Percentage of clays hit with the first shot, hit with the second shot, and missed.
     */
    public static class Statuses {
        /**
         * Each Status wraps a nullable Float, so reading a percentage takes two null checks: the
         * Status, then its value.
         */
        private Status first_try;
        private Status second_try;
        private Status missed;

        public Status getFirst_try() {
            return first_try;
        }

        public Status getSecond_try() {
            return second_try;
        }

        public Status getMissed() {
            return missed;
        }
    }

    public static class Status {
        /**
         * Boxed Float: null means no value, which differs from 0.0.
         */
        private Float percentage;

        public Float getPercentage() {
            return percentage;
        }
    }

    /**
     * Results of one clay type (left/center/right for trap, high/low house for skeet).
     */
    public static class TypeShot extends Statuses {
    }

    public static class Types {
        /**
         * Seven fields in one class, three named by direction and four by house; the getters
         * return them as they stand, so any not filled read null.
         */
        private TypeShot left;
        private TypeShot center;
        private TypeShot right;
        private TypeShot high1;
        private TypeShot high2;
        private TypeShot low1;
        private TypeShot low2;

        public TypeShot getLeft() {
            return left;
        }

        public TypeShot getCenter() {
            return center;
        }

        public TypeShot getRight() {
            return right;
        }

        public TypeShot getHigh1() {
            return high1;
        }

        public TypeShot getHigh2() {
            return high2;
        }

        public TypeShot getLow1() {
            return low1;
        }

        public TypeShot getLow2() {
            return low2;
        }
    }

    /**
     * Trap detail table block, already formatted by the server as text.
     */
    public static class TrapShotResult {
        /**
         * Holds a second_try row that SkeetShotResult lacks, so code shared between the two cannot
         * assume the same rows.
         */
        private TrapStatistic total;
        private TrapStatistic first_try;
        private TrapStatistic second_try;
        private TrapStatistic missed;

        public TrapStatistic getTotal() {
            return total;
        }

        public TrapStatistic getFirst_try() {
            return first_try;
        }

        public TrapStatistic getSecond_try() {
            return second_try;
        }

        public TrapStatistic getMissed() {
            return missed;
        }
    }

    public static class TrapStatistic {
        /**
         * Stored as Strings, not numbers, so nothing here parses or rounds them, and any
         * arithmetic needs parsing by the caller.
         */
        private String count;
        private String percentage;
        private String avg_first_shot;
        private String avg_second_shot;

        public String getCount() {
            return count;
        }

        public String getPercentage() {
            return percentage;
        }

        public String getAvg_first_shot() {
            return avg_first_shot;
        }

        public String getAvg_second_shot() {
            return avg_second_shot;
        }
    }

    public static class TrapShots {
        /**
         * Reuses TrapShotResult per direction, so each direction has the same total, first, second
         * and missed rows as the platform-wide trap_statistics.
         */
        private TrapShotResult left;
        private TrapShotResult center;
        private TrapShotResult right;

        public TrapShotResult getLeft() {
            return left;
        }

        public TrapShotResult getCenter() {
            return center;
        }

        public TrapShotResult getRight() {
            return right;
        }
    }

    /**
     * Skeet detail table block, already formatted by the server as text.
     */
    public static class SkeetShotResult {
        private SkeetStatistic total;
        private SkeetStatistic first_try;
        private SkeetStatistic missed;

        public SkeetStatistic getTotal() {
            return total;
        }

        public SkeetStatistic getFirst_try() {
            return first_try;
        }

        public SkeetStatistic getMissed() {
            return missed;
        }
    }

    public static class SkeetStatistic {
        /**
         * All six values are Strings; double1 and double2 are separate fields next to single, none
         * of them parsed here.
         */
        private String count;
        private String percentage;
        private String call_time;
        private String single;
        private String double1;
        private String double2;

        public String getCount() {
            return count;
        }

        public String getPercentage() {
            return percentage;
        }

        public String getCall_time() {
            return call_time;
        }

        public String getSingle() {
            return single;
        }

        public String getDouble1() {
            return double1;
        }

        public String getDouble2() {
            return double2;
        }
    }

    public static class SkeetShots {
        /**
         * Same SkeetShotResult shape per house, matching the platform-wide skeet_statistics.
         */
        private SkeetShotResult high1;
        private SkeetShotResult high2;
        private SkeetShotResult low1;
        private SkeetShotResult low2;

        public SkeetShotResult getHigh1() {
            return high1;
        }

        public SkeetShotResult getHigh2() {
            return high2;
        }

        public SkeetShotResult getLow1() {
            return low1;
        }

        public SkeetShotResult getLow2() {
            return low2;
        }
    }
}
