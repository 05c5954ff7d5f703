/*
 * Hosts one of two child fragments in the fl_empty_live_id container, chosen by the room status
 * that ExpertBaseFragment loads. When a load succeeds or fails, switchChildFragment shows
 * ExpertOnLiveFragment if hasLive is set and ExpertNoLiveFragment otherwise, reusing a child found
 * by its class-name tag, and the activity's share button is then updated. Lifecycle, visibility,
 * alpha, share and back-press calls go only to the live child, while activity results go to both
 * children. The first load runs in onViewCreated only when initData is set; otherwise refresh must
 * be called from outside.
 */
package com.selroza.stock.expertlive.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.stock.R;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.stock.expertlive.bean.LiveRoomStatusBean;
import com.selroza.stock.expertlive.ui.activity.ExpertNewDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 专家首页
 * 如果没有直播和聊天室的Fragment
 */
public class ExpertEmptyLiveFragment extends ExpertBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read from the type argument and passed unchanged to whichever child is created.
     */
    private String liveType;
    /**
     * Both references stay set after a switch, so a non-null child is not necessarily added;
     * isAdded checks decide whether it is the one showing.
     */
    private ExpertOnLiveFragment liveFragment;
    private ExpertNoLiveFragment noLiveFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState},  this, changeQuickRedirect, false, 9036, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9036, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                liveType = getArguments().getString("type");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout supplies the container that the child fragment is placed into.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState},  this, changeQuickRedirect, false, 9037, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)?(View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9037, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class): inflater.inflate(R.layout.expert_new_detail_empty_live_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState},  this, changeQuickRedirect, false, 9038, new Class[]{View.class, Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9038, new Class[]{View.class, Bundle.class}, void.class);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // Without initData no request is made here, and the child container stays empty until
            // refresh or loadRoomStatus is called.
            if (initData) {
                refresh();
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0],  this, changeQuickRedirect, false, 9039, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9039, new Class[0], void.class);
        } else {
            super.onResume();
            // Only the live child is forwarded these lifecycle and visibility calls; the no-live
            // child receives none of them from here.
            if (liveFragment != null) {
                liveFragment.onResume();
            }
        }
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0],  this, changeQuickRedirect, false, 9040, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9040, new Class[0], void.class);
        } else {
            super.onUserVisible();
            if (liveFragment != null) {
                liveFragment.onUserVisible();
            }
        }
    }

    @Override
    public void onUserInvisible() {
        if (PatchProxy.isSupport(new Object[0],  this, changeQuickRedirect, false, 9041, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9041, new Class[0], void.class);
        } else {
            super.onUserInvisible();
            if (liveFragment != null) {
                liveFragment.onUserInvisible();
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0],  this, changeQuickRedirect, false, 9042, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9042, new Class[0], void.class);
        } else {
            super.onPause();
            if (liveFragment != null) {
                liveFragment.onPause();
            }
        }
    }

    @Override
    public int getAlpha() {
        // While the live child is added, its alpha stands for this page; otherwise the value last
        // computed by updateAlpha on this fragment is returned, which is 0 if that never ran.
        return PatchProxy.isSupport(new Object[0],  this, changeQuickRedirect, false, 9043, new Class[0], int.class)?((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9043, new Class[0], int.class)).intValue(): (liveFragment != null && liveFragment.isAdded()) ? liveFragment.getAlpha() : super.getAlpha();
    }

    @Override
    public void onRoomStatusLoaded(LiveRoomStatusBean response) {
        if (PatchProxy.isSupport(new Object[]{response},  this, changeQuickRedirect, false, 9044, new Class[]{LiveRoomStatusBean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 9044, new Class[]{LiveRoomStatusBean.class}, void.class);
        } else {
            // The child is switched before the share button is updated, and both use the fields
            // that applyRoomStatus just set.
            switchChildFragment();

            // The share button is hidden exactly when there is no live stream.
            if (activity instanceof ExpertNewDetailActivity) {
                ((ExpertNewDetailActivity) activity).setShareButtonHidden(!hasLive);
            }
        }
    }

    @Override
    public void onRoomStatusFailed(String message) {
        if (PatchProxy.isSupport(new Object[]{message},  this, changeQuickRedirect, false, 9045, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 9045, new Class[]{String.class}, void.class);
        } else {
            // On failure hasLive keeps its previous value unless the fault was a 404, so the child
            // shown may still be the live one.
            switchChildFragment();

            // After a failed load the share button is always hidden, whatever the previous status
            // was.
            if (activity instanceof ExpertNewDetailActivity) {
                ((ExpertNewDetailActivity) activity).setShareButtonHidden(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data},  this, changeQuickRedirect, false, 9046, new Class[]{int.class, int.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 9046, new Class[]{int.class, int.class, Intent.class}, void.class);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Results go to every child ever created here, added or not, because both references
            // are kept.
            if (liveFragment != null)
                liveFragment.onActivityResult(requestCode, resultCode, data);
            if (noLiveFragment != null)
                noLiveFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void switchChildFragment() {
        if (PatchProxy.isSupport(new Object[0],  this, changeQuickRedirect, false, 9047, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9047, new Class[0], void.class);
        } else {

            // The transaction is committed only when the chosen child is not yet added; otherwise
            // it is left uncommitted and the existing child is refreshed in place.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (hasLive) {
                // Looking up by the class-name tag finds a child that the child fragment manager
                // restored after recreation, so it is reused rather than duplicated.
                liveFragment = (ExpertOnLiveFragment) getChildFragmentManager().findFragmentByTag(ExpertOnLiveFragment.class.getName());
                if (liveFragment == null) {
                    Bundle args = new Bundle();
                    // The new child receives the same expertId, the expertSelf value computed for
                    // this response, and liveType.
                    args.putString("expertId", expertId);
                    args.putBoolean("isExpertSelf", expertSelf);
                    args.putString("type", liveType);
                    liveFragment = (ExpertOnLiveFragment) Fragment.instantiate(activity, ExpertOnLiveFragment.class.getName(), args);
                } else {
                    // A reused child learns the new expertSelf only through this setter, because
                    // its arguments were fixed when it was created.
                    liveFragment.setExpertSelf(expertSelf);
                    liveFragment.refreshHeadInfo();
                }

                LogUtils.debug("ExpertEmptyLiveFragment", "------------" + liveFragment.isAdded());
                if (!liveFragment.isAdded()) {
                    transaction.replace(R.id.fl_empty_live_id, liveFragment, ExpertOnLiveFragment.class.getName());
                    // commitAllowingStateLoss does not throw when it is called after the state has
                    // been saved, which a late network callback may do; the change may then be
                    // lost on recreation.
                    transaction.commitAllowingStateLoss();
                }

            } else {
                noLiveFragment = (ExpertNoLiveFragment) getChildFragmentManager().findFragmentByTag(ExpertNoLiveFragment.class.getName());
                if (noLiveFragment == null) {
                    Bundle args = new Bundle();
                    args.putString("expertId", expertId);
                    args.putBoolean("isExpertSelf", expertSelf);
                    args.putString("type", liveType);
                    noLiveFragment = (ExpertNoLiveFragment) Fragment.instantiate(activity, ExpertNoLiveFragment.class.getName(), args);

                    // The title bar is made fully transparent only when the no-live child is first
                    // created, not when an existing one is reused.
                    setTitleAlpha(0);
                } else {
                    noLiveFragment.setIsExpertSelf(expertSelf);
                    // A reused no-live child is given the new expertSelf and asked to show its own
                    // child fragment again.
                    noLiveFragment.showChildFragment();
                }

                LogUtils.debug("ExpertEmptyLiveFragment", "------------" + noLiveFragment.isAdded());
                if (!noLiveFragment.isAdded()) {
                    transaction.replace(R.id.fl_empty_live_id, noLiveFragment, ExpertNoLiveFragment.class.getName());
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    public void share() {
        if (PatchProxy.isSupport(new Object[0],  this, changeQuickRedirect, false, 9048, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9048, new Class[0], void.class);
        } else {
            // Sharing does nothing unless the live child is added.
            if (liveFragment != null && liveFragment.isAdded()) {
                liveFragment.share();
            }
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Back is offered to the live child only while hasLive is true and that child exists;
        // otherwise false is returned and the press is not consumed here.
        return PatchProxy.isSupport(new Object[0],  this, changeQuickRedirect, false, 9049, new Class[0], boolean.class)?((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9049, new Class[0], boolean.class)).booleanValue(): hasLive && (liveFragment != null) ? liveFragment.handleBackPressed() : false;
    }
}
