package eu.jalvirix.hiengage.beretta.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The series shot in one place on one day, as the daily endpoint returns them. The place is
 * either a known shooting ground (shootingDayZone) or one the user added (shootingDayUserZone).
 */
public class ShootingDay {

    private List<ShootingDaySerie> shootingDaySerie = new ArrayList<>();
    private ShootingDayZone shootingDayZone;
    private ShootingDayUserZone shootingDayUserZone;

    /**
     * Never null when the reply leaves it out, so the list and the empty check can use its size.
     */
    public List<ShootingDaySerie> getShootingDaySerie() {
        return shootingDaySerie;
    }

    public ShootingDayZone getShootingDayZone() {
        return shootingDayZone;
    }

    public ShootingDayUserZone getShootingDayUserZone() {
        return shootingDayUserZone;
    }

    public static class ShootingDayZone {
        private String name;
        private String city;

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }
    }

    public static class ShootingDayUserZone {
        private String name;

        public String getName() {
            return name;
        }
    }
}
