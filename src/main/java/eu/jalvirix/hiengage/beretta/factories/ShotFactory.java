/*
 * Builds Shot objects either from a pull response's shot data or from raw result and reliability
 * codes. In both cases the shot number and its owning Clay are set.
 */
package eu.jalvirix.hiengage.beretta.factories;

import eu.jalvirix.hiengage.beretta.models.Clay;
import eu.jalvirix.hiengage.beretta.models.PullResponseModel;
import eu.jalvirix.hiengage.beretta.models.Shot;

public class ShotFactory {

    public static Shot createShotFromResponseModel(PullResponseModel.ShotResponseModel shotResponseModel, int shotNumber, Clay clay) {
        Shot shot = new Shot();
        if (shotResponseModel != null) {
            // A missing hit time becomes 0. With a null response, hit time, result and reliability
            // keep whatever a new Shot holds, but number and clay are still set.
            shot.setHitTime(shotResponseModel.hitTime == null ? 0 : shotResponseModel.hitTime);
            shot.setResult(Shot.parseResult(shotResponseModel.result));
            shot.setReliability(Shot.parseReliability(shotResponseModel.reliability));
        }
        shot.setShotNumber(shotNumber);
        shot.setClay(clay);
        return shot;
    }

    public static Shot createShotCustom(int shotNumber, Clay clay, int shotResult, int reliability) {
        Shot shot = new Shot();
        shot.setHitTime(0);
        shot.setResult(Shot.parseResult(shotResult));
        shot.setReliability(Shot.parseReliability(reliability));
        shot.setShotNumber(shotNumber);
        shot.setClay(clay);
        return shot;
    }

}
