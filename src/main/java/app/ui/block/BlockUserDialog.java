/*
 * A bottom sheet of actions on one user, together with static helpers around a process-wide set of
 * blocked user ids. blockedUids is filled from the local store by syncBlacklist, read by
 * isBlocked, and used by filterBlockedUsers to drop blocked users from a list. showBlockDialog
 * connects the sheet's buttons to a BlockActionCallback that forwards to the caller's
 * BlockDialogListener: the friend-only button closes the sheet, another opens BlockConfirmDialog,
 * and the block button calls blockUser, which sends the request and shows ResultDialog on success.
 * dismiss cancels pending requests and clears the listener.
 */
package app.ui.block;

import android.content.Context;
import android.view.View;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;
import com.pro.chat.hoda.bean.user.HodaViolationUserInfo;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import app.garnotia.api.UserShowApi;
import app.garnotia.util.AppUtils;
import app.recharge.dialog.MessageDialog;
import app.store.HodaDatabase;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BlockUserDialog extends BottomSheetDialog {

    /**
     * Keys and values are the same id string; the map is only a lookup set. Writes go through
     * methods synchronized on the class.
     */
    public static final Map<String, String> blockedUids = new HashMap<>();

    /**
     * Time of the last reload in milliseconds. Starting at 0 makes the first call always reload.
     */
    public static double lastSyncTime = 0.0;

    public BlockActionCallback listener;
    public CompositeDisposable disposables = new CompositeDisposable();
    public final Long userId;

    public BlockUserDialog(Context context, Long userId, boolean isFriend) {
        super(context);
        this.setContentView(R.layout.f3);
        this.userId = userId;
        // The accept button is shown only for friends, but its click handler is attached in both
        // cases.
        this.findViewById(R.id.a68).setVisibility(isFriend ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.a68).setOnClickListener(this::onAcceptClick);
        this.findViewById(R.id.a5f).setOnClickListener(this::onRejectClick);
        this.findViewById(R.id.a2_).setOnClickListener(this::onBlockClick);
        this.findViewById(R.id.a2f).setOnClickListener(this::onCancelClick);
    }

    private void onAcceptClick(View view) {
        // setListener must be called before the sheet is shown, because this dereferences listener
        // without a null check.
        this.listener.onPositive();
    }

    private void onRejectClick(View view) {
        this.listener.onNegative();
    }

    private void onBlockClick(View view) {
        blockUser();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    // Reloads the blocked users from the local store, at most once every 1.9 seconds
    public static synchronized void syncBlacklist() {
        double currentTime = System.currentTimeMillis();
        // For example, with a last sync at 10000 ms, a call at 11500 ms is skipped (1500 ≤ 1900)
        // and a call at 12000 ms reloads (2000 > 1900).
        if (currentTime - lastSyncTime <= 1900) {
            return;
        }
        List<HodaViolationUserInfo> dbBlackList = HodaDatabase.loadViolationUsers();
        // Entries are only added here and never cleared, so ids that leave the store stay blocked
        // in memory until removeBlockedUid removes them.
        if (!AppUtils.isEmpty(dbBlackList)) {
            for (HodaViolationUserInfo dbBlack : dbBlackList) {
                String dbBlackStr = String.valueOf(dbBlack.getUid());
                blockedUids.put(dbBlackStr, dbBlackStr);
            }
        }
        // The time is recorded even when the store returned nothing, so an empty store is not read
        // again within the window.
        lastSyncTime = currentTime;
    }

    public static synchronized void removeBlockedUid(String uid) {
        blockedUids.remove(uid);
    }

    /**
     * The sheet is shown right after its callback is set, which satisfies the precondition of the
     * click handlers.
     */
    public static void showBlockDialog(Context context, Long userId, boolean isFriend, BlockDialogListener listener) {
        BlockUserDialog blockDialog = new BlockUserDialog(context, userId, isFriend);
        blockDialog.setListener(new BlockActionCallback() {
            @Override
            public void onPositive() {
                if (listener != null) {
                    listener.onCancel();
                }
                blockDialog.dismiss();
            }

            @Override
            public void onNegative() {
                // Blocking from this path goes through BlockConfirmDialog, whose success callback
                // reports onConfirm to the caller.
                BlockConfirmDialog blockConfirmDialog = new BlockConfirmDialog(context, userId, () -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                });
                blockConfirmDialog.show();
                // The sheet is closed right after the confirm dialog opens, which also clears this
                // sheet's listener.
                blockDialog.dismiss();
            }

            @Override
            public void onBlocked() {
                if (listener != null) {
                    listener.onConfirm();
                }
                blockDialog.dismiss();
            }
        });
        blockDialog.show();
    }

    public static void showUnblockConfirm(Context context, Long userId, MessageDialog.Action action) {
        // Nothing is shown for a user who is not blocked, and action then never runs.
        if (isBlocked(userId)) {
            MessageDialog.showTextWithNegative(context, buildShortWarningText(context), () -> action.onAction());
        }
    }

    public static List<HodaUserShowBean> filterBlockedUsers(List<HodaUserShowBean> users) {
        // The reload may be skipped by the throttle, so the set can be up to 1.9 s behind the
        // store.
        syncBlacklist();
        // When nothing is blocked or the input is empty, the same list instance is returned;
        // otherwise a new list is built and the input is not changed.
        if (!blockedUids.isEmpty() && !AppUtils.isEmpty(users)) {
            List<HodaUserShowBean> result = new ArrayList<>();
            for (int i = 0; i < users.size(); i++) {
                HodaUserShowBean user = users.get(i);
                if (!isBlocked(user.getUid())) {
                    result.add(user);
                }
            }
            return result;
        }
        return users;
    }

    public static boolean isBlocked(Long userId) {
        // Lookups hit only if createUserKey produces the same string that syncBlacklist stores,
        // which is String.valueOf of the uid.
        return blockedUids.containsKey(HodaDatabase.createUserKey(userId));
    }

    public static synchronized void addBlockedUid(String uid) {
        blockedUids.put(uid, uid);
    }

    public static String buildWarningText(Context context) {
        return context.getString(R.string.ly)
                + "\n"
                + context.getString(R.string.f2)
                + "\n"
                + context.getString(R.string.f3);
    }

    public static String buildShortWarningText(Context context) {
        return context.getString(R.string.f1)
                + "\n"
                + context.getString(R.string.f3);
    }

    public void setListener(BlockActionCallback listener) {
        this.listener = listener;
    }

    /**
     * Sends the block request directly, without the choice list of BlockConfirmDialog;
     * already-blocked users get a toast and the sheet closes.
     */
    public final void blockUser() {
        if (isBlocked(userId)) {
            AppUtils.showToast(getContext().getString(R.string.ls));
            dismiss();
        } else {
            UserShowApi api = HodaRetrofitUtil.getInstance().create(UserShowApi.class);
            this.subscribe(api.updateBlackList(userId, 0), new DisposableObserver<HodaBaseBean<Boolean>>() {

                @Override
                public void onNext(HodaBaseBean<Boolean> task) {
                    if (isShowing() && getContext() != null) {
                        if (task.isSuccess()) {
                            // Here the store is written before the event is posted, and the sheet
                            // stays open beneath the result dialog.
                            HodaDatabase.addViolationUser(userId);
                            LiveEventBus.get("ds_black_list_success").post(userId);
                            // Confirming the result dialog calls onBlocked, which reports
                            // onConfirm to the caller and closes the sheet.
                            ResultDialog dialog = new ResultDialog(getContext(), () -> {
                                if (listener != null) {
                                    listener.onBlocked();
                                }
                            });
                            dialog.show();
                        } else {
                            // A response that is not a success shows an error message whose button
                            // closes the sheet.
                            MessageDialog.showWithPositive(getContext(), R.string.h8, () -> {
                                dismiss();
                            });
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // Runs after the retries in subscribe are used up; errors arriving after
                    // dismissal are already cancelled.
                    if (isShowing() && getContext() != null) {
                        MessageDialog.showWithPositive(getContext(), R.string.h8, () -> {
                            dismiss();
                        });
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (disposables != null) {
            // Cancels requests still in flight, so their results no longer reach the listener.
            disposables.clear();
        }
        // With the listener cleared, any later button callback would find it null.
        listener = null;
    }

    public <T> void subscribe(Observable<T> source, DisposableObserver<T> observer) {
        // The same pipeline as BlockConfirmDialog.subscribe: io scheduler, main-thread delivery
        // and up to two retries.
        source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(2L).subscribeWith(observer);
        // The observer is cast to Disposable to be kept in disposables, so callers must pass an
        // observer of that type.
        disposables.add((Disposable) observer);
    }

    /**
     * Caller-side events: onCancel when the friend button closes the sheet, and onConfirm after a
     * block succeeds by either path.
     */
    public interface BlockDialogListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Internal button events of the sheet, which showBlockDialog translates into
     * BlockDialogListener calls.
     */
    public interface BlockActionCallback {
        void onPositive();

        void onNegative();

        void onBlocked();
    }
}
