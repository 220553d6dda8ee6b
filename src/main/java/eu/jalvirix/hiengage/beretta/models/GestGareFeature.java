package eu.jalvirix.hiengage.beretta.models;

/**
 * The state of the "gestGareImport" feature: whether importing GestGare sessions is on, and the
 * shooter's GestGare name, surname, card and category. Strings stay null when the server sends
 * none.
 */
public class GestGareFeature {

    public boolean enabled;
    public String name;
    public String surname;
    public String card;
    public String category;

    public GestGareFeature() {
    }
}
