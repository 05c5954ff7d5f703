/*
 * Shows one of two child fragments in its container, chosen by whether the viewer is the expert.
 * onCreate reads the expert id, the "isExpertSelf" flag and the type from the arguments.
 * onViewCreated then calls showChildFragment. That method looks up an existing child by its
 * class-name tag in the child fragment manager, or creates one with the id and type. It places the
 * child in the container only if the child is not already added. Activity results are passed on
 * only to the guest child.
 */
package com.selroza.stock.expertlive.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.jd.jr.stock.frame.utils.LogUtils;

public class ExpertNoLiveFragment extends BaseFragment {
    private String expertId;
    /**
     * Picks the child: true shows the genius fragment, false the guest fragment; onCreate
     * overwrites it whenever arguments exist, and Bundle.getBoolean gives false if the key is
     * absent.
     */
    private boolean isExpertSelf;
    private String expertType;

    /**
     * Kept so onActivityResult can reach the guest child; it stays null until the guest branch of
     * showChildFragment has run.
     */
    private ExpertNoLiveIsGuestFragment guestFragment;
    private ExpertNoLiveIsGeniusFragment geniusFragment;

    /**
     * A value set before onCreate is replaced when arguments are present; it changes the screen
     * only on the next showChildFragment call.
     */
    public void setIsExpertSelf(boolean isExpertSelf) {
        this.isExpertSelf = isExpertSelf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            expertId = getArguments().getString("expertId");
            isExpertSelf = getArguments().getBoolean("isExpertSelf");
            expertType = getArguments().getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.expert_new_detail_empty_no_live_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showChildFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the guest child receives forwarded results; the genius child is never sent them
        // from here.
        if (guestFragment != null) {
            guestFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Shows the expert's own view or the guest view, reusing an already added child fragment. */
    public void showChildFragment() {
        // Uses the child manager, so children belong to this fragment and can be found again by
        // tag after it is recreated.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (isExpertSelf) {
            // The tag is the fully qualified class name, the same tag given to replace below, so a
            // child added earlier is found and reused rather than duplicated.
            geniusFragment = (ExpertNoLiveIsGeniusFragment) fm.findFragmentByTag(ExpertNoLiveIsGeniusFragment.class.getName());
            if (geniusFragment == null) {
                Bundle bundle = new Bundle();
                bundle.putString("expertId", expertId);
                bundle.putString("type", expertType);
                geniusFragment = (ExpertNoLiveIsGeniusFragment) Fragment.instantiate(activity, ExpertNoLiveIsGeniusFragment.class.getName(), bundle);
            }
            LogUtils.log("ExpertNoLiveIsGeniusFragment", "------------" + geniusFragment.isAdded());
            // Replacing only when not added avoids re-adding a fragment already in place;
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // at the cost of the change not being kept on restore.
            if (!geniusFragment.isAdded()) {
                transaction.replace(R.id.fl_empty_no_live_id, geniusFragment, ExpertNoLiveIsGeniusFragment.class.getName());
                transaction.commitAllowingStateLoss();
            }
        } else {
            guestFragment = (ExpertNoLiveIsGuestFragment) fm.findFragmentByTag(ExpertNoLiveIsGuestFragment.class.getName());
            if (guestFragment == null) {
                Bundle bundle = new Bundle();
                bundle.putString("expertId", expertId);
                bundle.putString("type", expertType);
                guestFragment = (ExpertNoLiveIsGuestFragment) Fragment.instantiate(activity, ExpertNoLiveIsGuestFragment.class.getName(), bundle);
            } else {
                // A reused guest fragment is not created again, so it is told to reload its expert
                // info here; the genius branch has no such refresh.
                guestFragment.loadExpertInfo();
            }
            LogUtils.log("ExpertNoLiveIsGuestFragment", "------------" + guestFragment.isAdded());
            if (!guestFragment.isAdded()) {
                transaction.replace(R.id.fl_empty_no_live_id, guestFragment, ExpertNoLiveIsGuestFragment.class.getName());
                transaction.commitAllowingStateLoss();
            }
        }
    }
}
