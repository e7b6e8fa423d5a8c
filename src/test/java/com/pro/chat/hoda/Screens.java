package com.pro.chat.hoda;

import static com.pro.chat.hoda.ServerTestBase.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.pro.chat.hoda.activity.HodaMainActivity;
import com.pro.chat.hoda.view.HodaTitleBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import me.drakeet.multitype.MultiTypeAdapter;

/** What the payment and own-account tests do on the screens, as a user would. */
final class Screens {

    /** The main shell's "me" tab. */
    static View me(HodaMainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.g8)).setSelectedItemId(R.id.b9);
        waitFor("me", () -> main.profileFragment != null && main.profileFragment.getView() != null);
        // The tab asks for the user on start and then replaces the cached user: wait for that, so
        // screens opened next hold the user that stays.
        waitFor("the user refresh", () -> Boolean.TRUE.equals(main.profileFragment.viewModel.getUserInfoUpdated().getValue()));
        return main.profileFragment.getView();
    }

    static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of the first item that matches, once the list holds one. */
    static View row(RecyclerView list, Predicate<Object> item) {
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        waitFor("the item", () -> items.stream().anyMatch(item));
        return row(list, items.indexOf(items.stream().filter(item).findFirst().get()));
    }

    /** The last shown dialog that matches and still shows, or null. */
    static Dialog shown(Predicate<Dialog> which) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && which.test(dialogs.get(i))) return dialogs.get(i);
        }
        return null;
    }

    /** Waits for the app to start an activity whose intent matches. */
    static Intent started(Predicate<Intent> which) {
        Intent[] found = new Intent[1];
        waitFor("an activity to start", () -> {
            Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && which.test(intent)) found[0] = intent;
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the title bar's save text and waits for the screen to close. */
    static void save(Activity screen) {
        ((HodaTitleBar) screen.findViewById(R.id.a1a)).getTitle_bar_right_text().performClick();
        waitFor(screen.getClass().getSimpleName() + " to close", screen::isFinishing);
    }

    /** Picks a fresh PNG in the EasyPhotos stand-in that the screen opened, and hands the screen the result. */
    static void pickImage(Activity screen) throws Exception {
        File png = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EasyPhotosActivity.files.clear();
        EasyPhotosActivity.files.add(png);
        Intent request = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        EasyPhotosActivity picker = Robolectric.buildActivity(EasyPhotosActivity.class, request).setup().get();
        Shadows.shadowOf(screen).receiveResult(request, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        EasyPhotosActivity.files.clear();
    }
}
