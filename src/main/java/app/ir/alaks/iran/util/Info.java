/*
 * Holds the user's profile fields in one shared instance and turns them into request parameter
 * maps for insert and edit actions. Step1Fragment fills name, family, tell and password after a
 * successful check, and clear resets every field to an empty string.
 */
package app.ir.alaks.iran.util;

import java.util.HashMap;

public class Info {
    private static Info mInstance = null;
    public String name = "";
    public String family = "";
    public String email = "";
    public String mobile = "";
    public String tell = "";
    public String password = "";

    private Info() {
    }

    public static Info getInstance() {
        if (mInstance == null) {
            mInstance = new Info();
        }
        return mInstance;
    }
/**
 * The action value and the field values become string parameters, with mobile taken from the
 * argument.
 */
public HashMap<String, String> getParamsToInsert(String mobile) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "inserUser");
        params.put("name", name);
        params.put("family", family);
        params.put("mobile", mobile);
        params.put("tell", tell);
        params.put("email", email);
        params.put("password", password);
        return params;
    }

    /**
     * user_id is read from DataSaver and falls back to "-1" when no id is stored.
     */
    public HashMap<String, String> getParamsToEdit(String mobile) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "editinfo");
        params.put("user_id", DataSaver.getInstance().getString("user_id", "-1"));
        params.put("name", name);
        params.put("family", family);
        params.put("tell", tell);
        params.put("email", email);
        params.put("mobile", this.mobile);
        params.put("password", password);
        return params;
    }

    public void clear() {
        name = "";
        family = "";
        email = "";
        mobile = "";
        tell = "";
        password = "";
    }

}
