/*
 * Holds the profile screen's values as LiveData, one field for each value. Each getter returns its
 * own public field, so a caller reaches the same instance either way. No field is given a starting
 * value, so an observer is first called only after the fragment posts a value. After that, an
 * observer that starts later still receives the latest value.
 */
package app.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the profile screen (UserProfileFragment): each value is posted by the fragment and
 * redrawn by its observers.
 */
public final class MineViewModel extends ViewModel {
    public final MutableLiveData<Boolean> userInfoUpdated = new MutableLiveData<>();
    public final MutableLiveData<String> avatar = new MutableLiveData<>();
    public final MutableLiveData<String> avatarFrame = new MutableLiveData<>();
    public final MutableLiveData<String> nickName = new MutableLiveData<>();
    public final MutableLiveData<String> errorMsg = new MutableLiveData<>();
    public final MutableLiveData<Integer> toastRes = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getUserInfoUpdated() {
        return userInfoUpdated;
    }

    public final MutableLiveData<String> getAvatar() {
        return avatar;
    }

    public final MutableLiveData<String> getAvatarFrame() {
        return avatarFrame;
    }

    public final MutableLiveData<String> getNickName() {
        return nickName;
    }

    public final MutableLiveData<String> getErrorMsg() {
        return errorMsg;
    }

    public final MutableLiveData<Integer> getToastRes() {
        return toastRes;
    }
}
