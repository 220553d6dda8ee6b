/*
 * Lists the equipment kinds by their display names. Tapping a row opens EquipmentListActivity for
 * that kind. EQUIPMENT_TYPES drives both the list labels and the click handling, so a row's
 * position is the index of its kind in that array.
 */
package eu.jalvirix.hiengage.beretta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.models.EquipmentType;

import java.util.ArrayList;
import java.util.List;

/**
 * Equipment section of the drawer: one row per kind of equipment, each opening the list of the
 * user's items of that kind.
 */
public class EquipmentsActivity extends AbstractDrawerActivity {

    /**
     * The kinds of equipment with a detail screen, in id order. DEFAULT and LENS are left out:
     * lenses belong to glasses.
     */
    private static final EquipmentType[] EQUIPMENT_TYPES = {
            EquipmentType.RIFLE,
            EquipmentType.AMMO,
            EquipmentType.GLASSES,
            EquipmentType.GILET,
            EquipmentType.EAR,
            EquipmentType.WEARABLE,
            EquipmentType.SHOES
    };

    /**
     * Looked up with findViewById in onCreate, right after setContentView.
     */
    TextView toolbarTitle;
    RelativeLayout settingsParent;
    ListView equipmentsListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipments);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        settingsParent = findViewById(R.id.settingsParent);
        equipmentsListView = findViewById(R.id.equipmentsListView);

        toolbarTitle.setText(getString(R.string.equipment));
        setupList();
    }

    private void setupList() {
        List<String> names = new ArrayList<>();
        // Names are added in array order, so adapter position i always shows EQUIPMENT_TYPES[i].
        // Reordering the array changes the labels and the targets together.
        for (EquipmentType type : EQUIPMENT_TYPES) {
            names.add(EquipmentType.getDisplayName(this, type));
        }
        equipmentsListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        equipmentsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 2, for example, maps to GLASSES.
                openEquipmentList(EQUIPMENT_TYPES[position]);
            }
        });
    }

    private void openEquipmentList(EquipmentType type) {
        Intent intent = new Intent(this, EquipmentListActivity.class);
        // The kind travels as its getName() string rather than as the enum value.
        intent.putExtra(EquipmentListActivity.EXTRA_EQUIPMENT_TYPE, type.getName());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden on every resume, not only at creation.
        settingsParent.setVisibility(View.INVISIBLE);
    }
}
