package app.ir.alaks.iran;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import org.robolectric.Robolectric;

import app.ir.alaks.iran.util.DataSaver;

/** Test helper: MainActivity as a logged-in user has it, once its home page has loaded, and its tabs. */
public final class MainScreen {

    private MainScreen() {
    }

    /** Starts the stand-in with fresh data and opens MainActivity with user 1 saved, as login saves it. */
    public static MainActivity open() {
        Backend.start();
        DataSaver.getInstance().putString("user_id", "1");
        DataSaver.getInstance().putString("name", "علی");
        DataSaver.getInstance().putString("family", "احمدی");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor(() -> G.language.getId() != null);
        return main;
    }

    /** Taps the tab and gives the view of its page's fragment. */
    public static View tab(MainActivity main, int index, Class<? extends Fragment> page) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(index).select();
        Backend.waitFor(() -> find(main, page) != null && find(main, page).getView() != null);
        return find(main, page).getView();
    }

    private static Fragment find(MainActivity main, Class<? extends Fragment> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (page.isInstance(f))
                return f;
        return null;
    }
}
