package eu.jalvirix.hiengage.beretta.ui.dialogs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import eu.jalvirix.hiengage.beretta.fragments.purchase.InAppPurchaseFragment;
import eu.jalvirix.hiengage.beretta.fragments.purchase.TrajectoryDescriptionFragment2;
import eu.jalvirix.hiengage.beretta.fragments.purchase.TrajectoryDescriptionFragment3;
import eu.jalvirix.hiengage.beretta.models.PurchasableFeature;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;
import eu.jalvirix.hiengage.beretta.utils.PurchaseProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup that offers a locked feature: the feature's icon, its description pages (the 3D
 * trajectories have two) and the purchase page, where the feature is bought or unlocked with a
 * code through the PurchaseProvider. The purchase page dismisses this dialog when it is done.
 */
public class PurchaseFragmentDialog extends DialogFragment {

    private final PurchasableFeature feature;
    private final PurchaseProvider purchaseProvider;
    private List<Fragment> pages;
    private int[] pageContainerIds;

    public PurchaseFragmentDialog(PurchasableFeature feature, PurchaseProvider purchaseProvider) {
        this.feature = feature;
        this.purchaseProvider = purchaseProvider;
    }

    /**
     * The pages shown for the feature, the purchase page last.
     */
    private List<Fragment> createPages() {
        List<Fragment> pages = new ArrayList<>();
        if (feature == PurchasableFeature.TRAJECTORY_3D) {
            pages.add(new TrajectoryDescriptionFragment2());
            pages.add(new TrajectoryDescriptionFragment3());
        }
        pages.add(new InAppPurchaseFragment(purchaseProvider, this));
        return pages;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NestedScrollView scrollView = new NestedScrollView(requireContext());
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int iconSize = (int) GenericUtils.getPixelFromDip(requireContext(), 64);
        ImageView icon = new ImageView(requireContext());
        icon.setImageResource(feature.getIcon());
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconParams.topMargin = (int) GenericUtils.getPixelFromDip(requireContext(), 16);
        content.addView(icon, iconParams);

        // One container per page; the pages go in as child fragments once the view exists.
        pages = createPages();
        pageContainerIds = new int[pages.size()];
        for (int i = 0; i < pages.size(); i++) {
            FrameLayout pageContainer = new FrameLayout(requireContext());
            pageContainerIds[i] = View.generateViewId();
            pageContainer.setId(pageContainerIds[i]);
            content.addView(pageContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < pages.size(); i++) {
            transaction.add(pageContainerIds[i], pages.get(i));
        }
        transaction.commit();
    }

    /**
     * The window takes the screen's width: it would wrap the content, whose pages arrive only
     * after the first layout, and stay as narrow as the icon.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
