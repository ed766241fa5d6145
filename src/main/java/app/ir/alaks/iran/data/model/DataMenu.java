package app.ir.alaks.iran.data.model;

import java.util.ArrayList;

/**
 * Drawer rows. statues is the row kind (0 normal, 2 changed entry, 3 spacer); icons holds
 * drawable ids (null for spacers) and images holds icon addresses.
 */
public class DataMenu {
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<String> images = new ArrayList<>();
    public ArrayList<Integer> icons = new ArrayList<>();
    public ArrayList<Integer> statues = new ArrayList<>();

    public void clear() {
        titles.clear();
        images.clear();
        icons.clear();
        statues.clear();
    }
}
