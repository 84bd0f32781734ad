/**
 * Stand-in for RongCloud IMKit's RongExtension (not served): the chat input bar. A text field, a
 * "+" button that opens the plugin board and a send button (reported to its
 * {@link IExtensionClickListener}). The board shows the plugins of the registered extension
 * modules for the conversation, plus those added with {@link #addPlugin}. Plugins start activities
 * and ask for permissions through it; their request codes (0-255) are packed with the plugin's
 * position, so {@link #onActivityPluginResult} and {@link #onRequestPermissionResult} hand the
 * answer back to the right plugin.
 */
package io.rong.imkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imlib.model.Conversation;

public class RongExtension extends LinearLayout {
    private static final String TAG = "RongExtension";
    private static final int COLUMNS = 4;

    private final List<IPluginModule> plugins = new ArrayList<>();
    private final List<IExtensionModule> attachedModules = new ArrayList<>();
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private IExtensionClickListener extensionClickListener;
    private EditText input;
    private LinearLayout board;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RongExtension(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build(context);
    }

    private void build(Context context) {
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);

        Button plus = new Button(context);
        plus.setText("+");
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                board.setVisibility(board.getVisibility() == VISIBLE ? GONE : VISIBLE);
                if (extensionClickListener != null) {
                    extensionClickListener.onPluginToggleClick(v, board);
                }
            }
        });
        bar.addView(plus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        input = new EditText(context);
        int inputId = context.getResources().getIdentifier("rc_edit_text", "id", context.getPackageName());
        if (inputId != 0) {
            input.setId(inputId);
        }
        input.setMaxLines(4);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.trim().isEmpty()) {
                    return;
                }
                if (extensionClickListener != null) {
                    extensionClickListener.onSendToggleClick(v, text);
                }
                input.setText("");
            }
        });
        bar.addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        board = new LinearLayout(context);
        board.setOrientation(VERTICAL);
        board.setVisibility(GONE);
        addView(board, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The screen that hosts this bar (plugins get it in onClick and start activities from it). */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /** Sets the conversation and fills the plugin board from the registered extension modules. */
    public void setConversation(Conversation.ConversationType conversationType, String targetId) {
        detachModules();
        this.conversationType = conversationType;
        this.targetId = targetId;
        plugins.clear();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onAttachedToExtension(this);
            attachedModules.add(module);
            List<IPluginModule> list = module.getPluginModules(conversationType);
            if (list != null) {
                for (IPluginModule p : list) {
                    if (p != null) {
                        plugins.add(p);
                    }
                }
            }
        }
        RongMentionManager.getInstance().createInstance(conversationType, targetId, input);
        renderBoard();
    }

    public void setExtensionClickListener(IExtensionClickListener listener) {
        this.extensionClickListener = listener;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public EditText getInputEditText() {
        return input;
    }

    /** The board's plugins (the live list). */
    public List<IPluginModule> getPluginModules() {
        return plugins;
    }

    public void addPlugin(IPluginModule plugin) {
        if (plugin != null && !plugins.contains(plugin)) {
            plugins.add(plugin);
            renderBoard();
        }
    }

    public void removePlugin(IPluginModule plugin) {
        if (plugins.remove(plugin)) {
            renderBoard();
        }
    }

    /** Closes the plugin board. */
    public void collapseExtension() {
        board.setVisibility(GONE);
    }

    /** The request code a plugin passes to an activity it starts itself (requestCode 0-255). */
    public int getPluginRequestCode(int requestCode, IPluginModule plugin) {
        if ((requestCode & ~0xff) != 0) {
            throw new IllegalArgumentException("requestCode must be less than 256");
        }
        int position = plugins.indexOf(plugin);
        return ((position + 1) << 8) + (requestCode & 0xff);
    }

    /** Starts an activity for a plugin; its result comes back to the plugin's onActivityResult. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        int code = getPluginRequestCode(requestCode, plugin);
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, code);
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).startActivityForResult(intent, code);
            }
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + intent, e);
        }
    }

    /** Asks for permissions for a plugin; the answer comes back to its onRequestPermissionResult. */
    public void requestPermissionForPluginResult(String[] permissions, int requestCode, IPluginModule plugin) {
        int code = getPluginRequestCode(requestCode, plugin);
        if (fragment != null) {
            fragment.requestPermissions(permissions, code);
        } else if (getContext() instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) getContext(), permissions, code);
        }
    }

    /** Hands an activity result to the plugin that asked for it; false when none did. */
    public boolean onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = pluginFor(requestCode);
        if (plugin == null) {
            return false;
        }
        KitSupport.setDispatching(this);
        plugin.onActivityResult(requestCode & 0xff, resultCode, data);
        return true;
    }

    /** Hands a permission answer to the plugin that asked for it; false when none did. */
    public boolean onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        IPluginModule plugin = pluginFor(requestCode);
        if (!(plugin instanceof IPluginRequestPermissionResultCallback)) {
            return false;
        }
        KitSupport.setDispatching(this);
        return ((IPluginRequestPermissionResultCallback) plugin).onRequestPermissionResult(fragment, this,
                requestCode & 0xff, permissions, grantResults);
    }

    /** Tells the user which permissions were refused. */
    public void showRequestPermissionFailedAlter(String content) {
        try {
            new AlertDialog.Builder(getContext()).setMessage(content).setPositiveButton("确定", null).show();
        } catch (RuntimeException e) {
            Log.w(TAG, content, e);
        }
    }

    /** Detaches the extension modules (called when the conversation screen goes away). */
    public void onDestroy() {
        detachModules();
        if (conversationType != null) {
            RongMentionManager.getInstance().destroyInstance(conversationType, targetId);
        }
    }

    private void detachModules() {
        for (IExtensionModule module : attachedModules) {
            module.onDetachedFromExtension();
        }
        attachedModules.clear();
    }

    private IPluginModule pluginFor(int requestCode) {
        int position = (requestCode >> 8) - 1;
        return position >= 0 && position < plugins.size() ? plugins.get(position) : null;
    }

    private void renderBoard() {
        board.removeAllViews();
        Context context = getContext();
        LinearLayout row = null;
        for (int i = 0; i < plugins.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                board.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(pluginItem(context, plugins.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (row != null) {
            for (int i = plugins.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
                row.addView(new View(context), new LayoutParams(0, 1, 1));
            }
        }
    }

    private View pluginItem(Context context, final IPluginModule plugin) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        Drawable drawable = null;
        try {
            drawable = plugin.obtainDrawable(context);
        } catch (RuntimeException e) {
            Log.w(TAG, "no icon for " + plugin, e);
        }
        icon.setImageDrawable(drawable);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        item.addView(icon, new LayoutParams(size, size));
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        try {
            title.setText(plugin.obtainTitle(context));
        } catch (RuntimeException e) {
            Log.w(TAG, "no title for " + plugin, e);
        }
        item.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                plugin.onClick(fragment, RongExtension.this);
            }
        });
        return item;
    }
}
