package app.ir.alaks.iran.inteface;

import app.ir.alaks.iran.data.model.DataMenu;

import java.util.ArrayList;

/**
 * Host callbacks for handing over the loaded menu data with the message count and the app version,
 * and for switching to a page.
 */
public interface BackMain {
    public void addMenu(DataMenu data, ArrayList<String> titles, int count, int version);

    public void backCategory(int page);

}
