package eu.jalvirix.hiengage.beretta.factories;

import eu.jalvirix.hiengage.beretta.models.Attempt;
import eu.jalvirix.hiengage.beretta.models.Clay;
import eu.jalvirix.hiengage.beretta.models.ClayType;
import eu.jalvirix.hiengage.beretta.models.ModeDescriptionModel;
import eu.jalvirix.hiengage.beretta.models.Pull;
import eu.jalvirix.hiengage.beretta.models.PullResponseModel;
import eu.jalvirix.hiengage.beretta.models.Series;
import eu.jalvirix.hiengage.beretta.models.Shot;
import eu.jalvirix.hiengage.beretta.models.ShotType;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;

import java.util.Map;

/**
 * Builds the pulls of a series: from the pulls the server sends (attempts, clays and shots keyed
 * by number as text), or, for a series entered by hand, from the description of its mode.
 */
public class PullFactory {

    private PullFactory() {
    }

    /**
     * Every attempt, clay and shot of the reply is kept under its number. The target number of
     * each clay is the pull number. What an attempt was before it was edited (its backup) becomes
     * the attempt's previous type and, for each clay, a previous clay with the backed-up direction
     * and shot results; the tables color a no-target by that previous clay. A null model gives an
     * empty pull.
     */
    public static Pull createPullFromResponseModel(PullResponseModel pullResponseModel, int pullNumber, Series series) {
        Pull pull = new Pull(pullNumber, series);
        if (pullResponseModel == null || pullResponseModel.attempts == null) {
            return pull;
        }

        for (Map.Entry<String, PullResponseModel.AttemptResponseModel> attemptEntry : pullResponseModel.attempts.entrySet()) {
            PullResponseModel.AttemptResponseModel attemptResponse = attemptEntry.getValue();
            if (attemptResponse == null) {
                continue;
            }
            int attemptId = Integer.parseInt(attemptEntry.getKey());

            Attempt attempt = new Attempt();
            attempt.setId(attemptId);
            attempt.setPull(pull);
            attempt.setCallTime(attemptResponse.callTime);
            attempt.setPlatform(attemptResponse.platform);
            attempt.setAttemptType(Attempt.AttemptType.fromString(attemptResponse.attemptType));
            if (attemptResponse.backup != null && attemptResponse.backup.attemptType != null) {
                attempt.setPreviousAttemptType(Attempt.AttemptType.fromString(attemptResponse.backup.attemptType));
            }

            if (attemptResponse.clays != null) {
                for (Map.Entry<String, PullResponseModel.ClayResponseModel> clayEntry : attemptResponse.clays.entrySet()) {
                    PullResponseModel.ClayResponseModel clayResponse = clayEntry.getValue();
                    if (clayResponse == null) {
                        continue;
                    }
                    int clayNumber = Integer.parseInt(clayEntry.getKey());
                    Clay clay = createClay(attempt, clayNumber, pullNumber, clayResponse, false);
                    if (hasBackup(clayResponse)) {
                        clay.setPreviousClay(createClay(attempt, clayNumber, pullNumber, clayResponse, true));
                    }
                    attempt.addClay(clayNumber, clay);
                }
            }

            pull.addAttempt(attemptId, attempt);
        }
        return pull;
    }

    /**
     * A pull of a series entered by hand: one valid attempt (id 1) thrown from the mode's
     * platform, with one clay per clay of the description, in its direction. Each clay starts hit
     * on the first shot and, except in skeet, missed on the second (the state a reset returns it to),
     * and gets the next clay id of the series, so every clay can be found and edited by id. A null
     * description gives an empty pull.
     */
    public static Pull createPullFromModeDescription(ModeDescriptionModel modeDescription, int pullNumber, Series series) {
        Pull pull = new Pull(pullNumber, series);
        if (modeDescription == null) {
            return pull;
        }

        Attempt attempt = new Attempt();
        attempt.setId(1);
        attempt.setPull(pull);
        attempt.setPlatform(modeDescription.getPlatformNumber());
        attempt.setAttemptType(Attempt.AttemptType.VALID);

        if (modeDescription.getClayDescription() != null) {
            for (Map.Entry<Integer, ClayType> clayEntry : modeDescription.getClayDescription().entrySet()) {
                int clayNumber = clayEntry.getKey();
                ClayType clayType = clayEntry.getValue();

                Clay clay = new Clay(attempt, clayNumber);
                clay.setTargetNumber(pullNumber);
                if (clayType != null) {
                    clay.setDirection(clayType.getType() != null ? clayType.getType() : ShotType.DEFAULT);
                    clay.setMachineNumber(clayType.getNumber());
                } else {
                    clay.setDirection(ShotType.DEFAULT);
                }
                clay.addShot(1, ShotFactory.createShotCustom(1, clay, 1, Shot.Reliability.OK.ordinal()));
                if (series.getSpecialty() != SpecialtyType.SKEET) {
                    clay.addShot(2, ShotFactory.createShotCustom(2, clay, 0, Shot.Reliability.OK.ordinal()));
                }

                attempt.addClay(clayNumber, clay);
                clay.setId(series.getClayCount());
            }
        }

        pull.addAttempt(1, attempt);
        return pull;
    }

    private static boolean hasBackup(PullResponseModel.ClayResponseModel clayResponse) {
        if (clayResponse.backup != null) {
            return true;
        }
        if (clayResponse.shots != null) {
            for (PullResponseModel.ShotResponseModel shot : clayResponse.shots.values()) {
                if (shot != null && shot.backup != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * fromBackup takes the direction and shot results from the backups where there are some.
     */
    private static Clay createClay(Attempt attempt, int clayNumber, int pullNumber,
                                   PullResponseModel.ClayResponseModel clayResponse, boolean fromBackup) {
        Clay clay = new Clay(attempt, clayNumber);
        clay.setId(clayResponse.id);
        clay.setTargetNumber(pullNumber);
        clay.setMachineNumber(clayResponse.machineNumber);
        String direction = clayResponse.direction;
        if (fromBackup && clayResponse.backup != null && clayResponse.backup.direction != null) {
            direction = clayResponse.backup.direction;
        }
        clay.setDirection(ShotType.fromString(direction));

        if (clayResponse.shots != null) {
            for (Map.Entry<String, PullResponseModel.ShotResponseModel> shotEntry : clayResponse.shots.entrySet()) {
                int shotNumber = Integer.parseInt(shotEntry.getKey());
                PullResponseModel.ShotResponseModel shotResponse = shotEntry.getValue();
                Shot shot = ShotFactory.createShotFromResponseModel(shotResponse, shotNumber, clay);
                if (fromBackup && shotResponse != null && shotResponse.backup != null && shotResponse.backup.result != null) {
                    shot.setResult(Shot.parseResult(shotResponse.backup.result));
                }
                clay.addShot(shotNumber, shot);
            }
        }
        return clay;
    }
}
