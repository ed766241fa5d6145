package app.ir.alaks.iran.inteface;

import app.ir.alaks.iran.data.model.DataMenu;

import java.util.ArrayList;

/**
 * Host callbacks for adding a menu at a level and index, and for returning to a level.
 */
public interface BackMain {
    public void addMenu(DataMenu parentMenus, ArrayList<String> menus, int level, int index);

    public void backCategory(int level);

}
