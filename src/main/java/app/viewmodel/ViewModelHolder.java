/*
 * Keeps one NotifyViewModel in a static field so any code can reach its notification LiveData.
 * initNotifyViewModel must run first; until then the getter returns null. Calling init again with
 * another activity replaces the static reference.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pro.chat.hoda.activity.HodaMainActivity;
import com.pro.chat.hoda.bean.call.HodaVideoNotifyInfo;
import com.pro.chat.hoda.bean.common.HodaOfficialMessage;

public class ViewModelHolder {

    public static NotifyViewModel notifyViewModel;

    public static NotifyViewModel getNotifyViewModel() {
        return notifyViewModel;
    }

    public static void initNotifyViewModel(HodaMainActivity activity){
        // ViewModelProvider returns the model already in this activity's store if there is one, so
        // repeated calls for the same activity yield the same instance; otherwise the factory
        // builds it through the no-arg constructor.
        notifyViewModel = new ViewModelProvider(activity,ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(NotifyViewModel.class);
    }

    /**
     * Three LiveData channels, created once per model, for video notifications, official messages
     * and notice text.
     */
    public static class NotifyViewModel extends ViewModel {
        public final MutableLiveData<HodaVideoNotifyInfo> videoNotifyInfo;
        public final MutableLiveData<HodaOfficialMessage> officialMessage;
        public final MutableLiveData<String> notice;

        public NotifyViewModel() {
            this.videoNotifyInfo = new MutableLiveData<>();
            this.officialMessage = new MutableLiveData<>();
            this.notice = new MutableLiveData<>();
        }

        public MutableLiveData<String> getNotice() {
            return this.notice;
        }

        public MutableLiveData<HodaOfficialMessage> getOfficialMessage() {
            return this.officialMessage;
        }

        public MutableLiveData<HodaVideoNotifyInfo> getVideoNotifyInfo() {
            return this.videoNotifyInfo;
        }
    }

}
