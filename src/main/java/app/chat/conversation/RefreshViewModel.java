/*
 * Both posters and the observer in ConversationListFragment use this one instance; only the
 * emission matters, not the Boolean value.
 */
package app.chat.conversation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 会话列表的刷新信号：消息相关事件统一通过它触发会话列表重新加载。
 */
public class RefreshViewModel extends ViewModel {
    public final MutableLiveData<Boolean> refreshSignal = new MutableLiveData<>();

    public MutableLiveData<Boolean> getRefreshSignal() {
        return refreshSignal;
    }
}
