/*
 * Extension module that puts only the business-card plugin on the panel, and only in private and
 * group conversations. Any other conversation type gets an empty list. All lifecycle and message
 * callbacks are empty, and getEmoticonTabs returns null instead of the default module's tabs.
 */
package com.lansavel.lansavel.rongyun;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class CardExtensionModule extends DefaultExtensionModule {

    private BusinessCardPlugin cardPlugin;
    private ContactClickListener listener;

    //构造函数中，接口实现初始化
    public CardExtensionModule() {
        // One plugin instance serves every conversation; it resets its own conversation fields on
        // each click.
        cardPlugin = new BusinessCardPlugin();
    }


    @Override
    public void onInit(String appKey) {

    }

    @Override
    public void onConnect(String token) {

    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModuleList = new ArrayList<>();
        // Only PRIVATE and GROUP get the card. For example, a SYSTEM conversation returns an empty
        // list, so no card entry shows.
        if (conversationType.equals(Conversation.ConversationType.PRIVATE) || conversationType.equals(Conversation.ConversationType.GROUP)) {
            pluginModuleList.add(cardPlugin);
        }

        return pluginModuleList;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return null;
    }

    @Override
    public void onAttachedToExtension(RongExtension rongExtension) {

    }

    @Override
    public void onDetachedFromExtension() {

    }


    @Override
    public void onReceivedMessage(Message message) {

    }
}
