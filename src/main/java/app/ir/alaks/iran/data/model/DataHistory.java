package app.ir.alaks.iran.data.model;

import java.util.ArrayList;

/**
 * The user's orders, filled by WebServiceHelper.parserHistory. states holds the shown state text
 * and statuses alternates 0 and 1 for the row layout.
 */
public class DataHistory {
    public ArrayList<String> ides = new ArrayList<>();
    public ArrayList<String> dates = new ArrayList<>();
    public ArrayList<String> states = new ArrayList<>();
    public ArrayList<Integer> statuses = new ArrayList<>();

    public void clear() {
        ides.clear();
        dates.clear();
        states.clear();
        statuses.clear();
    }
}
