/*
 * Puts an ad into the page's ad_container each time the page becomes visible. The page first asks
 * AdStatManager to prepare an ad for this page name, then takes the current entry, puts the
 * entry's view into the container and loads it. The container stays hidden until the entry calls
 * back onAdShown. When the page is hidden, the entry is destroyed. The pause and destroy hooks are
 * final and only pass the call to the base class.
 */
package com.wz.hx.desktophelper.activity;

import android.view.View;
import android.view.ViewGroup;

import com.wz.hx.desktophelper.R;
import com.wz.hx.desktophelper.ad.ADEntry;
import com.wz.hx.desktophelper.ad.AdListener;
import com.wz.hx.desktophelper.ad.AdStatManager;

import mylib.app.Log2;
import mylib.ui.PageViewContainer;
import mylib.utils.NetworkUtils;

abstract class AdPage extends CirclePageBase implements AdListener
{
    protected ADEntry     adEntry     = null;
    protected ViewGroup   adContainer = null;

    public AdPage(PageViewContainer p)
    {
        super(p);
        adContainer = (ViewGroup) rootView.findViewById(R.id.ad_container);
    }

    @Override
    public void onShownChanged(boolean visible)
    {
        super.onShownChanged(visible);
        if (visible)
        {
            // When getNetworkType reports a negative value, no ad is prepared or loaded and the
            // container is hidden.
            if (adContainer != null && NetworkUtils.getNetworkType() < 0)
            {
                adContainer.setVisibility(View.GONE);
            }
            else
            {
                // The container is hidden before the load and only becomes visible once the entry
                // reports onAdShown, so a load that never completes leaves no empty area.
                adContainer.setVisibility(View.GONE);

                // Preparation for this page name is requested before the current entry is read, so
                // getCurrentAd can return what was just prepared.
                prepareAd();
                adEntry = AdStatManager.getCurrentAd();

                if (adEntry == null)
                {
                    // No entry available: the container stays hidden and no listener is attached.
                    return;
                }
                View adView = adEntry.getView();
                if (adView != null)
                {
                    adContainer.removeAllViews();
                    ViewGroup.LayoutParams adImgParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
                    adContainer.addView(adView, adImgParams);
                    // The listener is attached before load() so that the onAdShown callback
                    // reaches this page.
                    adEntry.setListener(this);
                    adEntry.load();
                }
                else
                {
                    Log2.log("Cant getADView: " + adEntry.getAdType().name());
                    // An entry that gives no view is destroyed and dropped, so the hide handler
                    // later has nothing to act on.
                    adEntry.destroy();
                    adEntry = null;
                }
            }
        }
    }

    private void prepareAd()
    {
        AdStatManager.getInstance().prepareAd(activity, getPageName());
    }

    @Override
    public final void onAdShown()
    {
        adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (adEntry != null)
        {
            if (hidden)
            {
                // Only the hide transition destroys the entry; the field keeps the reference until
                // the next show replaces or clears it.
                adEntry.destroy();
            }
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }
}
