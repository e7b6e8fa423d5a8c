/*
 * Gift picker with paged gift grids, a balance readout and a side panel that slides in over the
 * grid. The constructor inflates the layout and subscribes to gift-artwork and account events.
 * loadGifts then builds one grid adapter per page of eight gifts, and setupIndicators adds the
 * page dots. A tapped gift is checked against the balance minus the host's pending diamonds and
 * then goes to the host's GiftGridListener; a shortfall opens the panel instead. showPanel and
 * hidePanel swap ConstraintSet connections with an animated transition, guarded by panelExpanded.
 */
package com.pro.chat.hoda.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.gift.HodaGiftResource;

import adapter.ViewListAdapter;
import app.gift.adapter.GiftGridAdapter;
import app.recharge.dialog.MessageDialog;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.store.HodaDatabase;

import androidx.transition.TransitionManager;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.ArrayList;
import java.util.List;

public class HodaGiftSelectorLayout extends LinearLayout implements View.OnClickListener {

    public Context                   context;
    public LayoutInflater            inflater;
    public GiftDismissListener       dismissListener;
    public GiftGridListener          gridListener;
    public List<HodaGiftResource>         gifts         = new ArrayList<>();
    /**
     * Gifts per grid page; setupPages divides the gift count by it.
     */
    public int                       itemsPerPage  = 8;
    public int                       pageCount;
    /**
     * Index of the highlighted page dot; the scroll callback clears this dot before highlighting
     * the new one.
     */
    public int                       currentPage   = 0;
    public List<View>                pageViews;
    /**
     * One adapter per page, indexed by page, so events can refresh or reset every grid.
     */
    public GiftGridAdapter[]         adapters;
    public ViewPager2                viewPager;
    public LinearLayout              indicatorContainer;
    public ConstraintLayout          rootLayout;

    //布局
    public TextView balanceText;
    public View     rechargeButton;
    /**
     * Static, so the gift guide appears once per process across all instances.
     */
    public static boolean      guideShown    = false;
    /**
     * Lets showPanel and hidePanel each apply their constraint change only when the state actually
     * flips.
     */
    public boolean     panelExpanded = false;

    public HodaGiftSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * Available diamonds are the account balance minus the host's pending amount, floored at zero.
     * With a balance of 100 and 30 pending it returns 70; with 150 pending the raw -50 becomes 0.
     * Without a grid listener nothing is subtracted.
     */
    private long getHdBalance() {
        long balance = AccountManager.getInstance().getUserInfo().getBalance();
        if (gridListener != null) {
            balance -= gridListener.getPendingDiamonds();
        }
        if (balance < 0) {
            return 0;
        }
        return balance;
    }

    private void onBalanceClick(View view) {
        showPanel();
    }

    private void onRechargeClick(View view) {
        showPanel();
    }

    private void onMoreClick(View view) {
        showPanel();
    }

    private void onCloseClick(View view) {
        hidePanel();
    }

    /**
     * Re-renders every grid so newly downloaded gift artwork appears; before setupPages has run
     * there are no adapters to refresh.
     */
    private void onSvgDownloaded(Object event) {
        if (adapters != null) {
            for (int i = 0; i < adapters.length; i++) {
                adapters[i].notifyDataSetChanged();
            }
        }
    }

    private void onUserInfoUpdated(Object event) {
        updateBalance();
    }

    /**
     * No dots for zero pages, and the row is hidden for one page; otherwise one dot per page, with
     * the first highlighted. Dots are appended, not replaced, so the container is expected to be
     * empty.
     */
    public void setupIndicators() {
        //创建指示标
        if (pageCount == 0) {
            return;
        }
        if (pageCount == 1) {
            indicatorContainer.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            View item = inflater.inflate(R.layout.dn, null);
            indicatorContainer.addView(item);
        }
        indicatorContainer.getChildAt(0).findViewById(R.id.a6x).setBackgroundResource(R.drawable.gv);


        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            // Moves the highlight to the page under the current scroll position while dragging,
            // not only once a page settles.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                indicatorContainer.getChildAt(currentPage).findViewById(R.id.a6x).setBackgroundResource(R.drawable.gu);
                indicatorContainer.getChildAt(position).findViewById(R.id.a6x).setBackgroundResource(R.drawable.gv);
                currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    /**
     * Refreshes the balance before becoming visible so it reflects recent spending.
     */
    public void show(Activity activity) {
        updateBalance();
        setVisibility(VISIBLE);
        if (!guideShown) {
            AppUtils.showGiftGuide(activity, null);
            guideShown = true;
        }
    }

    /**
     * Reverses showPanel: mv spans the parent again, mm and p5 are pushed past the parent's end
     * edge, and hy ends at the parent's end. beginDelayedTransition must come before applyTo so
     * the change animates from the current layout.
     */
    public final void hidePanel() {
        if (panelExpanded) {
            panelExpanded = false;
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            constraintSet.connect(R.id.mv, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(R.id.mv, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.clear(R.id.mm, ConstraintSet.END);
            constraintSet.connect(R.id.mm, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(R.id.hy, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

            constraintSet.clear(R.id.p5, ConstraintSet.END);
            constraintSet.connect(R.id.p5, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END);

            TransitionManager.beginDelayedTransition(rootLayout);
            constraintSet.applyTo(rootLayout);
        }
    }

    /**
     * Needs a grid listener and runs once until hidePanel. It tells the host mm was selected,
     * moves mv and hy past the start edge, stretches mm across the parent, and pins p5 to the end
     * with a 25-pixel margin.
     */
    public final void showPanel() {
        if (gridListener == null) {
            return;
        }
        if (panelExpanded) {
            return;
        }
        panelExpanded = true;
        gridListener.onViewSelected(R.id.mm);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        constraintSet.clear(R.id.mv, ConstraintSet.START);
        constraintSet.connect(R.id.mv, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.START);

        constraintSet.connect(R.id.mm, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(R.id.mm, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        constraintSet.connect(R.id.hy, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.START);

        constraintSet.clear(R.id.p5, ConstraintSet.START);
        constraintSet.connect(R.id.p5, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.setMargin(R.id.p5, ConstraintSet.END, 25);

        TransitionManager.beginDelayedTransition(rootLayout);
        constraintSet.applyTo(rootLayout);
    }

    public void updateBalance() {
        if (balanceText != null) {
            balanceText.setText(String.valueOf(getHdBalance()));
        }
    }

    /**
     * Re-checks the balance, then blocks sending while the account's total cost is zero and shows
     * a message instead; only after both checks is the gift passed to the host.
     */
    public final void sendGift(HodaGiftResource gift) {
        if (getHdBalance() < gift.getDiamond()) {
            showPanel();
            return;
        }
        if (AccountManager.getInstance().getUserInfo().getTotalCost() == 0) {
            MessageDialog.showMessage(getContext(), R.string.j7);
            return;
        }
        if (gridListener != null) {
            gridListener.onGiftSend(gift);
        }
    }

    /**
     * Collapses the panel before hiding so the next show starts on the grid; an already hidden
     * view is left alone.
     */
    public void hide() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        hidePanel();
        setVisibility(View.GONE);
    }

    public void initView() {
        // root is this layout itself, since attachToRoot is true.
        View root = inflater.inflate(R.layout.dm, this, true);
        viewPager = root.findViewById(R.id.a1l);
        indicatorContainer = root.findViewById(R.id.ly);
        rootLayout = root.findViewById(R.id.j0);
        balanceText = root.findViewById(R.id.fs);
        rechargeButton = root.findViewById(R.id.x1);
        balanceText.setOnClickListener(this::onBalanceClick);
        rechargeButton.setOnClickListener(this::onRechargeClick);
        root.findViewById(R.id.po).setOnClickListener(this::onMoreClick);
        root.findViewById(R.id.p5).setOnClickListener(this::onCloseClick);
        // An empty listener makes rootLayout clickable, so taps on it are consumed here.
        rootLayout.setOnClickListener(v -> {
        });
        // Both observers are bound to the host's lifecycle, so the context must be a
        // LifecycleOwner, and they stop when it is destroyed.
        LiveEventBus
                .get("hoda_svg_down_load_success")
                .observe((LifecycleOwner) getContext(), this::onSvgDownloaded);
        LiveEventBus
                .get("hoda_after_update_user_account_info")
                .observe((LifecycleOwner) getContext(), this::onUserInfoUpdated);
        // At construction no grid listener is set yet, so the first balance shown is the raw
        // account balance.
        loadGifts();
        updateBalance();
    }

    public final void setupPages() {
        if (viewPager == null) {
            return;
        }
        if (indicatorContainer == null) {
            return;
        }
        // Rounds up: 17 gifts make 3 pages and 16 make 2. No gifts make 0 pages, which leaves the
        // pager without pages, and setupIndicators then returns early.
        pageCount = (int) Math.ceil((gifts.size() * 1.0) / (itemsPerPage));
        adapters = new GiftGridAdapter[pageCount];
        pageViews = new ArrayList<>();
        try {
            for (int page = 0; page < pageCount; ++page) {
                // Each adapter receives the whole gift list plus its page index.
                GiftGridAdapter adapter = new GiftGridAdapter(context, gifts, page);
                GridView        gridView = (GridView) inflater.inflate(R.layout.dk, viewPager, false);
                ViewGroup.LayoutParams params = gridView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                gridView.setLayoutParams(params);
                gridView.setAdapter(adapter);
                adapters[page] = adapter;
                adapter.setListener(new GiftGridAdapter.GiftActionListener() {

                    @Override
                    public void onGiftSend(HodaGiftResource gift) {
                        long balance = getHdBalance();
                        // A shortfall opens the panel here; sendGift repeats the check before
                        // passing the gift on.
                        if (gift.getDiamond() > balance) {
                            showPanel();
                            return;
                        }
                        HodaGiftSelectorLayout.this.sendGift(gift);
                    }

                    @Override
                    public void onPositionSend(int position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                pageViews.add(gridView);
            }

            ViewListAdapter viewList = new ViewListAdapter(pageViews);
            viewPager.setAdapter(viewList);
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Changing page clears the selection in every grid, so a selection does not
                    // stay on a page the user has left.
                    for (int i = 0; i < adapters.length; i++) {
                        adapters[i].setSelectedPosition(-1);
                        adapters[i].notifyDataSetChanged();
                    }
                }
            });
            setupIndicators();
        } catch (Exception e) {
            // Any failure while building pages is printed and swallowed, so construction of the
            // layout continues.
            e.printStackTrace();
        }
    }

    /**
     * Hides the picker without collapsing the panel and notifies the dismiss listener when one is
     * set.
     */
    @Override
    public void onClick(View v) {
        setVisibility(View.GONE);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setGridListener(GiftGridListener gridListener) {
        this.gridListener = gridListener;
    }

    /**
     * After release the balance no longer subtracts pending diamonds and showPanel does nothing,
     * since both depend on gridListener.
     */
    public void release() {
        gridListener = null;
        dismissListener = null;
        context = null;
    }

    /**
     * Takes the account's current gift list and rebuilds the pages from it.
     */
    public void loadGifts() {
        gifts = AccountManager.getInstance().getGifts();
        setupPages();
    }

    public interface GiftGridListener {

        int getPendingDiamonds();

        void onGiftSend(HodaGiftResource gift);

        void onViewSelected(int viewId);
    }

    public interface GiftDismissListener {

        void onDismiss();
    }
}
