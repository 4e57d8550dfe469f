/*
 * Builds the pv_setting screen. It holds switches for showing the circles and keeping them in
 * memory, an alpha seek bar, three color slots sharing one picker, an about item, an act1 item
 * and, on some devices, a tip for finding the floating window. Initial values come from holder 0's
 * config and from Preferences. Edits to color and alpha are written to every circle holder, after
 * which refreshCircles is called. The changed flag records that any setting was touched.
 * Subclasses decide what the act1 item does through onAct1Selected.
 */
package com.wz.hx.desktophelper.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.SeekBar;

import com.wz.hx.desktophelper.Constants;
import com.wz.hx.desktophelper.KeepAliveService;
import com.wz.hx.desktophelper.R;
import com.wz.hx.desktophelper.stat.CircleStatData.EventCategroy;
import com.wz.hx.desktophelper.utils.CircleConfig;
import com.wz.hx.desktophelper.utils.CircleViewHolder;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;
import com.wz.hx.desktophelper.view.colorpicker.ColorPickerListener;
import com.wz.hx.desktophelper.view.colorpicker.ColorPickerView;

import mylib.app.AndroidApp;
import mylib.app.Log2;
import mylib.ui.PageViewContainer;
import mylib.utils.DeviceUtils;
import mylib.utils.Preferences;
import mylib.utils.UiUtils;

public abstract class SettingsPage implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, ColorPickerListener
{
    public final View    rootView;
    /**
     * Set by color, alpha and switch handlers; read by subclasses. Never reset here.
     */
    protected boolean    changed           = false;
    /**
     * -1 means no slot is selected, so the constructor's selectColorSlot(0) always runs its body.
     */
    private int          selectedColor     = -1;
    SeekBar              alphaSeekBar;
    CompoundButton       circleSwitch;
    CompoundButton       keepInMemSwitch;
    ColorSlot[]          colorSlots;
    final Context        context;
    View                 circleContainer;
    View                 act1Container;

    public SettingsPage(PageViewContainer parent)
    {
        this.context = parent.getContext();
        this.rootView = LayoutInflater.from(context).inflate(R.layout.pv_setting, null);
        ScrollView root = (ScrollView) rootView.findViewById(R.id.root);

        root.findViewById(R.id.about_container).setOnClickListener(this);

        // Holder 0 may be missing; config then stays null and the widgets use defaults: color 0
        // and alpha 100.
        CircleViewHolder cvh = null;
        CircleConfig config = null;
        try
        {
            cvh = ZhiweiCircleObject.getInstance().getCircleHolders()[0];
            config = cvh.config;
        }
        catch (Exception e)
        {
            Log2.error(e);
        }

        circleContainer = root.findViewById(R.id.circle_container);
        {
            ColorPickerView p = (ColorPickerView) root.findViewById(R.id.cpv);
            p.attachScrollParent(root);
            p.setColorListener(this);
            colorSlots = new ColorSlot[] { new ColorSlot(root.findViewById(R.id.c1_container), p), new ColorSlot(root.findViewById(R.id.c2_container), p),
                    new ColorSlot(root.findViewById(R.id.c3_container), p) };
            for (int i = 0; i < colorSlots.length; ++i)
            {
                colorSlots[i].colorView.setBackgroundColor(config == null ? 0 : config.colors[i]);
                colorSlots[i].slotView.setOnClickListener(this);
            }
        }
        {
            circleSwitch = (CompoundButton) root.findViewById(R.id.cb_circle);
            // circle_cnt defaults to 1, so the circles count as shown until the switch stores 0.
            int cnt = Preferences.getInstance().getInt("circle_cnt", 1);
            circleSwitch.setChecked(cnt > 0);
            circleSwitch.setOnCheckedChangeListener(this);
        }
        {
            keepInMemSwitch = (CompoundButton) root.findViewById(R.id.cb_keep_in_mem);
            boolean keepInMem = Preferences.getInstance().getBoolean("key_circle_in_mem");
            keepInMemSwitch.setChecked(keepInMem);
            keepInMemSwitch.setOnCheckedChangeListener(this);
        }
        {
            alphaSeekBar = (SeekBar) root.findViewById(R.id.sk_alpha);
            // The seek bar starts at the stored alpha, but setProgress can call onProgressChanged
            // before the listener is set on the next line only if the listener already exists, so
            // the initial value is not clamped or written back here.
            int alpha = config == null ? 100 : config.alpha;
            alphaSeekBar.setProgress(alpha);
            alphaSeekBar.setOnSeekBarChangeListener(this);
        }
        {
            act1Container = root.findViewById(R.id.act1_container);
            act1Container.setOnClickListener(this);
        }

        // The cant-find row and the circle section depend on switch state read above, so they are
        // updated after the switches are set; selecting slot 0 last also loads its color into the
        // picker.
        updateCantFindVisibility();
        updateCircleVisibility();
        selectColorSlot(0);
    }

    /**
     * The circle settings section is shown only while the circle switch is checked.
     */
    private void updateCircleVisibility()
    {
        if (!circleSwitch.isChecked())
        {
            circleContainer.setVisibility(View.GONE);
        }
        else
        {
            circleContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the highlight from the old slot to the new one and loads the new slot's color from
     * holder 0 into the shared picker. Selecting the slot that is already selected does nothing.
     */
    private void selectColorSlot(int index)
    {
        if (selectedColor != index)
        {
            if (selectedColor >= 0)
            {
                colorSlots[selectedColor].slotView.setBackgroundColor(0x00000000);
            }

            selectedColor = index;
            if (selectedColor >= 0)
            {
                CircleViewHolder[] holders = ZhiweiCircleObject.getInstance().getCircleHolders();
                if (holders == null || holders.length == 0)
                {
                    // With no holders the index is still updated, but the new slot gets no
                    // highlight and the picker keeps its color.
                    return;
                }
                colorSlots[selectedColor].slotView.setBackgroundColor(0xffd8d8d8);

                // Holder 0 is the source because onColorChanged writes the same color into every
                // holder.
                colorSlots[selectedColor].picker.setColor(holders[0].config.colors[selectedColor]);
            }
        }
    }

    @Override
    public final void onColorChanged(int color)
    {
        CircleViewHolder[] holders = ZhiweiCircleObject.getInstance().getCircleHolders();
        if (holders == null || holders.length == 0)
        {
            return;
        }

        changed = true;
        for (CircleViewHolder h : holders)
        {
            h.config.colors[selectedColor] = color;
        }

        colorSlots[selectedColor].colorView.setBackgroundColor(color);

        ZhiweiCircleObject.getInstance().refreshCircles();
        AndroidApp.instance.getAnalytics().trackEvent(EventCategroy.evt_click, "CircleColor");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Keep-in-memory: the stored flag is compared first, so a redundant callback does not
        // restart the service; a real change is saved and passed to KeepAliveService as an extra.
        if (buttonView == keepInMemSwitch)
        {
            if (Preferences.getInstance().getBoolean("key_circle_in_mem") == isChecked)
            {
                return;
            }

            Preferences.getInstance().putBoolean("key_circle_in_mem", isChecked);
            Intent intent = new Intent();
            intent.setClass(AndroidApp.instance, KeepAliveService.class);
            intent.putExtra("key_circle_in_mem", isChecked);
            AndroidApp.instance.startService(intent);
        }
        else if (buttonView == circleSwitch)
        {
            AndroidApp.instance.getAnalytics().trackEvent(EventCategroy.evt_click, "CircleEnable");
            int cnt = Preferences.getInstance().getInt("circle_cnt", 1);
            // Only a real transition between 0 and non-zero is acted on. For example, checking the
            // switch while circle_cnt is 2 leaves it at 2 and shows nothing new.
            if (isChecked && cnt == 0)
            {
                Preferences.getInstance().putInt("circle_cnt", 1);
                updateCircleVisibility();
                ZhiweiCircleObject.showCircles();
            }
            else if (!isChecked && cnt != 0)
            {
                Preferences.getInstance().putInt("circle_cnt", 0);
                updateCircleVisibility();
                ZhiweiCircleObject.hideCircles();
            }
        }
        // Set even when the switch callback changed nothing.
        changed = true;
    }

    @Override
    public void onClick(View v)
    {
        // Color slots are matched by view identity before the id checks, because each slot row is
        // its own click target.
        if (colorSlots[0].slotView == v)
        {
            selectColorSlot(0);
            return;
        }

        if (colorSlots[1].slotView == v)
        {
            selectColorSlot(1);
            return;
        }

        if (colorSlots[2].slotView == v)
        {
            selectColorSlot(2);
            return;
        }

        int id = v.getId();
        if (R.id.about_container == id)
        {
            AndroidApp.instance.getAnalytics().trackEvent(EventCategroy.evt_click, "AboutUs");
            new AlertDialog.Builder(context).setTitle(R.string.about_us).setPositiveButton(android.R.string.ok, null).setMessage(R.string.about_us_info).show();
            return;
        }

        if (R.id.act1_container == id)
        {
            AndroidApp.instance.getAnalytics().trackEvent(EventCategroy.evt_click, "CircleAct1");
            onAct1Selected(id);
            return;
        }

        // This row only receives clicks while updateCantFindVisibility has made it visible and
        // attached this listener.
        if (R.id.cant_find_win_container == id)
        {
            AndroidApp.instance.getAnalytics().trackEventWithLabel(EventCategroy.evt_click, "CantFind", null, 2L);
            String appName = context.getString(AndroidApp.instance.getAppNameResId());
            String tip = String.format(context.getString(R.string.float_win_tip), appName);

            // On Xiaomi devices this first tries the MIUI permission editor for this package and
            // shows the tip as a toast. If that activity cannot be started, it falls back to the
            // dialog below.
            if (DeviceUtils.isVendor("xiaomi"))
            {
                try
                {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", context.getPackageName());
                    context.startActivity(intent);
                    UiUtils.showToast(tip);
                    return;
                }
                catch (Exception localException)
                {
                }
            }

            AlertDialog.Builder b = new AlertDialog.Builder(context);
            SettingsOpenListener l = new SettingsOpenListener(this);
            // The dialog's OK button opens the system settings through SettingsOpenListener.
            b.setTitle(appName).setMessage(tip).setPositiveButton(android.R.string.ok, l).show();
            return;
        }
    }

    protected abstract void onAct1Selected(int id);

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        int alpha = progress > 10 ? progress : 10;
        alpha = alpha < 250 ? alpha : 250;
        CircleViewHolder[] holders = ZhiweiCircleObject.getInstance().getCircleHolders();
        if (holders == null || holders.length == 0)
        {
            return;
        }

        for (CircleViewHolder h : holders)
        {
            h.config.alpha = alpha;
        }
        changed = true;
        ZhiweiCircleObject.getInstance().refreshCircles();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    /**
     * The cant-find row is shown on Huawei devices or while Constants.lastActiveTime is still 0,
     * and its click listener is attached only while it is visible.
     */
    protected final void updateCantFindVisibility()
    {
        boolean huawei = DeviceUtils.isVendor("huawei");
        View win = rootView.findViewById(R.id.cant_find_win_container);
        if (huawei || Constants.lastActiveTime == 0L)
        {
            win.setVisibility(View.VISIBLE);
            win.setOnClickListener(this);
        }
        else
        {
            win.setVisibility(View.GONE);
            win.setOnClickListener(null);
        }
    }
}
