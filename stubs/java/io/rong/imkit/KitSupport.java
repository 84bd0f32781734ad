/**
 * Part of the RongCloud IMKit stand-in (no such class in the kit): helpers the stand-in's plugins
 * and screens share. {@link RongExtension} records here which input bar hands a plugin its
 * activity result, so a plugin that was clicked through an app override still sends into the
 * right conversation.
 */
package io.rong.imkit;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.MediaMessageContent;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.ReferenceMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

public final class KitSupport {
    private static final String TAG = "RongPlugin";
    private static WeakReference<RongExtension> dispatching = new WeakReference<>(null);

    private KitSupport() {
    }

    static void setDispatching(RongExtension extension) {
        dispatching = new WeakReference<>(extension);
    }

    /** The input bar that is handing a plugin its result (or that last did), or null. */
    public static RongExtension dispatchingExtension() {
        return dispatching.get();
    }

    /** Sends a content into the extension's conversation (files through sendMediaMessage). */
    public static void send(RongExtension extension, MessageContent content) {
        if (extension == null || content == null || extension.getConversationType() == null) {
            return;
        }
        Message message = Message.obtain(extension.getTargetId(), extension.getConversationType(), content);
        if (content instanceof MediaMessageContent) {
            RongIM.getInstance().sendMediaMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);
        } else {
            RongIM.getInstance().sendMessage(message, null, null, null);
        }
    }

    /**
     * The items a picker or camera returned: the data URI, the clip data's URIs, or a thumbnail
     * bitmap (saved to the cache directory).
     */
    public static List<Uri> resultUris(Context context, Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty() && context != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            File file = new File(context.getCacheDir(), "rc_camera_" + System.currentTimeMillis() + ".jpg");
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                uris.add(Uri.fromFile(file));
            } catch (IOException e) {
                Log.w(TAG, "cannot save the camera picture", e);
            }
        }
        return uris;
    }

    /**
     * The one-line summary of a message content: the registered provider's, else the text of a
     * text or reply message, else a bracketed label ("[图片]", "[文件]" ...).
     */
    public static Spannable summary(Context context, MessageContent content) {
        if (content == null) {
            return new SpannableString("");
        }
        IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageTemplate(content.getClass());
        if (provider != null) {
            try {
                @SuppressWarnings("unchecked")
                Spannable s = provider.getContentSummary(context, content);
                if (s != null) {
                    return s;
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "summary of " + content.getClass().getName(), e);
            }
        }
        String text;
        if (content instanceof TextMessage) {
            text = ((TextMessage) content).getContent();
        } else if (content instanceof ReferenceMessage) {
            text = ((ReferenceMessage) content).getEditSendText();
        } else if (content instanceof ImageMessage) {
            text = "[图片]";
        } else if (content instanceof SightMessage) {
            text = "[小视频]";
        } else if (content instanceof FileMessage) {
            text = "[文件] " + (((FileMessage) content).getName() == null ? "" : ((FileMessage) content).getName());
        } else if (content instanceof LocationMessage) {
            text = "[位置] " + (((LocationMessage) content).getPoi() == null ? "" : ((LocationMessage) content).getPoi());
        } else {
            text = "[消息]";
        }
        return new SpannableString(text == null ? "" : text);
    }

    /** The MIME type of a content or file URI ("" when unknown). */
    public static String mimeType(Context context, Uri uri) {
        String type = null;
        if (context != null && "content".equals(uri.getScheme())) {
            type = context.getContentResolver().getType(uri);
        }
        if (type == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        }
        return type == null ? "" : type;
    }

    /** The app's id resource of this name (the kit's view ids), else a generated id. */
    public static int id(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }
}
