package mylib.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of pages inside one activity; only the top page's view is shown.
 */
public class PageViewContainer extends FrameLayout {

    private final List<PageView> pages = new ArrayList<>();

    /**
     * Set by stop(), so that start() shows the top page again only after the activity was stopped.
     */
    private boolean stopped = false;

    public PageViewContainer(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private PageView top() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /**
     * Shows the new page and tells the one under it that it is hidden.
     */
    public void pushPage(PageView page) {
        PageView under = top();
        pages.add(page);
        addView(page.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (under != null) {
            under.getView().setVisibility(View.GONE);
            under.onHiddenChanged(true);
        }
        page.onShownChanged(true);
    }

    /**
     * Removes the top page, then shows the one under it again; null when the stack is empty.
     */
    public PageView popPage() {
        PageView page = top();
        if (page == null)
            return null;
        pages.remove(pages.size() - 1);
        page.onHiddenChanged(true);
        removeView(page.getView());
        page.onDestroy();
        PageView under = top();
        if (under != null) {
            under.getView().setVisibility(View.VISIBLE);
            under.onShownChanged(true);
        }
        return page;
    }

    /**
     * Pops the top page while more than one is stacked; false tells the activity to finish.
     */
    public boolean goBack() {
        if (pages.size() > 1) {
            popPage();
            return true;
        }
        return false;
    }

    public int getPageCount() {
        return pages.size();
    }

    public void start() {
        PageView page = top();
        if (stopped && page != null)
            page.onShownChanged(true);
        stopped = false;
    }

    public void stop() {
        PageView page = top();
        if (page != null) {
            page.onPause();
            page.onHiddenChanged(true);
        }
        stopped = true;
    }

    public void notifyActivityResult() {
        PageView page = top();
        if (page != null)
            page.onActivityResult();
    }

    public void destroy() {
        for (int i = pages.size() - 1; i >= 0; i--)
            pages.get(i).onDestroy();
        pages.clear();
        removeAllViews();
    }
}
