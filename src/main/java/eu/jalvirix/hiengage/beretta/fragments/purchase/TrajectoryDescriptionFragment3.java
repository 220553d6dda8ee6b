/*
 * Shows a fixed description screen, keeping no state and adding no listeners.
 */
package eu.jalvirix.hiengage.beretta.fragments.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import eu.jalvirix.hiengage.beretta.R;

public class TrajectoryDescriptionFragment3 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.trajectory_description_fragment3, container, false);
    }
}
