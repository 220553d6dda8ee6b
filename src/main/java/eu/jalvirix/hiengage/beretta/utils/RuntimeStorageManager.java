/*
 * Holds in one lazily created, process-wide instance the data loaded at runtime. This covers
 * equipment configurations and lists keyed by equipment type name, the series configuration and
 * its zones, lenses per glass id, issue types, categories, the mode lookup maps, gamification
 * data, and the user and chat identity. Many accessors synchronize on the static _sync object,
 * which also guards singleton creation. The mode maps, the identity fields and the index helpers
 * that search a list passed in as an argument do not lock. Getters hand out the stored objects
 * themselves, not copies. The mode lookups depend on setModesForModeId being called before
 * generateModesStructures.
 */
package eu.jalvirix.hiengage.beretta.utils;

import com.twilio.chat.ChatClient;
import com.twilio.chat.StatusListener;

import eu.jalvirix.hiengage.beretta.models.Achievement;
import eu.jalvirix.hiengage.beretta.models.EquipmentType;
import eu.jalvirix.hiengage.beretta.models.Lens;
import eu.jalvirix.hiengage.beretta.models.Level;
import eu.jalvirix.hiengage.beretta.models.ShootingEquipment;
import eu.jalvirix.hiengage.beretta.models.SpecialtyModeDescriptionModel;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.network.EquipmentConfigurationResponseModel;
import eu.jalvirix.hiengage.beretta.network.IssueConfigurationModel;
import eu.jalvirix.hiengage.beretta.network.SerieConfigurationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RuntimeStorageManager {

    /**
     * Keyed by EquipmentType.getName(); a LinkedHashMap so iteration follows insertion order.
     */
    private LinkedHashMap<String, EquipmentConfigurationResponseModel.EquipmentConfiguration> configurations = new LinkedHashMap<>();
    /**
     * Equipment lists keyed the same way as configurations.
     */
    private LinkedHashMap<String, LinkedList<ShootingEquipment>> equipments = new LinkedHashMap<>();
    private SerieConfigurationModel.Configuration serieConfiguration;
    /**
     * Lens lists keyed by glass id.
     */
    private LinkedHashMap<Long, List<Lens>> lens = new LinkedHashMap<>();
    private LinkedList<IssueConfigurationModel.IssueType> issueTypes = new LinkedList<>();
    private List<String> categories;
    /**
     * Mode code to mode id, filled by generateModesStructures. It is never cleared, so codes from
     * an earlier run remain unless the same code is written again.
     */
    private Map<String, Integer> modesIdFromCode = new LinkedHashMap<>();
    /**
     * Replaced as a whole by generateModesStructures; empty until that runs.
     */
    private Map<SpecialtyType, List<Integer>> modesForSpecialty = new LinkedHashMap<>();
    private Level level;
    private List<Achievement> achievements;
    private Long points;

    /**
     * Mode id to its description; the source that generateModesStructures reads.
     */
    private Map<Integer, SpecialtyModeDescriptionModel> modesForModeId = new LinkedHashMap<>();

    private String messagingToken;
    private String userID;
    private String userEmail;
    private String sid;
    private ChatClient chatClient;
    private String friendlyName;
    /**
     * Flag that callers set and read under the lock; nothing in this class sets it by itself.
     */
    private boolean newZoneDataAvailable = false;

    public boolean isNewZoneDataAvailable() {
        synchronized (_sync) {
            return newZoneDataAvailable;
        }
    }

    public void setNewZoneDataAvailable(boolean newZoneDataAvailable) {
        synchronized (_sync) {
            this.newZoneDataAvailable = newZoneDataAvailable;
        }
    }

    /**
     * Returns the id of the first entry whose name equals property ignoring case, or null if none
     * does. For example, names [Barrel, Stock] with "stock" return the id of Stock. It reads only
     * the list passed in, so no lock is taken.
     */
    public Long contains(List<EquipmentConfigurationResponseModel.ConfInfo> equipments, String property) {
        for (EquipmentConfigurationResponseModel.ConfInfo equipment : equipments) {
            if (equipment.getName().equalsIgnoreCase(property)) {
                return equipment.getId();
            }
        }
        return null;
    }

    public void setSerieConfiguration(SerieConfigurationModel.Configuration serieConfiguration) {
        synchronized(_sync) {
            this.serieConfiguration = serieConfiguration;
        }
    }

    public void setIssueConfiguration(LinkedList<IssueConfigurationModel.IssueType> issueTypes) {
        synchronized(_sync) {
            this.issueTypes = issueTypes;
        }
    }

    /**
     * With no stored configuration, or one without zones, conf is stored as is. Otherwise only the
     * zones are replaced, in place inside the existing list, so holders of that list see the new
     * zones and conf's other fields are ignored.
     */
    public void updateSerieConfiguration(SerieConfigurationModel.Configuration conf) {
        synchronized(_sync) {
            if (this.serieConfiguration == null || this.serieConfiguration.getZones() == null) {
                this.serieConfiguration = conf;
            } else {
                serieConfiguration.getZones().clear();
                serieConfiguration.getZones().addAll(conf.getZones());
            }
        }
    }

    public SerieConfigurationModel.Configuration getSerieConfiguration() {
        synchronized(_sync) {
            return this.serieConfiguration;
        }
    }

    public void addLens(Long glassId, List<Lens> lensList) {
        synchronized(_sync) {
            // Removing first moves the key to the end of the LinkedHashMap's order; a plain put on
            // an existing key would keep its old position.
            if (lens.containsKey(glassId)) {
                lens.remove(glassId);
            }
            lens.put(glassId, lensList);
        }
    }

    public List<Lens> getLensByGlassId(Long glassId) {
        synchronized(_sync) {
            // Returns null for an unknown glass id.
            return lens.containsKey(glassId) ? lens.get(glassId) : null;
        }
    }

    public List<IssueConfigurationModel.IssueType> getIssueTypes() {
        synchronized(_sync) {
            return issueTypes;
        }
    }

    //region Equipment configuration setters/getter
    public void addEquipmentConfiguration(EquipmentType equipmentType, EquipmentConfigurationResponseModel.EquipmentConfiguration configuration) {
        synchronized(_sync) {
            // Same remove-then-put as addLens, so a replaced type moves to the end of the
            // iteration order.
            if (configurations.containsKey(equipmentType.getName())) {
                configurations.remove(equipmentType.getName());
            }
            configurations.put(equipmentType.getName(), configuration);
        }
    }

    public void addEquipments(EquipmentType equipmentType, LinkedList<ShootingEquipment> equipmentList) {
        synchronized(_sync) {
            if (equipments.containsKey(equipmentType.getName())) {
                equipments.remove(equipmentType.getName());
            }
            equipments.put(equipmentType.getName(), equipmentList);
        }
    }

    public LinkedList<ShootingEquipment> getEquipment(EquipmentType equipmentType) {
        synchronized(_sync) {
            // An unknown type gets a new empty list that is not stored, so anything added to it is
            // lost.
            return equipments.containsKey(equipmentType.getName()) ?
                    equipments.get(equipmentType.getName()) : new LinkedList<>();
        }
    }

    public EquipmentConfigurationResponseModel.EquipmentConfiguration getEquipmentConfiguration(EquipmentType type) {
        synchronized(_sync) {
            // An unknown type gets a new default configuration that is not stored.
            return configurations.containsKey(type.getName()) ?
                    configurations.get(type.getName()) : new EquipmentConfigurationResponseModel.EquipmentConfiguration();
        }
    }

    /**
     * Returns the index of the first entry whose id equals id, or null when id is null or not
     * found. For example, ids [3, 7] with 7 give 1.
     */
    public Integer getEquipmentConfigurationIndexById(List<EquipmentConfigurationResponseModel.ConfInfo> values, Long id) {
        if (id == null) {
            return null;
        }
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).getId().equals(id)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive name match, unlike the series lookups below, which ignore case.
     */
    public Integer getEquipmentConfigurationIndexByName(List<EquipmentConfigurationResponseModel.ConfInfo> values, String name) {
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).getName().equals(name)) {
                return i;
            }
        }
        return null;
    }

    /**
     * equipmentId is boxed to Long for equals; returns null when no entry matches.
     */
    public Integer getEquipmentIndexById(List<ShootingEquipment> equipmentList, long equipmentId) {
        for (int i = 0; i < equipmentList.size(); i++) {
            if (equipmentList.get(i).getId().equals(equipmentId)) {
                return i;
            }
        }
        return null;
    }
    //endregion

    //region Serie configuration getters
    public Integer getCompetitionIndexByName(String name) {
        synchronized(_sync) {
            if (serieConfiguration.getCompetitions() != null) {
                for (int i = 0; i < serieConfiguration.getCompetitions().size(); i++) {
                    if (serieConfiguration.getCompetitions().get(i).getName().equalsIgnoreCase(name)) {
                        return i;
                    }
                }
            } else {
                return null;
            }
            return null;
        }
    }

    /**
     * Same search as getCompetitionIndexByName, over specialties.
     */
    public Integer getSpecialtyIndexByName(String name) {
        synchronized(_sync) {
            if (serieConfiguration.getSpecialties() != null) {
                for (int i = 0; i < serieConfiguration.getSpecialties().size(); i++) {
                    if (serieConfiguration.getSpecialties().get(i).getName().equalsIgnoreCase(name)) {
                        return i;
                    }
                }
            } else {
                return null;
            }
            return null;
        }
    }

    /**
     * Same search over the zones list, the list that updateSerieConfiguration replaces.
     */
    public Integer getTavIndexByName(String name) {
        synchronized(_sync) {
            if (serieConfiguration.getZones() != null) {
                for (int i = 0; i < serieConfiguration.getZones().size(); i++) {
                    if (serieConfiguration.getZones().get(i).getName().equalsIgnoreCase(name)) {
                        return i;
                    }
                }
            } else {
                return null;
            }
            return null;
        }
    }
    //endregion

    public List<String> getCategories() {
        synchronized (_sync) {
            return categories;
        }
    }

    //region Mode configuration settings
    public void setCategories(List<String> categories) {
        synchronized (_sync) {
            this.categories = categories;
        }
    }

    /**
     * Not synchronized; returns the live map produced by the last generateModesStructures run.
     */
    public Map<SpecialtyType, List<Integer>> getModesForSpecialty() {
        return modesForSpecialty;
    }

    private void setModesForSpecialty(Map<SpecialtyType, List<Integer>> modesForSpecialty) {
        this.modesForSpecialty = modesForSpecialty;
    }

    /**
     * Builds the lookup maps from modesForModeId. Each mode code is mapped to its id, and each id
     * goes into the list for its specialty. For example, an entry 5 with code "T1" and specialty
     * TRAP adds "T1"→5 and puts 5 into the TRAP list. Specialties other than the three in the
     * switch are left out of the specialty lists.
     */
    public void generateModesStructures() {
        if (modesForModeId == null) {
            return;
        }
        List<Integer> trap = new ArrayList<>();
        List<Integer> skeet = new ArrayList<>();
        List<Integer> universalTrap = new ArrayList<>();

        for (Map.Entry<Integer, SpecialtyModeDescriptionModel> entry : modesForModeId.entrySet()) {
            modesIdFromCode.put(entry.getValue().getModeCode(), entry.getKey());

            switch (SpecialtyType.fromInteger(entry.getValue().getSpecialtyId())) {
                case TRAP:
                    trap.add(entry.getKey());
                    break;
                case SKEET:
                    skeet.add(entry.getKey());
                    break;
                case UNIVERSAL_TRAP:
                    universalTrap.add(entry.getKey());
                    break;
            }
        }

        // Always holds exactly three keys, even when a list is empty.
        Map<SpecialtyType, List<Integer>> modesForSpecialty = new HashMap<>();
        modesForSpecialty.put(SpecialtyType.TRAP, trap);
        modesForSpecialty.put(SpecialtyType.SKEET, skeet);
        modesForSpecialty.put(SpecialtyType.UNIVERSAL_TRAP, universalTrap);
        setModesForSpecialty(modesForSpecialty);
    }

    /**
     * Returns null for an unknown code.
     */
    public Integer getModeIdFromCode(String modeCode) {
        return modesIdFromCode != null ? modesIdFromCode.get(modeCode) : null;
    }

    public Map<Integer, SpecialtyModeDescriptionModel> getModesForModeId() {
        return modesForModeId;
    }

    /**
     * Returns "" when the mode id is unknown.
     */
    public String getModesCodesForModeId(int mode) {
        return modesForModeId != null && modesForModeId.get(mode) != null ? modesForModeId.get(mode).getModeCode() : "";
    }

    /**
     * Does not rebuild the lookups; call generateModesStructures afterwards.
     */
    public void setModesForModeId(Map<Integer, SpecialtyModeDescriptionModel> modesForModeId) {
        this.modesForModeId = modesForModeId;
    }
    //endregion

    //region Gamification
    public Level getLevel() {
        synchronized (_sync) {
            return level;
        }
    }

    public void setLevel(Level level) {
        synchronized (_sync) {
            this.level = level;
        }
    }

    public List<Achievement> getAchievements() {
        synchronized (_sync) {
            return achievements;
        }
    }

    public void setAchievements(List<Achievement> achievementList) {
        synchronized (_sync) {
            this.achievements = achievementList;
        }
    }

    public Long getPoints() {
        synchronized (_sync) {
            return points;
        }
    }

    public void setPoints(Long points) {
        synchronized (_sync) {
            this.points = points;
        }
    }
    //endregion

    private static RuntimeStorageManager sInstance = null;
    /**
     * One lock shared by singleton creation and all synchronized accessors, so those calls are
     * serialized against each other.
     */
    private static final Object _sync = new Object();

    /**
     * Creates the instance on first call; the lock keeps concurrent first calls from creating two.
     */
    public static RuntimeStorageManager getInstance() {
        synchronized (_sync) {
            if (sInstance == null) {
                sInstance = new RuntimeStorageManager();
            }
            return sInstance;
        }
    }

    public String getMessagingToken() {
        return messagingToken;
    }

    public void setMessagingToken(String messagingToken) {
        this.messagingToken = messagingToken;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public ChatClient getChatClient() {
        return chatClient;
    }

    public void setChatClient(ChatClient chatClientTwilio) {
        this.chatClient = chatClientTwilio;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * Stores the name and, if a chat client is set, pushes it to the current chat user. The
     * success callback does nothing.
     */
    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
        // Propagate the new friendly name to the chat user
        if (chatClient != null) {
            chatClient.getUsers().getMyUser().setFriendlyName(getFriendlyName(), new StatusListener() {

                @Override
                public void onSuccess() {
                }
            });
        }
    }
}
