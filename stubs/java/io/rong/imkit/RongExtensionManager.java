/**
 * Stand-in for RongCloud IMKit's RongExtensionManager (not served): the registered extension
 * modules, in order; the kit's {@link DefaultExtensionModule} is registered from the start.
 */
package io.rong.imkit;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private static String appKey;

    private final List<IExtensionModule> modules = new ArrayList<>();

    private RongExtensionManager() {
        modules.add(new DefaultExtensionModule());
    }

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    static void init(Context context, String key) {
        appKey = key;
        for (IExtensionModule module : INSTANCE.getExtensionModules()) {
            module.onInit(key);
        }
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (module == null) {
            return;
        }
        synchronized (modules) {
            if (modules.contains(module)) {
                return;
            }
            modules.add(module);
        }
        module.onInit(appKey);
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        synchronized (modules) {
            modules.remove(module);
        }
    }

    /** A copy of the registered modules, in registration order. */
    public List<IExtensionModule> getExtensionModules() {
        synchronized (modules) {
            return new ArrayList<>(modules);
        }
    }
}
