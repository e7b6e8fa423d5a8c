/*
 * Shows up to three users in fixed slots, each with an avatar, a name and a badge. The slot views
 * are looked up once into four parallel lists indexed 0 to 2, and bindItem fills one slot from a
 * user bean. setShowResult renders a result and keeps it, setShuffledResult first filters out
 * blocked users, and removeUser drops one user from the kept result and renders it again. A
 * missing or empty result hides the whole view.
 */
package com.pro.chat.hoda.view;

import app.garnotia.util.screen.ScreenUtil;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowResult;
import com.pro.chat.hoda.utils.image.HodaImageLoadUtil;

import app.ui.block.BlockUserDialog;
import app.garnotia.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class HodaHomeHotView extends RelativeLayout {
    public HodaUserShowResult showResult;
    public List<View> itemViews;
    public List<ImageView> avatarViews;
    public List<TextView> nameViews;
    public List<ImageView> badgeViews;
    public int avatarSize;

    public HodaHomeHotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HodaHomeHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemViews = new ArrayList<>();
        avatarViews = new ArrayList<>();
        nameViews = new ArrayList<>();
        badgeViews = new ArrayList<>();

        LayoutInflater.from(getContext()).inflate(R.layout.fy, this, true);
        initViews();
    }

    /**
     * All four lists must keep the same slot order, because bindItem and setShowResult use a
     * single index across them.
     */
    public final void initViews() {
        itemViews.add(findViewById(R.id.f8));
        itemViews.add(findViewById(R.id.f9));
        itemViews.add(findViewById(R.id.f_));

        avatarViews.add(findViewById(R.id.oj));
        avatarViews.add(findViewById(R.id.ok));
        avatarViews.add(findViewById(R.id.ol));

        nameViews.add(findViewById(R.id.a4e));
        nameViews.add(findViewById(R.id.a4f));
        nameViews.add(findViewById(R.id.a4g));

        badgeViews.add(findViewById(R.id.ov));
        badgeViews.add(findViewById(R.id.ow));
        badgeViews.add(findViewById(R.id.ox));

        // Avatar URLs are requested at 140dp converted to pixels.
        avatarSize = ScreenUtil.dpToPx(getContext(), 140);
    }

    public void setShowResult(HodaUserShowResult showResult) {
        if (showResult != null && !AppUtils.isEmpty(showResult.getUserShows())) {
            this.showResult = showResult;

            setVisibility(VISIBLE);
            int size = showResult.getUserShows().size();

            // Only the first three users are shown and extra entries are ignored. Slots past the
            // list size become INVISIBLE, so the row keeps its layout; for example, with two users
            // slots 0 and 1 are bound and slot 2 is hidden.
            int correctSize = 3;
            for (int i = 0; i < correctSize; i++) {
                if (i < size) {
                    bindItem(i, showResult.getUserShows().get(i));
                } else {
                    itemViews.get(i).setVisibility(INVISIBLE);
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 移除指定 uid 的用户
     */
    public void removeUser(String uid) {
        // Only the first user whose uid, converted to a String, equals the given id is removed; an
        // id that is not found returns without redrawing.
        if (null != showResult && !AppUtils.isEmpty(showResult.getUserShows())) {
            int removeIndex = -1;
            for (int i = 0, size = showResult.getUserShows().size(); i < size; i++) {
                HodaUserShowBean hodaUserShowBean = showResult.getUserShows().get(i);
                String userId = String.valueOf(hodaUserShowBean.getUid());
                if (userId.equals(uid)) {
                    removeIndex = i;
                    break;
                }
            }
            if (-1 == removeIndex) {
                return;
            }
            // Removes the entry from the list the kept result returns and then renders that result
            // again, so removing the last user hides the view through setShowResult.
            showResult.getUserShows().remove(removeIndex);
            setShowResult(showResult);
        } else {
            setVisibility(GONE);
        }
    }

    public void setShuffledResult(HodaUserShowResult shuffledResult) {
        if (shuffledResult != null && !AppUtils.isEmpty(shuffledResult.getUserShows())) {

            // Blocked users are filtered out before display, and setShowResult then decides
            // visibility from the filtered list.
            shuffledResult.setUserShows(BlockUserDialog.filterBlockedUsers(shuffledResult.getUserShows()));

            setShowResult(shuffledResult);

        } else {
            setVisibility(GONE);
        }
    }

    public final void bindItem(int index, HodaUserShowBean bean) {
        itemViews.get(index).setVisibility(VISIBLE);
        nameViews.get(index).setText(bean.getNickName());
        // Every slot gets the same badge resource.
        HodaImageLoadUtil.loadResource(getContext(), badgeViews.get(index), R.mipmap.c0);
        HodaImageLoadUtil.loadImage(getContext(), AppUtils.resizeImageUrl(bean.getAvatar(), avatarSize), avatarViews.get(index));
    }
}
