/*
 * Groups the trajectory points of a series response by shot number. Each shot's corrected
 * coordinates are split into a hit list and a loss list, and the shot's configuration is attached.
 * createTrajectoryList reuses this map and lays it out as a fixed list of 25 slots.
 */
package eu.jalvirix.hiengage.beretta.factories;

import eu.jalvirix.hiengage.beretta.models.trajectory.ShotTrajectoryHitsLossesViewsModel;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoriesSeriesResponseModel;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryConfiguration;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryCoordinate;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryShotCoordinate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrajectoryFactory {

    public static Map<Integer, ShotTrajectoryHitsLossesViewsModel> createTrajectoryMap(TrajectoriesSeriesResponseModel.Response response) {
        Map<Integer, ShotTrajectoryHitsLossesViewsModel> trajectoryMap = new HashMap<>();
        List<TrajectoryShotCoordinate> trajectoryShotCoordinateList = response.getGraph();
        // A config_id missing from this map gives the shot a null configuration.
        Map<Integer, TrajectoryConfiguration> configurationMap = response.getConfigurations();
        // Points arrive as a flat list, and the order within each shot's hit and loss lists
        // follows this list. A point with no coordinate is skipped entirely and cannot create a
        // shot entry.
        for (TrajectoryShotCoordinate trajectoryShotCoordinate : trajectoryShotCoordinateList) {
            ShotTrajectoryHitsLossesViewsModel shotTrajectoryHitsLossesViewsModel = trajectoryMap.get(trajectoryShotCoordinate.shotNumber);
            if (trajectoryShotCoordinate.coordinate != null) {
                // The first usable point of a shot creates its entry and fixes its configuration,
                // so config_id on later points of that shot is ignored. Whichever list does not
                // match the first point's kind starts as null.
                if (shotTrajectoryHitsLossesViewsModel == null) {
                    List<TrajectoryCoordinate> coordinateList = new ArrayList<>();
                    coordinateList.add(trajectoryShotCoordinate.coordinate.correctedCoordinate);
                    ShotTrajectoryHitsLossesViewsModel shotTrajectory;
                    if (trajectoryShotCoordinate.isHit()) {
                        shotTrajectory = new ShotTrajectoryHitsLossesViewsModel(trajectoryShotCoordinate.shotNumber, coordinateList, null, configurationMap.get(trajectoryShotCoordinate.config_id));
                    } else {
                        shotTrajectory = new ShotTrajectoryHitsLossesViewsModel(trajectoryShotCoordinate.shotNumber, null, coordinateList, configurationMap.get(trajectoryShotCoordinate.config_id));
                    }
                    trajectoryMap.put(trajectoryShotCoordinate.shotNumber, shotTrajectory);
                } else {
                    // Later points are appended to the matching list, which is created on first
                    // use. For example, hit, miss, hit for shot 3 gives two hits and one loss.
                    if (trajectoryShotCoordinate.isHit()) {
                        if (shotTrajectoryHitsLossesViewsModel.getHits() != null) {
                            shotTrajectoryHitsLossesViewsModel.getHits().add(trajectoryShotCoordinate.coordinate.correctedCoordinate);
                        } else {
                            List<TrajectoryCoordinate> coordinateList = new ArrayList<>();
                            coordinateList.add(trajectoryShotCoordinate.coordinate.correctedCoordinate);
                            shotTrajectoryHitsLossesViewsModel.setHits(coordinateList);
                        }
                    } else {
                        if (shotTrajectoryHitsLossesViewsModel.getLosses() != null) {
                            shotTrajectoryHitsLossesViewsModel.getLosses().add(trajectoryShotCoordinate.coordinate.correctedCoordinate);
                        } else {
                            List<TrajectoryCoordinate> coordinateList = new ArrayList<>();
                            coordinateList.add(trajectoryShotCoordinate.coordinate.correctedCoordinate);
                            shotTrajectoryHitsLossesViewsModel.setLosses(coordinateList);
                        }
                    }
                }
            }
        }
        return trajectoryMap;
    }

    public static List<ShotTrajectoryHitsLossesViewsModel> createTrajectoryList(TrajectoriesSeriesResponseModel.Response response) {
        Map<Integer, ShotTrajectoryHitsLossesViewsModel> trajectoryMap = createTrajectoryMap(response);
        List<ShotTrajectoryHitsLossesViewsModel> trajectoryList = new ArrayList<>();
        // Slot i-1 holds shot i for shots 1 to 25. A shot with no points leaves a null slot, and
        // shot numbers outside that range are dropped, so the list always has 25 entries.
        for (int i=1; i<=25; i++) {
            trajectoryList.add(trajectoryMap.get(i));
        }
        return trajectoryList;
    }
}
