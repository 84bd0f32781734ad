/*
 * Builds the input-panel plugin list for private and group chats: camera, album, location and
 * short video, plus the business card when the module was constructed with showCard true. Other
 * conversation types get an empty list. Emoticon tabs come unchanged from the default module.
 */
package com.lansavel.lansavel.rongyun;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChatExtensionModule extends DefaultExtensionModule {

    private AppLocationPlugin firstPlugin;
    private PhotoAlbumPlugin secondPlugin;
    private CameraPlugin cameraPlugin;
    private BusinessCardPlugin cardPlugin;

    private boolean showCard;

    //构造函数中，接口实现初始化
    public ChatExtensionModule(boolean showCard) {
        // These plugins are created once per module and reused in every list; showCard is fixed at
        // construction and cannot change later.
        firstPlugin = new AppLocationPlugin();
        secondPlugin = new PhotoAlbumPlugin();
        cameraPlugin = new CameraPlugin();
        cardPlugin = new BusinessCardPlugin();
        this.showCard = showCard;
    }


    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {

        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.clear();
        if (conversationType.equals(Conversation.ConversationType.PRIVATE) || conversationType.equals(Conversation.ConversationType.GROUP)) {

            // Insertion order sets the panel order: camera, album, location, video, then the
            // optional card.
            pluginModules.add(cameraPlugin);
            pluginModules.add(secondPlugin);
            pluginModules.add(firstPlugin);
            // The video plugin is the only one created anew on each call; the others are shared
            // instances.
            pluginModules.add(new SightVideoPlugin());
            if (showCard) {
                pluginModules.add(cardPlugin);
            } else {
                if (pluginModules.contains(cardPlugin)) {
                    pluginModules.remove(cardPlugin);
                }
            }

        }
        return pluginModules;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return super.getEmoticonTabs();
    }
}
