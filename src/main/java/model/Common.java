/*
 * Holds app-wide setting strings, including the toll_free number, advert, agreement and about
 * pages, city_word and recharge_agreement. Each field has a plain getter and setter, and the
 * public fields can also be assigned directly with the same effect.
 */
package model;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

public class Common implements Serializable {


    @Id
    public int _id;
    public String custom_time;
    public String toll_free;
    public String advert;
    public String agreement_page;
    public String about_page;
    public String upyun_code;
    public String city_word;
    public String recharge_agreement;

    /**
     * These accessors only read or assign the field reference; they do no validation or
     * conversion, so null and empty strings pass straight through.
     */
    public String getCustom_time() {
        return custom_time;
    }

    public void setCustom_time(String custom_time) {
        this.custom_time = custom_time;
    }

    public String getToll_free() {
        return toll_free;
    }

    public void setToll_free(String toll_free) {
        this.toll_free = toll_free;
    }

    public String getAdvert() {
        return advert;
    }

    public void setAdvert(String advert) {
        this.advert = advert;
    }

    public String getAgreement_page() {
        return agreement_page;
    }

    public void setAgreement_page(String agreement_page) {
        this.agreement_page = agreement_page;
    }

    public String getAbout_page() {
        return about_page;
    }

    public void setAbout_page(String about_page) {
        this.about_page = about_page;
    }

    public String getUpyun_code() {
        return upyun_code;
    }

    public void setUpyun_code(String upyun_code) {
        this.upyun_code = upyun_code;
    }

    public String getCity_word() {
        return city_word;
    }

    public void setCity_word(String city_word) {
        this.city_word = city_word;
    }

    public String getRecharge_agreement() {
        return recharge_agreement;
    }

    public void setRecharge_agreement(String recharge_agreement) {
        this.recharge_agreement = recharge_agreement;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
