/*
 * Models one shooting series as a tree: pulls keyed by pull id, each holding attempts keyed by
 * attempt id, each holding clays. The query methods walk this tree through Pull.getAttemptsMap and
 * Attempt.getClaysMap, so their results follow HashMap iteration order rather than id order.
 * Session metadata sits in plain fields, and the mode id falls back to a lookup in
 * RuntimeStorageManager by specialty when none was set. Two counters, frequentRepetitionsCount and
 * clayCount, are kept apart from the tree and change only through their own methods.
 */
package eu.jalvirix.hiengage.beretta.models;

import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Series {
    private Long sessionId;
    private SerieCategoryType category;
    private CompetitionType competition;
    private SpecialtyType specialty;
    private Integer modeId;
    private String scheme;
    private Long field;
    private Calendar createdAt;
    private ShootingSerieMeteo weather;
    // associa le pulls alla serie
    private Map<Integer, Pull> pulls;
    /**
     * Set from outside and not derived from the pulls map.
     */
    private int frequentRepetitionsCount = 0;
    /**
     * Incremented only by incClayCounter, so it can differ from getClayNumber, which counts the
     * clays in the tree.
     */
    private int clayCount = 0;


    public void setModeId(Integer modeId) {
        this.modeId = modeId;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setField(Long field) {
        this.field = field;
    }

    public void setCompetition(CompetitionType competition) {
        this.competition = competition;
    }

    public void setCategory(SerieCategoryType category) {
        this.category = category;
    }

    public void setSpecialty(SpecialtyType specialty) {
        this.specialty = specialty;
    }


    public void setWeather(ShootingSerieMeteo weather) {
        this.weather = weather;
    }

    public Series() {
        pulls = new HashMap<>();
    }

    public Pull getPull(int pullId){
        return pulls.get(pullId);
    }

    /**
     * An existing pull under the same id is replaced; the pull's series reference is not set here.
     */
    public void addPull(int pullId, Pull pull){
        pulls.put(pullId, pull);
    }

    public Map<Integer, Pull> getPulls() {
        return pulls;
    }

    public void setPulls(Map<Integer, Pull> pulls) {
        this.pulls = pulls;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionId(Long id) {
        this.sessionId = id;
    }

    public Calendar getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Calendar createdAt) {
        this.createdAt = createdAt;
    }

    public ShootingSerieMeteo getWeather() {
        return weather;
    }

    /**
     * An explicit modeId wins; otherwise each of the three specialties maps to a fixed code looked
     * up in the runtime storage, and any other specialty gives null.
     */
    public Integer getModeId() {
        if(modeId != null){
            return modeId;
        }

        switch (specialty){
            case SKEET:
                return RuntimeStorageManager.getInstance().getModeIdFromCode("SK_code_1");
            case TRAP:
                return RuntimeStorageManager.getInstance().getModeIdFromCode("TR_shooter_1");
            case UNIVERSAL_TRAP:
                return RuntimeStorageManager.getInstance().getModeIdFromCode("UT_shooter_1");
            default:
                return null;
        }
    }

    public String getScheme() {
        return scheme;
    }

    public Long getField() {
        return field;
    }

    public CompetitionType getCompetition() {
        return competition;
    }

    public SerieCategoryType getCategory() {
        return category;
    }

    public SpecialtyType getSpecialty() {
        return specialty;
    }

    public boolean hasRepetitions(){
        for (Pull pull : pulls.values()){
            if (pull.hasRepetitions()){
                return true;
            }
        }
        return false;
    }

    public boolean hasNoTargets(){
        for (Pull pull : pulls.values()){
            if (pull.hasNoTargets()){
                return true;
            }
        }
        return false;
    }

    /**
     * Sums the per-pull counts: pulls with 2 and 1 repetition attempts give 3.
     */
    public int getRepetitionsCount(){
        int count = 0;
        for (Pull pull : pulls.values()){
            count += pull.getRepetitionCount();
        }
        return count;
    }

    public int getFrequentRepetitionsCount(){
        return frequentRepetitionsCount;
    }

    public void setFrequentRepetitionsCount(int count){
        frequentRepetitionsCount = count;
    }

    void incClayCounter(){
        ++clayCount;
    }

    public int getClayCount(){
        return clayCount;
    }

    /**
     * Collects every VALID attempt of every pull, not only the latest one, and returns an empty
     * list when there are none.
     */
    public List<Attempt> getLastValidAttempt(){
        List<Attempt> attempts = new ArrayList<>();
        for (Pull pull: pulls.values()){
            for(Attempt i : pull.getAttemptsMap().values()){
                if (i.getAttemptType() == Attempt.AttemptType.VALID){
                    attempts.add(i);
                }
            }
        }
     return attempts;
    }

    /**
     * Counts clays hit on either the first or second shot, only within VALID attempts; one valid
     * attempt with two clays, one POSITIVE_FIRST_SHOT and one with another result, gives 1.
     */
    public int getPositiveShotsNumber(){
        int hit = 0;
        for (Attempt  i : getLastValidAttempt()){
            for (Clay item : i.getClaysMap().values()){

                if (item.getClayResult() == ShotResultType.POSITIVE_FIRST_SHOT || item.getClayResult() == ShotResultType.POSITIVE_SECOND_SHOT){
                    ++hit;
                }
            }
        }
        return hit;
    }

    /**
     * Returns the first clay with a matching id in iteration order, or null when none match.
     */
    public Clay getClaysFromId(int clayId){
        Clay clay = null;
        for (Pull pull: pulls.values()){
            for(Attempt i : pull.getAttemptsMap().values()){
                for(Clay item : i.getClaysMap().values()){
                    if (item.getId() == clayId){
                        return item;
                    }
                }
            }
        }

        return clay;
    }

    /**
     * Finds the first clay whose id equals trueClayId, puts the new clay under the same map key in
     * that attempt, then stops; when no clay matches, nothing changes.
     */
    public void replaceClay(int trueClayId, Clay clay){

        boolean found = false;
            Integer index = null;
                for (Pull pull : pulls.values()){
                    for (Attempt attempt : pull.getAttemptsMap().values()){
                        for(Map.Entry<Integer, Clay> entry : attempt.getClaysMap().entrySet()){
                            if(entry.getValue().getId().equals(trueClayId)){
                                found = true;
                                index = entry.getKey();
                                // This break leaves only the clay loop; the found check below then
                                // replaces the clay in the same attempt and returns before other
                                // attempts are visited.
                                break;
                            }
                        }
                        if(found){
                            attempt.getClaysMap().remove(index);
                            attempt.getClaysMap().put(index, clay);
                            return;
                        }
                    }
                }
    }

    /**
     * Counts the clays currently in the tree, independent of clayCount.
     */
    public int getClayNumber(){
        int count = 0;
        for (Pull pull : pulls.values()) {
            for (Attempt attempt : pull.getAttemptsMap().values()) {
                count += attempt.getClaysMap().size();
            }
        }

        return count;
    }
}
