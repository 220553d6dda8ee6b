package eu.jalvirix.hiengage.beretta.models;

/**
 * A card or NFC tag associated with the account, as the profile reply lists them ("cards" and
 * "tags"). A tag is registered with its nfc_code (see BerettaAPI.addNewTag).
 */
public class Card {

    private Long id;
    private String nfc_code;

    public Long getId() {
        return id;
    }

    public String getNfc_code() {
        return nfc_code;
    }
}
