/*
 * A RongIM conversation screen that lets EventBus events add or remove the business-card plugin in
 * its input extension. onCreateView registers on EventBus and keeps the RongExtension and its
 * plugin list from the inflated layout. Each AddOrRemovePluginEvent removes BusinessCardPlugin
 * entries and adds a new one when isExit is true. onDestroy unregisters from EventBus.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.eventbus.AddOrRemovePluginEvent;
import com.lansavel.lansavel.rongyun.BusinessCardPlugin;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class RongYunChatFragment extends ConversationFragment {

    /**
     * Set from super.onCreateView, and cast to RelativeLayout on the assumption that the library's
     * root view is one.
     */
    public RelativeLayout rootLayout;
    public RongExtension rongExtension;
    /**
     * The list returned by getPluginModules when the view was created, which the event handler
     * walks.
     */
    private List<IPluginModule> pluginModules;

    @Subscribe
    public void addOrRemovePluginEvent(AddOrRemovePluginEvent event) {
        if (event == null) {
            return;
        }
        // Events that arrive before onCreateView has set the extension are ignored.
        if (rongExtension != null) {
            for (int i = 0; i < pluginModules.size(); i++) {
                if (pluginModules.get(i) instanceof BusinessCardPlugin) {
                    rongExtension.removePlugin(pluginModules.get(i));
                }
            }
            // Removal always happens first, so at most one new BusinessCardPlugin is added per
            // event.
            if(event.isExit) {
                rongExtension.addPlugin(new BusinessCardPlugin());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard stops a second registration when the view is created again, which EventBus
        // would otherwise reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootLayout = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
        rongExtension = (RongExtension) rootLayout.findViewById(R.id.rc_extension);
        pluginModules = rongExtension.getPluginModules();
        return rootLayout;
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup extensionBoard) {
        // Just passes to the library, with no extra handling.
        super.onPluginToggleClick(v, extensionBoard);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy rather than onDestroyView, so events can still arrive between
        // the two.
        EventBus.getDefault().unregister(this);
    }
}
