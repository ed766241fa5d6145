/*
 * Holds the user's messages as five parallel lists, where one index is one message, and clear
 * empties every list together so the lists stay aligned when refilled.
 */
package app.ir.alaks.iran.data.model;

import java.util.ArrayList;

/**
 * The user's messages, filled by WebServiceHelper.parserMessages. states is "new" or "read".
 */
public class DataMessage {
    public ArrayList<String> ides = new ArrayList<>();
    public ArrayList<String> subjects = new ArrayList<>();
    public ArrayList<String> contentss = new ArrayList<>();
    public ArrayList<String> dates = new ArrayList<>();
    public ArrayList<String> states = new ArrayList<>();

    public void clear() {
        ides.clear();
        subjects.clear();
        contentss.clear();
        dates.clear();
        states.clear();
    }
}
