package com.norvavio.resume_assistant.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import java.util.List;
import java.util.Stack;

public class IntentUtils {

    /**
     * Returns a chooser intent to select an email client.
     *
     * @param emailIntent  the intent to send to the chosen email client
     * @param chooserTitle the title of the chooser dialog
     */
    public static Intent createEmailOnlyChooserIntent(Intent emailIntent, CharSequence chooserTitle, Context context) {
        synchronized (IntentUtils.class) {
            Stack<Intent> intentStack = new Stack<Intent>();
            // Only used to find the apps that handle mailto; this address is never sent.
            Intent dummyIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "info@domain.com", null));
            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(dummyIntent, 0);
            for (ResolveInfo resolveInfo : resolveInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                // Each copy keeps all extras of the email intent but is bound to one client
                // package.
                Intent intent = new Intent(emailIntent);
                intent.setPackage(packageName);
                intentStack.add(intent);
            }

            if (intentStack.isEmpty()) {
                // falling back to the original intent in case of no email
                // clients installed
                return Intent.createChooser(emailIntent, chooserTitle);
            } else {
                // The first client becomes the chooser's target and the rest go in as initial
                // intents, so each client appears once.
                Intent chooserIntent = Intent.createChooser(intentStack.remove(0),
                        chooserTitle);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        intentStack.toArray(new Parcelable[intentStack.size()]));
                return chooserIntent;
            }
        }
    }
}
