/*
 * Robolectric tests of the signed-in user's own account screens against the test server:
 * do-not-disturb, logout, profile edits, avatar and album uploads, and avatar frames. Before each
 * test, signedIn clears the stored token, logs user 10001 in, and keeps the main activity and its
 * me view in fields. Each change is made through the UI. It is then checked on the server through
 * blocking Retrofit reads (serverDndMode, serverUser) and in the app's profile fragment or
 * AccountManager. Screens helpers locate dialogs, list rows and started screens.
 */
package com.pro.chat.hoda;

import static com.pro.chat.hoda.Screens.me;
import static com.pro.chat.hoda.Screens.pickImage;
import static com.pro.chat.hoda.Screens.row;
import static com.pro.chat.hoda.Screens.save;
import static com.pro.chat.hoda.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.chat.hoda.activity.HodaMainActivity;
import com.pro.chat.hoda.activity.HodaSplashActivity;
import com.pro.chat.hoda.activity.account.HodaPersonalityDressedActivity;
import com.pro.chat.hoda.activity.account.HodaPhotoAlbumAct;
import com.pro.chat.hoda.activity.userinfo.HodaInterestAct;
import com.pro.chat.hoda.activity.userinfo.HodaIntroductionAct;
import com.pro.chat.hoda.activity.userinfo.HodaNicknameAct;
import com.pro.chat.hoda.activity.userinfo.HodaUserInfoAct;
import com.pro.chat.hoda.bean.user.HodaUserInfo;
import com.pro.chat.hoda.service.HodaHeartService;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.garnotia.api.CommonApi;
import app.garnotia.api.UserInfoApi;
import app.garnotia.api.UserShowApi;
import app.garnotia.util.AccountManager;
import app.home.UserProfileFragment;
import app.recharge.dialog.LoadingDialog;
import app.recharge.dialog.MessageDialog;
import app.store.HodaPrefs;

@RunWith(RobolectricTestRunner.class)
public class OwnAccountTest extends ServerTestBase {

    /**
     * Set afresh by signedIn before each test.
     */
    private HodaMainActivity main;
    private View me;

    @Before
    public void signedIn() {
        // Clearing the stored token makes logIn sign in from scratch.
        HodaPrefs.clearAuthToken();
        main = LaunchTest.logIn("10001", "hoda1001");
        me = me(main);
    }

    /**
     * Casts the main activity's profileFragment so tests can reach its views and view model.
     */
    private UserProfileFragment profile() {
        return (UserProfileFragment) main.profileFragment;
    }

    /**
     * Fetches basic data with language "en" and returns the do-not-disturb mode the server now
     * holds. blockingFirst waits on the calling thread for the first emission.
     */
    private static String serverDndMode() {
        return HodaRetrofitUtil.getInstance().create(CommonApi.class).getBasicData("en").blockingFirst()
                .getData().getBasicData().getDontDisturbMode();
    }

    /**
     * Returns the server's copy of the signed-in user's basic info, fetched synchronously.
     */
    private static HodaUserInfo serverUser() {
        return HodaRetrofitUtil.getInstance().create(UserInfoApi.class).loadBasicInfo().blockingFirst().getData();
    }

    @Test
    public void doNotDisturbIsSavedAndTurningItOffRestartsTheHeartbeat() {
        Switch dnd = me.findViewById(R.id.gs);
        // A switch that starts checked is clicked off first, so the following click always moves
        // it from off to on.
        if (dnd.isChecked()) me.findViewById(R.id.ie).performClick();
        me.findViewById(R.id.ie).performClick();
        ((MessageDialog) shown(d -> d instanceof MessageDialog)).btnNegative.performClick();
        assertTrue(dnd.isChecked());
        waitFor("opened saved", () -> "opened".equals(serverDndMode()));

        // Started services are cleared so the next started service read below is the one caused by
        // turning the mode off.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        me.findViewById(R.id.ie).performClick();
        waitFor("closed saved", () -> "closed".equals(serverDndMode()));
        // the app's own answer too, or its loading dialog would close in the next test
        waitFor("the saves' dialogs closed", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
        // Turning the mode off starts HodaHeartService.
        assertEquals(HodaHeartService.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void logoutAsksThenReturnsToTheLoginView() {
        // Logout asks for confirmation in a MessageDialog, and the view h3 in it confirms. The
        // splash screen then opens on its login view and the stored token is gone.
        me.findViewById(R.id.ra).performClick();
        shown(d -> d instanceof MessageDialog).findViewById(R.id.h3).performClick();
        HodaSplashActivity splash = nextActivity(HodaSplashActivity.class);
        waitFor("the login view", () -> splash.findViewById(R.id.s2).getVisibility() == View.VISIBLE);
        assertNull(HodaPrefs.getAuthToken());
    }

    @Test
    public void nicknameIntroAndInterestsEditsShowOnTheProfile() {
        me.findViewById(R.id.rg).performClick();
        HodaUserInfoAct info = nextActivity(HodaUserInfoAct.class);
        // The info screen loads its extra info asynchronously, so edits start only once loaded is
        // set.
        waitFor("the extra info", () -> info.loaded);

        // The suffix is the nanosecond clock mod 100000. For example, a clock of 1234567890 gives
        // a suffix of 67890.
        String nick = "Tom" + (System.nanoTime() % 100000);
        info.findViewById(R.id.a41).performClick();
        HodaNicknameAct nickAct = nextActivity(HodaNicknameAct.class);
        ((EditText) nickAct.findViewById(R.id.l4)).setText(nick);
        save(nickAct);
        waitFor("the nickname", () -> nick.equals(((TextView) info.findViewById(R.id.a4d)).getText().toString()));
        // The new nickname must also reach the main screen's profile fragment.
        assertEquals(nick, profile().nickNameView.getText().toString());

        // Because the intro embeds the new nickname, it changes from run to run as well.
        String intro = "Likes rivers " + nick;
        info.findViewById(R.id.a40).performClick();
        HodaIntroductionAct introAct = nextActivity(HodaIntroductionAct.class);
        ((EditText) introAct.findViewById(R.id.l4)).setText(intro);
        save(introAct);
        waitFor("the intro", () -> intro.equals(((TextView) info.findViewById(R.id.a3v)).getText().toString()));

        info.findViewById(R.id.a3z).performClick();
        HodaInterestAct interestAct = nextActivity(HodaInterestAct.class);
        // all holds the interest names from resources. pick is the only index left selected: 1 if
        // the first interest is already a topic, otherwise 0, so the saved set always differs from
        // the current one.
        String[] all = interestAct.getResources().getStringArray(R.array.e);
        int pick = info.topics.contains(all[0]) ? 1 : 0;
        RecyclerView list = interestAct.findViewById(R.id.x5);
        for (int i = 0; i < all.length; i++) {
            boolean checked = info.topics.contains(all[i]);
            // A row is clicked when its current state differs from whether it is the picked row.
            // For example, topics {all[0], all[3]} give pick 1, so rows 0, 1 and 3 are clicked and
            // only all[1] stays selected.
            if (checked != (i == pick)) row(list, i).findViewById(R.id.a2s).performClick();
        }
        save(interestAct);
        // With a single interest selected, the interests text shows exactly that name.
        waitFor("the interest", () -> all[pick].equals(((TextView) info.findViewById(R.id.a3w)).getText().toString()));

        info.findViewById(R.id.a3x).performClick();
        DatePickerDialog picker = (DatePickerDialog) shown(d -> d instanceof DatePickerDialog);
        // Calendar.MAY is month index 4. The screen must show 9 May 1999 as 09/05/1999, day first,
        // with two-digit day and month.
        picker.updateDate(1999, Calendar.MAY, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the birthday", () -> "09/05/1999".equals(info.birthdayView.getText().toString()));

        // Besides the screen, the server must hold the new nickname.
        assertEquals(nick, serverUser().getNickName());
    }

    @Test
    public void aPickedAvatarIsUploadedAndShownOnTheProfile() throws Exception {
        // Storage permissions are granted so that picking an image from storage can proceed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        me.findViewById(R.id.rg).performClick();
        HodaUserInfoAct info = nextActivity(HodaUserInfoAct.class);
        info.findViewById(R.id.a42).performClick();
        // The picker sheet is the shown dialog that contains the view a4w, and that view is
        // clicked once the sheet is up.
        waitFor("the picker sheet", () -> shown(d -> d.findViewById(R.id.a4w) != null) != null);
        shown(d -> d.findViewById(R.id.a4w) != null).findViewById(R.id.a4w).performClick();
        pickImage(info);
        // The stored avatar is a server URL under /files/upload-10001-, with the signed-in uid
        // 10001 in the prefix.
        waitFor("the new avatar", () -> serverUser().getAvatar().startsWith(server.baseUrl() + "/files/upload-10001-"));
        String avatar = serverUser().getAvatar();
        // The same URL must reach both the profile's view model and the user that AccountManager
        // caches.
        waitFor("the profile's avatar", () -> avatar.equals(profile().viewModel.getAvatar().getValue()));
        assertEquals(avatar, AccountManager.getInstance().getUserInfo().getAvatar());
    }

    @Test
    public void anAlbumImageIsUploadedAndDeleted() throws Exception {
        me.findViewById(R.id.gm).performClick();
        HodaPhotoAlbumAct album = nextActivity(HodaPhotoAlbumAct.class);
        RecyclerView grid = album.findViewById(R.id.y3);
        // A server album page fetched with 0L and 20 gives the count that the screen must show
        // before the upload.
        int before = HodaRetrofitUtil.getInstance().create(UserShowApi.class).loadAlbumPage(0L, 20).blockingFirst()
                .getData().getMedia().size();
        waitFor("the album", () -> album.mediaList.size() == before);
        // Clicking grid row 0 starts the upload. The uploaded image then becomes mediaList's first
        // item.
        row(grid, 0).performClick();
        pickImage(album);
        waitFor("the uploaded image", () -> album.mediaList.size() == before + 1);
        String url = album.mediaList.get(0).getResUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/files/upload-10001-"));

        // The uploaded item sits at grid row 1, and clicking the view gr in that row deletes it.
        row(grid, 1).findViewById(R.id.gr).performClick();
        waitFor("the deletion", () -> album.mediaList.size() == before);
        assertTrue(album.mediaList.stream().noneMatch(m -> url.equals(m.getResUrl())));
    }

    @Test
    public void aReachedFrameIsChosenAndShownOnTheProfile() {
        // frames 02 and 03 are reached once $58 is paid
        PaymentTest.paid("105");
        // Picks a frame other than the current one: 02, or 03 when 02 is already worn.
        String frame = "avatar_frame_02".equals(AccountManager.getInstance().getUserInfo().getAvatarFrameId())
                ? "avatar_frame_03" : "avatar_frame_02";
        me.findViewById(R.id.gt).performClick();
        HodaPersonalityDressedActivity dressed = nextActivity(HodaPersonalityDressedActivity.class);
        // The wait ends once the screen has all 8 frame items.
        waitFor("the frames", () -> dressed.items.size() == 8);
        // The row index is the frame id's last digit. For example, avatar_frame_03 gives '3' - '0'
        // = 3, so row 3 is clicked.
        row(dressed.findViewById(R.id.x4), frame.charAt(frame.length() - 1) - '0').performClick();
        // The choice is checked in three places: on the server, in the profile's view model, and
        // in AccountManager's cached user.
        waitFor("the chosen frame", () -> frame.equals(serverUser().getAvatarFrameId()));
        waitFor("the profile's frame", () -> frame.equals(profile().viewModel.getAvatarFrame().getValue()));
        assertEquals(frame, AccountManager.getInstance().getUserInfo().getAvatarFrameId());
    }
}
