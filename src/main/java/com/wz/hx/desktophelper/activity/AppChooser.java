/*
 * Lets the user pick a launcher app to bind to one swipe direction of the selected circle.
 * runInBackground queries every activity that answers MAIN with category LAUNCHER. onPostExecute
 * then turns the results into a dialog list, leaving out this app's own entries and adding one
 * last item that clears the binding. Both the dialog labels and AppChooserListener index into the
 * same apps list, so the list must keep the same order as the labels.
 */
package com.wz.hx.desktophelper.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.wz.hx.desktophelper.R;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject.DirClickType;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import mylib.app.AndroidApp;
import mylib.app.BackgroundTask;
import mylib.app.Log2;
import mylib.utils.UiUtils;

final class AppChooser implements BackgroundTask
{
    final CircleActionEditor owner;
    final DirClickType       direction;
    /**
     * Filled by runInBackground and filtered in onPostExecute, then read by AppChooserListener by
     * dialog position.
     */
    List                     apps;
    /**
     * Stays null if the query throws before it is assigned, which onPostExecute treats as failure.
     */
    PackageManager           packageManager;

    AppChooser(CircleActionEditor owner, DirClickType t)
    {
        this.owner = owner;
        this.direction = t;
        apps = new LinkedList();
    }

    @Override
    public final void runInBackground()
    {
        try
        {
            packageManager = AndroidApp.instance.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> aList = packageManager.queryIntentActivities(intent, 0);
            if (aList != null && aList.size() > 0)
            {
                // A null or empty result adds nothing, and onPostExecute then shows the error
                // toast.
                apps.addAll(aList);
            }
        }
        catch (Exception e)
        {
            Log2.warn(e);
        }
    }

    @Override
    public final void onPostExecute()
    {
        // A query that failed or found nothing shows err_find_apps instead of a dialog.
        if (packageManager == null || apps == null || apps.isEmpty())
        {
            UiUtils.showToast(R.string.err_find_apps);
            return;
        }

        AlertDialog.Builder b = new AlertDialog.Builder(owner.activity);
        b.setTitle(R.string.app_choose_title);

        List l = new LinkedList<CharSequence>();
        for (Iterator iterator = apps.iterator(); iterator.hasNext();)
        {
            ResolveInfo ri = (ResolveInfo) iterator.next();
            // Entries without activity info, and this app's own launcher entries, are removed from
            // apps rather than just skipped. Position i in the dialog then always matches
            // apps.get(i).
            if (ri.activityInfo == null || owner.activity.getPackageName().equals(ri.activityInfo.packageName))
            {
                iterator.remove();
                continue;
            }
            l.add(ri.loadLabel(packageManager));
        }
        // The extra item sits at index apps.size(). For example, with three apps left the items
        // are 0 to 2 plus the tip at 3, and the listener treats 3 as "no app".
        l.add(owner.activity.getString(R.string.no_act_tip));

        AppChooserListener listener = new AppChooserListener(this);
        // The Cancel button reaches the listener as BUTTON_NEGATIVE, which keeps the current
        // binding.
        b.setNegativeButton(android.R.string.cancel, listener); // "取消"
        b.setItems((CharSequence[]) l.toArray(new CharSequence[0]), listener);
        b.show();
    }
}
