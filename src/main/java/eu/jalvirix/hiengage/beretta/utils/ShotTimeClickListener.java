/*
 * Dialog click listener that passes a clay, an index, two radio buttons and a
 * TableHelper.OnEditShotListener, all captured at construction, to
 * MessageUtils._lambda$createShotTimeDialog$23, together with the clicked dialog and button code.
 */
package eu.jalvirix.hiengage.beretta.utils;

import android.content.DialogInterface;
import android.widget.RadioButton;

import eu.jalvirix.hiengage.beretta.models.Clay;

public final class ShotTimeClickListener implements DialogInterface.OnClickListener {
    private final Clay clay;
    private final int index;
    private final TableHelper.OnEditShotListener listener;
    private final RadioButton secondButton;
    private final RadioButton firstButton;

    public ShotTimeClickListener(Clay clay, int index, RadioButton firstButton, RadioButton secondButton, TableHelper.OnEditShotListener listener) {
        this.clay = clay;
        this.index = index;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // firstButton goes before secondButton here, matching the constructor, although the fields
        // are declared the other way round.
        MessageUtils._lambda$createShotTimeDialog$23(this.clay, this.index, this.firstButton, this.secondButton, this.listener, dialog, which);
    }
}
