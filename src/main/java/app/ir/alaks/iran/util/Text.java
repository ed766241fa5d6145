/*
 * Keeps a set of named display strings in one mutable object. Each value enters only through its
 * own setter and leaves only through its own getter, and no method reads or writes another field.
 * A setter stores the reference it is given with no check, so null, empty text and repeated calls
 * are all accepted, and the last call wins. Reading before any setter has run gives null from the
 * unchanged getters and a space followed by the word null from the prefixing ones. Because the
 * prefixing getters add one character on every read, feeding a result back into its setter grows
 * the stored text by one space each round: "ab" becomes " ab", then "  ab".
 */
package app.ir.alaks.iran.util;

/**
 * Holds one display string per key, each with a getter and a setter. Every field starts as null
 * and stays null until Gson or its setter fills it. There is no constructor and nothing in this
 * class fills the values. Most getters return the stored text with one space in front, but a few
 * return it unchanged, so callers must know which kind they call before joining or comparing
 * results.
 */
public class Text {
     /**
      * From here to incorect_code, each field except selectprocode is read back by a prefixing
      * getter, so a field that was never set reaches the caller as " null" and never as a null
      * reference.
      */
     private String user_name;
     private String user_name_error;
     private String password;
     private String password_error;
     private String enter;
     private String enter_google;
     private String return_pass;
     private String register;
    /**
     * Read back unchanged by getSelectprocode, unlike the fields around it, so an unset value
     * arrives as null, and a call such as getSelectprocode().length() on it throws
     * NullPointerException.
     */
    private String selectprocode;
     private String check_mobile;
     private String enter_mobile;
     private String correct_mobile;
      private String register_ago;
      private String send_pm;
      private String error_send_pm;
      private String send_code_ago;
      private String send_again;
      private String enter_code;
      private String correct_code;
      private String incorect_code;
      /**
       * From product_like to download_app the getters return the field as stored, so these seven
       * can come back as null and carry no leading space; code that places one of them after
       * another label must add its own separator.
       */
      private String product_like;
      private String product_fixercode;
      private String product_heightcut;
      private String product_specif;
      private String product_color;
      private String app_version;
      private String download_app;

    /**
     * Read back with a leading space by their getters, so an unset value appears as " null";
     * order_reg's getter returns it unchanged.
     */
    private String gallery;
    private String location;
    private String agent;
    private String messege;
    private String order_reg;

    /**
     * Returns the stored reference as is: after setProduct_fixercode("A1") it gives "A1" of length
     * 2, and before any set it gives null, where a prefixing getter would give " null".
     */
    public String getProduct_fixercode() {
        return product_fixercode;
    }

    /**
     * Stores whatever it receives, null included; a later call overwrites this one, and nothing
     * else in the object changes.
     */
    public void setProduct_fixercode(String product_fixercode) {
        this.product_fixercode = product_fixercode;
    }

    /**
     * Joining this plain value before a prefixing one needs no extra space: with "120" stored here
     * and "Size" in product_size, getProduct_heightcut() + getProduct_size() gives "120 Size",
     * while the reverse order gives " Size120".
     */
    public String getProduct_heightcut() {
        return product_heightcut;
    }

    public void setProduct_heightcut(String product_heightcut) {
        this.product_heightcut = product_heightcut;
    }

    /**
     * No space is added here, so getProduct_specif().equals(s) holds right after
     * setProduct_specif(s) for any non-null s, which does not hold for the prefixing getters.
     */
    public String getProduct_specif() {
        return product_specif;
    }

    public void setProduct_specif(String product_specif) {
        this.product_specif = product_specif;
    }

    /**
     * Plain getter: an unset value yields null, so callers that call a method on the result must
     * handle null themselves.
     */
    public String getProduct_color() {
        return product_color;
    }

    public void setProduct_color(String product_color) {
        this.product_color = product_color;
    }

    /**
     * Plain getter like getOrder_reg below it; both return null until their setters run.
     */
    public String getProduct_like() {
        return product_like;
    }

    /**
     * Unlike getOrder_chek, getOrder_send and the other order getters, this returns order_reg with
     * no space, so getOrder_reg() + getOrder_send() with "A" and "B" stored gives "A B", the space
     * coming from the second getter.
     */
    public String getOrder_reg() {
        return order_reg;
    }

    /**
     * Returns app_version as stored text; nothing here parses it, so any comparison of versions is
     * left to the caller, and null comes back when no setter has run.
     */
    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    /**
     * Plain getter: an empty string stored here comes back as "" with isEmpty() true, whereas a
     * prefixing getter turns "" into " ".
     */
    public String getDownload_app() {
        return download_app;
    }

    public void setDownload_app(String download_app) {
        this.download_app = download_app;
    }

    /**
     * Pairs with getOrder_reg higher up; accessors work through the shared field name, so their
     * distance from each other in the class has no effect.
     */
    public void setOrder_reg(String order_reg) {
        this.order_reg = order_reg;
    }

    public void setProduct_like(String product_like) {
        this.product_like = product_like;
    }

    /**
     * Reads product_map, which is declared just below; Java lets a method use a field declared
     * later in the class, so moving the declaration changes nothing. The value comes back
     * unchanged.
     */
    public String getProduct_map() {
        return product_map;
    }

    public void setProduct_map(String product_map) {
        this.product_map = product_map;
    }

    private String product_map;

    /**
     * Builds a new string on each call by putting one space before order_chek: "abc" stored gives
     * " abc" of length 4, while the field itself keeps no space.
     */
    public String getOrder_chek() {
        return " "+order_chek;
    }

    public void setOrder_chek(String order_chek) {
        this.order_chek = order_chek;
    }

    /**
     * Declared after its accessors; position in the class does not affect initialisation, and like
     * every field here it starts as null.
     */
    private String order_chek;

    /**
     * Prefixing getter: setOrder_send_factor(null) and never setting the field look the same to a
     * caller, since both give " null".
     */
    public String getOrder_send_factor() {
        return " "+order_send_factor;
    }

    public void setOrder_send_factor(String order_send_factor) {
        this.order_send_factor = order_send_factor;
    }

    private String order_send_factor;

    /**
     * Comparing this result with the text passed to setOrder_send fails by one character;
     * substring(1) recovers the stored text, but for an unset field that gives the word null, not
     * a null reference.
     */
    public String getOrder_send() {
        return " "+order_send;
    }

    public void setOrder_send(String order_send) {
        this.order_send = order_send;
    }

    private String order_send;

    /**
     * Each call concatenates anew, so two calls return equal strings that are separate objects;
     * compare them with equals, not ==.
     */
    public String getOrder_reject() {
        return " "+order_reject;
    }

    public void setOrder_reject(String order_reject) {
        this.order_reject = order_reject;
    }

    private String order_reject;

    /**
     * A stored value that already starts with a space comes back with two: " x" stored gives "
     * x".
     */
    public String getGet_cataloge() {
        return " "+get_cataloge;
    }

    public void setGet_cataloge(String get_cataloge) {
        this.get_cataloge = get_cataloge;
    }

    private String get_cataloge;

    /**
     * A caller's trim() removes the added space but also any spaces the stored app_title itself
     * begins or ends with.
     */
    public String getApp_title() {
        return " "+app_title;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    private String app_title;





    public String getGallery() {
        return " "+gallery;
    }

    public void setGallery(String gallery) {
        this.gallery = gallery;
    }

    public String getLocation() {
        return " "+location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAgent() {
        return " "+agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getMessege() {
        return " "+messege;
    }

    public void setMessege(String messege) {
        this.messege = messege;
    }

    /**
     * Declared among the accessors; it stays null until setOrder_ordered runs, and
     * getOrder_ordered then shows " null".
     */
    private String order_ordered;

    public String getOrder_ordered() {
        return " "+order_ordered;
    }

    public void setOrder_ordered(String order_ordered) {
        this.order_ordered = order_ordered;
    }

    private String register_again;

    /**
     * The result is never null, so a null check on it passes even when register_again was never
     * set.
     */
    public String getRegister_again() {
        return " "+register_again;
    }

    public void setRegister_again(String register_again) {
        this.register_again = register_again;
    }

    /**
     * Remaining fields, from order_history down to date; every getter for them adds the leading
     * space, so none of them can reach a caller as null.
     */
    private String order_history;
      private String new_pass;
      private String cansle;
      private String notResult;
       private String danger;
      private String product;
     private String waranty;
    private String solid;
   private String try_again;
   private String iso;
    private String education;
    private String home;
    private String desighn;
    private String usefull;
    private String name_company;
    private String activity_company;
    private String fax;
    private String tellphone;
    private String address;
    private String matn_address;
    private String email;
    private String tellphone_number;
    private String fax_number;
    private String address_office;
    private String matn_address_office;
    private String email_oficce;
    private String tellphone_office_number;
    private String fax_office_number;
    private String enter_btn;
    private String reg_new;
    private String forget_pass;
    private String text_forget;
    private String exit;
    private String select_language;
    private String orderd;
    private String sharing;
    private String specific;
    private String product_name;
    private String product_code;
    private String product_size;
    private String product_group;
    private String product_education;
    private String related_product;
    private String search;
    private String search_result;
    private String error_message;
    private String error_captcha;
    private String error_email;
    private String send_message;
    private String errore;
    private String buyer;
    private String numbercall;
    private String moredescribe;
    private String entotosite;
    private String send_order;
    private String contact_form_title;
    private String contact_form_name;
    private String contact_form_subject;
    private String contact_form_message;
    private String contact_form_send;
    private String contact_form_captcha;
    private String share_newsletter;
    private String newsletter;
    private String privercy;
    private String newsletter_priv;
    private String insert_email;
    private String author;
    private String comment;
    private String read_more;
    private String share;
    private String send_comment;
    private String basket_title;
    private String basket_count;
    private String basket_approve;
    private String basket_empty;
    private String basket_ordered;
    private String profile_info;
    private String wellcome;
    private String disable_user;
    private String incorect_login;
    private String notexist_code;
    private String reg_user_ago;
    private String error_regiater;
    private String reg_name;
    private String reg_family;
    private String reg_username;
    private String reg_mobile;
    private String reg_tell;
    private String reg_email;
    private String reg_ekh;
    private String reg_pass;
    private String reg_re_pass;
    private String reg_enter_username;
    private String reg_enter_name;
    private String reg_enter_family;
    private String reg_lenght_pass;
    private String reg_enter_pass;
    private String reg_notcorrect_repass;
    private String user_edit_info;
    private String change_pass;
    private String remine_pay;
    private String save;
    private String pay;
    /**
     * Held as text like the rest; nothing here parses or formats it as a date.
     */
    private String date;

    /**
     * A caller parsing the result as a date must strip the leading space first, and an unset field
     * yields " null", which is not a date.
     */
    public String getDate() {
        return " "+date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Reads edit_success, declared just below; the result is one character longer than the stored
     * text, so 5 stored characters give 6.
     */
    public String getEdit_success() {
        return " "+edit_success;
    }

    public void setEdit_success(String edit_success) {
        this.edit_success = edit_success;
    }

    private String edit_success;

    /**
     * Storing "" gives " ", so isEmpty() on the result is never true and cannot tell an empty
     * value from a set one.
     */
    public String getEnter_btn() {
        return " "+enter_btn;
    }

    public void setEnter_btn(String enter_btn) {
        this.enter_btn = enter_btn;
    }

    public String getReg_new() {
        return " "+reg_new;
    }

    public void setReg_new(String reg_new) {
        this.reg_new = reg_new;
    }

    /**
     * forget_pass and text_forget are separate fields with separate setters; setting one leaves
     * the other at its earlier value or null.
     */
    public String getForget_pass() {
        return " "+forget_pass;
    }

    public void setForget_pass(String forget_pass) {
        this.forget_pass = forget_pass;
    }

    public String getText_forget() {
        return " "+text_forget;
    }

    public void setText_forget(String text_forget) {
        this.text_forget = text_forget;
    }

    public String getExit() {
        return " "+exit;
    }

    public void setExit(String exit) {
        this.exit = exit;
    }

    /**
     * A caller that feeds this result into setSelect_language stores the extra space, and the next
     * read adds another: "ab" becomes " ab", then "  ab".
     */
    public String getSelect_language() {
        return " "+select_language;
    }

    public void setSelect_language(String select_language) {
        this.select_language = select_language;
    }

    public String getOrderd() {
        return " "+orderd;
    }

    public void setOrderd(String orderd) {
        this.orderd = orderd;
    }

    public String getSharing() {
        return " "+sharing;
    }

    public void setSharing(String sharing) {
        this.sharing = sharing;
    }

    public String getSpecific() {
        return " "+specific;
    }

    public void setSpecific(String specific) {
        this.specific = specific;
    }

    /**
     * Product getters from here on add the space, unlike the product_fixercode group above, so a
     * line mixing the two groups needs care with separators.
     */
    public String getProduct_name() {
        return " "+product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    /**
     * After a plain getter the space lands where a separator belongs: getProduct_color() +
     * getProduct_code() with "Blue" and "Code" stored gives "Blue Code", the space supplied by
     * this method.
     */
    public String getProduct_code() {
        return " "+product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getProduct_size() {
        return " "+product_size;
    }

    public void setProduct_size(String product_size) {
        this.product_size = product_size;
    }

    public String getProduct_group() {
        return " "+product_group;
    }

    public void setProduct_group(String product_group) {
        this.product_group = product_group;
    }

    public String getProduct_education() {
        return " "+product_education;
    }

    public void setProduct_education(String product_education) {
        this.product_education = product_education;
    }

    public String getRelated_product() {
        return " "+related_product;
    }

    public void setRelated_product(String related_product) {
        this.related_product = related_product;
    }

    /**
     * Read back with a leading space, so comparing the result with equals against the stored text
     * alone never matches.
     */
    public String getSearch() {
        return " "+search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getSearch_result() {
        return " "+search_result;
    }

    public void setSearch_result(String search_result) {
        this.search_result = search_result;
    }

    /**
     * This and the other error getters return a non-null string even when nothing was set, so an
     * unset message shows as " null" rather than failing.
     */
    public String getError_message() {
        return " "+error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public String getError_captcha() {
        return " "+error_captcha;
    }

    public void setError_captcha(String error_captcha) {
        this.error_captcha = error_captcha;
    }

    public String getError_email() {
        return " "+error_email;
    }

    public void setError_email(String error_email) {
        this.error_email = error_email;
    }

    /**
     * Reading does not change send_message, so repeated calls give equal results until
     * setSend_message runs again.
     */
    public String getSend_message() {
        return " "+send_message;
    }

    public void setSend_message(String send_message) {
        this.send_message = send_message;
    }

    /**
     * errore is a field apart from error_message; setting one does not fill the other.
     */
    public String getErrore() {
        return " "+errore;
    }

    public void setErrore(String errore) {
        this.errore = errore;
    }

    public String getBuyer() {
        return " "+buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public String getNumbercall() {
        return " "+numbercall;
    }

    public void setNumbercall(String numbercall) {
        this.numbercall = numbercall;
    }

    public String getMoredescribe() {
        return " "+moredescribe;
    }

    public void setMoredescribe(String moredescribe) {
        this.moredescribe = moredescribe;
    }

    public String getEntotosite() {
        return " "+entotosite;
    }

    public void setEntotosite(String entotosite) {
        this.entotosite = entotosite;
    }

    public String getSend_order() {
        return " "+send_order;
    }

    public void setSend_order(String send_order) {
        this.send_order = send_order;
    }

    /**
     * Contact form getters from here to getContact_form_captcha each read their own field; setting
     * contact_form_title leaves the other five as they were.
     */
    public String getContact_form_title() {
        return " "+contact_form_title;
    }

    public void setContact_form_title(String contact_form_title) {
        this.contact_form_title = contact_form_title;
    }

    public String getContact_form_name() {
        return " "+contact_form_name;
    }

    public void setContact_form_name(String contact_form_name) {
        this.contact_form_name = contact_form_name;
    }

    public String getContact_form_subject() {
        return " "+contact_form_subject;
    }

    public void setContact_form_subject(String contact_form_subject) {
        this.contact_form_subject = contact_form_subject;
    }

    public String getContact_form_message() {
        return " "+contact_form_message;
    }

    public void setContact_form_message(String contact_form_message) {
        this.contact_form_message = contact_form_message;
    }

    public String getContact_form_send() {
        return " "+contact_form_send;
    }

    public void setContact_form_send(String contact_form_send) {
        this.contact_form_send = contact_form_send;
    }

    public String getContact_form_captcha() {
        return " "+contact_form_captcha;
    }

    public void setContact_form_captcha(String contact_form_captcha) {
        this.contact_form_captcha = contact_form_captcha;
    }

    /**
     * share_newsletter and newsletter are distinct fields; joining their getters gives " a b" for
     * "a" and "b", the leading space included.
     */
    public String getShare_newsletter() {
        return " "+share_newsletter;
    }

    public void setShare_newsletter(String share_newsletter) {
        this.share_newsletter = share_newsletter;
    }

    public String getNewsletter() {
        return " "+newsletter;
    }

    public void setNewsletter(String newsletter) {
        this.newsletter = newsletter;
    }

    public String getPrivercy() {
        return " "+privercy;
    }

    public void setPrivercy(String privercy) {
        this.privercy = privercy;
    }

    public String getNewsletter_priv() {
        return " "+newsletter_priv;
    }

    public void setNewsletter_priv(String newsletter_priv) {
        this.newsletter_priv = newsletter_priv;
    }

    /**
     * Only this getter adds the space; the setter below stores the text as given, so the field
     * itself starts with a space only if the caller passed one.
     */
    public String getInsert_email() {
        return " "+insert_email;
    }

    public void setInsert_email(String insert_email) {
        this.insert_email = insert_email;
    }

    public String getAuthor() {
        return " "+author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getComment() {
        return " "+comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRead_more() {
        return " "+read_more;
    }

    public void setRead_more(String read_more) {
        this.read_more = read_more;
    }

    public String getShare() {
        return " "+share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getSend_comment() {
        return " "+send_comment;
    }

    public void setSend_comment(String send_comment) {
        this.send_comment = send_comment;
    }

    /**
     * Each basket getter builds " " plus the field, for example "Cart" in basket_title gives "
     * Cart" of 5 characters.
     */
    public String getBasket_title() {
        return " "+basket_title;
    }

    public void setBasket_title(String basket_title) {
        this.basket_title = basket_title;
    }

    /**
     * basket_count holds text, not a number; Integer.parseInt on the result throws
     * NumberFormatException because of the leading space, so callers need trim() first.
     */
    public String getBasket_count() {
        return " "+basket_count;
    }

    public void setBasket_count(String basket_count) {
        this.basket_count = basket_count;
    }

    public String getBasket_approve() {
        return " "+basket_approve;
    }

    public void setBasket_approve(String basket_approve) {
        this.basket_approve = basket_approve;
    }

    public String getBasket_empty() {
        return " "+basket_empty;
    }

    public void setBasket_empty(String basket_empty) {
        this.basket_empty = basket_empty;
    }

    public String getBasket_ordered() {
        return " "+basket_ordered;
    }

    public void setBasket_ordered(String basket_ordered) {
        this.basket_ordered = basket_ordered;
    }

    public String getProfile_info() {
        return " "+profile_info;
    }

    public void setProfile_info(String profile_info) {
        this.profile_info = profile_info;
    }

    /**
     * A caller appending other text gets the space before the label, not after it: " Hi" + "x"
     * reads " Hix".
     */
    public String getWellcome() {
        return " "+wellcome;
    }

    public void setWellcome(String wellcome) {
        this.wellcome = wellcome;
    }

    public String getDisable_user() {
        return " "+disable_user;
    }

    public void setDisable_user(String disable_user) {
        this.disable_user = disable_user;
    }

    public String getIncorect_login() {
        return " "+incorect_login;
    }

    public void setIncorect_login(String incorect_login) {
        this.incorect_login = incorect_login;
    }

    /**
     * getNotexist_code and its setter are separated by the reg_user_ago accessors, but they still
     * read and write the same notexist_code field.
     */
    public String getNotexist_code() {
        return " "+notexist_code;
    }

    public String getReg_user_ago() {
        return " "+reg_user_ago;
    }

    public void setReg_user_ago(String reg_user_ago) {
        this.reg_user_ago = reg_user_ago;
    }

    public void setNotexist_code(String notexist_code) {
        this.notexist_code = notexist_code;
    }

    /**
     * Returns " null" until setError_regiater runs, and passing null to that setter later returns
     * it to that state.
     */
    public String getError_regiater() {
        return " "+error_regiater;
    }

    public void setError_regiater(String error_regiater) {
        this.error_regiater = error_regiater;
    }

    public String getReg_ekh() {
        return " "+reg_ekh;
    }

    public void setReg_ekh(String reg_ekh) {
        this.reg_ekh = reg_ekh;
    }

    public String getReg_pass() {
        return " "+reg_pass;
    }

    public void setReg_pass(String reg_pass) {
        this.reg_pass = reg_pass;
    }

    public String getReg_re_pass() {
        return " "+reg_re_pass;
    }

    public void setReg_re_pass(String reg_re_pass) {
        this.reg_re_pass = reg_re_pass;
    }

    /**
     * Each reg_enter_ getter reads one field only; none of them checks or combines another field.
     */
    public String getReg_enter_username() {
        return " "+reg_enter_username;
    }

    public void setReg_enter_username(String reg_enter_username) {
        this.reg_enter_username = reg_enter_username;
    }

    public String getReg_enter_name() {
        return " "+reg_enter_name;
    }

    public void setReg_enter_name(String reg_enter_name) {
        this.reg_enter_name = reg_enter_name;
    }

    public String getReg_enter_family() {
        return " "+reg_enter_family;
    }

    public void setReg_enter_family(String reg_enter_family) {
        this.reg_enter_family = reg_enter_family;
    }

    /**
     * Returns reg_lenght_pass as text with a space; no method in the class checks a password
     * length.
     */
    public String getReg_lenght_pass() {
        return " "+reg_lenght_pass;
    }

    public void setReg_lenght_pass(String reg_lenght_pass) {
        this.reg_lenght_pass = reg_lenght_pass;
    }

    public String getReg_enter_pass() {
        return " "+reg_enter_pass;
    }

    public void setReg_enter_pass(String reg_enter_pass) {
        this.reg_enter_pass = reg_enter_pass;
    }

    public String getReg_notcorrect_repass() {
        return " "+reg_notcorrect_repass;
    }

    public void setReg_notcorrect_repass(String reg_notcorrect_repass) {
        this.reg_notcorrect_repass = reg_notcorrect_repass;
    }

    public String getReg_email() {
        return " "+reg_email;
    }

    public void setReg_email(String reg_email) {
        this.reg_email = reg_email;
    }

    public String getReg_tell() {
        return " "+reg_tell;
    }

    public void setReg_tell(String reg_tell) {
        this.reg_tell = reg_tell;
    }

    public String getReg_mobile() {
        return " "+reg_mobile;
    }

    public void setReg_mobile(String reg_mobile) {
        this.reg_mobile = reg_mobile;
    }

    public String getReg_username() {
        return " "+reg_username;
    }

    public void setReg_username(String reg_username) {
        this.reg_username = reg_username;
    }

    public String getReg_name() {
        return " "+reg_name;
    }

    public void setReg_name(String reg_name) {
        this.reg_name = reg_name;
    }

    public String getReg_family() {
        return " "+reg_family;
    }

    public void setReg_family(String reg_family) {
        this.reg_family = reg_family;
    }

    /**
     * incorect_code and correct_code are separate fields; a caller picks which one to show, since
     * nothing here chooses between them.
     */
    public String getIncorect_code() {
        return " "+incorect_code;
    }

    public void setIncorect_code(String incorect_code) {
        this.incorect_code = incorect_code;
    }

    public String getCorrect_code() {
        return " "+correct_code;
    }

    public void setCorrect_code(String correct_code) {
        this.correct_code = correct_code;
    }

    public String getEnter_code() {
        return " "+enter_code;
    }

    public void setEnter_code(String enter_code) {
        this.enter_code = enter_code;
    }

    /**
     * Strings are immutable, so a result already returned keeps its text when setSend_again later
     * stores a new value; only later reads change.
     */
    public String getSend_again() {
        return " "+send_again;
    }

    public void setSend_again(String send_again) {
        this.send_again = send_again;
    }

    public String getSend_code_ago() {
        return " "+send_code_ago;
    }

    public void setSend_code_ago(String send_code_ago) {
        this.send_code_ago = send_code_ago;
    }

    public String getError_send_pm() {
        return " "+error_send_pm;
    }

    public void setError_send_pm(String error_send_pm) {
        this.error_send_pm = error_send_pm;
    }

    /**
     * send_pm and error_send_pm are independent; setting one leaves the other's result untouched.
     */
    public String getSend_pm() {
        return " "+send_pm;
    }

    public void setSend_pm(String send_pm) {
        this.send_pm = send_pm;
    }

    public String getRegister_ago() {
        return " "+register_ago;
    }

    public void setRegister_ago(String register_ago) {
        this.register_ago = register_ago;
    }

    public String getEnter_mobile() {
        return " "+enter_mobile;
    }

    public void setEnter_mobile(String enter_mobile) {
        this.enter_mobile = enter_mobile;
    }

    public String getCorrect_mobile() {
        return " "+correct_mobile;
    }

    public void setCorrect_mobile(String correct_mobile) {
        this.correct_mobile = correct_mobile;
    }

    public String getCheck_mobile() {
        return " "+check_mobile;
    }

    public void setCheck_mobile(String check_mobile) {
        this.check_mobile = check_mobile;
    }

    public String getRegister() {
        return " "+register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    /**
     * As with every prefixing getter, the result is one character longer than the stored text: 4
     * stored characters give 5.
     */
    public String getUser_name() {
        return " "+user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_name_error() {
        return " "+user_name_error;
    }

    public void setUser_name_error(String user_name_error) {
        this.user_name_error = user_name_error;
    }

    /**
     * For a null field the result is the five characters " null", not a null reference.
     */
    public String getPassword() {
        return " "+password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword_error() {
        return " "+password_error;
    }

    public void setPassword_error(String password_error) {
        this.password_error = password_error;
    }

    /**
     * getEnter and getEnter_btn read different fields, enter and enter_btn, so each needs its own
     * setter call.
     */
    public String getEnter() {
        return " "+enter;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public String getEnter_google() {
        return " "+enter_google;
    }

    public void setEnter_google(String enter_google) {
        this.enter_google = enter_google;
    }

    public String getReturn_pass() {
        return " "+return_pass;
    }

    public void setReturn_pass(String return_pass) {
        this.return_pass = return_pass;
    }

    public String getChange_pass() {
        return " "+change_pass;
    }

    public void setChange_pass(String change_pass) {
        this.change_pass = change_pass;
    }

    public String getRemine_pay() {
        return " "+remine_pay;
    }

    public void setRemine_pay(String remine_pay) {
        this.remine_pay = remine_pay;
    }

    public String getSave() {
        return " "+save;
    }

    public void setSave(String save) {
        this.save = save;
    }

    /**
     * pay and remine_pay are separate fields; changing one through its setter leaves the other's
     * result unchanged.
     */
    public String getPay() {
        return " "+pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getUser_edit_info() {
        return " "+user_edit_info;
    }

    public void setUser_edit_info(String user_edit_info) {
        this.user_edit_info = user_edit_info;
    }

    public String getNew_pass() {
        return " "+new_pass;
    }

    public void setNew_pass(String new_pass) {
        this.new_pass = new_pass;
    }

    /**
     * order_history is read back with a space like the other order getters, except getOrder_reg,
     * which adds none.
     */
    public String getOrder_history() {
        return " "+order_history;
    }

    public void setOrder_history(String order_history) {
        this.order_history = order_history;
    }

    public String getCansle() {
        return " "+cansle;
    }

    public void setCansle(String cansle) {
        this.cansle = cansle;
    }

    public String getNotResult() {
        return " "+notResult;
    }

    public void setNotResult(String notResult) {
        this.notResult = notResult;
    }

    public String getDanger() {
        return " "+danger;
    }

    public void setDanger(String danger) {
        this.danger = danger;
    }

    public String getProduct() {
        return " "+product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getWaranty() {
        return " "+waranty;
    }

    public void setWaranty(String waranty) {
        this.waranty = waranty;
    }

    public String getSolid() {
        return " "+solid;
    }

    public void setSolid(String solid) {
        this.solid = solid;
    }

    public String getTry_again() {
        return " "+try_again;
    }

    public void setTry_again(String try_again) {
        this.try_again = try_again;
    }

    /**
     * The getter does not interpret iso; it returns a space plus whatever text was set.
     */
    public String getIso() {
        return " "+iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public String getEducation() {
        return " "+education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getHome() {
        return " "+home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getDesighn() {
        return " "+desighn;
    }

    public void setDesighn(String desighn) {
        this.desighn = desighn;
    }

    public String getUsefull() {
        return " "+usefull;
    }

    public void setUsefull(String usefull) {
        this.usefull = usefull;
    }

    /**
     * Company getters from getName_company to getFax_office_number all prefix, so getFax() +
     * getFax_number() yields " a b" for "a" and "b".
     */
    public String getName_company() {
        return " "+name_company;
    }

    public void setName_company(String name_company) {
        this.name_company = name_company;
    }

    public String getActivity_company() {
        return " "+activity_company;
    }

    public void setActivity_company(String activity_company) {
        this.activity_company = activity_company;
    }

    public String getFax() {
        return " "+fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getTellphone() {
        return " "+tellphone;
    }

    public void setTellphone(String tellphone) {
        this.tellphone = tellphone;
    }

    public String getAddress() {
        return " "+address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMatn_address() {
        return " "+matn_address;
    }

    public void setMatn_address(String matn_address) {
        this.matn_address = matn_address;
    }

    public String getEmail() {
        return " "+email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTellphone_number() {
        return " "+tellphone_number;
    }

    public void setTellphone_number(String tellphone_number) {
        this.tellphone_number = tellphone_number;
    }

    public String getFax_number() {
        return " "+fax_number;
    }

    public void setFax_number(String fax_number) {
        this.fax_number = fax_number;
    }

    public String getAddress_office() {
        return " "+address_office;
    }

    public void setAddress_office(String address_office) {
        this.address_office = address_office;
    }

    public String getMatn_address_office() {
        return " "+matn_address_office;
    }

    public void setMatn_address_office(String matn_address_office) {
        this.matn_address_office = matn_address_office;
    }

    /**
     * email_oficce is a field apart from email; each getter reads only its own.
     */
    public String getEmail_oficce() {
        return " "+email_oficce;
    }

    public void setEmail_oficce(String email_oficce) {
        this.email_oficce = email_oficce;
    }

    public String getTellphone_office_number() {
        return " "+tellphone_office_number;
    }

    public void setTellphone_office_number(String tellphone_office_number) {
        this.tellphone_office_number = tellphone_office_number;
    }

    public String getFax_office_number() {
        return " "+fax_office_number;
    }

    public void setFax_office_number(String fax_office_number) {
        this.fax_office_number = fax_office_number;
    }

    /**
     * Returns selectprocode unchanged and can return null, unlike the company getters just above,
     * so swapping it for one of them changes both spacing and null handling.
     */
    public String getSelectprocode() {
        return selectprocode;
    }

    /**
     * Stores the value exactly; because the getter adds nothing,
     * setSelectprocode(getSelectprocode()) leaves the field unchanged, unlike the same round trip
     * on a prefixing pair.
     */
    public void setSelectprocode(String selectprocode) {
        this.selectprocode = selectprocode;
    }



    public void clear()
    {

    }


}
