/*
 * Holds ISO certificates as three parallel lists of ids, titles and image addresses, where one
 * index is one certificate.
 */
package app.ir.alaks.iran.data.model;

import java.util.ArrayList;

/**
 * ISO certificates, filled by WebServiceHelper.parserIsos.
 */
public class DataIso {
    public ArrayList<String> ides = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<String> images = new ArrayList<>();

    public void clear() {
        ides.clear();
        titles.clear();
        images.clear();
    }
}
