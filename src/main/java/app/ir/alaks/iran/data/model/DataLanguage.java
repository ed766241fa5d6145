package app.ir.alaks.iran.data.model;

import java.util.ArrayList;

/**
 * Languages by alias and English name, filled by WebServiceHelper.parserLanguage.
 */
public class DataLanguage {
    public ArrayList<String> aliases = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();

    public void clear() {
        aliases.clear();
        titles.clear();
    }
}
