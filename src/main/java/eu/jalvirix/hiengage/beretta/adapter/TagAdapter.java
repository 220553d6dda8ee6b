package eu.jalvirix.hiengage.beretta.adapter;

import eu.jalvirix.hiengage.beretta.models.Card;

import java.util.LinkedList;

/**
 * The NFC tags associated with the account, one row per tag with its code: rows as the cards'.
 * The list passed in is the account screen's own list and is refilled in place.
 */
public class TagAdapter extends CardAdapter {

    public TagAdapter(LinkedList<Card> data) {
        super(data);
    }
}
