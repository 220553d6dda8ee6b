package eu.jalvirix.hiengage.beretta.models;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * One series of a shooting day as the daily endpoint returns it. SerieFactory turns it into the
 * Series domain model; the pulls map is keyed by the pull number as text ("1", "2", ...).
 */
public class ShootingDaySerie {

    private Long id;
    private Date createdAt;
    private Integer shootingSpecialtyModeId;
    private ShootingSerieType shootingSerieType;
    private ShootingSerieField shootingSerieField;
    private ShootingSerieCompetition shootingSerieCompetition;
    private ShootingSerieCategory shootingSerieCategory;
    private ShootingSerieSpecialty shootingSerieSpecialty;
    private ShootingSerieMeteo shootingSerieMeteo;
    private TotStat tot_stat;
    public Map<String, PullResponseModel> pulls;

    public Long getId() {
        return id;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * The creation time as a calendar in the device's time zone, for the hour shown in the list.
     * Null when the series has no creation time.
     */
    public Calendar getCalendarCreatedAt() {
        if (createdAt == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTime(createdAt);
        return calendar;
    }

    public Integer getShootingSpecialtyModeId() {
        return shootingSpecialtyModeId;
    }

    public ShootingSerieType getShootingSerieType() {
        return shootingSerieType;
    }

    public ShootingSerieField getShootingSerieField() {
        return shootingSerieField;
    }

    public ShootingSerieCompetition getShootingSerieCompetition() {
        return shootingSerieCompetition;
    }

    public ShootingSerieCategory getShootingSerieCategory() {
        return shootingSerieCategory;
    }

    public ShootingSerieSpecialty getShootingSerieSpecialty() {
        return shootingSerieSpecialty;
    }

    public ShootingSerieMeteo getShootingSerieMeteo() {
        return shootingSerieMeteo;
    }

    public TotStat getTot_stat() {
        return tot_stat;
    }

    public Map<String, PullResponseModel> getPulls() {
        return pulls;
    }

    /**
     * The scheme (trap) or mode the series was shot with; its name is shown as is.
     */
    public static class ShootingSerieType {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * The field (pitch) of the shooting ground.
     */
    public static class ShootingSerieField {
        private Long fieldNumber;

        public Long getFieldNumber() {
            return fieldNumber;
        }
    }

    /**
     * Training or competition, by CompetitionType name.
     */
    public static class ShootingSerieCompetition {
        private String name;

        public CompetitionType getType() {
            return CompetitionType.fromString(name);
        }
    }

    /**
     * How the series was recorded (iot_made, hand_made, imported), by SerieCategoryType name.
     */
    public static class ShootingSerieCategory {
        private String name;

        public SerieCategoryType getCategoryTypeEnum() {
            return SerieCategoryType.fromString(name);
        }
    }

    /**
     * The specialty, by SpecialtyType name (trap, skeet, universal_trap).
     */
    public static class ShootingSerieSpecialty {
        private String name;

        public SpecialtyType getType() {
            return SpecialtyType.fromString(name);
        }
    }
}
