/*
 * Shows a list of choices loaded from a string-array resource and, when confirmed, asks the server
 * to put the user on the block list. setupViews wires the list to ChoiceAdapter, whose selection
 * changes redraw the whole list. submitBlock first checks the in-memory blocked set through
 * BlockUserDialog.isBlocked and only then sends the request through subscribe, which runs it on
 * the io scheduler and delivers results on the main thread. dismiss cancels pending requests and
 * drops the callback, so the callback only runs if the warning shown after success is acted on
 * before dismissal.
 */
package app.ui.block;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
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

import me.drakeet.multitype.MultiTypeAdapter;

import java.util.Arrays;
import java.util.List;

public class BlockConfirmDialog extends Dialog {

    /**
     * Retrofit service created in the constructor; its updateBlackList call is the only request
     * this dialog makes.
     */
    public UserShowApi api;

    public Long userId;
    /**
     * Holds every observer passed to subscribe, so dismiss can cancel requests still in flight.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Run after a successful block, once the user acts on the warning; set to null by dismiss.
     */
    public SuccessCallback callback;

    public BlockConfirmDialog(Context context, Long uid, SuccessCallback callback) {
        super(context, R.style.gs);
        this.userId = uid;
        this.callback = callback;
        // Created before setupViews, so the service exists before any button can be clicked.
        api = HodaRetrofitUtil.getInstance().create(UserShowApi.class);
        setupViews();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        submitBlock();
    }

    /**
     * retry(2) resubscribes up to two more times on error, so a failing request is tried three
     * times in all before onError runs.
     */
    public <T> void subscribe(Observable<T> flowable, DisposableObserver<T> observer) {
        flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(2L).subscribeWith(observer);
        // The cast always succeeds because the parameter type is DisposableObserver.
        disposables.add((Disposable) observer);
    }

    public final void setupViews() {
        this.setContentView(R.layout.f4);
        // The order of this resource array decides the order of the rows.
        List<String> choices = Arrays.asList(this.getContext().getResources().getStringArray(R.array.h));
        RecyclerView recyclerView = this.findViewById(R.id.x6);
        MultiTypeAdapter adapter = new MultiTypeAdapter(choices);
        // On each selection the listener rebinds every row, so the old row loses its highlight and
        // the new one gains it.
        ChoiceAdapter choiceAdapter = new ChoiceAdapter(() -> adapter.notifyDataSetChanged());
        adapter.register(String.class, choiceAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        this.findViewById(R.id.p5).setOnClickListener(this::onCancelClick);
        this.findViewById(R.id.hc).setOnClickListener(this::onConfirmClick);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (disposables != null) {
            // clear disposes the pending observers, so their onNext or onError no longer run after
            // the dialog closes, while the container stays usable.
            disposables.clear();
        }
        // Dropping the callback means a warning action that arrives after dismissal finds it null
        // and skips it.
        callback = null;
    }

    public final void submitBlock() {
        // A user already in the local blocked set gets a toast and no network call.
        if (BlockUserDialog.isBlocked(userId)) {
            AppUtils.showToast(this.getContext().getString(R.string.ls));
            dismiss();
        } else {
            subscribe(api.updateBlackList(userId, 0), new DisposableObserver<HodaBaseBean<Boolean>>() {

                @Override
                public void onNext(HodaBaseBean<Boolean> task) {
                    // Results are acted on only while this dialog is still on screen.
                    if (isShowing() && getContext() != null) {
                        if (task.isSuccess()) {

                            // Posts the blocked id under this event key before the warning is
                            // shown.
                            LiveEventBus.get("ds_black_list_success").post(userId);
                            // The warning's action runs the callback first and then closes this
                            // dialog; the null check covers a callback already cleared by dismiss.
                            MessageDialog.showTextWithNegative(getContext(),
                                    BlockUserDialog.buildWarningText(getContext()), () -> {
                                        if (callback != null) {
                                            callback.success();
                                        }
                                        dismiss();
                                    });
                            // The in-memory blocked set is not updated here; it picks up stored
                            // users only when BlockUserDialog.syncBlacklist reloads from the
                            // store.
                            HodaDatabase.addViolationUser(userId);
                        } else {
                            // A response that is not a success shows an error message whose button
                            // closes this dialog.
                            MessageDialog.showWithPositive(getContext(), R.string.h8, () -> {
                                dismiss();
                            });
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // Reached only after the retries in subscribe are used up.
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

    public interface SuccessCallback {
        void success();
    }
}
