/*
 * Shows the error screen for a failed strategy load, with a reload button. onCreate reads expertId
 * from the arguments, and onViewCreated wires the button. The button relaunches through
 * NiuDetailLauncher rather than calling back into the parent. Every method first asks PatchProxy
 * whether to hand the call off instead of running its body.
 */
package com.selroza.stock.expertlive.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jd.stock.R;
import com.selroza.core.launcher.NiuDetailLauncher;
import com.selroza.frame.base.BaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 牛人-策略异常
 */

public class ExpertStrategyExceptionFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button reloadButton;

    /**
     * Stays null when no arguments were given, and is passed to the launcher as it is.
     */
    private String expertId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9270, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9270, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            expertId = getArguments().getString("expertId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9271, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9271, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.expert_detail_strategy_exception_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9272, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9272, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Runs here because the button lookup needs the inflated view.
        initReloadButton(view);
    }

    private void initReloadButton(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9273, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9273, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The cast expects the layout's bt_reload_id view to be a Button.
        reloadButton = (Button) view.findViewById(R.id.bt_reload_id);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9269, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9269, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Retrying starts the launcher with this expertId and the value 2 as given,
                // instead of asking the parent fragment to load again.
                NiuDetailLauncher.launch(activity, expertId,2);//策略异常-再次加载
            }
        });
    }
}
