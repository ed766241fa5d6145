package app.ir.alaks.iran.data.model;

import java.util.ArrayList;

/**
 * Lines of one order, filled by WebServiceHelper.parserDetail. statuses alternates 1 and 0 and
 * picks the row layout.
 */
public class DataDetail {
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<String> counts = new ArrayList<>();
    public ArrayList<Integer> statuses = new ArrayList<>();

    public void clear() {
        titles.clear();
        counts.clear();
        statuses.clear();
    }
}
