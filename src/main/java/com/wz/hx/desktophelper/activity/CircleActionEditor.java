/*
 * Builds the pv_action view, where each gesture of the selected circle is bound to an action: long
 * press, single click, double click, and four swipe directions. init creates the rows, attaches
 * this class as their click listener and fills each label through refreshItemLabel. onClick opens
 * a choice dialog for the tapped row: LongPressListener, SingleDoubleClickListener or AppChooser
 * write the choice to the holder's config, save it, and call refreshItemLabel again. All reads and
 * writes go to the circle holder at selectedIndex.
 */
package com.wz.hx.desktophelper.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.wz.hx.desktophelper.R;
import com.wz.hx.desktophelper.utils.CircleConfig.LongPressAction;
import com.wz.hx.desktophelper.utils.CircleConfig.SingleDoubleClickAction;
import com.wz.hx.desktophelper.utils.CircleViewHolder;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject.DirClickType;

import java.util.List;

import mylib.app.BackgroundTask;
import mylib.app.BaseActivity;
import mylib.app.Log2;
import mylib.ui.PageViewContainer;

public final class CircleActionEditor implements View.OnClickListener
{
    final BaseActivity activity;
    View               rootView;
    /**
     * Ordered top, left, right, bottom. AppChooserListener reads this array by DirClickType
     * ordinal, so the order must match the ordinals of those constants.
     */
    ActionItem[]       directionItems;
    /**
     * Index 0 is single click and index 1 is double click, the same indexes used in
     * config.singleDoubleClickActions.
     */
    SingleDoubleItem[] clickItems;
    LongPressItem      longPressItem;
    /**
     * Index into ZhiweiCircleObject's circle holders; init sets it to 0.
     */
    int                selectedIndex;

    public CircleActionEditor(PageViewContainer parent)
    {
        this.activity = (BaseActivity) parent.getContext();
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.pv_action, null);
    }

    /**
     * Picks the row kind by identity: first the long-press row, then the two click rows, and any
     * other row is treated as a direction row. Missing config values are filled with defaults and
     * saved before the label is chosen.
     */
    final void refreshItemLabel(ActionItem item)
    {
        CircleViewHolder holder = ZhiweiCircleObject.getInstance().getCircleHolders()[selectedIndex];
        if (longPressItem == item)
        {
            // A missing long-press action becomes move and is saved, so the label is never left
            // blank on first use.
            if (holder.config.longPressAction == null)
            {
                holder.config.longPressAction = LongPressAction.move;
                holder.config.save();
            }
            if (holder.config.longPressAction == LongPressAction.move)
            {
                item.label.setText(R.string.long_press_move);
            }
            else if (holder.config.longPressAction == LongPressAction.hide)
            {
                item.label.setText(R.string.long_press_hide);
            }
            else
            {
                // An action that is neither move nor hide clears the text.
                item.label.setText(null);
            }
            return;
        }

        if (item == clickItems[0] || item == clickItems[1])
        {
            // Single maps to slot 0 and double to slot 1 of singleDoubleClickActions.
            final int i = ((SingleDoubleItem) item).single ? 0 : 1;
            if (holder.config.singleDoubleClickActions == null)
            {
                // Default: single click goes home and double click has no action, which shows as
                // act_none_app.
                holder.config.singleDoubleClickActions = new SingleDoubleClickAction[] { SingleDoubleClickAction.go_home, null };
                holder.config.save();
            }

            SingleDoubleClickAction action = holder.config.singleDoubleClickActions[i];
            if (action == SingleDoubleClickAction.go_home)
            {
                item.label.setText(R.string.action_to_desktop);
            }
            else if (action == SingleDoubleClickAction.big_circle)
            {
                item.label.setText(R.string.big_circle);
            }
            else
            {
                item.label.setText(R.string.act_none_app);
            }
            return;
        }

        DirClickType d = item.direction;
        PackageManager pm = activity.getPackageManager();
        try
        {
            String uri = holder.config.dirClickIntents[d.ordinal()];
            if (TextUtils.isEmpty(uri))
            {
                item.label.setText(R.string.act_none_app);
            }
            else
            {
                // The stored URI is resolved back to an activity, and the first match's label is
                // shown.
                Intent intent = Intent.parseUri(uri, 0);
                List<ResolveInfo> aList = pm.queryIntentActivities(intent, 0);
                ComponentInfo ci = aList.get(0).activityInfo;
                CharSequence label = ci.loadLabel(pm);
                item.label.setText(label);
            }
        }
        catch (Exception e)
        {
            // Any failure here, such as a URI that does not parse or a query with no match (get(0)
            // throws on an empty list), clears the binding, saves it and shows act_none_app.
            Log2.error(e);
            holder.config.dirClickIntents[d.ordinal()] = null;
            holder.config.save();
            item.label.setText(R.string.act_none_app);
        }
    }

    /**
     * Must run before any click reaches onClick, which dereferences clickItems and longPressItem.
     * Edits always start on holder 0.
     */
    public final void init()
    {
        this.selectedIndex = 0;

        {
            longPressItem = new LongPressItem(rootView.findViewById(R.id.lpress_container));
            longPressItem.view.setOnClickListener(this);
            refreshItemLabel(longPressItem);
        }
        {
            clickItems = new SingleDoubleItem[] { new SingleDoubleItem(rootView.findViewById(R.id.single_click_container), true),
                    new SingleDoubleItem(rootView.findViewById(R.id.double_click_container), false) };
            for (ActionItem i : clickItems)
            {
                i.view.setOnClickListener(this);
                refreshItemLabel(i);
            }
        }
        {
            directionItems = new ActionItem[] { new ActionItem(rootView.findViewById(R.id.up_container), DirClickType.top),
                    new ActionItem(rootView.findViewById(R.id.left_container), DirClickType.left),
                    new ActionItem(rootView.findViewById(R.id.right_container), DirClickType.right),
                    new ActionItem(rootView.findViewById(R.id.down_container), DirClickType.bottom) };
            for (ActionItem i : directionItems)
            {
                i.view.setOnClickListener(this);
                refreshItemLabel(i);
            }
        }
    }

    @Override
    public final void onClick(View v)
    {
        int id = v.getId();
        // Click rows are matched by view identity before the id checks; the single flag decides
        // the dialog title and the slot the listener writes.
        if (v == clickItems[0].view || v == clickItems[1].view)
        {
            boolean single = v == clickItems[0].view;
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            String[] items = { activity.getString(R.string.action_to_desktop), activity.getString(R.string.big_circle) };
            SingleDoubleClickListener oc = new SingleDoubleClickListener(this, single);
            // Cancel has no listener, so it only closes the dialog; the item order is go_home at 0
            // and big_circle at 1, which SingleDoubleClickListener relies on.
            b.setTitle(single ? R.string.single_click : R.string.double_click).setNegativeButton(android.R.string.cancel, null).setItems(items, oc).show();
            return;
        }

        if (v == longPressItem.view)
        {
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            // Item order is move at 0 and hide at 1, which LongPressListener relies on.
            String[] items = { activity.getString(R.string.long_press_move), activity.getString(R.string.long_press_hide) };
            LongPressListener oc = new LongPressListener(this);
            b.setTitle(R.string.long_press).setNegativeButton(android.R.string.cancel, null).setItems(items, oc).show();
            return;
        }

        // Direction rows are matched by view id. An id matching none of the four leaves type null
        // and only logs.
        DirClickType type = null;
        if (R.id.up_container == id)
        {
            type = DirClickType.top;
        }
        else if (R.id.down_container == id)
        {
            type = DirClickType.bottom;
        }
        else if (R.id.right_container == id)
        {
            type = DirClickType.right;
        }
        else if (R.id.left_container == id)
        {
            type = DirClickType.left;
        }

        if (type != null)
        {
            // Both phases run here, one after the other on the click's thread, so the dialog
            // appears only after the package query returns.
            BackgroundTask task = new AppChooser(this, type);
            task.runInBackground();
            task.onPostExecute();
            return;
        }

        Log2.info("Unknown type");
    }
}
