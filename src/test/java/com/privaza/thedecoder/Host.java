package com.privaza.thedecoder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of running the app under Robolectric, and reading what its screens show.
 */
final class Host {

    private Host() {
    }

    /**
     * Makes the databases folder that DatabaseHelper copies into, as installing the app does on a
     * phone. With fresh set, an earlier run's copy is removed, as after a new install.
     */
    static void install(boolean fresh) {
        File folder = new File(DatabaseHelper.DATABASE_PATH);
        folder.mkdirs();
        if (fresh) {
            new File(folder, "code.mp4").delete();
        }
    }

    /**
     * The launcher intent as a phone's home screen sends it, resolved through the manifest.
     */
    static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        return launch.setComponent(app.getPackageManager().resolveActivity(launch, 0)
                .getComponentInfo().getComponentName());
    }

    /**
     * The activity class that the intent resolves to through the manifest.
     */
    static String resolve(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /**
     * Waits up to five real seconds for an activity start, since the splash starts the main screen
     * from its own thread.
     */
    static Intent nextStartedActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * The cursors that the action leaves open, as StrictMode reports them once they are collected.
     */
    static List<String> cursorsLeakedBy(Runnable action) {
        List<String> leaks = new ArrayList<>();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .penaltyListener(Runnable::run, violation -> leaks.add(violation.getMessage())).build());
        action.run();
        for (int i = 0; i < 3; i++) {
            System.gc();
            System.runFinalization();
        }
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        return leaks;
    }

    /**
     * Binds every row of the list and gives each row's texts joined by " | ".
     */
    static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(text(holder.itemView));
        }
        return rows;
    }

    /**
     * The code, the first text, of each row.
     */
    static List<String> codes(RecyclerView list) {
        List<String> codes = new ArrayList<>();
        for (String row : rows(list)) {
            codes.add(row.split(" \\| ")[0]);
        }
        return codes;
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> texts = new ArrayList<>();
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(text(group.getChildAt(i)));
        }
        return String.join(" | ", texts);
    }
}
