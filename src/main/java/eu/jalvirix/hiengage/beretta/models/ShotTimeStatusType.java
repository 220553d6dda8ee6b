package eu.jalvirix.hiengage.beretta.models;

/**
 * Reliability of a measured shot time. ShootingSerieShot stores it as the ordinal (its
 * firstShotStatus / secondShotStatus ints, 3 by default), so the declaration order is part of the
 * data: it is the same as the server's reliability codes (see Shot.parseReliability), 0 = KO ...
 * 3 = OK.
 */
public enum ShotTimeStatusType {
    KO,
    PENDING_LIKELY_KO,
    LIKELY_KO,
    OK
}
