/*
 * Fragment base that inflates a subclass layout, lets the subclass bind views, and defers loadData
 * until the view exists and the fragment is marked visible. Three flags track that state.
 * onViewCreated and setUserVisibleHint both call tryLoadData. onDestroyView resets the flags and
 * clears pending Rx subscriptions, so a recreated view loads again. Subclasses start requests
 * through subscribe so that those requests end with the view.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseFragment extends Fragment {

    public CompositeDisposable disposables = new CompositeDisposable();

    public ViewModelProvider viewModelProvider = null;

    public boolean dataLoaded;
    public boolean userVisible;
    /**
     * Volatile, unlike the other two flags.
     */
    public volatile boolean viewCreated;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void loadData();

    /**
     * The observer must also be a Disposable, or the cast below throws ClassCastException after the request
     * has been started.
     */
    public <T> void subscribe(Observable<T> emitter, DisposableObserver<T> observer) {
        // Work is subscribed on the io scheduler and results arrive on the main thread. On error
        // it resubscribes up to twice before onError is called.
        emitter.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(2L).subscribeWith(observer);
        disposables.add((Disposable) observer);
    }

    public <T extends ViewModel> T getViewModel(Class<T> clazz) {
        if (viewModelProvider == null) {
            // Built once per fragment on first use. getActivity() must be non-null here, so the
            // fragment has to be attached.
            ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication());
            viewModelProvider = new ViewModelProvider(this, factory);
        }
        return viewModelProvider.get(clazz);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // initView runs on the fresh view before it is returned, so the views are bound before
        // onViewCreated can trigger loadData.
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // loadData only ever runs after this has been called with true. In a pager where
        // visibility arrives before the view exists, the later onViewCreated call performs the
        // load.
        userVisible = isVisibleToUser;
        if(isVisibleToUser){
            tryLoadData();
        }
    }

    // Loads data once, after the view exists and the fragment is visible to the user
    public void tryLoadData(){
        if(userVisible && viewCreated && !dataLoaded ){
            loadData();
            dataLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting all three flags means the next onViewCreated plus a visible hint loads again.
        // clear() keeps the composite usable for new subscriptions.
        dataLoaded = false;
        viewCreated = false;
        userVisible = false;
        if (disposables != null) {
            disposables.clear();
        }
    }

}
