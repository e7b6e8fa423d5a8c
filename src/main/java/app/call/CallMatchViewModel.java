/*
 * Requests a match with several call partners and reports the outcome through LiveData.
 * requestMatch sends one API call on RxJava's io scheduler and observes it on the main thread. It
 * posts either the result to matchResult or TRUE to noMatch, and the observer disposes itself when
 * the stream ends.
 */
package app.call;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.garnotia.api.CallApi;
import app.garnotia.util.AppUtils;

import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.call.HodaCallMatchResult;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class CallMatchViewModel extends ViewModel {
    public final CallApi api;
    public final MutableLiveData<Integer> count;
    public final MutableLiveData<HodaCallMatchResult> matchInfo;
    public final MutableLiveData<HodaCallMatchResult> matchResult;
    public final MutableLiveData<Boolean> noMatch;

    public CallMatchViewModel() {
        // The API is created once per view model, when it is constructed.
        this.api = HodaRetrofitUtil.getInstance().create(CallApi.class);
        this.noMatch = new MutableLiveData<>();
        this.count = new MutableLiveData<>();
        this.matchInfo = new MutableLiveData<>();
        this.matchResult = new MutableLiveData<>();
    }

    public MutableLiveData<Boolean> getNoMatch() {
        return this.noMatch;
    }

    public MutableLiveData<HodaCallMatchResult> getMatchInfo() {
        return this.matchInfo;
    }

    public MutableLiveData<HodaCallMatchResult> getMatchResult() {
        return this.matchResult;
    }

    public MutableLiveData<Integer> getCount() {
        return this.count;
    }

    public void requestMatch() {
        // retry(1) resubscribes once after an error, so noMatch is posted for a failed request
        // only after a second failure.
        Observable<HodaBaseBean<HodaCallMatchResult>> source = this.api.spinMultiAnchors(3, Boolean.FALSE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(1L);
        source.subscribe(new DisposableObserver<HodaBaseBean<HodaCallMatchResult>>() {
            @Override
            public void onNext(HodaBaseBean<HodaCallMatchResult> t) {
                // A match needs a success flag, a non-null payload and a non-empty anchor list;
                // any other response, including a successful one with no anchors, posts TRUE to
                // noMatch instead.
                if (t.isSuccess() && t.getData() != null && !AppUtils.isEmpty(t.getData().getMultiAnchors())) {
                    CallMatchViewModel.this.matchResult.postValue(t.getData());
                } else {
                    CallMatchViewModel.this.noMatch.postValue(true);
                }
            }

            @Override
            public void onError(Throwable th) {
                // A failed request also counts as no match, so observers of noMatch cover both
                // empty and failed outcomes.
                CallMatchViewModel.this.noMatch.postValue(true);
                dispose();
            }

            @Override
            public void onComplete() {
                dispose();
            }
        });
    }
}
